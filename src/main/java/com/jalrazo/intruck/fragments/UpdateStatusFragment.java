/*
 * Lists the possible status updates for one call and turns a tapped row into the matching server
 * update. The call is looked up in SessionData by the key in the ARG_CALL_KEY argument. Row
 * positions map onto the status_abbreviations array resource, so the adapter's rows and that array
 * must stay in the same order. Most branches update through D3MEConnector and return to
 * MainActivity; some first ask for an ETA or a reason code in a dialog and act only in its
 * callback.
 */
package com.jalrazo.intruck.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.activities.ResolutionCodesActivity;
import com.jalrazo.intruck.adapters.UpdateStatusAdapter;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.dialogs.CalledMemberReasonCodesDialog;
import com.jalrazo.intruck.dialogs.ClearCallReasonCodesDialog;
import com.jalrazo.intruck.dialogs.DeclineCallReasonCodesDialog;
import com.jalrazo.intruck.dialogs.NotAvailableETADialog;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;

import java.util.Arrays;

public class UpdateStatusFragment extends ListFragment {
    /**
     * The fragment must be created with arguments holding the call's unique id under this key,
     * since onListItemClick reads it without a check.
     */
    public static final String ARG_CALL_KEY = "call_key";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_view_layout, container, false);


        // The adapter supplies the visible rows, while onListItemClick maps positions through the
        // string array instead.
        setListAdapter(new UpdateStatusAdapter(getActivity(), R.layout.list_item_update_status));

        return rootView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        final SessionData sessionData = SessionData.getInstance();
        // A key with no matching call in the session makes every click do nothing.
        final Call call = sessionData.getCall(getArguments().getString(ARG_CALL_KEY));
        if (call != null) {
            String[] statusArray = getActivity().getResources().getStringArray(R.array.status_abbreviations);
            // The position indexes the array directly, so the third row sends statusArray[2]; an
            // adapter with more rows than the array would throw here.
            final String status = statusArray[position];
            // ET and ER both ask for an ETA: ET sends only the new ETA, while ER sends the status
            // with that ETA attached.
            if (Arrays.asList("ET", "ER").contains(status)) {
                NotAvailableETADialog.show(getContext(), "ET", new NotAvailableETADialog.ETADialogListener() {
                    @Override
                    public void onSelectETAChange(String eta) {
                        if ("ET".equals(status)) {
                            D3MEConnector.updateEta(call, eta);
                        } else {
                            D3MEConnector.updateStatus(call, status, eta);
                        }
                        // Navigation happens inside the callback, so it runs only after the user
                        // has picked an ETA.
                        getActivity().navigateUpTo(new Intent(getActivity(), MainActivity.class));
                    }
                });
            } else if ("CL".equals(status)) {
                // With clear-pending configured, a pending clear is sent at once with no reason
                // code; otherwise a reason is chosen first and ResolutionCodesActivity carries the
                // clear on with it.
                if (sessionData.getConfiguration() != null && sessionData.getConfiguration().isClearPending()) { //CLEAR PENDING
                    D3MEConnector.clearCallPending(call);
                    getActivity().navigateUpTo(new Intent(sessionData.getApplicationContext(), MainActivity.class));
                } else { //CL
                    ClearCallReasonCodesDialog.show(getContext(), new ClearCallReasonCodesDialog.ReasonSelectListener() {
                        @Override
                        public void onSelectReason(String reasonCode) {
                            // The extras carry the call id and the reason. This branch does not
                            // navigate up, leaving the new activity to continue.
                            Intent intent = new Intent(UpdateStatusFragment.this.getContext(), ResolutionCodesActivity.class);
                            intent.putExtra("call_key", call.getUniqueId());
                            intent.putExtra("reason", reasonCode);
                            UpdateStatusFragment.this.getContext().startActivity(intent);
                        }
                    });
                }
            } else if ("DC".equals(status)) {
                DeclineCallReasonCodesDialog.show(getContext(), new DeclineCallReasonCodesDialog.StatusReasonListener() {
                    @Override
                    public void onSelectUpdateReason(String reasonCode) {
                        D3MEConnector.declineCall(call, reasonCode);
                        getActivity().navigateUpTo(new Intent(getActivity(), MainActivity.class));
                    }
                });
            } else if ("CM".equals(status)) {
                CalledMemberReasonCodesDialog.show(getContext(), new CalledMemberReasonCodesDialog.StatusReasonListener() {
                    @Override
                    public void onSelectUpdateReason(String reasonCode) {
                        D3MEConnector.calledMember(call, reasonCode);
                        getActivity().navigateUpTo(new Intent(getActivity(), MainActivity.class));
                    }
                });
            } else {
                // Any other status is sent as it is, with no ETA.
                D3MEConnector.updateStatus(call, status, null);
                getActivity().navigateUpTo(new Intent(getActivity(), MainActivity.class));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
