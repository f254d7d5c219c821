/*
 * Shows a call's comments as inflated rows in a vertical container, with an add-comment button
 * that opens AddCommentActivity for that call. onCreateView inflates the layout, binds the two
 * view fields and sets up analytics. setCall must come after that, because it writes into those
 * bound views. onPause and onResume pause and resume the analytics session, and the click handler
 * records an event, each only when analytics was created.
 */
package com.jalrazo.intruck.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrazo.intruck.activities.AddCommentActivity;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.model.call.Comment;
import com.jalrazo.intruck.session.SessionData;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment used to display the comments of a call
 *
 */

public class CallCommentsFragment extends Fragment {

    private static final String TAG = CallCommentsFragment.class.getSimpleName();

    /**
     * Stays null when onCreateView has not run or when setup fails, and every analytics step below
     * then does nothing.
     */
    private MobileAnalyticsManager analytics;
    private Call call;

    @Bind(R.id.lnlComments) LinearLayout commentsLinearLayout;
    @Bind(R.id.ibnAddComment) ImageButton addCommentImageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        ButterKnife.bind(this, view);

        try {
            analytics = MobileAnalyticsManager.getOrCreateInstance(
                    getContext(),
                    "YOUR_MOBILE_ANALYTICS_APP_ID",
                    "YOUR_COGNITO_IDENTITY_POOL_ID"
            );
        } catch (Exception e) {
            // A failure is only logged, so the fragment still shows comments without analytics.
            Log.e(TAG, "Failed to Initialize Analytics Manager", e);
        }

        return view;

    }

    @Override
    public void onPause() {

        super.onPause();

        if (analytics != null) {
            analytics.getSessionClient().pauseSession();
            // Sends the events queued by the add-comment click handler when the fragment pauses.
            analytics.getEventClient().submitEvents();
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        if (analytics != null) {
            analytics.getSessionClient().resumeSession();
        }

    }

    public void setCall(final Call call) {
        this.call = call;

        // Starts empty so that a null call, or one without a comment holder, renders no rows.
        List<Comment> comments = new ArrayList<>();
        if (call != null && call.getComment() != null) {
            comments = call.getComment().getComments();
        }

        // Clears rows from an earlier setCall, so calling it again replaces the list instead of
        // appending to it.
        commentsLinearLayout.removeAllViews();
        for (Comment comment : comments) {
            final View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_comments, commentsLinearLayout, false);
            final TextView txtText = (TextView) commentView.findViewById(R.id.txtText);
            final TextView txtTime = (TextView) commentView.findViewById(R.id.txtTime);
            txtText.setText(comment.getText());
            txtTime.setText(comment.getTime());
            commentsLinearLayout.addView(commentView);
        }

        // The button is hidden for a null call or for status AS, TR or BD. Any other status,
        // including a null one, shows it, since contains compares with equals.
        if (call == null || Arrays.asList("AS","TR","BD").contains(call.getStatus())) {
            addCommentImageButton.setVisibility(View.GONE);
        } else {
            addCommentImageButton.setVisibility(View.VISIBLE);
            // The listener is set only when none exists yet. It reads the call from the latest
            // setCall.
            if (!addCommentImageButton.hasOnClickListeners()) {
                addCommentImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (analytics != null) {
                            SessionData sessionData = SessionData.getInstance();
                            // The event carries the environment and username from SessionData; it
                            // waits in the event client until submitEvents runs in onPause.
                            AnalyticsEvent analyticsEvent = analytics.getEventClient().createEvent("Add Comment")
                                    .withAttribute("Environment", sessionData.getEnvironment())
                                    .withAttribute("Username", sessionData.getUsername());
                            analytics.getEventClient().recordEvent(analyticsEvent);
                        }

                        Intent intent = new Intent(getActivity(), AddCommentActivity.class);
                        // The extra name call_key matches CallDetailsFragment.ARG_CALL_KEY, so
                        // AddCommentActivity receives the call's unique id under the same name
                        // from both screens.
                        intent.putExtra("call_key", CallCommentsFragment.this.call.getUniqueId());
                        getActivity().startActivity(intent);
                    }
                });
            }
        }

    }



}
