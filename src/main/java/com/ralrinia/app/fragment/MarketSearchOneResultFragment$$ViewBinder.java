/*
 * Connects the search result fragment's list, empty view and feedback text fields to the views
 * with matching ids in the inflated layout, and clears those references again on unbind.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TribeEmptyView;

public class MarketSearchOneResultFragment$$ViewBinder<T extends MarketSearchOneResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so ButterKnife fails the bind if an id is missing and names the quoted
   * field in its error.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.emptyView = (TribeEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
    target.commitAdjust = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_adjust, "field 'commitAdjust'"), R.id.commit_adjust, "field 'commitAdjust'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.emptyView = null;
    target.commitAdjust = null;
  }
}
