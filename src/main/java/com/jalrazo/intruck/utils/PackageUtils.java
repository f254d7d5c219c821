package com.jalrazo.intruck.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Helpers for the app's own package information.
 */
public class PackageUtils {
    private static final String TAG = PackageUtils.class.getSimpleName();

    /**
     * The versionName of the manifest, or null when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to Read the App Version", e);
            return null;
        }
    }
}
