/*
 * Connects the activity's mContainer field to the required view with id container on bind, casting
 * it to the field's type, and sets the field back to null on unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class WithdrawCommonActivity$$ViewBinder<T extends WithdrawCommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mContainer = null;
  }
}
