/*
 * Binds views for SetupSecurityPasswordActivity by assigning its two text fields and its submit
 * button from the layout by id. It also routes submit clicks to target.onSubmitClick through a
 * DebouncingOnClickListener. unbind clears the three fields but leaves the click listener attached
 * to the view.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetupSecurityPasswordActivity$$ViewBinder<T extends SetupSecurityPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'mLoginPassword'");
    target.mLoginPassword = finder.castView(view, R.id.login_password, "field 'mLoginPassword'");
    view = finder.findRequiredView(source, R.id.security_password, "field 'mSecurityPassword'");
    target.mSecurityPassword = finder.castView(view, R.id.security_password, "field 'mSecurityPassword'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmitClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives right after another, so
    // a fast double tap calls onSubmitClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSubmitClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLoginPassword = null;
    target.mSecurityPassword = null;
    target.mSubmit = null;
  }
}
