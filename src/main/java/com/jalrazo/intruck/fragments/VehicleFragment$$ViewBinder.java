/*
 * Assigns VehicleFragment's three view fields from a root view and sends clicks on the
 * make-and-model and color rows to its onClick(TextView) handler; unbind clears the fields. A
 * missing id makes findRequiredView throw during bind.
 */
package com.jalrazo.intruck.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

public class VehicleFragment$$ViewBinder<T extends VehicleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vehicleLinearLayout, "field 'vehicleLinearLayout'");
    target.vehicleLinearLayout = finder.castView(view, R.id.vehicleLinearLayout, "field 'vehicleLinearLayout'");
    view = finder.findRequiredView(source, R.id.txtMakeModel, "field 'vehicleTextView' and method 'onClick'");
    target.vehicleTextView = finder.castView(view, R.id.txtMakeModel, "field 'vehicleTextView'");
    // The debouncing listener drops a click that comes before clicks are re-enabled after the
    // previous one, so a double tap copies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtColor, "field 'vehicleColorTextView' and method 'onClick'");
    target.vehicleColorTextView = finder.castView(view, R.id.txtColor, "field 'vehicleColorTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
  }

  /**
   * After unbind, setCall must not run, since it uses these fields without null checks.
   */
  @Override public void unbind(T target) {
    target.vehicleLinearLayout = null;
    target.vehicleTextView = null;
    target.vehicleColorTextView = null;
  }
}
