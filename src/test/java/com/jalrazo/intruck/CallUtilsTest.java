/*
 * Checks the call rules in CallUtils directly, with no activity. They cover parsing tow
 * destination strings in three layouts, sanitizing addresses, choosing the next status, mapping
 * statuses to colours and building geo URIs for Maps. fields() flattens a TowInformation into a
 * fixed eleven-slot order so each layout is compared with one array, and call() builds a bare Call
 * with only address, landmark and status set.
 */
package com.jalrazo.intruck;

import android.graphics.Color;

import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.model.call.TowInformation;
import com.jalrazo.intruck.utils.CallUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalrazo.intruck.utils.CallUtils.parseTowDestination;
import static org.junit.Assert.*;

/**
 * The call rules the list, details and status screens rest on (Robolectric for Uri and Color).
 */
@RunWith(RobolectricTestRunner.class)
public class CallUtilsTest {

    @Test
    public void towDestinationIsParsedInStandardDpsAndEdsFormats() {
        // Standard layout is tilde-separated, and the street slot splits at '@': "456 Elm St" is
        // the street and "Oak Ave" lands in cross street 2.
        TowInformation standard = parseTowDestination("Joe's Garage~Repair~Bay 2~456 Elm St@Oak Ave~Springfield~IL~39.78~-89.65~K7~62701");
        assertArrayEquals(new String[]{"Joe's Garage", "Repair", "Bay 2", "456 Elm St", "Oak Ave", "Springfield", "IL", "39.78", "-89.65", "K7", "62701"},
                fields(standard));

        // An '@' after only two separators marks DPS: no name first, the name follows the coordinates
        TowInformation dps = parseTowDestination("Repair~Bay 2~456 Elm St@Oak Ave@Pine St~Springfield~IL~39.78~-89.65~Joe's Garage~62701");
        // In DPS the name is taken from the slot after the longitude, so the tenth field is null.
        // A second '@' fills cross street 1 with "Pine St".
        assertArrayEquals(new String[]{"Joe's Garage", "Repair", "Bay 2", "456 Elm St", "Oak Ave", "Springfield", "IL", "39.78", "-89.65", null, "62701"},
                fields(dps));
        assertEquals("Pine St", dps.getCrossStreet1());

        // EDS layout is "name / street, city, state" with no tildes; every field it lacks stays
        // null.
        TowInformation eds = parseTowDestination("Joe's Garage / 456 Elm St, Springfield, IL");
        assertArrayEquals(new String[]{"Joe's Garage", null, null, "456 Elm St", null, "Springfield", "IL", null, null, null, null}, fields(eds));
        // "N/A" as the name gives a null name; with only "Springfield, IL" after the slash there
        // is no street, and the first part is the city.
        TowInformation unnamed = parseTowDestination("N/A / Springfield, IL");
        assertNull(unnamed.getName());
        assertNull(unnamed.getStreet());
        assertEquals("Springfield", unnamed.getCity());
        // A name with a blank remainder keeps the name and leaves the street null.
        TowInformation nameOnly = parseTowDestination("Joe's Garage / ");
        assertEquals("Joe's Garage", nameOnly.getName());
        assertNull(nameOnly.getStreet());

        // Blank input, or input of separators only, yields null rather than an empty object.
        assertNull(parseTowDestination(" "));
        assertNull(parseTowDestination("~~~"));
    }

    @Test
    public void addressStatusColourAndDirectionsRules() {
        assertEquals("MAIN ST @ OAK AVE & ELM ST", CallUtils.getSanitizedAddress(call("MAIN ST/OAK AVE//ELM ST", null, null)));
        assertEquals("123 MAIN ST @ OAK AVE", CallUtils.getSanitizedAddress(call("PHARMACY,123 MAIN ST/OAK AVE", "PHARMACY", null)));
        assertEquals("123 MAIN ST", CallUtils.getSanitizedAddress(call("123 MAIN ST/** *", null, null)));

        // OL without a tow destination moves to CL, with one it moves to TW, and CL has no next
        // status.
        Call onLocation = call("1 A ST", null, "OL");
        assertEquals("CL", CallUtils.getNextLogicalStatus(onLocation));
        onLocation.setTowDest("Shop~~~2 B ST~X~IL");
        assertEquals("TW", CallUtils.getNextLogicalStatus(onLocation));
        assertNull(CallUtils.getNextLogicalStatus(call("1 A ST", null, "CL")));

        assertEquals(Color.parseColor("#006600"), CallUtils.getCallStatusColor("ER"));
        // An unknown status code falls back to white.
        assertEquals(Color.WHITE, CallUtils.getCallStatusColor("ZZ"));

        Call breakdown = call("800 WASHINGTON ST/5TH ST", null, "ER");
        // With only an address set, no breakdown URI is built.
        assertNull(CallUtils.getBreakdownLocationDrivingDirectionsUri(breakdown));
        breakdown.setCity("SPRINGFIELD");
        breakdown.setState("IL");
        breakdown.setLatitude("39.8017");
        breakdown.setLongitude("-89.6480");
        // The query is the sanitized address followed by ", city, state", percent-encoded, so '@'
        // becomes %40 and ',' becomes %2C.
        assertEquals("geo:39.8017,-89.6480?q=800%20WASHINGTON%20ST%20%40%205TH%20ST%2C%20SPRINGFIELD%2C%20IL",
                CallUtils.getBreakdownLocationDrivingDirectionsUri(breakdown).toString());
        // Blank tow coordinates fall back to 0,0
        breakdown.setTowDest("Joe's Garage~Repair~Bay 2~456 Elm St~Springfield~IL~~~");
        // The tow query joins block and street with a space, then adds city and state.
        assertEquals("geo:0,0?q=Bay%202%20456%20Elm%20St%2C%20Springfield%2C%20IL",
                CallUtils.getTowDestinationDrivingDirectionsUri(breakdown).toString());
    }

    /**
     * Slot order matches the expected arrays; cross street 1 is left out and checked separately.
     */
    private static String[] fields(TowInformation t) {
        return new String[]{t.getName(), t.getCategory(), t.getBlock(), t.getStreet(), t.getCrossStreet2(), t.getCity(),
                t.getState(), t.getLatitude(), t.getLongitude(), t.getKleData(), t.getZip()};
    }

    /**
     * Landmark and status may be null; all other call fields keep their defaults.
     */
    private static Call call(String address, String landmark, String status) {
        Call call = new Call();
        call.setAddress(address);
        call.setLandmark(landmark);
        call.setStatus(status);
        return call;
    }
}
