/*
 * Exercises the main screen's call list and the actions offered for each call. showCalls signs in
 * a truck, builds MainActivity and idles the main looper so the rows exist. Tests then long-press
 * a row and pick an action by its label. Each result is checked either through the next started
 * intent and its call key extra, or by polling the server's stored call until its status changes.
 * The main field is set only by showCalls and is read by emptyMessage and started, so those
 * helpers need showCalls first.
 */
package com.jalrazo.intruck;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.AddCommentActivity;
import com.jalrazo.intruck.activities.CallDetailsActivity;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.activities.MileageCaptureActivity;
import com.jalrazo.intruck.activities.UpdateStatusActivity;
import com.jalrazo.intruck.fragments.CallSummaryFragment;
import com.jalrazo.intruck.itl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call list on the main screen, and the actions of a call's summary.
 */
public class CallListTest extends AppTestBase {
    /**
     * Set by showCalls; it stays null in a test that never calls it.
     */
    private MainActivity main;

    @Test
    public void callListShowsSummariesSortedByDateThenId() {
        // An earlier date sorts first even with a higher id
        server.assignCall("T1", json("{callDate:'20261216', callId:'1500'}"));
        LinearLayout rows = showCalls("T1");

        // Worked order: 1500 comes first because its date is earlier, then the three same-date
        // calls follow by id: 1001, 1002, 1003.
        assertEquals(Arrays.asList("Call #1500", "Call #1001", "Call #1002", "Call #1003"), texts(rows, R.id.txtId));
        // A summary has three lines: the sanitized address, city and state, and the TC line with
        // the code and its description.
        assertEquals("123 MAIN ST @ OAK AVE\nSPRINGFIELD, IL\nTC: 3 (G5 :BATTERY - NO START)",
                text(rows.getChildAt(1), R.id.txtSummary));
        assertEquals(View.GONE, emptyMessage().getVisibility());
    }

