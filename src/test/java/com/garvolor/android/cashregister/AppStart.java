package com.garvolor.android.cashregister;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The app's start (README): runs MainActivity under Robolectric, the host, and plays the Dart app from the
 * script given by -Dscript=FILE. It is not a test (surefire doesn't pick it up): main() runs it through JUnit,
 * which is how Robolectric starts. Script lines ('#' starts a comment):
 *   call CHANNEL METHOD [JSON]   a method call from Dart; JSON strings "@FILE" become the bytes
 *                                of FILE (relative to the script's folder) as byte[]
 *   listen CHANNEL [JSON]        Dart listens on an event channel
 *   result CODE [JSON]           the launched app's answer (-1 RESULT_OK, 0 RESULT_CANCELED) with its extras
 *   intent URI                   a new intent with the URI reaches the activity (the payment app's callback)
 *   wait TEXT                    waits until a printed line holds TEXT (events that come later)
 * It prints every reply, event, call from native code to Dart and launched intent (the printers print
 * themselves); after each line it runs the main looper until something is printed, 10 s at most.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final long TIMEOUT_MS = 10_000;
    private final List<String> printed = new ArrayList<>();
    private final List<String> unanswered = new ArrayList<>();
    private int searchFrom;
    private MainActivity activity;
    private IntentForResult waitingForResult;

    public static void main(String[] args) {
        List<Failure> failures = JUnitCore.runClasses(AppStart.class).getFailures();
        failures.forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        File script = new File(System.getProperty("script"));
        List<String> lines = Files.readAllLines(script.toPath());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor().getDartSide();
        for (String line : lines) { // the Dart app's handlers on every channel the script names
            String[] w = line.trim().split("\\s+");
            if (w.length > 1 && (w[0].equals("call") || w[0].equals("listen"))) listenAsDart(dart, w[1]);
        }
        for (String line : lines) {
            String l = line.trim();
            String[] w = l.split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + l);
            int before = count();
            switch (w[0]) {
                case "call": invoke(dart, w[1], w[2], rest(l, 3, script.getParentFile())); break;
                case "listen": invoke(dart, w[1], "listen", rest(l, 2, script.getParentFile())); break;
                case "result": answer(Integer.parseInt(w[1]), (Map<?, ?>) rest(l, 2, null)); break;
                case "intent": controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1]))); break;
                case "wait":
                    String text = l.substring(4).trim();
                    settle(() -> found(text), "nothing printed holds: " + text);
                    continue;
                default: throw new IllegalArgumentException("unknown script line: " + l);
            }
            settle(() -> count() > before, "nothing happened");
        }
        synchronized (printed) {
            unanswered.forEach(call -> System.out.println("no reply to " + call));
        }
    }

    /** The JSON after the first n words of the line, or null. */
    private static Object rest(String line, int n, File dir) throws Exception {
        String[] parts = line.split("\\s+", n + 1);
        return parts.length > n ? json(parts[n], dir) : null;
    }

    private void invoke(BinaryMessenger dart, String channel, String method, Object arguments) {
        String call = channel + " " + method;
        synchronized (printed) {
            unanswered.add(call);
        }
        new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override public void success(Object result) { reply(call, show(result)); }
            @Override public void error(String code, String message, Object details) {
                reply(call, "error " + Arrays.asList(code, message, show(details)));
            }
            @Override public void notImplemented() { reply(call, "notImplemented"); }
        });
    }

    private void reply(String call, String answer) {
        synchronized (printed) {
            unanswered.remove(call);
            print("reply " + call + ": " + answer);
        }
    }

    /** As the Dart app: prints the events that arrive on the channel and the calls that native code makes on it. */
    private void listenAsDart(BinaryMessenger dart, String channel) {
        dart.setMessageHandler(channel, (message, reply) -> {
            if (message instanceof MethodCall) {
                MethodCall call = (MethodCall) message;
                print("native calls dart " + channel + " " + call.method + ": " + show(call.arguments));
                reply.reply(Collections.singletonList(null));
            } else {
                print("event " + channel + ": " + show(((List<?>) message).get(0)));
            }
        });
    }

    /** The launched app's answer to the last intent that waits for a result. */
    private void answer(int resultCode, Map<?, ?> extras) {
        if (waitingForResult == null) {
            print("no launched app waits for a result");
            return;
        }
        Intent data = null;
        if (extras != null) {
            data = new Intent();
            for (Map.Entry<?, ?> e : extras.entrySet()) {
                String key = (String) e.getKey();
                Object value = e.getValue();
                if (value instanceof Integer) data.putExtra(key, (Integer) value);
                else if (value instanceof Long) data.putExtra(key, (Long) value);
                else if (value instanceof Double) data.putExtra(key, (Double) value);
                else if (value instanceof Boolean) data.putExtra(key, (Boolean) value);
                else data.putExtra(key, value == null ? null : value.toString());
            }
        }
        shadowOf(activity).receiveResult(waitingForResult.intent, resultCode, data);
        waitingForResult = null;
    }

    /** Runs the main looper and prints launched intents until the condition holds or the timeout ends. */
    private void settle(BooleanSupplier condition, String timeoutNote) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<IntentForResult> launched = new ArrayList<>();
            for (IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) launched.add(0, r);
            for (IntentForResult r : launched) {
                print("launch " + describe(r.intent) + (r.requestCode >= 0 ? " requestCode=" + r.requestCode : ""));
                if (r.requestCode >= 0) waitingForResult = r;
            }
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                print("(" + timeoutNote + " in " + TIMEOUT_MS / 1000 + " s)");
                return;
            }
            synchronized (printed) {
                printed.wait(20);
            }
        }
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        s.append(" flags=0x").append(Integer.toHexString(intent.getFlags()));
        if (intent.getExtras() != null) {
            for (String key : new TreeSet<>(intent.getExtras().keySet())) {
                s.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return s.toString();
    }

    private void print(String line) {
        synchronized (printed) {
            System.out.println(line);
            printed.add(line);
            printed.notifyAll();
        }
    }

    private int count() {
        synchronized (printed) {
            return printed.size();
        }
    }

    private boolean found(String text) {
        synchronized (printed) {
            for (int i = searchFrom; i < printed.size(); i++) {
                if (printed.get(i).contains(text)) {
                    searchFrom = i + 1;
                    return true;
                }
            }
            return false;
        }
    }

    private static String show(Object value) {
        return value instanceof byte[] ? "<" + ((byte[]) value).length + " bytes>" : String.valueOf(value);
    }

    /** JSON as Flutter's codec hands it over: HashMap, ArrayList, Integer/Long/Double, String, Boolean, null; "@FILE" to byte[]. */
    private static Object json(String text, File dir) throws Exception {
        return convert(new JSONTokener(text).nextValue(), dir);
    }

    private static Object convert(Object value, File dir) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key), dir));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(convert(array.get(i), dir));
            return list;
        }
        if (value == JSONObject.NULL) return null;
        if (dir != null && value instanceof String && ((String) value).startsWith("@")) {
            return Files.readAllBytes(new File(dir, ((String) value).substring(1)).toPath());
        }
        return value;
    }
}
