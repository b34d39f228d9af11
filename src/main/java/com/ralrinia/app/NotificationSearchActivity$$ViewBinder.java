/*
 * Binds the required view with id R.id.hint to the activity's hint field, failing if it is absent,
 * and clears that field on unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NotificationSearchActivity$$ViewBinder<T extends NotificationSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
  }

  @Override public void unbind(T target) {
    target.hint = null;
  }
}
