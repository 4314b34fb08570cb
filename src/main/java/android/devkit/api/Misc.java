/*
 * Gives Java code on/off switches for the printer, scanner, ID card, UHF, fingerprint and
 * smartcard functions by calling native functions in the DevKitApi library. Each boolean wrapper
 * turns true into 1 and false into 0, then calls its private native function. The class holds no
 * state of its own, so the calls can be made in any order.
 */
package android.devkit.api;

public class Misc {
    static {
        // Runs once when the class is first used, before any native call; if the library can't be
        // loaded, UnsatisfiedLinkError is thrown and none of the methods can run.
        System.loadLibrary("DevKitApi");
    }

    /**
     * Unlike the switches below, this and nativeReadMode are public, so callers pass raw ints and
     * get the native int result directly.
     */
    native public static int nativeUsbMode(int mode);
    native public static int nativeReadMode();
    native private static int nativePrinterEnable(int enable);
    native private static int nativeScanRts(int enable);
    native private static int nativeScanTrig(int enable);
    native private static int nativeScanEnable(int enable);
    native private static int nativeIDCardEnable(int enable);
    native private static int nativeUhfEnable(int enable);
    native private static int nativeFingerEnable(int enable);
    native private static int nativeSmartcardEnable(int enable);

    /**
     * The native int result is dropped, so a caller can't tell whether the switch took effect.
     */
    public static void printerEnable(boolean enable) {
        if (enable)
            nativePrinterEnable(1);
        else
            nativePrinterEnable(0);
    }

    public static void scanRts(boolean enable) {
        if (enable)
            nativeScanRts(1);
        else
            nativeScanRts(0);
    }

    public static void scanTrig(boolean enable) {
        if (enable)
            nativeScanTrig(1);
        else
            nativeScanTrig(0);
    }

    public static void scanEnable(boolean enable) {
        if (enable)
            nativeScanEnable(1);
        else
            nativeScanEnable(0);
    }

    public static void idcardEnable(boolean enable) {
        if (enable)
            nativeIDCardEnable(1);
        else
            nativeIDCardEnable(0);
    }

    public static void uhfEnable(boolean enable) {
        if (enable)
            nativeUhfEnable(1);
        else
            nativeUhfEnable(0);
    }

    public static void smartcardEnable(boolean enable) {
        if (enable)
            nativeSmartcardEnable(1);
        else
            nativeSmartcardEnable(0);
    }

    /**
     * Works like the other switches: fingerEnable(true) calls nativeFingerEnable(1).
     */
    public static void fingerEnable(boolean enable) {
        if (enable)
            nativeFingerEnable(1);
        else
            nativeFingerEnable(0);
    }
}
