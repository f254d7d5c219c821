/*
 * Follows a call from its resolution code to being cleared. ResolutionCodesActivity is built from
 * a call key and a reason and splits the matching codes into a suggested list and an other list.
 * Clicking a code then starts the clearing codes screen, starts mileage capture, or clears the
 * call at once, depending on the account signed in, so every test signs in before building the
 * screen. Clearing is checked by awaiting the call's removal from the session and then reading the
 * status and codes the server stored.
 */
package com.jalrazo.intruck;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.ClearingCodesActivity;
import com.jalrazo.intruck.activities.MileageCaptureActivity;
import com.jalrazo.intruck.activities.ResolutionCodesActivity;
import com.jalrazo.intruck.fragments.ClearingCodesFragment;
import com.jalrazo.intruck.fragments.ResolutionCodesFragment;
import com.jalrazo.intruck.itl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clearing a call through the resolution codes, the clearing codes, quick close and mileage capture.
 */
public class ClearCallTest extends AppTestBase {

    /**
     * Key of the tow call used by most tests here.
     */
    private static final String TOW_CALL = "20261217-1002"; // tLCCode1 G3

    @Test
    public void goReasonSplitsCodesThenTheClearCodeClearsTheCall() {
        signIn("driver2", "TRAIN", "F100", "TOW1", "T1", "D1"); // no mileage capture, no quick close
        ResolutionCodesActivity resolution = resolutionCodes(TOW_CALL, "Go");
        // Reason Go lists only G codes: G0 and G3 are suggested for this call and G5 goes to the
        // other list.
        assertEquals(Arrays.asList("G0", "G3"), codes(resolution, R.id.suggestedCodesContainer));
        assertEquals(Arrays.asList("G5"), codes(resolution, R.id.otherCodesContainer));

        // Position 1 of the suggested list is G3; with no mileage capture it leads to the clearing
        // codes with the key, the reason and the code.
        click(listOf(resolution, R.id.suggestedCodesContainer), 1);
        Intent next = shadowOf(resolution).getNextStartedActivity();
        assertEquals(ClearingCodesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TOW_CALL, next.getStringExtra("call_key"));
        assertEquals("Go", next.getStringExtra("reason"));
        assertEquals("G3", next.getStringExtra("resolution_code"));

        ClearingCodesActivity clearing = Robolectric.buildActivity(ClearingCodesActivity.class, next).setup().get();
        ClearingCodesFragment fragment = (ClearingCodesFragment) clearing.getSupportFragmentManager().findFragmentById(R.id.container);
        click(fragment.getListView(), 0); // 01~Service completed
        // Clearing removes the call from the session, so await polls until it is gone before the
        // server is read.
        await(() -> session.getCall(TOW_CALL) == null);
        JsonObject call = serverCall("1002");
        assertEquals("CL", call.get("status").getAsString());
        assertEquals("01", call.getAsJsonObject("serverInfo").get("clearingCode").getAsString());
        assertEquals("G3", call.getAsJsonObject("serverInfo").get("resolutionCode").getAsString());
        // The truck's other two calls stay in the session.
        assertEquals(2, session.getCallCount());
    }

    @Test
    public void eachReasonKeepsOnlyCodesOfItsLetter() {
        signIn("driver2", "TRAIN", "F100", "TOW1", "T1", "D1");
        ResolutionCodesActivity noGo = resolutionCodes(TOW_CALL, "No Go");
        // Each reason keeps only codes of its own letter: No Go keeps N codes, Cancel keeps X
        // codes and No Service Rendered keeps R codes; an empty list means no code of that letter
        // applies there.
        assertEquals(Arrays.asList("N0", "N3"), codes(noGo, R.id.suggestedCodesContainer));
        assertEquals(Arrays.asList(), codes(noGo, R.id.otherCodesContainer));
        ResolutionCodesActivity cancel = resolutionCodes(TOW_CALL, "Cancel");
        assertEquals(Arrays.asList(), codes(cancel, R.id.suggestedCodesContainer));
        assertEquals(Arrays.asList("X1"), codes(cancel, R.id.otherCodesContainer));
        ResolutionCodesActivity rendered = resolutionCodes(TOW_CALL, "No Service Rendered");
        assertEquals(Arrays.asList("R1"), codes(rendered, R.id.otherCodesContainer));
    }

    @Test
    public void quickCloseClearsAtOnceBeforeMileageCapture() {
        signIn("driver1", "PROD", "F200", "TOW2", "T9", "D9"); // quick close and mileage capture both on
        ResolutionCodesActivity resolution = resolutionCodes("20261217-2001", "Go");
        // With quick close on, G0 clears the call at once, and the server records QC as the
        // clearing code next to G0.
        click(listOf(resolution, R.id.suggestedCodesContainer), 0); // G0
        await(() -> session.getCall("20261217-2001") == null);
        JsonObject info = serverCall("2001").getAsJsonObject("serverInfo");
        assertEquals("QC", info.get("clearingCode").getAsString());
        assertEquals("G0", info.get("resolutionCode").getAsString());
    }

    @Test
    public void mileageCaptureComesBeforeTheClearingCodesWhenConfigured() {
        signIn("T1", "D1"); // driver1: mileage capture on
        ResolutionCodesActivity resolution = resolutionCodes(TOW_CALL, "Go");
        // G5 comes from the other list. With mileage capture on, the click opens mileage capture
        // and leaves the call uncleared, so the server status stays ER.
        click(listOf(resolution, R.id.otherCodesContainer), 0); // G5
        Intent next = shadowOf(resolution).getNextStartedActivity();
        assertEquals(MileageCaptureActivity.class.getName(), next.getComponent().getClassName());
        // Mileage capture takes the key under "callKey", unlike the code screens.
        assertEquals(TOW_CALL, next.getStringExtra("callKey"));
        assertEquals("G5", next.getStringExtra("resolution_code"));
        assertEquals("ResolutionCodesActivity", next.getStringExtra("caller"));
        assertEquals("ER", serverCall("1002").get("status").getAsString());
    }

    private static ResolutionCodesActivity resolutionCodes(String callKey, String reason) {
        Intent intent = new Intent().putExtra("call_key", callKey).putExtra("reason", reason);
        return Robolectric.buildActivity(ResolutionCodesActivity.class, intent).setup().get();
    }

    /**
     * Each list is a ResolutionCodesFragment held in its own container.
     */
    private static ListView listOf(ResolutionCodesActivity activity, int container) {
        return ((ResolutionCodesFragment) activity.getSupportFragmentManager().findFragmentById(container)).getListView();
    }

    /** The codes a list shows on its rows. */
    private static List<String> codes(ResolutionCodesActivity activity, int container) {
        ListView list = listOf(activity, container);
        List<String> codes = new ArrayList<>();
        // getChildCount counts only the rows laid out, which holds every code for these short
        // lists.
        for (int i = 0; i < list.getChildCount(); i++) {
            codes.add(((TextView) list.getChildAt(i).findViewById(R.id.txtCode)).getText().toString());
        }
        return codes;
    }

    private static void click(ListView list, int position) {
        // No row view is passed, and the position also serves as the item id.
        list.performItemClick(null, position, position);
    }
}
