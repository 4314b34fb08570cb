/*
 * Routes Dart calls by method name either to UHFManager or to the activity's two flag callbacks.
 * Each recognised call replies through result, and unknown names get notImplemented.
 */
package com.example.tri_express.channel

import com.example.tri_express.hardware.UHFManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class UHFMethodCallHandler(
    private val uhfManager: UHFManager,
    private val onScannablePageChanged: (Boolean) -> Unit,
    private val onKeyDownChanged: (Boolean) -> Unit,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "setAntennaReadPowerLevel" -> {
                val args = call.arguments
                // If the arguments are not a map, no reply is sent.
                if (args is Map<*, *>) {
                    // A missing or non-Int readPower makes this cast throw.
                    val readPower = args["readPower"] as Int
                    result.success(uhfManager.setReadPower(readPower))
                }
            }
            "getAntennaPowerLevel" -> result.success(uhfManager.getReadPower())
            "inScannablePage" -> {
                onScannablePageChanged(true)
                result.success(true)
            }
            "notInScannablePage" -> {
                onScannablePageChanged(false)
                result.success(false)
            }
            "handleInventoryButton" ->
                    result.success(uhfManager.startInventory { onKeyDownChanged(it) })
            "forceStopInventory" -> result.success(uhfManager.stopInventory())
            else -> result.notImplemented()
        }
    }
}
