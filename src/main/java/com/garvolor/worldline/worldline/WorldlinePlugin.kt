/*
 * Bridges Flutter to a card-payment terminal reached through a TCP service. "connect" only
 * installs an event-stream handler. When Dart starts listening, a service is created and started,
 * and its lifecycle callbacks go to Flutter as integer events. The terminal reported by those
 * callbacks is kept in a field that "sendPayment" later uses to send a sale, and each outcome
 * returns to Dart as a WorldlinePluginResponse map. The expected order is: connect, listen on
 * "worldline_event", wait for the terminal-connected event, then send payments.
 */
package com.garvolor.worldline.worldline

import androidx.annotation.NonNull
import com.rensalio.jctep.Service
import com.rensalio.jctep.ServiceFactory
import com.rensalio.jctep.ServiceListener
import com.rensalio.jctep.Terminal
import com.rensalio.jctep.transaction.sale.SaleTransaction
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class WorldlinePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
  /**
   * Written by both the connect and disconnect callbacks with the terminal the service passes in,
   * so sendPayment always targets the most recently reported terminal.
   */
  var terminal: Terminal? = null
  /**
   * Assigned only inside onListen, so it exists only once Dart has subscribed to the event stream,
   * and it is replaced on every new subscription.
   */
  private lateinit var service: Service

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var methodChannel: MethodChannel
  private lateinit var eventChannel: EventChannel

  /**
   * Set on attach and reattach and never cleared here. It is used to move terminal connect and
   * disconnect events onto the UI thread.
   */
  var activity: FlutterActivity? = null

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
    // These channel names must match the ones the Dart side opens.
    eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "worldline_event")
    methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "worldline_method")
    methodChannel.setMethodCallHandler(this)
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    if (call.method == "stopService") {
      service.stopService()
      result.success("ok")
    } else if (call.method == "connect") {
      // Nothing connects yet; the "ok" reply only means the handler is registered. Calling connect
      // again replaces the previous handler.
      eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
          // Event codes sent to Dart: 1 service started, 2 service stopped, 3 terminal connected,
          // 4 terminal disconnected.
          service = ServiceFactory.createTcpIpService(9000, object : ServiceListener {
            override fun onServiceStart() {
              events.success(1)
            }

            override fun onServiceStop() {
              events.success(2)
            }

            override fun onTerminalConnect(term: Terminal?) {
              terminal = term
              // Flutter requires event sinks to be used on the platform main thread, so these
              // events are posted through the activity.
              activity!!.runOnUiThread {
                events.success(3)
              }
            }

            override fun onTerminalDisconnect(term: Terminal?) {
              terminal = term
              activity!!.runOnUiThread {
                events.success(4)
              }
            }
          })
          service.startService()
        }

        // A new listen creates a new service on the same port, so the one of this stream stops here.
        override fun onCancel(arguments: Any?) {
          service.stopService()
        }
      })

      result.success("ok")
    } else if (call.method == "sendPayment") {
      try {
        // Arguments must be a map with "amount" as a Double and "ticketId" as a String, for
        // example {"amount": 12.5, "ticketId": "T1"}. A missing key or another type throws, and
        // the catch below turns that into a generic failure reply.
        val map = call.arguments as HashMap<*, *>
        val amount = map["amount"] as Double
        val ticketId = map["ticketId"] as String
        SaleTransaction(amount)
          .setMerchantReference(ticketId)

          .set { it ->
            if (it?.error != null) {
              result.success(
                WorldlinePluginResponse(
                  status = false,
                  message = emptyMap(),
                  errorMessage = it?.error.toString()
                ).toMap()
              )

              // Runs after the reply, so that the terminal is ready for the next sale.
              terminal!!.resetTransaction()
            } else {
              result.success(
                WorldlinePluginResponse(status = true,
                  message = mapOf(
                    "transactionId" to it.acquirerId,
                    "entryMode" to if (it.isContactless) "SANS CONTACT" else "CONTACT",
                    "cardType" to it.cardBrandName,
                    "lastDigits" to it.clippedPAN,
                    "merchantTicket" to it.merchantTicket,
                    "customerTicket" to it.clientTicket
                  ), errorMessage = null).toMap()
              )
            }

          }
          .send(terminal)
      } catch (e: Exception) {
        // Only exceptions thrown while building or sending the sale land here. Errors the terminal
        // reports arrive through the callback's error branch.
        result.success(WorldlinePluginResponse(status = false, mapOf(), "Une erreur est survenue").toMap())
      }
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
    // Both handlers are cleared so the engine stops routing calls to this instance. The service is
    // stopped only if onListen ever created one, because reading an uninitialized lateinit throws.
    methodChannel.setMethodCallHandler(null)
    eventChannel.setStreamHandler(null)
    if (::service.isInitialized) service.stopService()
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // The cast throws if the host activity is not a FlutterActivity.
    activity = binding.activity as FlutterActivity
  }

  /**
   * The old activity reference stays in place until onReattachedToActivityForConfigChanges
   * replaces it.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity as FlutterActivity
  }

  override fun onDetachedFromActivity() {
  }
}
