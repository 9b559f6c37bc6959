/*
 * MainActivity hosts the Flutter UI and connects four MethodChannels to external payment apps and
 * to built-in receipt printers. Each payment call stores its MethodChannel.Result in a field and
 * launches another app by intent. That stored result is answered later, from onActivityResult for
 * apps started with startActivityForResult, or from onNewIntent for the vivawalletcallback deep
 * link. Answers are JSON strings built from the returned extras or URI query parameters. Because
 * the callbacks read the stored results, a channel's start call must run before its callback
 * arrives. Printer calls decode each received byte array into a bitmap and print on a background
 * thread.
 */
package com.garvolor.android.cashregister

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import com.ctk.sdk.PosApiHelper
import com.pax.dal.IDAL
import com.pax.neptunelite.api.NeptuneLiteUser

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayInputStream

import org.json.JSONObject

class MainActivity: FlutterActivity() {
    /**
     * Set by each start_payment call on the yavin_payment channel and answered in
     * onActivityResult, so a start_payment call must come before any result for
     * YAVIN_REQUEST_CODE_PAYMENT arrives.
     */
    private lateinit var _yavinStartPaymentResult: MethodChannel.Result
    /**
     * Shared by the login, start_payment and send_offline_payment calls, so a newer call replaces
     * an older pending one. It is set to null when a launch fails, and onActivityResult answers
     * only while it is non-null.
     */
    private var _sylavexResult: MethodChannel.Result? = null
    /**
     * Set by start_payment on the viva_wallet_payment channel and answered from onNewIntent when
     * the callback URI comes back.
     */
    private lateinit var _vivaWalletStartPaymentResult: MethodChannel.Result

