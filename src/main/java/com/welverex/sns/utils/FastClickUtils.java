/*
 * Reports whether this call came less than one second after the previous call, using one static
 * timestamp shared by all callers.
 */
package com.welverex.sns.utils;

public class FastClickUtils {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime < 1000L;
        // The timestamp is updated even when true is returned, so a steady run of quick clicks
        // keeps returning true.
        lastClickTime = time;
        return flag;
    }

}
