/*
 * Connects the fields of a ThirdLoginBoundMailNextActivity to the views of its inflated layout and
 * later releases them. bind looks up fourteen views by resource id in the given source, casts
 * eleven of them to their declared field types and stores them on the target, while the three
 * divider lines are kept as plain View. unbind clears the same fields, so bind must run once the
 * layout exists and unbind mirrors it at teardown.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;
import com.joanzapata.iconify.widget.IconTextView;

public class ThirdLoginBoundMailNextActivity$$ViewBinder<T extends ThirdLoginBoundMailNextActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: an id absent from the source makes findRequiredView fail, and the
   * quoted field name in its description is what identifies the missing view. castView then
   * converts the found view to the field's declared type, such as ClearableEditText or
   * NestedScrollView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_input_edittext_again, "field 'mPasswordAgain'");
    target.mPasswordAgain = finder.castView(view, R.id.pwd_input_edittext_again, "field 'mPasswordAgain'");
    view = finder.findRequiredView(source, R.id.pwd_input_edittext, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.pwd_input_edittext, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.code_input_edittext, "field 'codeInputEdittext'");
    target.codeInputEdittext = finder.castView(view, R.id.code_input_edittext, "field 'codeInputEdittext'");
    view = finder.findRequiredView(source, R.id.invite_edittext, "field 'inviteEditeText'");
    target.inviteEditeText = finder.castView(view, R.id.invite_edittext, "field 'inviteEditeText'");
    view = finder.findRequiredView(source, R.id.signup_btn, "field 'mSignup'");
    target.mSignup = finder.castView(view, R.id.signup_btn, "field 'mSignup'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.get_codes_textview, "field 'getCodesTextView'");
    target.getCodesTextView = finder.castView(view, R.id.get_codes_textview, "field 'getCodesTextView'");
    view = finder.findRequiredView(source, R.id.content_sc, "field 'mContentSc'");
    target.mContentSc = finder.castView(view, R.id.content_sc, "field 'mContentSc'");
    view = finder.findRequiredView(source, R.id.input_pwd_area, "field 'mPasswordLayout'");
    target.mPasswordLayout = finder.castView(view, R.id.input_pwd_area, "field 'mPasswordLayout'");
    view = finder.findRequiredView(source, R.id.input_pwd_area_again, "field 'mPasswordAgainLayout'");
    target.mPasswordAgainLayout = finder.castView(view, R.id.input_pwd_area_again, "field 'mPasswordAgainLayout'");
    view = finder.findRequiredView(source, R.id.email_register, "field 'nextBoundTitle'");
    target.nextBoundTitle = finder.castView(view, R.id.email_register, "field 'nextBoundTitle'");
    // The divider fields are declared as View, so the found view is stored as is with no cast.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
  }

  /**
   * Sets back to null each of the fourteen fields that bind filled, so the activity no longer
   * holds views after teardown; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mPasswordAgain = null;
    target.mPassword = null;
    target.codeInputEdittext = null;
    target.inviteEditeText = null;
    target.mSignup = null;
    target.leftBtn = null;
    target.getCodesTextView = null;
    target.mContentSc = null;
    target.mPasswordLayout = null;
    target.mPasswordAgainLayout = null;
    target.nextBoundTitle = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
  }
}
