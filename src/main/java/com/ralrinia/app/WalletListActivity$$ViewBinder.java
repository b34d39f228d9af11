/*
 * Connects the wallet list screen's layout views to the activity's fields and sends their clicks
 * to one handler. bind looks up each view by resource id in source through the Finder and casts it
 * into the matching field on target. Views that need clicks also get a DebouncingOnClickListener
 * that forwards to target.onViewClicked. unbind nulls the same fields but does not detach the
 * listeners, so bind must run before the activity reads any field.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound T lets this binder serve WalletListActivity or any subclass. It can assign the
 * fields directly only because they are package-private and this class is in the same package.
 */
public class WalletListActivity$$ViewBinder<T extends WalletListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup: each binding is a find-then-cast pair, and only
    // the cast result is kept in a field.
    View view;
    // Because the view is required, a layout without this id makes bind fail with a message built
    // from the description string. The field is never left null.
    view = finder.findRequiredView(source, R.id.total_tip, "field 'mTotalTip'");
    // castView converts the found view to the field's declared type. If the layout puts a
    // different widget class under this id, the bind fails here and the message names the same
    // field.
    target.mTotalTip = finder.castView(view, R.id.total_tip, "field 'mTotalTip'");
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    view = finder.findRequiredView(source, R.id.show, "field 'mShow'");
    target.mShow = finder.castView(view, R.id.show, "field 'mShow'");
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'mCardMagicIndicator'");
    target.mCardMagicIndicator = finder.castView(view, R.id.magic_indicator, "field 'mCardMagicIndicator'");
    view = finder.findRequiredView(source, R.id.wallet_vp, "field 'mWalletVp'");
    target.mWalletVp = finder.castView(view, R.id.wallet_vp, "field 'mWalletVp'");
    view = finder.findRequiredView(source, R.id.sticky_bar_layout_header, "field 'mStickyBarLayoutHeader'");
    target.mStickyBarLayoutHeader = finder.castView(view, R.id.sticky_bar_layout_header, "field 'mStickyBarLayoutHeader'");
    view = finder.findRequiredView(source, R.id.sticky_bar_layout_indicator, "field 'mStickyBarLayoutIndicator'");
    target.mStickyBarLayoutIndicator = finder.castView(view, R.id.sticky_bar_layout_indicator, "field 'mStickyBarLayoutIndicator'");
    view = finder.findRequiredView(source, R.id.sticky_bar_layout_viewpager, "field 'mStickyBarLayoutViewpager'");
    target.mStickyBarLayoutViewpager = finder.castView(view, R.id.sticky_bar_layout_viewpager, "field 'mStickyBarLayoutViewpager'");
    view = finder.findRequiredView(source, R.id.sticky, "field 'mSticky'");
    target.mSticky = finder.castView(view, R.id.sticky, "field 'mSticky'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.wallet_content, "field 'mWalletContent'");
    target.mWalletContent = finder.castView(view, R.id.wallet_content, "field 'mWalletContent'");
    view = finder.findRequiredView(source, R.id.wallet_header, "field 'mWalletHeader'");
    target.mWalletHeader = finder.castView(view, R.id.wallet_header, "field 'mWalletHeader'");
    view = finder.findRequiredView(source, R.id.content_magic_indicator, "field 'mContentMagicIndicator'");
    target.mContentMagicIndicator = finder.castView(view, R.id.content_magic_indicator, "field 'mContentMagicIndicator'");
    view = finder.findRequiredView(source, R.id.wallet_toolbar, "field 'mWalletToolbar'");
    target.mWalletToolbar = finder.castView(view, R.id.wallet_toolbar, "field 'mWalletToolbar'");
    view = finder.findRequiredView(source, R.id.total_money_layout, "field 'mTotalMoneyLayout'");
    target.mTotalMoneyLayout = finder.castView(view, R.id.total_money_layout, "field 'mTotalMoneyLayout'");
    view = finder.findRequiredView(source, R.id.check_hide_coin, "field 'mCheckHideCoin'");
    target.mCheckHideCoin = finder.castView(view, R.id.check_hide_coin, "field 'mCheckHideCoin'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.wallet_operate, "field 'mWalletOperate'");
    target.mWalletOperate = finder.castView(view, R.id.wallet_operate, "field 'mWalletOperate'");
    view = finder.findRequiredView(source, R.id.exchange_operate, "field 'mExchangeOperate'");
    target.mExchangeOperate = finder.castView(view, R.id.exchange_operate, "field 'mExchangeOperate'");
    // The description names both the field and the method because this view is stored in a field
    // and also gets a click listener.
    view = finder.findRequiredView(source, R.id.transfer_to_my_wallet, "field 'mTransferToMyWallet' and method 'onViewClicked'");
    target.mTransferToMyWallet = finder.castView(view, R.id.transfer_to_my_wallet, "field 'mTransferToMyWallet'");
    // The debouncing listener drops a second click that arrives before the main thread has
    // finished with the first one. A quick double tap on any two bound buttons therefore starts
    // only one action.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view itself is passed on, so onViewClicked can tell the buttons apart by
          // getId.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch'");
    target.mLayoutSearch = finder.castView(view, R.id.layout_search, "field 'mLayoutSearch'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'mSearchCancel' and method 'onViewClicked'");
    target.mSearchCancel = finder.castView(view, R.id.search_cancel, "field 'mSearchCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // This row is only stored. The activity uses it as the on-screen target of its coin guide.
    view = finder.findRequiredView(source, R.id.smash_coin_layout, "field 'mSmash_coin'");
    target.mSmash_coin = finder.castView(view, R.id.smash_coin_layout, "field 'mSmash_coin'");
    view = finder.findRequiredView(source, R.id.exchange_transfer, "field 'mExchangeTransfer' and method 'onViewClicked'");
    target.mExchangeTransfer = finder.castView(view, R.id.exchange_transfer, "field 'mExchangeTransfer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // From here on the views are bound to the click method only. No field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Deposit, withdraw and transfer buttons get the same listener. Which action runs is decided
    // entirely by the id switch in onViewClicked.
    view = finder.findRequiredView(source, R.id.deposit, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wallet_transfer, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.exchange, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The hide-coins row is clickable as a whole. The icon inside it, mCheckHideCoin, is bound
    // separately above only so its text and colour can be changed.
    view = finder.findRequiredView(source, R.id.layout_check_hide, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.otc_recharge, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.exchange_otc_recharge, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears every field that bind assigned, so the activity no longer holds these views after
   * unbinding. Listeners set in bind stay on the views, so a click arriving after unbind still
   * reaches onViewClicked.
   */
  @Override
  public void unbind(T target) {
    // The order mirrors bind. Any field added to bind must also be cleared here, or it keeps its
    // view after unbinding.
    target.mTotalTip = null;
    target.mTotal = null;
    target.mShow = null;
    target.mCardMagicIndicator = null;
    target.mWalletVp = null;
    target.mStickyBarLayoutHeader = null;
    target.mStickyBarLayoutIndicator = null;
    target.mStickyBarLayoutViewpager = null;
    target.mSticky = null;
    target.mRefreshLayout = null;
    target.mWalletContent = null;
    target.mWalletHeader = null;
    target.mContentMagicIndicator = null;
    target.mWalletToolbar = null;
    target.mTotalMoneyLayout = null;
    target.mCheckHideCoin = null;
    target.mTitle = null;
    target.mWalletOperate = null;
    target.mExchangeOperate = null;
    target.mTransferToMyWallet = null;
    target.mLayoutSearch = null;
    target.mSearchView = null;
    target.mSearchCancel = null;
    target.mSmash_coin = null;
    target.mExchangeTransfer = null;
  }
}
