/*
 * Holds the data returned at login: session and identity strings, CAD parameters, the initial call
 * and message lists, and separate counts. The counts are stored fields, not computed from the list
 * sizes, so callers read them as sent. Several fields have getters but no setters and are
 * package-private, so outside this package only code that writes fields directly, such as a
 * reflection-based JSON reader, can fill them.
 */
package com.jalrazo.intruck.model.response;

import com.jalrazo.intruck.model.call.CadParams;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.model.call.Message;

import java.util.List;

public class LoginResponse {

    String sessionId;
    CadParams cadParams;
    List<Call> callList;
    List<Message> messageList;
    /**
     * Read as supplied; it is not kept in step with callList, and setCallList does not update it.
     */
    int callCount;
    int messageCount;
    int utilityCount;
    String truckId;
    String driverId;
    String userId;
    String driverStatus;

    /**
     * False unless set, so a response without this value reads as no motion lock.
     */
    boolean motionLockForThisTruck;


    public int getCallCount() {
        return callCount;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }


    public List<Call> getCallList() {
        return callList;
    }

    public void setCallList(List<Call> callList) {
        this.callList = callList;
    }

    public String getDriverId() {
        return driverId;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getTruckId() {
        return truckId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUtilityCount() {
        return utilityCount;
    }


    public String getSessionId() {
        return sessionId;
    }



    public CadParams getCadParams() {
        return cadParams;
    }

    public void setCadParams(CadParams cadParams) {
        this.cadParams = cadParams;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }

    public boolean isMotionLockForThisTruck() {
        return motionLockForThisTruck;
    }

    public void setMotionLockForThisTruck(boolean motionLockForThisTruck) {
        this.motionLockForThisTruck = motionLockForThisTruck;
    }
}
