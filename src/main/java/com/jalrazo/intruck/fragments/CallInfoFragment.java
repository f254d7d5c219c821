/*
 * Shows the details of one Call as labelled rows and copies any tapped value to the clipboard.
 * onCreateView inflates the layout and binds the text views and row layouts. setCall then fills
 * the text views and hides each optional row whose value is blank or not positive. onClick puts
 * the tapped view's current text on the primary clip. setCall dereferences the bound fields, so it
 * needs onCreateView to have run first.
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

public class CallInfoFragment extends Fragment {

    /**
     * Each annotated field is assigned by the binder during ButterKnife.bind and reset to null by
     * its unbind.
     */
    @Bind(R.id.txtCashCall)
    TextView cashCallTextView;
    @Bind(R.id.txtRAPCall)
    TextView rapCallTextView;
    @Bind(R.id.txtCallType)
    TextView callTypeTextView;
    @Bind(R.id.txtCashCallType)
    TextView cashCallTypeTextView;
    @Bind(R.id.txtCallBackType)
    TextView callBackTypeTextView;
    @Bind(R.id.txtCallBackMins)
    TextView callBackMinutesTextView;
    @Bind(R.id.txtNumPassengers)
    TextView numPassengersTextView;
    @Bind(R.id.txtPolicy)
    TextView policyTextView;
    @Bind(R.id.txtPriority)
    TextView priorityTextView;

    @Bind(R.id.txtETA)
    TextView etaTextView;
    @Bind(R.id.txtRecvTime)
    TextView receivedTimeTextView;
    @Bind(R.id.txtPTA)
    TextView ptaTextView;
    @Bind(R.id.txtTrouble)
    TextView troubleCode1TextView;
    @Bind(R.id.txtTrouble2)
    TextView troubleCode2TextView;

    /**
     * These layouts wrap a label and value pair; setCall toggles their visibility so an empty
     * value hides its whole row, not just the text.
     */
    @Bind(R.id.callType) LinearLayout callTypeLinearLayout;
    @Bind(R.id.cashCallType) LinearLayout cashCallTypeLinearLayout;
    @Bind(R.id.numPassengers) LinearLayout numPassengersLinearLayout;
    @Bind(R.id.callPolicy) LinearLayout policyLinearLayout;
    @Bind(R.id.callPriority) LinearLayout priorityLinearLayout;

    @Bind(R.id.callbackType) LinearLayout callBackTypeLinearLayout;
    @Bind(R.id.callbackMins) LinearLayout callBackMinutesLinearLayout;

    @Bind(R.id.callEta) LinearLayout etaLinearLayout;
    @Bind(R.id.callTroubleCode) LinearLayout troubleCode1LinearLayout;
    @Bind(R.id.callTroubleCode2) LinearLayout troubleCode2LinearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_call_info, container, false);
        // Binding must happen here, before the view is returned, so the fields are non-null by the
        // time setCall or a click uses them.
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    /**
     * A null call changes nothing. Cash-call and RAP texts are always set. Each optional text
     * field follows one rule: a non-blank value is written and its row made VISIBLE, while null,
     * empty or whitespace-only text hides the row with GONE, so it takes no space. For example, a
     * call type of "  " hides the call type row.
     */
    public void setCall(Call call) {
        if (call != null) {
            cashCallTextView.setText(call.getCashCallInd());
            rapCallTextView.setText(call.getyNRAPCall());

           if (StringUtils.isNotBlank(call.getCallType())){
                callTypeTextView.setText(call.getCallType());
                callTypeLinearLayout.setVisibility(View.VISIBLE);
            } else
                callTypeLinearLayout.setVisibility(View.GONE);

            if (StringUtils.isNotBlank(call.getCashCallType())) {
                cashCallTypeTextView.setText(call.getCashCallType());
                cashCallTypeLinearLayout.setVisibility(View.VISIBLE);
            } else
                cashCallTypeLinearLayout.setVisibility(View.GONE);

            // Numeric fields use a positive test instead: 3 passengers shows "3", while 0 or a
            // negative count hides the row.
            if (call.getNumPassengers()>0) {
                numPassengersTextView.setText(String.valueOf(call.getNumPassengers()));
                numPassengersLinearLayout.setVisibility(View.VISIBLE);
            } else
                numPassengersLinearLayout.setVisibility(View.GONE);

            if (StringUtils.isNotBlank(call.getPolicy())) {
                policyTextView.setText(call.getPolicy());
                policyLinearLayout.setVisibility(View.VISIBLE);
            } else
                policyLinearLayout.setVisibility(View.GONE);

            if (StringUtils.isNotBlank(call.getPriority())) {
                priorityTextView.setText(call.getPriority());
                priorityLinearLayout.setVisibility(View.VISIBLE);
            } else
                priorityLinearLayout.setVisibility(View.GONE);

            if (StringUtils.isNotBlank(call.getCallbackType())) {
                callBackTypeTextView.setText(call.getCallbackType());
                callBackTypeLinearLayout.setVisibility(View.VISIBLE);
            } else
                callBackTypeLinearLayout.setVisibility(View.GONE);

            if (call.getCallbackMins()>0) {
                callBackMinutesTextView.setText(String.valueOf(call.getCallbackMins()));
                callBackMinutesLinearLayout.setVisibility(View.VISIBLE);
            } else
                callBackMinutesLinearLayout.setVisibility(View.GONE);

            // Time-related views are touched only when time problems data exists; otherwise the
            // received-time, PTA, ETA and trouble-code views keep whatever they showed before.
            if (call.getTimeProblems()!=null) {
                // Received time and PTA are set unconditionally within this branch and have no row
                // to hide.
                receivedTimeTextView.setText(call.getTimeProblems().getRecvTime());
                ptaTextView.setText(call.getTimeProblems().getpTA());

                if (StringUtils.isNotBlank(call.getTimeProblems().geteTA())) {
                    etaTextView.setText(call.getTimeProblems().geteTA());
                    etaLinearLayout.setVisibility(View.VISIBLE);
                } else
                    etaLinearLayout.setVisibility(View.GONE);

                if (StringUtils.isNotBlank(call.getTimeProblems().gettC1())) {
                    String tcode1 = call.getTimeProblems().gettC1();
                    // The trouble code gets its second code appended in parentheses only when that
                    // code is non-blank: tC1 "T6" with code "A1" gives "T6 (A1)", and with a blank
                    // code it stays "T6".
                    tcode1 += StringUtils.isNotBlank(call.getTimeProblems().gettLCCode1()) ? " (" + call.getTimeProblems().gettLCCode1() + ")" : "";
                    troubleCode1TextView.setText(tcode1);
                    troubleCode1LinearLayout.setVisibility(View.VISIBLE);
                } else
                    troubleCode1LinearLayout.setVisibility(View.GONE);

                if (StringUtils.isNotBlank(call.getTimeProblems().gettC2())) {
                    String tcode2 = call.getTimeProblems().gettC2();
                    tcode2 += StringUtils.isNotBlank(call.getTimeProblems().gettLCCode2()) ? " (" + call.getTimeProblems().gettLCCode2() + ")" : "";
                    troubleCode2TextView.setText(tcode2);
                    troubleCode2LinearLayout.setVisibility(View.VISIBLE);
                } else
                    troubleCode2LinearLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * One handler serves all fourteen text views; the clicked view arrives as the parameter, so
     * the copied text is whatever that view currently shows.
     */
    @OnClick({R.id.txtCashCall, R.id.txtRAPCall, R.id.txtCallType, R.id.txtCashCallType, R.id.txtCallBackType, R.id.txtCallBackMins,
            R.id.txtNumPassengers, R.id.txtPolicy, R.id.txtPriority, R.id.txtETA, R.id.txtRecvTime, R.id.txtPTA, R.id.txtTrouble, R.id.txtTrouble2})
    public void onClick(TextView textField) {
        // The system clipboard service is looked up through the host activity on each click.
        ClipboardManager cb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cb != null) {
            // The clip is labelled "InTruckLite" and carries the text as plain text, replacing the
            // previous primary clip.
            cb.setPrimaryClip(ClipData.newPlainText("InTruckLite", textField.getText()));
        }
    }
}
