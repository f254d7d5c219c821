package com.jalrazo.intruck.events;

/**
 * Posted when the download codes are stored in SessionData.
 */
public class DownloadCodesEvent {
    public final Object data;

    public DownloadCodesEvent(Object data) {
        this.data = data;
    }
}
