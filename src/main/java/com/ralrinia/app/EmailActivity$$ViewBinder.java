/*
 * Binds EmailActivity's nine annotated view fields to the inflated layout in the ButterKnife
 * binder style. bind finds each required view in source through the Finder and stores it in the
 * target field. Each field but the toolbar is cast to its declared type; the toolbar is stored as
 * a plain View, matching its View field type. No click listeners are set here, since EmailActivity
 * attaches its own in onCreate. unbind nulls all nine fields, so they hold views only between the
 * two calls.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class EmailActivity$$ViewBinder<T extends EmailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail; the quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_input, "field 'mEmailEdit'");
    target.mEmailEdit = finder.castView(view, R.id.email_input, "field 'mEmailEdit'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitEmail'");
    target.mSubmitEmail = finder.castView(view, R.id.submit, "field 'mSubmitEmail'");
    view = finder.findRequiredView(source, R.id.bind, "field 'mBindLayout'");
    target.mBindLayout = finder.castView(view, R.id.bind, "field 'mBindLayout'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailText'");
    target.mEmailText = finder.castView(view, R.id.email, "field 'mEmailText'");
    view = finder.findRequiredView(source, R.id.contact, "field 'mSubmitContact'");
    target.mSubmitContact = finder.castView(view, R.id.contact, "field 'mSubmitContact'");
    view = finder.findRequiredView(source, R.id.replace, "field 'mReplaceLayout'");
    target.mReplaceLayout = finder.castView(view, R.id.replace, "field 'mReplaceLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = view;
    view = finder.findRequiredView(source, R.id.get_codes_textview, "field 'getCodesTextview'");
    target.getCodesTextview = finder.castView(view, R.id.get_codes_textview, "field 'getCodesTextview'");
    view = finder.findRequiredView(source, R.id.code_input_edittext, "field 'codeInputEdittext'");
    target.codeInputEdittext = finder.castView(view, R.id.code_input_edittext, "field 'codeInputEdittext'");
  }

  /**
   * Clears every field bound above, in the same order.
   */
  @Override public void unbind(T target) {
    target.mEmailEdit = null;
    target.mSubmitEmail = null;
    target.mBindLayout = null;
    target.mEmailText = null;
    target.mSubmitContact = null;
    target.mReplaceLayout = null;
    target.mToolbar = null;
    target.getCodesTextview = null;
    target.codeInputEdittext = null;
  }
}
