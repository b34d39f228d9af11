/*
 * Copies the list view with id index_listView into the activity's indexListView field when bound,
 * failing if the layout has no such view, and sets the field back to null on unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

@SuppressWarnings("CodeBlock2Expr") public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_listView, "field 'indexListView'");
    target.indexListView = finder.castView(view, R.id.index_listView, "field 'indexListView'");
  }

  @Override public void unbind(T target) {
    target.indexListView = null;
  }
}
