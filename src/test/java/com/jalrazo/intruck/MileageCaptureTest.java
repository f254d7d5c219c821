/*
 * Tests MileageCaptureActivity, which is started with a call key, a caller screen name, a reason
 * and a resolution code. It loads the call's APD mileage in the background, shows tow miles only
 * for some calls, and on save writes erMiles, towMiles and the comment to the stub server before
 * moving on. Where it goes depends on the caller: ClearingCodesActivity after
 * ResolutionCodesActivity, MainActivity otherwise. When the load fails, an error dialog offers
 * Skip alongside Dismiss only in the clearing flow.
 */
package com.jalrazo.intruck;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.ClearingCodesActivity;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.activities.MileageCaptureActivity;
import com.jalrazo.intruck.itl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mileage capture loads the call's APD info, saves it and goes on by caller; a load failure offers a way out.
 */
public class MileageCaptureTest extends AppTestBase {

    @Test
    public void loadsTheMileageSavesItAndGoesOnToTheClearingCodes() {
        signIn("T1", "D1");
        // Call 1002 reached from the resolution codes screen, the clearing flow.
        MileageCaptureActivity mileage = mileage("20261217-1002", "ResolutionCodesActivity");
        // erMiles shows "4" once the background load has filled it in.
        await(() -> text(mileage, R.id.erMiles).equals("4"));
        // Call 1002 shows the tow miles row.
        assertEquals(View.VISIBLE, mileage.findViewById(R.id.towMilesLayout).getVisibility());

        type(mileage, R.id.erMiles, "12");
        type(mileage, R.id.towMiles, "8");
        type(mileage, R.id.mileageComment, "Long detour");
        mileage.findViewById(R.id.updateMileageButton).performClick();
        Intent next = awaitStarted(mileage);

        assertEquals(ClearingCodesActivity.class.getName(), next.getComponent().getClassName());
        // The call key goes on as "call_key", while this activity received it as "callKey".
        assertEquals("20261217-1002", next.getStringExtra("call_key"));
        // Reason and resolution code pass through unchanged from the starting intent.
        assertEquals("Go", next.getStringExtra("reason"));
        assertEquals("G3", next.getStringExtra("resolution_code"));
        JsonObject apd = serverCall("1002").getAsJsonObject("apd");
        assertEquals("12", apd.get("erMiles").getAsString());
        assertEquals("8", apd.get("towMiles").getAsString());
        assertEquals("Long detour", apd.get("comment").getAsString());
        // The save keeps the call's two existing service entries.
        assertEquals(2, apd.getAsJsonArray("services").size());
    }

    @Test
    public void fromTheMainScreenACallWithoutTowHidesTowMilesAndTheSaveGoesBack() {
        signIn("T1", "D1");
        MileageCaptureActivity mileage = mileage("20261217-1001", "MainActivity");
        // Call 1001 hides the tow miles row as soon as the screen is set up, before loading ends.
        assertEquals(View.GONE, mileage.findViewById(R.id.towMilesLayout).getVisibility());
        // The latest dialog is the loading one; once it is hidden, the data has loaded.
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // loaded
        type(mileage, R.id.erMiles, "3");
        mileage.findViewById(R.id.updateMileageButton).performClick();
        Intent next = awaitStarted(mileage);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", serverCall("1001").getAsJsonObject("apd").get("erMiles").getAsString());
    }

    @Test
    public void aLoadFailureOffersSkipOnlyWhileClearing() {
        signIn("T1", "D1");
        // Loading call 1003 fails, which brings up the error dialog.
        ActivityController<MileageCaptureActivity> clearing = Robolectric.buildActivity(MileageCaptureActivity.class,
                intent("20261217-1003", "ResolutionCodesActivity")).setup();
        AlertDialog skipOrDismiss = awaitFailureDialog();
        // In the clearing flow Dismiss is the negative button and the positive one is Skip.
        assertEquals("Dismiss", skipOrDismiss.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        skipOrDismiss.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Skip
        // Skip carries on to the clearing codes as a successful save would.
        assertEquals(ClearingCodesActivity.class.getName(), awaitStarted(clearing.get()).getComponent().getClassName());
        // Takes the first screen out of the foreground before the second one is built.
        clearing.pause().stop();

        MileageCaptureActivity fromMain = mileage("20261217-1003", "MainActivity");
        AlertDialog dismissOnly = awaitFailureDialog();
        // From the main screen Dismiss moves to the positive button and the negative one is
        // hidden.
        assertEquals("Dismiss", dismissOnly.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dismissOnly.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dismissOnly.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismiss here returns to the main screen.
        assertEquals(MainActivity.class.getName(), awaitStarted(fromMain).getComponent().getClassName());
    }

    private static MileageCaptureActivity mileage(String callKey, String caller) {
        return Robolectric.buildActivity(MileageCaptureActivity.class, intent(callKey, caller)).setup().get();
    }

    private static Intent intent(String callKey, String caller) {
        // These are the extra names the activity reads, which differ from the "call_key" name it
        // sends on.
        return new Intent().putExtra("callKey", callKey).putExtra("caller", caller)
                .putExtra("reason", "Go").putExtra("resolution_code", "G3");
    }

    /** The load and the save run on AsyncTask's background threads, so the result comes later. */
    private static Intent awaitStarted(MileageCaptureActivity activity) {
        // A one-slot array lets the lambda hand back the intent it found, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static AlertDialog awaitFailureDialog() {
        // The loading dialog may still be the latest one, so this waits for an AlertDialog that is
        // showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
