/*
 * Calls the plug-in on the "sylavex_payment" channel from the Dart side of MainActivity's engine,
 * and on the same channel plays the Dart handler for the "UIRequest" calls that native code sends
 * back. Each UIRequest is recorded as JSON. A QUESTION is answered by calling postUIRequestResult
 * with the current answer, after first sending "abort" when abortOnQuestion is set. call() idles
 * the main looper until the plug-in replies, so the SDK's callbacks and the Dart handler all run
 * inside it. Replies are maps with isSuccess and data.
 */
package com.garvolor.neptingpayment.sylavex_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.garvolor.android.cashregister.MainActivity;
import com.sylavex.common.client.callback.ActionType;
import com.sylavex.common.client.callback.UIRequest;
import com.sylavex.common.client.model.MessageCode;
import com.sylavex.common.client.model.TransactionResponse;
import io.flutter.plugin.common.MethodChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "sylavex_payment" channel as the Dart app calls it, through MainActivity's engine and the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SylavexPaymentPluginTest {
    private MainActivity activity;
    private MethodChannel channel;
    /**
     * A concurrent list, so the handler's appends and the test's reads need no lock of their own.
     */
    private final List<JSONObject> uiRequests = new CopyOnWriteArrayList<>();
    private volatile String answer;          // what the Dart side answers to a question
    /**
     * When set, the handler sends "abort" before answering, so a running transaction ends as
     * aborted even though the answer is YES.
     */
    private volatile boolean abortOnQuestion;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same name serves both directions: the test's calls go out on it, and native calls
        // come back to the handler set below.
        channel = new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartSide(), "sylavex_payment");
        channel.setMethodCallHandler((call, result) -> {
            // Any other method from native code fails the test inside the handler.
            assertEquals("UIRequest", call.method);
            JSONObject request = json((String) call.arguments);
            uiRequests.add(request);
            if ("QUESTION".equals(request.optString("actionType"))) {
                // Abort is sent before the answer, so the plug-in sees it while the question is
                // still waiting.
                if (abortOnQuestion) channel.invokeMethod("abort", null);
                // Only questions get an answer; MESSAGE and MENU requests are recorded but left
                // unanswered.
                postAnswer();
            }
        });
    }

    @Test
    public void login() {
        Map<?, ?> reply = login("M42");
        assertEquals(true, reply.get("isSuccess"));
        Map<?, ?> data = (Map<?, ?>) reply.get("data");
        assertEquals("SUCCESS", data.get("globalStatus"));
        assertEquals("Merchant M42", data.get("merchantLabel"));
        assertEquals(0, data.get("localTransactionCount"));
        // The serial number is generated, so only its "SN" prefix is fixed.
        assertTrue(data.get("terminalSerialNumber").toString().startsWith("SN"));
    }

    @Test
    public void getVersion() {
        assertEquals("allpos-standin-1.0", call("getVersion", null));
    }

    @Test
    public void fetchOfflineTransactionListCountsOfflinePayments() {
        login("M42");
        // YES confirms the payment. forceCall false yields localMode true, and that payment counts
        // as offline.
        answer = "YES";
        assertEquals(true, data(pay("DEBIT", 300, false)).get("localMode"));
        Map<?, ?> reply = (Map<?, ?>) call("fetchOfflineTransactionList", null);
        assertEquals(true, reply.get("isSuccess"));
        // One offline payment gives a count of 1.
        assertEquals(1, data(reply).get("offlineTransactionsCount"));
    }

    /** Also the path where the terminal information is missing: after logoff there is no terminal. */
    @Test
    public void logoffEndsTheSession() {
        login("M42");
        // logoff replies with null rather than a map.
        assertEquals(null, call("logoff", null));
        Map<?, ?> reply = (Map<?, ?>) call("terminalInformation", null);
        assertEquals(false, reply.get("isSuccess"));
        // A failed lookup still carries a map, empty rather than null.
        assertEquals(Collections.emptyMap(), reply.get("data"));
    }

    @Test
    public void terminalInformation() {
        Object serial = data(login("M42")).get("terminalSerialNumber");
        Map<?, ?> reply = (Map<?, ?>) call("terminalInformation", null);
        assertEquals(true, reply.get("isSuccess"));
        assertEquals(serial, data(reply).get("serialNumber"));
        // The model is taken from terminalType 2 in the login arguments.
        assertEquals("stand-in terminal type 2", data(reply).get("model"));
        assertEquals("allpos-standin-1.0", data(reply).get("clientVersion"));
        assertEquals(0, data(reply).get("offlineTransactionsCount"));
    }

    /** Also the calls with nothing to report: each is answered, so the Dart side's await ends. */
    @Test
    public void startUIRequestIsShownToDart() throws JSONException {
        // startUIRequest replies null at once; the UIRequest reaches the handler only on a later
        // looper run, hence the wait.
        assertNull(call("startUIRequest", args("actionType", "MESSAGE", "message", "Thank you")));
        idleUntil(() -> !uiRequests.isEmpty(), "UIRequest");
        assertEquals("Thank you", uiRequests.get(0).getString("message"));
        assertEquals("MESSAGE", uiRequests.get(0).getString("actionType"));
        // Answering when no question waits is still replied to, with null.
        assertNull(call("postUIRequestResult", args("result", "OK")));
        assertNull(call("abort", null));
    }

    /**
     * The SDK's thread takes an answer that came before it waited, and a later question that nobody answers gets
     * null, not that answer.
     */
    @Test
    public void anAnswerIsTakenWhenItComesAndOnlyForItsQuestion() throws Exception {
        // Kept in a local so the test can call its SDK-facing methods (postUIRequest,
        // transactionEnded) directly.
        SylavexPaymentPlugin plugin = new SylavexPaymentPlugin(); // registered as the app's registrant does
        activity.getFlutterEngine().getPlugins().add(plugin);
        answer = "YES";
        AtomicReference<String> taken = new AtomicReference<>();
        Thread sdk = new Thread(() -> taken.set(plugin.postUIRequest(new UIRequest(ActionType.QUESTION, "Confirm?",
                MessageCode.CONFIRM_AMOUNT, Arrays.asList("YES", "NO"), 5000))));
        // While the lock is held, idleUntil runs the handler, which posts YES, so the answer is
        // stored before the SDK thread can enter its wait.
        synchronized (plugin.getUiRequestLock()) { // the SDK's thread reaches its wait only after the answer
            sdk.start();
            idleUntil(() -> !uiRequests.isEmpty(), "UIRequest");
        }
        // The join is bounded at 2 s; if the thread is still waiting, taken stays null and the
        // assertion fails.
        sdk.join(2000);
        assertEquals("YES", taken.get());

        // a menu that the Dart side leaves unanswered
        assertNull(plugin.postUIRequest(new UIRequest(ActionType.MENU, "Pick", MessageCode.CONFIRM_AMOUNT,
                Arrays.asList("A", "B"), 100)));
    }

    /** A transaction's Result is answered once, even if the SDK reports the transaction again. */
    @Test
    public void aTransactionIsAnsweredOnce() {
        SylavexPaymentPlugin plugin = new SylavexPaymentPlugin();
        activity.getFlutterEngine().getPlugins().add(plugin);
        login("M42");
        answer = "YES";
        AtomicInteger replies = new AtomicInteger();
        // A counting Result is used instead of call(), so a second reply to the same call would
        // show in the count.
        channel.invokeMethod("startTransaction", args("type", "DEBIT", "amount", 100, "forceCall", true,
                "merchantTransactionId", "T-2", "cashierId", "C7"), new MethodChannel.Result() {
            @Override public void success(Object result) { replies.incrementAndGet(); }
            @Override public void error(String code, String message, Object details) { replies.incrementAndGet(); }
            @Override public void notImplemented() { replies.incrementAndGet(); }
        });
        idleUntil(() -> replies.get() > 0, "startTransaction");
        // A second report with an empty response must not reply again, so the count stays 1.
        plugin.transactionEnded(new TransactionResponse());
        assertEquals(1, replies.get());
    }

    /** The SDK's worker waits in postUIRequest until the Dart side answers; a "NO" stops the payment. */
    @Test
    public void uiRequestIsAnsweredWithPostUIRequestResult() throws JSONException {
        login("M42");
        answer = "NO";
        // forceCall true goes online. The first UIRequest is a MESSAGE showing 1250 with fraction
        // 2 as "12.50 EUR", then a question follows.
        Map<?, ?> data = data(pay("DEBIT", 1250, true));
        assertEquals("MESSAGE", uiRequests.get(0).getString("actionType"));
        assertEquals("Present card: 12.50 EUR", uiRequests.get(0).getString("message"));
        JSONObject question = uiRequests.get(1);
        assertEquals("CONFIRM_AMOUNT", question.getString("messageCode"));
        assertEquals("[\"YES\",\"NO\"]", question.getJSONArray("labelList").toString());
        assertEquals(30000, question.getLong("timeoutMS"));
        assertEquals("ABORTED", data.get("globalStatus"));
        // The refusal text echoes the answer that was given.
        assertEquals(Arrays.asList("not confirmed: NO"), data.get("extendedResultList"));
    }

    @Test
    public void abortEndsTheRunningTransaction() {
        login("M42");
        abortOnQuestion = true;
        answer = "YES";
        Map<?, ?> data = data(pay("DEBIT", 1250, true));
        assertEquals("ABORTED", data.get("globalStatus"));
        assertEquals(Arrays.asList("aborted by the POS"), data.get("extendedResultList"));
    }

    @Test
    public void startTransaction() {
        login("M42");
        answer = "YES";
        Map<?, ?> reply = pay("DEBIT", 1250, true);
        assertEquals(true, reply.get("isSuccess"));
        Map<?, ?> data = data(reply);
        assertEquals("SUCCESS", data.get("globalStatus"));
        // The amount comes back as a Long, so an Integer 1250 would not be equal.
        assertEquals(1250L, data.get("amount"));
        assertEquals(false, data.get("localMode"));
        assertTrue(data.get("authorizationCode").toString().matches("\\d{6}"));
        String ticket = data.get("customerTicket").toString();
        // The ticket carries the merchant label, the type with the formatted amount, the reference
        // and the cashier.
        assertTrue(ticket, ticket.contains("Merchant M42\nDEBIT 12.50 EUR") && ticket.contains("Ref T-1\nCashier C7"));
        assertTrue(ticket.contains("Auth " + data.get("authorizationCode")));
    }

    @Test
    public void refusedLoginAndTransactions() {
        // An empty merchantId is refused with isSuccess false.
        Map<?, ?> login = login("");
        assertEquals(false, login.get("isSuccess"));
        assertEquals("REFUSED", data(login).get("globalStatus"));
        assertEquals(Arrays.asList("merchant id missing"), data(login).get("extendedResultList"));
        // A payment before any successful login is refused.
        assertEquals(Arrays.asList("not logged in"), data(pay("DEBIT", 1250, true)).get("extendedResultList"));

        login("M42");
        Map<?, ?> unknownType = data(pay("CASHBACK", 1250, true));
        assertEquals("REFUSED", unknownType.get("globalStatus"));
        assertEquals(Arrays.asList("unknown transaction type"), unknownType.get("extendedResultList"));
        // An amount of 0 is refused.
        assertEquals("REFUSED", data(pay("DEBIT", 0, true)).get("globalStatus"));
        // Every refusal happens before any UIRequest is sent.
        assertTrue(uiRequests.isEmpty());
    }

    private Map<?, ?> login(String merchantId) {
        return (Map<?, ?>) call("login", args("sylavexUrl", "https://payments.test/allpos", "merchantId", merchantId,
                "ipAddress", "terminal.test", "terminalType", 2, "alphaCode", "EUR", "fraction", 2, "numericalCode", 978));
    }

    private Map<?, ?> pay(String type, int amount, boolean forceCall) {
        return (Map<?, ?>) call("startTransaction", args("type", type, "amount", amount, "forceCall", forceCall,
                "merchantTransactionId", "T-1", "cashierId", "C7"));
    }

    /** Calls the plug-in as the Dart app does, idling the main looper (UI posts, the SDK's callbacks) until it replies. */
    private Object call(String method, Object arguments) {
        // A count of one means whichever outcome comes first releases the wait.
        CountDownLatch replied = new CountDownLatch(1);
        AtomicReference<Object> reply = new AtomicReference<>();
        channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override public void success(Object result) { reply.set(result); replied.countDown(); }
            @Override public void error(String code, String message, Object details) { reply.set("error " + code); replied.countDown(); }
            @Override public void notImplemented() { reply.set("notImplemented"); replied.countDown(); }
        });
        // Replies arrive through main-looper posts, so the looper must be idled for the reply to
        // come.
        idleUntil(() -> replied.getCount() == 0, method);
        return reply.get();
    }

    private void idleUntil(BooleanSupplier done, String what) {
        long limit = System.currentTimeMillis() + 10_000;
        try {
            while (!done.getAsBoolean()) {
                assertTrue("no " + what + " in time", System.currentTimeMillis() < limit);
                shadowOf(Looper.getMainLooper()).idle();
                // A latch that is never counted down serves as a 5 ms pause, giving other threads
                // time between idles.
                new CountDownLatch(1).await(5, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure that keeps the cause.
            throw new AssertionError(e);
        }
    }

    private void postAnswer() {
        // Sent without a Result, and it reads the volatile answer at the moment the question
        // arrives.
        channel.invokeMethod("postUIRequestResult", args("result", answer));
    }

    private static Map<?, ?> data(Object reply) {
        // Assumes the reply is a map; anything else throws ClassCastException.
        return (Map<?, ?>) ((Map<?, ?>) reply).get("data");
    }

    private static HashMap<String, Object> args(Object... keysAndValues) {
        HashMap<String, Object> args = new HashMap<>();
        // Alternating key and value, so args("a", 1) gives {a=1}; values keep their Java types.
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return args;
    }

    private static JSONObject json(String text) {
        try {
            // A parse failure becomes an AssertionError, so the test fails with the cause.
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
