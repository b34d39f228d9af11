/*
 * Binds the ten view fields of ExchangeRequirementsAdapter.ViewHolder to the views with matching
 * ids under a source, and clears them again on unbind. Each field is filled in two steps: first
 * the view is looked up by id, then it is cast to the field's declared type.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class ExchangeRequirementsAdapter$ViewHolder$$ViewBinder<T extends ExchangeRequirementsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source, so a row layout missing any of
   * these ten ids cannot be bound. The quoted field name only serves to identify the field in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.currency, "field 'currency'");
    target.currency = finder.castView(view, R.id.currency, "field 'currency'");
    view = finder.findRequiredView(source, R.id.bargain_type, "field 'bargainType'");
    target.bargainType = finder.castView(view, R.id.bargain_type, "field 'bargainType'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'userId'");
    target.userId = finder.castView(view, R.id.user_id, "field 'userId'");
    view = finder.findRequiredView(source, R.id.quota_text, "field 'quotaText'");
    target.quotaText = finder.castView(view, R.id.quota_text, "field 'quotaText'");
    view = finder.findRequiredView(source, R.id.quota_amount, "field 'quotaAmount'");
    target.quotaAmount = finder.castView(view, R.id.quota_amount, "field 'quotaAmount'");
    view = finder.findRequiredView(source, R.id.rate, "field 'rate'");
    target.rate = finder.castView(view, R.id.rate, "field 'rate'");
    view = finder.findRequiredView(source, R.id.orders, "field 'orders'");
    target.orders = finder.castView(view, R.id.orders, "field 'orders'");
    view = finder.findRequiredView(source, R.id.remaining_time_icon, "field 'remainingTimeIcon'");
    target.remainingTimeIcon = finder.castView(view, R.id.remaining_time_icon, "field 'remainingTimeIcon'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Nulls every field that bind set, dropping the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.currency = null;
    target.bargainType = null;
    target.username = null;
    target.userId = null;
    target.quotaText = null;
    target.quotaAmount = null;
    target.rate = null;
    target.orders = null;
    target.remainingTimeIcon = null;
    target.content = null;
  }
}
