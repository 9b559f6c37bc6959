/*
 * Drives the worldline plug-in through the Flutter engine of a Robolectric-built MainActivity,
 * acting as the Dart app: method calls go on worldline_method, and stream listen and cancel calls
 * go on worldline_event. Method answers are queued in answers and stream events in events, and the
 * tests check them in the order they arrive. Some events come straight through the messenger,
 * while others are posted to the main looper, so uiEvent must run that looper before they can be
 * read. Every test starts from connect.
 */
package com.garvolor.worldline.worldline;

import static com.rensalio.jctep.Recorder.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.garvolor.android.cashregister.MainActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

/** WorldlinePlugin as MainActivity's engine registers it, called as the Dart app calls it. */
@RunWith(RobolectricTestRunner.class)
public class WorldlinePluginTest {
    /**
     * Events the plug-in sends to Dart, in order; each message is read as a list and only its
     * first element is kept.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    /**
     * One entry per method call: the result, the error code, or "notImplemented".
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private BinaryMessenger dart;

    @Before
    public void startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stands in for Dart in every exchange: calls sent through it reach the plug-in, and the
        // handler set on it gets the worldline_event messages.
        dart = activity.getFlutterEngine().getDartExecutor().getDartSide();
        dart.setMessageHandler("worldline_event", (message, reply) -> events.add(((List<?>) message).get(0)));
    }

    @After
    public void stop() {
        // Stops the service after each test; its answer is left unchecked.
        call("stopService", null);
    }

    @Test
    public void connectStartsTheServiceOnceDartListens() {
        connect();
    }

    @Test
    public void sendPaymentAnswersWithTheSaleAndItsTickets() {
        connect();
        call("sendPayment", new HashMap<>(Map.of("amount", 12.5, "ticketId", "T-42")));
        Map<?, ?> answer = (Map<?, ?>) await(answers);
        assertEquals(true, answer.get("status"));
        Map<?, ?> message = (Map<?, ?>) answer.get("message");
        assertNotNull(message.get("transactionId"));
        assertEquals("SANS CONTACT", message.get("entryMode"));
        assertNotNull(message.get("cardType"));
        assertTrue(((String) message.get("merchantTicket")).contains("Ref T-42\n"));
        assertTrue(((String) message.get("customerTicket")).contains((String) message.get("lastDigits")));
        // The amount 12.5 is printed with two decimals and the currency on the customer ticket,
        // which also carries the card's last digits.
        assertTrue(((String) message.get("customerTicket")).contains("TOTAL 12.50 EUR\n"));
    }

    @Test
    public void stopServiceReportsTheStopAndTheTerminalLeaving() {
        connect();
        call("stopService", null);
        // poll, not await: the answer must already be queued when the call returns.
        assertEquals("ok", answers.poll());
        assertEquals(2, await(events));
        // Event 2 comes straight through the messenger, but event 4 comes only once the main
        // looper runs.
        assertEquals(4, uiEvent());
    }

    @Test
    public void cancellingTheStreamStopsItsServiceAndListeningAgainStartsANewOne() {
        connect();
        // Dart streams open and close an event channel with listen and cancel calls on its name;
        // this cancel is expected to yield events 2 and 4, and the later listen events 1 and 3.
        new MethodChannel(dart, "worldline_event").invokeMethod("cancel", null);
        assertEquals(2, await(events));
        assertEquals(4, uiEvent());
        new MethodChannel(dart, "worldline_event").invokeMethod("listen", null);
        assertEquals(1, await(events));
        assertEquals(3, uiEvent());
    }

    @Test
    public void aRefusedOrMalformedPaymentIsAnsweredWithTheError() {
        connect();
        call("sendPayment", new HashMap<>(Map.of("amount", 0.0, "ticketId", "T-0")));
        Map<?, ?> refused = (Map<?, ?>) await(answers);
        assertEquals(false, refused.get("status"));
        assertTrue(((String) refused.get("errorMessage")).startsWith("INVALID_AMOUNT"));
        // A string amount is answered with a generic message rather than an error code.
        call("sendPayment", new HashMap<>(Map.of("amount", "12", "ticketId", "T-1")));
        assertEquals("Une erreur est survenue", ((Map<?, ?>) await(answers)).get("errorMessage"));
    }

    /** Connects as the Dart app does: the service starts (event 1) and its terminal connects (3) only once Dart listens. */
    private void connect() {
        call("connect", null);
        assertEquals("ok", answers.poll());
        // connect alone is answered but sends no event; events wait for listen.
        assertTrue(events.isEmpty());
        new MethodChannel(dart, "worldline_event").invokeMethod("listen", null);
        assertEquals(1, await(events));
        assertEquals(3, uiEvent());
    }

    private void call(String method, Object arguments) {
        new MethodChannel(dart, "worldline_method").invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override public void success(Object result) { answers.add(result); }
            @Override public void error(String code, String message, Object details) { answers.add(code); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        });
    }

    /** An event that the plug-in posts to the UI thread: the main looper runs until it comes. */
    private Object uiEvent() {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Each round waits up to 100 ms on the looper and runs every task that is due, stopping
        // once an event is queued or after 5 s; await then allows another 5 s before failing.
        for (long end = System.nanoTime() + 5_000_000_000L; events.isEmpty() && System.nanoTime() < end; ) {
            main.poll(100);
            main.idle();
        }
        return await(events);
    }
}
