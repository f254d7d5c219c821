/*
 * Keeps a vertical list of call summary fragments matching the session's calls. displayCallList
 * sorts the list returned by SessionData, clears the container, shows the empty message only when
 * there are no calls, and adds one CallSummaryFragment per call. It runs from onViewCreated, from
 * onResume, and on each CallChangeEvent received between onStart and onStop, the window in which
 * this fragment is registered on the default EventBus.
 */
package com.jalrazo.intruck.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrazo.intruck.events.CallChangeEvent;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Display list of calls in {@link SessionData#getCalls()}
 */
public class CallListFragment extends Fragment {
    /**
     * Log tag derived from the class name.
     */
    private final static String TAG = CallListFragment.class.getSimpleName();

    @Bind(R.id.txtContextMessage)     TextView      emptyCallListMessageTextView;
    @Bind(R.id.scvCallsContainer)     LinearLayout  callListLinearLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_calls_layout, container, false);
        ButterKnife.bind(this, rootView);
        // Starts hidden; displayCallList decides its visibility once the list is known.
        emptyCallListMessageTextView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayCallList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @SuppressWarnings("unused")
    public void onEvent (CallChangeEvent callChangeEvent) {
        Log.i(TAG, callChangeEvent.message);
        displayCallList();
    }


    /**
     * Display {@link com.jalrazo.intruck.fragments.CallSummaryFragment} for each Call in {@link SessionData#getCalls()}
     *
     */
    private void displayCallList() {
        List<Call> calls = SessionData.getInstance().getCalls();

        // Sorts the returned list in place by call date ascending, with the call id breaking ties,
        // so two calls on the same date keep a stable order between rebuilds.
        Collections.sort(calls, new Comparator<Call>() {
            public int compare(Call call1, Call call2) {
                int dateCompare = call1.getCallDate().compareTo(call2.getCallDate());
                return dateCompare == 0 ? call1.getCallId().compareTo(call2.getCallId()) : dateCompare;
            }
        });

        // Populate the list with a CallSummaryFragment for each call
        callListLinearLayout.removeAllViews();

        // Visibility is recomputed each rebuild, so the message hides again as soon as a call
        // appears.
        emptyCallListMessageTextView.setVisibility(calls.isEmpty() ? View.VISIBLE : View.GONE);

        for (Call call : calls) {
            CallSummaryFragment callSummaryFragment = new CallSummaryFragment();

            Bundle arguments = new Bundle();
            // Each summary fragment also receives the call's unique id under "call_key" in its
            // arguments.
            arguments.putString("call_key", call.getUniqueId());
            callSummaryFragment.setArguments(arguments);

            // Each summary is added to the same container that was just cleared; commit schedules
            // the transaction rather than running it at this line.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.scvCallsContainer, callSummaryFragment).commit();

            callSummaryFragment.setCall(call, CallSummaryFragment.DisplayType.Call_List);
        }

    }

    /**
     * Rebuilding here as well as in onViewCreated means the list is redrawn when the fragment
     * first appears and again on every return to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.v("###", "onResume");
        displayCallList();
    }

}
