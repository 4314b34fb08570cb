/*
 * Turns reader hardware power rails on and off by running shell echo commands through
 * CommunicateShell.postShellComm against /proc and sysfs nodes. Each board variant (ST907,
 * ST907ver2, ST917, ST917_V2) has its own on/off pair naming different nodes and values, and the
 * generic pair covers a third set. Every method is static and shares no state. Each ends or
 * interleaves with a short sleep. An IOException from any command aborts the rest of that method's
 * commands and is only printed. An interrupted sleep is printed and the sequence carries on.
 */
package rfid.lib.client;

import java.io.IOException;

public class Power {

    /**
     * Enables usb_dc_en, then vbat_en, then gpio127_ctl, pausing 10 ms between writes so each node
     * is set before the next one is written.
     */
    public static void on() {
        try {

            CommunicateShell.postShellComm("echo on >/proc/usb_dc_en");

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }


            // Reached only if the usb_dc_en command did not throw, because all three commands
            // share the outer try.
            CommunicateShell.postShellComm("echo on >/proc/vbat_en");

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            CommunicateShell.postShellComm("echo on >/proc/gpio127_ctl");

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Turns gpio127_ctl off first, then usb_dc_en, then vbat_en, so the last node enabled by on()
     * is the first one disabled here.
     */
    public static void off() {
        try {

            CommunicateShell.postShellComm("echo off >/proc/gpio127_ctl");

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            CommunicateShell.postShellComm("echo off >/proc/usb_dc_en");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            CommunicateShell.postShellComm("echo off >/proc/vbat_en");

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Enables uart3_3v3_en and usb_dc_en together, then waits 500 ms before returning so callers
     * start after the pause.
     */
    public static void on_ST907() {
        try {
            CommunicateShell.postShellComm("echo on > /proc/uart3_3v3_en");
            CommunicateShell.postShellComm("echo on > /proc/usb_dc_en");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears only usb_dc_en; uart3_3v3_en and any power_status setting from the matching on
     * methods stay as they were.
     */
    public static void off_ST907_5v() {
        try {
            CommunicateShell.postShellComm("echo off> /proc/usb_dc_en");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as on_ST907 but first writes on to the scan_se955 power_status node; the three writes
     * run back to back and the 500 ms wait follows them.
     */
    public static void on_ST907_5v() {
        try {
            CommunicateShell.postShellComm("echo on > /sys/devices/platform/scan_se955/power_status");
            CommunicateShell.postShellComm("echo on > /proc/uart3_3v3_en");
            CommunicateShell.postShellComm("echo on > /proc/usb_dc_en");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses vbat_en in place of usb_dc_en, with the same power_status and uart3_3v3_en writes and
     * 500 ms wait as on_ST907_5v.
     */
    public static void on_ST907_4P2v() {
        try {
            CommunicateShell.postShellComm("echo on > /sys/devices/platform/scan_se955/power_status");
            CommunicateShell.postShellComm("echo on > /proc/uart3_3v3_en");
            CommunicateShell.postShellComm("echo on >/proc/vbat_en");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only vbat_en, then waits 100 ms.
     */
    public static void off_ST907_4P2v() {
        try {
            CommunicateShell.postShellComm("echo off >/proc/vbat_en");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes 0 to the xt_dc_in_en node, while on_ST907ver2_5v writes 1 to the same node; both wait
     * 100 ms afterwards.
     */
    public static void off_ST907ver2_5v() {
        try {
            CommunicateShell.postShellComm("echo 0 > /sys/devices/soc.0/xt_dev.68/xt_dc_in_en");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void on_ST907ver2_5v() {
        try {
            CommunicateShell.postShellComm("echo 1 > /sys/devices/soc.0/xt_dev.68/xt_dc_in_en");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes 1 to five nodes in turn, the debugfs bb_5v_on node first and then four bb_ctrl nodes,
     * and waits 100 ms only after the last write.
     */
    public static void on_ST917() {
        try {
            CommunicateShell.postShellComm("echo 1 > /d/debug_control/bb_5v_on");
            CommunicateShell.postShellComm("echo 1 > /sys/bb_ctrl/bb_ctrl_on");


            CommunicateShell.postShellComm("echo 1 > /sys/bb_ctrl/gpio_bb2");
            CommunicateShell.postShellComm("echo 1 > /sys/bb_ctrl/gpio_bb3");
            CommunicateShell.postShellComm("echo 1 > /sys/bb_ctrl/switch_vbat");

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes 0 to the same five nodes, in the same order that on_ST917 sets them.
     */
    public static void off_ST917() {
        try {
            CommunicateShell.postShellComm("echo 0 > /d/debug_control/bb_5v_on");
            CommunicateShell.postShellComm("echo 0 > /sys/bb_ctrl/bb_ctrl_on");


            CommunicateShell.postShellComm("echo 0 > /sys/bb_ctrl/gpio_bb2");
            CommunicateShell.postShellComm("echo 0 > /sys/bb_ctrl/gpio_bb3");
            CommunicateShell.postShellComm("echo 0 > /sys/bb_ctrl/switch_vbat");

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets cgp_on, cgp_switch_vbat and cgp_vbus_5v to 1 but cgp_uart_switch to 0, then waits 100
     * ms.
     */
    public static void on_ST917_V2() {
        try {
            CommunicateShell.postShellComm("echo 1 > /sys/cgp_ctrl/cgp_on");
            CommunicateShell.postShellComm("echo 1 > /sys/cgp_ctrl/cgp_switch_vbat");
            CommunicateShell.postShellComm("echo 0 > /sys/cgp_ctrl/cgp_uart_switch");
            CommunicateShell.postShellComm("echo 1 > /sys/cgp_ctrl/cgp_vbus_5v");


            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the three nodes that on_ST917_V2 set to 1, in reverse order; cgp_uart_switch is not
     * written here.
     */
    public static void off_ST917_V2() {
        try {
            CommunicateShell.postShellComm("echo 0 > /sys/cgp_ctrl/cgp_vbus_5v");
            CommunicateShell.postShellComm("echo 0 > /sys/cgp_ctrl/cgp_switch_vbat");
            CommunicateShell.postShellComm("echo 0 > /sys/cgp_ctrl/cgp_on");

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
