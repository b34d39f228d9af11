/*
 * ButterKnife binder that finds the eight views of an order row in source and assigns them to the
 * matching holder fields; unbind clears them again.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class ExchangeOrderListAdaptor$ViewHolder$$ViewBinder<T extends ExchangeOrderListAdaptor.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderId'");
    target.orderId = finder.<com.ralrinia.app.customview.RedDotIconTextView>castView(view, R.id.order_id, "field 'orderId'");
    view = finder.findRequiredView(source, R.id.peer_title, "field 'peerTitle'");
    target.peerTitle = finder.<android.widget.TextView>castView(view, R.id.peer_title, "field 'peerTitle'");
    view = finder.findRequiredView(source, R.id.peer, "field 'peer'");
    target.peer = finder.<android.widget.TextView>castView(view, R.id.peer, "field 'peer'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.<android.widget.TextView>castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.<android.widget.TextView>castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.<android.widget.TextView>castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    // total is cast to IconTextView and orderId to RedDotIconTextView, so those ids in the layout
    // must be views of those types.
    target.total = finder.<com.joanzapata.iconify.widget.IconTextView>castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.<android.widget.TextView>castView(view, R.id.time, "field 'time'");
  }

  @Override
  public void unbind(final T target) {
    // Clears all eight references so the holder no longer points at the row's views.
    target.orderId = null;
    target.peerTitle = null;
    target.peer = null;
    target.state = null;
    target.price = null;
    target.amount = null;
    target.total = null;
    target.time = null;
  }

}
