package com.sylavex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Example caller of BluetoothCardReaderFinder: takes a bonded card reader (the one named, or any
 * reader with a null name), else discovers and pairs one on a worker thread, since discoverAndBond
 * blocks until the radio's broadcasts reach the main thread. Run by
 * BluetoothCardReaderFinderTest#example_pairsDiscoveredReader, which plays the radio.
 */
public final class CardReaderExample
{
    public static Future<BluetoothDevice> findReader(Context context, String name)
    {
      Logger logger = Logger.getLogger("CardReaderExample");
      logger.setLevel(Level.ALL); // the finder logs only at Level.ALL

      logger.info("Bonded readers: " + BluetoothCardReaderFinder.listCardReaderNames(logger, BluetoothAdapter.getDefaultAdapter()));
      BluetoothDevice bonded = BluetoothCardReaderFinder.findCardReaderDevice(logger, name);

      if(bonded != null) return CompletableFuture.completedFuture(bonded);
      return CompletableFuture.supplyAsync(() -> new BluetoothCardReaderFinder().discoverAndBond(logger, context, name));
    }
}
