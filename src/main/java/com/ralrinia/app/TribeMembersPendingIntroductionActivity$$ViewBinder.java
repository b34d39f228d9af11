/*
 * Binds the views that TribeMembersPendingIntroductionActivity declares with @Bind and sends
 * clicks on three of them to its onViewClicked. bind looks up each id in source through finder,
 * casts it into the matching target field and, where the description names the method, attaches a
 * debouncing click listener. unbind nulls the same five fields, so the activity stops holding
 * views after teardown.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribeMembersPendingIntroductionActivity$$ViewBinder<T extends com.ralrinia.app.TribeMembersPendingIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout lacks the id; the string
    // only names the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onViewClicked'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    // Avatar, pass and ignore all use this same listener shape, and each forwards the clicked view
    // so onViewClicked can tell them apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.name_and_vip, "field 'mNameWithVip'");
    target.mNameWithVip = finder.castView(view, R.id.name_and_vip, "field 'mNameWithVip'");
    view = finder.findRequiredView(source, R.id.introduction, "field 'mIntroduction'");
    target.mIntroduction = finder.castView(view, R.id.introduction, "field 'mIntroduction'");
    view = finder.findRequiredView(source, R.id.pass, "field 'mPass' and method 'onViewClicked'");
    target.mPass = finder.castView(view, R.id.pass, "field 'mPass'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ignore, "field 'mIgnore' and method 'onViewClicked'");
    target.mIgnore = finder.castView(view, R.id.ignore, "field 'mIgnore'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mNameWithVip = null;
    target.mIntroduction = null;
    target.mPass = null;
    target.mIgnore = null;
  }
}
