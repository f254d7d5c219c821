/*
 * Connects the fields of a CallInfoFragment to the views of its inflated layout and routes taps on
 * fourteen text views to the fragment's onClick. bind looks up each view by resource id in source
 * through finder, casts it to the field's type and stores it on target. Each text view also gets a
 * debouncing click listener, while the ten linear layouts are only stored so the fragment can show
 * or hide them. unbind nulls the same 24 fields, so the fragment no longer holds views afterwards.
 * CallInfoFragment.onCreateView runs bind through ButterKnife.bind on the freshly inflated root
 * view, before any setCall.
 */
package com.jalrazo.intruck.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrazo.intruck.itl.R;

public class CallInfoFragment$$ViewBinder<T extends com.jalrazo.intruck.fragments.CallInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, and castView throws if the found view
   * is not the field's type; in both cases the description string tells which field or method was
   * being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the anonymous listeners never read it and capture only
    // the final finder and target.
    View view;
    // The description names both the field and the onClick method because this view serves both a
    // field binding and a click binding.
    view = finder.findRequiredView(source, R.id.txtCashCall, "field 'cashCallTextView' and method 'onClick'");
    target.cashCallTextView = finder.castView(view, R.id.txtCashCall, "field 'cashCallTextView'");
    // ButterKnife's DebouncingOnClickListener drops further clicks on any debounced view until its
    // posted re-enable has run on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // castParam narrows the clicked View to the TextView parameter onClick declares; the four
        // extra arguments only name the listener method and parameter positions for the error
        // message if the cast fails.
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // The RAP text view, like the cash call one, has no matching row layout below, because setCall
    // always fills it and never hides it.
    view = finder.findRequiredView(source, R.id.txtRAPCall, "field 'rapCallTextView' and method 'onClick'");
    target.rapCallTextView = finder.castView(view, R.id.txtRAPCall, "field 'rapCallTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // This text view sits inside the callType row bound further down; setCall fills the text and
    // shows or hides that row together.
    view = finder.findRequiredView(source, R.id.txtCallType, "field 'callTypeTextView' and method 'onClick'");
    target.callTypeTextView = finder.castView(view, R.id.txtCallType, "field 'callTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtCashCallType, "field 'cashCallTypeTextView' and method 'onClick'");
    target.cashCallTypeTextView = finder.castView(view, R.id.txtCashCallType, "field 'cashCallTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtCallBackType, "field 'callBackTypeTextView' and method 'onClick'");
    target.callBackTypeTextView = finder.castView(view, R.id.txtCallBackType, "field 'callBackTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // Paired with the callbackMins row, which setCall hides when the minutes value is zero or
    // negative.
    view = finder.findRequiredView(source, R.id.txtCallBackMins, "field 'callBackMinutesTextView' and method 'onClick'");
    target.callBackMinutesTextView = finder.castView(view, R.id.txtCallBackMins, "field 'callBackMinutesTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtNumPassengers, "field 'numPassengersTextView' and method 'onClick'");
    target.numPassengersTextView = finder.castView(view, R.id.txtNumPassengers, "field 'numPassengersTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtPolicy, "field 'policyTextView' and method 'onClick'");
    target.policyTextView = finder.castView(view, R.id.txtPolicy, "field 'policyTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtPriority, "field 'priorityTextView' and method 'onClick'");
    target.priorityTextView = finder.castView(view, R.id.txtPriority, "field 'priorityTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // The ETA text view belongs to the callEta row, which setCall toggles only when the call has
    // time problems data.
    view = finder.findRequiredView(source, R.id.txtETA, "field 'etaTextView' and method 'onClick'");
    target.etaTextView = finder.castView(view, R.id.txtETA, "field 'etaTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // The received-time and PTA text views have no row layout bound here, so they can be filled
    // but never hidden by the fragment.
    view = finder.findRequiredView(source, R.id.txtRecvTime, "field 'receivedTimeTextView' and method 'onClick'");
    target.receivedTimeTextView = finder.castView(view, R.id.txtRecvTime, "field 'receivedTimeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtPTA, "field 'ptaTextView' and method 'onClick'");
    target.ptaTextView = finder.castView(view, R.id.txtPTA, "field 'ptaTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // The view id txtTrouble maps to the field troubleCode1TextView; the second trouble code uses
    // txtTrouble2.
    view = finder.findRequiredView(source, R.id.txtTrouble, "field 'troubleCode1TextView' and method 'onClick'");
    target.troubleCode1TextView = finder.castView(view, R.id.txtTrouble, "field 'troubleCode1TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txtTrouble2, "field 'troubleCode2TextView' and method 'onClick'");
    target.troubleCode2TextView = finder.castView(view, R.id.txtTrouble2, "field 'troubleCode2TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // From here on only row containers are bound: they get no click listener, and the description
    // therefore names a field only.
    view = finder.findRequiredView(source, R.id.callType, "field 'callTypeLinearLayout'");
    target.callTypeLinearLayout = finder.castView(view, R.id.callType, "field 'callTypeLinearLayout'");
    view = finder.findRequiredView(source, R.id.cashCallType, "field 'cashCallTypeLinearLayout'");
    target.cashCallTypeLinearLayout = finder.castView(view, R.id.cashCallType, "field 'cashCallTypeLinearLayout'");
    view = finder.findRequiredView(source, R.id.numPassengers, "field 'numPassengersLinearLayout'");
    target.numPassengersLinearLayout = finder.castView(view, R.id.numPassengers, "field 'numPassengersLinearLayout'");
    view = finder.findRequiredView(source, R.id.callPolicy, "field 'policyLinearLayout'");
    target.policyLinearLayout = finder.castView(view, R.id.callPolicy, "field 'policyLinearLayout'");
    view = finder.findRequiredView(source, R.id.callPriority, "field 'priorityLinearLayout'");
    target.priorityLinearLayout = finder.castView(view, R.id.callPriority, "field 'priorityLinearLayout'");
    view = finder.findRequiredView(source, R.id.callbackType, "field 'callBackTypeLinearLayout'");
    target.callBackTypeLinearLayout = finder.castView(view, R.id.callbackType, "field 'callBackTypeLinearLayout'");
    view = finder.findRequiredView(source, R.id.callbackMins, "field 'callBackMinutesLinearLayout'");
    target.callBackMinutesLinearLayout = finder.castView(view, R.id.callbackMins, "field 'callBackMinutesLinearLayout'");
    view = finder.findRequiredView(source, R.id.callEta, "field 'etaLinearLayout'");
    target.etaLinearLayout = finder.castView(view, R.id.callEta, "field 'etaLinearLayout'");
    view = finder.findRequiredView(source, R.id.callTroubleCode, "field 'troubleCode1LinearLayout'");
    target.troubleCode1LinearLayout = finder.castView(view, R.id.callTroubleCode, "field 'troubleCode1LinearLayout'");
    view = finder.findRequiredView(source, R.id.callTroubleCode2, "field 'troubleCode2LinearLayout'");
    target.troubleCode2LinearLayout = finder.castView(view, R.id.callTroubleCode2, "field 'troubleCode2LinearLayout'");
  }

  /**
   * Clears exactly the 24 fields that bind assigned, text views first and layouts after; any field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.cashCallTextView = null;
    target.rapCallTextView = null;
    target.callTypeTextView = null;
    target.cashCallTypeTextView = null;
    target.callBackTypeTextView = null;
    target.callBackMinutesTextView = null;
    target.numPassengersTextView = null;
    target.policyTextView = null;
    target.priorityTextView = null;
    target.etaTextView = null;
    target.receivedTimeTextView = null;
    target.ptaTextView = null;
    target.troubleCode1TextView = null;
    target.troubleCode2TextView = null;
    target.callTypeLinearLayout = null;
    target.cashCallTypeLinearLayout = null;
    target.numPassengersLinearLayout = null;
    target.policyLinearLayout = null;
    target.priorityLinearLayout = null;
    target.callBackTypeLinearLayout = null;
    target.callBackMinutesLinearLayout = null;
    target.etaLinearLayout = null;
    target.troubleCode1LinearLayout = null;
    target.troubleCode2LinearLayout = null;
  }
}
