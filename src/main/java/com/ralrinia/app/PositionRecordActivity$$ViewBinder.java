/*
 * Copies the four summary TextViews of PositionRecordActivity into its mBuy, mSell, mBuyNum and
 * mSellNum fields during bind, each looked up by id and cast through the ButterKnife finder, and
 * clears the same fields in unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PositionRecordActivity$$ViewBinder<T extends PositionRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a missing id fails the binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.buy, "field 'mBuy'");
    target.mBuy = finder.castView(view, R.id.buy, "field 'mBuy'");
    view = finder.findRequiredView(source, R.id.sell, "field 'mSell'");
    target.mSell = finder.castView(view, R.id.sell, "field 'mSell'");
    view = finder.findRequiredView(source, R.id.buy_num, "field 'mBuyNum'");
    target.mBuyNum = finder.castView(view, R.id.buy_num, "field 'mBuyNum'");
    view = finder.findRequiredView(source, R.id.sell_num, "field 'mSellNum'");
    target.mSellNum = finder.castView(view, R.id.sell_num, "field 'mSellNum'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the activity no longer holds these views after unbind.
    target.mBuy = null;
    target.mSell = null;
    target.mBuyNum = null;
    target.mSellNum = null;
  }
}
