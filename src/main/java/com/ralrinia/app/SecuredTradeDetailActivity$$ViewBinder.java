/*
 * Connects the views of the SecuredTradeDetailActivity layout to the activity's package-private
 * view fields, and clears them again. bind looks up each field by resource id through the
 * ButterKnife Finder. The quoted field name identifies the field when a required view is missing
 * or has the wrong type. unbind sets the same fields back to null. The 26 fields in each method
 * match the @Bind annotations in the activity one for one, so adding or renaming a bound view
 * means editing both methods here.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.joanzapata.iconify.widget.IconTextView;

@SuppressWarnings("all")
public class SecuredTradeDetailActivity$$ViewBinder<T extends SecuredTradeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(this) in the activity's onCreate reaches this method, with source being the
   * activity itself, so the layout must already be set by setContentView or every lookup fails.
   * Fields are assigned directly, which is why the activity keeps them package-private rather than
   * private.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each line follows one pattern: findRequiredView fetches the view by id, and castView casts
    // it to the field's type. Both calls use the same id and description, so any error names the
    // field that could not be bound.
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    // The field name and the id differ here: the toolbar "more" icon is bound from
    // R.id.address_icon, so renaming either side needs care.
    target.mToolbarMore = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.address_icon, "field 'mToolbarMore'"), R.id.address_icon, "field 'mToolbarMore'");
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    // Custom view types such as VipAvatarView, AutoScaleTextView and TribeEmptyView are cast the
    // same way as the stock widgets, so the layout must declare those exact classes for these ids.
    target.mTraderAvatar = (VipAvatarView) finder.castView((View) finder.findRequiredView(source, R.id.trader_avatar, "field 'mTraderAvatar'"), R.id.trader_avatar, "field 'mTraderAvatar'");
    target.mTraderName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.trader_name, "field 'mTraderName'"), R.id.trader_name, "field 'mTraderName'");
    target.mTradePriceText = (AutoScaleTextView) finder.castView((View) finder.findRequiredView(source, R.id.trade_price_text, "field 'mTradePriceText'"), R.id.trade_price_text, "field 'mTradePriceText'");
    target.mRemainingTimeTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remaining_time_tip, "field 'mRemainingTimeTip'"), R.id.remaining_time_tip, "field 'mRemainingTimeTip'");
    target.mRemainingTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remaining_time, "field 'mRemainingTime'"), R.id.remaining_time, "field 'mRemainingTime'");
    target.mTradeTypeTip1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.trade_type_tip1, "field 'mTradeTypeTip1'"), R.id.trade_type_tip1, "field 'mTradeTypeTip1'");
    target.mRemainingAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remaining_amount, "field 'mRemainingAmount'"), R.id.remaining_amount, "field 'mRemainingAmount'");
    target.mInputCoinName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.input_coin_name, "field 'mInputCoinName'"), R.id.input_coin_name, "field 'mInputCoinName'");
    target.mInputEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_edit, "field 'mInputEdit'"), R.id.input_edit, "field 'mInputEdit'");
    target.mAllBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.all_btn, "field 'mAllBtn'"), R.id.all_btn, "field 'mAllBtn'");
    target.mTipAvailable = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tip_available, "field 'mTipAvailable'"), R.id.tip_available, "field 'mTipAvailable'");
    target.mTransferBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.transfer_btn, "field 'mTransferBtn'"), R.id.transfer_btn, "field 'mTransferBtn'");
    target.mTotalAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmount'"), R.id.total_amount, "field 'mTotalAmount'");
    target.mTotalAmountUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_amount_unit, "field 'mTotalAmountUnit'"), R.id.total_amount_unit, "field 'mTotalAmountUnit'");
    target.mConfirm = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'"), R.id.confirm, "field 'mConfirm'");
    target.mEmptyView = (TribeEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
    target.mContentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'"), R.id.content_layout, "field 'mContentLayout'");
    target.mTipReference = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tip_reference, "field 'mTipReference'"), R.id.tip_reference, "field 'mTipReference'");
    target.mTipReferenceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tip_reference_text, "field 'mTipReferenceText'"), R.id.tip_reference_text, "field 'mTipReferenceText'");
    target.mInputLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.input_layout, "field 'mInputLayout'"), R.id.input_layout, "field 'mInputLayout'");
    target.mTradeTypeTip0 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.trade_type_tip0, "field 'mTradeTypeTip0'"), R.id.trade_type_tip0, "field 'mTradeTypeTip0'");
    target.mPriceCurrencyText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.price_currency_text, "field 'mPriceCurrencyText'"), R.id.price_currency_text, "field 'mPriceCurrencyText'");
    // The id keeps its mixed-case spelling trade_Amount_text and must match the layout resource
    // exactly.
    target.mTradeAmountText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.trade_Amount_text, "field 'mTradeAmountText'"), R.id.trade_Amount_text, "field 'mTradeAmountText'");
  }

  /**
   * Sets every reference assigned in bind back to null, in the same order, so the activity stops
   * holding the views; any of these fields read after this returns null.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mToolbarMore = null;
    target.mToolbar = null;
    target.mTraderAvatar = null;
    target.mTraderName = null;
    target.mTradePriceText = null;
    target.mRemainingTimeTip = null;
    target.mRemainingTime = null;
    target.mTradeTypeTip1 = null;
    target.mRemainingAmount = null;
    target.mInputCoinName = null;
    target.mInputEdit = null;
    target.mAllBtn = null;
    target.mTipAvailable = null;
    target.mTransferBtn = null;
    target.mTotalAmount = null;
    target.mTotalAmountUnit = null;
    target.mConfirm = null;
    target.mEmptyView = null;
    target.mContentLayout = null;
    target.mTipReference = null;
    target.mTipReferenceText = null;
    target.mInputLayout = null;
    target.mTradeTypeTip0 = null;
    target.mPriceCurrencyText = null;
    target.mTradeAmountText = null;
  }
}
