// Stand-in for the UHF reader module, a device: no radio runs. Whoever plays the radio field (a
// test, the start) puts tags in it with setField; an inventory round of an open reader answers the
// EPCs of the tags in the field at that moment.
package rfid.lib.client;

import java.util.Collection;
import java.util.List;

public class UHFReader {
    private static volatile List<String> field = List.of();

    private volatile boolean open;
    private int readPower;

    /** The tags now in the radio field, by EPC; an empty collection empties it. */
    public static void setField(Collection<String> epcs) {
        field = List.copyOf(epcs);
    }

    public boolean open() {
        open = true;
        return true;
    }

    public void close() {
        open = false;
    }

    public boolean setReadPower(int readPower) {
        this.readPower = readPower;
        return true;
    }

    public int getReadPower() {
        return readPower;
    }

    public List<String> inventoryRound() {
        return open ? field : List.of();
    }
}
