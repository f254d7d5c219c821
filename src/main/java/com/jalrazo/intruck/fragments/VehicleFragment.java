/*
 * Shows a call's vehicle as one year, make and model line plus an optional color line, and copies
 * either line to the clipboard when it is tapped. onCreateView binds the views, so setCall must
 * come after it. A null call or a call with no vehicle leaves the views as they were.
 */
package com.jalrazo.intruck.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;

import org.apache.commons.lang3.StringUtils;

public class VehicleFragment extends Fragment {
    /**
     * Package-visible so the view binder can assign the fields; they are null before onCreateView
     * and after unbinding.
     */
    @Bind(R.id.vehicleLinearLayout)LinearLayout vehicleLinearLayout;
    @Bind(R.id.txtMakeModel)TextView vehicleTextView;
    @Bind(R.id.txtColor)TextView vehicleColorTextView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vehicle_info, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    public void setCall(Call call) {
        if (call != null && call.getVehicle() != null) {
            // Year, make and model joined by spaces, e.g. "2015 Ford F-150", leaving out a missing
            // one. The row is hidden only if the joined text is blank.
            String make = StringUtils.normalizeSpace(StringUtils.joinWith(" ", call.getVehicle().getCarYear(), call.getVehicle().getCarMake(), call.getVehicle().getCarModel()));
            // normalizeSpace trims and collapses the spaces that joinWith leaves around a missing
            // part; for example, a null year gives " Ford F-150", which becomes "Ford F-150".
            if (StringUtils.isNotBlank(make)) {

                vehicleLinearLayout.setVisibility(View.VISIBLE);
                vehicleTextView.setText(make);
                // The color row is shown only for a non-blank color, and it is decided only while
                // the block itself is visible.
                if (StringUtils.isNotBlank(call.getVehicle().getCarColor())) {
                    vehicleColorTextView.setText(call.getVehicle().getCarColor());
                    vehicleColorTextView.setVisibility(View.VISIBLE);
                } else {
                    vehicleColorTextView.setVisibility(View.GONE);
                }
            } else {
                vehicleLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the tapped row's current text to the clipboard under the clip label "InTruckLite".
     */
    @OnClick({R.id.txtMakeModel, R.id.txtColor})
    public void onClick(TextView v) {
        ClipboardManager clipboard = (ClipboardManager)
                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("InTruckLite", v.getText());
            clipboard.setPrimaryClip(clip);
        }
    }
}
