/*
 * Binds CallSummaryFragment's annotated fields through ButterKnife. bind looks up each required
 * view in the source by resource id, casts it to the field's type and stores it on the target. It
 * then reads three colors and eight strings from the source's resources. unbind clears only the
 * seven view references, so the color and string fields keep their values after unbinding.
 */
package com.jalrazo.intruck.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

public class CallSummaryFragment$$ViewBinder<T extends com.jalrazo.intruck.fragments.CallSummaryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source, and the quoted field description
   * goes into that error message. Each lookup-and-cast pair therefore uses the same id and
   * description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imvCircle, "field 'callStatusImageView'");
    target.callStatusImageView = finder.castView(view, R.id.imvCircle, "field 'callStatusImageView'");
    view = finder.findRequiredView(source, R.id.txtId, "field 'callIdTextView'");
    target.callIdTextView = finder.castView(view, R.id.txtId, "field 'callIdTextView'");
    view = finder.findRequiredView(source, R.id.txtDate, "field 'reTimeTextView'");
    target.reTimeTextView = finder.castView(view, R.id.txtDate, "field 'reTimeTextView'");
    view = finder.findRequiredView(source, R.id.txtSummary, "field 'callSummaryTextView'");
    target.callSummaryTextView = finder.castView(view, R.id.txtSummary, "field 'callSummaryTextView'");
    view = finder.findRequiredView(source, R.id.txtStatusAbbreviated, "field 'callStatusTextView'");
    target.callStatusTextView = finder.castView(view, R.id.txtStatusAbbreviated, "field 'callStatusTextView'");
    view = finder.findRequiredView(source, R.id.cashCallFlagIcon, "field 'cashCallIcon'");
    target.cashCallIcon = finder.castView(view, R.id.cashCallFlagIcon, "field 'cashCallIcon'");
    view = finder.findRequiredView(source, R.id.priorityFlagIcon, "field 'priorityIcon'");
    target.priorityIcon = finder.castView(view, R.id.priorityFlagIcon, "field 'priorityIcon'");
    // Resources are resolved through the source's Context rather than the view tree. Colors are
    // stored as resolved color ints, not as resource ids.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.black = res.getColor(R.color.black);
    target.descriptive = res.getColor(R.color.descriptiveText);
    target.disabled = res.getColor(R.color.disabledHintText);
    target.ACCEPT_CALL = res.getString(R.string.acceptCall);
    target.DELETE_CALL = res.getString(R.string.deleteCall);
    target.DRIVING_DIRECTIONS = res.getString(R.string.drivingDirections);
    target.ADD_COMMENT = res.getString(R.string.add_comment);
    target.CAPTURE_MILEAGE = res.getString(R.string.captureMileage);
    target.NEXT_STATUS = res.getString(R.string.nextStatus);
    target.UPDATE_STATUS = res.getString(R.string.updateStatus);
    target.CALL_DETAILS = res.getString(R.string.callDetails);
  }

  /**
   * Only the views are nulled, so the fragment stops holding the old view hierarchy. The strings
   * and colors are plain values and stay usable.
   */
  @Override public void unbind(T target) {
    target.callStatusImageView = null;
    target.callIdTextView = null;
    target.reTimeTextView = null;
    target.callSummaryTextView = null;
    target.callStatusTextView = null;
    target.cashCallIcon = null;
    target.priorityIcon = null;
  }
}
