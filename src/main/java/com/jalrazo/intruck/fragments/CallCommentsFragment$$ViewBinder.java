/*
 * Fills CallCommentsFragment's two view fields. bind looks each view up by id in the source, with
 * findRequiredView failing if it is absent, then casts it to the field's type. unbind sets both
 * fields back to null so the fragment no longer holds the views.
 */
package com.jalrazo.intruck.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalrazo.intruck.itl.R;

public class CallCommentsFragment$$ViewBinder<T extends com.jalrazo.intruck.fragments.CallCommentsFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lnlComments, "field 'commentsLinearLayout'");
    target.commentsLinearLayout = finder.castView(view, R.id.lnlComments, "field 'commentsLinearLayout'");
    view = finder.findRequiredView(source, R.id.ibnAddComment, "field 'addCommentImageButton'");
    target.addCommentImageButton = finder.castView(view, R.id.ibnAddComment, "field 'addCommentImageButton'");
  }

  @Override public void unbind(T target) {
    target.commentsLinearLayout = null;
    target.addCommentImageButton = null;
  }
}
