package com.jalrazo.intruck.events;

/**
 * Posted for every location fix: true while the truck moves faster than the lock threshold.
 */
public class SafeDrivingEvent {
    public final boolean lock;

    public SafeDrivingEvent(boolean lock) {
        this.lock = lock;
    }
}
