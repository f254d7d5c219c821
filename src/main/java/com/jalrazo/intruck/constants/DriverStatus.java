package com.jalrazo.intruck.constants;

/**
 * The driver statuses by their codes.
 */
public enum DriverStatus {
    IN("Inactive"),
    IV("In Vehicle"),
    NA("Not Available"),
    NC("Not Accepting Calls"),
    OV("Out of Vehicle");

    private final String description;

    DriverStatus(String description) {
        this.description = description;
    }

    /**
     * The name of a status code, or null for a null or unknown code.
     */
    public static String getDescription(String code) {
        for (DriverStatus driverStatus : values()) {
            if (driverStatus.name().equals(code)) {
                return driverStatus.description;
            }
        }
        return null;
    }
}
