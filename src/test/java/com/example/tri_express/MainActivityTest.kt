/*
 * Drives MainActivity under Robolectric through the stub Flutter classes, with key and press
 * playing the hardware keys and UHFReader.setField playing the radio field. Each test gets a fresh
 * activity taken through setup, which resumes it. tearDown also empties the field, which is static
 * and would otherwise carry into the next test. The tests use forceStopInventory as a probe: true
 * means a run was going and has now ended. Tags reach the test through sentToDart, which the stub
 * fills only on the main thread, so the waits keep idling the main looper.
 */
package com.example.tri_express

import android.os.Looper
import android.view.KeyEvent
import com.example.tri_express.hardware.UHFManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import rfid.lib.client.UHFReader

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val messenger = controller.get().flutterEngine.dartExecutor.binaryMessenger

    @After
    fun tearDown() {
        controller.pause().destroy()
        UHFReader.setField(emptyList())
    }

    /** Plays the Dart side: sends one call on the app's channel and returns its answer. */
    private fun call(method: String, arguments: Any? = null): Any? {
        // The stub messenger runs the handler on this thread, so a reply given during send is
        // already in answer when send returns; "no answer" is left only when no reply came.
        var answer: Any? = "no answer"
        messenger.send("com.example.tri_express/channel", MethodCall(method, arguments),
                object : MethodChannel.Result {
                    override fun success(result: Any?) { answer = result }
                    override fun error(code: String, message: String?, details: Any?) { answer = "error" }
                    override fun notImplemented() { answer = "notImplemented" }
                })
        return answer
    }

    private fun key(action: Int, keyCode: Int, repeat: Int = 0) =
            controller.get().dispatchKeyEvent(KeyEvent(0, 0, action, keyCode, repeat))

    private fun press(keyCode: Int) {
        key(KeyEvent.ACTION_DOWN, keyCode)
        key(KeyEvent.ACTION_UP, keyCode)
    }

    private fun tagsSentToDart() =
            messenger.sentToDart.filter { it.method == "onTagRead" }.map { it.arguments as String }

    /** Runs the main thread's posts until [done] holds, for at most five seconds. */
    private fun awaitMainThread(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Sleeping lets the inventory thread run rounds, and idle then runs whatever is queued
            // on the main looper, which is where tags reach sentToDart.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun startOpensTheChannelWithItsHandler() {
        assertEquals("com.example.tri_express", controller.get().packageName)
        assertEquals(true, call("inScannablePage"))
        assertEquals(false, call("notInScannablePage"))
    }

    @Test
    fun resumeConnectsAndPauseDisconnects() {
        // A run can start because setup resumed the activity and connected it; after the pause, no
        // run is left to stop and the power calls are refused.
        assertEquals(true, call("handleInventoryButton"))
        controller.pause()
        assertEquals(false, call("forceStopInventory"))
        assertEquals(false, call("setAntennaReadPowerLevel", mapOf("readPower" to 20)))
        assertEquals(-1, call("getAntennaPowerLevel"))
        // The power switch is read from log lines under the scan tag: on from setup's resume, then
        // off from the pause.
        assertEquals(listOf("SyroLiaUHFpower: true", "SyroLiaUHFpower: false"),
                ShadowLog.getLogsForTag("scan").map { it.msg }.filter { it.startsWith("SyroLia") })
        controller.resume()
        assertEquals(true, call("setAntennaReadPowerLevel", mapOf("readPower" to 20)))
    }

    @Test
    fun readPowerIsSetAndRead() {
        assertEquals(true, call("setAntennaReadPowerLevel", mapOf("readPower" to 27)))
        assertEquals(27, call("getAntennaPowerLevel"))
        // A String where an Int is wanted answers error rather than false, so a bad argument is
        // told apart from a refused power change.
        assertEquals("error", call("setAntennaReadPowerLevel", mapOf("readPower" to "27")))
    }

    @Test
    fun triggerKeysStartInventoryOnlyInAScannablePage() {
        press(292)
        assertEquals(false, call("forceStopInventory"))
        call("inScannablePage")
        press(292)
        assertEquals(true, call("forceStopInventory"))
        press(131)
        assertEquals(true, call("forceStopInventory"))
        call("notInScannablePage")
        press(131)
        assertEquals(false, call("forceStopInventory"))
    }

    @Test
    fun heldTriggerKeyStartsOneInventoryUntilItsKeyUp() {
        call("inScannablePage")
        key(KeyEvent.ACTION_DOWN, 292)
        assertEquals(true, call("forceStopInventory"))
        // A repeat down of the still-held key starts nothing, even though the first run was
        // stopped; only a fresh down after the up does.
        key(KeyEvent.ACTION_DOWN, 292, repeat = 1)
        assertEquals(false, call("forceStopInventory"))
        key(KeyEvent.ACTION_UP, 292)
        key(KeyEvent.ACTION_DOWN, 292)
        assertEquals(true, call("forceStopInventory"))
        // A key-up after the page is left still ends the press.
        call("notInScannablePage")
        key(KeyEvent.ACTION_UP, 292)
        call("inScannablePage")
        // Had that up been ignored, the key would still count as held and this down would start
        // nothing.
        key(KeyEvent.ACTION_DOWN, 292)
        assertEquals(true, call("forceStopInventory"))
    }

    @Test
    fun inventoryButtonStartsOneRunAndKeepsTheKeyStateInStep() {
        call("inScannablePage")
        assertEquals(true, call("handleInventoryButton"))
        assertEquals(false, call("handleInventoryButton"))
        assertEquals(true, call("forceStopInventory"))
        assertEquals(false, call("forceStopInventory"))
        // The run's end set the key state back, so the trigger starts the next run.
        press(292)
        assertEquals(true, call("forceStopInventory"))
    }

    @Test
    fun eachTagReachesDartOncePerRunOnTheMainThread() {
        UHFReader.setField(listOf("E2003412", "E2003413"))
        call("handleInventoryButton")
        awaitMainThread { tagsSentToDart().size >= 2 }
        // E2003413 was already reported in this run, so only E2003414 is new, which makes three.
        UHFReader.setField(listOf("E2003413", "E2003414"))
        awaitMainThread { tagsSentToDart().size >= 3 }
        call("forceStopInventory")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("E2003412", "E2003413", "E2003414"), tagsSentToDart())

        // The new run starts with an empty seen set, so both tags still in the field are sent
        // again.
        call("handleInventoryButton")
        awaitMainThread { tagsSentToDart().size >= 5 }
        call("forceStopInventory")
        assertEquals(listOf("E2003413", "E2003414"), tagsSentToDart().drop(3).sorted())
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call("startScanning"))
    }

    @Test
    fun inventoryLambdaHearsTrueThenFalse() {
        val heard = mutableListOf<Boolean>()
        val manager = UHFManager { _, _ -> }
        assertEquals(false, manager.startInventory { heard += it })
        manager.connect()
        assertTrue(manager.startInventory { heard += it })
        assertTrue(manager.stopInventory())
        // False is already in the list without any wait because stopInventory joins the thread,
        // and that thread's finally calls the lambda.
        assertEquals(listOf(true, false), heard)
        manager.disconnect()
    }
}
