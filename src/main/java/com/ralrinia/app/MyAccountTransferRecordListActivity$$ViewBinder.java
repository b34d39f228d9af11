/*
 * Binds the activity's layout views to its fields. For each of eleven view ids, bind asks the
 * finder for the required view in source, casts it to the field's type where the field needs one,
 * and stores it on the target. unbind sets the same eleven fields back to null.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class MyAccountTransferRecordListActivity$$ViewBinder<T extends MyAccountTransferRecordListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each id only labels the view in the finder's error messages.
   * ButterKnife's findRequiredView rejects a view that is missing from the layout, so a layout
   * without any of these ids fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.total_price_hint, "field 'tvTotalPriceHint'");
    target.tvTotalPriceHint = finder.castView(view, R.id.total_price_hint, "field 'tvTotalPriceHint'");
    view = finder.findRequiredView(source, R.id.balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.currency_type, "field 'tvCurrencyType'");
    target.tvCurrencyType = finder.castView(view, R.id.currency_type, "field 'tvCurrencyType'");
    view = finder.findRequiredView(source, R.id.can_use_price, "field 'tvCanUsePrice'");
    target.tvCanUsePrice = finder.castView(view, R.id.can_use_price, "field 'tvCanUsePrice'");
    view = finder.findRequiredView(source, R.id.rv_record, "field 'rvRecord'");
    target.rvRecord = finder.castView(view, R.id.rv_record, "field 'rvRecord'");
    view = finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
    // The btnDatePick field is declared as a plain View, so no cast is needed.
    target.btnDatePick = view;
    view = finder.findRequiredView(source, R.id.user_home_empty, "field 'vEmpty'");
    target.vEmpty = finder.castView(view, R.id.user_home_empty, "field 'vEmpty'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    // The mEmptyLayout field is also a plain View and is stored uncast.
    target.mEmptyLayout = view;
    view = finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'");
    target.mChooseTime = finder.castView(view, R.id.choose_time, "field 'mChooseTime'");
    view = finder.findRequiredView(source, R.id.trade, "field 'mTrade'");
    target.mTrade = finder.castView(view, R.id.trade, "field 'mTrade'");
    view = finder.findRequiredView(source, R.id.transfer, "field 'mTransfer'");
    target.mTransfer = finder.castView(view, R.id.transfer, "field 'mTransfer'");
  }

  /**
   * Clearing every field that bind set means the target keeps no references to these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTotalPriceHint = null;
    target.tvBalance = null;
    target.tvCurrencyType = null;
    target.tvCanUsePrice = null;
    target.rvRecord = null;
    target.btnDatePick = null;
    target.vEmpty = null;
    target.mEmptyLayout = null;
    target.mChooseTime = null;
    target.mTrade = null;
    target.mTransfer = null;
  }
}
