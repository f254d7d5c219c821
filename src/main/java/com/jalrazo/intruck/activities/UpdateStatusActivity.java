/*
 * Shows the status-update screen for one call. The call key arrives as the INTENT_CALL_KEY extra.
 * It is used to look the call up in SessionData for the summary fragment, and is passed on as an
 * argument to a new UpdateStatusFragment. The container's height is set from the number of status
 * texts. Up navigation returns to MainActivity, and the Callbacks selection hook does nothing.
 */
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

import com.jalrazo.intruck.fragments.CallSummaryFragment;
import com.jalrazo.intruck.fragments.UpdateStatusFragment;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.micc.Callbacks;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;

public class UpdateStatusActivity extends AbstractSafeDrivingActivity implements Callbacks {
    /**
     * The same key names both the intent extra and the fragment argument, so the call key is
     * passed through unchanged.
     */
    public static final String INTENT_CALL_KEY = "call_key";
    @Bind(R.id.container)
    LinearLayout updateStatusLinearLayout;
    @Bind(R.id.scvScrollView)
    ScrollView updateStatusScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content
        setContentView(R.layout.activity_update_status);

        // ButterKnife
        ButterKnife.bind(this);

        // Toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            }
        }

        Call activeCall = SessionData.getInstance().getCall(getIntent()
                .getStringExtra(INTENT_CALL_KEY));

        // Main Layout
        int statusItemCount = getResources().getStringArray(R.array.status_texts).length;
        ViewGroup.LayoutParams layoutParams = updateStatusLinearLayout.getLayoutParams();
        layoutParams.height = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                statusItemCount * 100, getResources().getDisplayMetrics()));
        // Starts the scroll view at the top.
        updateStatusScrollView.scrollTo(0, 0);

        // Basic Info Layout
        CallSummaryFragment callSummaryFragment = (CallSummaryFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frgBasicJobInfo);
        // The summary fragment comes from the layout and may be absent; then the call is not
        // shown.
        if (callSummaryFragment != null) {
            callSummaryFragment.setCall(activeCall,
                    CallSummaryFragment.DisplayType.Update_Status);
        }

        // Update Status Fragment
        if (savedInstanceState == null) {
            // The fragment gets the call key instead of the Call object and looks the call up
            // itself.
            Bundle arguments = new Bundle();
            arguments.putString(INTENT_CALL_KEY,
                    getIntent().getStringExtra(INTENT_CALL_KEY));
            // It is added only on first creation, since after recreation the fragment manager
            // restores the earlier one.
            UpdateStatusFragment fragment = new UpdateStatusFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch(item.getItemId()) {
            case android.R.id.home:
                // Up navigation always returns to MainActivity.
                navigateUpTo(new Intent(this, MainActivity.class));
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Selections reported through Callbacks are ignored on this screen.
     */
    @Override
    public void onItemSelected(String id) {

    }
}
