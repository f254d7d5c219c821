package com.jalrazo.intruck.events;

/**
 * Posted when the session has been ended.
 */
public class LogoutEvent {
    public final String message;

    public LogoutEvent(String message) {
        this.message = message;
    }
}
