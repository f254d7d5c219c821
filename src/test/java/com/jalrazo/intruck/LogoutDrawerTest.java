/*
 * Tests logout from the navigation drawer: picking the menu item shows a confirmation dialog, and
 * confirming finishes the main screen, stops LocationService and starts LoginActivity with a
 * logout extra. The session actually ends only once that login screen is set up, both in the local
 * session and in the stub server. The helpers idle the main looper after each menu pick or click
 * because dialogs and their results are handled through posted messages. The tests also cover a
 * refusal while the truck has active calls and a recreated screen that does not show the prompt
 * again.
 */
package com.jalrazo.intruck;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.LoginActivity;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.services.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logout from the navigation drawer.
 */
public class LogoutDrawerTest extends AppTestBase {

    @Test
    public void confirmedLogoutEndsTheSessionAndReturnsToLogin() {
        // F200 lets drivers sign off with calls: truck T9 has a dispatched call
        signIn("driver1", "PROD", "F200", "TOW2", "T9", "D9");
        // Kept before logout so the server's session entry can still be found once the local
        // session is cleared.
        String sessionId = session.getSessionId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog confirm = openLogout(main);
        assertEquals(main.getString(R.string.logout_title), title(confirm));
        click(confirm, DialogInterface.BUTTON_POSITIVE);

        assertTrue(main.isFinishing());
        // Confirming also stops the location service.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flag travels as the string "true", not as a boolean extra.
        assertEquals("true", intent.getStringExtra("logout"));

        // Setting up the login screen with this intent performs the sign-out, which completes
        // asynchronously, hence the await.
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        await(() -> !session.isAuthenticated());
        JsonObject serverSession = server.state().getAsJsonObject("sessions").getAsJsonObject(sessionId);
        assertFalse(serverSession.get("active").getAsBoolean());
        assertEquals("logout", serverSession.get("endReason").getAsString());
        // After logout the session holds no calls and no truck.
        assertEquals(0, session.getCallCount());
        assertNull(session.getTruck());
    }

    @Test
    public void logoutIsRefusedOnlyWhileCallsAreActive() {
        // No calls on T2: allowed although F100 does not allow signing off with calls
        signIn("T2", "D2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // T2 has no calls, so the first confirmation goes straight through.
        click(openLogout(main), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> !session.isAuthenticated());

        // Signing in again on that login screen starts a new main screen
        signIn("T1", "D1");
        // The login screen from the first part starts the new main screen, so it is built from
        // that intent.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Cancelling first shows that the negative button leaves everything unchanged and the
        // drawer item can be used again.
        click(openLogout(main), DialogInterface.BUTTON_NEGATIVE);
        click(openLogout(main), DialogInterface.BUTTON_POSITIVE);
        // A refusal shows a second dialog instead of finishing the screen.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Logout Failed", title(refused));
        assertFalse(main.isFinishing());
        // Nothing was started, so neither the login screen nor any other activity follows a
        // refusal.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(session.isAuthenticated());
        assertTrue(server.state().getAsJsonObject("sessions").getAsJsonObject(session.getSessionId())
                .get("active").getAsBoolean());
    }

    @Test
    public void recreatedScreenDoesNotAskToLogOutAgain() {
        signIn("T1", "D1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog prompt = openLogout(controller.get());
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog object is still the latest, so recreating the screen showed no new
        // prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    /**
     * Picks logout in the drawer and returns the confirmation dialog.
     */
    private static AlertDialog openLogout(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Flags 0 runs the item's action as a plain tap would.
        nav.getMenu().performIdentifierAction(R.id.menu_logout, 0);
        // The dialog is shown through the main looper, so it exists only after pending messages
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every open checks the prompt text, so each caller knows it got the logout confirmation.
        assertEquals(main.getString(R.string.logout_text), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(AlertDialog dialog) {
        // Reads the title from the AlertDialog's own title view.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }
}
