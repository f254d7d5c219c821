/*
 * Lists resolution codes for one call in a suggested group and an other group, then routes the
 * user's pick onward. onCreate filters the session's getTlcCodes list by a first-letter rule tied
 * to the reason extra and ranks each match against the call's first TLC code. It then sizes both
 * containers and, on a fresh start only, adds one ResolutionCodesFragment to each.
 * selectResolutionCode takes a chosen code, strips any suffix after '~', and then either
 * quick-closes the call, opens mileage capture, or opens clearing codes, in that order of
 * precedence, driven by session settings.
 */
package com.jalrazo.intruck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.fragments.ResolutionCodesFragment;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ResolutionCodesActivity  extends AbstractSafeDrivingActivity {

    /**
     * "call_key" differs from MileageCaptureActivity's "callKey", so displayMileageCapture copies
     * the value across to that key.
     */
    public static final String INTENT_CALL_KEY = "call_key";
    public static final String INTENT_REASON_CODE = "reason";

    /**
     * Clear type that quickCloseCall passes to D3MEConnector.clearCall.
     */
    private static final String QUICK_CLEAR = "QC";

    @Bind(R.id.suggestedCodesContainer)
    LinearLayout suggestedCodesLinearLayout;

    @Bind(R.id.otherCodesContainer)
    LinearLayout otherCodesLinearLayout;

    @Bind(R.id.scvScrollView)
    ScrollView resolutionCodesScrollView;

    /**
     * Filled from string resources during ButterKnife.bind, then compared with the reason extra to
     * choose the code prefix.
     */
    @BindString(R.string.clear_reason_go)      String GO;
    @BindString(R.string.clear_reason_no)      String NO_GO;
    @BindString(R.string.clear_reason_cancel)  String CANCEL;
    @BindString(R.string.clear_reason_rendered) String NO_SERVICE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resolution_codes);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null){
                getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            }
        }

        SessionData sessionData = SessionData.getInstance();

        Call call = sessionData.getCall(getIntent().getStringExtra(INTENT_CALL_KEY));

        // With no matching call nothing is filtered or added, which leaves both containers empty.
        if (call!=null)
        {
            List<String> resolutionCodes = sessionData.getDownloadCodes().getTlcCodes();

            String reasonCode = getIntent().getStringExtra(INTENT_REASON_CODE);

            List<String> suggestedCodes = new ArrayList<>();
            List<String> otherCodes = new ArrayList<>();

            for (String resolutionCode : resolutionCodes) {

                // Each reason admits codes with one first letter: GO takes "G", NO_GO "N", CANCEL
                // "X" and NO_SERVICE "R". Codes with other letters are dropped, and so is every
                // code when the reason matches none of the four.
                if ((GO.equals(reasonCode) && StringUtils.startsWith(resolutionCode, "G")) ||
                        (NO_GO.equals(reasonCode) && StringUtils.startsWith(resolutionCode, "N")) ||
                        (CANCEL.equals(reasonCode) && StringUtils.startsWith(resolutionCode, "X")) ||
                        (NO_SERVICE.equals(reasonCode) && StringUtils.startsWith(resolutionCode, "R"))) {
                    // A code is suggested when the call's first TLC code is present and either
                    // shares its second character with the code or the code's second character is
                    // '0'. Example: with code1 "N2B", "G2A" and "G05" are suggested and "G3C" goes
                    // to other. With no code1, every match goes to other.
                    if (call.getTimeProblems() != null && StringUtils.isNotBlank(call.getTimeProblems().gettLCCode1()) &&
                            (call.getTimeProblems().gettLCCode1().charAt(1) == resolutionCode.charAt(1) || resolutionCode.charAt(1) == '0')) {
                        suggestedCodes.add(resolutionCode);
                    } else {
                        otherCodes.add(resolutionCode);
                    }
                }
            }

            // Each row gets 64 sp, converted to pixels for the display. For example, 3 suggested
            // codes give 192 sp, which is 384 px at a scaled density of 2.0, and an empty list
            // gives a height of 0.
            suggestedCodesLinearLayout.getLayoutParams().height =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            suggestedCodes.size() * 64,
                            getResources().getDisplayMetrics());

            otherCodesLinearLayout.getLayoutParams().height =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            otherCodes.size() * 64,
                            getResources().getDisplayMetrics());

            // Starts the ScrollView at its top.
            resolutionCodesScrollView.scrollTo(0, 0);

            // On re-creation the fragment manager restores the fragments already added, so adding
            // them again would stack duplicates.
            if (savedInstanceState == null) {
                ResolutionCodesFragment suggestedCodesFragment = new ResolutionCodesFragment();
                ResolutionCodesFragment otherCodesFragment = new ResolutionCodesFragment();

                // Green for the GO reason, gray for the rendered reason, and light red for every
                // other reason, including NO_GO and CANCEL.
                if (reasonCode.equals(getString(R.string.clear_reason_go))) {
                    suggestedCodesFragment.setColor(R.color.green);
                    otherCodesFragment.setColor(R.color.green);
                } else if (reasonCode.equals(getString(R.string.clear_reason_rendered))) {
                    suggestedCodesFragment.setColor(R.color.gray);
                    otherCodesFragment.setColor(R.color.gray);
                } else {
                    suggestedCodesFragment.setColor(R.color.lightred);
                    otherCodesFragment.setColor(R.color.lightred);
                }

                suggestedCodesFragment.setResolutionCodes(suggestedCodes);
                otherCodesFragment.setResolutionCodes(otherCodes);

                // Uses two separate transactions, one per container. Each fragment already has its
                // list and color before it is added.
                getSupportFragmentManager().beginTransaction().
                        add(R.id.suggestedCodesContainer, suggestedCodesFragment).commit();

                getSupportFragmentManager().beginTransaction().
                        add(R.id.otherCodesContainer, otherCodesFragment).commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean superResult = true;

        // Up navigates to UpdateStatusActivity with the call key and reports the item as handled.
        // Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, UpdateStatusActivity.class);
            intent.putExtra("call_key", getIntent().getStringExtra(INTENT_CALL_KEY));
            navigateUpTo(intent);
        } else{
            superResult = super.onOptionsItemSelected(item);
        }

        return superResult;
    }

    public void selectResolutionCode(String resolutionCode) {

        // Blank or null codes are ignored, so nothing happens.
        if(!StringUtils.isBlank(resolutionCode)) {

            // Keeps the text before the first '~', so "G12~Towed" becomes "G12".
            if (resolutionCode.indexOf('~') != -1) {
                resolutionCode = resolutionCode.split("~")[0];
            }

            SessionData sessionData = SessionData.getInstance();

            // Quick close takes precedence, and the mileage setting is checked only when quick
            // close is off.
            if (sessionData.getCadParams().isQuickClose()) {
                quickCloseCall(resolutionCode);

            } else {
                if (sessionData.getConfiguration().isCaptureMileage()) {
                    displayMileageCapture(resolutionCode);
                } else {
                    displayClearingCodes(resolutionCode);
                }
            }
        }
    }

    /**
     * Clears the call at once with QUICK_CLEAR and the chosen code, then navigates up to
     * MainActivity without visiting the mileage or clearing-code screens.
     */
    public void quickCloseCall(String resolutionCode) {

        Call call = SessionData.getInstance().getCall(getIntent().getStringExtra(INTENT_CALL_KEY));

        D3MEConnector.clearCall(call, QUICK_CLEAR, resolutionCode);

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        navigateUpTo(intent);
    }

    private void displayMileageCapture(String resolutionCode)
    {
        Intent intent = new Intent(this, MileageCaptureActivity.class);
        intent.putExtra(MileageCaptureActivity.INTENT_CALL_KEY, getIntent().getStringExtra(INTENT_CALL_KEY));
        intent.putExtra(MileageCaptureActivity.INTENT_REASON_CODE, getIntent().getStringExtra(INTENT_REASON_CODE));
        intent.putExtra(MileageCaptureActivity.INTENT_RESOLUTION_CODE, resolutionCode);
        // The caller is "ResolutionCodesActivity", which MileageCaptureActivity treats as the
        // resolution flow: a save goes on to clearing codes, and backing out returns here.
        intent.putExtra(MileageCaptureActivity.INTENT_CALLER, getClass().getSimpleName());

        startActivity(intent);
    }

    private void displayClearingCodes(String resolutionCode) {
        Intent intent = new Intent(this, ClearingCodesActivity.class);
        intent.putExtra(ResolutionCodesActivity.INTENT_CALL_KEY, getIntent().getStringExtra(INTENT_CALL_KEY));
        intent.putExtra(ResolutionCodesActivity.INTENT_REASON_CODE, getIntent().getStringExtra(INTENT_REASON_CODE));
        intent.putExtra(MileageCaptureActivity.INTENT_RESOLUTION_CODE, resolutionCode);
        // Starts ClearingCodesActivity with FLAG_ACTIVITY_NEW_TASK, unlike displayMileageCapture,
        // which sets no flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }
}
