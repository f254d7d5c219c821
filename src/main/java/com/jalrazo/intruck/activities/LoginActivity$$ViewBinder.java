/*
 * Connects LoginActivity's annotated fields and its sign-in handler to the inflated layout.
 * ButterKnife.bind(this) in onCreate calls bind once the content view is set, and unbind clears
 * the same fields again. Each view is first found by id and then cast to the type of the field it
 * fills.
 */
package com.jalrazo.intruck.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

/**
 * Binds the seven EditTexts of LoginActivity and routes the sign-in button to onSignIn;
 * findRequiredView fails if any of these ids is missing from activity_login.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the activity itself. The quoted descriptions only surface in the exception
   * thrown when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtItlUsername, "field 'itlUsernameEditText'");
    target.itlUsernameEditText = finder.castView(view, R.id.edtItlUsername, "field 'itlUsernameEditText'");
    view = finder.findRequiredView(source, R.id.edtItlPassword, "field 'itlPasswordEditText'");
    target.itlPasswordEditText = finder.castView(view, R.id.edtItlPassword, "field 'itlPasswordEditText'");
    view = finder.findRequiredView(source, R.id.edtEnvironment, "field 'environmentEditText'");
    target.environmentEditText = finder.castView(view, R.id.edtEnvironment, "field 'environmentEditText'");
    view = finder.findRequiredView(source, R.id.edtFacility, "field 'facilityEditText'");
    target.facilityEditText = finder.castView(view, R.id.edtFacility, "field 'facilityEditText'");
    view = finder.findRequiredView(source, R.id.edtD3mePassword, "field 'd3mePasswordEditText'");
    target.d3mePasswordEditText = finder.castView(view, R.id.edtD3mePassword, "field 'd3mePasswordEditText'");
    view = finder.findRequiredView(source, R.id.edtTruck, "field 'truckEditText'");
    target.truckEditText = finder.castView(view, R.id.edtTruck, "field 'truckEditText'");
    view = finder.findRequiredView(source, R.id.edtDriver, "field 'driverEditText'");
    target.driverEditText = finder.castView(view, R.id.edtDriver, "field 'driverEditText'");
    // The button is looked up but kept in no field, since only its click listener is needed.
    view = finder.findRequiredView(source, R.id.btnSignIn, "method 'onSignIn'");
    // A debouncing listener drops repeat taps until the current one is handled, so one tap sends
    // one sign-in request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onSignIn reads the three ITL fields at the moment of the tap, so it gets whatever the
        // user has typed by then, not what the fields held at bind time.
        target.onSignIn();
      }
    });
  }

  /**
   * Only the seven EditText fields are cleared, and the sign-in listener stays on its view. Code
   * that reads these fields must not run after unbind.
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
