/*
 * Keeps one static counter that goes up in onActivityStarted and down in onActivityStopped, so it
 * equals the number of started activities once registered as lifecycle callbacks. The other
 * callbacks do nothing.
 */
package com.jalrazo.intruck.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so the app can tell whether it is in the foreground.
 */
public class AppState implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so it outlives any single activity; AppTestBase resets it to 0 by reflection before
     * each test.
     */
    private static int activityCount = 0;

    public static boolean isApplicationInForeground() {
        // For example, with one started activity this gives 1 and true; after that activity stops,
        // it gives 0 and false.
        return activityCount > 0;
    }

    public static int getActivityCount() {
        return activityCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
