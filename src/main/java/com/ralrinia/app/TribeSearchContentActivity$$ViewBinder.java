/*
 * Connects TribeSearchContentActivity's four annotated view fields to views in the inflated
 * layout, and clears them again in unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

public class TribeSearchContentActivity$$ViewBinder<T extends TribeSearchContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each required lookup fails with the quoted field description when its id is missing from
    // source, and castView converts the found view to the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searchView, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.tag_title, "field 'mTagTitle'");
    target.mTagTitle = finder.castView(view, R.id.tag_title, "field 'mTagTitle'");
    view = finder.findRequiredView(source, R.id.keyword_listView, "field 'mKeywordList'");
    target.mKeywordList = finder.castView(view, R.id.keyword_listView, "field 'mKeywordList'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released while the target object lives on.
    target.mSearchView = null;
    target.mTagTitle = null;
    target.mKeywordList = null;
    target.mContainer = null;
  }
}
