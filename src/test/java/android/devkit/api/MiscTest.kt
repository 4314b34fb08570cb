/*
 * Shadows Misc.nativeUhfEnable so that each argument is recorded and 0 is returned without
 * reaching the device, then checks that uhfEnable hands over 1 for true and 0 for false.
 */
package android.devkit.api

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MiscTest.ShadowMisc::class])
class MiscTest {
    /** Records what a wrapper hands to the device's native library. */
    @Implements(Misc::class)
    class ShadowMisc {
        companion object {
            /**
             * The list is never cleared, so the exact-list check needs no other uhfEnable call to
             * have run first.
             */
            val handed = mutableListOf<Int>()

            @JvmStatic
            @Implementation
            fun nativeUhfEnable(enable: Int): Int {
                handed += enable
                return 0
            }
        }
    }

    @Test
    fun wrappersHandOneForTrueAndZeroForFalse() {
        Misc.uhfEnable(true)
        Misc.uhfEnable(false)
        assertEquals(listOf(1, 0), ShadowMisc.handed)
    }
}
