/*
 * Binds RedPacketFilterCoinActivity's required recycler view into mRecyclerView, throwing if the
 * id is absent, and clears that reference on unbind.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class RedPacketFilterCoinActivity$$ViewBinder<T extends RedPacketFilterCoinActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
