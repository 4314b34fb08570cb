/*
 * Each input line is split on whitespace and handled as a key event, a field change, a lifecycle
 * step or a channel call whose answer is printed. Then the main looper is idled and the calls sent
 * toward Dart since the previous line are printed. shown counts the sentToDart entries already
 * printed, so each one appears once. At the end of input the activity is paused and destroyed.
 */
package com.example.tri_express

import android.os.Looper
import android.view.KeyEvent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rfid.lib.client.UHFReader

/**
 * The start (mvn -q test-compile exec:java): launches MainActivity under Robolectric and reads
 * lines from standard input, playing the Dart side, the hardware keys and the reader's radio field.
 */
@RunWith(RobolectricTestRunner::class)
class TriExpressConsole {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val messenger = controller.get().flutterEngine.dartExecutor.binaryMessenger

    @Test
    fun run() {
        var shown = 0
        System.`in`.bufferedReader().forEachLine { line ->
            if (!handle(line.trim().split(Regex("\\s+")))) println(USAGE)
            // Gives a started inventory a round before the main thread's posts are run.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            for (call in messenger.sentToDart.drop(shown)) println("to Dart: ${call.method} ${call.arguments}")
            shown = messenger.sentToDart.size
        }
        controller.pause().destroy()
    }

    private fun handle(words: List<String>): Boolean {
        when (words[0]) {
            "keydown", "keyup" -> {
                // A missing or non-numeric code prints the usage and sends no key event.
                val keyCode = words.getOrNull(1)?.toIntOrNull() ?: return false
                val action = if (words[0] == "keydown") KeyEvent.ACTION_DOWN else KeyEvent.ACTION_UP
                controller.get().dispatchKeyEvent(KeyEvent(action, keyCode))
            }
            "field" -> UHFReader.setField(words.drop(1))
            "pause" -> controller.pause()
            "resume" -> controller.resume()
            "" -> return false
            else -> {
                // With limit 2, any later = stays in the value, so a=b=c names a with the value
                // b=c; a word with no = prints the usage instead.
                val pairs = words.drop(1).map { it.split("=", limit = 2) }
                if (pairs.any { it.size != 2 }) return false
                // readPower=27 arrives as the Int 27 and readPower=x as the String x; a repeated
                // name keeps its last value.
                val arguments = pairs.associate { (name, value) -> name to (value.toIntOrNull() ?: value) }
                // With no pairs, the call carries null arguments rather than an empty map.
                messenger.send("com.example.tri_express/channel", MethodCall(words[0], arguments.ifEmpty { null }),
                        object : MethodChannel.Result {
                            override fun success(result: Any?) = println(result)
                            override fun error(code: String, message: String?, details: Any?) =
                                    println("error $code: $message")
                            override fun notImplemented() = println("notImplemented")
                        })
            }
        }
        return true
    }

    private companion object {
        const val USAGE = "usage: METHOD [name=value ...] | keydown CODE | keyup CODE | field [EPC ...] | pause | resume"
    }
}
