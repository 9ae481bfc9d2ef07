/*
 * Stores and reads per-app values in SharedPrefs under fixed keys. Each getter returns a default
 * when nothing is stored, which is an empty string for text values.
 */
package pay.util;

import android.content.Context;

import java.util.UUID;

import app.util.SharedPrefs;

public class AppPrefs {
    public static void setAppKey(Context context, String key) {
        SharedPrefs.put(context, "pre_app_key", key);
    }

    public static String getAppKey(Context context) {
        return SharedPrefs.get(context, "pre_app_key", "");
    }

    public static void setAppId(Context context, String AppId) {
        SharedPrefs.put(context, "pre_app_id", AppId);
    }

    public static String getAppId(Context context) {
        return SharedPrefs.get(context, "pre_app_id", "");
    }

    public static void setTermKey(Context context, String key) {
        SharedPrefs.put(context, "pre_termkey", key);
    }

    public static String getTermKey(Context context) {
        return SharedPrefs.get(context, "pre_termkey", "");
    }

    public static void setImei(Context context, String key) {
        SharedPrefs.put(context, "pre_imei", key);
    }

    public static String getImei(Context context) {
        return SharedPrefs.get(context, "pre_imei", "");
    }

    public static void setImsi(Context context, String key) {
        SharedPrefs.put(context, "pre_imsi", key);
    }

    public static String getImsi(Context context) {
        return SharedPrefs.get(context, "pre_imsi", "");
    }

    /**
     * setInitialStep and setInitialStepLong write the same key, one as an int and one as a long.
     * getInitialStep defaults to 0 but getInitialStepLong defaults to 1, so the two disagree when
     * nothing is stored.
     */
    public static void setInitialStep(Context context, int step) {
        SharedPrefs.put(context, "pre_initial_step", step);
    }

    public static int getInitialStep(Context context) {
        return SharedPrefs.get(context, "pre_initial_step", 0);
    }

    public static void setInitialStepLong(Context context, long step) {
        SharedPrefs.put(context, "pre_initial_step", step);
    }

    public static long getInitialStepLong(Context context) {
        return SharedPrefs.get(context, "pre_initial_step", 1L);
    }

    /**
     * Stores a fresh random UUID. getIsNewUser then returns a non-empty string, and it returns an
     * empty one before any mark or after clearNewUser.
     */
    public static void markNewUser(Context context) {
        SharedPrefs.put(context, "pre_is_new_user", UUID.randomUUID().toString());
    }

    public static String getIsNewUser(Context context) {
        return SharedPrefs.get(context, "pre_is_new_user", "");
    }

    public static void clearNewUser(Context context) {
        SharedPrefs.remove(context, "pre_is_new_user");
    }
}
