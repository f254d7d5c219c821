/*
 * Binds the member details screen into a MemberFragment: a call button, three tappable text views
 * and a title label. bind finds and casts each view by id and gives the name, phone and membership
 * text views a debounced listener that forwards the click, cast to a TextView, to the fragment's
 * onClick. unbind clears the five fields but leaves the listeners on the views.
 */
package com.jalrazo.intruck.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

public class MemberFragment$$ViewBinder<T extends MemberFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibnCallCustomer, "field 'callMemberImageButton'");
    target.callMemberImageButton = finder.castView(view, R.id.ibnCallCustomer, "field 'callMemberImageButton'");
    // The quoted text names both the field and the method, so a missing view is reported for both.
    view = finder.findRequiredView(source, R.id.txtCustomerName, "field 'nameTextView' and method 'onClick'");
    target.nameTextView = finder.castView(view, R.id.txtCustomerName, "field 'nameTextView'");
    // DebouncingOnClickListener collapses rapid repeated clicks into a single doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // castParam turns the clicked View into the TextView that onClick expects and fails with a
        // message naming doClick and onClick if the view is of another type.
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtCustomerPhone, "field 'phoneNumberTextView' and method 'onClick'");
    target.phoneNumberTextView = finder.castView(view, R.id.txtCustomerPhone, "field 'phoneNumberTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtMembershipType, "field 'membershipTypeTextView' and method 'onClick'");
    target.membershipTypeTextView = finder.castView(view, R.id.txtMembershipType, "field 'membershipTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // The title label gets no listener; the fragment only shows or hides it next to the phone
    // number.
    view = finder.findRequiredView(source, R.id.textView5, "field 'phoneNumberTitleTextView'");
    target.phoneNumberTitleTextView = finder.castView(view, R.id.textView5, "field 'phoneNumberTitleTextView'");
  }

  /**
   * Only the field references are cleared; listeners already attached stay on the views and die
   * with them.
   */
  @Override public void unbind(T target) {
    target.callMemberImageButton = null;
    target.nameTextView = null;
    target.phoneNumberTextView = null;
    target.membershipTypeTextView = null;
    target.phoneNumberTitleTextView = null;
  }
}
