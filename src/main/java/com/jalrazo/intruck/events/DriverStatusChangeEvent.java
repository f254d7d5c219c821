package com.jalrazo.intruck.events;

/**
 * Posted when the server accepted a new driver status.
 */
public class DriverStatusChangeEvent {
    public final String driverStatus;

    public DriverStatusChangeEvent(String driverStatus) {
        this.driverStatus = driverStatus;
    }
}
