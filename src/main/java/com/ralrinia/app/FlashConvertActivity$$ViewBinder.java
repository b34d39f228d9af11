/*
 * Connects each view field of FlashConvertActivity to its view in the layout and later releases
 * those views. bind looks up every id in source through the finder, casts the result to the
 * field's declared type and stores it on target. unbind sets the same fields back to null. The two
 * methods must stay in step: a field added to bind but left out of unbind keeps holding its view
 * after unbind.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound T accepts FlashConvertActivity or any subclass of it, so the same binder fills
 * the package-visible fields of either.
 */
public class FlashConvertActivity$$ViewBinder<T extends com.ralrinia.app.FlashConvertActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. ButterKnife's findRequiredView fails with the quoted field
   * description when the id is absent, so the inflated layout must contain all 27 ids before this
   * runs.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup because each view is only needed until it is cast and
    // stored.
    View view;
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    // castView takes its target type from the field being assigned, so a layout view of a
    // different class fails at this cast instead of later in the activity.
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore'");
    target.mToolbarMore = finder.castView(view, R.id.toolbar_more, "field 'mToolbarMore'");
    view = finder.findRequiredView(source, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
    target.mToolbarIconLayout = finder.castView(view, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.from_coin_layout, "field 'mFromCoinLayout'");
    target.mFromCoinLayout = finder.castView(view, R.id.from_coin_layout, "field 'mFromCoinLayout'");
    view = finder.findRequiredView(source, R.id.flash_convert_available_tip, "field 'mFlashConvertAvailableTip'");
    target.mFlashConvertAvailableTip = finder.castView(view, R.id.flash_convert_available_tip, "field 'mFlashConvertAvailableTip'");
    view = finder.findRequiredView(source, R.id.flash_convert_allin_btn, "field 'mFlashConvertAllinBtn'");
    target.mFlashConvertAllinBtn = finder.castView(view, R.id.flash_convert_allin_btn, "field 'mFlashConvertAllinBtn'");
    view = finder.findRequiredView(source, R.id.from_coin_tip_layout, "field 'mFromCoinTipLayout'");
    target.mFromCoinTipLayout = finder.castView(view, R.id.from_coin_tip_layout, "field 'mFromCoinTipLayout'");
    view = finder.findRequiredView(source, R.id.flash_convert_out_ed, "field 'mFlashConvertOutEd'");
    target.mFlashConvertOutEd = finder.castView(view, R.id.flash_convert_out_ed, "field 'mFlashConvertOutEd'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // mLine is declared as a plain View, so the found view is stored directly without a cast.
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.to_coin_layout, "field 'mToCoinLayout'");
    target.mToCoinLayout = finder.castView(view, R.id.to_coin_layout, "field 'mToCoinLayout'");
    view = finder.findRequiredView(source, R.id.to_text_tip, "field 'mToTextTip'");
    target.mToTextTip = finder.castView(view, R.id.to_text_tip, "field 'mToTextTip'");
    view = finder.findRequiredView(source, R.id.flash_convert_in_ed, "field 'mFlashConvertInEd'");
    target.mFlashConvertInEd = finder.castView(view, R.id.flash_convert_in_ed, "field 'mFlashConvertInEd'");
    view = finder.findRequiredView(source, R.id.from_layout, "field 'mFromLayout'");
    target.mFromLayout = finder.castView(view, R.id.from_layout, "field 'mFromLayout'");
    view = finder.findRequiredView(source, R.id.flash_convert_min_tx, "field 'mFlashConvertMinTx'");
    target.mFlashConvertMinTx = finder.castView(view, R.id.flash_convert_min_tx, "field 'mFlashConvertMinTx'");
    view = finder.findRequiredView(source, R.id.flash_convert_max_tx, "field 'mFlashConvertMaxTx'");
    target.mFlashConvertMaxTx = finder.castView(view, R.id.flash_convert_max_tx, "field 'mFlashConvertMaxTx'");
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn'");
    target.mSwitchBtn = finder.castView(view, R.id.switch_btn, "field 'mSwitchBtn'");
    view = finder.findRequiredView(source, R.id.from_ic, "field 'mFromIc'");
    target.mFromIc = finder.castView(view, R.id.from_ic, "field 'mFromIc'");
    view = finder.findRequiredView(source, R.id.from_coin, "field 'mFromCoinTx'");
    // The layout id from_coin feeds the field mFromCoinTx. The description string names the field,
    // not the id, so error text points at the Java side.
    target.mFromCoinTx = finder.castView(view, R.id.from_coin, "field 'mFromCoinTx'");
    view = finder.findRequiredView(source, R.id.to_ic, "field 'mToIc'");
    target.mToIc = finder.castView(view, R.id.to_ic, "field 'mToIc'");
    view = finder.findRequiredView(source, R.id.to_coin, "field 'mToCoinTx'");
    target.mToCoinTx = finder.castView(view, R.id.to_coin, "field 'mToCoinTx'");
    view = finder.findRequiredView(source, R.id.reference_layout, "field 'mReferenceLayout'");
    target.mReferenceLayout = finder.castView(view, R.id.reference_layout, "field 'mReferenceLayout'");
    view = finder.findRequiredView(source, R.id.consult_Rv, "field 'mConsultRv'");
    // mConsultRv must be a RecyclerView. The activity sets its layout manager and adapter right
    // after binding.
    target.mConsultRv = finder.castView(view, R.id.consult_Rv, "field 'mConsultRv'");
    view = finder.findRequiredView(source, R.id.tip_convert_currency, "field 'mTipConvertCurrency'");
    target.mTipConvertCurrency = finder.castView(view, R.id.tip_convert_currency, "field 'mTipConvertCurrency'");
    view = finder.findRequiredView(source, R.id.tip_earn, "field 'mTipEarn'");
    target.mTipEarn = finder.castView(view, R.id.tip_earn, "field 'mTipEarn'");
    view = finder.findRequiredView(source, R.id.tip_earn_value, "field 'mTipEarnValue'");
    target.mTipEarnValue = finder.castView(view, R.id.tip_earn_value, "field 'mTipEarnValue'");
  }

  /**
   * Nulls the same 27 fields that bind filled, so the activity stops referencing the views. Any
   * late callback that reads them then sees null, which is what the null check in the activity's
   * delayHandler allows for.
   */
  @Override
  public void unbind(T target) {
    target.mConfirm = null;
    target.mTitle = null;
    target.mToolbarMore = null;
    target.mToolbarIconLayout = null;
    target.mToolbar = null;
    target.mFromCoinLayout = null;
    target.mFlashConvertAvailableTip = null;
    target.mFlashConvertAllinBtn = null;
    target.mFromCoinTipLayout = null;
    target.mFlashConvertOutEd = null;
    target.mLine = null;
    target.mToCoinLayout = null;
    target.mToTextTip = null;
    target.mFlashConvertInEd = null;
    target.mFromLayout = null;
    target.mFlashConvertMinTx = null;
    target.mFlashConvertMaxTx = null;
    target.mSwitchBtn = null;
    target.mFromIc = null;
    target.mFromCoinTx = null;
    target.mToIc = null;
    target.mToCoinTx = null;
    target.mReferenceLayout = null;
    target.mConsultRv = null;
    target.mTipConvertCurrency = null;
    target.mTipEarn = null;
    target.mTipEarnValue = null;
  }
}
