package com.jalrazo.intruck.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.jalrazo.intruck.events.CallChangeEvent;
import com.jalrazo.intruck.events.ErrorEvent;
import com.jalrazo.intruck.fragments.BreakdownLocationFragment;
import com.jalrazo.intruck.fragments.CallCommentsFragment;
import com.jalrazo.intruck.fragments.CallInfoFragment;
import com.jalrazo.intruck.fragments.CallSummaryFragment;
import com.jalrazo.intruck.fragments.MemberFragment;
import com.jalrazo.intruck.fragments.TowDestinationFragment;
import com.jalrazo.intruck.fragments.VehicleFragment;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.micc.Callbacks;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.CallUtils;
import com.jalrazo.intruck.utils.CompatibilityUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows every section of one call, looked up by the key in INTENT_CALL_KEY, and offers phone, map
 * and comment actions.
 */
public class CallDetailsActivity extends AbstractSafeDrivingActivity implements Callbacks {
	// Intent Flags
	public static final String INTENT_CALL_KEY = "call_key";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_details);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			if (getSupportActionBar() != null) {
				getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
			}

			// The toolbar uses the primary color only when the driver status equals "IV". Any
			// other status, including null, gives the disabled hint color.
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), (("IV".equals(SessionData.getInstance().getDriverStatus()) ? R.color.primary : R.color.disabledHintText))));
		}

		// Populate Fragments with Data
		setViewValues();
		// Keeps the screen awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void onEvent(CallChangeEvent event) {
		// Every call change repopulates all sections. If the call no longer exists, this also
		// leaves the screen.
		setViewValues();
	}

	public void onEvent(ErrorEvent errorEvent) {
		// The dialog appears only when both title and message are non-blank. Its button just
		// closes it.
		if (errorEvent != null && !StringUtils.isBlank(errorEvent.title) && !StringUtils.isBlank(errorEvent.message)) {
			new AlertDialog.Builder(this).setTitle(errorEvent.title).setMessage(errorEvent.message)
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
		}
	}

	/**
	 * Helper function to populate the Call Details View Fragments with Call information
	 */
	private void setViewValues(){

		// Get a Call Data Transfer Object
		Call call = SessionData.getInstance().getCall(getIntent().getStringExtra(INTENT_CALL_KEY));

		// If there is no key, or the call has been removed, the user is sent to the declared
		// parent activity.
		if (call == null) {
			// Send user back to the parent Activity
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			navigateUpToFromChild(this, upIntent);
		} else {
			CallSummaryFragment callSummaryFragment = (CallSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.frgBasicJobInfo);
			// The layout must declare each of these fragment ids, because the results are used
			// without null checks.
			callSummaryFragment.setCall(call, CallSummaryFragment.DisplayType.Details);

			// Get the Member Fragment and populate with Call information
			MemberFragment memberFragment = (MemberFragment) getSupportFragmentManager().findFragmentById(R.id.frgMember);
			memberFragment.setCall(call);

			// Get the Breakdown Location Fragment and populate with Call information
			BreakdownLocationFragment breakdownLocationFragment = (BreakdownLocationFragment) getSupportFragmentManager().findFragmentById(R.id.frgBreakdownLocation);
			breakdownLocationFragment.setCall(call);

			// Get the Tow Destination Location Fragment and populate with Call information
			TowDestinationFragment towDestinationFragment = (TowDestinationFragment) getSupportFragmentManager().findFragmentById(R.id.frgTowDestination);
			towDestinationFragment.setTow(call);

			// Only show the Tow Destination when one is present
			if (towDestinationFragment.getView() != null)
			{
				// The section shows only if the destination still has text after every "~" is
				// removed. "~~" hides it, while "A~B" shows it.
				towDestinationFragment.getView().setVisibility((!StringUtils.isBlank(call.getTowDest()) && !StringUtils.isBlank(call.getTowDest().replaceAll("~", "")))
						? View.VISIBLE
						: View.GONE);
			}

			// Get the Vehicle Details Fragment and populate with Call information
			VehicleFragment vehicleFragment = (VehicleFragment) getSupportFragmentManager().findFragmentById(R.id.frgVehicle);
			vehicleFragment.setCall(call);

			// Get the Call Information Fragment and populate with Call information
			CallInfoFragment callInfoFragment = (CallInfoFragment) getSupportFragmentManager().findFragmentById(R.id.frgCall);
			callInfoFragment.setCall(call);

			// Get the Comments Fragment and populate with Call information
			CallCommentsFragment callCommentsFragment = (CallCommentsFragment) getSupportFragmentManager().findFragmentById(R.id.frgComments);
			callCommentsFragment.setCall(call);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.call_detail_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle action bar item clicks here.

		// Obtain Session Data
		final SessionData sessionData = SessionData.getInstance();

		// Get Call Data from the Data Layer
		Call call = sessionData.getCall(getIntent().getStringExtra(INTENT_CALL_KEY));

		// Handled cases other than Home still end with the superclass call, and its result is
		// returned.
		switch (item.getItemId()) {

			// Handle the Home/Back item selected
			case android.R.id.home:
				// Send user back to the parent Activity
				Intent upIntent = NavUtils.getParentActivityIntent(this);
				navigateUpToFromChild(this, upIntent);
				return true;
			// Handle the Call Customer item selected
			case R.id.action_call_customer:
				// Create an Intent to launch the Phone Application and
				// initiate a Call to the Customer

				Intent callIntent;

				// Launch different Phone Interfaces based on Device Type
				if (CompatibilityUtil.isTablet(getApplicationContext()))
					callIntent =  new Intent(Intent.ACTION_DIAL);
				else
					callIntent =  new Intent(Intent.ACTION_CALL);

				// Set the Phone Number to Call
				if (call != null){
					// Without a call, the intent carries no number.
					callIntent.setData(Uri.parse("tel:" + call.getMember().getPhone()));
				}


				// Launch the Application Activity
				startActivity(callIntent);

				break;
			// Handle the View in Maps item selected
			case R.id.action_view_in_maps:
				// Create an Intent to launch the Maps Application with
				// driving directions to the Breakdown Location
				Intent viewInMapsIntent = new Intent(Intent.ACTION_VIEW, CallUtils.getBreakdownLocationDrivingDirectionsUri(call));

				// Launch the Application Activity
				startActivity(viewInMapsIntent);
				break;
			// Handle the Add Comment item selected
			case R.id.action_comment:
				// Create an Intent to launch Add Comment Activity
				Intent addCommentIntent = new Intent(this, AddCommentActivity.class);
				// Without a call, no key is passed, so AddCommentActivity finds no call and stays
				// open when a comment is submitted.
				if (call != null) addCommentIntent.putExtra(AddCommentActivity.INTENT_CALL_KEY, call.getUniqueId());

				// Launch the Application Activity
				startActivity(addCommentIntent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemSelected(String id) {

	}
}
