/*
 * Binds the security settings screen's views to a SecuritySettingsActivity. bind looks up each
 * required view by resource id in source through the Finder, casts it into the matching field on
 * target, and gives each clickable row a listener that forwards the tap to target.onViewClick.
 * Nine rows get a click listener, matching the nine ids in the activity's @OnClick list. Eleven
 * views are stored in fields, and unbind sets those same eleven fields back to null. The activity
 * may use these fields only after bind has run and before unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.SwitchButton;

/**
 * The type bound T keeps every field assignment type-checked against SecuritySettingsActivity and
 * its subclasses.
 */
public class SecuritySettingsActivity$$ViewBinder<T extends SecuritySettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each findRequiredView and castView call names the field or method that
   * needs the view. ButterKnife puts that text in the exception it throws when the id is missing
   * from the layout or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.set_or_modify_pwd_textview, "field 'mSetOrModifyTextView'");
    target.mSetOrModifyTextView = finder.castView(view, R.id.set_or_modify_pwd_textview, "field 'mSetOrModifyTextView'");
    // This view is both stored in a field and used as a click source, so the lookup description
    // names both uses.
    view = finder.findRequiredView(source, R.id.setup_sp_layout, "field 'mSetupSpLayout' and method 'onViewClick'");
    target.mSetupSpLayout = finder.castView(view, R.id.setup_sp_layout, "field 'mSetupSpLayout'");
    // The DebouncingOnClickListener ignores a second click that arrives before the previous click
    // has been handled, so a fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.change_sp_layout, "field 'mChangeSpLayout' and method 'onViewClick'");
    target.mChangeSpLayout = finder.castView(view, R.id.change_sp_layout, "field 'mChangeSpLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_sp_layout, "field 'mForgetSpLayout' and method 'onViewClick'");
    target.mForgetSpLayout = finder.castView(view, R.id.forget_sp_layout, "field 'mForgetSpLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.google_status, "field 'mGoogleStatus'");
    target.mGoogleStatus = finder.castView(view, R.id.google_status, "field 'mGoogleStatus'");
    view = finder.findRequiredView(source, R.id.layout_wx_bind, "field 'wxBindLayout' and method 'onViewClick'");
    target.wxBindLayout = finder.castView(view, R.id.layout_wx_bind, "field 'wxBindLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_bind_status, "field 'wxBindStatus'");
    target.wxBindStatus = finder.castView(view, R.id.wx_bind_status, "field 'wxBindStatus'");
    view = finder.findRequiredView(source, R.id.fingerprint_switch, "field 'mFingerPrintSwitch'");
    target.mFingerPrintSwitch = finder.castView(view, R.id.fingerprint_switch, "field 'mFingerPrintSwitch'");
    view = finder.findRequiredView(source, R.id.finger_layout, "field 'mFingerLayout'");
    target.mFingerLayout = finder.castView(view, R.id.finger_layout, "field 'mFingerLayout'");
    // Rows from here on only take clicks and have no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.email_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.change_pwd_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_google_verify, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_device_lock, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mEmail = null;
    target.mPhoneNumber = null;
    target.mSetOrModifyTextView = null;
    target.mSetupSpLayout = null;
    target.mChangeSpLayout = null;
    target.mForgetSpLayout = null;
    target.mGoogleStatus = null;
    target.wxBindLayout = null;
    target.wxBindStatus = null;
    target.mFingerPrintSwitch = null;
    target.mFingerLayout = null;
  }
}
