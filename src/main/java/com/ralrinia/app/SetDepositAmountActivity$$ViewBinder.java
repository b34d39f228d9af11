/*
 * Binds the four views of the deposit-amount screen into the activity's fields. The reset and
 * confirm views both get DebouncingOnClickListener instances that forward to onViewClicked, and
 * that method tells the two apart by view id.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetDepositAmountActivity$$ViewBinder<T extends SetDepositAmountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'aAmountValue'");
    target.aAmountValue = finder.castView(view, R.id.amount_value, "field 'aAmountValue'");
    view = finder.findRequiredView(source, R.id.amount_reset, "field 'mAmountReset' and method 'onViewClicked'");
    target.mAmountReset = finder.castView(view, R.id.amount_reset, "field 'mAmountReset'");
    // Both click handlers call the same target method, so any new clickable view also needs a case
    // in onViewClicked's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'mAonfirm' and method 'onViewClicked'");
    target.mAonfirm = finder.castView(view, R.id.confirm, "field 'mAonfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAmount = null;
    target.aAmountValue = null;
    target.mAmountReset = null;
    target.mAonfirm = null;
  }
}
