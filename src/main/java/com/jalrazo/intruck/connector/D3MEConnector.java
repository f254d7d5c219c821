/*
 * Wraps the app's HTTP calls to the dispatch server. Each public method checks its inputs and
 * builds a URL from the session's base URL and session id. It then queues a POST whose JSON is
 * mapped by Gson through a shared Volley queue. Replies arrive later in anonymous listeners, which
 * update the shared SessionData singleton (calls, messages, driver status, session id) and report
 * the change on the default EventBus or with a Toast. ITL authentication has to succeed first,
 * because it stores the base URL that every other request starts from. D3ME login then stores the
 * session id and starts the code download. Most operations that fail with a session-timeout 403
 * run the D3ME login again with the stored credentials.
 */
package com.jalrazo.intruck.connector;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.jalrazo.intruck.activities.NotificationActivity;
import com.jalrazo.intruck.events.CallChangeEvent;
import com.jalrazo.intruck.events.CallClearedEvent;
import com.jalrazo.intruck.events.D3meAuthenticationEvent;
import com.jalrazo.intruck.events.DownloadCodesEvent;
import com.jalrazo.intruck.events.DriverStatusChangeEvent;
import com.jalrazo.intruck.events.ErrorEvent;
import com.jalrazo.intruck.events.ItlAuthenticationEvent;
import com.jalrazo.intruck.events.LoadMileageErrorEvent;
import com.jalrazo.intruck.events.LogoutEvent;
import com.jalrazo.intruck.events.MessageChangeEvent;
import com.jalrazo.intruck.events.MileageEvent;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.model.call.Message;
import com.jalrazo.intruck.model.request.ItlAuthenticationRequest;
import com.jalrazo.intruck.model.response.ApdResponse;
import com.jalrazo.intruck.model.response.DownloadCodesResponse;
import com.jalrazo.intruck.model.response.ErrorResponse;
import com.jalrazo.intruck.model.response.ItlAuthenticationResponse;
import com.jalrazo.intruck.model.response.LoginResponse;
import com.jalrazo.intruck.model.response.UpdateLocationResponse;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.AppState;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * D3ME Interface for handling all D3ME connectivity
 */
public class D3MEConnector {

    /* Constants */
    private static final String TAG = D3MEConnector.class.getSimpleName();
    /**
     * Every notification posted by displayNotification uses this one id, so a new notification
     * replaces the one still showing instead of stacking beside it.
     */
    private static final int UPDATE_LOCATION_NOTIFICATION = 5001;

    /**
     * Shared send path for every request in this class. It serializes the request object into the
     * POST body and hands the request to the queue. It returns at once, and exactly one of the two
     * listeners is invoked later when the reply or error arrives. Callers pass null as the
     * request, so Gson writes the literal body "null".
     */
    public static <T> void post(String url, Object request, Class<T> responseClass,
                                Response.Listener<T> successListener,
                                Response.ErrorListener errorListener) {
        // A new Gson instance is created on each call. The response body is mapped onto
        // responseClass, and that typed object reaches successListener.
        GsonRequest<T> postRequest = new GsonRequest<>(Request.Method.POST, url, responseClass, new Gson().toJson(request), successListener, errorListener);
        // The first attempt has 10000 ms, with one retry allowed. With a backoff multiplier of
        // 1.0, Volley adds 10000 * 1.0 to the timeout, so the retry waits up to 20000 ms. The
        // worst case is about 30 s before errorListener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // SessionData is passed where the queue singleton expects its context. All requests from
        // this class therefore share one queue.
        HttpRequestQueue.getInstance(SessionData.getInstance()).addToQueue(postRequest);
    }

    /**
     * Authenticate user against the In-Truck Server
     */
    public static void authenticateItl(final ItlAuthenticationRequest request) {
        final SessionData sessionData = SessionData.getInstance();
        // The "itl.url" setting points a run or a test at another ITL server.
        final String url = System.getProperty("itl.url", "https://itl-server.example/itl/auth");
        // On success, the environment and username are taken from the request, and the server and
        // configuration from the response. The server value becomes the base URL that later
        // methods join directly to paths such as "loginservice/onlogin", so it has to end in a
        // path separator.
        Response.Listener<ItlAuthenticationResponse> successListener = new Response.Listener<ItlAuthenticationResponse>() {
            @Override
            public void onResponse(ItlAuthenticationResponse response) {
                Log.d(TAG, "ITL Authentication Successful");
                sessionData.setEnvironment(request.getEnvironment());
                sessionData.setUsername(request.getUsername());
                sessionData.setBaseUrl(response.getServer());
                sessionData.setConfiguration(response.getConfiguration());
                // The event is posted only after all four session fields are set, so a subscriber
                // reacting to it can read them at once.
                EventBus.getDefault().post(new ItlAuthenticationEvent(response));
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errorData stays null when no HTTP response exists, for example after a timeout.
                // Otherwise the raw body is decoded with the platform default charset.
                String errorData = null;
                if (error != null && error.networkResponse != null) {
                    if (error.networkResponse.data != null) {
                        errorData = new String(error.networkResponse.data);
                    }
                }
                Log.e(TAG, "Error Authenticating Against ITL Server: " + errorData, error);
                String errorMessage;
                // StringUtils.contains returns false for a null string. A failure without a body
                // therefore gets the generic message, and only a body containing the device text
                // gets the device-specific one.
                if (StringUtils.contains(errorData, "Unauthorized Device")) {
                    errorMessage = "Unauthorized Device. If the problem persists, please contact an administrator.";
                } else {
                    errorMessage = "ITL Authentication Failed. If the problem persists, please contact an administrator.";
                }
                EventBus.getDefault().post(new ErrorEvent("ITL Authentication Failed", errorMessage));
            }
        };

        post(url, request, ItlAuthenticationResponse.class, successListener, errorListener);
    }

