/*
 * Wires EarlyWarningActivity's annotated view fields and its click handler to the inflated layout,
 * in the ButterKnife binder style. bind looks up each required view in source through the Finder,
 * casts it and stores it in the matching target field. It also gives four clickable views a
 * DebouncingOnClickListener that routes to target.onClickView. unbind clears the seven fields
 * again, so they are only usable between the two calls.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EarlyWarningActivity$$ViewBinder<T extends EarlyWarningActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error if an id is absent from the layout; the quoted text names
   * the field or method for that message. Fields are filled before any listener is attached.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_sound_length, "field 'mSoundLength'");
    target.mSoundLength = finder.castView(view, R.id.notification_sound_length, "field 'mSoundLength'");
    view = finder.findRequiredView(source, R.id.notification_sound, "field 'mSound'");
    target.mSound = finder.castView(view, R.id.notification_sound, "field 'mSound'");
    view = finder.findRequiredView(source, R.id.push_switch, "field 'mPushSwitch'");
    target.mPushSwitch = finder.castView(view, R.id.push_switch, "field 'mPushSwitch'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.status_tip, "field 'mStatusTip'");
    target.mStatusTip = finder.castView(view, R.id.status_tip, "field 'mStatusTip'");
    view = finder.findRequiredView(source, R.id.open_tip, "field 'mOpenTip'");
    target.mOpenTip = finder.castView(view, R.id.open_tip, "field 'mOpenTip'");
    // All four ids share the single onClickView handler, which tells them apart by view id. The
    // debouncing wrapper drops a click that arrives while another click is still being handled.
    view = finder.findRequiredView(source, R.id.notification, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.quotes_notification_time, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.quotes_notification, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.staring_alert_layout, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  /**
   * Only the seven fields are reset to null. The click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mSoundLength = null;
    target.mSound = null;
    target.mPushSwitch = null;
    target.mContent = null;
    target.mStatus = null;
    target.mStatusTip = null;
    target.mOpenTip = null;
  }
}
