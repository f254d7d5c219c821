/*
 * Drives the call details screen for tow call 1002 under Robolectric, signed in as truck T1 with
 * driver D1. openDetails runs before every test, so each test gets a freshly built
 * CallDetailsActivity. The tests then click its views and inspect the started intents, the
 * clipboard, dialogs and the toolbar menu. Phone and map actions open a confirmation dialog before
 * anything starts, so each click is followed by confirm() before the next started activity is
 * read.
 */
package com.jalrazo.intruck;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.intruck.activities.AddCommentActivity;
import com.jalrazo.intruck.activities.CallDetailsActivity;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.itl.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call details screen of the tow call 1002.
 */
public class CallDetailsTest extends AppTestBase {
    /**
     * Package name of Google Maps, used both for the store link and as the package the directions
     * intent must target.
     */
    private static final String MAPS = "com.google.android.apps.maps";
    private CallDetailsActivity details;

    @Before
    public void openDetails() {
        signIn("T1", "D1");
        // The call key joins the call date and the call id with a dash; the server fixture
        // addresses the same call by those two parts in updateCall.
        Intent intent = new Intent().putExtra("call_key", "20261217-1002");
        // setup() takes the activity through create, start and resume, so its views and fragments
        // are filled before any test reads them.
        details = Robolectric.buildActivity(CallDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowTheCallCopyFieldsAndCallTheMember() {
        assertText("Call #1002", R.id.txtId);
        assertText("JOHN SMITH", R.id.txtCustomerName);
        assertText("Plus", R.id.txtMembershipType);
        assertText("217-555-0102", R.id.txtCustomerPhone);
        assertText("800 WASHINGTON ST @ 5TH ST", R.id.txtStreet);
        assertText("SPRINGFIELD, IL", R.id.txtCityState);
        assertText("GAS STATION PARKING LOT", R.id.txtLandmark);
        assertText("Joe's Garage", R.id.txtDestName);
        assertText("Bay 2 456 Elm St", R.id.txtStreet2);
        assertText("Springfield, IL", R.id.txtCityState2);
        assertText("Flatbed Required", R.id.fltbdReqrd);
        // Of the two flatbed lines only the 'required' one shows for this call; the other is gone.
        assertEquals(View.GONE, details.findViewById(R.id.fltbdReqst).getVisibility());
        assertText("2020 SUBARU OUTBACK", R.id.txtMakeModel);
        assertText("GREEN", R.id.txtColor);
        assertText("6 (G3)", R.id.txtTrouble);
        assertText("14:35", R.id.txtETA);
        assertText("2", R.id.txtNumPassengers);
        // The cash call type row is hidden for this call.
        assertEquals(View.GONE, details.findViewById(R.id.cashCallType).getVisibility());
        LinearLayout comments = details.findViewById(R.id.lnlComments);
        assertEquals(2, comments.getChildCount());
        assertEquals("Member has keys", ((TextView) comments.getChildAt(1).findViewById(R.id.txtText)).getText().toString());

        // Tapping the destination street copies its shown text; the first item of the primary clip
        // must match it exactly.
        details.findViewById(R.id.txtStreet2).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Bay 2 456 Elm St", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // CALL_PHONE is granted first so the button leads to ACTION_CALL; nothing is started until
        // the confirmation dialog is accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.ibnCallCustomer).performClick();
        assertNull(shadowOf(details).peekNextStartedActivity());
        confirm();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:217-555-0102", call.getDataString());

        // The dispatcher changes the member's phone: the button dials the new number
        server.updateCall("20261217", "1002", json("{member:{phone:'217-555-0199'}}"));
        // The changed phone reaches the app with the next location report, so a location is sent
        // and await polls until the screen shows the new number.
        D3MEConnector.updateLocation(39.8, -89.6);
        await(() -> "217-555-0199".equals(text(details, R.id.txtCustomerPhone)));
        details.findViewById(R.id.ibnCallCustomer).performClick();
        confirm();
        // Dialing the new number shows that the button uses the refreshed call, not the number
        // read when the screen was built.
        assertEquals("tel:217-555-0199", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void directionsOfferMapsInstallThenOpenMapsOnceInstalled() {
        // No Maps package is installed yet, so after confirmation the directions button opens the
        // Maps store page.
        details.findViewById(R.id.ibnGoogleMapsIcon).performClick();
        confirm();
        assertEquals("market://details?id=" + MAPS, shadowOf(details).getNextStartedActivity().getDataString());

        // The package, an activity and a geo ACTION_VIEW filter in the default category are all
        // registered, so a geo intent aimed at the Maps package resolves in the shadow package
        // manager.
        PackageInfo maps = new PackageInfo();
        maps.packageName = MAPS;
        shadowOf(details.getPackageManager()).installPackage(maps);
        ComponentName mapsActivity = new ComponentName(MAPS, MAPS + ".MapsActivity");
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(mapsActivity);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(mapsActivity, geo);

        details.findViewById(R.id.ibnGoogleMapsIcon).performClick();
        confirm();
        Intent breakdown = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, breakdown.getAction());
        assertEquals(MAPS, breakdown.getPackage());
        // Breakdown directions put the call's coordinates after geo: and the percent-encoded
        // address in q. Only the prefix is checked, and the message argument prints the actual URI
        // on failure.
        assertTrue(breakdown.getDataString(), breakdown.getDataString().startsWith("geo:39.8017,-89.6480?q=800%20WASHINGTON"));

        // The second icon is the tow destination. Its query is block and street, then city and
        // state, with %20 for spaces and %2C for commas.
        details.findViewById(R.id.ibnGoogleMapsIcon2).performClick();
        confirm();
        assertEquals("geo:39.7817,-89.6501?q=Bay%202%20456%20Elm%20St%2C%20Springfield%2C%20IL",
                shadowOf(details).getNextStartedActivity().getDataString());

        // Analytics that failed to start leave the tow directions as they are
        ReflectionHelpers.setField(details.getSupportFragmentManager().findFragmentById(R.id.frgTowDestination), "analytics", null);
        // With the destination fragment's analytics field nulled, the click still shows the dialog
        // and still opens Maps.
        details.findViewById(R.id.ibnGoogleMapsIcon2).performClick();
        assertTrue(dialog().isShowing());
        confirm();
        assertEquals(MAPS, shadowOf(details).getNextStartedActivity().getPackage());
    }

    @Test
    public void menuAddCommentOpensAddCommentForTheCall() {
        // Running the posted work on the main looper lets the toolbar menu exist before its
        // comment action is performed.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_comment, 0);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20261217-1002", intent.getStringExtra("call_key"));
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so a hidden section fails
     * even when its text is right.
     */
    private void assertText(String expected, int id) {
        View view = details.findViewById(id);
        assertEquals(expected, ((TextView) view).getText().toString());
        assertTrue(view.isShown());
    }
}
