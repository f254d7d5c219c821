/*
 * Holds four boolean error flags with getters and setters; each is false until set, so an error
 * response that names none of them reads as no specific error.
 */
package com.jalrazo.intruck.model.response;

public class ErrorResponse {
    /**
     * Defaults to false; callers test each flag separately, and more than one can be true at once.
     */
    private boolean sessionTimedOut;
    private boolean badFacilityIdOrPassword;
    private boolean badTruckId;
    private boolean badDriverId;

    public boolean isSessionTimedOut() {
        return sessionTimedOut;
    }

    public void setSessionTimedOut(boolean sessionTimedOut) {
        this.sessionTimedOut = sessionTimedOut;
    }

    public boolean isBadFacilityIdOrPassword() {
        return badFacilityIdOrPassword;
    }

    public void setBadFacilityIdOrPassword(boolean badFacilityIdOrPassword) {
        this.badFacilityIdOrPassword = badFacilityIdOrPassword;
    }

    public boolean isBadTruckId() {
        return badTruckId;
    }

    public void setBadTruckId(boolean badTruckId) {
        this.badTruckId = badTruckId;
    }

    public boolean isBadDriverId() {
        return badDriverId;
    }

    public void setBadDriverId(boolean badDriverId) {
        this.badDriverId = badDriverId;
    }
}
