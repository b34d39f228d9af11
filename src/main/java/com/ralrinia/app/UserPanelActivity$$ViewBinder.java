/*
 * Connects UserPanelActivity to the views of its layout. bind looks up each id in source through
 * the finder, casts the view to the field's type and stores it on the target. For clickable rows
 * it also attaches a debouncing listener that forwards to a handler on the target. Some rows are
 * both stored and clickable, while others only get a listener and are never stored. unbind clears
 * exactly the fields that bind assigned, so the target's view fields are usable only between the
 * two calls, and the listeners stay attached to the views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Typed on T extends UserPanelActivity so a subclass is bound with the same assignments; it writes
 * the activity's package-private fields directly.
 */
public class UserPanelActivity$$ViewBinder<T extends UserPanelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails at that point
   * instead of leaving a null field. The quoted text names the field or method, so the failure
   * message tells which binding was missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each castView call checks the view just found against the field
    // type for the same id.
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.<RoundedImageView>castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'mUserId'");
    target.mUserId = finder.<TextView>castView(view, R.id.user_id, "field 'mUserId'");
    view = finder.findRequiredView(source, R.id.verify, "field 'mVerify'");
    target.mVerify = finder.<TextView>castView(view, R.id.verify, "field 'mVerify'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.<TextView>castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.<TextView>castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.setup_divider, "field 'mSetupDivider'");
    target.mSetupDivider = finder.<LinearLayout>castView(view, R.id.setup_divider, "field 'mSetupDivider'");
    // This row is needed both as a field, for the visibility switching in loadProfile, and as a
    // click target, so one view gets both the assignment and the listener.
    view = finder.findRequiredView(source, R.id.setup_sp_layout, "field 'mSetupSpLayout' and method 'onSetupSecurityClick'");
    target.mSetupSpLayout = finder.<LinearLayout>castView(view, R.id.setup_sp_layout, "field 'mSetupSpLayout'");
    // DebouncingOnClickListener drops clicks on this or any other debounced view until the main
    // thread has run once after the last accepted click, so a fast double tap does not run a
    // handler twice. doClick then passes the clicked view to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSetupSecurityClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.change_divider, "field 'mChangeDivider'");
    target.mChangeDivider = finder.<LinearLayout>castView(view, R.id.change_divider, "field 'mChangeDivider'");
    view = finder.findRequiredView(source, R.id.change_sp_layout, "field 'mChangeSpLayout' and method 'onChangeSecurityClick'");
    target.mChangeSpLayout = finder.<LinearLayout>castView(view, R.id.change_sp_layout, "field 'mChangeSpLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onChangeSecurityClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_divider, "field 'mForgetDivider'");
    target.mForgetDivider = finder.<LinearLayout>castView(view, R.id.forget_divider, "field 'mForgetDivider'");
    view = finder.findRequiredView(source, R.id.forget_sp_layout, "field 'mForgetSpLayout' and method 'onForgotSecurityClick'");
    target.mForgetSpLayout = finder.<LinearLayout>castView(view, R.id.forget_sp_layout, "field 'mForgetSpLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onForgotSecurityClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.country_text, "field 'mCountryText'");
    target.mCountryText = finder.<TextView>castView(view, R.id.country_text, "field 'mCountryText'");
    view = finder.findRequiredView(source, R.id.city_text, "field 'mCityText'");
    target.mCityText = finder.<TextView>castView(view, R.id.city_text, "field 'mCityText'");
    view = finder.findRequiredView(source, R.id.set_or_modify_pwd_textview, "field 'mSetOrModifyTextView'");
    target.mSetOrModifyTextView = finder.<TextView>castView(view, R.id.set_or_modify_pwd_textview, "field 'mSetOrModifyTextView'");
    view = finder.findRequiredView(source, R.id.user_intro_info, "field 'userIntroInfo'");
    target.userIntroInfo = finder.<TextView>castView(view, R.id.user_intro_info, "field 'userIntroInfo'");
    // From here on the rows are only click targets: the view is looked up to attach a listener but
    // no field receives it, which is why unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.user_intro_layout, "method 'userIntroClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.userIntroClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar_layout, "method 'onAvatarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAvatarClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_layout, "method 'onBindUnBindClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBindUnBindClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.email_layout, "method 'onEmailClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onEmailClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.change_pwd_layout, "method 'onChangePasswordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onChangePasswordClick(v);
      }
    });
    // Forwards to onLogoutClick, which keeps its own loggingOut guard in addition to the debounce.
    view = finder.findRequiredView(source, R.id.logout, "method 'onLogoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLogoutClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.name_layout, "method 'onModifyNameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onModifyNameClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.city_layout, "method 'onCityClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCityClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.verify_layout, "method 'onAuthenticateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAuthenticateClick(v);
      }
    });
  }

  /**
   * Sets to null the sixteen fields that bind filled, so the activity no longer holds these views.
   * The click listeners are not removed and still reach the target through their enclosing
   * references.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mUserId = null;
    target.mVerify = null;
    target.mEmail = null;
    target.mPhoneNumber = null;
    target.mSetupDivider = null;
    target.mSetupSpLayout = null;
    target.mChangeDivider = null;
    target.mChangeSpLayout = null;
    target.mForgetDivider = null;
    target.mForgetSpLayout = null;
    target.mCountryText = null;
    target.mCityText = null;
    target.mSetOrModifyTextView = null;
    target.userIntroInfo = null;
  }
}
