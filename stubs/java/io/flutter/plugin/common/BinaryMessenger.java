// Stand-in for the Flutter engine's BinaryMessenger: no Dart runs. It keeps each channel's handler,
// so that whoever plays the Dart side (a test, the start) can send it calls, and it keeps each call
// sent toward Dart, in order, for that side to read.
package io.flutter.plugin.common;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<MethodCall> sentToDart = new ArrayList<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** A call from the Dart side; a handler that throws answers with an error, as the engine does. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            // Details are null in this stub, whereas Flutter's MethodChannel sends the exception's
            // stack trace as details.
            result.error("error", e.getMessage(), null);
        }
    }

    void sendToDart(MethodCall call) {
        // The engine takes channel calls on the platform (main) thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Channel call off the main thread: " + Thread.currentThread().getName());
        }
        sentToDart.add(call);
    }
}
