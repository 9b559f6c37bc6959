// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter engine is not served
// by any registry reached here). Messages are passed in-process as objects, not encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message to the other side (platform to Dart, or Dart to platform). */
    void send(String channel, Object message, BinaryReply callback);

    /** Receives this side's messages on the channel; null removes the handler. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
