/*
 * Binds the system-message list and its empty view to the fragment. The empty view also gets a
 * click listener that calls the fragment's no-argument onViewClicked. unbind sets both fields back
 * to null.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class TribeMessageSystemMessageFragment$$ViewBinder<T extends TribeMessageSystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_pri_msg, "field 'rvPriMsg'");
    target.rvPriMsg = finder.castView(view, R.id.rv_pri_msg, "field 'rvPriMsg'");
    // The click passes no view to the handler, because onViewClicked takes no parameters.
    view = finder.findRequiredView(source, R.id.msg_list_empty, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = finder.castView(view, R.id.msg_list_empty, "field 'emptyView'");
    // Debouncing drops rapid repeated taps, so tapping the empty view quickly starts only one
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rvPriMsg = null;
    target.emptyView = null;
  }
}
