package com.jalrazo.intruck.events;

/**
 * Asks the main screen to log out, e.g. when the location permission is missing.
 */
public class ForceLogoutEvent {
    public final String message;

    public ForceLogoutEvent(String message) {
        this.message = message;
    }
}
