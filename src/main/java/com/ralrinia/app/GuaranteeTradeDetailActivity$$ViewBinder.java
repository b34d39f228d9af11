/*
 * Wires the twenty view fields of GuaranteeTradeDetailActivity to views in its inflated layout,
 * and clears them again. ButterKnife calls bind with a Finder and a source to search. For each
 * field, bind looks up the id, casts the view to the field's declared type and stores it on the
 * target; unbind later sets the same fields back to null. The field list here must match the @Bind
 * annotations in the activity one for one: a field left out of bind stays null, and a field left
 * out of unbind keeps its view referenced.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("ALL")
public class GuaranteeTradeDetailActivity$$ViewBinder<T extends com.ralrinia.app.GuaranteeTradeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail
   * at once, with the quoted field name in the error, instead of leaving a null field to fail
   * later inside the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The id is also passed to castView, so a view of the wrong widget type is reported against
    // the same id and field name.
    target.mCoin = finder.castView((View) finder.findRequiredView(source, R.id.coin, "field 'mCoin'"), R.id.coin, "field 'mCoin'");
    target.mStatus = finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'mStatus'"), R.id.status, "field 'mStatus'");
    target.mSwapOut = finder.castView((View) finder.findRequiredView(source, R.id.swap_out, "field 'mSwapOut'"), R.id.swap_out, "field 'mSwapOut'");
    target.mSwapIn = finder.castView((View) finder.findRequiredView(source, R.id.swap_in, "field 'mSwapIn'"), R.id.swap_in, "field 'mSwapIn'");
    target.mSwapOutAmount = finder.castView((View) finder.findRequiredView(source, R.id.swap_out_amount, "field 'mSwapOutAmount'"), R.id.swap_out_amount, "field 'mSwapOutAmount'");
    target.mTime = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
    target.mMore = finder.castView((View) finder.findRequiredView(source, R.id.more, "field 'mMore'"), R.id.more, "field 'mMore'");
    target.mSwapInAmount = finder.castView((View) finder.findRequiredView(source, R.id.swap_in_amount, "field 'mSwapInAmount'"), R.id.swap_in_amount, "field 'mSwapInAmount'");
    target.mSwapInDone = finder.castView((View) finder.findRequiredView(source, R.id.swap_in_done, "field 'mSwapInDone'"), R.id.swap_in_done, "field 'mSwapInDone'");
    target.mTotalAmount = finder.castView((View) finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmount'"), R.id.total_amount, "field 'mTotalAmount'");
    target.mSwapInAmountDone = finder.castView((View) finder.findRequiredView(source, R.id.swap_in_amount_done, "field 'mSwapInAmountDone'"), R.id.swap_in_amount_done, "field 'mSwapInAmountDone'");
    target.mTotalAmountDone = finder.castView((View) finder.findRequiredView(source, R.id.total_amount_done, "field 'mTotalAmountDone'"), R.id.total_amount_done, "field 'mTotalAmountDone'");
    target.mFinishTime = finder.castView((View) finder.findRequiredView(source, R.id.finish_time, "field 'mFinishTime'"), R.id.finish_time, "field 'mFinishTime'");
    target.mAction = finder.castView((View) finder.findRequiredView(source, R.id.action, "field 'mAction'"), R.id.action, "field 'mAction'");
    target.dealNumTitle = finder.castView((View) finder.findRequiredView(source, R.id.deal_num_title, "field 'dealNumTitle'"), R.id.deal_num_title, "field 'dealNumTitle'");
    target.recycler = finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
    target.mToolbarMore = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore'"), R.id.toolbar_more, "field 'mToolbarMore'");
    target.tipAlert = finder.castView((View) finder.findRequiredView(source, R.id.tip_alert, "field 'tipAlert'"), R.id.tip_alert, "field 'tipAlert'");
    target.walletBtn = finder.castView((View) finder.findRequiredView(source, R.id.wallet_btn, "field 'walletBtn'"), R.id.wallet_btn, "field 'walletBtn'");
    target.tipArea = finder.castView((View) finder.findRequiredView(source, R.id.tip_area, "field 'tipArea'"), R.id.tip_area, "field 'tipArea'");
  }

  /**
   * Nulls the same twenty fields in the same order as bind, so the target keeps no reference to
   * the old view hierarchy after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCoin = null;
    target.mStatus = null;
    target.mSwapOut = null;
    target.mSwapIn = null;
    target.mSwapOutAmount = null;
    target.mTime = null;
    target.mMore = null;
    target.mSwapInAmount = null;
    target.mSwapInDone = null;
    target.mTotalAmount = null;
    target.mSwapInAmountDone = null;
    target.mTotalAmountDone = null;
    target.mFinishTime = null;
    target.mAction = null;
    target.dealNumTitle = null;
    target.recycler = null;
    target.mToolbarMore = null;
    target.tipAlert = null;
    target.walletBtn = null;
    target.tipArea = null;
  }
}
