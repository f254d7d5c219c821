package com.jalrazo.intruck.events;

/**
 * Posted when calls were added, changed or removed.
 */
public class CallChangeEvent {
    public final String message;

    public CallChangeEvent(String message) {
        this.message = message;
    }
}
