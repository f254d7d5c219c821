/*
 * Binds the container and scroll view of an UpdateStatusActivity from the given source into its
 * fields, and clears them on unbind. bind must run after the content view holding both ids is set.
 */
package com.jalrazo.intruck.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

public class UpdateStatusActivity$$ViewBinder<T extends UpdateStatusActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'updateStatusLinearLayout'");
        target.updateStatusLinearLayout = finder.castView(view, R.id.container, "field 'updateStatusLinearLayout'");
        // The scroll view id is R.id.scvScrollView, while the target field is named
        // updateStatusScrollView.
        view = finder.findRequiredView(source, R.id.scvScrollView, "field 'updateStatusScrollView'");
        target.updateStatusScrollView = finder.castView(view, R.id.scvScrollView, "field 'updateStatusScrollView'");
    }

    /**
     * Nulling both fields lets the views be released once the activity no longer needs them.
     */
    @Override public void unbind(T target) {
        target.updateStatusLinearLayout = null;
        target.updateStatusScrollView = null;
    }
}
