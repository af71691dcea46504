/*
 * Wraps reads and writes for one app-wide preferences file, giving each getter a fixed default and
 * committing every write straight away.
 */
package com.syvitix.nameart.share;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * These key constants must match the stored keys character for character, since a misspelt key
     * just reads as missing and returns the default.
     */
    public static String appOpenCountKey = "COUNT_EVENT_FOR_APP_OPEN";
    /**
     * AlarmReceiver opens the same file by name, so both classes see the same keys.
     */
    private static String prefsName = "name_on_cake_shared_prefs";
    public static String rateDialogKey = "IS_NEED_TO_SHOW_RATE_DIALOG";
    public static String screenWidthKey = "screen_width";
    public static String screenHeightKey = "screen_hight";


    /**
     * A missing key reads as false; use contains to tell a stored false from no value.
     */
    public static boolean checkBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean checkBooleanDefault(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    /**
     * A missing key reads as 0, and getString likewise returns "" for one.
     */
    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }


    public static String getStringDefault(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }


    /**
     * commit writes to disk before returning, so these setters block the calling thread until the
     * write is done.
     */
    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }


    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

}
