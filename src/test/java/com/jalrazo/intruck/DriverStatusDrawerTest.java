/*
 * Drives the driver status items in MainActivity's navigation drawer. It checks that each choice
 * reaches the server and the session, and that the toolbar subtitle and colour and the drawer
 * header's description and code follow it. assertShows reads those four places at once, and
 * counter reads the number on a drawer item. Status changes are asynchronous, so each one is
 * followed by an await on the session before the server and screen are read.
 */
package com.jalrazo.intruck;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.itl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver status chosen in the navigation drawer, the action bar and drawer header that
 * follow it, and the call and message counters.
 */
public class DriverStatusDrawerTest extends AppTestBase {

    @Test
    public void drawerSendsStatusesAndTheScreenFollows() {
        signIn("T1", "D1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // D1 starts In Vehicle, the only status drawn in the primary colour.
        assertShows(main, "IV", "In Vehicle", R.color.primary);
        // T1 starts with three calls and two messages.
        assertEquals("3", counter(nav, R.id.menu_calls));
        assertEquals("2", counter(nav, R.id.menu_messages));

        // Each row holds the menu item, the code sent and the description shown. In Vehicle is
        // last, so the loop ends back at the starting status.
        Object[][] items = {
                {R.id.menu_inactive, "IN", "Inactive"},
                {R.id.menu_not_accepting, "NC", "Not Accepting Calls"},
                {R.id.menu_out_of_vehicle, "OV", "Out of Vehicle"},
                {R.id.menu_in_vehicle, "IV", "In Vehicle"}};
        for (Object[] item : items) {
            nav.getMenu().performIdentifierAction((int) item[0], 0);
            // The server copy is read only after the session holds the new status.
            await(() -> item[1].equals(session.getDriverStatus()));
            assertEquals(item[1], driverOnServer("D1").get("status").getAsString());
            assertShows(main, (String) item[1], (String) item[2], "IV".equals(item[1]) ? R.color.primary : R.color.disabledHintText);
        }

        // Not available is only sent once a duration is chosen
        nav.getMenu().performIdentifierAction(R.id.menu_not_available, 0);
        // Idling shows the durations dialog that the item posts.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog durations = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Not Available For", ((TextView) durations.findViewById(R.id.alertTitle)).getText().toString());
        // Opening the dialog sends nothing, so the server still has IV.
        assertEquals("IV", driverOnServer("D1").get("status").getAsString());
        ListView list = durations.getListView();
        assertEquals("15 minutes", ((TextView) list.getChildAt(2)).getText().toString());
        // Item 2 is "15 minutes", which the server stores as naMinutes "15" next to NA.
        list.performItemClick(list.getChildAt(2), 2, 2);
        await(() -> "NA".equals(session.getDriverStatus()));
        assertEquals("NA", driverOnServer("D1").get("status").getAsString());
        assertEquals("15", driverOnServer("D1").get("naMinutes").getAsString());
        assertShows(main, "NA", "Not Available", R.color.disabledHintText);
    }

    @Test
    public void countersHideAtZeroAndFollowUpdatesAndARefusedStatusIsReported() {
        signIn("T2", "D2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // T2 and D2 start with no calls or messages, so both counters are hidden.
        assertNull(counter(nav, R.id.menu_calls));
        assertNull(counter(nav, R.id.menu_messages));

        // A message from dispatch comes back with the next location update
        server.sendMessage("T2", "DISPATCH", "Return to the yard");
        D3MEConnector.updateLocation(39.8, -89.6);
        // Await polls the session's message count; the messages counter then shows 1 while the
        // calls counter stays hidden.
        await(() -> session.getMessagesCount() == 1);
        assertEquals("1", counter(nav, R.id.menu_messages));
        assertNull(counter(nav, R.id.menu_calls));

        // Without the server the status is refused and the screen keeps the old one
        server.stop();
        // D2 starts Inactive. Choosing In Vehicle with the server down brings up the failure
        // dialog asynchronously, and the screen keeps Inactive.
        nav.getMenu().performIdentifierAction(R.id.menu_in_vehicle, 0);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.driver_status_failed_title), shadowOf(dialog).getTitle());
        assertEquals(main.getString(R.string.status_update_failed), shadowOf(dialog).getMessage());
        assertShows(main, "IN", "Inactive", R.color.disabledHintText);
    }

    private static void assertShows(MainActivity main, String code, String description, int colour) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(description, toolbar.getSubtitle());
        // The toolbar background must be a ColorDrawable; the cast fails otherwise.
        assertEquals(ContextCompat.getColor(main, colour), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(description, ((TextView) header.findViewById(R.id.txtStatusNav)).getText().toString());
        assertEquals(code, ((TextView) header.findViewById(R.id.txtStatusAbbreviatedNav)).getText().toString());
    }

    /**
     * The counter shown on a drawer item, null when it is hidden.
     */
    private static String counter(NavigationView nav, int itemId) {
        TextView view = (TextView) nav.getMenu().findItem(itemId).getActionView();
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private JsonObject driverOnServer(String driver) {
        // Drivers are stored under facility F100 in the server state; both D1 and D2 are read from
        // there.
        return server.state().getAsJsonObject("facilities").getAsJsonObject("F100")
                .getAsJsonObject("drivers").getAsJsonObject(driver);
    }
}
