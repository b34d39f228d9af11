/*
 * Attaches a debounced click listener to the required view with id operate that calls the target's
 * onViewClicked. No field is assigned, so unbind has nothing to clear and the listener stays on
 * the view.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeMembersPendingActivity$$ViewBinder<T extends TribeMembersPendingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.operate, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
