package com.jalrazo.intruck;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrazo.intruck.activities.LoginActivity;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.request.ItlAuthenticationRequest;
import com.jalrazo.intruck.services.LocationService;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.AppState;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.DispatchServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server for each test, points the app's ITL address at it and signs in the way
 * the login screen does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected DispatchServer server;
    protected SessionData session;

    @Before
    public void startServer() throws Exception {
        // Static state outlives a test inside Robolectric's sandbox.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(LocationService.class, "currentLocation", null);
        setStatic(AppState.class, "activityCount", 0);
        server = DispatchServer.start(0, Paths.get("stubs/seed.json"));
        System.setProperty("itl.url", server.getItlUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        session = SessionData.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs in as driver1 (PROD) on facility F100 with the given truck and driver.
     */
    protected void signIn(String truck, String driver) {
        signIn("driver1", "PROD", "F100", "TOW1", truck, driver);
    }

    protected void signIn(String user, String environment, String facility, String password, String truck, String driver) {
        D3MEConnector.authenticateItl(new ItlAuthenticationRequest(user, "secret", environment));
        await(() -> session.getBaseUrl() != null);
        D3MEConnector.authenticateD3me(facility, password, truck, driver, false);
        await(() -> session.getDownloadCodes() != null);
    }

    /**
     * Runs the main looper until the condition holds; Volley answers on it from its own threads.
     */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("Condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The dialog on screen, once the main looper has shown it.
     */
    protected static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the positive button of the dialog on screen; the dialog hands the click on through the
     * main looper.
     */
    protected static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The items of the list dialog on screen.
     */
    protected static List<String> options() {
        ListAdapter adapter = dialog().getListView().getAdapter();
        List<String> options = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            options.add(adapter.getItem(i).toString());
        }
        return options;
    }

    /**
     * Taps an item of the list dialog on screen.
     */
    protected static void choose(String option) {
        int index = options().indexOf(option);
        assertTrue(option, index >= 0);
        ListView list = dialog().getListView();
        list.performItemClick(list.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the free-form menu item's dialog, types the text and taps OK.
     */
    protected static void freeForm(Activity activity, String text) {
        shadowOf(activity).clickMenuItem(R.id.action_free_form);
        findEditText(dialog().getWindow().getDecorView()).setText(text);
        confirm();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fills the login screen as typed and taps sign in.
     */
    protected static void signInOnScreen(LoginActivity login, String user, String itlPassword, String environment,
                                         String facility, String password, String truck, String driver) {
        type(login, R.id.edtItlUsername, user);
        type(login, R.id.edtItlPassword, itlPassword);
        type(login, R.id.edtEnvironment, environment);
        type(login, R.id.edtFacility, facility);
        type(login, R.id.edtD3mePassword, password);
        type(login, R.id.edtTruck, truck);
        type(login, R.id.edtDriver, driver);
        login.findViewById(R.id.btnSignIn).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The text of the TextView or EditText with this id under the view.
     */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * The server's copy of a call, found by its id on any truck.
     */
    protected JsonObject serverCall(String callId) {
        JsonObject found = find(server.state(), callId);
        if (found == null) {
            fail("No call " + callId + " on the server");
        }
        return found;
    }

    private static JsonObject find(JsonElement element, String callId) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("callId") && callId.equals(object.get("callId").getAsString())) {
                return object;
            }
            for (String key : object.keySet()) {
                JsonObject found = find(object.get(key), callId);
                if (found != null) {
                    return found;
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                JsonObject found = find(item, callId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
