/*
 * Does for BreakdownLocationFragment what its @Bind and @OnClick annotations declare. onCreateView
 * calls it through ButterKnife.bind(this, rootView), with the inflated root as source. The three
 * text views each get a field and a click listener. The map button only gets a field, because the
 * fragment sets that button's listener itself.
 */
package com.jalrazo.intruck.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

/**
 * Assigns BreakdownLocationFragment's view fields from the inflated layout and wires the text
 * views to onClick(TextView).
 */
public class BreakdownLocationFragment$$ViewBinder<T extends BreakdownLocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibnGoogleMapsIcon, "field 'mapImageButton'");
    target.mapImageButton = finder.castView(view, R.id.ibnGoogleMapsIcon, "field 'mapImageButton'");
    view = finder.findRequiredView(source, R.id.txtStreet, "field 'streetTextView' and method 'onClick'");
    target.streetTextView = finder.castView(view, R.id.txtStreet, "field 'streetTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam checks that the clicked view is a TextView. Passing a TextView selects the
        // fragment's onClick(TextView) overload, which copies to the clipboard, rather than its
        // onClick(View), which handles directions.
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtCityState, "field 'cityStateTextView' and method 'onClick'");
    target.cityStateTextView = finder.castView(view, R.id.txtCityState, "field 'cityStateTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtLandmark, "field 'landmarkTextView' and method 'onClick'");
    target.landmarkTextView = finder.castView(view, R.id.txtLandmark, "field 'landmarkTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mapImageButton = null;
    target.streetTextView = null;
    target.cityStateTextView = null;
    target.landmarkTextView = null;
  }
}
