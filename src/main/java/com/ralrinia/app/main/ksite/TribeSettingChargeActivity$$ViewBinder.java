/*
 * Wires the views of TribeSettingChargeActivity's layout into its fields through ButterKnife. Four
 * views send clicks to the activity's single onViewClicked handler, and unbind clears every field
 * that bind filled.
 */
package com.ralrinia.app.main.ksite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class TribeSettingChargeActivity$$ViewBinder<T extends com.ralrinia.app.main.ksite.TribeSettingChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One findRequiredView lookup both fills mCoinType and carries the click listener. The
    // description string is the text ButterKnife shows in its error if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.coin_type, "field 'mCoinType' and method 'onViewClicked'");
    target.mCoinType = finder.castView(view, R.id.coin_type, "field 'mCoinType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleMoney, mTip and mRvChargeTime are only cast into fields and get no listener, so clicks
    // on them never reach onViewClicked.
    target.titleMoney = finder.castView(finder.findRequiredView(source, R.id.title_money, "field 'titleMoney'"), R.id.title_money, "field 'titleMoney'");
    view = finder.findRequiredView(source, R.id.operate, "field 'mOperate' and method 'onViewClicked'");
    target.mOperate = finder.castView(view, R.id.operate, "field 'mOperate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount' and method 'onViewClicked'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTip = finder.castView(finder.findRequiredView(source, R.id.tip, "field 'mTip'"), R.id.tip, "field 'mTip'");
    target.mRvChargeTime = finder.castView(finder.findRequiredView(source, R.id.rv_charge_time, "field 'mRvChargeTime'"), R.id.rv_charge_time, "field 'mRvChargeTime'");
    // choose_coin is looked up only to attach the click listener. No field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.choose_coin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind sets each of the six fields bind filled back to null. The click listeners stay on the
    // views themselves.
    target.mCoinType = null;
    target.titleMoney = null;
    target.mOperate = null;
    target.mAmount = null;
    target.mTip = null;
    target.mRvChargeTime = null;
  }
}