    /**
     * Authenticate user against the D3ME Server
     */
    public static void authenticateD3me(final String facility, final String password, final String truck, final String driver, final boolean isAutoLogin) {
        // Both the auto-login path and a user-driven login use this method. isAutoLogin only
        // changes how the outcome is reported, never what is stored.
        final SessionData sessionData = SessionData.getInstance();
        // Any blank credential, or a missing session singleton, ends here without a network call.
        // The error message is null when there is no session to read string resources from.
        if (StringUtils.isBlank(facility) || StringUtils.isBlank(password) || StringUtils.isBlank(truck) || StringUtils.isBlank(driver) || sessionData == null) {
            Log.w(TAG, "D3ME Authentication Error. Invalid Request Data");
            EventBus.getDefault().post(new ErrorEvent("Login Failed", sessionData != null ? sessionData.getString(R.string.login_failed) : null));
        } else {
            // All four values are upper-cased for the query, and Uri.Builder percent-encodes them.
            // The session later keeps the values as the caller gave them, not upper-cased.
            String url = Uri.parse(sessionData.getBaseUrl() + "loginservice/onlogin")
                    .buildUpon()
                    .appendQueryParameter("userId", facility.toUpperCase())
                    .appendQueryParameter("password", password.toUpperCase())
                    .appendQueryParameter("truckId", truck.toUpperCase())
                    .appendQueryParameter("driverId", driver.toUpperCase())
                    .build()
                    .toString();

            Response.Listener<LoginResponse> loginResponseListener = new Response.Listener<LoginResponse>() {
                @Override
                public void onResponse(LoginResponse loginResponse) {
                    // The session id is stored first because downloadCodes, called below, builds
                    // its URL from it.
                    sessionData.setSessionId(loginResponse.getSessionId());
                    sessionData.setFacility(facility);
                    sessionData.setPassword(password);
                    sessionData.setTruck(truck);
                    sessionData.setDriver(driver);
                    sessionData.setDriverStatus(loginResponse.getDriverStatus());
                    sessionData.setTruckMotionLockEnabled(loginResponse.isMotionLockForThisTruck());
                    // The server's call list is filtered before it is stored. A null or empty list
                    // leaves the session's calls as they were.
                    if (loginResponse.getCallList() != null && !loginResponse.getCallList().isEmpty()) {
                        // By this class's own comments, these are the cleared, cleared-pending and
                        // cancelled codes. processCallUpdates treats the same three codes as
                        // closed.
                        List<String> ignoredCallsList = Arrays.asList("CL", "CP", "CA");
                        for (Call call : loginResponse.getCallList()) {
                            if (!ignoredCallsList.contains(call.getStatus())) {
                                sessionData.addCall(call);
                            }
                        }
                    }
                    if (loginResponse.getMessageList() != null && !loginResponse.getMessageList().isEmpty()) {
                        // Every message from the login response is added without a filter.
                        // processMessageUpdates later uses the same addMessage route.
                        for (Message message : loginResponse.getMessageList()) {
                            sessionData.addMessage(message);
                        }
                    }
                    // The CAD parameters from the response replace whatever the session held
                    // before.
                    sessionData.setCadParams(loginResponse.getCadParams());

                    // Download Configuration Codes
                    downloadCodes();

                    // An auto-login coming from handleSessionTimeout only shows a Toast. No
                    // D3meAuthenticationEvent reaches subscribers in that case.
                    if (isAutoLogin) {
                        Toast.makeText(sessionData.getApplicationContext(), "Server Connection Reestablished", Toast.LENGTH_SHORT).show();
                    } else {
                        EventBus.getDefault().post(new D3meAuthenticationEvent(loginResponse));
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error Authenticating Against D3ME Server", error);
                    // The failure is reported the same way as success: a Toast for auto-login and
                    // an ErrorEvent otherwise. Nothing in the session is changed.
                    if (isAutoLogin) {
                        Toast.makeText(sessionData.getApplicationContext(), "Unable to Establish Server Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        EventBus.getDefault().post(new ErrorEvent("Login Failed", sessionData.getString(R.string.login_failed)));
                    }
                }
            };

            // There is no body object; all login data travels in the query string built above.
            post(url, null, LoginResponse.class, loginResponseListener, errorListener);
        }
    }

    /**
     * Download all Configuration Codes from the D3ME Server
     */
    private static void downloadCodes() {
        // Called only from the login success listener, after the session id is set. The session id
        // is appended as a path segment.
        final SessionData sessionData = SessionData.getInstance();
        String url = sessionData.getBaseUrl() + "utilityservice/downloadcodes/" + sessionData.getSessionId();
        Response.Listener<DownloadCodesResponse> successListener = new Response.Listener<DownloadCodesResponse>() {
            @Override
            public void onResponse(DownloadCodesResponse response) {
                // The downloaded codes replace the session's set. The event then carries null,
                // which simply signals that the codes are ready.
                sessionData.setDownloadCodes(response.getDownloadCodes());
                EventBus.getDefault().post(new DownloadCodesEvent(null));
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error Downloading Configuration Codes", error);
                // A failed download ends the whole session, so the user has to log in again before
                // codes can be fetched.
                sessionData.killSession();
                EventBus.getDefault().post(new ErrorEvent("Login Failed", "Failed to Download Application Configuration."));
            }
        };

        post(url, null, DownloadCodesResponse.class, successListener, errorListener);
    }

    /**
     * Logout against the D3ME Server
     */
    public static void logout() {
        // Logout always ends with killSession and a LogoutEvent, whichever branch runs and
        // whatever the server answers.
        final SessionData sessionData = SessionData.getInstance();
        // A session that is not authenticated is cleared locally with no request, and it still
        // reports "Logout Success".
        if (!sessionData.isAuthenticated()) {
            sessionData.killSession();
            EventBus.getDefault().post(new LogoutEvent("Logout Success"));
        } else {
            // The session id is read here, before killSession runs in either listener.
            final String url = sessionData.getBaseUrl() + "loginservice/logout/" + sessionData.getSessionId();
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    sessionData.killSession();
                    EventBus.getDefault().post(new LogoutEvent("Logout Success"));
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Logout Error", error);
                    // A server error still kills the local session. The event text "Logout Error"
                    // is the only sign that the server call failed.
                    sessionData.killSession();
                    EventBus.getDefault().post(new LogoutEvent("Logout Error"));
                }
            };
            post(url, null, JSONObject.class, successListener, errorListener);
        }
    }

