/*
 * Drives the main screen shown after login: a navigation drawer plus a ViewFlipper whose child 0
 * is the calls tab and child 1 the messages tab. Drawer picks flow through
 * onNavigationItemSelected into itemSelection, which flips the tab, asks to log out, or changes
 * the driver status through setDriverStatus and updateDriverStatus before handing it to
 * D3MEConnector. The onEvent handlers refresh the toolbar, drawer header and menu counters from
 * the SessionData singleton, which every method reads as shared state. The tab name and selected
 * item id are saved with the instance state and reapplied by updateCurrentTab on recreation and on
 * every resume.
 */
package com.jalrazo.intruck.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.constants.DriverStatus;
import com.jalrazo.intruck.dialogs.NotAvailableETADialog;
import com.jalrazo.intruck.events.CallChangeEvent;
import com.jalrazo.intruck.events.CallClearedEvent;
import com.jalrazo.intruck.events.DriverStatusChangeEvent;
import com.jalrazo.intruck.events.ErrorEvent;
import com.jalrazo.intruck.events.ForceLogoutEvent;
import com.jalrazo.intruck.events.LocationChangedEvent;
import com.jalrazo.intruck.events.MessageChangeEvent;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.micc.Callbacks;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.services.LocationService;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.PackageUtils;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Besides the drawer listener, it implements Callbacks so a call picked in a list opens its
 * details through onItemSelected.
 */
