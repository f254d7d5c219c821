/*
 * Shows a screen for sending a message. onCreate sets up the layout, toolbar and a
 * SendMessageFragment, and reads the recipient from the launching intent. The free-form menu
 * action opens a dialog whose listener passes the typed text to sendMessage. sendMessage hands the
 * text and recipient to D3MEConnector and returns to MainActivity. The recipient field is written
 * at the end of onCreate and read in this class only by sendMessage.
 */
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
import com.jalrazo.intruck.fragments.SendMessageFragment;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.session.SessionData;

import org.apache.commons.lang3.StringUtils;

public class SendMessageActivity extends AbstractSafeDrivingActivity {
    // region Data Members
    private static final String TAG = SendMessageActivity.class.getSimpleName();
    @Bind(R.id.container)
    LinearLayout sendMessageLinearLayout;
    @Bind(R.id.scvScrollView)
    ScrollView scvScrollView;

    /**
     * Comes from the "recipient" intent extra and may be null; sendMessage sends a null or blank
     * value as "".
     */
    private String recipient;
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content
        setContentView(R.layout.activity_add_message);

        // Butter Knife
        ButterKnife.bind(this);

        // Toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The layout may lack a toolbar; then no support action bar is set and the up arrow is not
        // shown.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            }
        }

        // The cast needs the container's parent to supply margin-aware layout params, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sendMessageLinearLayout
                .getLayoutParams();
        // The height is 50 sp per canned response code, converted to pixels with the display
        // metrics. For example, 4 codes give 200 sp; no codes give a height of 0.
        params.height = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, SessionData.getInstance().getDownloadCodes()
                        .getCannedResponseCodes().size() * 50,
                getResources().getDisplayMetrics()));
        sendMessageLinearLayout.setLayoutParams(params);

        // Starts the scroll view at the top after the container is resized.
        scvScrollView.scrollTo(0, 0);

        // Only on first creation: after recreation the fragment manager restores the earlier
        // fragment, so adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            SendMessageFragment fragment = new SendMessageFragment();
            getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();
        }

        recipient = getIntent().getStringExtra("recipient");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.comment_messages_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.action_free_form:
                // The dialog reports the entered text through this listener, which sends it like
                // any other message.
                FreeFormMessageDialog.FreeFormMessageListener listener = new FreeFormMessageDialog.FreeFormMessageListener() {
                    @Override
                    public void onGetFreeFormMessage(String message) {
                        sendMessage(message);
                    }
                };
                FreeFormMessageDialog.show(this, "Free-Form Message", listener, 240);
                result = true;
                break;

            case android.R.id.home:
                // Up navigation always returns to MainActivity instead of the previous screen.
                navigateUpTo(new Intent(this, MainActivity.class));
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    // region Dialog Methods
    /**
     * Sends a message to the recipient and returns to the main screen.
     *
     * @param message
     *  The message to send.
     */
    public void sendMessage(String message) {
        // A null, empty or whitespace-only message is logged and dropped, and the screen stays
        // open.
        if(StringUtils.isBlank(message)) {
            Log.w(TAG, "Failed to Send Message: Invalid Message Data.");
        } else {
            D3MEConnector.sendMessage(message,
                    StringUtils.isBlank(recipient) ? "" : recipient);

            // Leaving only after a successful hand-off keeps the user on this screen when the
            // input was rejected.
            navigateUpTo(new Intent(this, MainActivity.class));
        }
    }
    // endregion
}
