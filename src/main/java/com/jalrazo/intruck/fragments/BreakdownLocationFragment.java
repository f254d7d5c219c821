/*
 * Shows one call's breakdown location inside its host activity. onCreateView inflates and binds
 * the layout. setCall then fills the three text lines and decides whether the directions button
 * shows. setCall writes to the bound views, so it has to run after onCreateView. The stored call
 * is read again when the directions dialog is confirmed, so a later setCall changes where Maps
 * navigates. An optional analytics session is paused with its events submitted in onPause and
 * resumed in onResume, and each directions tap is recorded as an event.
 */
package com.jalrazo.intruck.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.CallUtils;
import com.jalrazo.intruck.utils.CompatibilityUtil;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a call's breakdown address, city and state, and landmark, with a button for driving
 * directions. Tapping any text copies it to the clipboard.
 */
public class BreakdownLocationFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = BreakdownLocationFragment.class.getSimpleName();
    /**
     * The map button is bound here but gets its listener in onCreateView, so its taps reach
     * onClick(View), not the clipboard handler.
     */
    @Bind(R.id.ibnGoogleMapsIcon) ImageButton mapImageButton;
    @Bind(R.id.txtStreet) TextView streetTextView;
    @Bind(R.id.txtCityState) TextView cityStateTextView;
    @Bind(R.id.txtLandmark) TextView landmarkTextView;

    /**
     * The last non-null call passed to setCall. It is read again when the user confirms the
     * directions dialog.
     */
    private Call call;
    /**
     * Null when the analytics manager failed to start. Every use in this class checks for null
     * first.
     */
    private MobileAnalyticsManager analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_breakdown_location, container, false);

        ButterKnife.bind(this, rootView);

        // If analytics cannot start, the error is logged and the field stays null.
        try {
            analytics = MobileAnalyticsManager.getOrCreateInstance(this.getContext(), "YOUR_MOBILE_ANALYTICS_APP_ID", "YOUR_COGNITO_IDENTITY_POOL_ID");
        } catch (Exception e) {
            Log.e(TAG, "Failed to Initialize Analytics Manager", e);
        }

        // Set by hand because the binder wires only the text views. Taps on this button reach
        // onClick(View).
        mapImageButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (analytics != null) {
            // Events recorded while the screen was shown, such as Driving Directions, are
            // submitted here when the fragment pauses.
            analytics.getSessionClient().pauseSession();
            analytics.getEventClient().submitEvents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (analytics != null) {
            // Resumes the session paused in onPause; nothing is submitted here.
            analytics.getSessionClient().resumeSession();
        }
    }

    /**
     * Does nothing for a null call, so the views keep their previous state. Blank lines are
     * hidden.
     */
    public void setCall(Call call) {
        if (call != null) {
            this.call = call;

            // isNotBlank treats null, empty and whitespace-only text as blank, so an address of "
            // " hides the street line.
            if (StringUtils.isNotBlank(call.getAddress())) {
                streetTextView.setText(CallUtils.getSanitizedAddress(call));
                streetTextView.setVisibility(View.VISIBLE);
            } else {
                streetTextView.setVisibility(View.GONE);
            }

            // Joins what is present, e.g. "Tampa" and "FL" give "Tampa, FL", only "FL" gives "FL".
            String city = StringUtils.trim(call.getCity());
            String state = StringUtils.trim(call.getState());
            if (StringUtils.isNotBlank(city) || StringUtils.isNotBlank(state)) {
                StringBuilder cityState = new StringBuilder();
                if (StringUtils.isNotBlank(city)) {
                    cityState.append(city);
                }
                if (StringUtils.isNotBlank(state)) {
                    // The separator is added only after a city has been appended, so a state on
                    // its own gets no leading comma.
                    if (StringUtils.isNotBlank(cityState)) {
                        cityState.append(", ");
                    }
                    cityState.append(state);
                }
                cityStateTextView.setText(cityState.toString());
                cityStateTextView.setVisibility(View.VISIBLE);
            } else {
                cityStateTextView.setVisibility(View.GONE);
            }

            // Unlike city and state, the landmark is shown untrimmed.
            if (StringUtils.isNotBlank(call.getLandmark())) {
                landmarkTextView.setText(call.getLandmark());
                landmarkTextView.setVisibility(View.VISIBLE);
            } else {
                landmarkTextView.setVisibility(View.GONE);
            }

            // As for the tow destination, the button is hidden while the call status is AS, TR or
            // BD, and also when there is no location to navigate to.
            if (CallUtils.getBreakdownLocationDrivingDirectionsUri(call) != null && !Arrays.asList("AS", "TR", "BD").contains(call.getStatus())) {
                mapImageButton.setVisibility(View.VISIBLE);
            } else {
                mapImageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offers Maps directions to the breakdown location, or an install prompt when Maps is missing.
     * Any exception while recording the event or showing the dialog shows the missing-maps toast.
     */
    @Override
    public void onClick(View view) {
        // The installed check comes first, so analytics only records taps made while Maps is
        // installed.
        if (CompatibilityUtil.isGoogleMapsInstalled(this.getContext())) {
            try {
                if (analytics != null) {
                    SessionData sessionData = SessionData.getInstance();
                    // The attributes come from the session singleton. The event is stored by the
                    // event client and sent at the next submitEvents in onPause.
                    analytics.getEventClient().recordEvent(analytics.getEventClient().createEvent("Driving Directions")
                            .withAttribute("Environment", sessionData.getEnvironment())
                            .withAttribute("Username", sessionData.getUsername())
                    );
                }

                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.driving_direction_title)
                        .setMessage(R.string.driving_direction_text)
                        .setPositiveButton(R.string.driving_direction_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The URI is rebuilt from the stored call when the user confirms,
                                // not when the dialog opened.
                                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, CallUtils.getBreakdownLocationDrivingDirectionsUri(call));
                                // Restricted to Google Maps; nothing is started when no activity
                                // handles it.
                                mapsIntent.setPackage("com.google.android.apps.maps");
                                // This runs later, on the dialog click, outside the try block
                                // above. resolveActivity returning null is therefore the only
                                // thing that keeps startActivity from being called with no app to
                                // handle it.
                                if (mapsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(mapsIntent);
                                }
                            }
                        })
                        .setNegativeButton(R.string.clear_reason_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } catch (Exception e) {
                // Also shown when recordEvent throws. In that case the directions dialog never
                // appears, even though Maps is installed.
                Toast.makeText(this.getActivity(), R.string.device_missing_maps, Toast.LENGTH_SHORT).show();
            }
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.google_maps_title)
                    .setMessage(R.string.google_maps_text)
                    .setPositiveButton(R.string.install_text, getGoogleMapsListener())
                    .setNegativeButton(R.string.clear_reason_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * The positive button of the install prompt uses this listener. It first asks the market
     * scheme for the Maps store page, and only falls back to the https store page when no app
     * handles market links.
     */
    public DialogInterface.OnClickListener getGoogleMapsListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
                }
            }
        };
    }

    /**
     * Copies the tapped text view's text to the clipboard under the label "InTruckLite". The copy
     * is skipped when the clipboard service is unavailable.
     */
    @OnClick({R.id.txtStreet, R.id.txtCityState, R.id.txtLandmark})
    public void onClick(TextView v) {
        ClipboardManager clipboard = (ClipboardManager)
                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The copied text is what setCall displayed, for example "Tampa, FL", not the raw call
            // fields. Hidden views cannot be tapped, so a blank line is never copied.
            ClipData clip = ClipData.newPlainText("InTruckLite", v.getText());
            clipboard.setPrimaryClip(clip);
        }
    }
}
