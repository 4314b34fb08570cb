/*
 * Bridges a Flutter UI to a UHF reader through one method channel. configureFlutterEngine sets
 * both lateinit fields, so the key and lifecycle overrides depend on it having run first.
 * UHFManager events are sent to Dart, and Dart calls update the two flags that decide whether a
 * hardware key press starts an inventory. The reader is connected while the activity is resumed
 * and disconnected on pause.
 */
package com.example.tri_express

import android.view.KeyEvent
import com.example.tri_express.channel.UHFMethodCallHandler
import com.example.tri_express.hardware.UHFManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    private lateinit var uhfManager: UHFManager
    private lateinit var methodChannel: MethodChannel
    private var isInScannablePage = false
    private var isKeyDown = false

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        methodChannel = MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                "com.example.tri_express/channel"
        )
        uhfManager = UHFManager { method, args ->
            runOnUiThread { methodChannel.invokeMethod(method, args) }
        }
        methodChannel.setMethodCallHandler(
                UHFMethodCallHandler(
                        uhfManager = uhfManager,
                        onScannablePageChanged = { isInScannablePage = it },
                        onKeyDownChanged = { isKeyDown = it }
                )
        )
    }

    // Key codes 292 and 131 are the device's hardware scan trigger keys.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The isKeyDown check stops key auto-repeat from restarting inventory. Dart can also
        // change that flag through handleInventoryButton.
        if (!isKeyDown && isInScannablePage && (keyCode == 292 || keyCode == 131)) {
            isKeyDown = true
            uhfManager.startInventory()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The flag is cleared whether or not the page is still scannable, so a press that began on
        // a scannable page always ends.
        if (isKeyDown && (keyCode == 292 || keyCode == 131)) {
            isKeyDown = false
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        uhfManager.connect()
    }

    override fun onPause() {
        super.onPause()
        uhfManager.disconnect()
    }
}
