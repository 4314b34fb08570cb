/*
 * Runs a command line through sh, sharing this process's standard streams, and blocks until it
 * exits; its exit status is dropped.
 */
package rfid.lib.client;

import java.io.IOException;
import java.io.InterruptedIOException;

public class CommunicateShell {

    /**
     * Runs the command line in a shell started as sh and returns once that shell has finished.
     */
    public static void postShellComm(String command) throws IOException {
        Process shell = new ProcessBuilder("sh", "-c", command).inheritIO().start();
        try {
            shell.waitFor();
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag; setting it again keeps the
            // interrupt visible to callers.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(e.toString());
        }
    }
}
