package com.jalrazo.intruck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.fragments.ClearingCodesFragment;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity for the Clear Codes Screen
 */
public class ClearingCodesActivity extends AbstractSafeDrivingActivity {
	// Intent Flags
	public static final String INTENT_CALL_KEY = "call_key";
	/**
	 * Carries the resolution code through to clearCall and back to mileage capture.
	 */
	public static final String INTENT_RESOLUTION_CODE = "resolution_code";
	/**
	 * The clear reason picks the fragment color and must be present; see the equals call below.
	 */
	public static final String INTENT_REASON_CODE = "reason";

	@Bind(R.id.container)
	LinearLayout clearingCodesLinearLayout;

	@Bind(R.id.scvScrollView)
	ScrollView clearingCodesScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_codes);
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			if (getSupportActionBar() != null) {
				getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
			}
		}

		// Dereferenced below without a null check, so callers must always supply
		// INTENT_REASON_CODE.
		String reason = getIntent().getStringExtra(INTENT_REASON_CODE);

		// Size the container to fit one row per clear code
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clearingCodesLinearLayout.getLayoutParams();
		// Each clear code gets a 64 sp row; for example, 8 codes give 512 sp before conversion to
		// pixels. Download codes must already be loaded.
		layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SessionData.getInstance().getDownloadCodes().getClearCodes().size() * 64, getResources().getDisplayMetrics());
		clearingCodesLinearLayout.setLayoutParams(layoutParams);
		clearingCodesScrollView.scrollTo(0,0);

		if (savedInstanceState == null) {
			ClearingCodesFragment clearingCodesFragment = new ClearingCodesFragment();

			// "Go" reasons show green, "rendered" reasons show gray, and any other reason shows
			// light red.
			if(reason.equals(getString(R.string.clear_reason_go))){
				clearingCodesFragment.setColor(R.color.green);

			}else if (reason.equals(getString(R.string.clear_reason_rendered))) {
				clearingCodesFragment.setColor(R.color.gray);
			} else {
				clearingCodesFragment.setColor(R.color.lightred);
			}

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, clearingCodesFragment)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnState;

		// Home returns to mileage capture when the configuration enables it, and otherwise to the
		// resolution codes screen.
		if (item.getItemId() == android.R.id.home) {
			// Only launch Mileage Capture Screen, if the Configuration File has it enabled
			if (SessionData.getInstance().getConfiguration().isCaptureMileage()) {
				// Send user back to the Mileage Capture Activity
				Intent mileageIntent = new Intent(this, MileageCaptureActivity.class);
				// Mileage capture receives the call key under "callKey", not under
				// INTENT_CALL_KEY.
				mileageIntent.putExtra("callKey", getIntent().getStringExtra(INTENT_CALL_KEY));
				mileageIntent.putExtra(INTENT_REASON_CODE, getIntent().getStringExtra(INTENT_REASON_CODE));
				mileageIntent.putExtra(INTENT_RESOLUTION_CODE, getIntent().getStringExtra(INTENT_RESOLUTION_CODE));

				// Launch the Mileage Capture Screen
				navigateUpTo(mileageIntent);
			} else {
				// Send user back to the Resolution Codes Activity
				Intent upIntent = new Intent(this, ResolutionCodesActivity.class);
				upIntent.putExtra(INTENT_CALL_KEY, getIntent().getStringExtra(INTENT_CALL_KEY));
				upIntent.putExtra(INTENT_REASON_CODE, getIntent().getStringExtra(INTENT_REASON_CODE));
				// The resolution screen gets the call key and reason but not the resolution code.
				navigateUpTo(upIntent);
			}

			returnState = true;
		} else {
			// If the select menu item event is not handled, pass along to
			// default implementation
			returnState = super.onOptionsItemSelected(item);
		}

		return returnState;
	}

	/**
	 * Helper function to clear the current Call with the chosen Clear Code and return to the Main Activity
	 *
	 * @param clearingCode Clear code chosen by the User
	 */
	public void selectClearCode(String clearingCode){
		// If the Clear Code Parameter Data is valid, then proceed
		if (!StringUtils.isBlank(clearingCode)){
			// Local Variables
			String clearCode = clearingCode;

			// If the Clearing Code contains the reserved delimiter/splitter character, then extract only the Clear Code
			if (clearingCode.contains("~"))
				clearCode = clearingCode.split("~")[0];

			// Fetch Call Data from the Data Layer
			Call call = SessionData.getInstance().getCall(getIntent().getStringExtra(INTENT_CALL_KEY));

			// Clear the Call with the specified Clear Code and Resolution Type Code
			D3MEConnector.clearCall(call, clearCode, getIntent().getStringExtra(INTENT_RESOLUTION_CODE));

			// Send user back to the Main Activity
			Intent upIntent = new Intent(getApplicationContext(), MainActivity.class);
			// This is reached only for a non-blank code. Only the text before the first "~" is
			// sent, so "AB~text" clears with "AB". A blank code does nothing and stays on this
			// screen.
			navigateUpTo(upIntent);
		}

	}
}
