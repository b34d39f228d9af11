/*
 * Wires the login activity's view fields to the views of its inflated layout, and clears them
 * again. bind looks up each view by resource id in the given source through the ButterKnife
 * Finder. Where the field is narrower than View, it casts the view to the declared type, then
 * stores it on the target activity. unbind sets the same fields back to null. bind must run after
 * the layout exists; between unbind and a later bind, every field read here is null.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generic over the activity type so subclasses of LoginOrSignupActivity can share this binder.
 * Each field it writes must stay non-private in the activity, because this same-package class
 * assigns it directly.
 */
public class LoginOrSignupActivity$$ViewBinder<T extends com.ralrinia.app.LoginOrSignupActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * source is what the Finder searches. findRequiredView fails with an error naming the field text
   * whenever an id is absent from it. A layout that drops any one of these ids therefore breaks
   * binding as a whole, rather than leaving that one field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_code, "field 'countryCode'");
    // castView converts the generic View to the field's declared type. If the layout's widget has
    // an incompatible class, the cast fails and its error carries the same description string.
    target.countryCode = finder.castView(view, R.id.country_code, "field 'countryCode'");
    view = finder.findRequiredView(source, R.id.phone_input_edittext, "field 'phoneInputEdittext'");
    target.phoneInputEdittext = finder.castView(view, R.id.phone_input_edittext, "field 'phoneInputEdittext'");
    view = finder.findRequiredView(source, R.id.pwd_input_edittext, "field 'pwdInputEdittext'");
    target.pwdInputEdittext = finder.castView(view, R.id.pwd_input_edittext, "field 'pwdInputEdittext'");
    view = finder.findRequiredView(source, R.id.input_pwd_area, "field 'inputPwdArea'");
    target.inputPwdArea = finder.castView(view, R.id.input_pwd_area, "field 'inputPwdArea'");
    view = finder.findRequiredView(source, R.id.code_input_edittext, "field 'codeInputEdittext'");
    target.codeInputEdittext = finder.castView(view, R.id.code_input_edittext, "field 'codeInputEdittext'");
    view = finder.findRequiredView(source, R.id.invite_edittext, "field 'inviteCodeEdittext'");
    target.inviteCodeEdittext = finder.castView(view, R.id.invite_edittext, "field 'inviteCodeEdittext'");
    view = finder.findRequiredView(source, R.id.get_codes_textview, "field 'getCodesTextview'");
    target.getCodesTextview = finder.castView(view, R.id.get_codes_textview, "field 'getCodesTextview'");
    view = finder.findRequiredView(source, R.id.input_codes_area, "field 'inputCodesArea'");
    target.inputCodesArea = finder.castView(view, R.id.input_codes_area, "field 'inputCodesArea'");
    view = finder.findRequiredView(source, R.id.login_area, "field 'loginArea'");
    target.loginArea = finder.castView(view, R.id.login_area, "field 'loginArea'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.change_to_pwd_login, "field 'changeToPwdLogin'");
    target.changeToPwdLogin = finder.castView(view, R.id.change_to_pwd_login, "field 'changeToPwdLogin'");
    view = finder.findRequiredView(source, R.id.code_login_tip_area, "field 'codeLoginTipArea'");
    target.codeLoginTipArea = finder.castView(view, R.id.code_login_tip_area, "field 'codeLoginTipArea'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd'");
    target.forgetPwd = finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");
    view = finder.findRequiredView(source, R.id.pwd_login_tip_area, "field 'pwdLoginTipArea'");
    target.pwdLoginTipArea = finder.castView(view, R.id.pwd_login_tip_area, "field 'pwdLoginTipArea'");
    view = finder.findRequiredView(source, R.id.privacy1, "field 'privacy1'");
    target.privacy1 = finder.castView(view, R.id.privacy1, "field 'privacy1'");
    view = finder.findRequiredView(source, R.id.privacy2, "field 'privacy2'");
    target.privacy2 = finder.castView(view, R.id.privacy2, "field 'privacy2'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.auth_login_area, "field 'mAuthLoginArea'");
    target.mAuthLoginArea = finder.castView(view, R.id.auth_login_area, "field 'mAuthLoginArea'");
    view = finder.findRequiredView(source, R.id.login_bg, "field 'mLoginBg'");
    target.mLoginBg = finder.castView(view, R.id.login_bg, "field 'mLoginBg'");
    view = finder.findRequiredView(source, R.id.wechat_login_area, "field 'wechatLoginLayout'");
    target.wechatLoginLayout = finder.castView(view, R.id.wechat_login_area, "field 'wechatLoginLayout'");
    view = finder.findRequiredView(source, R.id.email_login_area, "field 'emailLoginArea'");
    target.emailLoginArea = finder.castView(view, R.id.email_login_area, "field 'emailLoginArea'");
    // The four divider fields are declared as plain View, so the found view is stored directly
    // with no castView step.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
    view = finder.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line4 = view;
    view = finder.findRequiredView(source, R.id.login_type_tv, "field 'mLoginTypeTv'");
    target.mLoginTypeTv = finder.castView(view, R.id.login_type_tv, "field 'mLoginTypeTv'");
    view = finder.findRequiredView(source, R.id.big_login_type_tv, "field 'mBigLoginTypeTv'");
    target.mBigLoginTypeTv = finder.castView(view, R.id.big_login_type_tv, "field 'mBigLoginTypeTv'");
    view = finder.findRequiredView(source, R.id.input_email_area, "field 'inputEmailArea'");
    target.inputEmailArea = finder.castView(view, R.id.input_email_area, "field 'inputEmailArea'");
    view = finder.findRequiredView(source, R.id.phone_input_area, "field 'inputPhoneArea'");
    target.inputPhoneArea = finder.castView(view, R.id.phone_input_area, "field 'inputPhoneArea'");
    view = finder.findRequiredView(source, R.id.email_input_edittext, "field 'emailInputEditText'");
    target.emailInputEditText = finder.castView(view, R.id.email_input_edittext, "field 'emailInputEditText'");
    // Last bound field. A field added to the activity needs a matching lookup pair here and a null
    // assignment in unbind.
    view = finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoice'");
    target.mGetVoice = finder.castView(view, R.id.get_voice, "field 'mGetVoice'");
  }

  /**
   * Drops each reference taken in bind, in the same order, so the activity holds no view through
   * these fields after unbinding. Listeners already attached to those views are not detached here.
   */
  @Override public void unbind(T target) {
    target.countryCode = null;
    target.phoneInputEdittext = null;
    target.pwdInputEdittext = null;
    target.inputPwdArea = null;
    target.codeInputEdittext = null;
    target.inviteCodeEdittext = null;
    target.getCodesTextview = null;
    target.inputCodesArea = null;
    target.loginArea = null;
    target.loginBtn = null;
    target.changeToPwdLogin = null;
    target.codeLoginTipArea = null;
    target.forgetPwd = null;
    target.pwdLoginTipArea = null;
    target.privacy1 = null;
    target.privacy2 = null;
    target.leftBtn = null;
    target.mAuthLoginArea = null;
    target.mLoginBg = null;
    target.wechatLoginLayout = null;
    target.emailLoginArea = null;
    // The divider views are released along with the typed fields.
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.mLoginTypeTv = null;
    target.mBigLoginTypeTv = null;
    target.inputEmailArea = null;
    target.inputPhoneArea = null;
    target.emailInputEditText = null;
    // A field bound in bind but not nulled here keeps pointing at its view after unbind.
    target.mGetVoice = null;
  }
}
