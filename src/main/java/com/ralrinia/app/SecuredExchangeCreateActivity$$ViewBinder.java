/*
 * Generated ButterKnife binder for the exchange-creation screen. bind looks up each of the 32
 * views by id in the source, casts it to its widget type and stores it in the matching field of
 * the target; unbind sets the same fields back to null. It writes the target's fields directly, so
 * every field name and type in the activity must match these assignments.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.ScaleMagicIndicator;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * The type parameter lets any subclass of the activity use this binder. The fields it writes are
 * package-private, so the binder has to live in the activity's package.
 */
public class SecuredExchangeCreateActivity$$ViewBinder<T extends com.ralrinia.app.SecuredExchangeCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; only the cast result is kept on the target.
    View view;
    // Toolbar title; the activity recolours its background on every resume.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore'");
    target.mToolbarMore = (IconTextView) finder.castView(view, R.id.toolbar_more, "field 'mToolbarMore'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
    target.mToolbarIconLayout = (LinearLayout) finder.castView(view, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // Custom widget types are cast the same way, so the layout must declare exactly this class for
    // the id or castView fails.
    view = (View) finder.findRequiredView(source, R.id.exchange_indicator, "field 'mExchangeIndicator'");
    target.mExchangeIndicator = (ScaleMagicIndicator) finder.castView(view, R.id.exchange_indicator, "field 'mExchangeIndicator'");
    view = (View) finder.findRequiredView(source, R.id.tip_type0, "field 'mTipType0'");
    target.mTipType0 = (TextView) finder.castView(view, R.id.tip_type0, "field 'mTipType0'");
    view = (View) finder.findRequiredView(source, R.id.amount_coin, "field 'mAmountCoin'");
    target.mAmountCoin = (AutoScaleTextView) finder.castView(view, R.id.amount_coin, "field 'mAmountCoin'");
    view = (View) finder.findRequiredView(source, R.id.amount_coin_switch, "field 'mAmountCoinSwitch'");
    target.mAmountCoinSwitch = (RelativeLayout) finder.castView(view, R.id.amount_coin_switch, "field 'mAmountCoinSwitch'");
    view = (View) finder.findRequiredView(source, R.id.tip_type1, "field 'mTipType1'");
    target.mTipType1 = (TextView) finder.castView(view, R.id.tip_type1, "field 'mTipType1'");
    // Amount input; after binding, the activity attaches a decimal filter, a text watcher and a
    // focus listener to it.
    view = (View) finder.findRequiredView(source, R.id.amount_ed, "field 'mAmountEd'");
    target.mAmountEd = (EditText) finder.castView(view, R.id.amount_ed, "field 'mAmountEd'");
    view = (View) finder.findRequiredView(source, R.id.tip_available, "field 'mTipAvailable'");
    target.mTipAvailable = (AutoScaleTextView) finder.castView(view, R.id.tip_available, "field 'mTipAvailable'");
    view = (View) finder.findRequiredView(source, R.id.all_btn, "field 'mAllBtn'");
    target.mAllBtn = (TextView) finder.castView(view, R.id.all_btn, "field 'mAllBtn'");
    view = (View) finder.findRequiredView(source, R.id.tip_balance_layout, "field 'mTipBalanceLayout'");
    target.mTipBalanceLayout = (RelativeLayout) finder.castView(view, R.id.tip_balance_layout, "field 'mTipBalanceLayout'");
    view = (View) finder.findRequiredView(source, R.id.tip_type2, "field 'mTipType2'");
    target.mTipType2 = (TextView) finder.castView(view, R.id.tip_type2, "field 'mTipType2'");
    view = (View) finder.findRequiredView(source, R.id.price_coin, "field 'mPriceCoin'");
    target.mPriceCoin = (AutoScaleTextView) finder.castView(view, R.id.price_coin, "field 'mPriceCoin'");
    view = (View) finder.findRequiredView(source, R.id.price_coin_switch, "field 'mPriceCoinSwitch'");
    target.mPriceCoinSwitch = (RelativeLayout) finder.castView(view, R.id.price_coin_switch, "field 'mPriceCoinSwitch'");
    view = (View) finder.findRequiredView(source, R.id.tip_type3, "field 'mTipType3'");
    target.mTipType3 = (TextView) finder.castView(view, R.id.tip_type3, "field 'mTipType3'");
    view = (View) finder.findRequiredView(source, R.id.price_ed, "field 'mPriceEd'");
    target.mPriceEd = (EditText) finder.castView(view, R.id.price_ed, "field 'mPriceEd'");
    view = (View) finder.findRequiredView(source, R.id.tip_reference_price, "field 'mTipReferencePrice'");
    target.mTipReferencePrice = (TextView) finder.castView(view, R.id.tip_reference_price, "field 'mTipReferencePrice'");
    view = (View) finder.findRequiredView(source, R.id.question1, "field 'mQuestion1'");
    target.mQuestion1 = (IconTextView) finder.castView(view, R.id.question1, "field 'mQuestion1'");
    // The checkbox is an icon text view, so its checked state is drawn through its icon text
    // rather than a checked property.
    view = (View) finder.findRequiredView(source, R.id.checkbox, "field 'mCheckbox'");
    target.mCheckbox = (IconTextView) finder.castView(view, R.id.checkbox, "field 'mCheckbox'");
    view = (View) finder.findRequiredView(source, R.id.checkbox_layout, "field 'mCheckboxLayout'");
    target.mCheckboxLayout = (LinearLayout) finder.castView(view, R.id.checkbox_layout, "field 'mCheckboxLayout'");
    view = (View) finder.findRequiredView(source, R.id.select_time_text, "field 'mSelectTimeText'");
    target.mSelectTimeText = (TextView) finder.castView(view, R.id.select_time_text, "field 'mSelectTimeText'");
    view = (View) finder.findRequiredView(source, R.id.select_time, "field 'mSelectTime'");
    target.mSelectTime = (LinearLayout) finder.castView(view, R.id.select_time, "field 'mSelectTime'");
    // The scroll container is bound as a NestedScrollView, so content_sc must use that class in
    // the layout.
    view = (View) finder.findRequiredView(source, R.id.content_sc, "field 'mContentSc'");
    target.mContentSc = (NestedScrollView) finder.castView(view, R.id.content_sc, "field 'mContentSc'");
    view = (View) finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmount'");
    target.mTotalAmount = (TextView) finder.castView(view, R.id.total_amount, "field 'mTotalAmount'");
    view = (View) finder.findRequiredView(source, R.id.total_amount_unit, "field 'mTotalAmountUnit'");
    target.mTotalAmountUnit = (TextView) finder.castView(view, R.id.total_amount_unit, "field 'mTotalAmountUnit'");
    view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = (TextView) finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = (View) finder.findRequiredView(source, R.id.amount_currency, "field 'mAmountCurrency'");
    target.mAmountCurrency = (TextView) finder.castView(view, R.id.amount_currency, "field 'mAmountCurrency'");
    view = (View) finder.findRequiredView(source, R.id.price_currency, "field 'mPriceCurrency'");
    target.mPriceCurrency = (TextView) finder.castView(view, R.id.price_currency, "field 'mPriceCurrency'");
    view = (View) finder.findRequiredView(source, R.id.amount_ed_layout, "field 'mAmountEdLayout'");
    target.mAmountEdLayout = (LinearLayout) finder.castView(view, R.id.amount_ed_layout, "field 'mAmountEdLayout'");
    view = (View) finder.findRequiredView(source, R.id.price_ed_layout, "field 'mPriceEdLayout'");
    target.mPriceEdLayout = (LinearLayout) finder.castView(view, R.id.price_ed_layout, "field 'mPriceEdLayout'");
  }

  /**
   * Nulls the same 32 fields in the same order as bind, dropping the view references. After this,
   * none of the activity's listeners or update methods may touch them.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mToolbarMore = null;
    target.mToolbarIconLayout = null;
    target.mToolbar = null;
    target.mExchangeIndicator = null;
    target.mTipType0 = null;
    target.mAmountCoin = null;
    target.mAmountCoinSwitch = null;
    target.mTipType1 = null;
    target.mAmountEd = null;
    target.mTipAvailable = null;
    target.mAllBtn = null;
    target.mTipBalanceLayout = null;
    target.mTipType2 = null;
    target.mPriceCoin = null;
    target.mPriceCoinSwitch = null;
    target.mTipType3 = null;
    target.mPriceEd = null;
    target.mTipReferencePrice = null;
    target.mQuestion1 = null;
    target.mCheckbox = null;
    target.mCheckboxLayout = null;
    target.mSelectTimeText = null;
    target.mSelectTime = null;
    target.mContentSc = null;
    target.mTotalAmount = null;
    target.mTotalAmountUnit = null;
    target.mConfirm = null;
    target.mAmountCurrency = null;
    target.mPriceCurrency = null;
    target.mAmountEdLayout = null;
    target.mPriceEdLayout = null;
  }
}
