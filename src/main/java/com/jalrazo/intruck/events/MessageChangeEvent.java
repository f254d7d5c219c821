package com.jalrazo.intruck.events;

/**
 * Posted when messages were added or removed.
 */
public class MessageChangeEvent {
    public final String message;

    public MessageChangeEvent(String message) {
        this.message = message;
    }
}
