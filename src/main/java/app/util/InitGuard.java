/*
 * Throttles initialization with a timestamp kept in preferences: check turns true once the
 * interval has passed since the last record call.
 */
package app.util;

import android.content.Context;

import pay.util.AppPrefs;

/**
 * 初始化间隔: 上次初始化成功后, 间隔到了才能再次初始化
 */
public class InitGuard {
    /**
     * 24 hours in milliseconds, 86,400,000.
     */
    private static final long INTERVAL = 24 * 60 * 60 * 1000L;

    public static boolean check(Context context) {
        return check(context, INTERVAL);
    }

    public static boolean check(Context context, long interval) {
        // If the device clock is set earlier than the stored time, the difference is negative and
        // check returns false.
        return System.currentTimeMillis() - AppPrefs.getInitialStepLong(context) >= interval;
    }

    public static void record(Context context) {
        AppPrefs.setInitialStepLong(context, System.currentTimeMillis());
    }

    public static void recordDebug(Context context) {
        record(context);
        Logger.debug("InitGuard : " + AppPrefs.getInitialStepLong(context));
    }
}
