/*
 * Binds ResolutionCodesActivity through ButterKnife. Three required container views are looked up
 * by id and cast into the target's fields, then four reason strings are read from the target
 * context's resources into GO, NO_GO, CANCEL and NO_SERVICE. unbind clears only the three view
 * fields, and the strings stay set.
 */
package com.jalrazo.intruck.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

public class ResolutionCodesActivity$$ViewBinder<T extends ResolutionCodesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.suggestedCodesContainer, "field 'suggestedCodesLinearLayout'");
    target.suggestedCodesLinearLayout = finder.castView(view, R.id.suggestedCodesContainer, "field 'suggestedCodesLinearLayout'");
    view = finder.findRequiredView(source, R.id.otherCodesContainer, "field 'otherCodesLinearLayout'");
    target.otherCodesLinearLayout = finder.castView(view, R.id.otherCodesContainer, "field 'otherCodesLinearLayout'");
    view = finder.findRequiredView(source, R.id.scvScrollView, "field 'resolutionCodesScrollView'");
    target.resolutionCodesScrollView = finder.castView(view, R.id.scvScrollView, "field 'resolutionCodesScrollView'");
    // The strings must be set during bind because onCreate compares the reason extra against them
    // right after ButterKnife.bind returns.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
      target.GO = res.getString(R.string.clear_reason_go);
      target.NO_GO = res.getString(R.string.clear_reason_no);
      target.CANCEL = res.getString(R.string.clear_reason_cancel);
      target.NO_SERVICE = res.getString(R.string.clear_reason_rendered);
  }

  @Override public void unbind(T target) {
    target.suggestedCodesLinearLayout = null;
    target.otherCodesLinearLayout = null;
    target.resolutionCodesScrollView = null;
  }
}
