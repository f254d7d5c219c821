package com.jalrazo.intruck.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

/**
 * Binds the three EditTexts, the tow layout and the update button click to MileageCaptureActivity;
 * findRequiredView fails if any of these ids is missing from the layout.
 */
public class MileageCaptureActivity$$ViewBinder<T extends MileageCaptureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.erMiles, "field 'erMilesEditText'");
    target.erMilesEditText = (EditText) finder.castView(view, R.id.erMiles, "field 'erMilesEditText'");
    view = (View) finder.findRequiredView(source, R.id.towMiles, "field 'towMilesEditText'");
    target.towMilesEditText = (EditText) finder.castView(view, R.id.towMiles, "field 'towMilesEditText'");
    view = (View) finder.findRequiredView(source, R.id.mileageComment, "field 'commentEditText'");
    target.commentEditText = (EditText) finder.castView(view, R.id.mileageComment, "field 'commentEditText'");
    view = (View) finder.findRequiredView(source, R.id.towMilesLayout, "field 'towMilesLayout'");
    target.towMilesLayout = (LinearLayout) finder.castView(view, R.id.towMilesLayout, "field 'towMilesLayout'");
    view = (View) finder.findRequiredView(source, R.id.updateMileageButton, "method 'onUpdateMileage'");
    // A debouncing listener drops repeat taps until the current one is handled, so one tap starts
    // one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUpdateMileage();
      }
    });
  }

  /**
   * Only the view fields are cleared; the button listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.erMilesEditText = null;
    target.towMilesEditText = null;
    target.commentEditText = null;
    target.towMilesLayout = null;
  }
}
