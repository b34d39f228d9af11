/*
 * Finds the four settings rows of ExchangeSettingsActivity, casts each to its field's type and
 * stores it, then wires each row to the activity's single onClick method. Every listener passes
 * the tapped view on, so the activity picks the action from that view's id. unbind clears the four
 * fields again.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeSettingsActivity$$ViewBinder<T extends ExchangeSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same handler serves all four rows, which is why it takes the clicked view instead of
    // having one method per row.
    view = finder.findRequiredView(source, R.id.payment_setting, "field 'mPaymentSetting' and method 'onClick'");
    target.mPaymentSetting = finder.castView(view, R.id.payment_setting, "field 'mPaymentSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.raise_the_limit, "field 'mRaiseTheLimit' and method 'onClick'");
    target.mRaiseTheLimit = finder.castView(view, R.id.raise_the_limit, "field 'mRaiseTheLimit'");
    // A debounced listener like the others, so a quick double tap does not open the target screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btc_exchange_trader_setting, "field 'mBtcExchangeTraderSetting' and method 'onClick'");
    target.mBtcExchangeTraderSetting = finder.castView(view, R.id.btc_exchange_trader_setting, "field 'mBtcExchangeTraderSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bcc_exchange_trader_setting, "field 'mBccExchangeTraderSetting' and method 'onClick'");
    target.mBccExchangeTraderSetting = finder.castView(view, R.id.bcc_exchange_trader_setting, "field 'mBccExchangeTraderSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mPaymentSetting = null;
    target.mRaiseTheLimit = null;
    target.mBtcExchangeTraderSetting = null;
    target.mBccExchangeTraderSetting = null;
  }
}