    /**
     * Request codes tell onActivityResult which launch a result belongs to, so the four values
     * must stay distinct from each other and from any other request code this activity uses.
     */
    private var YAVIN_REQUEST_CODE_PAYMENT = 999100
    private var SYLAVEX_REQUEST_CODE_PAYMENT = 999110
    private var SYLAVEX_REQUEST_CODE_LOGOUT = 999120
    private var SYLAVEX_REQUEST_CODE_LOGIN = 999130

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        initChannelSylavex(flutterEngine)
        initChannelYavin(flutterEngine)
        initChannelVivaWallet(flutterEngine)
        initChannelPrinter(flutterEngine)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri = intent.data
        if (uri?.getScheme() == "vivawalletcallback") {
            _vivaWalletStartPaymentResult.success(JSONObject(mapOf(
                "status" to uri?.getQueryParameter("status"),
                "transactionId" to uri?.getQueryParameter("transactionId"),
                "applicationLabel" to uri?.getQueryParameter("cardType"),
                "amount" to uri?.getQueryParameter("amount"),
                "message" to uri?.getQueryParameter("message"),
            ))?.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // -1 is the value of RESULT_OK, so any other code, including a cancel, produces the fixed
        // ko reply below.
        if (requestCode == YAVIN_REQUEST_CODE_PAYMENT) {
            //A resultCode of -1 means the Yavin App returned a transaction result
            if (resultCode == -1) {
                //Get the result of the transaction returned by the Yavin App
                _yavinStartPaymentResult.success(intent!!.getStringExtra("response"))
            } else {
                // The reply keeps the same status, transactionId and amount keys as a real result,
                // so the Dart side can read both shapes the same way.
                _yavinStartPaymentResult.success(JSONObject(mapOf(
                    "status" to "ko",
                    "transactionId" to "NO_ACTIVITY",
                    "amount" to 0
                ))?.toString())
            }
        } else if (requestCode == SYLAVEX_REQUEST_CODE_PAYMENT) {

            // no pending call to answer
            if (_sylavexResult == null) return

            // The extra is a pipe-separated list of codes: "12|7" becomes ["12","7"] and later
            // [12, 7]. An empty string becomes null, and the reply then carries an empty list.
            // Each piece must be a decimal integer for toInt.
            val extendedResultList = intent?.getStringExtra("EXTENDED_RESULT_TEXT")?.takeIf { it.isNotEmpty() }
                ?.split("|") // List of Extended Results
            // A reply with a GLOBAL_STATUS extra counts as an answer even when resultCode is not
            // RESULT_OK. Only a result without that extra and without RESULT_OK takes the error
            // branch.
            if (resultCode == RESULT_OK || intent?.getStringExtra("GLOBAL_STATUS") != null) {

                // Global Status
                var globalStatus = intent!!.getStringExtra("GLOBAL_STATUS")

                var appResponse = mapOf(
                    // unknown status codes are passed through unchanged
                    "globalStatus" to when(globalStatus) {
                        "1" -> "SUCCESS"
                        "2" -> "REFUSED"
                        "3" -> "ABORTED"
                        // GLOBAL_STATUS can still be null here when resultCode is RESULT_OK but
                        // the extra is absent, and that case maps to ERROR. For example "2" gives
                        // REFUSED, while "9" is sent back as "9".
                        null, "4" -> "ERROR"
                        else -> globalStatus
                    },
                    "extendedResultList" to (extendedResultList?.map { it.toInt() } ?: emptyArray<Int>()),
                    "localTransactionsCount" to (intent?.getStringExtra("OFFLINE_TRS_COUNT")?.toInt() ?: 0),
                    "localMode" to false,
                    "trsRecorded" to false,
                    "entryMode" to (intent?.getStringExtra("ENTRY_MODE")?.toInt() ?: 0),
                    "amount" to (intent?.getStringExtra("POS_FINAL_AMOUNT")?.toInt() ?: 0),
                    // Customer receipt
                    "customerTicket" to intent?.getStringExtra("HOLDER_TICKET"),
                    "scheme" to intent?.getStringExtra("SCHEME"),
                    "dateTime" to intent?.getStringExtra("LOCAL_TIMESTAMP"),
                )

                // OFFLINE_TRS_COUNT, ENTRY_MODE and POS_FINAL_AMOUNT are parsed as Int and default
                // to 0 when absent. localMode and trsRecorded are always false in this reply.
                _sylavexResult?.let {
                    val jObject = JSONObject(appResponse).toString()
                    it.success(jObject)
                }
            } else {
                // send back error result
                _sylavexResult?.let {
                    // The error reply has the same globalStatus, extendedResultList, localMode,
                    // trsRecorded, entryMode and amount keys as the payment answer, with zero or
                    // false values, so the Dart side reads one shape.
                    val jObject = JSONObject(mapOf(
                        "globalStatus" to "ERROR",
                        "extendedResultList" to (extendedResultList?.map { it.toInt() } ?: emptyArray<Int>()),
                        "localMode" to false,
                        "trsRecorded" to false,
                        "entryMode" to 0,
                        "amount" to 0
                    )).toString()
                    it.success(jObject)
                }
            }
        } else if (requestCode == SYLAVEX_REQUEST_CODE_LOGOUT) {
            // Logout results are parsed like payment results, but the reply carries only
            // globalStatus, extendedResultList and localTransactionCount. That last key has no "s"
            // after Transaction, unlike localTransactionsCount in the payment reply.
            val extendedResultList = intent?.getStringExtra("EXTENDED_RESULT_TEXT")?.takeIf { it.isNotEmpty() }
                ?.split("|") // List of Extended Results
            if (resultCode == RESULT_OK || intent?.getStringExtra("GLOBAL_STATUS") != null) {

                // Global Status
                var globalStatus = intent!!.getStringExtra("GLOBAL_STATUS")

                var appResponse = mapOf(
                    // unknown status codes are passed through unchanged
                    "globalStatus" to when(globalStatus) {
                        "1" -> "SUCCESS"
                        "2" -> "REFUSED"
                        "3" -> "ABORTED"
                        null, "4" -> "ERROR"
                        else -> globalStatus
                    },
                    "extendedResultList" to (extendedResultList?.map { it.toInt() } ?: emptyArray<Int>()),
                    "localTransactionCount" to (intent?.getStringExtra("OFFLINE_TRS_COUNT")?.toInt() ?: 0),
                )

                // With no pending call, ?.let skips the reply, matching the early return in the
                // payment branch.
                _sylavexResult?.let {
                    val jObject = JSONObject(appResponse).toString()
                    it.success(jObject)
                }
            } else {
                // send back error result
                _sylavexResult?.let {
                    val jObject = JSONObject(mapOf(
                        "globalStatus" to "ERROR",
                        "extendedResultList" to (extendedResultList?.map { it.toInt() } ?: emptyArray<Int>()),
                        "localTransactionCount" to 0
                    )).toString()
                    it.success(jObject)
                }
            }
        } else if (requestCode == SYLAVEX_REQUEST_CODE_LOGIN) {
            // Login results use the same parsing and the same three reply keys as the logout
            // branch above.
            val extendedResultList = intent?.getStringExtra("EXTENDED_RESULT_TEXT")?.takeIf { it.isNotEmpty() }
                ?.split("|") // List of Extended Results
            if (resultCode == RESULT_OK || intent?.getStringExtra("GLOBAL_STATUS") != null) {

                // Global Status
                var globalStatus = intent!!.getStringExtra("GLOBAL_STATUS")

                var appResponse = mapOf(
                    // unknown status codes are passed through unchanged
                    "globalStatus" to when(globalStatus) {
                        "1" -> "SUCCESS"
                        "2" -> "REFUSED"
                        "3" -> "ABORTED"
                        null, "4" -> "ERROR"
                        else -> globalStatus
                    },
                    "extendedResultList" to (extendedResultList?.map { it.toInt() } ?: emptyArray<Int>()),
                    "localTransactionCount" to (intent?.getStringExtra("OFFLINE_TRS_COUNT")?.toInt() ?: 0),
                )

                _sylavexResult?.let {
                    val jObject = JSONObject(appResponse).toString()
                    it.success(jObject)
                }
            } else {
                // send back error result
                _sylavexResult?.let {
                    val jObject = JSONObject(mapOf(
                        "globalStatus" to "ERROR",
                        "extendedResultList" to (extendedResultList?.map { it.toInt() } ?: emptyArray<Int>()),
                        "localTransactionCount" to 0
                    )).toString()
                    it.success(jObject)
                }
            }
        }
    }

    private fun initChannelYavin(flutterEngine: FlutterEngine) {
        val CHANNEL = "yavin_payment"
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL).setMethodCallHandler {
            call, result ->
            if (call.method == "start_payment") {
                try {
                    //Get the result instance to return the transaction result to the plugin
                    _yavinStartPaymentResult = result
                    //The data argument comes from the Flutter side
                    val arguments = call.arguments as HashMap<*, *>
                    // The data argument must be a String, and it is appended to the URI query
                    // exactly as received.
                    val data = arguments["data"] as String

                    val uri: Uri = Uri.parse("yavin://com.yavin.macewindu/v4/payment?data=" + data)

                    //Launch the Yavin App and wait for its result in onActivityResult
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivityForResult(intent, YAVIN_REQUEST_CODE_PAYMENT)
                } catch (err: Throwable) {
                }
            }
            else {
                // Any method other than start_payment is reported back to Dart as not implemented.
                result.notImplemented()
            }
        }
    }

