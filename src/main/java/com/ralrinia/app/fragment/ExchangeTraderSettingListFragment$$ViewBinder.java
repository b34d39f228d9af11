/*
 * Connects the views of the trader settings list layout to the fields of
 * ExchangeTraderSettingListFragment and sends their events to its handler methods. bind looks up
 * each id in source through the ButterKnife Finder, casts the view to the field's type and stores
 * it. For the list, the add-strategy button, the payment-methods button and the customer-service
 * view, it also sets listeners that call back into the target. unbind sets every stored field back
 * to null, so it pairs with an earlier bind on the same target.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class ExchangeTraderSettingListFragment$$ViewBinder<T extends ExchangeTraderSettingListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is cast into its field right after it
    // is found.
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.rate_star, "field 'mRateStar'");
    target.mRateStar = finder.castView(view, R.id.rate_star, "field 'mRateStar'");
    view = finder.findRequiredView(source, R.id.rate_number, "field 'mRateNumber'");
    target.mRateNumber = finder.castView(view, R.id.rate_number, "field 'mRateNumber'");
    view = finder.findRequiredView(source, R.id.order_count, "field 'mOrderCount'");
    target.mOrderCount = finder.castView(view, R.id.order_count, "field 'mOrderCount'");
    view = finder.findRequiredView(source, R.id.btc_count, "field 'mBtcCount'");
    target.mBtcCount = finder.castView(view, R.id.btc_count, "field 'mBtcCount'");
    view = finder.findRequiredView(source, R.id.fee, "field 'mFee'");
    target.mFee = finder.castView(view, R.id.fee, "field 'mFee'");
    // The description names both the field and the click method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onCurrencyStrategyItemClick'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the adapter position is passed on; the row view and row id are dropped.
          target.onCurrencyStrategyItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.trader_layout, "field 'mTraderLayout'");
    target.mTraderLayout = finder.castView(view, R.id.trader_layout, "field 'mTraderLayout'");
    view = finder.findRequiredView(source, R.id.add_strategy, "field 'mAddStrategy' and method 'onAddStrategyClick'");
    target.mAddStrategy = finder.castView(view, R.id.add_strategy, "field 'mAddStrategy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddStrategyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.payment_methods, "field 'mPaymentMethods' and method 'onPaymentMethodsClick'");
    target.mPaymentMethods = finder.castView(view, R.id.payment_methods, "field 'mPaymentMethods'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed through to the handler unchanged.
          target.onPaymentMethodsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
    target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.btc_unit, "field 'mBtcUnit'");
    target.mBtcUnit = finder.castView(view, R.id.btc_unit, "field 'mBtcUnit'");
    // This view is looked up only for its click listener; no field receives it.
    view = finder.findRequiredView(source, R.id.customer_service, "method 'onCustomerServiceClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCustomerServiceClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clears the same thirteen fields that bind set, in the same order.
    target.mTip = null;
    target.mRateStar = null;
    target.mRateNumber = null;
    target.mOrderCount = null;
    target.mBtcCount = null;
    target.mFee = null;
    target.mListView = null;
    target.mTraderLayout = null;
    target.mAddStrategy = null;
    target.mPaymentMethods = null;
    target.mTipLayout = null;
    target.mUnit = null;
    target.mBtcUnit = null;
  }
}
