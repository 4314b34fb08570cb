/*
 * Switches a UHF module's power by writing one byte, chosen by the boolean flag, to a sysfs
 * control file.
 */
package com.syrolia;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SyroLiaUHFpower {

    public final static byte[] POWER_ON = {49};

    public final static byte[] POWER_OFF = {48};

    public static void power(boolean on) {
        Log.e("scan", "SyroLiaUHFpower: " + on);
        try {
            byte[] b = POWER_OFF;
            if (on) {
                b = POWER_ON;
            }

            // try-with-resources closes the stream even when the write fails; a missing file or
            // write error is only logged, so callers get no failure signal.
            try (FileOutputStream powerCtrl = new FileOutputStream("/sys/class/bj_dev/func/uhf_en")) {
                powerCtrl.write(b);
            }

        } catch (FileNotFoundException e) {
            Log.d("scan", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
