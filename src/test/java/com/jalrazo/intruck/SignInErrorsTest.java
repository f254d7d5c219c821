/*
 * Checks the login screen's error dialogs for each kind of refused sign-in, and the automatic
 * login again after the server ends a session. The private signIn helper fills the form, taps sign
 * in, waits for a dialog newer than the last one and closes it, so attempts can run back to back
 * on one screen. Refusals from the ITL step carry that title, while a wrong facility password or a
 * blank field gives the generic login failure. The timed-out case changes the driver status on a
 * session the server has already ended.
 */
package com.jalrazo.intruck;

import android.app.AlertDialog;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.LoginActivity;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.itl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refused sign-ins show the login screen's error dialog; a timed-out session logs in again.
 */
public class SignInErrorsTest extends AppTestBase {

    @Test
    public void refusedSignInsShowTheErrorDialog() {
        // No sign-in beforehand, so the screen starts unauthenticated.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String loginFailed = login.getString(R.string.login_failed);

        // A wrong ITL password is refused by the ITL step.
        AlertDialog dialog = signIn(login, "driver1", "wrong", "F100", "TOW1", "D1");
        assertEquals("ITL Authentication Failed", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("ITL Authentication Failed."));

        // The user "blocked" passes the password but is refused as an unauthorized device, under
        // the same title.
        dialog = signIn(login, "blocked", "secret", "F100", "TOW1", "D1");
        assertEquals("ITL Authentication Failed", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Unauthorized Device."));

        // A wrong facility password falls through to the generic login failure.
        dialog = signIn(login, "driver1", "secret", "F100", "WRONG", "D1");
        assertEquals("Login Failed", shadowOf(dialog).getTitle());
        assertEquals(loginFailed, shadowOf(dialog).getMessage());

        // A blank field: authenticateD3me refuses it itself (the stub would refuse it alike)
        dialog = signIn(login, "driver1", "secret", "F100", "TOW1", " ");
        assertEquals("Login Failed", shadowOf(dialog).getTitle());
        assertEquals(loginFailed, shadowOf(dialog).getMessage());

        assertFalse(session.isAuthenticated());
        assertFalse(login.isFinishing());
        // None of the four attempts created a session on the server.
        assertEquals(0, server.state().getAsJsonObject("sessions").size());
    }

    @Test
    public void timedOutSessionShowsAnErrorAndLogsInAgain() {
        signIn("T1", "D1");
        Robolectric.buildActivity(MainActivity.class).setup();
        String oldSession = session.getSessionId();

        // Ends T1's sessions on the server only; the app still believes it is signed in.
        server.endSessions("T1");
        // The status change is the first request to meet the ended session, which triggers the
        // auto-login.
        D3MEConnector.updateDriverStatus("NC", null);
        // Done once the session is authenticated again under a new session id.
        await(() -> session.isAuthenticated() && !oldSession.equals(session.getSessionId()));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Operation Failed", shadowOf(dialog).getTitle());
        assertEquals("Session Timed-Out. Attempting Auto-Login.", shadowOf(dialog).getMessage());
        // The toast confirms that the new login succeeded.
        assertEquals("Server Connection Reestablished", ShadowToast.getTextOfLatestToast());
        JsonObject newSession = server.state().getAsJsonObject("sessions").getAsJsonObject(session.getSessionId());
        assertTrue(newSession.get("active").getAsBoolean());
        // The new session keeps the same truck and driver.
        assertEquals("T1", newSession.get("truck").getAsString());
        assertEquals("D1", newSession.get("driver").getAsString());
        // The refused status change is not sent again
        assertEquals("IV", session.getDriverStatus());
    }

    /**
     * Fills the login screen, taps sign in and waits for a new error dialog.
     */
    private AlertDialog signIn(LoginActivity login, String user, String itlPassword, String facility, String password, String driver) {
        // Kept so the wait below can tell a new dialog from one left over by an earlier attempt.
        Dialog previous = ShadowDialog.getLatestDialog();
        // Environment "PROD" and truck "T1" are the same for every attempt.
        signInOnScreen(login, user, itlPassword, "PROD", facility, password, "T1", driver);
        await(() -> ShadowDialog.getLatestDialog() != previous);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Closes the dialog so the next attempt starts with none showing; the dialog is still
        // returned for its title and message.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }
}
