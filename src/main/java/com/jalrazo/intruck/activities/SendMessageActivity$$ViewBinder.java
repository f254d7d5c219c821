/*
 * Binds the two views a SendMessageActivity uses from the given source into its fields, and clears
 * them on unbind. bind must run after the content view holding R.id.container and
 * R.id.scvScrollView is set.
 */
package com.jalrazo.intruck.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

public class SendMessageActivity$$ViewBinder<T extends SendMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name only labels the error raised when the id is missing or the view
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.container, "field 'sendMessageLinearLayout'");
        target.sendMessageLinearLayout = finder.castView(view, R.id.container, "field 'sendMessageLinearLayout'");
        view = finder.findRequiredView(source, R.id.scvScrollView, "field 'scvScrollView'");
        target.scvScrollView = finder.castView(view, R.id.scvScrollView, "field 'scvScrollView'");
    }

    /**
     * Clearing the fields lets the views be released once the activity no longer needs them.
     */
    @Override public void unbind(T target) {
        target.sendMessageLinearLayout = null;
        target.scvScrollView = null;
    }
}
