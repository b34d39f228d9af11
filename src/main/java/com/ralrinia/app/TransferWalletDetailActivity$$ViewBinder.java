/*
 * Looks up each view that the detail screen's layout must contain and stores it in the matching
 * field of the activity. Later it clears those fields again. ButterKnife calls bind when the
 * activity binds itself and unbind when the binding is released, so the fields hold views only
 * between those two calls.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The generic bound lets one binder fill the fields of TransferWalletDetailActivity or of any
 * subclass of it.
 */
public class TransferWalletDetailActivity$$ViewBinder<T extends com.ralrinia.app.TransferWalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call passes a description of the field, which the finder can use to
   * report a layout that lacks that id. castView then converts the found view to the declared type
   * of the field, for example LoadRecyclerView for mRecyclerView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'"), R.id.amount, "field 'mAmount'");
    target.mCanUsePrice = finder.castView((View) finder.findRequiredView(source, R.id.can_use_price, "field 'mCanUsePrice'"), R.id.can_use_price, "field 'mCanUsePrice'");
    target.mFrozen = finder.castView((View) finder.findRequiredView(source, R.id.frozen, "field 'mFrozen'"), R.id.frozen, "field 'mFrozen'");
    target.mConvertIntoHint = finder.castView((View) finder.findRequiredView(source, R.id.convert_into_hint, "field 'mConvertIntoHint'"), R.id.convert_into_hint, "field 'mConvertIntoHint'");
    target.mConvertInto = finder.castView((View) finder.findRequiredView(source, R.id.convert_into, "field 'mConvertInto'"), R.id.convert_into, "field 'mConvertInto'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    // The date picker button is declared as a plain View, so it is assigned without a castView
    // step.
    target.btnDatePick = (View) finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
    target.mChooseTime = finder.castView((View) finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'"), R.id.choose_time, "field 'mChooseTime'");
    target.mTrade = finder.castView((View) finder.findRequiredView(source, R.id.trade, "field 'mTrade'"), R.id.trade, "field 'mTrade'");
    target.mTransfer = finder.castView((View) finder.findRequiredView(source, R.id.transfer, "field 'mTransfer'"), R.id.transfer, "field 'mTransfer'");
  }

  /**
   * Sets to null the same thirteen fields that bind assigns, so the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mAmount = null;
    target.mCanUsePrice = null;
    target.mFrozen = null;
    target.mConvertIntoHint = null;
    target.mConvertInto = null;
    target.mTitle = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyLayout = null;
    target.btnDatePick = null;
    target.mChooseTime = null;
    target.mTrade = null;
    target.mTransfer = null;
  }
}
