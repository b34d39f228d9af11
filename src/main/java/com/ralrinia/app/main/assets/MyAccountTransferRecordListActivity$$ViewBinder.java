/*
 * Wires the transfer-record screen's views into the activity's fields, and clears them again. bind
 * looks up each view by resource id in the given source through ButterKnife's Finder, which fails
 * if a required view is absent. It then casts the view to the field's type. unbind sets the same
 * eleven fields to null so the activity no longer holds its views. bind must run before any of
 * these fields are read.
 */
package com.ralrinia.app.main.assets;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class MyAccountTransferRecordListActivity$$ViewBinder<T extends MyAccountTransferRecordListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTotalPriceHint = finder.castView((View) finder.findRequiredView(source, R.id.total_price_hint, "field 'tvTotalPriceHint'"), R.id.total_price_hint, "field 'tvTotalPriceHint'");
    target.tvBalance = finder.castView((View) finder.findRequiredView(source, R.id.balance, "field 'tvBalance'"), R.id.balance, "field 'tvBalance'");
    target.tvCurrencyType = finder.castView((View) finder.findRequiredView(source, R.id.currency_type, "field 'tvCurrencyType'"), R.id.currency_type, "field 'tvCurrencyType'");
    target.tvCanUsePrice = finder.castView((View) finder.findRequiredView(source, R.id.can_use_price, "field 'tvCanUsePrice'"), R.id.can_use_price, "field 'tvCanUsePrice'");
    target.rvRecord = finder.castView((View) finder.findRequiredView(source, R.id.rv_record, "field 'rvRecord'"), R.id.rv_record, "field 'rvRecord'");
    // btnDatePick is declared as a plain View, so the found view is assigned without the castView
    // step used for the typed fields.
    target.btnDatePick = (View) finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
    target.vEmpty = finder.castView((View) finder.findRequiredView(source, R.id.user_home_empty, "field 'vEmpty'"), R.id.user_home_empty, "field 'vEmpty'");
    // mEmptyLayout is also a plain View and skips the cast, like btnDatePick.
    target.mEmptyLayout = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mChooseTime = finder.castView((View) finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'"), R.id.choose_time, "field 'mChooseTime'");
    target.mTrade = finder.castView((View) finder.findRequiredView(source, R.id.trade, "field 'mTrade'"), R.id.trade, "field 'mTrade'");
    target.mTransfer = finder.castView((View) finder.findRequiredView(source, R.id.transfer, "field 'mTransfer'"), R.id.transfer, "field 'mTransfer'");
  }

  /**
   * Clears exactly the fields that bind set, so any use of them after unbind sees null.
   */
  @Override
  public void unbind(T target) {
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
