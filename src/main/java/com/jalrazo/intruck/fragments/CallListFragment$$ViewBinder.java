/*
 * Binds CallListFragment's two fields, the empty-list message and the container that receives call
 * summaries, and nulls both again in unbind.
 */
package com.jalrazo.intruck.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

public class CallListFragment$$ViewBinder<T extends com.jalrazo.intruck.fragments.CallListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtContextMessage, "field 'emptyCallListMessageTextView'");
    target.emptyCallListMessageTextView = finder.castView(view, R.id.txtContextMessage, "field 'emptyCallListMessageTextView'");
    // The view with id scvCallsContainer is cast to LinearLayout, so the layout must declare it as
    // one or castView throws.
    view = finder.findRequiredView(source, R.id.scvCallsContainer, "field 'callListLinearLayout'");
    target.callListLinearLayout = finder.castView(view, R.id.scvCallsContainer, "field 'callListLinearLayout'");
  }

  @Override public void unbind(T target) {
    target.emptyCallListMessageTextView = null;
    target.callListLinearLayout = null;
  }
}
