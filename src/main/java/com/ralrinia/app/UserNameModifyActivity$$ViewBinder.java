/*
 * Looks up the name field and the submit button of UserNameModifyActivity by id, casts each into
 * its field, and sets both to null in unbind. It attaches no click listener, because the activity
 * sets its own on mSubmit.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class UserNameModifyActivity$$ViewBinder<T extends com.ralrinia.app.UserNameModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_remark_edit, "field 'clearableEditText'");
    target.clearableEditText = finder.castView(view, R.id.device_remark_edit, "field 'clearableEditText'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
  }

  @Override
  public void unbind(T target) {
    target.clearableEditText = null;
    target.mSubmit = null;
  }
}
