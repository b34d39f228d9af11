/*
 * Binds the ten view fields of ScatteredExchangeDetailActivity to views looked up by id in the
 * source, and clears them again on unbind. bind finds each id with findRequiredView and then casts
 * it to the field's declared type with castView. Each call carries a text naming the target field,
 * so a failed lookup or cast names the field. bind has to run before the activity reads any of
 * these fields, which is why the activity calls ButterKnife.bind right after setContentView.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.LoadRecyclerView;

public class ScatteredExchangeDetailActivity$$ViewBinder<T extends ScatteredExchangeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coin, "field 'coin'");
    target.coin = finder.castView(view, R.id.coin, "field 'coin'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_vol, "field 'orderVol'");
    target.orderVol = finder.castView(view, R.id.order_vol, "field 'orderVol'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'");
    target.orderAmount = finder.castView(view, R.id.order_amount, "field 'orderAmount'");
    view = finder.findRequiredView(source, R.id.convert_vol_title, "field 'convertVolTitle'");
    target.convertVolTitle = finder.castView(view, R.id.convert_vol_title, "field 'convertVolTitle'");
    view = finder.findRequiredView(source, R.id.value_title, "field 'valueTitle'");
    target.valueTitle = finder.castView(view, R.id.value_title, "field 'valueTitle'");
    view = finder.findRequiredView(source, R.id.convert_value, "field 'convertValue'");
    target.convertValue = finder.castView(view, R.id.convert_value, "field 'convertValue'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.wallet_link, "field 'mWalletLink'");
    target.mWalletLink = finder.castView(view, R.id.wallet_link, "field 'mWalletLink'");
  }

  @Override
  public void unbind(T target) {
    target.coin = null;
    target.status = null;
    target.orderTime = null;
    target.orderVol = null;
    target.orderAmount = null;
    target.convertVolTitle = null;
    target.valueTitle = null;
    target.convertValue = null;
    target.recyclerView = null;
    target.mWalletLink = null;
  }
}
