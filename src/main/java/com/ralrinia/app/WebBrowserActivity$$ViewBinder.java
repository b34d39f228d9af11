/*
 * Looks up the web view by id, casts it to the field's type and stores it in the activity. unbind
 * nulls the field again.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class WebBrowserActivity$$ViewBinder<T extends com.ralrinia.app.WebBrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
