/*
 * Holds three boolean settings with plain getters and setters; each flag is false until set,
 * either by its setter or when the matching JSON key is read in.
 */
package com.jalrazo.intruck.model;

import com.google.gson.annotations.SerializedName;

public class Configuration {
    /**
     * Gson maps the JSON key checkForUpdates to this field, so the field can be renamed freely,
     * but changing the key string changes what is read and written.
     */
    @SerializedName("checkForUpdates")
    private boolean checkingForUpdates;
    private boolean clearPending;
    private boolean captureMileage;


    public boolean isCheckingForUpdates() {
        return checkingForUpdates;
    }

    public void setCheckingForUpdates(boolean checkingForUpdates) {
        this.checkingForUpdates = checkingForUpdates;
    }

    public boolean isClearPending() {
        return clearPending;
    }

    public void setClearPending(boolean clearPending) {
        this.clearPending = clearPending;
    }

    public boolean isCaptureMileage() {
        return captureMileage;
    }

    public void setCaptureMileage(boolean captureMileage) {
        this.captureMileage = captureMileage;
    }
}
