/*
 * Connects the requirement form's layout views to the activity's fields and wires the submit
 * button to its handler. bind runs with the inflated view hierarchy as source: it looks up each
 * view by id, casts it to the field's declared type and stores it on the target. unbind reverses
 * this by clearing every field that bind assigned. The activity calls bind from onCreate after
 * setContentView and unbind from onDestroy, so the fields can only be used between those two
 * calls.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class ReleaseRequirementActivity$$ViewBinder<T extends ReleaseRequirementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so if the layout lacks one of these ids, binding fails
   * with an exception whose message includes the quoted description instead of leaving the field
   * null. castView reports a type mismatch using the same description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mCurrency = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.currency, "field 'mCurrency'"), com.ralrinia.app.R.id.currency, "field 'mCurrency'");
    target.mPriceEdit = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.price_edit, "field 'mPriceEdit'"), com.ralrinia.app.R.id.price_edit, "field 'mPriceEdit'");
    target.mNegotiatePrice = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.negotiate_price, "field 'mNegotiatePrice'"), com.ralrinia.app.R.id.negotiate_price, "field 'mNegotiatePrice'");
    target.mFixedPrice = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.fixed_price, "field 'mFixedPrice'"), com.ralrinia.app.R.id.fixed_price, "field 'mFixedPrice'");
    target.mIsBargainRg = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.is_bargain_rg, "field 'mIsBargainRg'"), com.ralrinia.app.R.id.is_bargain_rg, "field 'mIsBargainRg'");
    target.mAmountEdit = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.amount_edit, "field 'mAmountEdit'"), com.ralrinia.app.R.id.amount_edit, "field 'mAmountEdit'");
    target.mLimitEdit = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.limit_edit, "field 'mLimitEdit'"), com.ralrinia.app.R.id.limit_edit, "field 'mLimitEdit'");
    target.mNoticeMinute = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.notice_minute, "field 'mNoticeMinute'"), com.ralrinia.app.R.id.notice_minute, "field 'mNoticeMinute'");
    target.mNoticeHour = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.notice_hour, "field 'mNoticeHour'"), com.ralrinia.app.R.id.notice_hour, "field 'mNoticeHour'");
    target.mNoticeDay = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.notice_day, "field 'mNoticeDay'"), com.ralrinia.app.R.id.notice_day, "field 'mNoticeDay'");
    target.mNoticeMonth = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.notice_month, "field 'mNoticeMonth'"), com.ralrinia.app.R.id.notice_month, "field 'mNoticeMonth'");
    target.mRemarkEdit = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.remark_edit, "field 'mRemarkEdit'"), com.ralrinia.app.R.id.remark_edit, "field 'mRemarkEdit'");
    // The submit view goes into a local first because it is used twice, once for the field and
    // once to attach the click listener. Its description names both uses, so an error for a
    // missing view mentions each.
    view = finder.findRequiredView(source, com.ralrinia.app.R.id.submit, "field 'submit' and method 'submitRequirementDetail'");
    target.submit = finder.castView(view, com.ralrinia.app.R.id.submit, "field 'submit'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // does not call submitRequirementDetail twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submitRequirementDetail();
      }
    });
    target.mHourWheel = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.hour_edit, "field 'mHourWheel'"), com.ralrinia.app.R.id.hour_edit, "field 'mHourWheel'");
    target.mMinuteWheel = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.minute_edit, "field 'mMinuteWheel'"), com.ralrinia.app.R.id.minute_edit, "field 'mMinuteWheel'");
    target.mDayWheel = finder.castView(finder.findRequiredView(source, com.ralrinia.app.R.id.day_wheel, "field 'mDayWheel'"), com.ralrinia.app.R.id.day_wheel, "field 'mDayWheel'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order, so the activity no longer holds
   * the views after it is destroyed. The click listener stays on the submit view itself.
   */
  @Override public void unbind(T target) {
    target.mCurrency = null;
    target.mPriceEdit = null;
    target.mNegotiatePrice = null;
    target.mFixedPrice = null;
    target.mIsBargainRg = null;
    target.mAmountEdit = null;
    target.mLimitEdit = null;
    target.mNoticeMinute = null;
    target.mNoticeHour = null;
    target.mNoticeDay = null;
    target.mNoticeMonth = null;
    target.mRemarkEdit = null;
    target.submit = null;
    target.mHourWheel = null;
    target.mMinuteWheel = null;
    target.mDayWheel = null;
  }
}
