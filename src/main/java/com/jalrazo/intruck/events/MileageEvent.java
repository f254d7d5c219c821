package com.jalrazo.intruck.events;

/**
 * Either the loaded mileage of a call, or (isSaveEvent) the confirmation that it was saved.
 */
public class MileageEvent {
    public final boolean isSaveEvent;
    public final String erMiles;
    public final String towMiles;
    public final String comment;

    public MileageEvent(String erMiles, String towMiles, String comment) {
        this.isSaveEvent = false;
        this.erMiles = erMiles;
        this.towMiles = towMiles;
        this.comment = comment;
    }

    public MileageEvent(boolean isSaveEvent) {
        this.isSaveEvent = isSaveEvent;
        this.erMiles = null;
        this.towMiles = null;
        this.comment = null;
    }
}
