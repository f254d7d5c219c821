package com.jalrazo.intruck.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

/**
 * Binds the seven EditTexts of LoginActivity and routes the sign-in button to onSignIn;
 * findRequiredView fails if any of these ids is missing from activity_login.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.edtItlUsername, "field 'itlUsernameEditText'");
    target.itlUsernameEditText = (EditText) finder.castView(view, R.id.edtItlUsername, "field 'itlUsernameEditText'");
    view = (View) finder.findRequiredView(source, R.id.edtItlPassword, "field 'itlPasswordEditText'");
    target.itlPasswordEditText = (EditText) finder.castView(view, R.id.edtItlPassword, "field 'itlPasswordEditText'");
    view = (View) finder.findRequiredView(source, R.id.edtEnvironment, "field 'environmentEditText'");
    target.environmentEditText = (EditText) finder.castView(view, R.id.edtEnvironment, "field 'environmentEditText'");
    view = (View) finder.findRequiredView(source, R.id.edtFacility, "field 'facilityEditText'");
    target.facilityEditText = (EditText) finder.castView(view, R.id.edtFacility, "field 'facilityEditText'");
    view = (View) finder.findRequiredView(source, R.id.edtD3mePassword, "field 'd3mePasswordEditText'");
    target.d3mePasswordEditText = (EditText) finder.castView(view, R.id.edtD3mePassword, "field 'd3mePasswordEditText'");
    view = (View) finder.findRequiredView(source, R.id.edtTruck, "field 'truckEditText'");
    target.truckEditText = (EditText) finder.castView(view, R.id.edtTruck, "field 'truckEditText'");
    view = (View) finder.findRequiredView(source, R.id.edtDriver, "field 'driverEditText'");
    target.driverEditText = (EditText) finder.castView(view, R.id.edtDriver, "field 'driverEditText'");
    view = (View) finder.findRequiredView(source, R.id.btnSignIn, "method 'onSignIn'");
    // A debouncing listener drops repeat taps until the current one is handled, so one tap sends
    // one sign-in request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignIn();
      }
    });
  }

  /**
   * Only the view fields are cleared; the button listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.itlUsernameEditText = null;
    target.itlPasswordEditText = null;
    target.environmentEditText = null;
    target.facilityEditText = null;
    target.d3mePasswordEditText = null;
    target.truckEditText = null;
    target.driverEditText = null;
  }
}
