/*
 * Wires the wallet record screen's views into the activity's fields and clears them again. bind
 * looks up each id in the source through the finder, which fails with the given description when a
 * required view is absent, and casts it to the field's type. unbind nulls the same ten fields so
 * the activity stops holding its views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class MyAccountWalletRecordListActivity$$ViewBinder<T extends MyAccountWalletRecordListActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * The order of lookups does not matter, but every id here must exist in the inflated layout or
	 * binding stops at the first missing one.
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
		view = finder.findRequiredView(source, R.id.transfer_to_my_wallet, "field 'tvTransferToMyWallet'");
		target.tvTransferToMyWallet = finder.castView(view, R.id.transfer_to_my_wallet, "field 'tvTransferToMyWallet'");
		view = finder.findRequiredView(source, R.id.rv_record, "field 'rvRecord'");
		target.rvRecord = finder.castView(view, R.id.rv_record, "field 'rvRecord'");
		view = finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
		// btnDatePick and mEmptyLayout are plain View fields, so the found view is stored without
		// a cast.
		target.btnDatePick = view;
		view = finder.findRequiredView(source, R.id.user_home_empty, "field 'vEmpty'");
		target.vEmpty = finder.castView(view, R.id.user_home_empty, "field 'vEmpty'");
		view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
		target.mEmptyLayout = view;
		view = finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'");
		target.mChooseTime = finder.castView(view, R.id.choose_time, "field 'mChooseTime'");
	}

	/**
	 * Must null exactly the fields bind sets; any field added to bind needs a matching line here.
	 */
	@Override public void unbind(T target) {
		target.tvTotalPriceHint = null;
		target.tvBalance = null;
		target.tvCurrencyType = null;
		target.tvCanUsePrice = null;
		target.tvTransferToMyWallet = null;
		target.rvRecord = null;
		target.btnDatePick = null;
		target.vEmpty = null;
		target.mEmptyLayout = null;
		target.mChooseTime = null;
	}
}
