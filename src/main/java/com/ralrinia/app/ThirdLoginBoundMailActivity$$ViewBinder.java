/*
 * Wires the activity's layout views into its fields and clears them again later. bind looks up
 * each view by id inside source, casts it to the field's type and assigns it. unbind sets the same
 * five fields back to null, so the views must already be inflated when bind runs, and the fields
 * can't be used after unbind.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ThirdLoginBoundMailActivity$$ViewBinder<T extends com.ralrinia.app.ThirdLoginBoundMailActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description in its message when the id is
    // absent, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.email_input_edittext, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email_input_edittext, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.next_step_btn, "field 'mNextStepBtn'");
    target.mNextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.content_sc, "field 'mContentSc'");
    target.mContentSc = finder.castView(view, R.id.content_sc, "field 'mContentSc'");
    // line1 is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
  }

  @Override
  public void unbind(T target) {
    target.mEmail = null;
    target.mNextStepBtn = null;
    target.leftBtn = null;
    target.mContentSc = null;
    target.line1 = null;
  }
}
