package com.jalrazo.intruck.model.call;

/**
 * A dispatch message to or from the truck. Values are kept as received.
 */
public class Message {
    private String messageId;
    private String messageText;
    private String messageDateTime;
    private String from;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageDateTime() {
        return messageDateTime;
    }

    public String getFrom() {
        return from;
    }
}
