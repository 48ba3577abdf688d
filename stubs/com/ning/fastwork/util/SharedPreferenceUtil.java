// Stand-in for the com.ning.fastwork library (not served): string preferences kept in one SharedPreferences file.
package com.ning.fastwork.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes through the given context, as Android does: a null context, or an activity still being
 * constructed (no base context yet), throws. A key never written reads as "".
 */
public class SharedPreferenceUtil {

    private static final String NAME = "fastwork";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void removeALLData(Context context) {
        preferences(context).edit().clear().apply();
    }
}
