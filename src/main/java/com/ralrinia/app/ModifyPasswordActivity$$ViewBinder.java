/*
 * Binds the change-password screen's three password fields, submit button, code-reset link, title
 * and three underline views into ModifyPasswordActivity. It wires the two clickable views to
 * onModifyClick and changeToCodeResetView, and unbind nulls every field it set.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ClearableEditText;

public class ModifyPasswordActivity$$ViewBinder<T extends com.ralrinia.app.ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id fails binding with the quoted description, which
    // names the field and, where one exists, the method.
    view = finder.findRequiredView(source, R.id.old_pwd_edit, "field 'mOldPwdEdit'");
    target.mOldPwdEdit = finder.<ClearableEditText>castView(view, R.id.old_pwd_edit, "field 'mOldPwdEdit'");
    view = finder.findRequiredView(source, R.id.new_pwd_edit, "field 'mNewPwdEdit'");
    target.mNewPwdEdit = finder.<ClearableEditText>castView(view, R.id.new_pwd_edit, "field 'mNewPwdEdit'");
    view = finder.findRequiredView(source, R.id.again_pwd_edit, "field 'mAgainPwdEdit'");
    target.mAgainPwdEdit = finder.<ClearableEditText>castView(view, R.id.again_pwd_edit, "field 'mAgainPwdEdit'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onModifyClick'");
    target.submit = finder.<TextView>castView(view, R.id.submit, "field 'submit'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the next main-thread pass, so a fast double tap runs onModifyClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onModifyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_to_code_reset, "field 'changeToCodeReset' and method 'changeToCodeResetView'");
    target.changeToCodeReset = finder.<TextView>castView(view, R.id.change_to_code_reset, "field 'changeToCodeReset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The reset link's handler takes no view, so the click argument is dropped here.
          target.changeToCodeResetView();
        }
      });
    view = finder.findRequiredView(source, R.id.big_title, "field 'mBigTitle'");
    target.mBigTitle = finder.<TextView>castView(view, R.id.big_title, "field 'mBigTitle'");
    // The lines are bound as plain views; onFocusChange only recolours their background.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
  }

  @Override public void unbind(T target) {
    target.mOldPwdEdit = null;
    target.mNewPwdEdit = null;
    target.mAgainPwdEdit = null;
    target.submit = null;
    target.changeToCodeReset = null;
    target.mBigTitle = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
  }
}
