/*
 * Generated-style binder that fills six view fields of a PublishPaySetActivity from layout ids and
 * clears them again. bind looks up each view by id as a required view and casts it to the field's
 * declared type. unbind sets the same six fields back to null. The fields and ids match the @Bind
 * annotations declared in the activity.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class PublishPaySetActivity$$ViewBinder<T extends com.ralrinia.app.PublishPaySetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails with the quoted field description if the id
   * is missing from the source, and castView converts the found view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.coin_amount, "field 'coinAmount'");
    target.coinAmount = finder.castView(view, R.id.coin_amount, "field 'coinAmount'");
    view = finder.findRequiredView(source, R.id.coin_name, "field 'coinName'");
    target.coinName = finder.castView(view, R.id.coin_name, "field 'coinName'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.coins_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.coins_list, "field 'recyclerView'");
  }

  /**
   * Clears exactly the six references assigned in bind, so after this call the target holds no
   * views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.coinAmount = null;
    target.coinName = null;
    target.price = null;
    target.confirm = null;
    target.recyclerView = null;
  }
}
