/*
 * Shows the driver's five possible statuses as tappable rows and reports a tap to the host
 * activity. onCreateView inflates the layout, binds the views and registers the fragment as the
 * click listener of each row. onViewCreated reads the current status code from SessionData, greys
 * out every label and then paints the label matching that code in the primary colour. onClick maps
 * the tapped row to its two-letter code and hands it to MainActivity.setDriverStatus. The codes
 * "IN", "IV", "NA", "NC" and "OV" link the rows, the labels and the session value.
 */
package com.jalrazo.intruck.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.session.SessionData;

/**
 * Implementing View.OnClickListener lets one onClick serve all five rows, telling them apart by
 * view identity.
 */
public class DriverStatusFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.lnlStatusIN)
    LinearLayout inactiveLinearLayout;
    @Bind(R.id.lnlStatusIV)
    LinearLayout inVehicleLinearLayout;
    @Bind(R.id.lnlStatusNA)
    LinearLayout notAvailableLinearLayout;
    @Bind(R.id.lnlStatusNC)
    LinearLayout notAcceptingCallsLinearLayout;
    @Bind(R.id.lnlStatusOV)
    LinearLayout outOfVehicleLinearLayout;

    @Bind(R.id.txtStatusIN)
    TextView inactiveTextView;
    @Bind(R.id.txtStatusIV)
    TextView inVehicleTextView;
    @Bind(R.id.txtStatusNA)
    TextView notAvailableTextView;
    @Bind(R.id.txtStatusNC)
    TextView notAcceptingCallsTextView;
    @Bind(R.id.txtStatusOV)
    TextView outOfVehicleTextView;

    @Bind(R.id.imvStatusIN)
    ImageView inactiveImageView;
    @Bind(R.id.imvStatusIV)
    ImageView inVehicleImageView;
    @Bind(R.id.imvStatusNA)
    ImageView notAvailableImageView;
    @Bind(R.id.imvStatusNC)
    ImageView notAcceptingCallsImageView;
    @Bind(R.id.imvStatusOV)
    ImageView outOfVehicleImageView;

    /**
     * Resolved colour ints and the circle drawable, filled by the binder at bind time rather than
     * looked up on each use.
     */
    @BindColor(R.color.disabledHintText) int disabledHintText;
    @BindColor(R.color.primary) int primary;
    @BindDrawable(R.drawable.ic_brightness_1_white_48dp) Drawable imageBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_driver_status_layout, container, false);
        // Binding must come before the listener calls below, because the row fields are null until
        // it runs.
        ButterKnife.bind(this, view);

        // add individual OnClickListeners
        inactiveLinearLayout.setOnClickListener(this);
        inVehicleLinearLayout.setOnClickListener(this);
        notAvailableLinearLayout.setOnClickListener(this);
        notAcceptingCallsLinearLayout.setOnClickListener(this);
        outOfVehicleLinearLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null or unknown code matches none of the checks below, so every label stays in the
        // disabled colour.
        String driverStatus = SessionData.getInstance().getDriverStatus();

        // show every status as disabled
        inactiveTextView.setTextColor(disabledHintText);
        inVehicleTextView.setTextColor(disabledHintText);
        notAvailableTextView.setTextColor(disabledHintText);
        notAcceptingCallsTextView.setTextColor(disabledHintText);
        outOfVehicleTextView.setTextColor(disabledHintText);

        // show the current status in the primary colour
        if ("IN".equals(driverStatus)) inactiveTextView.setTextColor(primary);
        if ("IV".equals(driverStatus)) inVehicleTextView.setTextColor(primary);
        if ("NA".equals(driverStatus)) notAvailableTextView.setTextColor(primary);
        if ("NC".equals(driverStatus)) notAcceptingCallsTextView.setTextColor(primary);
        if ("OV".equals(driverStatus)) outOfVehicleTextView.setTextColor(primary);

        // mutate gives this drawable its own state, so the grey filter does not tint other
        // drawables loaded from the same resource. SRC_ATOP keeps the circle's shape and replaces
        // its colour with disabledHintText.
        imageBackground.mutate().setColorFilter(disabledHintText, PorterDuff.Mode.SRC_ATOP);

        // All five icons share the one tinted drawable instance, so they always show the same
        // colour.
        inactiveImageView.setBackground(imageBackground);
        inVehicleImageView.setBackground(imageBackground);
        notAvailableImageView.setBackground(imageBackground);
        notAcceptingCallsImageView.setBackground(imageBackground);
        outOfVehicleImageView.setBackground(imageBackground);
    }

    @Override
    public void onClick(View view) {
        // Starts from the current session code so that a click on a view that is none of the rows
        // sends the status unchanged.
        String driverStatus = SessionData.getInstance().getDriverStatus();

        // Worked example: tapping the not-available row sets driverStatus to "NA", and only that
        // code reaches MainActivity.
        if (view == inactiveLinearLayout) driverStatus = "IN";
        if (view == inVehicleLinearLayout) driverStatus = "IV";
        if (view == notAvailableLinearLayout) driverStatus = "NA";
        if (view == notAcceptingCallsLinearLayout) driverStatus = "NC";
        if (view == outOfVehicleLinearLayout) driverStatus = "OV";

        ((MainActivity)getActivity()).setDriverStatus(driverStatus);
    }
}
