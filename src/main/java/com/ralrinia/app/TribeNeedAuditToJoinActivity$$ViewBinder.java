/*
 * Binds five view fields and two click targets for TribeNeedAuditToJoinActivity. Unlike the
 * member-introduction binder, confirm and cancel are not stored in fields: they only get
 * debouncing listeners that forward to onViewClicked. That is why unbind has just five fields to
 * null.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribeNeedAuditToJoinActivity$$ViewBinder<T extends com.ralrinia.app.TribeNeedAuditToJoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids stops binding instead of
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_avatar, "field 'mToolbarAvatar'");
    target.mToolbarAvatar = finder.castView(view, R.id.toolbar_avatar, "field 'mToolbarAvatar'");
    view = finder.findRequiredView(source, R.id.tribe_info, "field 'mTribeInfo'");
    target.mTribeInfo = finder.castView(view, R.id.tribe_info, "field 'mTribeInfo'");
    view = finder.findRequiredView(source, R.id.join_info, "field 'mJoinInfo'");
    target.mJoinInfo = finder.castView(view, R.id.join_info, "field 'mJoinInfo'");
    view = finder.findRequiredView(source, R.id.tribe_apply_tip, "field 'mTribeApplyTip'");
    target.mTribeApplyTip = finder.castView(view, R.id.tribe_apply_tip, "field 'mTribeApplyTip'");
    // The description names only the method, because this view has no matching field.
    view = finder.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * The listeners on confirm and cancel are left in place; only the stored view references are
   * dropped.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mToolbarAvatar = null;
    target.mTribeInfo = null;
    target.mJoinInfo = null;
    target.mTribeApplyTip = null;
  }
}
