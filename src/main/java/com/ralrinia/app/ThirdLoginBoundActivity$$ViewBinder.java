/*
 * Binds ThirdLoginBoundActivity's fields to its layout with ButterKnife. bind finds each required
 * view by id and casts it to the field's type. For the back button, country code, get-code text,
 * login button and mail-bind text, it also installs a debouncing listener that forwards the click
 * to onClickView. The three input fields, the scroll view and the two divider lines are bound
 * without listeners. unbind nulls all eleven fields that bind set.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ClearableEditText;
import com.joanzapata.iconify.widget.IconTextView;

public class ThirdLoginBoundActivity$$ViewBinder<T extends ThirdLoginBoundActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field and method in the error ButterKnife raises when the id is
    // not in the inflated layout.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'onClickView'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.country_code, "field 'countryCode' and method 'onClickView'");
    target.countryCode = finder.castView(view, R.id.country_code, "field 'countryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.phoneInputEdittext = finder.castView(finder.findRequiredView(source, R.id.phone_input_edittext, "field 'phoneInputEdittext'"), R.id.phone_input_edittext, "field 'phoneInputEdittext'");
    target.codeInputEdittext = finder.castView(finder.findRequiredView(source, R.id.code_input_edittext, "field 'codeInputEdittext'"), R.id.code_input_edittext, "field 'codeInputEdittext'");
    target.inviteInputEdittext = finder.castView(finder.findRequiredView(source, R.id.invite_edittext, "field 'inviteInputEdittext'"), R.id.invite_edittext, "field 'inviteInputEdittext'");
    view = finder.findRequiredView(source, R.id.get_codes_textview, "field 'getCodesTextview' and method 'onClickView'");
    target.getCodesTextview = finder.castView(view, R.id.get_codes_textview, "field 'getCodesTextview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClickView'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mail_bind, "field 'mainBind' and method 'onClickView'");
    target.mainBind = finder.castView(view, R.id.mail_bind, "field 'mainBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mContentSc = finder.castView(finder.findRequiredView(source, R.id.content_sc, "field 'mContentSc'"), R.id.content_sc, "field 'mContentSc'");
    // line1 and line2 are declared as plain Views, so they are stored without a castView step.
    target.line1 = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = finder.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  public void unbind(T target) {
    // After unbind each of these fields reads null, so the activity cannot reach the views through
    // them any more.
    target.leftBtn = null;
    target.countryCode = null;
    target.phoneInputEdittext = null;
    target.codeInputEdittext = null;
    target.inviteInputEdittext = null;
    target.getCodesTextview = null;
    target.loginBtn = null;
    target.mainBind = null;
    target.mContentSc = null;
    target.line1 = null;
    target.line2 = null;
  }
}
