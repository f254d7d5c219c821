package com.jalrazo.intruck;

import android.Manifest;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.model.request.ItlAuthenticationRequest;
import com.jalrazo.intruck.services.LocationService;
import com.jalrazo.intruck.session.SessionData;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.DispatchServer;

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
