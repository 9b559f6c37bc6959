// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel. Replies travel as Flutter's
// envelopes: [result] for success, [code, message, details] for an error, null for not implemented.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.List;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> {
                    try {
                        handler.onMethodCall((MethodCall) message, new Result() {
                            @Override public void success(Object result) { reply.reply(Arrays.asList(result)); }
                            @Override public void error(String code, String message, Object details) {
                                reply.reply(Arrays.asList(code, message, details));
                            }
                            @Override public void notImplemented() { reply.reply(null); }
                        });
                    } catch (RuntimeException e) { // as in Flutter, a handler that throws answers an "error" envelope
                        reply.reply(Arrays.asList("error", e.getMessage(), null));
                    }
                });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            List<?> envelope = (List<?>) reply;
            if (envelope == null) callback.notImplemented();
            else if (envelope.size() == 1) callback.success(envelope.get(0));
            else callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
