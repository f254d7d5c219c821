/*
 * Lets the user view and edit mileage values and a comment for one call, then routes onward
 * depending on which screen started it. On creation the call is looked up in session data by the
 * intent key, the tow-miles row is hidden when the call has no tow destination or tow, and a
 * background load starts. The onEvent handlers fill the fields, show errors or navigate. Every
 * background job first shows the shared static progressDialog, and each handler dismisses it, so a
 * dialog must already be shown when any handler runs. The INTENT_CALLER extra decides whether
 * leaving returns to the main or details screen or continues to clearing codes.
 */
package com.jalrazo.intruck.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.events.ErrorEvent;
import com.jalrazo.intruck.events.LoadMileageErrorEvent;
import com.jalrazo.intruck.events.MileageEvent;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class MileageCaptureActivity extends AbstractSafeDrivingActivity {

    /**
     * Holds "callKey", which differs from ResolutionCodesActivity.INTENT_CALL_KEY ("call_key").
     * popView and displayClearingCodes read this key and pass the value on under "call_key".
     */
    public static final String INTENT_CALL_KEY = "callKey";

    public static final String INTENT_REASON_CODE = "reason";

    public static final String INTENT_RESOLUTION_CODE = "resolution_code";

    /**
     * Simple class name of the launching screen. The names of MainActivity and CallDetailsActivity
     * select the return path, and any other value, or none, selects the clearing-codes path.
     */
    public static final String INTENT_CALLER = "caller";

    @Bind(R.id.erMiles)
    EditText erMilesEditText;

    @Bind(R.id.towMiles)
    EditText towMilesEditText;

    @Bind(R.id.mileageComment)
    EditText commentEditText;

    @Bind(R.id.towMilesLayout)
    LinearLayout towMilesLayout;

    /**
     * Session call for this screen. It may be null when the key matches no call, and it is passed
     * as is to the connector on load and save.
     */
    private Call call;

    /**
     * Static so the nested AsyncBackgroundTask can set it. It holds the most recently shown
     * progress dialog, which the event handlers dismiss.
     */
    private static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mileage_capture);

        ButterKnife.bind(this);

        call = SessionData.getInstance().getCall(getIntent().getStringExtra(INTENT_CALL_KEY));

        // When the call is missing, the tow-miles row stays visible. It is hidden only for a found
        // call whose tow destination is blank or whose tow is null.
        if (call != null && (StringUtils.isBlank(call.getTowDest()) || call.getTow() == null))
        {
            towMilesLayout.setVisibility(View.GONE);
        }

        initToolbar();

        // Runs last so the views are bound and call is set before the job reads them.
        loadMileage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // popView runs for every menu item, not just home, and starts the caller's screen before
        // the superclass handles the item.
        popView();

        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.updateMileageButton})
    public void onUpdateMileage()
    {
        // The three field values are read only when the job runs on the worker thread, after the
        // progress dialog is showing. Nothing here handles the result; that is left to the onEvent
        // handlers.
        new AsyncBackgroundTask(MileageCaptureActivity.this, "Saving Mileage...", new AsyncBackgroundTask.BackgroundJob() {
            @Override
            public void doInBackground() {
                D3MEConnector.updateMileage(call,
                                            erMilesEditText.getText().toString(),
                                            towMilesEditText.getText().toString(),
                                            commentEditText.getText().toString());
            }
        }).execute();
    }

    public void onEvent(MileageEvent mileageEvent)
    {
        // Dismisses the dialog shown by whichever AsyncBackgroundTask ran last, whether it was a
        // load or a save.
        progressDialog.dismiss();

        // A save result moves navigation on, while a load result fills the form instead.
        if (mileageEvent.isSaveEvent)
        {
            String caller = getIntent().getStringExtra(INTENT_CALLER);

            // Example: the caller "ResolutionCodesActivity", as sent by
            // ResolutionCodesActivity.displayMileageCapture, is not in the list, so a save
            // continues to displayClearingCodes. The caller "MainActivity" goes back through
            // popView. A null caller is not contained either and takes the clearing-codes branch.
            if (Arrays.asList(MainActivity.class.getSimpleName(), CallDetailsActivity.class.getSimpleName()).contains(caller))
            {
                popView();
            }
            else
            {
                displayClearingCodes();
            }
        }
        else
        {
            erMilesEditText.setText(mileageEvent.erMiles);
            towMilesEditText.setText(mileageEvent.towMiles);
            commentEditText.setText(mileageEvent.comment);

            // Focuses and selects the first field so that typing replaces the loaded value.
            erMilesEditText.requestFocus();
            erMilesEditText.selectAll();
        }
    }

    public void onEvent(final ErrorEvent errorEvent)
    {
        progressDialog.dismiss();

        // A null event or a blank message still dismisses the dialog but shows nothing.
        if (errorEvent != null && !StringUtils.isBlank(errorEvent.message))
        {
            // The alert is built and shown inside runOnUiThread, so it appears on the UI thread
            // whichever thread delivers the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder alert = new AlertDialog.Builder(MileageCaptureActivity.this)
                            .setTitle(errorEvent.title)
                            .setMessage(errorEvent.message)
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    alert.create().show();
                }
            });
        }
    }

    public void onEvent(final LoadMileageErrorEvent loadMileageErrorEvent)
    {
        progressDialog.dismiss();

        if (loadMileageErrorEvent != null)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // towCall starts true and is cleared only for the MainActivity or
                    // CallDetailsActivity callers, using the same test as the save path.
                    boolean towCall = true;

                    String caller = getIntent().getStringExtra(INTENT_CALLER);

                    if (Arrays.asList(MainActivity.class.getSimpleName(), CallDetailsActivity.class.getSimpleName()).contains(caller))
                    {
                        towCall = false;
                    }

                    // Not cancelable, so the user must pick a button, and every button either
                    // leaves this screen or moves on.
                    AlertDialog.Builder alert = new AlertDialog.Builder(MileageCaptureActivity.this).setCancelable(false);

                    // Shared by both branches: it closes the dialog and returns to the caller's
                    // screen through popView.
                    DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            popView();
                        }
                    };

                    // In the resolution flow the user may skip mileage and continue to clearing
                    // codes. From the main or details screens only Dismiss is offered.
                    if (towCall) {
                        alert.setMessage("Unable to edit mileage. Please skip or try again later.")
                                .setPositiveButton("Skip", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        displayClearingCodes();
                                    }
                                })
                                .setNegativeButton("Dismiss", dismissListener);
                    }
                    else
                    {
                        alert.setMessage("Unable to edit mileage. Please try again later.")
                                .setPositiveButton("Dismiss", dismissListener);
                    }

                    alert.create().show();

                }
            });
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with the up arrow when both exist. Without a
     * toolbar, no action bar setup happens.
     */
    private void initToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null){
                getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void loadMileage() {

            // Shows "Loading..." and runs the connector's load on a worker thread. The fields are
            // filled only in onEvent(MileageEvent), on a non-save event.
            new AsyncBackgroundTask(MileageCaptureActivity.this, "Loading...", new AsyncBackgroundTask.BackgroundJob() {
                @Override
                public void doInBackground() {
                    D3MEConnector.loadMileage(call);
                }
            }).execute();
    }

    /**
     * Starts the caller's screen rather than finishing this one. MainActivity gets no extras,
     * CallDetailsActivity gets the call key under "call_key", and any other or missing caller gets
     * ResolutionCodesActivity with the call key and reason.
     */
    private void popView()
    {
        String caller = getIntent().getStringExtra(INTENT_CALLER);

        if (StringUtils.equals(MainActivity.class.getSimpleName(), caller))
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        else if (StringUtils.equals(CallDetailsActivity.class.getSimpleName(), caller))
        {
            Intent intent = new Intent(this, CallDetailsActivity.class);
            intent.putExtra("call_key", getIntent().getStringExtra(INTENT_CALL_KEY));
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(this, ResolutionCodesActivity.class);
            intent.putExtra(ResolutionCodesActivity.INTENT_CALL_KEY, getIntent().getStringExtra(INTENT_CALL_KEY));
            intent.putExtra(ResolutionCodesActivity.INTENT_REASON_CODE, getIntent().getStringExtra(INTENT_REASON_CODE));
            startActivity(intent);
        }
    }

    /**
     * Forwards the call key, reason and resolution code to ClearingCodesActivity. The first two
     * use ResolutionCodesActivity's key names, and the third uses this class's
     * INTENT_RESOLUTION_CODE.
     */
    public void displayClearingCodes() {
        Intent intent = new Intent(this, ClearingCodesActivity.class);
        intent.putExtra(ResolutionCodesActivity.INTENT_CALL_KEY, getIntent().getStringExtra(INTENT_CALL_KEY));
        intent.putExtra(ResolutionCodesActivity.INTENT_REASON_CODE, getIntent().getStringExtra(INTENT_REASON_CODE));
        intent.putExtra(MileageCaptureActivity.INTENT_RESOLUTION_CODE, getIntent().getStringExtra(INTENT_RESOLUTION_CODE));

        startActivity(intent);
    }

    /**
     * Runs a BackgroundJob on an AsyncTask worker thread behind a non-cancelable spinner dialog.
     * It has no onPostExecute, so the dialog stays up until one of the activity's onEvent handlers
     * dismisses it.
     */
    static class AsyncBackgroundTask extends AsyncTask<Void, Void, Void> {

        public interface BackgroundJob {
            public void doInBackground();
        }

        private final Activity activity;

        private final String message;

        private final BackgroundJob backgroundJob;

        public AsyncBackgroundTask(final Activity activity, final String message, final BackgroundJob backgroundJob) {
            this.activity = activity;
            this.message = message;
            this.backgroundJob = backgroundJob;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the shared static
            // dialog is replaced and shown before the job starts.
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setTitle(null);
            progressDialog.setMessage(this.message);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Runs on the worker thread. The Void result is always null, and no completion
            // callback follows.
            this.backgroundJob.doInBackground();

            return null;
        }
    }
}
