/*
 * Gathers device values for initialization: a persisted random terminal key, ANDROID_ID, a stored
 * IMSI, build fields, screen size and a new-user flag read from preferences.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

import pay.util.AppPrefs;

/**
 * 初始化参数
 */
public class DeviceInfo {

    public static String getTermKey(Context context) {
        String termKey = AppPrefs.getTermKey(context);
        // The first call makes a 32-character hex key from a UUID with its hyphens removed and
        // stores it, so later calls return the same key until preferences are cleared.
        if (NetUtils.isEmpty(termKey)) {
            termKey = UUID.randomUUID().toString().replace("-", "");
            AppPrefs.setTermKey(context, termKey);
        }
        return termKey;
    }

    public static String getMark(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImsi(Context context) {
        return AppPrefs.getImsi(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystem() {
        return Build.VERSION.RELEASE;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 display gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static boolean isNewUser(Context context) {
        // True whenever the stored flag is non-empty, whatever its text.
        return !NetUtils.isEmpty(AppPrefs.getIsNewUser(context));
    }
}
