/*
 * Connects GoogleVerifyActivity to its layout. bind finds eight views by resource id in the given
 * source and stores each one, cast to the field's declared type, into the activity's fields;
 * unbind clears the same eight fields. The activity reaches this through ButterKnife.bind(this)
 * after setContentView, so the fields can be used only once that call returns.
 */
package com.ralrinia.app.main.my;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class GoogleVerifyActivity$$ViewBinder<T extends GoogleVerifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks one of these ids fails here
   * with the quoted field name in the message, instead of leaving a null field that fails later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.google_switch, "field 'mGoogleSwitch'");
    target.mGoogleSwitch = finder.castView(view, R.id.google_switch, "field 'mGoogleSwitch'");
    view = finder.findRequiredView(source, R.id.login_switch, "field 'mLoginGoogleSwitch'");
    target.mLoginGoogleSwitch = finder.castView(view, R.id.login_switch, "field 'mLoginGoogleSwitch'");
    view = finder.findRequiredView(source, R.id.icon_right, "field 'mIconRight'");
    target.mIconRight = finder.castView(view, R.id.icon_right, "field 'mIconRight'");
    view = finder.findRequiredView(source, R.id.layout_google_verify, "field 'mLayoutGoogleVerify'");
    target.mLayoutGoogleVerify = finder.castView(view, R.id.layout_google_verify, "field 'mLayoutGoogleVerify'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.google_status, "field 'mGoogleStatus'");
    target.mGoogleStatus = finder.castView(view, R.id.google_status, "field 'mGoogleStatus'");
  }

  /**
   * Nulls exactly the fields bind set, so the target stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mToolbar = null;
    target.mGoogleSwitch = null;
    target.mLoginGoogleSwitch = null;
    target.mIconRight = null;
    target.mLayoutGoogleVerify = null;
    target.mContainer = null;
    target.mGoogleStatus = null;
  }
}
