/*
 * Runs MainActivity under Robolectric and calls its method channels from the engine's Dart-side
 * messenger, as the Dart app would. For calls that launch another activity for a result, answer()
 * then plays the other app by feeding a result code and extras back through the shadow activity.
 * Each test checks both the launched intent and the JSON text that comes back as the reply. The
 * start() method gives every test a freshly set-up activity, and a test reads its Reply only after
 * the result or callback has been delivered. The print helper swaps System.out so that it can
 * capture what the printer path writes.
 */
package com.garvolor.android.cashregister;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Robolectric runner provides the Android framework inside the JVM, so Activity, Intent,
 * Bitmap and the main Looper all work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that tests can drive the lifecycle (pause, stop, destroy) and can deliver new
     * intents such as the payment callback URI.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the Flutter engine and
        // its channel handlers exist before any call is made.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The Dart side's end of one call: its answer, awaited with a timeout. */
    static final class Reply implements MethodChannel.Result {
        /**
         * A count of one means the first of success, error or notImplemented releases get().
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile so that a value written in a callback on another thread is visible to the
         * thread that waits in get().
         */
        volatile Object value = "(none)";

        @Override public void success(Object result) { value = result; done.countDown(); }
        /**
         * Only the error code is kept, so assertions on errors compare just that code and ignore
         * the message and details.
         */
        @Override public void error(String code, String message, Object details) { value = "error " + code; done.countDown(); }
        @Override public void notImplemented() { value = "notImplemented"; done.countDown(); }

        Object get() throws InterruptedException {
            // Blocks up to 10 s without running the main looper itself, so the reply must already
            // have been sent or must come from another thread. If none arrives, the test fails
            // with "no reply" instead of hanging.
            assertTrue("no reply", done.await(10, SECONDS));
            return value;
        }
    }

    private Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        // The Dart-side messenger makes the call reach the handler that MainActivity registered,
        // exactly as a call from the Dart app would.
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartSide(), channel)
                .invokeMethod(method, arguments, reply);
        return reply;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads the arguments as alternating key and value, so map("A", 1, "B", 2) gives {A=1,
        // B=2}. Values keep their Java types, so the codec sees Integer 42, not "42".
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Intent extras(String... keysAndValues) {
        Intent data = new Intent();
        // Every extra is a String, so the tests below also show that statuses and counts such as
        // "1" and "3" are parsed from text.
        for (int i = 0; i < keysAndValues.length; i += 2) data.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return data;
    }

    /** The intent the app launched, answered by the other app with resultCode and data. */
    private Intent answer(int resultCode, Intent data) {
        // Precondition: the call must have started an activity for result; otherwise this returns
        // null and the .intent access throws.
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult delivers resultCode and data to the activity under the request code of
        // that launch.
        shadowOf(activity).receiveResult(launched, resultCode, data);
        // Runs the posted main-looper work so that the reply callback fires before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return launched;
    }

    private Reply payment() {
        // The launched intent is expected to carry each of these arguments as a string extra, as
        // checked at the next test's first assertion.
        return call("sylavex_payment_app2app", "start_payment", map("MESSAGE_TYPE", "Debit", "AMOUNT", 1250,
                "CURRENCY_CODE", 978, "CURRENCY_FRACTION", 2, "CURRENCY_ALPHA", "EUR", "MERCHANT_TRS_ID", "T-7"));
    }

    @Test
    public void loginAsksThePaymentAppAndAnswersItsResult() throws Exception {
        // MERCHANT_CODE goes in as Integer 42 but is read back from the intent as the string "42".
        Reply reply = call("sylavex_payment_app2app", "login", map("MERCHANT_CODE", 42));
        Intent launched = answer(Activity.RESULT_OK, extras("GLOBAL_STATUS", "1", "OFFLINE_TRS_COUNT", "3"));
        assertEquals("com.sylavex.android.REQUEST", launched.getAction());
        assertEquals("Login", launched.getStringExtra("MESSAGE_TYPE"));
        assertEquals("42", launched.getStringExtra("MERCHANT_CODE"));
        // OFFLINE_TRS_COUNT "3" becomes localTransactionCount 3, and the missing
        // EXTENDED_RESULT_TEXT gives an empty list.
        assertEquals("{\"globalStatus\":\"SUCCESS\",\"extendedResultList\":[],\"localTransactionCount\":3}", reply.get());

        // No assertion follows, so this step passes as long as tearing down the activity throws
        // nothing.
        controller.pause().stop().destroy(); // the engine detaches its plug-ins
    }

    @Test
    public void startPaymentAsksForAPaymentAndAnswersTheMappedResult() throws Exception {
        Reply reply = payment();
        Intent launched = answer(Activity.RESULT_OK, extras("GLOBAL_STATUS", "1", "EXTENDED_RESULT_TEXT", "0",
                "OFFLINE_TRS_COUNT", "2", "ENTRY_MODE", "3", "POS_FINAL_AMOUNT", "1250", "HOLDER_TICKET", "ticket",
                "SCHEME", "VISA", "LOCAL_TIMESTAMP", "20250101120000"));
        // Maps each extra name to its string value and joins the values with spaces, so one
        // assertion checks all eight. MESSAGE_NAME and POS_CAPABILITIES are not call arguments;
        // the activity adds them.
        assertEquals("PosRequest Debit 1250 978 2 EUR T-7 2000100000", String.join(" ",
                Arrays.asList("MESSAGE_NAME", "MESSAGE_TYPE", "AMOUNT", "CURRENCY_CODE", "CURRENCY_FRACTION",
                        "CURRENCY_ALPHA", "MERCHANT_TRS_ID", "POS_CAPABILITIES").stream().map(launched::getStringExtra).toList()));
        // The payment reply uses the key localTransactionsCount, while login uses
        // localTransactionCount. POS_FINAL_AMOUNT is reported as amount and HOLDER_TICKET as
        // customerTicket, and localMode and trsRecorded are false when their extras are absent.
        assertEquals("{\"globalStatus\":\"SUCCESS\",\"extendedResultList\":[0],\"localTransactionsCount\":2,"
                + "\"localMode\":false,\"trsRecorded\":false,\"entryMode\":3,\"amount\":1250,\"customerTicket\":\"ticket\","
                + "\"scheme\":\"VISA\",\"dateTime\":\"20250101120000\"}", reply.get());
    }

    @Test
    public void sendOfflinePaymentAsksForALogout() throws Exception {
        // The method takes no arguments; it launches a request whose MESSAGE_TYPE is Logout.
        Reply reply = call("sylavex_payment_app2app", "send_offline_payment", null);
        Intent launched = answer(Activity.RESULT_OK, extras("GLOBAL_STATUS", "1", "OFFLINE_TRS_COUNT", "0"));
        assertEquals("Logout", launched.getStringExtra("MESSAGE_TYPE"));
        assertEquals("{\"globalStatus\":\"SUCCESS\",\"extendedResultList\":[],\"localTransactionCount\":0}", reply.get());
    }

    @Test
    public void yavinPaymentOpensTheUriAndAnswersTheResponse() throws Exception {
        // The data string is put into the URI as it stands, as the expected value at the
        // launched-data assertion shows.
        Reply reply = call("yavin_payment", "start_payment", map("data", "{\"amount\":500}"));
        // The "response" extra comes back as the reply unchanged.
        Intent launched = answer(Activity.RESULT_OK, extras("response", "{\"status\":\"ok\"}"));
        assertEquals("yavin://com.yavin.macewindu/v4/payment?data={\"amount\":500}", launched.getData().toString());
        assertEquals("{\"status\":\"ok\"}", reply.get());
    }

    @Test
    public void vivaWalletPaymentOpensTheUriAndTheCallbackAnswers() throws Exception {
        Reply reply = call("viva_wallet_payment", "start_payment", map("transactionId", "T1", "amount", "1000",
                "isvAmount", "10", "isvClientId", "cid", "isvClientSecret", "sec", "isvCurrencyCode", "978", "description", "Table4"));
        // This launch is a plain startActivity, not for result, so the reply can only come from
        // the callback URI handled below.
        Intent launched = shadowOf(activity).getNextStartedActivity();
        // Query parameters come from the call's arguments. ISV_sourceCode is always "Default", and
        // the transaction id appears twice.
        assertEquals("vivapayclient://pay/v1?appId=com.garvolor.android.cashregister.remote&action=sale"
                + "&clientTransactionId=T1&amount=1000&ISV_amount=10&ISV_clientId=cid&ISV_clientSecret=sec"
                + "&ISV_sourceCode=Default&ISV_currencyCode=978&ISV_customerTrns=Table4&ISV_clientTransactionId=T1"
                + "&callback=vivawalletcallback://result", launched.getData().toString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, launched.getFlags());

        // newIntent delivers the callback like a payment app returning to the task. Query fields
        // map to the reply (cardType becomes applicationLabel), and amount stays a string.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "vivawalletcallback://result?status=success&transactionId=V9&cardType=VISA&amount=1000&message=ok")));
        assertEquals("{\"status\":\"success\",\"transactionId\":\"V9\",\"applicationLabel\":\"VISA\","
                + "\"amount\":\"1000\",\"message\":\"ok\"}", reply.get());
    }

    /** Calls a printer method with two 4x3 PNG images and returns what the printer stand-in printed and the reply. */
    private String print(String method) throws Exception {
        // Real PNG bytes from a 4x3 bitmap, so the printer path decodes an image and logs its
        // size.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so that everything written reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            Object reply = call("printer", method, new ArrayList<>(List.of(png.toByteArray(), png.toByteArray()))).get();
            // Joins the captured output and the reply's text, so the tests can check the printed
            // lines and then the reply with one endsWith.
            return printed + "" + reply;
        } finally {
            // Restored in finally so that a failing get() does not leave System.out redirected for
            // later tests.
            System.setOut(stdout);
        }
    }

    @Test
    public void printOnCiontekPrintsTheImagesAndAnswersTheStatus() throws Exception {
        String out = print("print_on_ciontek_cs50");
        assertTrue(out, out.contains("image 4x3\n[ciontek printer] image 4x3\n"));
        // endsWith requires the reply {"status":0} to come right after the last printed line,
        // "start -> 0".
        assertTrue(out, out.endsWith("start -> 0\n{\"status\":0}"));
    }

    @Test
    public void printOnPaxPrintsTheImagesAndAnswersTheStatus() throws Exception {
        String out = print("print_on_pax");
        // One tagged image line per element of the two-image list, after a "gray 500" line.
        assertTrue(out, out.contains("gray 500\n[pax printer] image 4x3\n[pax printer] image 4x3\n"));
        assertTrue(out, out.endsWith("start -> 0\n{\"status\":0}"));
    }

    @Test
    public void globalStatusIsMappedAndUnknownCodesPassThrough() throws Exception {
        // Each row holds a result code, a GLOBAL_STATUS extra (null means no extra) and the
        // expected name. Codes 1 to 4 are mapped, a missing status gives ERROR, "17" passes
        // through as text, and a cancelled result still uses a status when it has one.
        Object[][] cases = {{Activity.RESULT_OK, "1", "SUCCESS"}, {Activity.RESULT_OK, "2", "REFUSED"},
                {Activity.RESULT_OK, "3", "ABORTED"}, {Activity.RESULT_OK, "4", "ERROR"}, {Activity.RESULT_OK, null, "ERROR"},
                {Activity.RESULT_OK, "17", "17"}, {Activity.RESULT_CANCELED, "2", "REFUSED"}};
        for (Object[] c : cases) {
            Reply reply = payment();
            // A bare Intent leaves the extra absent rather than present with a null value.
            answer((Integer) c[0], c[1] == null ? new Intent() : extras("GLOBAL_STATUS", (String) c[1]));
            // Only the prefix is compared, because the rest of the payment reply does not matter
            // to this mapping.
            assertTrue(reply.get().toString(), reply.get().toString().startsWith("{\"globalStatus\":\"" + c[2] + "\""));
        }
    }

    @Test
    public void extendedResultsAreSplitIntoNumbers() throws Exception {
        Reply reply = call("sylavex_payment_app2app", "login", map("MERCHANT_CODE", 1));
        // The text is split on '|' into integers, keeping the sign, so "12|-3|40" gives
        // [12,-3,40].
        answer(Activity.RESULT_OK, extras("GLOBAL_STATUS", "2", "EXTENDED_RESULT_TEXT", "12|-3|40"));
        assertEquals("{\"globalStatus\":\"REFUSED\",\"extendedResultList\":[12,-3,40],\"localTransactionCount\":0}", reply.get());

        // an empty text is no extended result
        reply = payment();
        // An empty string must give an empty list, not [0] or a parse failure.
        answer(Activity.RESULT_OK, extras("GLOBAL_STATUS", "1", "EXTENDED_RESULT_TEXT", ""));
        assertTrue(reply.get().toString(), reply.get().toString().contains("\"extendedResultList\":[]"));
    }

    @Test
    public void aCancelledPaymentAppAnswersAnError() throws Exception {
        Reply sylavex = payment();
        // With no GLOBAL_STATUS the result is ERROR. entryMode and amount default to 0, and the
        // count, ticket, scheme and date keys are left out.
        answer(Activity.RESULT_CANCELED, extras("EXTENDED_RESULT_TEXT", "5"));
        assertEquals("{\"globalStatus\":\"ERROR\",\"extendedResultList\":[5],\"localMode\":false,\"trsRecorded\":false,"
                + "\"entryMode\":0,\"amount\":0}", sylavex.get());

        Reply yavin = call("yavin_payment", "start_payment", map("data", "x"));
        // A cancelled result with no data gives a fixed "ko" reply with NO_ACTIVITY and amount 0.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("{\"status\":\"ko\",\"transactionId\":\"NO_ACTIVITY\",\"amount\":0}", yavin.get());
    }

    @Test
    public void aMissingPaymentAppAnswersMinus404() throws Exception {
        // With this setting, starting an activity that nothing resolves throws
        // ActivityNotFoundException. Each call then answers at once with -404, so no answer() is
        // needed.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("{\"globalStatus\":\"ERROR\",\"extendedResultList\":[-404],\"localTransactionCount\":0}",
                call("sylavex_payment_app2app", "login", map("MERCHANT_CODE", 1)).get());
        assertEquals("{\"globalStatus\":\"ERROR\",\"extendedResultList\":[-404],\"localMode\":false,\"trsRecorded\":false,"
                + "\"entryMode\":0,\"amount\":0}", payment().get());
        assertEquals("{\"globalStatus\":\"ERROR\",\"extendedResultList\":[-404],\"localTransactionCount\":0}",
                call("sylavex_payment_app2app", "send_offline_payment", null).get());
    }

    @Test
    public void unknownMethodsAreNotImplemented() throws Exception {
        // "refund" is handled by none of the four channels.
        for (String channel : List.of("sylavex_payment_app2app", "yavin_payment", "viva_wallet_payment", "printer")) {
            assertEquals(channel, "notImplemented", call(channel, "refund", null).get());
        }
    }
}
