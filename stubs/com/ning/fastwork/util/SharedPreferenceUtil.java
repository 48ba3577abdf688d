// Stand-in for the com.ning.fastwork library (not served): string preferences kept in one SharedPreferences file.
package com.ning.fastwork.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * The SharedPreferences opened first is kept in a static field, because some fields read it while their activity
 * or fragment is still being constructed (no usable context yet). A key never written reads as "".
 */
public class SharedPreferenceUtil {

    private static final String NAME = "fastwork";

    private static SharedPreferences sharedPreferences;
    private static Context openedWith;

    private static SharedPreferences preferences(Context context) {
        Context application = applicationOf(context);
        // a new Application (a new process, or a new test) opens its own file; otherwise keep the one opened first
        if (sharedPreferences == null || (application != null && application != openedWith)) {
            Context usable = application != null ? application : attached(context);
            if (usable != null) {
                sharedPreferences = usable.getSharedPreferences(NAME, Context.MODE_PRIVATE);
                openedWith = application;
            }
        }
        return sharedPreferences;
    }

    /** The context, or null while it is a wrapper (an activity being constructed) with no base context yet. */
    private static Context attached(Context context) {
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null) {
            return null;
        }
        return context;
    }

    private static Context applicationOf(Context context) {
        Context usable = attached(context);
        return usable == null ? null : usable.getApplicationContext();
    }

    public static String getSharedStringData(Context context, String key) {
        SharedPreferences sp = preferences(context);
        if (sp == null) {
            return "";
        }
        return sp.getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        SharedPreferences sp = preferences(context);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static void removeALLData(Context context) {
        SharedPreferences sp = preferences(context);
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }
}
