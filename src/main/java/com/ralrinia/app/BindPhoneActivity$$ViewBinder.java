/*
 * Wires the activity's annotated fields to views from the given source by resource id, and gives
 * the country-code view a debounced click handler. bind must run after the layout is inflated, and
 * unbind clears the same six fields so the activity no longer holds those views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ClearableEditText;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
    target.mCode = finder.<ClearableEditText>castView(view, R.id.code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'mSendCode'");
    target.mSendCode = finder.<TextView>castView(view, R.id.send_code, "field 'mSendCode'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.<TextView>castView(view, R.id.next, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.<ClearableEditText>castView(view, R.id.phone, "field 'mPhone'");
    // The description names both the field and the click method because one view serves both. This
    // text appears in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.country_code, "field 'mPhoneArea' and method 'onCountryCodeClick'");
    target.mPhoneArea = finder.<TextView>castView(view, R.id.country_code, "field 'mPhoneArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onCountryCodeClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoiceBtn'");
    target.mGetVoiceBtn = finder.<TextView>castView(view, R.id.get_voice, "field 'mGetVoiceBtn'");
  }

  /**
   * Nulls exactly the fields set in bind; the click listener set in bind stays attached to the
   * view.
   */
  @Override public void unbind(T target) {
    target.mCode = null;
    target.mSendCode = null;
    target.mNext = null;
    target.mPhone = null;
    target.mPhoneArea = null;
    target.mGetVoiceBtn = null;
  }
}
