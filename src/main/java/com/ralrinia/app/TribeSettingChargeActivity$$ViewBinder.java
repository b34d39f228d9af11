/*
 * Connects TribeSettingChargeActivity's six annotated view fields to the inflated layout and
 * routes clicks on four views, coin_type, operate, amount and choose_coin, to the target's
 * onViewClicked; unbind clears the fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeSettingChargeActivity$$ViewBinder<T extends TribeSettingChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The coin_type view both fills a field and gets a click handler; each required lookup fails
    // with its quoted description when the id is missing.
    view = finder.findRequiredView(source, R.id.coin_type, "field 'mCoinType' and method 'onViewClicked'");
    target.mCoinType = finder.castView(view, R.id.coin_type, "field 'mCoinType'");
    // DebouncingOnClickListener drops further clicks until a re-enable it posts to the main thread
    // has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_money, "field 'titleMoney'");
    target.titleMoney = finder.castView(view, R.id.title_money, "field 'titleMoney'");
    view = finder.findRequiredView(source, R.id.operate, "field 'mOperate' and method 'onViewClicked'");
    target.mOperate = finder.castView(view, R.id.operate, "field 'mOperate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount' and method 'onViewClicked'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.rv_charge_time, "field 'mRvChargeTime'");
    target.mRvChargeTime = finder.castView(view, R.id.rv_charge_time, "field 'mRvChargeTime'");
    // choose_coin has no field; only its click handler is set.
    view = finder.findRequiredView(source, R.id.choose_coin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the click listeners stay on their views.
    target.mCoinType = null;
    target.titleMoney = null;
    target.mOperate = null;
    target.mAmount = null;
    target.mTip = null;
    target.mRvChargeTime = null;
  }
}
