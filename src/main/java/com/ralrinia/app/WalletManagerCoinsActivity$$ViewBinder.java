/*
 * Binds WalletManagerCoinsActivity's single RecyclerView field by id and clears it again on
 * unbind.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class WalletManagerCoinsActivity$$ViewBinder<T extends com.ralrinia.app.WalletManagerCoinsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    // Fails with the quoted description if the layout lacks this id or the view is not a
    // RecyclerView.
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
