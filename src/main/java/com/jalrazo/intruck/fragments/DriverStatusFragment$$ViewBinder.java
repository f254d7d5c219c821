/*
 * Binds the driver status screen's fifteen views (five rows, five labels and five icons) and three
 * resources into a DriverStatusFragment. bind looks up each view by id in the source, requires it
 * to be present and casts it to the field's type, then reads two colours and one drawable from the
 * source's resources. unbind clears only the fifteen view fields; the colours and the drawable
 * keep their values. bind must run before the fragment reads any of these fields, which its
 * onCreateView does through ButterKnife.bind.
 */
package com.jalrazo.intruck.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

/**
 * The type bound T lets the same binder fill a DriverStatusFragment or any subclass, since it only
 * writes fields declared there.
 */
public class DriverStatusFragment$$ViewBinder<T extends DriverStatusFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups and casts run in a fixed order. findRequiredView fails with an exception naming
   * the field in its quoted text when the layout lacks the id, so a missing view stops binding
   * before any later field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared field type, for example a LinearLayout
    // here, and fails naming the same field if the layout holds another widget type under that id.
    view = finder.findRequiredView(source, R.id.lnlStatusIN, "field 'inactiveLinearLayout'");
    target.inactiveLinearLayout = finder.castView(view, R.id.lnlStatusIN, "field 'inactiveLinearLayout'");
    view = finder.findRequiredView(source, R.id.lnlStatusIV, "field 'inVehicleLinearLayout'");
    target.inVehicleLinearLayout = finder.castView(view, R.id.lnlStatusIV, "field 'inVehicleLinearLayout'");
    view = finder.findRequiredView(source, R.id.lnlStatusNA, "field 'notAvailableLinearLayout'");
    target.notAvailableLinearLayout = finder.castView(view, R.id.lnlStatusNA, "field 'notAvailableLinearLayout'");
    view = finder.findRequiredView(source, R.id.lnlStatusNC, "field 'notAcceptingCallsLinearLayout'");
    target.notAcceptingCallsLinearLayout = finder.castView(view, R.id.lnlStatusNC, "field 'notAcceptingCallsLinearLayout'");
    view = finder.findRequiredView(source, R.id.lnlStatusOV, "field 'outOfVehicleLinearLayout'");
    target.outOfVehicleLinearLayout = finder.castView(view, R.id.lnlStatusOV, "field 'outOfVehicleLinearLayout'");
    view = finder.findRequiredView(source, R.id.txtStatusIN, "field 'inactiveTextView'");
    target.inactiveTextView = finder.castView(view, R.id.txtStatusIN, "field 'inactiveTextView'");
    view = finder.findRequiredView(source, R.id.txtStatusIV, "field 'inVehicleTextView'");
    target.inVehicleTextView = finder.castView(view, R.id.txtStatusIV, "field 'inVehicleTextView'");
    view = finder.findRequiredView(source, R.id.txtStatusNA, "field 'notAvailableTextView'");
    target.notAvailableTextView = finder.castView(view, R.id.txtStatusNA, "field 'notAvailableTextView'");
    view = finder.findRequiredView(source, R.id.txtStatusNC, "field 'notAcceptingCallsTextView'");
    target.notAcceptingCallsTextView = finder.castView(view, R.id.txtStatusNC, "field 'notAcceptingCallsTextView'");
    view = finder.findRequiredView(source, R.id.txtStatusOV, "field 'outOfVehicleTextView'");
    target.outOfVehicleTextView = finder.castView(view, R.id.txtStatusOV, "field 'outOfVehicleTextView'");
    view = finder.findRequiredView(source, R.id.imvStatusIN, "field 'inactiveImageView'");
    target.inactiveImageView = finder.castView(view, R.id.imvStatusIN, "field 'inactiveImageView'");
    view = finder.findRequiredView(source, R.id.imvStatusIV, "field 'inVehicleImageView'");
    target.inVehicleImageView = finder.castView(view, R.id.imvStatusIV, "field 'inVehicleImageView'");
    view = finder.findRequiredView(source, R.id.imvStatusNA, "field 'notAvailableImageView'");
    target.notAvailableImageView = finder.castView(view, R.id.imvStatusNA, "field 'notAvailableImageView'");
    view = finder.findRequiredView(source, R.id.imvStatusNC, "field 'notAcceptingCallsImageView'");
    target.notAcceptingCallsImageView = finder.castView(view, R.id.imvStatusNC, "field 'notAcceptingCallsImageView'");
    view = finder.findRequiredView(source, R.id.imvStatusOV, "field 'outOfVehicleImageView'");
    target.outOfVehicleImageView = finder.castView(view, R.id.imvStatusOV, "field 'outOfVehicleImageView'");
    // The colours and the drawable come from the source's own Context, so they follow that
    // context's configuration and theme.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Stores resolved ARGB colour ints, not resource ids, so the fragment can pass them straight
    // to setTextColor and setColorFilter.
    target.disabledHintText = res.getColor(R.color.disabledHintText);
    target.primary = res.getColor(R.color.primary);
    // Only one Drawable instance is stored here, and the fragment later sets this same instance as
    // the background of all five icons.
    target.imageBackground = res.getDrawable(R.drawable.ic_brightness_1_white_48dp);
  }

  /**
   * Nulling the view fields lets the discarded view tree be freed while the fragment object lives
   * on; any use of these fields after this and before the next bind throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.inactiveLinearLayout = null;
    target.inVehicleLinearLayout = null;
    target.notAvailableLinearLayout = null;
    target.notAcceptingCallsLinearLayout = null;
    target.outOfVehicleLinearLayout = null;
    target.inactiveTextView = null;
    target.inVehicleTextView = null;
    target.notAvailableTextView = null;
    target.notAcceptingCallsTextView = null;
    target.outOfVehicleTextView = null;
    target.inactiveImageView = null;
    target.inVehicleImageView = null;
    target.notAvailableImageView = null;
    target.notAcceptingCallsImageView = null;
    target.outOfVehicleImageView = null;
  }
}
