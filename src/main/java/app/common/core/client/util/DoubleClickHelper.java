/*
 * Reports whether this press came within 1.5 seconds of the previous one, using one static
 * timestamp shared by every caller.
 */
package app.common.core.client.util;

import android.os.SystemClock;

/**
 *    desc   : 双击判断（如再按一次退出）
 */
public final class DoubleClickHelper {

    /** 两次点击的最大间隔 */
    private static final long INTERVAL = 1500;

    private static long sLastClickTime;

    private DoubleClickHelper() {}

    /** 距上次调用不超过 1.5 秒时为双击 */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubleClick = sLastClickTime != 0 && now - sLastClickTime < INTERVAL;
        // Resetting to 0 after a hit makes the next press a first press again: presses at 0, 1000
        // and 1200 ms give false, true, false.
        sLastClickTime = doubleClick ? 0 : now;
        return doubleClick;
    }
}
