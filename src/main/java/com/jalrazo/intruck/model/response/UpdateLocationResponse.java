package com.jalrazo.intruck.model.response;

import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.model.call.Message;

import java.util.List;

/**
 * Reply to a location update: the driver status, the calls that changed and the new messages.
 */
public class UpdateLocationResponse {
    private String driverStatus;
    private List<Call> callList;
    private List<Message> messageList;

    public String getDriverStatus() {
        return driverStatus;
    }

    public List<Call> getCallList() {
        return callList;
    }

    public List<Message> getMessageList() {
        return messageList;
    }
}
