/*
 * Shows the member attached to a call: name, membership type and phone number, plus a button that
 * dials the member after a confirmation. setCall fills the bound views and decides which phone
 * controls are visible from the phone value, the device type and the call status. The call
 * button's listener is attached once and reads the number from phoneNumberTextView when tapped, so
 * it always uses the number set by the latest setCall. Tapping any of the three text views copies
 * its text to the clipboard.
 */
package com.jalrazo.intruck.fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.CompatibilityUtil;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class MemberFragment extends Fragment {

    @Bind(R.id.ibnCallCustomer)
    ImageButton callMemberImageButton;
    @Bind(R.id.txtCustomerName)
    TextView nameTextView;
    @Bind(R.id.txtCustomerPhone)
    TextView phoneNumberTextView;
    @Bind(R.id.txtMembershipType)
    TextView membershipTypeTextView;
    @Bind(R.id.textView5)
    TextView phoneNumberTitleTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Relies on views bound in onCreateView, so it must be called after the view exists. A null
     * call or a call without a member changes nothing and leaves the previous values shown.
     */
    public void setCall(final Call call) {
        if (call != null && call.getMember() != null) {
            nameTextView.setText(call.getMember().getFullName());
            // Codes outside the table in getMemberType yield null, so the membership field shows
            // no text for them.
            membershipTypeTextView.setText(getMemberType(call.getMember().getPlusInd()));

            // A null, empty or whitespace-only phone hides the title, the number and the button
            // together.
            if (StringUtils.isBlank(call.getMember().getPhone())) {
                phoneNumberTitleTextView.setVisibility(View.GONE);
                phoneNumberTextView.setVisibility(View.GONE);
                callMemberImageButton.setVisibility(View.GONE);
            } else {
                if (CompatibilityUtil.isTablet(this.getActivity().getApplicationContext()) ||
                    Arrays.asList("AS", "TR", "BD").contains(call.getStatus()) ||
                        StringUtils.equalsIgnoreCase(call.getMember().getPhone(), "null-null")) {
                    // disable phone button on tablet devices, for calls in status AS, TR or BD
                    // and for phone number = null-null
                    callMemberImageButton.setVisibility(View.GONE);
                } else {
                    callMemberImageButton.setVisibility(View.VISIBLE);
                    // Only devices below Lollipop get the circular primary-coloured background set
                    // in code.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        callMemberImageButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_brightness_1_primary_48dp));
                    }
                }
                phoneNumberTitleTextView.setVisibility(View.VISIBLE);
                phoneNumberTextView.setVisibility(View.VISIBLE);
                phoneNumberTextView.setText(call.getMember().getPhone());

                // setCall may run many times for the same views; this check keeps a single
                // listener on the button instead of stacking one per call.
                if (!callMemberImageButton.hasOnClickListeners()) {
                    callMemberImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // present alert dialog
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.call_member_title)
                                    .setMessage(R.string.call_member_text)
                                    .setPositiveButton(R.string.dialog_yes_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // check if the permission is granted
                                            if (ActivityCompat.checkSelfPermission(SessionData.getInstance().getApplicationContext(),
                                                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                // Asks for CALL_PHONE with request code 123; this
                                                // branch starts no call, so after granting the user
                                                // has to tap again.
                                                ActivityCompat.requestPermissions(MemberFragment.this.getActivity(),
                                                        new String[]{Manifest.permission.CALL_PHONE}, 123);
                                            } else {
                                                Intent intent;
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in, while ACTION_CALL places the call at
                                                // once and needs the CALL_PHONE permission checked
                                                // above.
                                                if (CompatibilityUtil.isTablet(getContext())) {
                                                    intent = new Intent(Intent.ACTION_DIAL);
                                                } else {
                                                    intent = new Intent(Intent.ACTION_CALL);
                                                }
                                                // The number shown, set by the latest setCall.
                                                // Example: a phone of "555-0100" gives the URI
                                                // "tel:555-0100".
                                                intent.setData(Uri.parse("tel:" + phoneNumberTextView.getText()));
                                                startActivity(intent);
                                            }
                                        }
                                    }).setNegativeButton(R.string.dialog_no_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps a one-letter code to a label, and the match is case sensitive. Examples: "P" and "Y"
     * give "Plus", "N" gives "Basic", "V" gives "Premier RV", while "p", "X" or a blank or null
     * code give null.
     */
    private String getMemberType(String memberTypeCode) {
        String memberType = null;
        if (!StringUtils.isBlank(memberTypeCode)) {
            switch (memberTypeCode) {
                case "P":
                case "Y":
                    memberType = "Plus";
                    break;
                case "B":
                case "N":
                    memberType = "Basic";
                    break;
                case "T":
                    memberType = "Tow";
                    break;
                case "E":
                    memberType = "Premier";
                    break;
                case "R":
                    memberType = "RV";
                    break;
                case "V":
                    memberType = "Premier RV";
                    break;
            }
        }
        return memberType;
    }

    /**
     * Shared by the name, phone and membership views through the binder; it copies the tapped
     * view's current text.
     */
    @OnClick({R.id.txtCustomerName, R.id.txtCustomerPhone, R.id.txtMembershipType})
    public void onClick(TextView textView) {
        ClipboardManager clipboardManager;

        // The system may return no clipboard service, in which case nothing is copied.
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The label is only the clip's description; the copied content is the view's text, as
            // plain text.
            ClipData clip = ClipData.newPlainText("InTruckLite", textView.getText());
            clipboardManager.setPrimaryClip(clip);
        }
    }
}
