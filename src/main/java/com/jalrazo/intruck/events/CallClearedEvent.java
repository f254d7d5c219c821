package com.jalrazo.intruck.events;

/**
 * Posted when the server accepted the clearing of a call.
 */
public class CallClearedEvent {
    public final String message;

    public CallClearedEvent(String message) {
        this.message = message;
    }
}
