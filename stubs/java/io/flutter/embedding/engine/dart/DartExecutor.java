// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor: no Dart VM runs. It joins
// two in-process messengers, the platform's (getBinaryMessenger) and the Dart side's (getDartSide),
// which the host of the app (a test or the start) uses to play the Dart app.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor {
    private final Map<String, BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final BinaryMessenger dartSide = new Side(dartHandlers, platformHandlers);
    private final BinaryMessenger platformSide = new Side(platformHandlers, dartHandlers);

    public BinaryMessenger getBinaryMessenger() {
        return platformSide;
    }

    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    private static final class Side implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> own;
        private final Map<String, BinaryMessageHandler> other;

        Side(Map<String, BinaryMessageHandler> own, Map<String, BinaryMessageHandler> other) {
            this.own = own;
            this.other = other;
        }

        @Override
        public void send(String channel, Object message, BinaryReply callback) {
            BinaryMessageHandler handler = other.get(channel);
            if (handler != null) {
                handler.onMessage(message, callback == null ? reply -> { } : callback);
            } else if (callback != null) {
                callback.reply(null); // nobody listens: answered as not implemented
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) own.remove(channel);
            else own.put(channel, handler);
        }
    }
}
