/*
 * Binds the search view, the user list and the empty view of SearchUserActivity by id, and nulls
 * them again on unbind. Each lookup is required, so a layout missing any of the three ids fails
 * while binding, before onCreate goes on to set up the views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.TribeEmptyView;

public class SearchUserActivity$$ViewBinder<T extends SearchUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_someone, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_someone, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.people_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.people_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.people_list_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.people_list_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mSearchView = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
