package com.jalrazo.intruck.events;

/**
 * An error to show the user in a dialog.
 */
public class ErrorEvent {
    public final String title;
    public final String message;

    public ErrorEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
