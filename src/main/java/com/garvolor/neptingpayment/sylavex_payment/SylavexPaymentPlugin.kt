/*
 * Connects Dart code to a payment client: calls arrive on the "sylavex_payment" channel, most are
 * passed to the NepClient, and the client's callbacks carry results and UI prompts back. Calls
 * that end later (login, terminal information, offline list fetch, transaction) hold their Result
 * until the matching Ended callback answers it with a SylavexPluginResponse map. postUIRequest
 * pushes each prompt to Dart as a JSON string. For prompts that need an answer, it blocks the
 * client's thread on uiRequestLock until postUIRequestResult supplies one. login must run before
 * startTransaction, since it sets the currency that transactions use, and an activity must be
 * attached before the client sends any prompt.
 */
package com.garvolor.neptingpayment.sylavex_payment

import android.app.Activity
import android.content.Context
import android.util.Log

import com.sylavex.allpos.controller.AllPosClient
import com.sylavex.common.client.callback.ActionType
import com.sylavex.common.client.callback.UICallback
import com.sylavex.common.client.callback.UIRequest
import com.sylavex.common.client.controller.NepClient
import com.sylavex.common.client.model.Currency
import com.sylavex.common.client.model.GlobalStatus
import com.sylavex.common.client.model.LoadBalancingAlgorithm
import com.sylavex.common.client.model.LoginRequest
import com.sylavex.common.client.model.LoginResponse
import com.sylavex.common.client.model.MessageCode
import com.sylavex.common.client.model.TerminalInformation
import com.sylavex.common.client.model.TransactionRequest
import com.sylavex.common.client.model.TransactionResponse
import com.sylavex.common.client.model.TransactionType

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.IOException
import java.util.logging.Logger

import org.json.JSONArray
import org.json.JSONObject

/**
 * Bridges the "sylavex_payment" method channel to a NepClient. Calls that finish later keep their
 * Result in a field, and the matching callback replies on it. Each field is set back to null after
 * replying, because a Flutter Result may be answered only once.
 */
class SylavexPaymentPlugin: FlutterPlugin, MethodCallHandler, UICallback, ActivityAware {


  private lateinit var channel :  MethodChannel
  /**
   * Dart's answer to the current UI prompt, written by postUIRequestResult and returned by
   * postUIRequest; null means no answer has come yet.
   */
  var resultPostUi :String? = null
  /**
   * Pending reply for login, answered and cleared by loginEnded; a second login before the first
   * ends replaces it, so the earlier Dart call gets no reply.
   */
  var loginResult: MethodChannel.Result? = null
  var terminalInformationResult: MethodChannel.Result? = null
  var transactionResult: MethodChannel.Result? = null
  var fetchLocalTransactionResult: MethodChannel.Result? = null
  lateinit var nepClient : NepClient
  /**
   * Last response passed to transactionEnded, kept even when no Dart call is waiting for it.
   */
  private var transactionResponse : TransactionResponse? =null
  private val eventChannel = "timeHandlerEvent"
  /**
   * Prompt and answer used by the polling path of postUIRequest, which serves the prompt types
   * that do not wait on uiRequestLock.
   */
  var action : UIRequest? = null
  var actionResult: String? = null
  var transactionType: TransactionType? = null
  private lateinit var context: Context
  var loginrequest:LoginRequest? = null
  /**
   * Set by login and read by startTransaction; a transaction started before any login is built
   * with a null currency.
   */
  var defaultCurrency: Currency? = null

  /**
   * Set on attach and reattach; postUIRequest uses it to reach the UI thread, so it must be set
   * before the client sends a prompt.
   */
  lateinit var activity: Activity;

  /**
   * Monitor shared by postUIRequest, which waits on it, and postUIRequestResult, which notifies
   * it.
   */
  val uiRequestLock: Any = Any()

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The Dart side must use this same channel name, and outgoing UIRequest calls are sent on it
    // too.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "sylavex_payment")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext

    val logger: Logger = Logger.getLogger("my.logger")

