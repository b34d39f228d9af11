/*
 * Generated ButterKnife binder that finds the list and empty views of TribeSystemMessageActivity,
 * assigns them to its fields, and routes clicks on the empty view to onViewClicked; unbind clears
 * both fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class TribeSystemMessageActivity$$ViewBinder<T extends TribeSystemMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id fails the bind instead of leaving a null
   * field; the description string names the field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_pri_msg, "field 'rvPriMsg'");
    target.rvPriMsg = finder.castView(view, R.id.rv_pri_msg, "field 'rvPriMsg'");
    view = finder.findRequiredView(source, R.id.msg_list_empty, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = finder.castView(view, R.id.msg_list_empty, "field 'emptyView'");
    // The debouncing listener drops rapid repeat taps, so a burst of clicks on the empty view
    // starts a single refresh instead of several overlapping loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rvPriMsg = null;
    target.emptyView = null;
  }
}
