/*
 * Fills AddCommentActivity's two view fields from its layout and nulls them again on unbind. The
 * activity's onCreate calls ButterKnife.bind before it sizes the container and scrolls the scroll
 * view, so both fields are set by then.
 */
package com.jalrazo.intruck.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

public class AddCommentActivity$$ViewBinder<T extends com.jalrazo.intruck.activities.AddCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the layout has no R.id.container,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.container, "field 'addCommentLinearLayout'");
    target.addCommentLinearLayout = finder.castView(view, R.id.container, "field 'addCommentLinearLayout'");
    view = finder.findRequiredView(source, R.id.scvScrollView, "field 'scvScrollView'");
    target.scvScrollView = finder.castView(view, R.id.scvScrollView, "field 'scvScrollView'");
  }

  @Override public void unbind(T target) {
    target.addCommentLinearLayout = null;
    target.scvScrollView = null;
  }
}
