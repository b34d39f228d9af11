/*
 * Binds TribeMarketSearchActivity's searchView field to the required view with id search in bind,
 * throwing with the quoted description if it is missing, and clears the field in unbind.
 */
package com.ralrinia.app;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

public class TribeMarketSearchActivity$$ViewBinder<T extends TribeMarketSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search, "field 'searchView'");
  }

  @Override public void unbind(T target) {
    target.searchView = null;
  }
}
