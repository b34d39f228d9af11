/*
 * Finds the view with id hint in the source, failing if it is absent, stores it in the activity's
 * hint field on bind and clears that field on unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MarketSearchActivity$$ViewBinder<T extends MarketSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
  }

  @Override public void unbind(T target) {
    target.hint = null;
  }
}
