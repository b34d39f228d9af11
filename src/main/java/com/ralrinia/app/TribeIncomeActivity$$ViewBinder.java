/*
 * Binds ten views of the income screen to the target's fields. Two of them, the balance-detail row
 * and the footer, also get a DebouncingOnClickListener that forwards to target.onViewClicked. The
 * activity then uses the clicked view's id to choose between the detail and withdraw actions.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeIncomeActivity$$ViewBinder<T extends TribeIncomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coin_icon, "field 'mCoinIcon'");
    target.mCoinIcon = finder.castView(view, R.id.coin_icon, "field 'mCoinIcon'");
    view = finder.findRequiredView(source, R.id.coin_name, "field 'mCoinName'");
    target.mCoinName = finder.castView(view, R.id.coin_name, "field 'mCoinName'");
    view = finder.findRequiredView(source, R.id.tv_available_balance, "field 'mTvAvailableBalance'");
    target.mTvAvailableBalance = finder.castView(view, R.id.tv_available_balance, "field 'mTvAvailableBalance'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.tv_frozen_money, "field 'mTvFrozenMoney'");
    target.mTvFrozenMoney = finder.castView(view, R.id.tv_frozen_money, "field 'mTvFrozenMoney'");
    view = finder.findRequiredView(source, R.id.frozen_money, "field 'mFrozenMoney'");
    target.mFrozenMoney = finder.castView(view, R.id.frozen_money, "field 'mFrozenMoney'");
    view = finder.findRequiredView(source, R.id.layout_balance, "field 'mLayoutBalance'");
    target.mLayoutBalance = finder.castView(view, R.id.layout_balance, "field 'mLayoutBalance'");
    // The description string names both the field and the handler method, and it only appears in
    // the error raised if the view is missing.
    view = finder.findRequiredView(source, R.id.tribe_balance_detail, "field 'mTribeBalanceDetail' and method 'onViewClicked'");
    target.mTribeBalanceDetail = finder.castView(view, R.id.tribe_balance_detail, "field 'mTribeBalanceDetail'");
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.footer, "field 'mFooter' and method 'onViewClicked'");
    target.mFooter = finder.castView(view, R.id.footer, "field 'mFooter'");
    // Uses the same handler as the detail row; onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears only the fields. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mCoinIcon = null;
    target.mCoinName = null;
    target.mTvAvailableBalance = null;
    target.mAmount = null;
    target.mMoney = null;
    target.mTvFrozenMoney = null;
    target.mFrozenMoney = null;
    target.mLayoutBalance = null;
    target.mTribeBalanceDetail = null;
    target.mFooter = null;
  }
}
