/*
 * Creates one new instance of each of the app's two plug-ins and adds them, in the order listed,
 * to the engine passed in.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plug-ins with its engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.garvolor.worldline.worldline.WorldlinePlugin());
        flutterEngine.getPlugins().add(new com.garvolor.neptingpayment.sylavex_payment.SylavexPaymentPlugin());
    }
}
