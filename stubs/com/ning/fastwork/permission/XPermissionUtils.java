// Stand-in for the com.ning.fastwork library (not served): asks Android for runtime permissions and reports to a listener.
package com.ning.fastwork.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Granted at once when all permissions are held already; otherwise Activity.requestPermissions, and the activity
 * forwards its onRequestPermissionsResult here (BaseActivity does).
 */
public class XPermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    private static class Pending {
        final WeakReference<Activity> activity;
        final OnPermissionListener listener;

        Pending(Activity activity, OnPermissionListener listener) {
            this.activity = new WeakReference<>(activity);
            this.listener = listener;
        }
    }

    private static final Map<Integer, Pending> PENDING = new HashMap<>();

    public static void requestPermissions(Context context, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        if (!(context instanceof Activity)) {
            listener.onPermissionDenied(missing.toArray(new String[0]), false);
            return;
        }
        Activity activity = (Activity) context;
        PENDING.put(requestCode, new Pending(activity, listener));
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Pending pending = PENDING.remove(requestCode);
        if (pending == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length > 0 && denied.isEmpty()) {
            pending.listener.onPermissionGranted();
            return;
        }
        // denied with "don't ask again": Android no longer offers a rationale for it
        boolean alwaysDenied = false;
        Activity activity = pending.activity.get();
        if (activity != null) {
            for (String permission : denied) {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    alwaysDenied = true;
                }
            }
        }
        pending.listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
    }
}