    @Test
    public void truckWithoutCallsShowsTheEmptyMessage() {
        // The fixture gives T2 no calls, so the container has no rows and the empty message is
        // visible.
        LinearLayout rows = showCalls("T2");
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, emptyMessage().getVisibility());
    }

    @Test
    public void pendingCallOffersAcceptDeleteDetailsAndAcceptSendsDI() {
        LinearLayout rows = showCalls("T1");
        // Row 0 is call 1001, a pending call; its long press lists exactly these three actions in
        // this order.
        rows.getChildAt(0).performLongClick();
        assertEquals(Arrays.asList("Accept Call", "Delete Call", "Call Details"), options());

        choose("Accept Call");
        // Accepting sends DI. The update is asynchronous, so await polls until both the server
        // copy and the row's status abbreviation read DI.
        await(() -> "DI".equals(serverStatus("1001")) && "DI".equals(text(rows.getChildAt(0), R.id.txtStatusAbbreviated)));
    }

    @Test
    public void workingCallActionsOpenTheirScreens() {
        LinearLayout rows = showCalls("T1");
        // Row 1 is call 1002, a working call; the next status it offers, OL, is part of the action
        // label.
        View row = rows.getChildAt(1);
        row.performLongClick();
        assertEquals(Arrays.asList("Call Details", "Driving Directions", "Add Comment", "Capture Mileage",
                "Next Status (OL)", "Update Status"), options());

        String key = "20261217-1002";
        assertEquals(key, started(row, "Update Status", UpdateStatusActivity.class).getStringExtra("call_key"));
        assertEquals(key, started(row, "Add Comment", AddCommentActivity.class).getStringExtra("call_key"));
        assertEquals(key, started(row, "Call Details", CallDetailsActivity.class).getStringExtra("call_key"));
        Intent mileage = started(row, "Capture Mileage", MileageCaptureActivity.class);
        // Mileage capture reads the key under "callKey" rather than "call_key", and the caller as
        // the simple class name of the screen that started it.
        assertEquals(key, mileage.getStringExtra("callKey"));
        assertEquals("MainActivity", mileage.getStringExtra("caller"));

        // Without Google Maps the directions offer its store page
        row.performLongClick();
        choose("Driving Directions");
        confirm();
        assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void workingCallActionsRunWhenAnalyticsFailedToStart() {
        View row = showCalls("T1").getChildAt(1);
        // Every CallSummaryFragment on the main screen has its analytics field nulled, so each
        // action below must still run without analytics.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CallSummaryFragment) {
                ReflectionHelpers.setField(fragment, "analytics", null);
            }
        }
        started(row, "Add Comment", AddCommentActivity.class);
        started(row, "Update Status", UpdateStatusActivity.class);
        row.performLongClick();
        choose("Driving Directions");
        // Without Maps, directions still reach the dialog titled with google_maps_title.
        assertEquals(main.getString(R.string.google_maps_title), text(dialog().getWindow().getDecorView(), R.id.alertTitle));
        row.performLongClick();
        choose("Next Status (OL)");
        await(() -> "OL".equals(serverStatus("1002")));
    }

    @Test
    public void acceptOfBdSendsBaNextStatusToErAsksEtaAndDeleteAsksFirst() {
        // Call 1001 is set to BD and 1003 to DI, and call 1004 is assigned, so the sorted rows 0
        // to 3 are 1001, 1002, 1003 and 1004.
        server.updateCall("20261217", "1001", json("{status:'BD'}"));
        server.updateCall("20261217", "1003", json("{status:'DI'}"));
        server.assignCall("T1", json("{callDate:'20261217', callId:'1004'}"));
        LinearLayout rows = showCalls("T1");

        rows.getChildAt(0).performLongClick();
        choose("Accept Call");
        // Accepting a call in BD sends BA rather than DI.
        await(() -> "BA".equals(serverStatus("1001")));

        rows.getChildAt(2).performLongClick();
        // The next status from DI is ER, which first asks for an ETA; choosing 15 minutes stores
        // eTA as "15" under timeProblems.
        choose("Next Status (ER)");
        choose("15 minutes");
        await(() -> "ER".equals(serverStatus("1003"))
                && "15".equals(serverCall("1003").getAsJsonObject("timeProblems").get("eTA").getAsString()));

        rows.getChildAt(3).performLongClick();
        choose("Delete Call");
        // Delete asks first: the call stays in the session until confirm, after which the rows
        // drop from four to three and the session no longer holds it.
        assertNotNull(session.getCall("20261217-1004"));
        confirm();
        await(() -> rows.getChildCount() == 3);
        assertNull(session.getCall("20261217-1004"));
        assertFalse(texts(rows, R.id.txtId).contains("Call #1004"));
    }

    @Test
    public void detailsTapOffersActionsWithoutDetailsNorUnconfiguredMileage() {
        // This sign-in uses driver2, whose configuration leaves mileage capture off, so Capture
        // Mileage is absent from the list below.
        signIn("driver2", "TRAIN", "F100", "TOW1", "T1", "D1");
        Intent intent = new Intent().putExtra("call_key", "20261217-1002");
        CallDetailsActivity details = Robolectric.buildActivity(CallDetailsActivity.class, intent).setup().get();
        // On the details screen a long press opens nothing. A plain click opens the actions, and
        // Call Details is left out because the details are already shown.
        details.findViewById(R.id.frgBasicJobInfo).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        details.findViewById(R.id.frgBasicJobInfo).performClick();
        assertEquals(Arrays.asList("Driving Directions", "Add Comment", "Next Status (OL)", "Update Status"), options());
    }

    private LinearLayout showCalls(String truck) {
        signIn(truck, "D1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted work that fills the list before any row is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.scvCallsContainer);
    }

    private View emptyMessage() {
        // The empty message is looked up inside the call list fragment's view.
        return main.getSupportFragmentManager().findFragmentById(R.id.frgCallList).getView().findViewById(R.id.txtContextMessage);
    }

    /** Chooses an action on the row and returns the screen it starts. */
    private Intent started(View row, String action, Class<?> screen) {
        // Choosing an action closes the list, so each use long-presses again. The next started
        // intent must be for the given screen's class.
        row.performLongClick();
        choose(action);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String serverStatus(String callId) {
        // Reads the server's stored copy, not the session, so a match proves the update reached
        // the server.
        return serverCall(callId).get("status").getAsString();
    }

    /**
     * Reads the same view from every row in order, one string per row; an empty list when there
     * are no rows.
     */
    private static List<String> texts(LinearLayout rows, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i), id));
        }
        return texts;
    }
}
