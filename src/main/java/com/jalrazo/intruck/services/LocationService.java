package com.jalrazo.intruck.services;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalrazo.intruck.activities.NotificationActivity;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.events.ForceLogoutEvent;
import com.jalrazo.intruck.events.LocationChangedEvent;
import com.jalrazo.intruck.events.SafeDrivingEvent;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.session.SessionData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * LocationService created to take care of all location needs.
 */
@SuppressWarnings("ResourceType")
public class LocationService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = LocationService.class.getSimpleName();

    private static Location currentLocation;

    /**
     * Shared across all instances of the service in the process; null until a first fix is cached.
     */
    public static Location getCurrentLocation() {
        return currentLocation;
    }

    private GoogleApiClient googleApiClient;

    // fastest rate for active location updates or frequency in which your app prefers to receive updates.
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 10;

    // rate in milliseconds at which your app prefers to receive location updates, regular rate, return coordinates
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS * 2;

    // minimum distance change
    private static final long SMALLEST_DISPLACEMENT_IN_METERS = 5;

    // Location settings.
    private LocationRequest locationRequest;

    private static float speed = 5;

    /**
     * Two minutes is 120000 ms. It is compared against the difference between Location.getTime()
     * values, which are in milliseconds.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    // Heartbeat interval in seconds when no poll interval is configured
    private static final long DEFAULT_INTERVAL = 30;

    private Location lastLocation;

    /**
     * A single thread, so heartbeat uploads never overlap each other.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Holds the only active heartbeat task, so setInterval can cancel it before scheduling a new
     * one.
     */
    private ScheduledFuture<?> scheduledFuture;

    @Override
    public void onCreate() {
        // The client and request must exist before connect(), because onConnected uses both. The
        // heartbeat runs whether or not the client ever connects.
        buildGoogleApiClient();
        configureLocationRequest();
        googleApiClient.connect();
        startHeartbeat();
    }

    @Override
    public void onDestroy() {
        // Updates are removed and the client disconnected before the executor stops.
        stopLocationUpdates();
        googleApiClient.disconnect();
        if (!scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdownNow();
        }
        stopForeground(true);
    }

    /**
     * Runs the service in the foreground with an ongoing notification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY a restarted service can receive a null intent, which this line logs
        // as-is.
        Log.i("LocalService", "Received start id " + startId + ": " + intent);

        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                .setContentTitle("In-Truck Lite")
                .setContentText("Polling GPS Location")
                .setSmallIcon(R.drawable.d3_logo)
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // The same notification id is used on every start command, so repeated starts replace the
        // one ongoing notification.
        startForeground(1337, notification);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }


    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // Uses the application context from SessionData, so SessionData.onCreate must already have
        // set the instance.
        googleApiClient = new GoogleApiClient.Builder(SessionData.getInstance().getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Requests a fix every 20 s (twice the 10 s fastest interval). Fixes arrive no more often than
     * every 10 s, and only after at least 5 m of movement.
     */
    protected void configureLocationRequest() {
        locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is inexact. You
        // may not receive updates at all if no location sources are available, or you may
        // receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // increase update frequency based on GPS
        locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT_IN_METERS);
    }

    /**
     * Runs when the GoogleApiClient connects.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "GoogleApiClient connected");

        // The last known location only seeds the cache when nothing is cached yet. A fix kept from
        // an earlier service instance is not overwritten.
        if (currentLocation == null) {
            if (ActivityCompat.checkSelfPermission(SessionData.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new ForceLogoutEvent("Location Permission NOT Granted."));
                return;
            }
            // May return null when the provider has no last fix; the cache then stays empty until
            // onLocationChanged.
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }

        startLocationUpdates();
    }

    protected void startLocationUpdates() {
        // Without fine location permission the user is logged out and no updates are requested.
        if (ActivityCompat.checkSelfPermission(SessionData.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new ForceLogoutEvent("Location Permission NOT Granted."));
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    protected void stopLocationUpdates() {
        // Removal is only attempted on a connected client.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Runs when the GoogleApiClient is disconnected.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "GoogleApiClient connection suspended");
        // Reconnects at once; onConnected then requests updates again.
        googleApiClient.connect();
    }


    /**
     * This method is a callback that's called when the device location is updated to new lat and lng coordinates.
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.e(TAG, "LOCATION UPDATED: " + location.getLatitude() + ", " + location.getLongitude());
        // Only a better fix replaces the cache, but every fix is still published and checked for
        // speed below.
        if(isBetterLocation(location)) {
            currentLocation = location;
        }

        EventBus.getDefault().post(new LocationChangedEvent(location));

        checkSafeDriving(location);
        // Always the latest raw fix, even when it did not replace currentLocation.
        lastLocation = location;

    }


    /**
     * Determines whether one Location reading is better than the current Location 
     * fix.
     *
     * @param location              The new Location that you want to evaluate
     * @return                      true if the new Location is better, based on recency and accuracy.
     */
    protected boolean isBetterLocation(Location location) {
        // The checks run in order, and the first matching rule decides. A null cache accepts any
        // fix.
        boolean isBetter = false;

        if (currentLocation == null) {
            // A new location is always better than no location
            isBetter = true;
        }
        else {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentLocation.getTime();
            // Example: a fix 130000 ms newer is significantly newer; one 130000 ms older is
            // rejected outright.
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location, use the new location
            // because the user has likely moved.
            if (isSignificantlyNewer) {
                isBetter = true;
                // If the new location is more than two minutes older, it must be worse
            }
            else if (isSignificantlyOlder) {
                isBetter = false;
            }
            else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentLocation.getAccuracy());
                // The float difference is truncated to int. For example, a 0.6 m gap becomes 0, so
                // it counts as neither more nor less accurate.
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // Only a loss of more than 200 m of accuracy blocks the same-provider rule below.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = StringUtils.equals(location.getProvider(), currentLocation.getProvider());

                // A more accurate fix wins even when it is older, as long as it is within two
                // minutes.
                if(isMoreAccurate) {
                    isBetter = true;
                }
                // Determine location quality using a combination of timeliness and accuracy
                else if (isNewer && !isLessAccurate) {
                    isBetter = true;
                }

                else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    // A newer fix that is slightly less accurate is accepted only from the same
                    // provider. Equal timestamps never count as newer.
                    isBetter = true;
                }
            }
        }
        return isBetter;
    }

    /**
     * Determine if the truck lock mode should be triggered based off the truck speed
     *
     * @param location   The current location of the device
     */
    private void checkSafeDriving(Location location) {
        // Posts exactly one SafeDrivingEvent per call, except on this early return.
        if(location == null || SessionData.getInstance().getApplicationContext() == null) {
            return;
        }

        SessionData session = SessionData.getInstance();
        if( (session != null && session.isTruckMotionLockEnabled()) ) {
            // The lock needs a CAD motion-lock flag other than "N" (null counts as not "N"), a
            // positive threshold, and a fix that reports speed.
            boolean activateTruckLock = session.getCadParams() != null &&
                    !StringUtils.equals("N", session.getCadParams().getD2meMotionLock()) &&
                    session.getCadParams().getD2meLockSpeedThresh() > 0 &&
                    location.hasSpeed();

            if(activateTruckLock) {
                // meters per second to miles per hour
                float speed = location.getSpeed() * 2.23694f;
                // 1 m/s is 2.23694 mph. For example, 10 m/s is about 22.4 mph, compared against
                // the threshold in mph. The check is strictly greater than the threshold.
                if(speed > session.getCadParams().getD2meLockSpeedThresh()) {
                    EventBus.getDefault().post(new SafeDrivingEvent(true));
                }
                else {
                    EventBus.getDefault().post(new SafeDrivingEvent(false));
                }
            }
            else {
                EventBus.getDefault().post(new SafeDrivingEvent(false));
            }
        }
        else {
            EventBus.getDefault().post(new SafeDrivingEvent(false));
        }
    }

    /**
     * Runs when there is an error connecting the client to the service.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " +
                connectionResult.getErrorCode());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The interval is in seconds. The first run waits one full interval, because the initial delay
     * equals the period.
     */
    private void setInterval(long seconds) {
        if (scheduledFuture != null) {
            // Passing true also interrupts an upload that is already running.
            scheduledFuture.cancel(true);
        }

        // An exception escaping run() stops all later runs of this fixed-rate task.
        scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The permission is rechecked on every tick, since it can be revoked while the
                // service runs.
                if (ActivityCompat.checkSelfPermission(SessionData.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    EventBus.getDefault().post(new ForceLogoutEvent("Location Permission NOT Granted."));
                    return;
                }

                // Sends the cached best fix, not the latest raw one. Nothing is sent until a fix
                // exists.
                if(currentLocation != null) {
                    D3MEConnector.updateLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
                }
            }
        }, seconds, seconds, TimeUnit.SECONDS);
    }

    private void startHeartbeat() {
        SessionData session = SessionData.getInstance();
        // A poll value of zero or less, or missing CAD params, falls back to 30 s.
        if (session != null && session.getCadParams() != null && session.getCadParams().getGpsPollSeconds() > 0) {
            setInterval(session.getCadParams().getGpsPollSeconds());
        }
        else {
            setInterval(DEFAULT_INTERVAL);
        }
    }
}
