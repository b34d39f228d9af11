/*
 * Finds the list and the create button in a root, stores them in the target fragment's fields, and
 * sends debounced clicks on the create button to onCreateClicked. Unbind clears both fields again.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class ExchangeNegotiationFragment$$ViewBinder<T extends ExchangeNegotiationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.create, "field 'mCreate' and method 'onCreateClicked'");
    target.mCreate = finder.castView(view, R.id.create, "field 'mCreate'");
    // The listener keeps the final target, so the click stays wired even after unbind sets the
    // fields to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onCreateClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mCreate = null;
  }
}
