/*
 * Writes to Android's log under the single tag "PaySdk". log and debug both write at debug level,
 * and the Throwable overloads write at error level with the stack trace.
 */
package app.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "PaySdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }
}
