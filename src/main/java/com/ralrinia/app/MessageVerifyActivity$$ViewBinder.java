/*
 * Connects the nine view fields of a MessageVerifyActivity to its layout and releases them again.
 * bind looks each id up in source through the finder, casts the view to its field's type and
 * stores it. unbind sets the same nine fields back to null, so the activity stops holding its
 * views. MessageVerifyActivity calls bind in onCreate after setting its layout and before
 * initViews reads these fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class MessageVerifyActivity$$ViewBinder<T extends MessageVerifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id stops binding with an error that carries the quoted
   * field description. A layout that drops one of these ids fails here rather than later on a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.google_switch, "field 'mGoogleSwitch'");
    target.mGoogleSwitch = finder.castView(view, R.id.google_switch, "field 'mGoogleSwitch'");
    view = finder.findRequiredView(source, R.id.login_switch, "field 'mLoginSwitch'");
    target.mLoginSwitch = finder.castView(view, R.id.login_switch, "field 'mLoginSwitch'");
    view = finder.findRequiredView(source, R.id.icon_right, "field 'mIconRight'");
    target.mIconRight = finder.castView(view, R.id.icon_right, "field 'mIconRight'");
    view = finder.findRequiredView(source, R.id.layout_google_verify, "field 'mLayoutGoogleVerify'");
    target.mLayoutGoogleVerify = finder.castView(view, R.id.layout_google_verify, "field 'mLayoutGoogleVerify'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone'");
    target.mLayoutPhone = finder.castView(view, R.id.layout_phone, "field 'mLayoutPhone'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mToolbar = null;
    target.mGoogleSwitch = null;
    target.mLoginSwitch = null;
    target.mIconRight = null;
    target.mLayoutGoogleVerify = null;
    target.mContainer = null;
    target.mPhoneNumber = null;
    target.mLayoutPhone = null;
  }
}
