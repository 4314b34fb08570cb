/*
 * Switches SyroLiaUHFpower on and opens the reader in connect, and undoes both in disconnect,
 * which first ends any inventory so that no round runs on a closed reader. The connected flag
 * gates the read-power calls: while it is false, setting answers false and reading answers -1. An
 * inventory loops reader rounds on one background thread, with a ROUND_PAUSE_MS pause between
 * rounds, and each run starts with an empty seen set, so a new run reports its tags again.
 * inventoryThread marks a running inventory; stopInventory interrupts and joins it, so that thread
 * has ended before the field is cleared and a new run may start.
 */
package com.example.tri_express.hardware

import com.syrolia.SyroLiaUHFpower
import rfid.lib.client.UHFReader
import kotlin.concurrent.thread

/**
 * Drives the UHF reader. [callback] sends a method call toward Dart and may be called from the
 * inventory thread.
 */
class UHFManager(private val callback: (String, Any?) -> Unit) {
    private val reader = UHFReader()
    private var connected = false
    private var inventoryThread: Thread? = null

    fun connect() {
        SyroLiaUHFpower.power(true)
        connected = reader.open()
    }

    fun disconnect() {
        stopInventory()
        reader.close()
        connected = false
        SyroLiaUHFpower.power(false)
    }

    fun setReadPower(readPower: Int): Boolean = connected && reader.setReadPower(readPower)

    fun getReadPower(): Int = if (connected) reader.readPower else -1

    /**
     * Starts an inventory on its own thread, unless not connected or one already runs. Each EPC
     * read is sent once per run as onTagRead; [onKeyDownChanged] hears true at the start and false
     * at the end.
     */
    fun startInventory(onKeyDownChanged: (Boolean) -> Unit = {}): Boolean {
        if (!connected || inventoryThread != null) return false
        onKeyDownChanged(true)
        inventoryThread = thread(name = "uhf-inventory") {
            val seen = HashSet<String>()
            try {
                while (!Thread.currentThread().isInterrupted) {
                    for (epc in reader.inventoryRound()) {
                        if (seen.add(epc)) callback("onTagRead", epc)
                    }
                    Thread.sleep(ROUND_PAUSE_MS)
                }
            } catch (e: InterruptedException) {
                // stopInventory ends the run.
            } finally {
                onKeyDownChanged(false)
            }
        }
        return true
    }

    /** Ends the running inventory and waits for its thread; false when none was running. */
    fun stopInventory(): Boolean {
        val running = inventoryThread ?: return false
        running.interrupt()
        running.join()
        inventoryThread = null
        return true
    }

    private companion object {
        const val ROUND_PAUSE_MS = 50L
    }
}
