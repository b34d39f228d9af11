/*
 * Connects TopicListActivity's title text and search view to their layout views by id, casting
 * each to its field type, and clears both fields on unbind so the activity stops holding them.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

public class TopicListActivity$$ViewBinder<T extends TopicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searchView, "field 'mSearchView'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSearchView = null;
  }
}
