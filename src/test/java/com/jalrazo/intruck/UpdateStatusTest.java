/*
 * Exercises the status screen under Robolectric. Each test signs in, opens the screen for one call
 * through open, taps a status row by its code with tap, and answers any dialog that follows with
 * choose. Results are read back both from the server's copy of the call (serverCall) and from the
 * app session. open stores the built activity in screen, which tap and the later assertions use.
 * Every tap must therefore follow an open of the call it targets.
 */
package com.jalrazo.intruck;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.activities.ResolutionCodesActivity;
import com.jalrazo.intruck.activities.UpdateStatusActivity;
import com.jalrazo.intruck.itl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update status screen and the questions each status asks first.
 */
public class UpdateStatusTest extends AppTestBase {
    /**
     * The activity built by the latest open, replaced on each open, so navigation and
     * started-activity assertions always concern the last opened call.
     */
    private Screen screen;

    /** Robolectric shows no trace of navigateUpTo, so the screen records where it goes up to. */
    public static class Screen extends UpdateStatusActivity {
        /**
         * Stays null until the screen navigates up, then holds the intent it would have used.
         */
        Intent up;

        @Override
        public boolean navigateUpTo(Intent upIntent) {
            up = upIntent;
            // The superclass is not called, so no navigation happens; the test only needs the
            // target.
            return true;
        }
    }

    @Test
    public void updateStatusListsEveryStatusAndSendsAPlainOne() {
        signIn("T1", "D1");
        ListView list = open("1002");
        assertEquals("Call #1002", ((TextView) screen.findViewById(R.id.txtId)).getText().toString());
        String[] texts = screen.getResources().getStringArray(R.array.status_texts);
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter's getView rather than the laid-out children, so rows off
        // screen are included too; their texts must equal status_texts in the same order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txtStatusText)).getText().toString());
        }
        assertEquals(Arrays.asList(texts), rows);

        // OL asks no question: both the server copy and the local session must show OL, and only
        // then is the up-navigation to MainActivity checked.
        tap(list, "OL");
        await(() -> "OL".equals(serverCall("1002").get("status").getAsString())
                && "OL".equals(session.getCall("20261217-1002").getStatus()));
        assertEquals(MainActivity.class.getName(), screen.up.getComponent().getClassName());
    }

    @Test
    public void etaStatusesAskTheEtaFirst() {
        signIn("T1", "D1");
        // ET sends only the ETA
        tap(open("1002"), "ET");
        choose("15 minutes");
        await(() -> "15".equals(eta("1002")));
        // Read after the ETA arrived, so the status has already gone through the same update and
        // still reads ER.
        assertEquals("ER", serverCall("1002").get("status").getAsString());

        // ER, unlike ET, also changes the status, so the status and the ETA are awaited together.
        tap(open("1003"), "ER");
        choose("30 minutes");
        await(() -> "ER".equals(serverCall("1003").get("status").getAsString()) && "30".equals(eta("1003")));
    }

    @Test
    public void declineCalledMemberAndClearAskTheirReasons() {
        signIn("T1", "D1");
        tap(open("1003"), "DC");
        // The decline dialog lists its reasons as text, but the server receives a code: "Too far
        // away" arrives as DC2.
        assertEquals(Arrays.asList("Truck broke down", "Too far away"), options());
        choose("Too far away");
        await(() -> "DC".equals(serverCall("1003").get("status").getAsString()));
        assertEquals("DC2", serverCall("1003").getAsJsonObject("serverInfo").get("declineReason").getAsString());

        // CM leaves the status in place: "No answer" arrives as CM1 in the first called-member
        // entry, and the status is still ER afterwards.
        tap(open("1002"), "CM");
        choose("No answer");
        await(() -> serverCall("1002").has("serverInfo"));
        assertEquals("CM1", serverCall("1002").getAsJsonObject("serverInfo").getAsJsonArray("calledMember")
                .get(0).getAsJsonObject().get("reason").getAsString());
        assertEquals("ER", serverCall("1002").get("status").getAsString());

        tap(open("1002"), "CL");
        choose("No Go");
        // Clearing with a reason does not update the server yet: it opens ResolutionCodesActivity
        // with the call key and the reason, and the server status stays ER.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResolutionCodesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20261217-1002", intent.getStringExtra("call_key"));
        assertEquals("No Go", intent.getStringExtra("reason"));
        assertEquals("ER", serverCall("1002").get("status").getAsString());
    }

    @Test
    public void clearGoesToClearPendingWhenConfigured() {
        // This sign-in uses driver2 in TRAIN, whose configuration sends CL straight to clear
        // pending: no dialog is shown, the status becomes CP and the call leaves the session.
        signIn("driver2", "TRAIN", "F100", "TOW1", "T1", "D1");
        tap(open("1002"), "CL");
        // The call disappearing from the session marks completion before the server status is
        // read.
        await(() -> session.getCall("20261217-1002") == null);
        assertEquals("CP", serverCall("1002").get("status").getAsString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), screen.up.getComponent().getClassName());
    }

    /**
     * Builds a Screen for the key "20261217-" plus the id (1002 gives 20261217-1002). It then
     * idles the main looper so the fragment in R.id.container is attached before its ListView is
     * fetched.
     */
    private ListView open(String callId) {
        Intent intent = new Intent().putExtra("call_key", "20261217-" + callId);
        screen = Robolectric.buildActivity(Screen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
    }

    private String eta(String callId) {
        // If the server call has no timeProblems object yet, this throws instead of returning
        // null.
        return serverCall(callId).getAsJsonObject("timeProblems").get("eTA").getAsString();
    }

    /** Taps the row of a status code. */
    private void tap(ListView list, String status) {
        // The row index is the code's position in status_abbreviations, so that array must line up
        // with the adapter's rows. For example, a code fourth in the array clicks row 3, and an
        // unknown code gives -1.
        int row = Arrays.asList(screen.getResources().getStringArray(R.array.status_abbreviations)).indexOf(status);
        list.performItemClick(list.getChildAt(row), row, row);
        // Idling runs whatever the click posted to the main thread, such as a dialog, before the
        // test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
