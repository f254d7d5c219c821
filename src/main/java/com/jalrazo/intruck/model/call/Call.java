/*
 * Holds one service call as received, with plain accessors over strings, counts, flags and nested
 * member, tow, vehicle, comment and timing objects. Only getUniqueId derives a value, by joining
 * the call date and call id; getComment is a second getter for the same comments object. Text
 * flags and coordinates stay as strings, so any parsing or Y/N interpretation happens in the
 * callers. Any field that is never set keeps the Java default: null for objects, 0 for ints and
 * false for booleans.
 */
package com.jalrazo.intruck.model.call;

public class Call {
    private String cashCallInd;
    /**
     * The same object is returned by both getComments and getComment, so a change through one
     * getter shows through the other.
     */
    private CommentsGroup comments;
    private String trkZone;
    private String updStatus;
    private String address;
    private String yNCallback;
    private String callDate; //Date and CallId make up the unique call id
    private String callId;
    private String callType;
    private String city;
    private String state;
    /**
     * Nested objects such as this one stay null when the input has no matching section, so callers
     * should check before reading their fields.
     */
    private Member member;
    private String priority;
    private String status;
    private String cashCallType;
    private TowInformation tow;
    private String towDest;
    private Vehicle vehicle;
    private String yNRAPCall;
    /**
     * An int, so an absent or unset value reads as 0 passengers rather than unknown.
     */
    private int numPassengers;
    private String landmark;
    /**
     * Coordinates are kept as text; callers parse them, and they stay null when not supplied.
     */
    private String latitude;
    private String longitude;
    private String policy;
    /**
     * Whole minutes as an int; 0 is also what an unset value reads as.
     */
    private int callbackMins;
    private String callbackType;


    /**
     * Points to the timing details of the call, including its code and description strings.
     */
    private TimeProblem timeProblems;

    /**
     * Defaults to false until set; nothing in this class changes it by itself.
     */
    private boolean callReassigned;

    private boolean serviceVisitStatus;

    // only for battery
    private boolean batteryCall;


    public String getCashCallInd() {
        return cashCallInd;
    }

    public void setCashCallInd(String cashCallInd) {
        this.cashCallInd = cashCallInd;
    }

    public CommentsGroup getComments() {
        return comments;
    }

    public void setComments(CommentsGroup comments) {
        this.comments = comments;
    }

    public String getTrkZone() {
        return trkZone;
    }

    public void setTrkZone(String trkZone) {
        this.trkZone = trkZone;
    }

    public String getUpdStatus() {
        return updStatus;
    }

    public void setUpdStatus(String updStatus) {
        this.updStatus = updStatus;
    }

    public String getyNCallback() {
        return yNCallback;
    }

    public void setyNCallback(String yNCallback) {
        this.yNCallback = yNCallback;
    }

    public String getyNRAPCall() {
        return yNRAPCall;
    }

    public void setyNRAPCall(String yNRAPCall) {
        this.yNRAPCall = yNRAPCall;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isBatteryCall() {
        return batteryCall;
    }

    public void setBatteryCall(boolean batteryCall) {
        this.batteryCall = batteryCall;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Joins date and id with a hyphen, for example callDate "0412" and callId "17" give "0412-17".
     * String concatenation turns a missing part into the text null, so a call with neither field
     * set gives "null-null" instead of failing.
     */
    public String getUniqueId() {
        return getCallDate() + "-" + getCallId();
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    /**
     * Returns the same comments object as getComments; there is no matching setter under this
     * name.
     */
    public CommentsGroup getComment() {
        return comments;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public boolean isServiceVisitStatus() {
        return serviceVisitStatus;
    }

    public void setServiceVisitStatus(boolean serviceVisitStatus) {
        this.serviceVisitStatus = serviceVisitStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TowInformation getTow() {
        return tow;
    }

    public void setTow(TowInformation tow) {
        this.tow = tow;
    }

    public String getTowDest() {
        return towDest;
    }

    public void setTowDest(String towDest) {
        this.towDest = towDest;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public String getCashCallType() {
        return cashCallType;
    }

    public void setCashCallType(String cashCallType) {
        this.cashCallType = cashCallType;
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

    public TimeProblem getTimeProblems() {
        return timeProblems;
    }

    public void setTimeProblems(TimeProblem timeProblems) {
        this.timeProblems = timeProblems;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public int getCallbackMins() {
        return callbackMins;
    }

    public void setCallbackMins(int callbackMins) {
        this.callbackMins = callbackMins;
    }

    public String getCallbackType() {
        return callbackType;
    }

    public void setCallbackType(String callbackType) {
        this.callbackType = callbackType;
    }

    public int getNumPassengers() {
        return numPassengers;
    }

    public void setNumPassengers(int numPassengers) {
        this.numPassengers = numPassengers;
    }

    public boolean isCallReassigned() {
        return callReassigned;
    }

    public void setCallReassigned(boolean callReassigned) {
        this.callReassigned = callReassigned;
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



}
