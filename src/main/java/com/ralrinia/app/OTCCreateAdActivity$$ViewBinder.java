/*
 * Connects an OTCCreateAdActivity's view fields to the views of its inflated layout and later
 * releases them. bind looks up each view by resource id in the given source through the
 * ButterKnife Finder, casts it to the type of the matching field on the target and stores it. Four
 * of those views also get a click listener that forwards to the target's onClickedOpenMethod.
 * unbind sets the same fields back to null. bind has to run once the layout is in place and before
 * the activity reads any of these fields, and unbind after it stops using them, since every field
 * read after unbind is null.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife finds this class by the target's class name followed by $$ViewBinder. It is typed to
 * the activity or a subclass so bind and unbind can assign the activity's package-visible view
 * fields directly.
 */
public class OTCCreateAdActivity$$ViewBinder<T extends OTCCreateAdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView throws when an id is absent from source, naming the
   * field from the description string. A layout missing any of these ids therefore fails here, not
   * with a later NullPointerException in the activity. How source is searched (as an activity or
   * as a view) is decided by the finder.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn and is overwritten by the next lookup, so a
    // click listener has to be attached before the next lookup, as done for the four clickable
    // views.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView casts to the type of the assigned field, inferred from the target. If the layout
    // declares a view of a different class, the cast fails and the description appears in the
    // error.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.coin, "field 'mCoin'");
    target.mCoin = finder.castView(view, R.id.coin, "field 'mCoin'");
    view = finder.findRequiredView(source, R.id.market, "field 'mMarket'");
    target.mMarket = finder.castView(view, R.id.market, "field 'mMarket'");
    view = finder.findRequiredView(source, R.id.float_percent, "field 'mFloatPercent'");
    target.mFloatPercent = finder.castView(view, R.id.float_percent, "field 'mFloatPercent'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.rank, "field 'mRank'");
    target.mRank = finder.castView(view, R.id.rank, "field 'mRank'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.coin_unit, "field 'mCoinUnit'");
    target.mCoinUnit = finder.castView(view, R.id.coin_unit, "field 'mCoinUnit'");
    view = finder.findRequiredView(source, R.id.min_money, "field 'mMinMoney'");
    target.mMinMoney = finder.castView(view, R.id.min_money, "field 'mMinMoney'");
    view = finder.findRequiredView(source, R.id.min_currency, "field 'mMinCurrency'");
    target.mMinCurrency = finder.castView(view, R.id.min_currency, "field 'mMinCurrency'");
    view = finder.findRequiredView(source, R.id.max_money, "field 'mMaxMoney'");
    target.mMaxMoney = finder.castView(view, R.id.max_money, "field 'mMaxMoney'");
    view = finder.findRequiredView(source, R.id.max_currency, "field 'mMaxCurrency'");
    target.mMaxCurrency = finder.castView(view, R.id.max_currency, "field 'mMaxCurrency'");
    view = finder.findRequiredView(source, R.id.protect_price, "field 'mProtectPrice'");
    target.mProtectPrice = finder.castView(view, R.id.protect_price, "field 'mProtectPrice'");
    view = finder.findRequiredView(source, R.id.protect_currency, "field 'mProtectCurrency'");
    target.mProtectCurrency = finder.castView(view, R.id.protect_currency, "field 'mProtectCurrency'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.coin_layout, "field 'mCoinLayout'");
    target.mCoinLayout = finder.castView(view, R.id.coin_layout, "field 'mCoinLayout'");
    view = finder.findRequiredView(source, R.id.market_layout, "field 'mMarketLayout'");
    target.mMarketLayout = finder.castView(view, R.id.market_layout, "field 'mMarketLayout'");
    view = finder.findRequiredView(source, R.id.currency_layout, "field 'mCurrencyLayout'");
    target.mCurrencyLayout = finder.castView(view, R.id.currency_layout, "field 'mCurrencyLayout'");
    view = finder.findRequiredView(source, R.id.currency, "field 'mCurrency'");
    target.mCurrency = finder.castView(view, R.id.currency, "field 'mCurrency'");
    view = finder.findRequiredView(source, R.id.float_status, "field 'mFloatStatus'");
    target.mFloatStatus = finder.castView(view, R.id.float_status, "field 'mFloatStatus'");
    view = finder.findRequiredView(source, R.id.amount_type, "field 'mAmountType'");
    target.mAmountType = finder.castView(view, R.id.amount_type, "field 'mAmountType'");
    view = finder.findRequiredView(source, R.id.layout_transfer, "field 'mLayoutTransfer'");
    target.mLayoutTransfer = finder.castView(view, R.id.layout_transfer, "field 'mLayoutTransfer'");
    view = finder.findRequiredView(source, R.id.transfer, "field 'mTransfer'");
    target.mTransfer = finder.castView(view, R.id.transfer, "field 'mTransfer'");
    view = finder.findRequiredView(source, R.id.available_amount, "field 'mAvailableAmount'");
    target.mAvailableAmount = finder.castView(view, R.id.available_amount, "field 'mAvailableAmount'");
    view = finder.findRequiredView(source, R.id.protect_price_text, "field 'mProtectPriceText'");
    target.mProtectPriceText = finder.castView(view, R.id.protect_price_text, "field 'mProtectPriceText'");
    view = finder.findRequiredView(source, R.id.layout_check_protect_price, "field 'mLayoutCheckProtectPrice'");
    target.mLayoutCheckProtectPrice = finder.castView(view, R.id.layout_check_protect_price, "field 'mLayoutCheckProtectPrice'");
    view = finder.findRequiredView(source, R.id.layout_float_percent, "field 'mLayoutFloatPercent'");
    target.mLayoutFloatPercent = finder.castView(view, R.id.layout_float_percent, "field 'mLayoutFloatPercent'");
    view = finder.findRequiredView(source, R.id.layout_amount, "field 'mLayoutAmount'");
    target.mLayoutAmount = finder.castView(view, R.id.layout_amount, "field 'mLayoutAmount'");
    view = finder.findRequiredView(source, R.id.layout_min_money, "field 'mLayoutMinMoney'");
    target.mLayoutMinMoney = finder.castView(view, R.id.layout_min_money, "field 'mLayoutMinMoney'");
    view = finder.findRequiredView(source, R.id.layout_max_money, "field 'mLayoutMaxMoney'");
    target.mLayoutMaxMoney = finder.castView(view, R.id.layout_max_money, "field 'mLayoutMaxMoney'");
    view = finder.findRequiredView(source, R.id.layout_protect_price, "field 'mLayoutProtectPrice'");
    target.mLayoutProtectPrice = finder.castView(view, R.id.layout_protect_price, "field 'mLayoutProtectPrice'");
    // This description names both the field and the handler, so a missing view is reported against
    // both uses.
    view = finder.findRequiredView(source, R.id.float_price_type, "field 'mFloatPriceType' and method 'onClickedOpenMethod'");
    target.mFloatPriceType = finder.castView(view, R.id.float_price_type, "field 'mFloatPriceType'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts. A fast double tap then triggers onClickedOpenMethod once, and the block is shared by
    // all debouncing listeners, not just this view's.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        // The clicked view is passed on, so the single handler shared by float_price_type,
        // fixed_price_type, float_unit_percent and float_unit_price receives which of them was
        // tapped.
        target.onClickedOpenMethod(clicked);
      }
    });
    // Same pattern as float_price_type: the field is bound, then the same handler is attached
    // through its own debouncing listener.
    view = finder.findRequiredView(source, R.id.fixed_price_type, "field 'mFixedPriceType' and method 'onClickedOpenMethod'");
    target.mFixedPriceType = finder.castView(view, R.id.fixed_price_type, "field 'mFixedPriceType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClickedOpenMethod(clicked);
      }
    });
    // The ids with a trailing 1 are distinct from their unsuffixed counterparts, so the layout
    // must contain both copies for bind to succeed.
    view = finder.findRequiredView(source, R.id.layout_fixed_price_type, "field 'mLayoutFixedPriceType'");
    target.mLayoutFixedPriceType = finder.castView(view, R.id.layout_fixed_price_type, "field 'mLayoutFixedPriceType'");
    view = finder.findRequiredView(source, R.id.layout_protect_price_1, "field 'mLayoutProtectPrice1'");
    target.mLayoutProtectPrice1 = finder.castView(view, R.id.layout_protect_price_1, "field 'mLayoutProtectPrice1'");
    view = finder.findRequiredView(source, R.id.layout_fixed_price_type1, "field 'mLayoutFixedPriceType1'");
    target.mLayoutFixedPriceType1 = finder.castView(view, R.id.layout_fixed_price_type1, "field 'mLayoutFixedPriceType1'");
    view = finder.findRequiredView(source, R.id.market_layout1, "field 'mMarketLayout1'");
    target.mMarketLayout1 = finder.castView(view, R.id.market_layout1, "field 'mMarketLayout1'");
    view = finder.findRequiredView(source, R.id.layout_float_percent1, "field 'mLayoutFloatPercent1'");
    target.mLayoutFloatPercent1 = finder.castView(view, R.id.layout_float_percent1, "field 'mLayoutFloatPercent1'");
    view = finder.findRequiredView(source, R.id.new_price, "field 'mNewPrice'");
    target.mNewPrice = finder.castView(view, R.id.new_price, "field 'mNewPrice'");
    view = finder.findRequiredView(source, R.id.coin_unit2, "field 'mCoinUnit2'");
    target.mCoinUnit2 = finder.castView(view, R.id.coin_unit2, "field 'mCoinUnit2'");
    view = finder.findRequiredView(source, R.id.fixed_price, "field 'mFixedPrice'");
    target.mFixedPrice = finder.castView(view, R.id.fixed_price, "field 'mFixedPrice'");
    view = finder.findRequiredView(source, R.id.fixed_rank, "field 'mFixedRank'");
    target.mFixedRank = finder.castView(view, R.id.fixed_rank, "field 'mFixedRank'");
    view = finder.findRequiredView(source, R.id.predict_price, "field 'mPredictPrice'");
    target.mPredictPrice = finder.castView(view, R.id.predict_price, "field 'mPredictPrice'");
    // rv_payment and rv_limit are only bound as views here; no adapter or listener is attached in
    // this class.
    view = finder.findRequiredView(source, R.id.rv_payment, "field 'mRvPayment'");
    target.mRvPayment = finder.castView(view, R.id.rv_payment, "field 'mRvPayment'");
    view = finder.findRequiredView(source, R.id.layout_payment, "field 'mLayoutPayment'");
    target.mLayoutPayment = finder.castView(view, R.id.layout_payment, "field 'mLayoutPayment'");
    view = finder.findRequiredView(source, R.id.layout_opposite_limit, "field 'mLayoutOppositeLimit'");
    target.mLayoutOppositeLimit = finder.castView(view, R.id.layout_opposite_limit, "field 'mLayoutOppositeLimit'");
    // The checkbox is bound without a listener, so its state changes are not routed through this
    // binder.
    view = finder.findRequiredView(source, R.id.checkbox_opposite_limit, "field 'mCheckboxOppositeLimit'");
    target.mCheckboxOppositeLimit = finder.castView(view, R.id.checkbox_opposite_limit, "field 'mCheckboxOppositeLimit'");
    view = finder.findRequiredView(source, R.id.checkbox_text, "field 'mCheckboxText'");
    target.mCheckboxText = finder.castView(view, R.id.checkbox_text, "field 'mCheckboxText'");
    view = finder.findRequiredView(source, R.id.rv_limit, "field 'mRvLimit'");
    target.mRvLimit = finder.castView(view, R.id.rv_limit, "field 'mRvLimit'");
    view = finder.findRequiredView(source, R.id.show_payment_icon, "field 'mShowPaymentIcon'");
    target.mShowPaymentIcon = finder.castView(view, R.id.show_payment_icon, "field 'mShowPaymentIcon'");
    view = finder.findRequiredView(source, R.id.float_unit_layout, "field 'mFloatUnitLayout'");
    target.mFloatUnitLayout = finder.castView(view, R.id.float_unit_layout, "field 'mFloatUnitLayout'");
    // float_unit_percent and float_unit_price are the other pair wired to onClickedOpenMethod.
    view = finder.findRequiredView(source, R.id.float_unit_percent, "field 'mFloatUnitPercent' and method 'onClickedOpenMethod'");
    target.mFloatUnitPercent = finder.castView(view, R.id.float_unit_percent, "field 'mFloatUnitPercent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClickedOpenMethod(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.float_unit_price, "field 'mFloatUnitPrice' and method 'onClickedOpenMethod'");
    target.mFloatUnitPrice = finder.castView(view, R.id.float_unit_price, "field 'mFloatUnitPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClickedOpenMethod(clicked);
      }
    });
    // Last lookup. bind assigns 56 fields in all, and unbind clears the same 56.
    view = finder.findRequiredView(source, R.id.float_unit, "field 'mFloatUnit'");
    target.mFloatUnit = finder.castView(view, R.id.float_unit, "field 'mFloatUnit'");
  }

  /**
   * Clears every field set in bind so the activity no longer holds references to its views. The
   * click listeners attached in bind stay on the views; only the target's references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mToolbar = null;
    target.mCoin = null;
    target.mMarket = null;
    target.mFloatPercent = null;
    target.mPrice = null;
    target.mRank = null;
    target.mAmount = null;
    target.mCoinUnit = null;
    target.mMinMoney = null;
    target.mMinCurrency = null;
    target.mMaxMoney = null;
    target.mMaxCurrency = null;
    target.mProtectPrice = null;
    target.mProtectCurrency = null;
    target.mConfirm = null;
    target.mContainer = null;
    target.mCoinLayout = null;
    target.mMarketLayout = null;
    target.mCurrencyLayout = null;
    target.mCurrency = null;
    target.mFloatStatus = null;
    target.mAmountType = null;
    target.mLayoutTransfer = null;
    target.mTransfer = null;
    target.mAvailableAmount = null;
    target.mProtectPriceText = null;
    target.mLayoutCheckProtectPrice = null;
    target.mLayoutFloatPercent = null;
    target.mLayoutAmount = null;
    target.mLayoutMinMoney = null;
    target.mLayoutMaxMoney = null;
    target.mLayoutProtectPrice = null;
    target.mFloatPriceType = null;
    target.mFixedPriceType = null;
    target.mLayoutFixedPriceType = null;
    target.mLayoutProtectPrice1 = null;
    target.mLayoutFixedPriceType1 = null;
    target.mMarketLayout1 = null;
    target.mLayoutFloatPercent1 = null;
    target.mNewPrice = null;
    target.mCoinUnit2 = null;
    target.mFixedPrice = null;
    target.mFixedRank = null;
    target.mPredictPrice = null;
    target.mRvPayment = null;
    target.mLayoutPayment = null;
    target.mLayoutOppositeLimit = null;
    target.mCheckboxOppositeLimit = null;
    target.mCheckboxText = null;
    target.mRvLimit = null;
    target.mShowPaymentIcon = null;
    target.mFloatUnitLayout = null;
    target.mFloatUnitPercent = null;
    target.mFloatUnitPrice = null;
    target.mFloatUnit = null;
  }
}
