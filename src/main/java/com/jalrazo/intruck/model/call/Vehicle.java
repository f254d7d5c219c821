/*
 * Holds the descriptive details of a call's vehicle as eleven plain strings with getters and
 * setters, reached from Call through getVehicle. No field is converted or validated: the
 * yN-prefixed flags stay as text rather than booleans, and year and license values are kept
 * exactly as supplied. Anything not set reads as null.
 */
package com.jalrazo.intruck.model.call;

public class Vehicle {
    private String carMake;
    private String carModel;
    /**
     * A String, not a number, so sorting or comparing years compares text, and any arithmetic
     * needs parsing first.
     */
    private String carYear;
    private String carColor;
    private String carLicense;
    private String carLicenseSt;
    /**
     * Flag kept as text; callers compare its string value, and null means not supplied rather than
     * false.
     */
    private String yNMotorcycle;
    private String yN4WheelDrv;
    private String yNAWD;
    private String yNRV;
    /**
     * Free text with no fixed set of allowed values in this class.
     */
    private String vehType;

    public String getCarMake() {
        return carMake;
    }

    public void setCarMake(String carMake) {
        this.carMake = carMake;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public String getCarLicenseSt() {
        return carLicenseSt;
    }

    public void setCarLicenseSt(String carLicenseSt) {
        this.carLicenseSt = carLicenseSt;
    }

    public String getyNMotorcycle() {
        return yNMotorcycle;
    }

    public void setyNMotorcycle(String yNMotorcycle) {
        this.yNMotorcycle = yNMotorcycle;
    }

    public String getyN4WheelDrv() {
        return yN4WheelDrv;
    }

    public void setyN4WheelDrv(String yN4WheelDrv) {
        this.yN4WheelDrv = yN4WheelDrv;
    }

    public String getyNAWD() {
        return yNAWD;
    }

    public void setyNAWD(String yNAWD) {
        this.yNAWD = yNAWD;
    }

    public String getyNRV() {
        return yNRV;
    }

    public void setyNRV(String yNRV) {
        this.yNRV = yNRV;
    }

    public String getVehType() {
        return vehType;
    }

    public void setVehType(String vehType) {
        this.vehType = vehType;
    }
}
