/*
 * Holds the mileage values as strings and a list of service lines, each with a code, a double cost
 * and an int unit count. There are only getters, so every value comes from how the object is
 * filled.
 */
package com.jalrazo.intruck.model.response;

import java.util.List;

/**
 * Mileage (APD) data of a call. The services are sent back unchanged when the mileage is saved.
 */
public class ApdResponse {
    private String erMiles;
    private String towMiles;
    private String comment;
    private String cashCollected;
    /**
     * No initializer, so this is null rather than empty when the reply has no services.
     */
    private List<Service> services;

    public String getErMiles() {
        return erMiles;
    }

    public String getTowMiles() {
        return towMiles;
    }

    public String getComment() {
        return comment;
    }

    public String getCashCollected() {
        return cashCollected;
    }

    public List<Service> getServices() {
        return services;
    }

    public static class Service {
        private String code;
        private double cost;
        private int unit;

        public String getCode() {
            return code;
        }

        public double getCost() {
            return cost;
        }

        public int getUnit() {
            return unit;
        }
    }
}
