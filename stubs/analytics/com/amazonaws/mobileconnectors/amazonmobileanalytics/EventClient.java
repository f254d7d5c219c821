/*
 * Stand-in for the analytics SDK's event client: records events and logs them on submit.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private static final String TAG = "Analytics";

    private final List<AnalyticsEvent> recordedEvents = new ArrayList<>();

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        recordedEvents.add(event);
    }

    /**
     * Logs every recorded event once and forgets it.
     */
    public synchronized void submitEvents() {
        for (AnalyticsEvent event : recordedEvents) {
            Log.i(TAG, "Submitted " + event);
        }
        recordedEvents.clear();
    }
}
