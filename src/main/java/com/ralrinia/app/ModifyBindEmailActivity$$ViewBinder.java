/*
 * Binds the four views of the old-email screen into ModifyBindEmailActivity's fields, and unbind
 * clears them again. It must run after the layout is set, because each lookup is by view id in the
 * inflated content.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;

public class ModifyBindEmailActivity$$ViewBinder<T extends com.ralrinia.app.ModifyBindEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so a layout
    // lacking any of these four ids stops binding here.
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.<TextView>castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
    target.mCode = finder.<ClearableEditText>castView(view, R.id.code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'mSendCode'");
    target.mSendCode = finder.<TextView>castView(view, R.id.send_code, "field 'mSendCode'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.<TextView>castView(view, R.id.next, "field 'mNext'");
  }

  @Override public void unbind(T target) {
    target.email = null;
    target.mCode = null;
    target.mSendCode = null;
    target.mNext = null;
  }
}
