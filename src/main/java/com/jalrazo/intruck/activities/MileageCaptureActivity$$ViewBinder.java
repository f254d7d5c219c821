/*
 * Binds MileageCaptureActivity's views through ButterKnife: bind looks up four required views by
 * id, casts each to its field's type and stores it on the target, then attaches a click listener
 * to the update button that calls onUpdateMileage. unbind clears the four view fields and leaves
 * the button listener in place.
 */
package com.jalrazo.intruck.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

public class MileageCaptureActivity$$ViewBinder<T extends MileageCaptureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // views must exist in the activity's content view before bind runs.
    view = finder.findRequiredView(source, R.id.erMiles, "field 'erMilesEditText'");
    target.erMilesEditText = finder.castView(view, R.id.erMiles, "field 'erMilesEditText'");
    view = finder.findRequiredView(source, R.id.towMiles, "field 'towMilesEditText'");
    target.towMilesEditText = finder.castView(view, R.id.towMiles, "field 'towMilesEditText'");
    view = finder.findRequiredView(source, R.id.mileageComment, "field 'commentEditText'");
    target.commentEditText = finder.castView(view, R.id.mileageComment, "field 'commentEditText'");
    view = finder.findRequiredView(source, R.id.towMilesLayout, "field 'towMilesLayout'");
    target.towMilesLayout = finder.castView(view, R.id.towMilesLayout, "field 'towMilesLayout'");
    view = finder.findRequiredView(source, R.id.updateMileageButton, "method 'onUpdateMileage'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap does not start two save tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUpdateMileage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.erMilesEditText = null;
    target.towMilesEditText = null;
    target.commentEditText = null;
    target.towMilesLayout = null;
  }
}