    // Passing this registers the plugin as the client's UICallback, so prompts and Ended results
    // come back into the overrides below; the client is started at once.
    nepClient = AllPosClient(this,logger, context,true)
    nepClient.start();
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "login") {

      Log.d("onMethodCall", "startService")

      try {
        // Stored before the request is built so that the IOException handler can reply through the
        // same field.
        loginResult = result

        @Suppress("UNCHECKED_CAST")
        val params = call.arguments as HashMap<String, Any>

        // The single URL is wrapped in a one-element array, the form LoginRequest takes.
        val sylavexUrl = arrayOf(params["sylavexUrl"] as String)
        val merchantId = params["merchantId"] as String
        val ipAddress = params["ipAddress"] as String
        val terminalType = params["terminalType"] as Int

        val alphaCode = params["alphaCode"] as String
        val fraction = params["fraction"] as Int
        val numericalCode = params["numericalCode"] as Int

        defaultCurrency = Currency(alphaCode, fraction, numericalCode)


        loginrequest = LoginRequest(
                merchantId,
                sylavexUrl,
                LoadBalancingAlgorithm.FIRST_ALIVE,
                ipAddress
        )

        // Mode silencieux

        loginrequest!!.isSilentMode = false
        loginrequest!!.isUpdateActivated = false
        loginrequest!!.terminalType = terminalType

        // The Dart reply comes later through loginEnded, not from this call.
        nepClient.login(loginrequest)


      }catch (e: IOException){
        // Dart receives this as a PlatformException with code "1" and the exception text as its
        // message.
        loginResult?.error("1", e.toString(), null)
        loginResult = null
      }


    }else if (call.method == "getVersion"){

      // Answered at once with the client's version.
      result.success(nepClient.version)

    }else if (call.method == "fetchOfflineTransactionList"){

      // Answered later in fetchLocalTransactionListEnded.
      nepClient.fetchLocalTransactionList()
      fetchLocalTransactionResult = result

    }

    else if (call.method == "logoff"){
      nepClient.logoff()
      // Replies as soon as the call returns; no callback is awaited.
      result.success(null)
    }

    else if (call.method == "terminalInformation"){
      // Answered later in getTerminalInformationEnded.
      nepClient.getTerminalInformation();
      terminalInformationResult = result
    }


    else if (call.method == "startUIRequest"){

      Log.d("onMethodCall", "startUIRequest")

      @Suppress("UNCHECKED_CAST")
      val params = call.arguments as HashMap<String, Any>

      var type: ActionType? = null

      // Matches the Dart string to an enum constant by exact, case-sensitive name; with no match,
      // type stays null and the request is built with a null action type.
      for (e in ActionType.values()){
        if (e.name == (params["actionType"] as String)){
          type =  e;
          break
        }
      }
      val request =  UIRequest(type , params["message"] as String)
      // Replied to at once, without waiting for the prompt to be shown or answered.
      nepClient.startUIRequest(request)
      result.success(null)
    }

    else if (call.method == "postUIRequestResult"){

      Log.d("onMethodCall", "postUIRequestResult")

      @Suppress("UNCHECKED_CAST")
      val params = call.arguments as HashMap<String, Any>

      // Stored before notify, so a postUIRequest already waiting finds the answer when woken, and
      // one that has not started waiting yet skips the wait.
      resultPostUi = params["result"] as String


      synchronized(uiRequestLock) {
        (uiRequestLock as java.lang.Object).notify()
      }

      Log.d("onMethodCall", "postUIRequestResult after notify $resultPostUi")
      result.success(null)


    }else if(call.method == "abort"){

      Log.d("onMethodCall", "abort")
      // Only acknowledges the abort; a pending transaction Result is still left for
      // transactionEnded to answer.
      nepClient.abort()
      result.success(null)
    }
    else if(call.method == "startTransaction"){

      Log.d("onMethodCall", "startTransaction")

      @Suppress("UNCHECKED_CAST")
      val params = call.arguments as HashMap<String, Any?>

      var type: TransactionType? = null
      Log.d("onMethodCall", "Payment type : ${params["type"] as String}")
      // Same exact-name match as for ActionType; an unknown name leaves the transaction type null.
      for (e in TransactionType.values()){
        if (e.name == (params["type"] as String)){
          type =  e;
          break
        }
      }

      transactionType = type


      // amount must arrive as Int: a Dart int too large for 32 bits arrives as Long, and the cast
      // throws. The currency is the one from the last login.
      val transactionRequest =  TransactionRequest(
              transactionType,
              (params["amount"] as Int).toLong(),
              defaultCurrency,
              params["forceCall"] as Boolean,
              params["merchantTransactionId"] as String) ;

      transactionRequest.cashierID = (params["cashierId"] as String)

      // adviceId is read only for ADVICE_DEBIT, so other types may omit the key.
      if (transactionType == TransactionType.ADVICE_DEBIT) {
        transactionRequest.adviceId = (params["adviceId"] as String)
      }

      nepClient.startTransaction(transactionRequest);
      // Answered later in transactionEnded.
      transactionResult = result
    }

    else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the handler is removed; nepClient is not stopped here.
    channel.setMethodCallHandler(null)
  }

  override fun postUIRequest(action: UIRequest?): String? {

    Log.d("callUIAction", "new message UIRequest $action")

    if (action != null) {
      // A new request has no answer yet: one left from an earlier request is not returned for it.
      resultPostUi = null
      // invokeMethod must run on the main thread, so the prompt is posted there and this method
      // goes on without waiting for it to be sent.
      activity.runOnUiThread {

        // labelList becomes a JSON array, empty when null, so the whole prompt serialises as one
        // JSONObject; labels Yes and No give "labelList":["Yes","No"].
        val labelList = if (action.labelList == null) JSONArray() else
          JSONArray(action.labelList!!)


        val uiRequest = mapOf(
          "message" to action.message,
          "messageCode" to action.code?.toString(),
          "actionType" to action.actionType?.toString(),
          "labelList" to labelList,
          "timeoutMS" to action.timeoutMs,
          "authenticationNeeded" to action.isAuthenticationNeeded,
          "minLength" to action.minLength,
          "maxLength" to action.maxLength)


        // Dart receives the prompt as a JSON string, not a map, and must parse it.
        channel.invokeMethod("UIRequest", JSONObject(uiRequest).toString())
      }


    }

    val actionType = action?.actionType

    Log.d("callUIAction", "actionType 2 $actionType")

    // Only these three types wait for a Dart answer through uiRequestLock; every other type, and a
    // null action, takes the polling path below.
    if (actionType == ActionType.QUESTION ||
      actionType == ActionType.MENU ||
      actionType == ActionType.KEYS_ENTRY){

      // Blocks until postUIRequestResult notifies or the request times out
      try {
        // Blocks the calling thread for at most timeoutMs; Object.wait(0) waits with no limit. A
        // notify wakes only a thread that is already waiting, so an answer that came before the
        // wait is taken at once. This must not run on the main thread, or the queued UIRequest and
        // the postUIRequestResult reply could never run.
        synchronized(uiRequestLock) {
          if (resultPostUi == null) (uiRequestLock as java.lang.Object).wait(action.timeoutMs)
        }
        Log.d("callUIAction", "unlocked")

      }catch (e : Exception){
        e.printStackTrace()
      }


        Log.d("callUIAction", "return resultPostUi response $resultPostUi question ${action?.message}")
        // Returns null when the wait timed out with no answer from Dart.
        return resultPostUi
    }
    else {

      Log.d("callUIAction", "after while")

      this.action = action
      actionResult = null
      var timeout : Long = 500
      // The wait is split into 500 ms steps: timeoutMs 3000 gives 6 steps, while 1200 gives 2 by
      // integer division, so about 1000 ms.
      timeout = action!!.timeoutMs / timeout

      if (action.actionType === ActionType.MESSAGE) {
        Log.d("callUIAction", "Display message action... " + action.message + " " + action.code)
      }

      if (action.actionType === ActionType.QUESTION) {
        Log.d("callUIAction", "Display question action..." +  action.message + " " + action.code)
      } else if (action.actionType === ActionType.KEYS_ENTRY) {

        if ( action.code === MessageCode.BT_DISCOVERY_QR_CODE_ENTRY ) {
          Log.d("callUIAction", "Keys entry action for BT_DISCOVERY_QR_CODE_ENTRY...")
        } else {
          Log.d("callUIAction", "Display keys entry action...")
        }
      } else if (action.actionType === ActionType.MENU) {
        Log.d("callUIAction", "Display menu action...")
      } else {
        Log.e("callUIAction", "Unknown action " + action.actionType)
      }

      // Ends early only once actionResult is non-null; otherwise the steps run out and null is
      // returned.
      while ((timeout-- > 0) && (actionResult == null)) {
        try {
        Thread.sleep(500)
        } catch (e: InterruptedException) {
          e.printStackTrace()
        }
      }

      // Every return from here on gives actionResult as it stands.
      if (!action.isAuthenticationNeeded) {
        return actionResult
      }

      if (action.actionType !== ActionType.QUESTION) {
        Log.d("callUIAction", "Authentication only for question for the moment")
        return actionResult
      }

      return if (actionResult != null && actionResult!!
                      .contentEquals(action.labelList!![0])
      ) {
        actionResult
      } else {
        actionResult
      }

    }
  }


  override fun loginEnded(loginResponse: LoginResponse?) {

    Log.d("callUIAction", "new message loginEnded")

    // Throws if the client passes null; after this line loginResponse is smart-cast to non-null.
    loginResponse!!

    var errorMessage = ""

    // Both outcomes reply with success(): a failed login reaches Dart as isSuccess false with the
    // same fields, not as a channel error.
    if (loginResponse.globalStatus === GlobalStatus.SUCCESS) {
      Log.d("MyApp","succes login")

      loginResult?.success(

        SylavexPluginResponse(
          isSuccess = true,
          data = mapOf(
            "globalStatus" to loginResponse.globalStatus.toString(),
            "extendedResultList" to loginResponse.extendedResultList,
            "merchantLabel" to loginResponse.merchantLabel,
            "localTransactionCount" to loginResponse.localTransactionsCount,
            "terminalSerialNumber" to loginResponse.terminalSerialNumber
          )
        ).toMap())

      loginResult = null

    } else {

      Log.d("MyApp","error login")

      if (loginResult != null){

        Log.d("MyApp","before send error")
        loginResult!!.success(
                SylavexPluginResponse(
          isSuccess = false,
          data = mapOf(
            "globalStatus" to loginResponse.globalStatus.toString(),
            "extendedResultList" to loginResponse.extendedResultList,
            "merchantLabel" to loginResponse.merchantLabel,
            "localTransactionCount" to loginResponse.localTransactionsCount,
            "terminalSerialNumber" to loginResponse.terminalSerialNumber
          )
        ).toMap())

        loginResult = null
      }
    }

    // Runs after the reply and only logs each extended result.
    for (i in loginResponse.extendedResultList!!) {
      Log.d("MyApp", "Error while login ended => $i")
      errorMessage+=" | $i";
    }
  }


  override fun transactionEnded(transactionResponse: TransactionResponse?) {

    this.transactionResponse = transactionResponse

    // Replies only when a Dart startTransaction call is waiting and a response exists.
    if (transactionResult != null){

      if (transactionResponse != null) {

        try {
          Log.d("transactionResponse","transactionResponse :" + transactionResponse.toString() )

          // isSuccess true means only that a response arrived; whether the payment went through is
          // shown by globalStatus.
          transactionResult!!.success(
                  SylavexPluginResponse(
                    isSuccess = true,
                    data = mapOf(
                        "globalStatus" to transactionResponse.globalStatus.toString(),
                        "extendedResultList" to transactionResponse.extendedResultList,
                        "authorizationCode" to transactionResponse.authorizationCode,
                        "merchantTicket" to transactionResponse.merchantTicket,
                        "customerTicket" to transactionResponse.customerTicket,
                        "handWrittenTicket" to transactionResponse.handWrittenTicket,
                        "smsTicket" to transactionResponse.smsTicket,
                        "maskedPan" to transactionResponse.maskedPan,
                        "cardEndOfValidity" to transactionResponse.cardEndOfValidity,
                        "localTransactionsCount" to transactionResponse.localTransactionsCount,
                        "merchantLabel" to transactionResponse.merchantLabel,
                        "initialDebitTransactionId" to transactionResponse.initialDebitTransactionId,
                        "dateTime" to transactionResponse.dateTime,
                        "scheme" to transactionResponse.scheme,
                        "aid" to transactionResponse.aid,
                        "applicationName" to transactionResponse.applicationName,
                        "amount" to transactionResponse.amount,
                        "tipsAmount" to transactionResponse.tipsAmount,
                        "adviceId" to transactionResponse.adviceId,
                        "entryMode" to transactionResponse.entryMode,
                        "testCard" to transactionResponse.isTestCard,
                        "localMode" to transactionResponse.isLocalMode,
                        "trsRecorded" to transactionResponse.isTrsRecorded
                    )
                  ).toMap()
          )
          transactionResult = null

        } catch (e: Exception) {
          println("Erreur durant la creation de transactionResult : ${e.message}")

          // If reading a response field throws, Dart still gets a single reply, with isSuccess
          // false and empty data.
          transactionResult!!.success(
                  SylavexPluginResponse(
                    isSuccess = false,
                    data = mapOf()
                  ).toMap()
          )
          transactionResult = null
        }

      }
    }
  }


  override fun getTerminalInformationEnded(terminalInformation: TerminalInformation?) {

    Log.d("TerminalInformation",terminalInformation.toString())

    try {
      // A null result gives Dart isSuccess false with empty data.
      if (terminalInformation != null) {
        Log.d("MyApp","succes getTerminalInformationEnded")

        terminalInformationResult?.success(
              SylavexPluginResponse(
                isSuccess = true,
                data = mapOf(
                    "clientVersion" to terminalInformation.clientVersion,
                    "firmwareVersion" to terminalInformation.firmwareVersion,
                    "model" to terminalInformation.model,
                    "offlineTransactionsCount" to terminalInformation.offlineTransactionsCount,
                    "serialNumber" to terminalInformation.serialNumber,
                    "supplier" to terminalInformation.supplier
                )
              ).toMap()
        )

        terminalInformationResult = null

      } else {

        Log.d("MyApp","error getTerminalInformationEnded")

        if (terminalInformationResult != null){

          terminalInformationResult!!.success(
                  SylavexPluginResponse(
                    isSuccess = false,
                    data = mapOf()
                  ).toMap())

          terminalInformationResult = null
        }
      }
    }catch (e: IOException){
      if (terminalInformationResult != null){

        terminalInformationResult!!.success(
                SylavexPluginResponse(
                  isSuccess = false,
                  data = mapOf()
                ).toMap())

        terminalInformationResult = null
      }
    }
  }


  /**
   * count is passed through to Dart as offlineTransactionsCount.
   */
  override fun fetchLocalTransactionListEnded(count: Int) {

    if (fetchLocalTransactionResult != null){

      fetchLocalTransactionResult!!.success(
              SylavexPluginResponse(
                isSuccess = true,
                data = mapOf(
                    "offlineTransactionsCount" to count
                )
              ).toMap()
      )
      fetchLocalTransactionResult = null
    }
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // The host activity must be a FlutterActivity, or this cast throws.
    activity = binding.activity as FlutterActivity
  }

  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    // A recreated activity replaces the old reference, so prompts reach the live UI thread.
    activity = binding.activity as FlutterActivity
  }

  override fun onDetachedFromActivity() {
  }


}
