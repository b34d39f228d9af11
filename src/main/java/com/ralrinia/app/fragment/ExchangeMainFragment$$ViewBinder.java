/*
 * Connects the fragment's layout to its fields and handlers. bind looks up each view by resource
 * id in source, casts it to the field's type and stores it on target. It also attaches listeners
 * that forward focus changes, clicks and list item clicks to the target's onFocusChanged, onClick
 * and onTraderListClick. unbind clears the stored fields again but leaves the listeners on the
 * views, so the target must cope with callbacks that find its fields null. bind must run before
 * the fragment touches any of these fields.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

/**
 * The type parameter is bounded by the fragment so this class can assign the fragment's
 * package-private fields directly and call its handler methods.
 */
public class ExchangeMainFragment$$ViewBinder<T extends com.ralrinia.app.fragment.ExchangeMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount' and method 'onFocusChanged'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    // Fires both when the field gains focus and when it loses it, and passes that flag through;
    // the fragment decides what to do with each case.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(
          android.view.View p0,
          boolean p1
      ) {
        target.onFocusChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.amount_label, "field 'mAmountLabel'");
    target.mAmountLabel = finder.castView(view, R.id.amount_label, "field 'mAmountLabel'");
    view = finder.findRequiredView(source, R.id.price_reference_desc, "field 'mPriceReferenceDesc'");
    target.mPriceReferenceDesc = finder.castView(view, R.id.price_reference_desc, "field 'mPriceReferenceDesc'");
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal' and method 'onFocusChanged'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(
          android.view.View p0,
          boolean p1
      ) {
        target.onFocusChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // Clicks go through ButterKnife's debouncing listener, which ignores a further click that
    // arrives in quick succession, so a rapid double tap on submit is delivered once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.trader_price, "field 'mTraderPrice'");
    target.mTraderPrice = finder.castView(view, R.id.trader_price, "field 'mTraderPrice'");
    view = finder.findRequiredView(source, R.id.trader_price_unit, "field 'mTraderPriceUnit'");
    target.mTraderPriceUnit = finder.castView(view, R.id.trader_price_unit, "field 'mTraderPriceUnit'");
    view = finder.findRequiredView(source, R.id.trader_limit, "field 'mTraderLimit'");
    target.mTraderLimit = finder.castView(view, R.id.trader_limit, "field 'mTraderLimit'");
    // The trader name is both a stored field and a click target; all click targets share the
    // fragment's single onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.trader_name, "field 'mTraderName' and method 'onClick'");
    target.mTraderName = finder.castView(view, R.id.trader_name, "field 'mTraderName'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trader_id, "field 'mTraderId'");
    target.mTraderId = finder.castView(view, R.id.trader_id, "field 'mTraderId'");
    view = finder.findRequiredView(source, R.id.trader_order_amount, "field 'mTraderOrderAmount'");
    target.mTraderOrderAmount = finder.castView(view, R.id.trader_order_amount, "field 'mTraderOrderAmount'");
    view = finder.findRequiredView(source, R.id.trader_rate, "field 'mTraderRate'");
    target.mTraderRate = finder.castView(view, R.id.trader_rate, "field 'mTraderRate'");
    view = finder.findRequiredView(source, R.id.best_trader_layout, "field 'mBestTraderLayout' and method 'onClick'");
    target.mBestTraderLayout = finder.castView(view, R.id.best_trader_layout, "field 'mBestTraderLayout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exceed_limit_layout, "field 'mExceedLimitLayout'");
    target.mExceedLimitLayout = finder.castView(view, R.id.exceed_limit_layout, "field 'mExceedLimitLayout'");
    view = finder.findRequiredView(source, R.id.exceed_limit_text, "field 'mExceedLimitText'");
    target.mExceedLimitText = finder.castView(view, R.id.exceed_limit_text, "field 'mExceedLimitText'");
    view = finder.findRequiredView(source, R.id.total_label, "field 'mTotalLabel'");
    target.mTotalLabel = finder.castView(view, R.id.total_label, "field 'mTotalLabel'");
    view = finder.findRequiredView(source, R.id.payments, "field 'mPayments'");
    target.mPayments = finder.castView(view, R.id.payments, "field 'mPayments'");
    view = finder.findRequiredView(source, R.id.traded_with_me, "field 'mTradeWithMe'");
    target.mTradeWithMe = finder.castView(view, R.id.traded_with_me, "field 'mTradeWithMe'");
    // The list is cast to AdapterView so it can take item clicks. Only the position is forwarded,
    // so the handler must use it as an index into its own list.
    view = finder.findRequiredView(source, R.id.traders, "field 'mTraders' and method 'onTraderListClick'");
    target.mTraders = finder.castView(view, R.id.traders, "field 'mTraders'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onTraderListClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ad, "field 'mAd'");
    target.mAd = finder.castView(view, R.id.ad, "field 'mAd'");
    view = finder.findRequiredView(source, R.id.label_coin, "field 'mLabelBtc' and method 'onClick'");
    target.mLabelBtc = finder.castView(view, R.id.label_coin, "field 'mLabelBtc'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.label_currency, "field 'mLabelCurrency'");
    target.mLabelCurrency = finder.castView(view, R.id.label_currency, "field 'mLabelCurrency'");
    // customer_service and chat are bound only for clicks and have no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.customer_service, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAmount = null;
    target.mAmountLabel = null;
    target.mPriceReferenceDesc = null;
    target.mTotal = null;
    target.mSubmit = null;
    target.mScrollView = null;
    target.mTraderPrice = null;
    target.mTraderPriceUnit = null;
    target.mTraderLimit = null;
    target.mTraderName = null;
    target.mTraderId = null;
    target.mTraderOrderAmount = null;
    target.mTraderRate = null;
    target.mBestTraderLayout = null;
    target.mExceedLimitLayout = null;
    target.mExceedLimitText = null;
    target.mTotalLabel = null;
    target.mPayments = null;
    target.mTradeWithMe = null;
    target.mTraders = null;
    target.mAd = null;
    target.mLabelBtc = null;
    target.mLabelCurrency = null;
  }
}
