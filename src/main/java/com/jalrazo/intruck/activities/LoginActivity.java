package com.jalrazo.intruck.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.events.DownloadCodesEvent;
import com.jalrazo.intruck.events.ErrorEvent;
import com.jalrazo.intruck.events.ItlAuthenticationEvent;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.request.ItlAuthenticationRequest;
import com.jalrazo.intruck.services.LocationService;

/**
 * Sign-in screen. Signing in first authenticates against the ITL server, then logs in to the D3ME
 * server, and once the codes are downloaded starts location tracking and returns to MainActivity.
 * Started with the "logout" extra set to "true", it first ends the current session.
 */
public class LoginActivity extends AbstractSafeDrivingActivity {

    /**
     * Intent extra that MainActivity sets to "true" after it logged out and finished itself.
     */
    private static final String INTENT_LOGOUT = "logout";

    @Bind(R.id.edtItlUsername)
    EditText itlUsernameEditText;
    @Bind(R.id.edtItlPassword)
    EditText itlPasswordEditText;
    @Bind(R.id.edtEnvironment)
    EditText environmentEditText;
    @Bind(R.id.edtFacility)
    EditText facilityEditText;
    @Bind(R.id.edtD3mePassword)
    EditText d3mePasswordEditText;
    @Bind(R.id.edtTruck)
    EditText truckEditText;
    @Bind(R.id.edtDriver)
    EditText driverEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Only on first creation, so a recreated screen does not log out a second time.
        if (savedInstanceState == null && isLogout()) {
            D3MEConnector.logout();
        }
    }

    /**
     * Starts the ITL authentication with the ITL username, password and environment as typed.
     */
    @OnClick(R.id.btnSignIn)
    void onSignIn() {
        D3MEConnector.authenticateItl(new ItlAuthenticationRequest(
                itlUsernameEditText.getText().toString(),
                itlPasswordEditText.getText().toString(),
                environmentEditText.getText().toString()));
    }

    /**
     * ITL accepted the user, so log in to D3ME. Blank fields are passed on; authenticateD3me
     * rejects them with a Login Failed error.
     */
    public void onEvent(ItlAuthenticationEvent event) {
        D3MEConnector.authenticateD3me(
                facilityEditText.getText().toString(),
                d3mePasswordEditText.getText().toString(),
                truckEditText.getText().toString(),
                driverEditText.getText().toString(),
                false);
    }

    /**
     * The D3ME login stored the calls, messages and codes: start tracking and go to MainActivity.
     * After a logout MainActivity was finished, so a new one is started; otherwise finishing this
     * screen returns to the MainActivity that started it.
     */
    public void onEvent(DownloadCodesEvent event) {
        startService(new Intent(this, LocationService.class));
        if (isLogout()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    public void onEvent(ErrorEvent errorEvent) {
        new AlertDialog.Builder(this)
                .setTitle(errorEvent.title)
                .setMessage(errorEvent.message)
                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private boolean isLogout() {
        return "true".equals(getIntent().getStringExtra(INTENT_LOGOUT));
    }
}