public class MainActivity extends AbstractSafeDrivingActivity implements Callbacks, NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so the tab name is shared by every instance in the process and outlives a single
     * activity instance; it is also written to the saved state.
     */
    private static String currentTab = "calls";
    private static final int CHILD_ID = 1001;  // request code for activities started from here

    private NavigationView mDrawer;
    private DrawerLayout mDrawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle = null;
    private Menu menu = null;
    /**
     * Tracks the drawer item currently shown as checked, so onNavigationItemSelected can uncheck
     * it before checking the new one.
     */
    private MenuItem menuItem = null;
    /**
     * Id of the last drawer item picked; saved in onSaveInstanceState and read back in onCreate.
     */
    private int mSelectedId;

    /**
     * Stays null if initialization throws, and every analytics call below checks for null first.
     */
    private MobileAnalyticsManager analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Initialize the Amazon Mobile Analytics manager
            analytics = MobileAnalyticsManager.getOrCreateInstance(
                    this.getApplicationContext(),
                    "YOUR_MOBILE_ANALYTICS_APP_ID", //Amazon Analytics ID
                    "YOUR_COGNITO_IDENTITY_POOL_ID" //Amazon Cognito Identity Pool ID
            );
        } catch (Exception ex) {
            Log.e(TAG, "Failed to Initialize Analytics Manager", ex);
        }

        // The screen stays on for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The location service needs this permission; onRequestPermissionsResult gets the answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // Login is launched on top, but onCreate still goes on to build the layout below so this
        // screen is ready when login returns.
        if (!SessionData.getInstance().isAuthenticated()) {
            // Not logged in, launch the Login activity
            Intent intent=new Intent(MainActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, CHILD_ID);
        }

        setContentView(R.layout.activity_logged_in);

        setToolbar();
        initView();

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // Registering the toggle as listener keeps the toolbar drawer icon in step with the drawer
        // opening and closing.
        mDrawerLayout.setDrawerListener( mDrawerToggle);

        // On first launch the calls tab is selected. On recreation the saved item id is kept but
        // not passed through itemSelection again, so no status change or logout prompt is
        // repeated.
        mSelectedId = savedInstanceState == null ? R.id.menu_calls : savedInstanceState.getInt("SELECTED_ID");
        if (savedInstanceState == null) {
            itemSelection(mSelectedId);
        } else {
            // The restored tab name is reapplied to the flipper by updateCurrentTab.
            currentTab = savedInstanceState.getString("currentTab");
            updateCurrentTab();
        }
    }

    public void onEvent(DriverStatusChangeEvent event) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            SessionData sessionData = SessionData.getInstance();
            supportActionBar.setSubtitle(DriverStatus.getDescription(sessionData.getDriverStatus()));
            // The toolbar gets the primary colour only for status "IV", the status set by the
            // in-vehicle menu item; any other status, including null, shows the disabled hint
            // colour. updateCurrentTab applies the same rule.
            supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), ("IV".equals(sessionData.getDriverStatus())) ? R.color.primary : R.color.disabledHintText)));
            updateDrawerHeader();
        }
    }

    public void onEvent(ErrorEvent errorEvent) {
        // A null event or a blank message shows no dialog at all, even when a title is set.
        if (errorEvent != null && !StringUtils.isBlank(errorEvent.message)) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(errorEvent.title)
                    .setMessage(errorEvent.message)
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    public void onEvent(MessageChangeEvent event) {
        setMenuCounter(R.id.menu_messages, SessionData.getInstance().getMessagesCount());
        updateDrawerHeader();
    }

    public void onEvent(CallChangeEvent event) {
        setMenuCounter(R.id.menu_calls, SessionData.getInstance().getCallCount());
        updateDrawerHeader();
    }

    public void onEvent(LocationChangedEvent event) {
        // Location updates only rewrite the header while the drawer is on screen; the header is
        // rebuilt anyway by the other events and by updateCurrentTab on resume.
        if (mDrawer.isShown()) {
            updateDrawerHeader();
        }
    }

    public void onEvent(CallClearedEvent event) {
        if (analytics == null) {
            return;
        }
        SessionData sessionData = SessionData.getInstance();
        // Records one event per cleared call, tagged with environment, user, app version and
        // Android release so events can be grouped by them.
        AnalyticsEvent analyticsEvent = analytics.getEventClient().createEvent("Call Cleared")
                .withAttribute("Environment", sessionData.getEnvironment())
                .withAttribute("Username", sessionData.getUsername())
                .withAttribute("App Version", PackageUtils.getAppVersionName(this))
                .withAttribute("OS", "Android " + Build.VERSION.RELEASE);
        analytics.getEventClient().recordEvent(analyticsEvent);
    }

    public void onEvent(ForceLogoutEvent event) {
        Log.i(TAG, event.message);
        // Logout may still refuse if active calls exist and the session does not allow sign-off
        // with calls, in which case a dialog is shown instead.
        logout();
    }

    protected void onPause() {
        super.onPause();

        if (analytics != null) {
            // The session is paused first, then queued events are submitted, so events recorded up
            // to this point are sent while the activity is in the background.
            analytics.getSessionClient().pauseSession();
            analytics.getEventClient().submitEvents();
        }
    }

    protected void onResume() {
        super.onResume();

        if (analytics != null) {
            analytics.getSessionClient().resumeSession();
        }

        // The driver status or counts may have changed while paused, so the whole view state is
        // reapplied from SessionData here.
        updateCurrentTab();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar no support action bar is set, which is why later code checks
        // getSupportActionBar for null.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    private void initView() {
        mDrawer = (NavigationView) findViewById(R.id.nav_view);
        mDrawer.setNavigationItemSelectedListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.llDrawerLayout);
    }

    /**
     * Tab items flip the ViewFlipper and refresh the drawer check marks; status items go through
     * setDriverStatus; unknown ids do nothing. The drawer is closed in every case, including
     * logout.
     */
    private void itemSelection(int itemId) {
        ViewFlipper vfpTabDisplay = (ViewFlipper) findViewById(R.id.vfpTabDisplay);

        switch (itemId) {
            case R.id.menu_calls: // Calls tab
                vfpTabDisplay.setDisplayedChild(0);
                currentTab = "calls";
                subDrawerSet();
                break;

            case R.id.menu_messages: // Messages tab
                vfpTabDisplay.setDisplayedChild(1);
                currentTab = "messages";
                subDrawerSet();
                break;

            case R.id.menu_logout:
                promptForLogout();
                break;

            // Each status item maps to a two-letter code sent as the new driver status; "NA" also
            // prompts for an ETA before sending.
            case R.id.menu_inactive:
                setDriverStatus("IN");
                break;

            case R.id.menu_in_vehicle:
                setDriverStatus("IV");
                break;

            case R.id.menu_not_available:
                setDriverStatus("NA");
                break;

            case R.id.menu_not_accepting:
                setDriverStatus("NC");
                break;

            case R.id.menu_out_of_vehicle:
                setDriverStatus("OV");
                break;

            default:
                break;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Colours the drawer header like the toolbar, using the lighter primary shade for "IV", and
     * checks the drawer item that matches the session's status. A blank or unrecognised status
     * leaves menuItem as it was, so the previously tracked item is checked again.
     */
    private void subDrawerSet() {
        if (mDrawer != null) {
            SessionData sessionData = SessionData.getInstance();
            mDrawer.getHeaderView(0).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ("IV".equals(sessionData.getDriverStatus())) ? R.color.primaryLight :
                    R.color.disabledHintText))  ;
            menu = mDrawer.getMenu();
            if(StringUtils.isNotBlank(sessionData.getDriverStatus())) {
                switch (sessionData.getDriverStatus()) {
                    case "IN":
                        menuItem = menu.findItem(R.id.menu_inactive);
                        break;

                    case "IV":
                        menuItem = menu.findItem(R.id.menu_in_vehicle);
                        break;

                    case "NC":
                        menuItem = menu.findItem(R.id.menu_not_accepting);
                        break;

                    case "NA":
                        menuItem = menu.findItem(R.id.menu_not_available);
                        break;

                    case "OV":
                        menuItem = menu.findItem(R.id.menu_out_of_vehicle);
                        break;

                    default:
                        break;
                }
            }
            if (menuItem != null) {
                menuItem.setChecked(true);
            }
        }
    }

    /**
     * Fills the drawer header text from SessionData and the last location held by LocationService,
     * then refreshes both counters so the badges match the header.
     */
    private void updateDrawerHeader() {
        SessionData sessionData = SessionData.getInstance();
        LinearLayout drawerHeader = (LinearLayout) findViewById(R.id.nav_header);

        String gpsLocation, speed;
        Location location = LocationService.getCurrentLocation();
        if (location == null) {
            gpsLocation = "N/A";
            speed = "N/A";
        }
        else {
            // Coordinates keep three decimals, e.g. 40.71284, -74.00597 becomes "40.713, -74.006".
            // The speed comes in metres per second and is shown in miles per hour, rounded to a
            // whole number, e.g. 5.6 m/s becomes "13 MPH". String.format uses the default locale,
            // so the decimal separator may be a comma.
            gpsLocation = String.format("%.3f, %.3f", location.getLatitude(), location.getLongitude());
            // 2.23694 is the factor from metres per second to miles per hour.
            speed = String.format("%.0f MPH", location.getSpeed() * 2.23694f);
        }

        View view;
        // When the header layout is found in the activity's view tree, the text views are looked
        // up from the content root; otherwise they are looked up in the NavigationView's first
        // header view.
        if(drawerHeader != null) {
            view = findViewById(android.R.id.content);
        }
        else {
            view = mDrawer.getHeaderView(0);
        }
        TextView txtLastCommunicationTime = (TextView) view.findViewById(R.id.txtLastCommunicationTime);
        TextView txtStatusAbbreviated = (TextView) view.findViewById(R.id.txtStatusAbbreviatedNav);
        TextView txtLocation = (TextView) view.findViewById(R.id.txtLocationNav);
        TextView txtSpeed = (TextView) view.findViewById(R.id.txtSpeedNav);
        TextView txtTruck = (TextView) view.findViewById(R.id.txtTruckNav);
        TextView txtFacility = (TextView) view.findViewById(R.id.txtFacilityNav);
        TextView txtStatus = (TextView) view.findViewById(R.id.txtStatusNav);

        // With no recorded location update the current time is shown instead.
        txtLastCommunicationTime.setText(sessionData.getLastLocationUpdate() != null ? sessionData.getLastLocationUpdate() : new Date().toString());
        txtStatusAbbreviated.setText(sessionData.getDriverStatus());
        txtLocation.setText(gpsLocation);
        txtSpeed.setText(speed);
        txtTruck.setText(sessionData.getTruck());
        txtFacility.setText(sessionData.getFacility());
        txtStatus.setText(DriverStatus.getDescription(sessionData.getDriverStatus()));

        setMenuCounter(R.id.menu_calls, sessionData.getCallCount());
        setMenuCounter(R.id.menu_messages, sessionData.getMessagesCount());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values are read back in onCreate when the activity is recreated.
        outState.putString("currentTab", currentTab);
        outState.putInt("SELECTED_ID", mSelectedId);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Only closes an open drawer; with the drawer already closed the press is consumed here
        // and the activity stays open.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onItemSelected(String callKey) {
        if (analytics != null) {
            SessionData sessionData = SessionData.getInstance();
            AnalyticsEvent analyticsEvent = analytics.getEventClient().createEvent("Call Details")
                    .withAttribute("Environment", sessionData.getEnvironment())
                    .withAttribute("Username", sessionData.getUsername());
            analytics.getEventClient().recordEvent(analyticsEvent);
        }

        Intent detailIntent = new Intent(this, CallDetailsActivity.class);
        detailIntent.putExtra("call_key", callKey);
        startActivityForResult(detailIntent, CHILD_ID);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home item will be handled by the drawer ActionBarDrawerToggle.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        else if (item.getItemId() == R.id.menu_logout) {
            promptForLogout();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The item's action view must be a TextView badge. It is hidden first, so a count of zero or
     * below leaves it hidden; a count of 3 shows "3".
     */
    private void setMenuCounter(@IdRes int itemId, int count) {
        TextView view = (TextView) mDrawer.getMenu().findItem(itemId).getActionView();
        view.setVisibility(View.GONE);

        if (count > 0) {
            view.setText(String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        }
    }

    private void logout() {
        // On success notifications are cleared, the location service is stopped, stored login keys
        // are removed (apply writes them in the background) and LoginActivity opens with "logout"
        // set to "true" before this activity finishes.
        if (isLogoutAllowed()) {
            NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notManager.cancelAll();

            stopService(new Intent(this, LocationService.class));

            SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
            sharedPref.edit()
                    .remove("userId")
                    .remove("password")
                    .remove("driverId")
                    .remove("truckId")
                    .remove("server")
                    .remove("sessionId")
                    .apply();

            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("logout", "true");
            startActivity(intent);
            finish();
        }
        else {
            // Refused logout keeps the session and the service running; the user only sees this
            // dialog.
            new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Logout Failed")
                .setMessage("Logout is not allowed while calls are active. Please clear active calls and try again.")
                .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        }
    }

    private boolean isLogoutAllowed() {
        SessionData sessionData = SessionData.getInstance();
        // Logout is allowed when there is no session, no CAD parameters, MdtDriverSignOffWithCalls
        // is "Y", or no call is active. For example, with the flag "N" and one active call the
        // result is false.
        return sessionData == null || sessionData.getCadParams() == null ||
                StringUtils.equals("Y", sessionData.getCadParams().getMdtDriverSignOffWithCalls()) ||
                !hasActiveCalls();
    }

    /**
     * A call counts as active when its status is not one of the three listed codes; the loop stops
     * at the first such call. Calls with statuses "CL" and "XX" give true. getCalls must not
     * return null here.
     */
    private boolean hasActiveCalls() {
        boolean hasActiveCalls = false;
        SessionData sessionData = SessionData.getInstance();
        if (sessionData != null) {
            List<Call> calls = sessionData.getCalls();
            if (calls.size() != 0) {
                List<String> inactiveStatuses =
                        Arrays.asList("CL", "CP", "CA");
                for (Call call : calls) {
                    if (!inactiveStatuses.contains(call.getStatus())) {
                        hasActiveCalls = true;
                        break;
                    }
                }
            }
        }
        return hasActiveCalls;
    }

    /**
     * Reapplies the drawer checks, toolbar subtitle and colour, the displayed tab and the header
     * in one pass; a tab name other than "calls" or "messages" falls back to child 0.
     */
    private void updateCurrentTab() {
        SessionData sessionData = SessionData.getInstance();
        ViewFlipper vfpTabDisplay = (ViewFlipper) findViewById(R.id.vfpTabDisplay);

        subDrawerSet();

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setSubtitle(DriverStatus.getDescription(sessionData.getDriverStatus()));
            supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), ("IV".equals(sessionData.getDriverStatus())) ? R.color.primary : R.color.disabledHintText)));
        }

        switch (currentTab) {
            case "calls": // Calls tab
                vfpTabDisplay.setDisplayedChild(0);
                break;

            case "messages":        // Messages tab
                vfpTabDisplay.setDisplayedChild(1);
                break;

            default:
                vfpTabDisplay.setDisplayedChild(0);
                break;
        }

        updateDrawerHeader();
    }

    // If the status is "NA", we will prompt for an ETA
    public void setDriverStatus(String driverStatus) {

        // The match ignores case, so "na" also prompts. Nothing is sent for this status until the
        // dialog listener delivers a duration.
        if (driverStatus.equalsIgnoreCase("NA")) {
            NotAvailableETADialog.show(this, "NA", new NotAvailableETADialog.ETADialogListener() {
                @Override
                public void onSelectETAChange(String naDuration) {
                    // The lambda-free inner class reads driverStatus directly, which the language
                    // allows because the parameter is never reassigned.
                    updateDriverStatus(driverStatus, naDuration);
                }
            });
        } else {
            updateDriverStatus(driverStatus, null);
        }

    }

    // Records the status change and sends the driver status update
    private void updateDriverStatus(String driverStatus, String naDuration) {
        if (analytics != null) {
            SessionData sessionData = SessionData.getInstance();
            AnalyticsEvent analyticsEvent = analytics.getEventClient().createEvent("Update Driver Status")
                    .withAttribute("Environment", sessionData.getEnvironment())
                    .withAttribute("Username", sessionData.getUsername())
                    .withAttribute("Status", driverStatus);
            analytics.getEventClient().recordEvent(analyticsEvent);
        }

        // naDuration is null for every status except "NA".
        D3MEConnector.updateDriverStatus(driverStatus, naDuration);
    }

    /**
     * Prompts the user with a CTA to Logout of the application
     */
    private void promptForLogout () {
        JSONObject postData = new JSONObject();
        try {
            postData.put("sessionId", SessionData.getInstance().getSessionId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Yes runs logout, which may still refuse; No reapplies the flipper child for currentTab,
        // since selecting the logout item does not change the tab.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.logout_title)
                .setMessage(R.string.logout_text)
                .setPositiveButton(R.string.dialog_yes_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                logout();
                            }
                        })
                .setNegativeButton(R.string.dialog_no_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                ViewFlipper vfpTabDisplay = (ViewFlipper) findViewById(R.id.vfpTabDisplay);
                                switch (currentTab) {
                                    case "calls": // Calls tab
                                        vfpTabDisplay.setDisplayedChild(0);
                                        break;

                                    case "messages":        // Messages tab
                                        vfpTabDisplay.setDisplayedChild(1);
                                        break;

                                    default:
                                        vfpTabDisplay.setDisplayedChild(0);
                                        break;

                                }

                            }
                        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] result) {
        // Code 1 is the request made in onCreate; the answer is only logged and nothing else
        // changes here.
        if (requestCode == 1) {
            Log.i(TAG, "Received response for location permission request");
            if (result.length == 1 && result[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Location permissions granted");
            } else {
                Log.i(TAG, "Location permissions NOT granted");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, result);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // On a first pick before subDrawerSet has run, the in-vehicle item is assumed to be the
        // one currently checked.
        if (menu == null) {
            menu = mDrawer.getMenu();
            menuItem = menu.findItem(R.id.menu_in_vehicle);
        }

        if (menuItem != null) {
            menuItem.setChecked(false);
        }
        menuItem = item;
        if (item != null) {
            item.setChecked(true);
            // A null item leaves mSelectedId unchanged, so itemSelection repeats the previous
            // selection.
            mSelectedId = item.getItemId();
        }
        itemSelection(mSelectedId);
        // Returning false tells NavigationView not to mark the item itself; the checked state is
        // handled above and in subDrawerSet.
        return false;
    }

}