    /**
     * Every call builds a new intent for the com.sylavex.android.REQUEST action, and the message
     * type is chosen by the method name. Results come back through onActivityResult under the
     * matching request code.
     */
    private fun initChannelSylavex(flutterEngine: FlutterEngine) {
        val CHANNEL = "sylavex_payment_app2app"
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL).setMethodCallHandler {
            call, result ->
            val intent = Intent("com.sylavex.android.REQUEST").apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            // The result is stored before the method is checked, so it is also stored for calls
            // that end in notImplemented.
            _sylavexResult = result

            if (call.method == "login") {
                val arguments = call.arguments as HashMap<*, *>

                try {
                    intent.putExtra("MESSAGE_NAME", "PosRequest")
                    intent.putExtra("MESSAGE_TYPE", "Login")

                    // A missing MERCHANT_CODE key is sent as the text "null", because toString is
                    // called on a nullable value.
                    intent.putExtra("MERCHANT_CODE", arguments["MERCHANT_CODE"].toString())

                    // start sylavex app and wait for a response in ActivityResult
                    startActivityForResult(intent, SYLAVEX_REQUEST_CODE_LOGIN)
                } catch (err: Throwable) {
                    // Clearing the field keeps onActivityResult from answering again for this
                    // call. The reply uses -404 in extendedResultList when no app handles the
                    // action, and an empty list for any other failure.
                    _sylavexResult = null
                    result.success(JSONObject(mapOf(
                        "globalStatus" to "ERROR",
                        "extendedResultList" to if (err is ActivityNotFoundException) arrayOf(-404) else arrayOf<Int>(),
                        "localTransactionCount" to 0,
                    )).toString())
                }
            } else if (call.method == "start_payment") {
                val arguments = call.arguments as HashMap<*, *>

                try {
                    intent.putExtra("MESSAGE_NAME", "PosRequest")
                    // MESSAGE_TYPE comes from the Dart side here, unlike login and
                    // send_offline_payment, which set it directly in this code.
                    intent.putExtra("MESSAGE_TYPE", arguments["MESSAGE_TYPE"].toString())

                    intent.putExtra("AMOUNT", arguments["AMOUNT"].toString())
                    intent.putExtra("CURRENCY_CODE", arguments["CURRENCY_CODE"].toString())
                    intent.putExtra("CURRENCY_FRACTION", arguments["CURRENCY_FRACTION"].toString())
                    intent.putExtra("CURRENCY_ALPHA", arguments["CURRENCY_ALPHA"].toString())
                    intent.putExtra("MERCHANT_TRS_ID", arguments["MERCHANT_TRS_ID"].toString())
                    // POS_CAPABILITIES is sent as this fixed value with every payment request.
                    intent.putExtra("POS_CAPABILITIES", "2000100000")

                    // start sylavex app and wait for a response in ActivityResult
                    startActivityForResult(intent, SYLAVEX_REQUEST_CODE_PAYMENT)
                } catch (err: Throwable) {
                    // Same failure handling as login, but the reply uses the payment keys so it
                    // matches the shape that onActivityResult builds for payments.
                    _sylavexResult = null
                    result.success(JSONObject(mapOf(
                        "globalStatus" to "ERROR",
                        "extendedResultList" to if (err is ActivityNotFoundException) arrayOf(-404) else arrayOf<Int>(),
                        "localMode" to false,
                        "trsRecorded" to false,
                        "entryMode" to 0,
                        "amount" to 0
                    )).toString())
                }
            } else if (call.method == "send_offline_payment") {
                // This method sends a Logout message and waits under SYLAVEX_REQUEST_CODE_LOGOUT,
                // so its answer has the logout reply keys.
                try {
                    intent.putExtra("MESSAGE_NAME", "PosRequest")
                    intent.putExtra("MESSAGE_TYPE", "Logout")

                    // start sylavex app and wait for a response in ActivityResult
                    startActivityForResult(intent, SYLAVEX_REQUEST_CODE_LOGOUT)
                } catch (err: Throwable) {
                    _sylavexResult = null
                    result.success(JSONObject(mapOf(
                        "globalStatus" to "ERROR",
                        "extendedResultList" to if (err is ActivityNotFoundException) arrayOf(-404) else arrayOf<Int>(),
                        "localTransactionCount" to 0,
                    )).toString())
                }
            }
            else {
                result.notImplemented()
            }
        }
    }

    private fun initChannelVivaWallet(flutterEngine: FlutterEngine) {
        val CHANNEL = "viva_wallet_payment"
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL).setMethodCallHandler {
            call, result ->

            if (call.method == "start_payment") {
                //Get the result instance to return the transaction result to the plugin
                _vivaWalletStartPaymentResult = result

                val arguments = call.arguments as HashMap<*, *>
                // Only the description is passed through Uri.encode. Every other argument is
                // inserted unchanged and must already be URI-safe, and each must be a String for
                // its cast to succeed. transactionId fills both clientTransactionId and
                // ISV_clientTransactionId.
                val paymentUri = "vivapayclient://pay/v1?" +
                    "appId=com.garvolor.android.cashregister.remote" +
                    "&action=sale" +
                    "&clientTransactionId=" + (arguments["transactionId"] as String) +
                    "&amount=" + (arguments["amount"] as String) +
                    "&ISV_amount=" + (arguments["isvAmount"] as String) +
                    "&ISV_clientId=" + (arguments["isvClientId"] as String) +
                    "&ISV_clientSecret=" + (arguments["isvClientSecret"] as String) +
                    "&ISV_sourceCode=Default" +
                    "&ISV_currencyCode=" + (arguments["isvCurrencyCode"] as String) +
                    "&ISV_customerTrns=" + Uri.encode(arguments["description"] as String) +
                    "&ISV_clientTransactionId=" + (arguments["transactionId"] as String) +
                    "&callback=vivawalletcallback://result"

                // Logs the Result object itself, not any payment data.
                Log.d("VIVA WALLET RECEIVE INTENT", result.toString())
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(paymentUri))
                // The app is started with startActivity, not for a result, because its answer
                // returns through the callback URI to onNewIntent. NEW_TASK and
                // EXCLUDE_FROM_RECENTS run it in a separate task that does not show in recents.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                startActivity(intent)
            }
            else {
                result.notImplemented()
            }
        }
    }

    /**
     * Both print methods take a list of encoded images, print each in order on a background
     * thread, and reply with the status returned by the printer's start call.
     */
    private fun initChannelPrinter(flutterEngine: FlutterEngine) {
        val CHANNEL = "printer"
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL).setMethodCallHandler {
            call, result ->
            if (call.method == "print_on_ciontek_cs50") {
                // Each element must be a ByteArray in a format BitmapFactory can decode.
                val printableRaws = call.arguments as ArrayList<*>
                // Printing runs off the main thread, so the channel handler returns at once and
                // the reply is sent when the print finishes.
                Thread {
                    val posApiHelper = PosApiHelper.getInstance()
                    // PrintInit runs before the images are queued with PrintBmp, and PrintStart
                    // then prints everything that was queued.
                    posApiHelper.PrintInit()

                    for (printableRaw in printableRaws) {
                        posApiHelper.PrintBmp(BitmapFactory.decodeStream(ByteArrayInputStream(printableRaw as ByteArray)))
                    }

                    // Four empty lines are added after the last image and before printing starts.
                    posApiHelper.PrintStr("\n")
                    posApiHelper.PrintStr("\n")
                    posApiHelper.PrintStr("\n")
                    posApiHelper.PrintStr("\n")
                    // The value returned by PrintStart is sent back unchanged as the status field.
                    val status = posApiHelper.PrintStart()
                    result.success(JSONObject(mapOf(
                        "status" to status
                    ))?.toString())
                }.start()
            } else if (call.method == "print_on_pax") {
                // The device access object is fetched on the calling thread with the application
                // context, then used inside the worker thread.
                val dal: IDAL = NeptuneLiteUser.getInstance().getDal(applicationContext)
                val printableRaws = call.arguments as ArrayList<*>
                Thread {
                    val printer = dal.printer
                    printer.init()
                    printer.setGray(500)

                    for (printableRaw in printableRaws) {
                        printer.printBitmap(BitmapFactory.decodeStream(ByteArrayInputStream(printableRaw as ByteArray)))
                    }

                    // Five empty lines are added here after the images, one more than in the
                    // print_on_ciontek_cs50 method.
                    printer.printStr("\n", null)
                    printer.printStr("\n", null)
                    printer.printStr("\n", null)
                    printer.printStr("\n", null)
                    printer.printStr("\n", null)
                    // The value returned by start is sent back unchanged as the status field, in
                    // the same reply shape as the other printer method.
                    val status = printer.start()
                    result.success(JSONObject(mapOf(
                        "status" to status
                    ))?.toString())
                }.start()
            } else {
                // Any other method on the printer channel is reported as not implemented.
                result.notImplemented()
            }
        }
    }
}
