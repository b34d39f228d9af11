/*
 * Wires RealNameAuthenticationActivity's submit view to onSubmitClick through a debouncing click
 * listener. The activity keeps no bound fields, so unbind has nothing to clear.
 */
package com.ralrinia.app.main.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class RealNameAuthenticationActivity$$ViewBinder<T extends RealNameAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
