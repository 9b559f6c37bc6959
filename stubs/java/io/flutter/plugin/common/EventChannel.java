// Stand-in for Flutter's io.flutter.plugin.common.EventChannel. As in Flutter, the Dart side
// subscribes with the method calls "listen" and "cancel" on the channel; each event goes back to
// it as a message on the channel, in the same envelopes as MethodChannel's replies.
package io.flutter.plugin.common;

import java.util.Arrays;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        new MethodChannel(messenger, name).setMethodCallHandler(handler == null ? null : (call, result) -> {
            if (call.method.equals("listen")) {
                handler.onListen(call.arguments, event -> messenger.send(name, Arrays.asList(event), null));
                result.success(null);
            } else if (call.method.equals("cancel")) {
                handler.onCancel(call.arguments);
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
