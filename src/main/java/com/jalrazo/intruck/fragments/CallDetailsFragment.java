/*
 * Hosts the detail screen for one call, whose key arrives in the fragment arguments under
 * ARG_CALL_KEY. After the view is created, setViewValues looks the call up in SessionData and
 * passes it to six child fragments found in the inflated layout. The options menu offers a map
 * search for the call's address, adding a comment, and phoning the member. Each of these reads the
 * call again from SessionData when it is chosen.
 */
package com.jalrazo.intruck.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jalrazo.intruck.activities.AddCommentActivity;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.CompatibilityUtil;

import java.util.Locale;

/**
 * View used to display a summary of the call details screen.
 */
public class CallDetailsFragment extends Fragment {

    /**
     * Name used both for the fragment argument and for the intent extra that AddCommentActivity
     * receives.
     */
    public static final String ARG_CALL_KEY = "call_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_call_details, container, false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.call_detail_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Without a call key no action runs, and the item goes straight to the base handling.
        if ( !getArguments().containsKey(ARG_CALL_KEY) ) {
            return super.onOptionsItemSelected(item);

        } else {

            // Looked up at selection time, so the result may be null. The map and phone actions
            // then fall back to an empty query or to an intent without a number.
            Call call = SessionData.getInstance().getCall(getArguments().getString(ARG_CALL_KEY));
            // Handle item selection
            switch (item.getItemId()) {
                case R.id.action_view_in_maps:
                    String searchParam = "";
                    if (call != null) {
                        // For example, address "A", city "B" and state "C" give "A. B, C" as the
                        // map search text, which goes into the URI encoded.
                        searchParam = call.getAddress() + ". " + call.getCity() + ", " + call.getState();
                    }
                    // Coordinates are fixed at 0,0, so the map app places the result from the q
                    // search text alone; an empty query gives "geo:0,0?q=".
                    String uri = String.format(Locale.ENGLISH, "geo:%d,%d?q=%s", 0, 0, Uri.encode(searchParam));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                    break;
                case R.id.action_comment:
                    Intent addCommentIntent = new Intent(getActivity(), AddCommentActivity.class);
                    // Forwards the key string unchanged; this action does not use the loaded call.
                    addCommentIntent.putExtra(ARG_CALL_KEY, getArguments().getString(ARG_CALL_KEY));
                    getActivity().startActivity(addCommentIntent);
                    break;
                case R.id.action_call_customer:
                    Intent callIntent;
                    // Tablets get ACTION_DIAL, which only opens the dialer with the number. Other
                    // devices get ACTION_CALL, which places the call directly.
                    if (CompatibilityUtil.isTablet(getContext())) {
                        callIntent = new Intent(Intent.ACTION_DIAL);
                    } else {
                        callIntent = new Intent(Intent.ACTION_CALL);
                    }
                    if (call != null && call.getMember() != null) {
                        callIntent.setData(Uri.parse("tel:" + call.getMember().getPhone()));
                    }
                    startActivity(callIntent);
                    break;
                default:
                    break;
            }

            // Every branch ends here, so the method returns the base result even for the items
            // handled above.
            return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Children are filled before super runs; by this point onCreateView has inflated the
        // layout that holds them.
        setViewValues();
        super.onViewCreated(view, savedInstanceState);
    }

    public void setViewValues() {

        // The same call object, possibly null, goes to every child below.
        Call call = SessionData.getInstance().getCall(getArguments().getString(ARG_CALL_KEY));

        // Each lookup expects the fragment under that id to be of the cast type. The summary child
        // also gets the Details display type.
        CallSummaryFragment callSummaryFragment = (CallSummaryFragment) getChildFragmentManager().findFragmentById(R.id.frgBasicJobInfo);
        callSummaryFragment.setCall(call, CallSummaryFragment.DisplayType.Details);

        MemberFragment memberFragment = (MemberFragment) getChildFragmentManager().findFragmentById(R.id.frgMember);
        memberFragment.setCall(call);

        BreakdownLocationFragment breakdownLocationFragment = (BreakdownLocationFragment) getChildFragmentManager().findFragmentById(R.id.frgBreakdownLocation);
        breakdownLocationFragment.setCall(call);

        VehicleFragment vehicleFragment = (VehicleFragment) getChildFragmentManager().findFragmentById(R.id.frgVehicle);
        vehicleFragment.setCall(call);

        CallInfoFragment callInfoFragment = (CallInfoFragment) getChildFragmentManager().findFragmentById(R.id.frgCall);
        callInfoFragment.setCall(call);

        CallCommentsFragment callCommentsFragment = (CallCommentsFragment) getChildFragmentManager().findFragmentById(R.id.frgComments);
        callCommentsFragment.setCall(call);
    }

}
