/*
 * Binds the coin picker's close button, title and coin list to the activity's fields by view id,
 * and wires a debounced click on the close button to onViewClicked. unbind clears those same three
 * fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeRewardChooseCoinActivity$$ViewBinder<T extends TribeRewardChooseCoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    // The listener goes on the close view found above, so a tap runs onViewClicked, which finishes
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.coins, "field 'mRvCoins'");
    target.mRvCoins = finder.castView(view, R.id.coins, "field 'mRvCoins'");
  }

  @Override
  public void unbind(T target) {
    target.mClose = null;
    target.mTitle = null;
    target.mRvCoins = null;
  }
}
