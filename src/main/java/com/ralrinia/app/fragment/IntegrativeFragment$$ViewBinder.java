/*
 * Looks up the required view with id rank_list in the given source through the finder, casts it
 * into the target's rankList field, and clears that field again on unbind.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class IntegrativeFragment$$ViewBinder<T extends IntegrativeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_list, "field 'rankList'");
    target.rankList = finder.castView(view, R.id.rank_list, "field 'rankList'");
  }

  @Override public void unbind(T target) {
    target.rankList = null;
  }
}
