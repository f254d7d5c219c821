/*
 * Holds the app's process-wide session state as the Application object, reachable anywhere through
 * a static instance that is set in onCreate. Login details, the chosen environment, server
 * parameters, and the open calls and messages all live here. Other components read this state
 * directly; the location service, for example, reads the CAD parameters and the motion-lock flag
 * on every fix. killSession wipes the login-scoped state on logout, but the stored configuration
 * and the instance itself survive it.
 */
package com.jalrazo.intruck.session;

import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.support.multidex.MultiDexApplication;

import com.jalrazo.intruck.broadcastReceivers.DeviceIdleModeBroadcastReceiver;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.Configuration;
import com.jalrazo.intruck.model.call.CadParams;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.model.call.Message;
import com.jalrazo.intruck.model.response.ApdResponse;
import com.jalrazo.intruck.model.response.DownloadCodesResponse;
import com.jalrazo.intruck.utils.AppState;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.apache.commons.lang3.StringUtils;

/**
 * Crash reports are shown to the user in a dialog, with comment and email prompts, before being
 * posted with basic authentication to the configured form endpoint.
 */
@ReportsCrashes(
        mode = ReportingInteractionMode.DIALOG,
        resDialogText = R.string.crash_dialog_text,
        resDialogIcon = R.drawable.ic_crash_report_icon,
        resDialogTitle = R.string.crash_dialog_title, // optional. default is your application name
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt, // optional. when defined, adds a user text field input with this text resource as a label
        resDialogEmailPrompt = R.string.crash_user_email_label,
        formUri = "https://crash-reports.example/itl/crash/android",
        formUriBasicAuthLogin = "itl-crash",
        formUriBasicAuthPassword = "CRASH_REPORT_PASSWORD",
        resDialogPositiveButtonText = R.string.crash_dialog_positive_button
)


public final class SessionData extends MultiDexApplication {
    /**
     * Set only in onCreate, so getInstance returns null for any caller that runs before the
     * application is created.
     */
    private static SessionData instance;
    private Configuration configuration;
    private boolean truckMotionLockEnabled;
    private String sessionId;
    private String environment;
    private String baseUrl;
    private String facility;
    private String username;
    private String password;
    private String truck;
    private String driver;
    private String driverStatus;
    private DownloadCodesResponse.DownloadCodes downloadCodes;
    private CadParams cadParams;
    private String lastLocationUpdate;
    private String jSessionId;
    private ApdResponse apdData;

    /**
     * Calls are keyed by their uniqueId and messages by their messageId, so adding an entry whose
     * id is already present replaces the earlier one. These are plain HashMaps with no locking, so
     * the order of the copied lists is undefined.
     */
    private Map<String, Call> calls = new HashMap<>();
    private Map<String, Message> messages = new HashMap<>();

    public static SessionData getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so that the receivers and callbacks registered below
        // can already reach the session through getInstance.
        instance = this;

        //Add Activity Lifecycle watcher to properly manage app state.
        registerActivityLifecycleCallbacks(new AppState());

        //Set Cookie Manager so it can be easily shared between requests.
        CookieHandler.setDefault(new CookieManager());

        //Initialize the Crash handler as soon as possible
        ACRA.init(this);
        
        // ACTION_DEVICE_IDLE_MODE_CHANGED exists only from API 23 (M), so the idle-mode receiver
        // is registered only on those devices.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	registerReceiver(
        			new DeviceIdleModeBroadcastReceiver(),
        			new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        }
    }

    /**
     * Resets every login-scoped field, but not configuration. The maps are cleared in place rather
     * than replaced, so lists already returned by getCalls or getMessages are unaffected. Setting
     * truckMotionLockEnabled to false makes the location service post only non-locking
     * safe-driving events afterwards.
     */
    public void killSession() {
        baseUrl = null;
        sessionId = null;
        environment = null;
        username = null;
        facility = null;
        password = null;
        truck = null;
        driver = null;
        driverStatus = null;
        calls.clear();
        messages.clear();
        downloadCodes = null;
        cadParams = null;
        lastLocationUpdate = null;
        jSessionId = null;
        truckMotionLockEnabled = false;
        apdData = null;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public boolean isTruckMotionLockEnabled() {
        return this.truckMotionLockEnabled;
    }

    public void setTruckMotionLockEnabled(boolean truckMotionLockEnabled) {
        this.truckMotionLockEnabled = truckMotionLockEnabled;
    }

    /**
     * A session counts as logged in only when sessionId has non-whitespace text; null, "" and "  "
     * all return false.
     */
    public boolean isAuthenticated() {
        return StringUtils.isNotBlank(sessionId);
    }

    /**
     * Returns a fresh copy of the values, so callers may modify the list without touching the
     * stored calls.
     */
    public List<Call> getCalls() {
        return new ArrayList<>(calls.values());
    }

    public int getCallCount() {
        return this.calls.size();
    }

    public int getMessagesCount() {
        return this.messages.size();
    }

    /**
     * Returns the call previously stored under the same id, or null. Null therefore means either
     * that the id was new or that the call was rejected because it was null or had a blank id.
     */
    public Call addCall(Call call) {
        if (call == null || StringUtils.isBlank(call.getUniqueId())) {
            return null;
        }

        return this.calls.put(call.getUniqueId(), call);
    }

    /**
     * A blank key returns null without a map lookup, the same result as a key that is not stored.
     */
    public Call getCall(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }

        return this.calls.get(key);
    }

    /**
     * Follows the same rules as addCall: the return value is the replaced message, and null also
     * covers a rejected input.
     */
    public Message addMessage(Message message) {
        if (message == null || StringUtils.isBlank(message.getMessageId())) {
            return null;
        }

        return this.messages.put(message.getMessageId(), message);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<Message> getMessages() {
        return new ArrayList<>(messages.values());
    }

    public DownloadCodesResponse.DownloadCodes getDownloadCodes() {
        return downloadCodes;
    }

    public void setDownloadCodes(DownloadCodesResponse.DownloadCodes downloadCodes) {
        this.downloadCodes = downloadCodes;
    }

    public CadParams getCadParams() {
        return cadParams;
    }

    public void setCadParams(CadParams cadParams) {
        this.cadParams = cadParams;
    }

    /**
     * Returns the removed call, or null when the key is blank or nothing was stored under it.
     */
    public Call removeCall(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }

        return this.calls.remove(key);
    }

    /**
     * Removes by the call's own uniqueId, so any stored call with that id is removed, even a
     * different object.
     */
    public Call removeCall(Call call) {
        if (call == null || StringUtils.isBlank(call.getUniqueId())) {
            return null;
        }

        return this.calls.remove(call.getUniqueId());
    }

    /**
     * A blank id returns null and leaves the map unchanged.
     */
    public Message removeMessage(String messageId) {
        if (StringUtils.isBlank(messageId)) {
            return null;
        }

        return this.messages.remove(messageId);
    }

    public String getLastLocationUpdate() {
        return lastLocationUpdate;
    }

    public void setLastLocationUpdate(String lastLocationUpdate) {
        this.lastLocationUpdate = lastLocationUpdate;
    }

    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTruck() {
        return truck;
    }

    public void setTruck(String truck) {
        this.truck = truck;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public String getJSessionId() {
        return jSessionId;
    }

    public void setJSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }

    public ApdResponse getApdData() {
        return apdData;
    }

    public void setApdData(ApdResponse apdData) {
        this.apdData = apdData;
    }
}
