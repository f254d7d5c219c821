package com.jalrazo.intruck.events;

import android.location.Location;

/**
 * Posted for every location fix the location service receives.
 */
public class LocationChangedEvent {
    public final Location location;

    public LocationChangedEvent(Location location) {
        this.location = location;
    }
}
