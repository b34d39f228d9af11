/*
 * Connects ResetPasswordActivity's view fields to the views in its layout, and clears them again.
 * bind looks up each view by id through the Finder and casts it to the field's type. unbind sets
 * every one of those fields back to null, so the activity no longer holds the views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class ResetPasswordActivity$$ViewBinder<T extends com.ralrinia.app.ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id fails during bind and the error names the
   * quoted field, rather than leaving a null field to fail later. Each lookup is independent of
   * the others.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.country_code, "field 'mAreaCode'");
    target.mAreaCode = finder.castView(view, R.id.country_code, "field 'mAreaCode'");
    view = finder.findRequiredView(source, R.id.phone_input_edittext, "field 'phoneInputEdittext'");
    target.phoneInputEdittext = finder.castView(view, R.id.phone_input_edittext, "field 'phoneInputEdittext'");
    view = finder.findRequiredView(source, R.id.email_or_phone_input_edittext, "field 'emailOrPhoneInputEdittext'");
    target.emailOrPhoneInputEdittext = finder.castView(view, R.id.email_or_phone_input_edittext, "field 'emailOrPhoneInputEdittext'");
    view = finder.findRequiredView(source, R.id.pwd_input_edittext, "field 'pwdInputEdittext'");
    target.pwdInputEdittext = finder.castView(view, R.id.pwd_input_edittext, "field 'pwdInputEdittext'");
    view = finder.findRequiredView(source, R.id.code_input_edittext, "field 'codeInputEdittext'");
    target.codeInputEdittext = finder.castView(view, R.id.code_input_edittext, "field 'codeInputEdittext'");
    view = finder.findRequiredView(source, R.id.get_codes_textview, "field 'getCodesTextview'");
    target.getCodesTextview = finder.castView(view, R.id.get_codes_textview, "field 'getCodesTextview'");
    view = finder.findRequiredView(source, R.id.reset_pwd, "field 'resetPwd'");
    target.resetPwd = finder.castView(view, R.id.reset_pwd, "field 'resetPwd'");
    view = finder.findRequiredView(source, R.id.phone_input_area, "field 'phoneInputArea'");
    target.phoneInputArea = finder.castView(view, R.id.phone_input_area, "field 'phoneInputArea'");
    view = finder.findRequiredView(source, R.id.change_to_phone_type, "field 'changeToPhoneType'");
    target.changeToPhoneType = finder.castView(view, R.id.change_to_phone_type, "field 'changeToPhoneType'");
    view = finder.findRequiredView(source, R.id.change_to_both_type, "field 'changeToBothType'");
    target.changeToBothType = finder.castView(view, R.id.change_to_both_type, "field 'changeToBothType'");
    // The three divider lines are declared as plain View, so the found view is assigned directly
    // without castView.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
    view = finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoice'");
    target.mGetVoice = finder.castView(view, R.id.get_voice, "field 'mGetVoice'");
  }

  /**
   * Nulls the same fifteen fields that bind sets. After this call the activity's code must not
   * touch any of them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.leftBtn = null;
    target.mAreaCode = null;
    target.phoneInputEdittext = null;
    target.emailOrPhoneInputEdittext = null;
    target.pwdInputEdittext = null;
    target.codeInputEdittext = null;
    target.getCodesTextview = null;
    target.resetPwd = null;
    target.phoneInputArea = null;
    target.changeToPhoneType = null;
    target.changeToBothType = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.mGetVoice = null;
  }
}
