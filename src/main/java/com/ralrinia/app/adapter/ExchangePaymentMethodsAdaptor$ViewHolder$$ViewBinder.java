/*
 * ButterKnife binder that finds the title, desc, state and reason TextViews of a payment method
 * row in source and assigns them to the holder; unbind clears them.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class ExchangePaymentMethodsAdaptor$ViewHolder$$ViewBinder<T extends ExchangePaymentMethodsAdaptor.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.<android.widget.TextView>castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.<android.widget.TextView>castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.<android.widget.TextView>castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.reason, "field 'mReason'");
    target.mReason = finder.<android.widget.TextView>castView(view, R.id.reason, "field 'mReason'");
  }

  @Override
  public void unbind(final T target) {
    // Clears all four references so the holder no longer points at the row's views.
    target.mTitle = null;
    target.mDesc = null;
    target.mState = null;
    target.mReason = null;
  }

}
