package com.jalrazo.intruck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.dialogs.FreeFormMessageDialog;
import com.jalrazo.intruck.fragments.AddCommentFragment;
import com.jalrazo.intruck.fragments.CallSummaryFragment;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.micc.Callbacks;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;

import org.apache.commons.lang3.StringUtils;

/**
 * Screen for attaching a comment to the call whose key arrives in INTENT_CALL_KEY. Canned comments
 * come from AddCommentFragment; a typed comment comes from the free-form dialog.
 */
public class AddCommentActivity extends AbstractSafeDrivingActivity implements Callbacks {
	// Tag for logging
	private static final String TAG = AddCommentActivity.class.getSimpleName();
	// Intent Flags
	public static final String INTENT_CALL_KEY = "call_key";
	@Bind(R.id.container)
	LinearLayout addCommentLinearLayout;

	@Bind(R.id.scvScrollView)
	ScrollView scvScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comment);
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			if (getSupportActionBar() != null) {
				getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
			}
		}

		final SessionData sessionData = SessionData.getInstance();

		// Size the container to fit one row per canned comment
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) addCommentLinearLayout.getLayoutParams();
		int autoCommentCodesSize = 0;
		if(sessionData != null && sessionData.getDownloadCodes() != null && sessionData.getDownloadCodes().getAutoCommentCodes() != null) {
			autoCommentCodesSize = sessionData.getDownloadCodes().getAutoCommentCodes().size();
		}
		// Each canned comment gets a 64 sp row, converted to pixels with the display's scaled
		// density. For example, 5 codes give 320 sp, which is 640 px at a scaled density of 2.0.
		// If the codes are missing, the count stays 0 and the height is 0.
		layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, autoCommentCodesSize * 64, getResources().getDisplayMetrics());
		addCommentLinearLayout.setLayoutParams(layoutParams);
		// Starts the view at the top after the container is resized.
		scvScrollView.scrollTo(0,0);

		CallSummaryFragment callSummaryFragment = (CallSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.frgBasicJobInfo);
		if (callSummaryFragment != null && sessionData != null) {
			callSummaryFragment.setCall(sessionData.getCall(getIntent().getStringExtra(INTENT_CALL_KEY)), CallSummaryFragment.DisplayType.Update_Status);
		}

		// The fragment is added only on first creation. On recreation the fragment manager
		// restores it, so adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			AddCommentFragment fragment = new AddCommentFragment();

			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.comment_messages_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnState = true;

		switch (item.getItemId()){
			// Handle the Home/Back item selected
			case android.R.id.home:
				// Check if Active Call information is present
				if (getIntent().hasExtra(INTENT_CALL_KEY)){
					// Send user back to the Call Details Screen
					Intent callDetailsIntent = new Intent(this, CallDetailsActivity.class);
					// The call key is passed on so the details screen can look up the same call.
					callDetailsIntent.putExtra(INTENT_CALL_KEY, getIntent().getStringExtra(INTENT_CALL_KEY));
					startActivity(callDetailsIntent);
				}
				else{
					// Send user back to the Main Activity Screen
					startActivity(new Intent(this, MainActivity.class));
				}

				break;

			case R.id.action_free_form:
				FreeFormMessageDialog.FreeFormMessageListener freeFormMessageListener = new FreeFormMessageDialog.FreeFormMessageListener() {
					@Override
					public void onGetFreeFormMessage(String freeFormMessage) {
						// Free-form text goes through addComment, so the same blank and
						// missing-call checks apply.
						addComment(freeFormMessage);
					}
				};

				FreeFormMessageDialog.show(this, "Free-Form Comment", freeFormMessageListener, 250);
				break;

			default:
				returnState = super.onOptionsItemSelected(item);
				break;
		}
		// Handled items return true. Unhandled items return whatever the superclass returns.
		return returnState;
	}

	/**
	 * Helper Function to handle adding a Comment to a Call
	 *
	 * @param comment Free-Form Comment
	 */
	public void addComment(String comment){
		// Obtain Session Data Singleton
		SessionData sessionData = SessionData.getInstance();

		// Get Call Data from the Data Layer
		Call call = sessionData.getCall(getIntent().getStringExtra(INTENT_CALL_KEY));

		// Check if a Call and Comment is valid
		if (call != null && !StringUtils.isBlank(comment)){
			// Add a new Comment to the specified Call
			D3MEConnector.addComment(call, comment);

			// Finish the current activity and return to the previous one
			finish();
		}
		else
			Log.w(TAG, "Failed to Add Comment: Invalid Request Data");
	}

	@Override
	public void onItemSelected(String id) {

	}
}
