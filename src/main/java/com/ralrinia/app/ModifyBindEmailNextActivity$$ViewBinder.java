/*
 * Binds the new-email screen's views into ModifyBindEmailNextActivity, where both the email and
 * code fields are clearable inputs. unbind nulls them, so the activity's fields drop the views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;

public class ModifyBindEmailNextActivity$$ViewBinder<T extends com.ralrinia.app.ModifyBindEmailNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description when the id is missing, so all four ids
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.<ClearableEditText>castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
    target.mCode = finder.<ClearableEditText>castView(view, R.id.code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'mSendCode'");
    target.mSendCode = finder.<TextView>castView(view, R.id.send_code, "field 'mSendCode'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.<TextView>castView(view, R.id.next, "field 'mNext'");
  }

  @Override public void unbind(T target) {
    target.mEmail = null;
    target.mCode = null;
    target.mSendCode = null;
    target.mNext = null;
  }
}
