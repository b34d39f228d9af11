/*
 * Connects each annotated view field of the trader-detail fragment to its view in the inflated
 * layout, wires the fragment's event methods, and later clears those fields. bind looks each id up
 * in source with findRequiredView, casts it to the field's type with castView, and assigns it to
 * target. The amount and total inputs share one focus handler, and the submit button and coin
 * label get debounced click handlers. unbind is meant to follow bind and only sets the fields to
 * null, leaving every listener on its view.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class ExchangeTraderDetailActivity$PlaceholderFragment$$ViewBinder<T extends ExchangeTraderDetailActivity.PlaceholderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * An id missing from source makes findRequiredView fail rather than return null, so the layout
   * must contain every view listed here; the quoted descriptions only go into that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfo'");
    target.mUserInfo = finder.castView(view, R.id.user_info, "field 'mUserInfo'");
    view = finder.findRequiredView(source, R.id.rate_star, "field 'mRateStar'");
    target.mRateStar = finder.castView(view, R.id.rate_star, "field 'mRateStar'");
    view = finder.findRequiredView(source, R.id.rate_number, "field 'mRateNumber'");
    target.mRateNumber = finder.castView(view, R.id.rate_number, "field 'mRateNumber'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mOrderAmount'");
    target.mOrderAmount = finder.castView(view, R.id.order_amount, "field 'mOrderAmount'");
    view = finder.findRequiredView(source, R.id.limit, "field 'mLimit'");
    target.mLimit = finder.castView(view, R.id.limit, "field 'mLimit'");
    // Both the amount input and the total input below forward focus changes to
    // target.onFocusChanged, which receives the View itself and records whichever of them gained
    // focus.
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount' and method 'onFocusChanged'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    ((View) view).setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(
          android.view.View v,
          boolean hasFocus
        ) {
          target.onFocusChanged(v, hasFocus);
        }
      });
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal' and method 'onFocusChanged'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    ((View) view).setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(
          android.view.View v,
          boolean hasFocus
        ) {
          target.onFocusChanged(v, hasFocus);
        }
      });
    view = finder.findRequiredView(source, R.id.payment_methods_label, "field 'mPaymentMethodsLabel'");
    target.mPaymentMethodsLabel = finder.castView(view, R.id.payment_methods_label, "field 'mPaymentMethodsLabel'");
    view = finder.findRequiredView(source, R.id.payment_methods, "field 'mPaymentMethods'");
    target.mPaymentMethods = finder.castView(view, R.id.payment_methods, "field 'mPaymentMethods'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmitClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // DebouncingOnClickListener drops clicks that follow too closely on one already accepted, so a
    // quick double tap on submit reaches onSubmitClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onSubmitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.price_unit_text, "field 'mPriceUnitText'");
    target.mPriceUnitText = finder.castView(view, R.id.price_unit_text, "field 'mPriceUnitText'");
    view = finder.findRequiredView(source, R.id.ad_title, "field 'mAdTitle'");
    target.mAdTitle = finder.castView(view, R.id.ad_title, "field 'mAdTitle'");
    view = finder.findRequiredView(source, R.id.ad_desc, "field 'mAdDesc'");
    target.mAdDesc = finder.castView(view, R.id.ad_desc, "field 'mAdDesc'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    // The coin label's click goes to onLabelBtcClick, which moves focus into the amount input and
    // so also passes through the focus handler above.
    view = finder.findRequiredView(source, R.id.label_coin, "field 'mLabelCoin' and method 'onLabelBtcClick'");
    target.mLabelCoin = finder.castView(view, R.id.label_coin, "field 'mLabelCoin'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onLabelBtcClick();
        }
      });
    view = finder.findRequiredView(source, R.id.label_currency, "field 'mLabelCurrency'");
    target.mLabelCurrency = finder.castView(view, R.id.label_currency, "field 'mLabelCurrency'");
  }

  /**
   * Only the fields are cleared; the focus and click listeners stay attached to their views and
   * still hold a reference to target through the anonymous classes.
   */
  @Override public void unbind(T target) {
    target.mUserInfo = null;
    target.mRateStar = null;
    target.mRateNumber = null;
    target.mOrderAmount = null;
    target.mLimit = null;
    target.mAmount = null;
    target.mTotal = null;
    target.mPaymentMethodsLabel = null;
    target.mPaymentMethods = null;
    target.mSubmit = null;
    target.mPrice = null;
    target.mPriceUnitText = null;
    target.mAdTitle = null;
    target.mAdDesc = null;
    target.mAdLayout = null;
    target.mLabelCoin = null;
    target.mLabelCurrency = null;
  }
}
