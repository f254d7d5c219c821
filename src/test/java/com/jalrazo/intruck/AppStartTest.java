/*
 * Checks start-up behaviour against a fresh app. It covers the crash-dialog configuration and
 * default cookie handler, which exist before any activity starts, and the activity counter as one
 * login screen is started and then stopped. It also checks that the analytics entry for a
 * driver-status change is logged only once MainActivity pauses. The notification test starts login
 * screens one at a time and shows that a tap opens MainActivity while one screen is started, but
 * starts nothing while two are.
 */
package com.jalrazo.intruck;

import android.support.design.widget.NavigationView;

import com.jalrazo.intruck.activities.LoginActivity;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.activities.NotificationActivity;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.utils.AppState;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.CookieHandler;
import java.net.CookieManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * What SessionData sets up when the app starts, and the analytics events; with the
 * notification tap, which relies on the activity count.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void appStartSetsUpCrashDialogCookiesAndActivityCounting() {
        assertNotNull(ACRA.getErrorReporter());
        ACRAConfiguration config = ACRA.getConfig();
        assertEquals(ReportingInteractionMode.DIALOG, config.mode());
        assertEquals(R.string.crash_dialog_text, config.resDialogText());
        assertEquals(R.string.crash_dialog_title, config.resDialogTitle());
        assertEquals(R.string.crash_dialog_positive_button, config.resDialogPositiveButtonText());
        // Any CookieManager passes, so this checks only the handler's type, not its cookie policy.
        assertTrue(CookieHandler.getDefault() instanceof CookieManager);

        // AppTestBase sets the counter to 0 before each test, so nothing is counted yet.
        assertFalse(AppState.isApplicationInForeground());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(1, AppState.getActivityCount());
        assertTrue(AppState.isApplicationInForeground());
        // Both steps are needed, because the counter drops only in onActivityStopped, not on
        // pause.
        login.pause().stop();
        assertEquals(0, AppState.getActivityCount());
        assertFalse(AppState.isApplicationInForeground());
    }

    @Test
    public void analyticsEventsAreSubmittedWhenMainPauses() {
        signIn("T1", "D1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_out_of_vehicle, 0);
        await(() -> "OV".equals(session.getDriverStatus()));
        String submitted = "Submitted Update Driver Status {Environment=PROD, Username=driver1, Status=OV}";
        // The status change has already reached the session, but the event is not logged until
        // main pauses.
        assertFalse(analyticsLogged(submitted));

        main.pause();
        assertTrue(analyticsLogged(submitted));
    }

    @Test
    public void notificationTapOpensMainOnlyWithFewerThanTwoStartedScreens() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // create() alone does not start the notification activity, so only the one login screen is
        // counted, giving a count of 1.
        NotificationActivity tap = Robolectric.buildActivity(NotificationActivity.class).create().get();
        assertTrue(tap.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getNextStartedActivity().getComponent().getClassName());

        // A second login screen that is never stopped raises the count to 2, so this tap only
        // finishes and starts nothing.
        Robolectric.buildActivity(LoginActivity.class).setup();
        tap = Robolectric.buildActivity(NotificationActivity.class).create().get();
        assertTrue(tap.isFinishing());
        assertNull(shadowOf(tap).getNextStartedActivity());
    }

    private static boolean analyticsLogged(String message) {
        // Compares whole messages, so the user, environment and status inside the text must all
        // match.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals(message));
    }
}
