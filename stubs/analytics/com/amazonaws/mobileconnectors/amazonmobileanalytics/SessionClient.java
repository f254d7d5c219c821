/*
 * Stand-in for the analytics SDK's session client: only logs the session changes.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

public class SessionClient {
    private static final String TAG = "Analytics";

    public void pauseSession() {
        Log.i(TAG, "Session paused");
    }

    public void resumeSession() {
        Log.i(TAG, "Session resumed");
    }
}
