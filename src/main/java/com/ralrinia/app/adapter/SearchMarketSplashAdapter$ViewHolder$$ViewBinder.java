/*
 * Binds the name and nick-name text views of a SearchMarketSplashAdapter row holder by resource
 * id, and nulls both on unbind. findRequiredView needs both ids to exist in the row layout, and
 * castView converts each view to its field's type.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class SearchMarketSplashAdapter$ViewHolder$$ViewBinder<T extends SearchMarketSplashAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nick_name, "field 'mNickName'");
  }

  @Override
  public void unbind(T target) {
    target.mName = null;
    target.mNickName = null;
  }
}
