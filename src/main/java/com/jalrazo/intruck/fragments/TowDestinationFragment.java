/*
 * Shows a call's tow destination (name, street, city and state, flatbed flags) and offers driving
 * directions through Google Maps, or a prompt to install it. onCreateView binds the views and
 * starts an analytics manager. setTow then fills or hides rows from the call's parsed destination
 * text and keeps the call for the directions intent, so it must run after the view exists. The
 * analytics session is paused, with its events submitted, in onPause and resumed in onResume.
 * Tapping a text row copies its text to the clipboard.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.model.call.TowInformation;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.CallUtils;
import com.jalrazo.intruck.utils.CompatibilityUtil;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class TowDestinationFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TowDestinationFragment.class.getSimpleName();
    /**
     * Package-visible so the view binder can assign it directly; it is null before onCreateView
     * and after unbinding.
     */
    @Bind(R.id.linearLayout2)LinearLayout towDestinationLinearLayout;
    @Bind(R.id.ibnGoogleMapsIcon2)ImageButton mapImageButton;
    @Bind(R.id.txtDestName)TextView nameTextView;
    @Bind(R.id.txtStreet2) TextView streetTextView;
    @Bind(R.id.txtCityState2)TextView cityStateTextView;
    @Bind(R.id.fltbdReqrd)TextView flatbedRequiredTextView;
    @Bind(R.id.fltbdReqst)TextView flatbedRequestedTextView;
    /**
     * Filled by the binder from string resources and used as the label text when a flatbed flag is
     * Y.
     */
    @BindString(R.string.tow_destination_required)String FLATBED_REQUIRED;
    @BindString(R.string.tow_destination_requested)String FLATBED_REQUESTED;

    /**
     * The last call given to setTow with a non-blank destination; the positive button of the
     * directions dialog reads it to build the URI. It stays null until then.
     */
    private Call call;
    /**
     * Null when initialization threw; every use below checks for null first.
     */
    private MobileAnalyticsManager analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tow_destination, container, false);

        ButterKnife.bind(this, rootView);

        // A failure here is only logged, so the fragment works on without analytics.
        try {
            analytics = MobileAnalyticsManager.getOrCreateInstance(this.getContext(), "YOUR_MOBILE_ANALYTICS_APP_ID", "YOUR_COGNITO_IDENTITY_POOL_ID");
        }catch (Exception e) {
            Log.e(TAG, "Failed to Initialize Analytics Manager", e);
        }

        // The map button goes to the View overload of onClick; the text rows reach the TextView
        // overload through the binder.
        mapImageButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (analytics != null) {
            analytics.getSessionClient().pauseSession();
            // Submitting on pause sends the events recorded while the fragment was visible.
            analytics.getEventClient().submitEvents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (analytics != null) {
            analytics.getSessionClient().resumeSession();
        }
    }

    public void setTow(Call call) {
        // A null call or a blank destination leaves every view and the stored call as they were.
        if (call != null && !StringUtils.isBlank(call.getTowDest())) {
            this.call = call;

            // A null parse result hides the whole destination block and leaves the inner rows
            // untouched.
            TowInformation tow = CallUtils.parseTowDestination(call.getTowDest());
            if (tow == null) {
                towDestinationLinearLayout.setVisibility(View.GONE);
            } else {
                towDestinationLinearLayout.setVisibility(View.VISIBLE);

                // StringUtils.trim passes null through, and isNotBlank treats null as blank, so
                // missing parts simply hide their rows.
                String name = StringUtils.trim(tow.getName());
                String block = StringUtils.trim(tow.getBlock());
                String street = StringUtils.trim(tow.getStreet());
                String city = StringUtils.trim(tow.getCity());
                String state = StringUtils.trim(tow.getState());

                // For example "Austin" and "TX" give "Austin, TX", while only "TX" gives "TX",
                // because the comma is added only when the builder already holds a city.
                if (StringUtils.isNotBlank(city) || StringUtils.isNotBlank(state)) {
                    StringBuilder cityState = new StringBuilder();
                    if (StringUtils.isNotBlank(city)) {
                        cityState.append(city);
                    }
                    if (StringUtils.isNotBlank(state)) {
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

                // The match ignores case, so "y" also shows the label; null or any other value
                // hides it.
                if (StringUtils.equalsIgnoreCase(call.getTow().getyNFltbdReqrd(), "Y")) {
                    flatbedRequiredTextView.setText(FLATBED_REQUIRED);
                    flatbedRequiredTextView.setVisibility(View.VISIBLE);
                } else {
                    flatbedRequiredTextView.setVisibility(View.GONE);
                }
                if (StringUtils.equalsIgnoreCase(call.getTow().getyNFltbdReqst(), "Y")) {
                    flatbedRequestedTextView.setText(FLATBED_REQUESTED);
                    flatbedRequestedTextView.setVisibility(View.VISIBLE);
                } else {
                    flatbedRequestedTextView.setVisibility(View.GONE);
                }

                // Each row's visibility is set on every call, so a row shown for an earlier call
                // is hidden again when its field is blank.
                if (StringUtils.isNotBlank(name)) {
                    nameTextView.setText(name);
                    nameTextView.setVisibility(View.VISIBLE);
                } else {
                    nameTextView.setVisibility(View.GONE);
                }
                // Block and street are joined by one space, e.g. "123" and "Main St" give "123
                // Main St", while only "Main St" gives "Main St" and only "123" gives "123".
                if (StringUtils.isNotBlank(block) || StringUtils.isNotBlank(street)) {
                    StringBuilder address = new StringBuilder();
                    if (StringUtils.isNotBlank(block)) {
                        address.append(block);
                    }
                    if (StringUtils.isNotBlank(address)) {
                        address.append(" ");
                    }
                    // defaultString turns a null street into an empty string, so append never
                    // writes "null".
                    address.append(StringUtils.defaultString(street));
                    // With only a block, the builder holds "123 " and the trim drops that trailing
                    // space.
                    streetTextView.setText(StringUtils.trim(address.toString()));
                    streetTextView.setVisibility(View.VISIBLE);
                } else {
                    streetTextView.setVisibility(View.GONE);
                }
                // The button is shown only when the status is not AS, TR or BD; the blank check
                // repeats the guard at the top and always passes here.
                if (!StringUtils.isBlank(call.getTowDest()) && !Arrays.asList("AS", "TR", "BD").contains(call.getStatus())) {
                    mapImageButton.setVisibility(View.VISIBLE);
                } else {
                    mapImageButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Any exception in the try block shows the missing-maps toast instead of the dialog. The
     * analytics event is skipped when analytics never initialized.
     */
    @Override
    public void onClick(View view) {
        if (CompatibilityUtil.isGoogleMapsInstalled(this.getContext())) {
            //if google maps is installed
            //launch google maps
            try {
                SessionData sessionData = SessionData.getInstance();
                if (analytics != null) {
                    analytics.getEventClient().recordEvent(analytics.getEventClient().createEvent("Driving Directions")
                            .withAttribute("Environment", sessionData.getEnvironment())
                            .withAttribute("Username", sessionData.getUsername())
                    );
                }

                // The intent is built only when the user confirms, using the call stored by
                // setTow.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.driving_direction_title)
                        .setMessage(R.string.driving_direction_text)
                        .setPositiveButton(R.string.driving_direction_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, CallUtils.getTowDestinationDrivingDirectionsUri(call));
                                // Pinning the package keeps other map apps from handling the URI;
                                // if Maps cannot resolve it, the tap does nothing.
                                mapsIntent.setPackage("com.google.android.apps.maps");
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
            } catch (Exception e){
                Toast.makeText(this.getActivity(), R.string.device_missing_maps,Toast.LENGTH_SHORT).show();
            }
        } else {
            //else launch google play to install maps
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
     * Tries the Play Store app first through the market scheme; if no activity handles that, it
     * falls back to the web listing of the same app.
     */
    public DialogInterface.OnClickListener getGoogleMapsListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.google.android.apps.maps")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
                }
            }
        };
    }
    /**
     * Reached through the view binder for five text rows; copies the tapped row's current text
     * under the clip label "InTruckLite".
     */
    @OnClick({R.id.txtDestName, R.id.txtStreet2, R.id.txtCityState2, R.id.fltbdReqrd, R.id.fltbdReqst
    })
    public void onClick(TextView v) {
        ClipboardManager clipboard = (ClipboardManager)
                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("InTruckLite", v.getText());
            clipboard.setPrimaryClip(clip);
        }
    }
}
