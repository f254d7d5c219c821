/*
 * Holds a tow destination as plain strings, with a getter and a setter for each value except the
 * two flatbed flags, which have getters only. Nothing is converted or checked: each setter stores
 * what it is given, and each getter returns it unchanged, or null if it was never set. Because the
 * flags have no setters, nothing in this class can change them once the object exists.
 */
package com.jalrazo.intruck.model.call;

/**
 * Tow destination details. Filled from the call's tow group, or by CallUtils.parseTowDestination
 * from the towDest text. Every value is kept as text.
 */
public class TowInformation {
    private String name;
    private String category;
    private String block;
    private String street;
    private String crossStreet1;
    private String crossStreet2;
    private String city;
    private String state;
    /**
     * Coordinates stay as strings, so any caller that needs numbers must parse them itself and
     * deal with a null or blank value first.
     */
    private String latitude;
    private String longitude;
    private String kleData;
    /**
     * Kept as text, so a leading zero survives; for example, "02110" would become 2110 if it were
     * stored as a number.
     */
    private String zip;
    /**
     * These two fields have no setters, unlike every other field here, and are null unless filled
     * when the object is built from data.
     */
    private String yNFltbdReqrd;
    private String yNFltbdReqst;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCrossStreet1() {
        return crossStreet1;
    }

    public void setCrossStreet1(String crossStreet1) {
        this.crossStreet1 = crossStreet1;
    }

    public String getCrossStreet2() {
        return crossStreet2;
    }

    public void setCrossStreet2(String crossStreet2) {
        this.crossStreet2 = crossStreet2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getKleData() {
        return kleData;
    }

    public void setKleData(String kleData) {
        this.kleData = kleData;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * "Y" when a flatbed is required.
     */
    public String getyNFltbdReqrd() {
        return yNFltbdReqrd;
    }

    /**
     * "Y" when the member asked for a flatbed.
     */
    public String getyNFltbdReqst() {
        return yNFltbdReqst;
    }
}
