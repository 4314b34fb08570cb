/*
 * The command sleeps before writing, so the file holds its line on return only if postShellComm
 * waited for the shell.
 */
package rfid.lib.client

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class CommunicateShellTest {
    @Test
    fun postShellCommRunsItsLineInAShellAndWaitsForIt() {
        val node = File.createTempFile("node", null)
        node.deleteOnExit()
        CommunicateShell.postShellComm("sleep 0.2; echo on >${node.path}")
        assertEquals("on\n", node.readText())
    }
}
