/*
 * Binds the fire marker and name text views of a SearchSplashAdapter row holder by resource id,
 * and nulls both on unbind. Both ids must exist in the row layout, because findRequiredView is
 * used for each one.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class SearchSplashAdapter$ViewHolder$$ViewBinder<T extends SearchSplashAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fire, "field 'mFire'");
    target.mFire = finder.castView(view, R.id.fire, "field 'mFire'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override
  public void unbind(T target) {
    target.mFire = null;
    target.mName = null;
  }
}
