package com.jalrazo.intruck.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.PowerManager;

import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.services.LocationService;

/**
 * Sends the current fix as soon as the device leaves idle (Doze) mode, since the heartbeat may
 * have been held back while the device was idle.
 */
public class DeviceIdleModeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Location location = LocationService.getCurrentLocation();
        if (powerManager != null && !powerManager.isDeviceIdleMode() && location != null) {
            D3MEConnector.updateLocation(location.getLatitude(), location.getLongitude());
        }
    }
}
