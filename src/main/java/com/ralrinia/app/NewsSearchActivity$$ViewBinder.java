/*
 * Binds the three content views of NewsSearchActivity by their ids. bind looks up each required
 * view, casts it to the field's type and stores it on the target, and unbind sets the same three
 * fields back to null, so any code that reads them after unbind sees null.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.TribeEmptyView;

public class NewsSearchActivity$$ViewBinder<T extends NewsSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up and assigned in turn, and the string names the field that a failed
    // lookup or cast refers to.
    view = finder.findRequiredView(source, R.id.result_list, "field 'mResultListView'");
    target.mResultListView = finder.castView(view, R.id.result_list, "field 'mResultListView'");
    view = finder.findRequiredView(source, R.id.weibo_list, "field 'mWeiboRecylerView'");
    target.mWeiboRecylerView = finder.castView(view, R.id.weibo_list, "field 'mWeiboRecylerView'");
    view = finder.findRequiredView(source, R.id.empty_result, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_result, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mResultListView = null;
    target.mWeiboRecylerView = null;
    target.mEmptyView = null;
  }
}