    /**
     * Update Driver Status Against D3ME Server
     */
    public static void updateDriverStatus(final String newStatus, String notAvailableMinutes) {
        // Changes the driver's status on the server, and the local copy only after the server
        // confirms it.
        final SessionData sessionData = SessionData.getInstance();
        // A blank not-available value falls back to "5". For example, null gives naMinutes=5.
        String minutes = StringUtils.isNotBlank(notAvailableMinutes) ? notAvailableMinutes : "5";
        // The values are joined to the URL as raw text without encoding, so newStatus and minutes
        // are expected to be plain codes and digits.
        String url = sessionData.getBaseUrl() + "loginservice/updateDriverStatus/" + sessionData.getSessionId() +
                "?driverStatusCode=" + newStatus + "&naMinutes=" + minutes;
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The local driver status changes only on success, so a failed request leaves the
                // previous status in the session.
                sessionData.setDriverStatus(newStatus);
                Toast.makeText(sessionData.getApplicationContext(), R.string.update_driver_status_success_toast, Toast.LENGTH_SHORT)
                        .show();
                EventBus.getDefault().post(new DriverStatusChangeEvent(newStatus));
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error Updating Driver Status", error);
                // A timed-out session starts an auto-login and tells the user. The status change
                // is not sent again after the new login.
                if (isSessionTimeout(error)) {
                    handleSessionTimeout(sessionData, true);
                } else {
                    // When the server returns a non-blank body, that text becomes the error
                    // message. Otherwise the status_update_failed string is used.
                    String errorData = null;
                    if (error != null && error.networkResponse != null) {
                        if (error.networkResponse.data != null) {
                            errorData = new String(error.networkResponse.data);
                        }
                    }
                    EventBus.getDefault().post(new ErrorEvent(sessionData.getString(R.string.driver_status_failed_title),
                            StringUtils.isNotBlank(errorData) ? errorData : sessionData.getString(R.string.status_update_failed)));
                }
            }
        };
        post(url, null, JSONObject.class, successListener, errorListener);
    }

    /**
     * Update the location of the device against D3ME Server
     */
    public static void updateLocation(double latitude, double longitude) {
        // A value of exactly 0 on either axis is treated as no fix. For example, (0, 12.5) is
        // dropped with only a warning.
        if (latitude == 0 || longitude == 0) {
            Log.w(TAG, "Update Location Request Aborted. Invalid Lat/Long.");
        } else {
            final SessionData sessionData = SessionData.getInstance();
            // Location updates are skipped while no session is authenticated. Nothing is queued
            // for later.
            if (sessionData == null || !sessionData.isAuthenticated()) {
                Log.w(TAG, "Update Location Request Aborted. Invalid Session.");
            } else {
                String url = Uri.parse(sessionData.getBaseUrl() + "utilityservice/updateLocation/" + sessionData.getSessionId())
                        .buildUpon()
                        .appendQueryParameter("latitude", String.valueOf(latitude))
                        .appendQueryParameter("longitude", String.valueOf(longitude))
                        .build()
                        .toString();

                Response.Listener<UpdateLocationResponse> successListener = new Response.Listener<UpdateLocationResponse>() {
                    @Override
                    public void onResponse(UpdateLocationResponse locationUpdateResponse) {
                        // The time of the last successful update is stored as the text of
                        // Date.toString() at the moment the reply arrives.
                        sessionData.setLastLocationUpdate(new Date().toString());
                        // Each location reply also carries the driver status, so a status changed
                        // on the server side reaches the session here.
                        sessionData.setDriverStatus(locationUpdateResponse.getDriverStatus());
                        // Calls are handled before messages. Each helper posts its own event, and
                        // only when its list is non-empty.
                        processCallUpdates(locationUpdateResponse.getCallList(), sessionData);
                        processMessageUpdates(locationUpdateResponse.getMessageList(), sessionData);
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Error Updating Truck Location", error);
                        if (error.networkResponse == null) {
                                Log.e(TAG, "Failed to update location", error);
                        }
                        // A timeout here triggers a silent auto-login: no ErrorEvent is shown,
                        // only the Toast that authenticateD3me itself produces.
                        if (isSessionTimeout(error)) {
                            handleSessionTimeout(sessionData, false);
                        }
                    }
                };

                post(url, null, UpdateLocationResponse.class, successListener, errorListener);
            }
        }
    }

    /**
     * Process call updates received from Update Location Response
     */
    private static void processCallUpdates(List<Call> callList, SessionData sessionData) {
        // For each server call, only the first matching branch runs, so a call produces at most
        // one notification. After the loop, a single CallChangeEvent covers the whole batch.
        if (callList != null && !callList.isEmpty()) {
            for (Call call : callList) {
                // Calls are matched by unique id. mobileCall is null when this device does not
                // hold the call yet.
                Call mobileCall = sessionData.getCall(call.getUniqueId());
                // A call the device does not know, in AS, TR or BD, is added and announced. An
                // unknown call in any other status falls into the else chain. There it is stored
                // silently when not closed and ignored when it is CL, CP or CA.
                if (mobileCall == null && Arrays.asList("AS", "TR", "BD").contains(call.getStatus())) {
                    sessionData.addCall(call);
                    // Display notification
                    String message = "Call #" + call.getCallId() + " has been assigned to you.";
                    displayNotification("New Call", message, sessionData, call.getUniqueId());
                } else {
                    // Reassignment is checked before any status, so a known reassigned call is
                    // removed whatever its status is. A reassigned call the device never held is
                    // ignored.
                    if (call.isCallReassigned()) {
                        if (mobileCall != null) {
                            //Call Reassigned
                            sessionData.removeCall(call);
                            String message = "Call #" + call.getCallId() + " has been reassigned.";
                            displayNotification("Call Reassigned", message, sessionData, call.getUniqueId());
                        }
                    } else if (mobileCall != null && Arrays.asList("CL", "CP").contains(call.getStatus())) {
                        //Call cleared remotely
                        sessionData.removeCall(call);
                        String message = "Call #" + call.getCallId() + " has been cleared.";
                        displayNotification("Call Cleared", message, sessionData, call.getUniqueId());
                    } else if (mobileCall != null && "CA".equals(call.getStatus())) {
                        //Call cancelled
                        sessionData.removeCall(call);
                        String message = "Call #" + call.getCallId() + " has been cancelled.";
                        displayNotification("Call Cancelled", message, sessionData, call.getUniqueId());
                    } else if (mobileCall != null && !StringUtils.equals(call.getPriority(), mobileCall.getPriority())) {
                        //Priority Updated Remotely
                        sessionData.addCall(call);
                        String message = "The Priority for Call #" + call.getCallId() + " has been updated. The new Priority is: " + call.getPriority();
                        displayNotification("Call Priority Updated", message, sessionData, call.getUniqueId());
                    } else if ((mobileCall != null && (!StringUtils.equalsIgnoreCase(call.getAddress(), mobileCall.getAddress()) ||
                            !StringUtils.equalsIgnoreCase(call.getCity(), mobileCall.getCity()) || !StringUtils.equalsIgnoreCase(call.getState(), mobileCall.getState())))) {
                        //Breakdown Location Updated Remotely
                        sessionData.addCall(call);
                        String message = "The Breakdown Location for Call #" + call.getCallId() + " has been updated.";
                        displayNotification("Breakdown Location Updated", message, sessionData, call.getUniqueId());
                    } else if (!Arrays.asList("CL", "CP", "CA").contains(call.getStatus())) {
                        sessionData.addCall(call);
                    }
                }
            }
            // The count is the size of the whole list, not the number of changed calls. For
            // example, three calls with no change still post "3 Calls Update(s) Received".
            EventBus.getDefault().post(new CallChangeEvent(callList.size() + " Calls Update(s) Received"));
        }
    }

    /**
     * Process messages received from Update Location Response
     */
    private static void processMessageUpdates(List<Message> messageList, SessionData sessionData) {
        // Every message in the batch is added, and one notification stands for all of them. For
        // example, two messages give "2 " followed by the new_message_notification text.
        if (messageList != null && !messageList.isEmpty()) {
            for (Message message : messageList) {
                sessionData.addMessage(message);
            }
            String message = messageList.size() + " " + sessionData.getString(R.string.new_message_notification);
            EventBus.getDefault().post(new MessageChangeEvent(message));
            // No call id is passed, because this notification stands for the whole batch of
            // messages.
            displayNotification("In-Truck Lite", message, sessionData, null);
        }
    }

    /**
     * Display notification to the user using an Android Notification
     */
    private static void displayNotification(String title, String message, SessionData sessionData, String callId) {
        // The short beep plays while the app is in the foreground, and the long one otherwise.
        int soundResourceId = AppState.isApplicationInForeground() ? R.raw.aaa_beep : R.raw.aaa_beep_long;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(sessionData.getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + SessionData.getInstance().getApplicationContext().getPackageName() + "/" + soundResourceId))
                .setVibrate(new long[]{200});
        Intent notificationIntent = new Intent(sessionData.getApplicationContext(), NotificationActivity.class);
        // The intent has no extras and request code 0, so tapping any notification from this class
        // opens the same NotificationActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(sessionData.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) sessionData.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shared id replaces the previous notification. For example, a new-call notice
        // followed by a message notice leaves only the message notice visible.
        mNotifyMgr.notify(UPDATE_LOCATION_NOTIFICATION, builder.build());
    }

    /**
     * Update Call Status against D3ME Server
     */
    public static void updateStatus(final Call call, final String updateStatus, final String etaMins) {
        // Central path for call status changes. acceptCall and clearCallPending both go through
        // it.
        final SessionData sessionData = SessionData.getInstance();
        // Invalid input is only logged here; no ErrorEvent is posted, so the caller sees nothing
        // happen.
        if (call == null || StringUtils.isBlank(call.getCallDate()) || StringUtils.isBlank(call.getCallId()) || StringUtils.isBlank(updateStatus)
                || sessionData == null) {
            Log.w(TAG, "Failed to Update Status. Invalid Request Data");
        } else if ("TW".equals(updateStatus) && StringUtils.isBlank(call.getTowDest())) {
            Log.w(TAG, "Status Update Failed. Cannot Perform TW Status Update on Non-Tow Call");
            EventBus.getDefault().post(new ErrorEvent("Status Update Failed", "An Unexpected Error Has Occurred. If the Error Persists, Please Contact an Administrator."));
        } else {
            // The values are joined without URL encoding. The other update methods for the same
            // endpoint use Uri.Builder instead.
            String url = sessionData.getBaseUrl() + "statusservice/update/" + sessionData.getSessionId() +
                    "?callDate=" + call.getCallDate() + "&callId=" + call.getCallId() + "&status=" + updateStatus;
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // CP removes the call locally at once. Every other status keeps the call.
                    if ("CP".equals(updateStatus)) {
                        //Cleared Pending, Remove Call
                        sessionData.removeCall(call);
                        Toast.makeText(sessionData.getApplicationContext(), "Call #" + call.getCallId() + " has been cleared.", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new CallChangeEvent("Call #" + call.getCallId() + " Cleared"));
                    } else {
                        // ET and CM are sent as updates but never stored as the call's status. Any
                        // other status is written onto the caller's Call object and stored again.
                        if (!Arrays.asList("ET", "CM").contains(updateStatus)) {
                            call.setStatus(updateStatus);
                            sessionData.addCall(call);
                        }
                        EventBus.getDefault().post(new CallChangeEvent("Call #" + call.getCallId() + " Status Updated"));
                        Toast.makeText(sessionData.getApplicationContext(), "Call #" + call.getCallId() + " status updated.", Toast.LENGTH_SHORT).show();
                        // The ETA goes out as a second request, only after the status update
                        // succeeds. For example, updateStatus(call, "DI", "15") sends DI first and
                        // then calls updateEta(call, "15").
                        if (StringUtils.isNotBlank(etaMins)) {
                            updateEta(call, etaMins);
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Status Update Failed", error);
                    if (isSessionTimeout(error)) {
                        // A timeout starts an auto-login with notice to the user. The status
                        // update is not sent again afterwards.
                        handleSessionTimeout(sessionData, true);
                    } else {
                        EventBus.getDefault().post(new ErrorEvent("Status Update Failed", "An Unexpected Error Has Occurred. If the Error Persists, Please Contact an Administrator."));
                    }
                }
            };
            post(url, null, JSONObject.class, successListener, errorListener);
        }
    }

    /**
     * Accept a call against the D3ME Server
     */
    public static void acceptCall(Call call) {
        // A call in BD is accepted with BA, and any other status with DI. call must not be null,
        // because getStatus is read before updateStatus checks its inputs.
        String status = "BD".equals(call.getStatus()) ? "BA" : "DI";
        updateStatus(call, status, null);
    }

    /**
     * Sends a CM update with a reason. Nothing is checked before the URL is built, and success
     * only writes a log line, so neither the session nor subscribers see any change.
     */
    public static void calledMember(final Call call, String reason) {
        final SessionData sessionData = SessionData.getInstance();

        String url = Uri.parse(sessionData.getBaseUrl() + "statusservice/update/" + sessionData.getSessionId())
                .buildUpon()
                .appendQueryParameter("callDate", call.getCallDate())
                .appendQueryParameter("callId", call.getCallId())
                .appendQueryParameter("status", "CM")
                .appendQueryParameter("reason", reason)
                .build()
                .toString();

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "CM Status Update Successful");
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Failed to Update Status", error);
                if (isSessionTimeout(error)) {
                    handleSessionTimeout(sessionData, true);
                } else {
                    EventBus.getDefault().post(new ErrorEvent("Status Update Error", "An Unexpected Error Has Occurred. If the Error Persists, Please Contact an Administrator."));
                }
            }
        };

        post(url, null, JSONObject.class, successListener, errorListener);
    }

    /**
     * Update the Estimation Time of Arrival for a call
     */
    public static void updateEta(final Call call, String etaMinutes) {
        // Sends the ETA as an update with status ET. updateStatus calls this after a status
        // succeeds, and it can also be called directly. Success only shows a Toast and changes no
        // call data.
        final SessionData sessionData = SessionData.getInstance();
        String url = Uri.parse(sessionData.getBaseUrl() + "statusservice/update/" + sessionData.getSessionId())
                .buildUpon()
                .appendQueryParameter("callDate", call.getCallDate())
                .appendQueryParameter("callId", call.getCallId())
                .appendQueryParameter("status", "ET")
                .appendQueryParameter("etaMins", etaMinutes)
                .build()
                .toString();

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "ETA Updated Successfully");
                Toast.makeText(sessionData.getApplicationContext(), "Call #" + call.getCallId() + " ETA updated.", Toast.LENGTH_SHORT).show();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "ETA Update Failed", error);
                if (isSessionTimeout(error)) {
                    handleSessionTimeout(sessionData, true);
                } else {
                    EventBus.getDefault().post(new ErrorEvent("ETA Update Error", "An Unexpected Error Has Occurred. If the Error Persists, Please Contact an Administrator."));
                }
            }
        };

        post(url, null, JSONObject.class, successListener, errorListener);
    }

    /**
     * Clear a call against the D3ME Server
     */
    public static void clearCall(final Call call, String clearingCode, String voucherCode) {
        final SessionData sessionData = SessionData.getInstance();
        // Invalid input is logged and dropped, with no event for the UI.
        if (call == null || StringUtils.isBlank(call.getCallDate()) || StringUtils.isBlank(call.getCallId()) || sessionData == null) {
            Log.e(TAG, "Failed to Clear Call: Invalid Request Data");
        } else {
            // Clearing sends the clearing code as reason and the voucher code as tlcCode in the
            // same request as status CL.
            String url = Uri.parse(sessionData.getBaseUrl() + "statusservice/update/" + sessionData.getSessionId())
                    .buildUpon()
                    .appendQueryParameter("callDate", call.getCallDate())
                    .appendQueryParameter("callId", call.getCallId())
                    .appendQueryParameter("status", "CL")
                    .appendQueryParameter("reason", clearingCode)
                    .appendQueryParameter("tlcCode", voucherCode)
                    .build()
                    .toString();

            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // The call is removed locally only after the server accepts the clear. Both
                    // events fire so that listeners for either event type are told.
                    sessionData.removeCall(call);
                    Toast.makeText(sessionData.getApplicationContext(), "Call #" + call.getCallId() + " has been cleared.", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new CallChangeEvent("Call #" + call.getCallId() + " Cleared"));
                    EventBus.getDefault().post(new CallClearedEvent("Call #" + call.getCallId() + " Cleared"));
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error Clearing Call", error);
                    if (isSessionTimeout(error)) {
                        handleSessionTimeout(sessionData, true);
                    } else {
                        EventBus.getDefault().post(new ErrorEvent("Clear Call Error", "An Unexpected Error Has Occurred. If the Error Persists, Please Contact an Administrator."));
                    }
                }
            };

            post(url, null, JSONObject.class, successListener, errorListener);
        }
    }

    /**
     * Set Call Status to Cleared Pending
     *
     * @param call The Call to Clear
     */
    public static void clearCallPending(Call call) {
        // Delegates with CP. On success, the CP branch in updateStatus removes the call from the
        // session.
        updateStatus(call, "CP", null);
    }

    /**
     * Decline a call against the D3ME Server
     */
    public static void declineCall(final Call call, String declineCode) {
        // There are no input checks, so call and the session must be present before this is
        // called.
        final SessionData sessionData = SessionData.getInstance();
        String url = Uri.parse(sessionData.getBaseUrl() + "statusservice/update/" + sessionData.getSessionId())
                .buildUpon()
                .appendQueryParameter("callDate", call.getCallDate())
                .appendQueryParameter("callId", call.getCallId())
                .appendQueryParameter("status", "DC")
                .appendQueryParameter("reason", declineCode)
                .build()
                .toString();
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A declined call is kept in the session with status DC, not removed.
                call.setStatus("DC");
                sessionData.addCall(call);
                // The event text uses the unique id, while the Toast uses the call id.
                EventBus.getDefault().post(new CallChangeEvent("Call " + call.getUniqueId() + " Declined"));
                Toast.makeText(sessionData.getApplicationContext(), "Call #" + call.getCallId() + " Declined.", Toast.LENGTH_SHORT).show();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Decline Call Error", error);
                if (isSessionTimeout(error)) {
                    handleSessionTimeout(sessionData, true);
                } else {
                    EventBus.getDefault().post(new ErrorEvent("Decline Call Error", "An Unexpected Error Has Occurred. If the Error Persists, Please Contact an Administrator."));
                }
            }
        };
        post(url, null, JSONObject.class, successListener, errorListener);
    }

    /**
     * Add a comment against the D3ME Server
     */
    public static void addComment(final Call call, final String comment) {
        final SessionData sessionData = SessionData.getInstance();
        // A blank comment, or a call without an id or date, is logged and dropped without any
        // request.
        if (call == null || StringUtils.isBlank(call.getCallId()) || StringUtils.isBlank(call.getCallDate()) || StringUtils.isBlank(comment) ||
                sessionData == null) {
            Log.w(TAG, "Failed to add comment. Invalid request data.");
        } else {
            String url = Uri.parse(sessionData.getBaseUrl() + "callservice/sendMessage/" + sessionData.getSessionId())
                    .buildUpon()
                    .appendQueryParameter("callId", call.getCallId())
                    .appendQueryParameter("callDate", call.getCallDate())
                    .appendQueryParameter("message", comment)
                    .build()
                    .toString();

            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // The stamp is the device's local time when the reply arrives, formatted as
                    // HH:mm. For example, 14:05 gives "14:05 " before the comment.
                    String commentTimestamp = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
                    // The comment is added to the local call only after the server accepts it, so
                    // a failed send leaves the list unchanged.
                    call.getComments().addComment(commentTimestamp + " " + comment);
                    Toast.makeText(sessionData.getApplicationContext(), R.string.comment_added_sucess_toast, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new CallChangeEvent(sessionData.getString(R.string.comment_added_sucess_toast)));
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isSessionTimeout(error)) {
                        handleSessionTimeout(sessionData, true);
                    } else {
                        Log.e(TAG, "Error Saving Call Comment", error);
                        EventBus.getDefault().post(new ErrorEvent(sessionData.getString(R.string.call_comment_failed_title),
                                sessionData.getString(R.string.message_comment_failed)));
                    }
                }
            };

            post(url, null, JSONObject.class, successListener, errorListener);
        }
    }

    /**
     * Send a message against the D3ME Server
     */
    public static void sendMessage(String message, String receiverId) {
        final SessionData sessionData = SessionData.getInstance();

        // Only the message text is required. The receiver id is optional.
        if (StringUtils.isBlank(message) || sessionData == null) {
            Log.w(TAG, "Failed to send message. Invalid request data.");
        } else {
            String url = Uri.parse(sessionData.getBaseUrl() + "messageservice/sendMessage/" + sessionData.getSessionId())
                    .buildUpon()
                    .appendQueryParameter("message", message)
                    .appendQueryParameter("destinationId", StringUtils.isNotBlank(receiverId) ? receiverId : "")
                    .build()
                    .toString();

            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.d(TAG, "Message Sent");
                    Toast.makeText(sessionData.getApplicationContext(), R.string.add_message_success_toast, Toast.LENGTH_SHORT).show();
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isSessionTimeout(error)) {
                        handleSessionTimeout(sessionData, true);
                    } else {
                        Log.e(TAG, "Error Sending Message", error);
                        EventBus.getDefault().post(new ErrorEvent("Error Sending Message", "An Unexpected Error Has Occurred. If the Error Persists, Please Contact an Administrator."));
                    }
                }
            };
            post(url, null, JSONObject.class, successListener, errorListener);
        }
    }

    /**
     * Acknowledge message against the D3ME Server
     */
    public static void acknowledgeMessage(final String messageId) {
        final SessionData sessionData = SessionData.getInstance();
        if (StringUtils.isBlank(messageId) || sessionData == null) {
            Log.e(TAG, "Failed to acknowledge message. Invalid request data.");
        } else {
            // The message id is joined without encoding, so it is expected to contain only
            // URL-safe characters.
            String url = sessionData.getBaseUrl() + "messageservice/ackMessage/" + sessionData.getSessionId() + "?messageId=" + messageId;
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.d(TAG, "Message " + messageId + " Acknowledged");
                    // The message leaves the session only after the server confirms the
                    // acknowledgement.
                    sessionData.removeMessage(messageId);
                    Toast.makeText(sessionData.getApplicationContext(), R.string.message_acknowledged_toast, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MessageChangeEvent("Message " + messageId + " acknowledged."));
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error Acknowledging Message", error);
                    if (isSessionTimeout(error)) {
                        handleSessionTimeout(sessionData, true);
                    } else {
                        // The error event has a null title and only a message.
                        EventBus.getDefault().post(new ErrorEvent(null,
                                sessionData.getString(R.string.message_acknowledge_error_toast)));
                    }
                }
            };

            post(url, null, JSONObject.class, successListener, errorListener);
        }
    }

    /**
     * Load mileage entry for a call
     */
    public static void loadMileage(final Call call) {
        final SessionData sessionData = SessionData.getInstance();
        // Only a null call or a null session is rejected. The call's date and id are not checked
        // here.
        if (call == null || sessionData == null) {
            Log.e(TAG, "Failed to Load Mileage Data. Invalid Request.");
        } else {
            String url = Uri.parse(sessionData.getBaseUrl() + "otherservices/getAPDInfo/" + sessionData.getSessionId())
                    .buildUpon()
                    .appendQueryParameter("callDate", call.getCallDate())
                    .appendQueryParameter("callId", call.getCallId())
                    .toString();

            Response.Listener<ApdResponse> successListener = new Response.Listener<ApdResponse>() {
                @Override
                public void onResponse(ApdResponse response) {
                    // The APD response is kept in the session because updateMileage reads its cash
                    // and services later. loadMileage therefore has to succeed before a save.
                    sessionData.setApdData(response);
                    // Subscribers receive the server's ER miles, tow miles and comment to fill in
                    // the mileage form.
                    EventBus.getDefault().post(new MileageEvent(response.getErMiles(), response.getTowMiles(), response.getComment()));
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error Loading Mileage Data", error);
                    if (isSessionTimeout(error)) {
                        handleSessionTimeout(sessionData, true);
                    } else {
                        EventBus.getDefault().post(new LoadMileageErrorEvent());
                    }
                }
            };

            post(url, null, ApdResponse.class, successListener, errorListener);
        }
    }

    /**
     * Update mileage entry for a call
     */
    public static void updateMileage(final Call call, String erMiles, String towMiles, String comment) {
        if (call == null) {
            Log.e(TAG, "Failed to load mileage. Invalid request data");
        } else {
            final SessionData sessionData = SessionData.getInstance();
            // apdData comes from an earlier successful loadMileage. Without one it is null and the
            // calls below fail.
            final ApdResponse apdData = sessionData.getApdData();
            Uri.Builder uri = Uri.parse(sessionData.getBaseUrl() + "otherservices/saveAPDInfo/" + sessionData.getSessionId())
                    .buildUpon()
                    .appendQueryParameter("callId", call.getCallId())
                    .appendQueryParameter("callDate", call.getCallDate())
                    .appendQueryParameter("milesStart", erMiles)
                    .appendQueryParameter("milesDestination", towMiles)
                    .appendQueryParameter("milesComment", comment)
                    .appendQueryParameter("milesOnLocation", "0")
                    .appendQueryParameter("cashCollected", apdData.getCashCollected());
            // Services are sent as numbered groups starting at 1. For example, two services give
            // code1, cost1, unit1, code2, cost2, unit2.
            if (apdData.getServices() != null && !apdData.getServices().isEmpty()) {
                int counter = 1;
                for (ApdResponse.Service service : apdData.getServices()) {
                    uri.appendQueryParameter("code" + counter, service.getCode());
                    uri.appendQueryParameter("cost" + counter, String.valueOf(service.getCost()));
                    uri.appendQueryParameter("unit" + counter, String.valueOf(service.getUnit()));
                    counter++;
                }
            }
            String url = uri.toString();

            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    EventBus.getDefault().post(new MileageEvent(true));
                    // The stored APD data is cleared after a successful save, so a later save
                    // needs a new loadMileage.
                    sessionData.setApdData(null);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error Saving Mileage", error);
                    // Every failure here becomes the same error event. Unlike most methods in this
                    // class, there is no session-timeout check and no auto-login.
                    EventBus.getDefault().post(new ErrorEvent("Mileage Update Failed", "If the problem persistes, please contact an administrator."));
                }
            };

            post(url, null, JSONObject.class, successListener, errorListener);
        }
    }

    /**
     * Check if network error was caused by a session timeout
     * @param error The Volley Error
     * @return true if session timed out, false otherwise
     */
    private static boolean isSessionTimeout(VolleyError error) {
        // A timeout is recognised only from a 403 with a body whose JSON sets the
        // session-timed-out flag. Any other status, or no response at all, gives false.
        boolean sessionTimedOut = false;
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 403 && error.networkResponse.data != null) {
            try {
                // An empty body makes Gson return null, and the call below then throws. The catch
                // logs it and the result stays false.
                String jsonResponse = new String(error.networkResponse.data, "UTF-8");
                ErrorResponse errorResponse = new Gson().fromJson(jsonResponse, ErrorResponse.class);
                sessionTimedOut = errorResponse.isSessionTimedOut();
            } catch (Exception e) {
                Log.e(TAG, "Error Marshalling Error Response", e);
            }
        }
        return sessionTimedOut;
    }

    /**
     * Handle session timeout
     *
     * @param sessionData SessionData instance
     * @param notifyUser Flag to notify user of session timeout
     */
    private static void handleSessionTimeout(SessionData sessionData, boolean notifyUser) {
        // Re-logs in with the credentials saved at the last successful login. Only the login is
        // repeated, not the failed operation. If the session was killed and the credentials are
        // blank, authenticateD3me posts a Login Failed error instead.
        if (notifyUser) {
            EventBus.getDefault().post(new ErrorEvent("Operation Failed", "Session Timed-Out. Attempting Auto-Login."));
        }
        authenticateD3me(sessionData.getFacility(), sessionData.getPassword(), sessionData.getTruck(), sessionData.getDriver(), true);
    }
}
