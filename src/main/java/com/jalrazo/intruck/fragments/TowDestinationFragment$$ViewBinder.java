/*
 * Wires TowDestinationFragment's view fields to the views under a given root, attaches its
 * clipboard handler to five text rows, loads the two flatbed label strings, and clears the view
 * references again in unbind. Each findRequiredView throws if its id is absent, so the layout must
 * contain all seven ids. The fragment's own onClick(View) for the map button is not wired here;
 * the fragment sets that listener itself after binding.
 */
package com.jalrazo.intruck.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

/**
 * The type parameter lets one binder serve TowDestinationFragment and any subclass of it.
 */
public class TowDestinationFragment$$ViewBinder<T extends TowDestinationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message when the view is missing or has the
    // wrong type for its field.
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'towDestinationLinearLayout'");
    target.towDestinationLinearLayout = finder.castView(view, R.id.linearLayout2, "field 'towDestinationLinearLayout'");
    view = finder.findRequiredView(source, R.id.ibnGoogleMapsIcon2, "field 'mapImageButton'");
    target.mapImageButton = finder.castView(view, R.id.ibnGoogleMapsIcon2, "field 'mapImageButton'");
    view = finder.findRequiredView(source, R.id.txtDestName, "field 'nameTextView' and method 'onClick'");
    target.nameTextView = finder.castView(view, R.id.txtDestName, "field 'nameTextView'");
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a double tap copies only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the tapped view to TextView, which selects the onClick(TextView)
        // overload that copies text rather than the map-button handler.
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtStreet2, "field 'streetTextView' and method 'onClick'");
    target.streetTextView = finder.castView(view, R.id.txtStreet2, "field 'streetTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtCityState2, "field 'cityStateTextView' and method 'onClick'");
    target.cityStateTextView = finder.castView(view, R.id.txtCityState2, "field 'cityStateTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.fltbdReqrd, "field 'flatbedRequiredTextView' and method 'onClick'");
    target.flatbedRequiredTextView = finder.castView(view, R.id.fltbdReqrd, "field 'flatbedRequiredTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.fltbdReqst, "field 'flatbedRequestedTextView' and method 'onClick'");
    target.flatbedRequestedTextView = finder.castView(view, R.id.fltbdReqst, "field 'flatbedRequestedTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // The strings are resolved through the source's context, so they follow the locale in effect
    // at bind time.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.FLATBED_REQUIRED = res.getString(R.string.tow_destination_required);
    target.FLATBED_REQUESTED = res.getString(R.string.tow_destination_requested);
  }

  /**
   * Only view fields are cleared; the two label strings stay set after unbinding.
   */
  @Override public void unbind(T target) {
    target.towDestinationLinearLayout = null;
    target.mapImageButton = null;
    target.nameTextView = null;
    target.streetTextView = null;
    target.cityStateTextView = null;
    target.flatbedRequiredTextView = null;
    target.flatbedRequestedTextView = null;
  }
}
