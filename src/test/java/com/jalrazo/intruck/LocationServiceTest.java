/*
 * Drives LocationService in Robolectric by handing Location objects straight to onLocationChanged,
 * then checks the main screen, the stub server's state, the session and the posted notifications.
 * Every fix comes from fix(), which always uses the same coordinates, so only provider, time,
 * speed and accuracy vary between cases. The field service holds the controller of whichever test
 * built the service, and stopService destroys it after each test. Server effects arrive
 * asynchronously, so tests wait on them with await instead of asserting at once.
 */
package com.jalrazo.intruck;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.PowerManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.activities.NotificationActivity;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.services.LocationService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location service's fixes and heartbeat, the call and message updates the
 * heartbeat brings back, the motion lock, and the device leaving idle mode.
 */
public class LocationServiceTest extends AppTestBase {
    /**
     * Set by each test that builds the service and left null by those that don't, such as the
     * call-update test; a test that destroys the service itself resets it to null.
     */
    private ServiceController<LocationService> service;

    @After
    public void stopService() {
        // The null check keeps a test that never built the service, or already destroyed it, from
        // failing in teardown.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void heartbeatReportsTheFixAndBringsNewCallsAndMessages() {
        signIn("T1", "D1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Besides creating the service, this delivers one start command with no flags and start id
        // 1.
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        ((DrawerLayout) main.findViewById(R.id.llDrawerLayout)).openDrawer(GravityCompat.START, false);

        // Time 0, speed 10 m/s, accuracy 10 m; 10 m/s is about 22.37 mph, which the header shows
        // as "22 MPH".
        service.get().onLocationChanged(fix("fused", 0, 10, 10f));
        // The fix is published to the open drawer's header, its speed in miles per hour
        assertEquals("40.100, -88.200", text(main, R.id.txtLocationNav));
        assertEquals("22 MPH", text(main, R.id.txtSpeedNav));
        // Fix reports reach the stub server asynchronously, so this waits until truck T1 under
        // facility F100 has a position member.
        await(() -> truck("F100", "T1").has("position"));
        assertEquals(40.1, truck("F100", "T1").getAsJsonObject("position").get("latitude").getAsDouble(), 1e-6);

        JsonObject call = new JsonObject();
        call.addProperty("callDate", "20261217");
        call.addProperty("callId", "5001");
        // The session keys a call as callDate, a dash and callId, which is why the wait below
        // looks up "20261217-5001".
        server.assignCall("T1", call);
        server.sendMessage("T1", "DISPATCH", "Call the office");
        // T1 starts with two messages (see MessagesTest), so a count of 3 means the dispatch
        // message has arrived along with the call.
        await(() -> session.getCall("20261217-5001") != null && session.getMessagesCount() == 3);

        // 5001 is the same notification id that poll() reads for call-update titles.
        Notification notification = shadowOf(notificationManager()).getNotification(5001);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        // Opening the activity the tap would start shows it finishing itself and starting
        // MainActivity in its place.
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertTrue(opened.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callUpdatesFromTheServerChangeOrRemoveTheTrucksCalls() {
        signIn("T1", "D1");

        server.updateCall("20261217", "1001", json("priority", "P"));
        poll(() -> "P".equals(session.getCall("20261217-1001").getPriority()), "Call Priority Updated");

        server.updateCall("20261217", "1001", json("address", "9 NEW ST"));
        poll(() -> "9 NEW ST".equals(session.getCall("20261217-1001").getAddress()), "Breakdown Location Updated");

        server.reassignCall("20261217", "1003", "T2");
        poll(() -> session.getCall("20261217-1003") == null, "Call Reassigned");

        server.updateCall("20261217", "1002", json("status", "CA"));
        poll(() -> session.getCall("20261217-1002") == null, "Call Cancelled");

        server.updateCall("20261217", "1001", json("status", "CL"));
        poll(() -> session.getCall("20261217-1001") == null, "Call Cleared");
    }

    @Test
    public void onlyABetterFixReplacesTheCurrentLocation() {
        signIn("T1", "D1");
        service = Robolectric.buildService(LocationService.class).create();
        LocationService locationService = service.get();
        // Fix times are offsets from the current clock, so each case's age is measured against
        // now.
        long now = System.currentTimeMillis();

        // Whether a fix replaces the current one depends on how far apart the times are, against a
        // two-minute window, and how the accuracies compare.
        Location first = fix("gps", now, 0, 20f);
        locationService.onLocationChanged(first);
        assertSame("any fix beats none", first, LocationService.getCurrentLocation());

        locationService.onLocationChanged(fix("network", now + 1000, 0, 50f));
        assertSame("newer but less accurate, other provider", first, LocationService.getCurrentLocation());

        // 130000 ms is 130 seconds, past the two-minute window of 120 seconds, so the 5 m accuracy
        // does not matter.
        locationService.onLocationChanged(fix("gps", now - 130000, 0, 5f));
        assertSame("more accurate but over two minutes older", first, LocationService.getCurrentLocation());

        // Accuracy worsens from 20 m to 50 m, yet the fix is taken because it is newer and from
        // the same provider as the current one.
        Location sameProvider = fix("gps", now + 1000, 0, 50f);
        locationService.onLocationChanged(sameProvider);
        assertSame("newer, slightly less accurate, same provider", sameProvider, LocationService.getCurrentLocation());

        // 300 m against the current 50 m is a 250 m loss, too large for a one-second gain.
        locationService.onLocationChanged(fix("gps", now + 2000, 0, 300f));
        assertSame("newer but far less accurate", sameProvider, LocationService.getCurrentLocation());

        // 60 seconds older stays inside the window, and 10 m beats the current 50 m.
        Location moreAccurate = fix("network", now - 60000, 0, 10f);
        locationService.onLocationChanged(moreAccurate);
        assertSame("older but more accurate, within two minutes", moreAccurate, LocationService.getCurrentLocation());

        // 200000 ms is 200 seconds newer, past the window, so even 900 m accuracy replaces the
        // current fix.
        Location muchNewer = fix("network", now + 200000, 0, 900f);
        locationService.onLocationChanged(muchNewer);
        assertSame("over two minutes newer", muchNewer, LocationService.getCurrentLocation());
    }

    @Test
    public void motionLockCoversTheScreenWhileTheTruckIsOverTheThreshold() {
        signIn("T1", "D1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = Robolectric.buildService(LocationService.class).create();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The lock is added as an extra child of the content frame, so the starting count tells
        // whether it is present.
        int views = content.getChildCount();

        // 8 m/s is about 17.9 mph, over the 15 mph threshold
        service.get().onLocationChanged(fix("gps", 0, 8, 10f));
        // The lock is added through the main looper, so it only appears after pending messages
        // run.
        shadowOf(main.getMainLooper()).idle();
        // The lock is the first child after those that were there before the fix.
        View lock = content.getChildAt(views);
        assertEquals(main.getString(R.string.safe_driving_lock), ((TextView) lock).getText().toString());
        assertTrue(lock.isClickable());
        // Full height plus clickable means the lock covers the screen and takes its touches.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lock.getLayoutParams().height);

        // 6 m/s is about 13.4 mph
        service.get().onLocationChanged(fix("gps", 0, 6, 10f));
        shadowOf(main.getMainLooper()).idle();
        // Back at the starting count, the lock view has been removed again.
        assertEquals(views, content.getChildCount());

        // A fix without speed, or a truck whose motion lock is off, never locks
        Location noSpeed = fix("gps", 0, 0, 10f);
        noSpeed.removeSpeed();
        service.get().onLocationChanged(noSpeed);
        session.setTruckMotionLockEnabled(false);
        // 30 m/s is about 67 mph, far over the threshold, so only the disabled setting keeps the
        // screen unlocked.
        service.get().onLocationChanged(fix("gps", 0, 30, 10f));
        shadowOf(main.getMainLooper()).idle();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void leavingIdleModeSendsTheCurrentFix() {
        signIn("T1", "D1");
        service = Robolectric.buildService(LocationService.class).create();
        // Gives the service a current fix for the idle receiver to send later.
        service.get().onLocationChanged(fix("gps", 0, 0, 10f));
        // Stops the heartbeat, so only the idle receiver reports
        service.destroy();
        // Cleared so stopService does not destroy the controller a second time.
        service = null;
        Context app = RuntimeEnvironment.getApplication();
        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);

        // Entering idle mode must not send anything.
        shadowOf(powerManager).setIsDeviceIdleMode(true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        // A location update sent now would reach the server well within this time
        long quiet = System.currentTimeMillis() + 500;
        // Busy-waits half a second; the server must still have no position afterwards.
        await(() -> System.currentTimeMillis() > quiet);
        assertFalse(truck("F100", "T1").has("position"));

        // Leaving idle mode is what sends the fix stored before the service was destroyed.
        shadowOf(powerManager).setIsDeviceIdleMode(false);
        app.sendBroadcast(new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        await(() -> truck("F100", "T1").has("position"));
    }

    /**
     * Sends the truck's position as the heartbeat does, until the update has arrived.
     */
    private void poll(java.util.function.BooleanSupplier updated, String notificationTitle) {
        // Sends the same coordinates fix() uses, directly through the connector, bypassing the
        // service.
        D3MEConnector.updateLocation(40.1, -88.2);
        await(updated);
        // Each update is expected to post its notification under id 5001, and the title names the
        // kind of change.
        Notification notification = shadowOf(notificationManager()).getNotification(5001);
        assertEquals(notificationTitle, notification.extras.getString(Notification.EXTRA_TITLE));
    }

    private JsonObject truck(String facility, String truck) {
        // Follows the stub state from facilities to the facility, then to trucks and the truck.
        return server.state().getAsJsonObject("facilities").getAsJsonObject(facility)
                .getAsJsonObject("trucks").getAsJsonObject(truck);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static JsonObject json(String name, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    /**
     * Speed is in metres per second and accuracy in metres, as Location defines them; time is in
     * milliseconds.
     */
    private static Location fix(String provider, long time, float speed, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(40.1);
        location.setLongitude(-88.2);
        location.setTime(time);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        return location;
    }
}
