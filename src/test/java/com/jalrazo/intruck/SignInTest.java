/*
 * Drives the app's first sign-in under Robolectric: MainActivity starts without location
 * permission and asks for it, then hands over to LoginActivity, whose form is filled through the
 * shared test base. Once the login screen finishes, the test checks what sign-in left in the
 * session and that the location service was started.
 */
package com.jalrazo.intruck;

import android.Manifest;
import android.content.Intent;

import com.jalrazo.intruck.activities.LoginActivity;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.services.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in through the login screen, refusals and the auto-login after a session timeout.
 */
public class SignInTest extends AppTestBase {

    @Test
    public void signInLoadsCallsMessagesAndCodesThenStartsTracking() {
        // Denying the permission first makes MainActivity request it, so the request can be
        // inspected below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The location service's permission is asked for first, answered to request code 1
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent loginIntent;
        // Started intents that carry no component are skipped, so the first explicit intent must
        // be the one that opens LoginActivity.
        do {
            loginIntent = shadowOf(main).getNextStartedActivity();
        } while (loginIntent.getComponent() == null);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();

        signInOnScreen(login, "driver1", "secret", "PROD", "f100", "tow1", "t1", "d1");

        // Sign-in finishes asynchronously, so the session assertions below wait until the login
        // screen is finishing.
        await(login::isFinishing);
        assertTrue(session.isAuthenticated());
        // The cleared call 0990 is left out
        assertEquals(3, session.getCallCount());
        assertNull(session.getCall("20261216-0990"));
        assertEquals(2, session.getMessagesCount());
        assertEquals(1, session.getCadParams().getGpsPollSeconds());
        assertTrue(session.getConfiguration().isCaptureMileage());
        // The next started service must be the location service, which shows that tracking began
        // after sign-in.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
    }
}
