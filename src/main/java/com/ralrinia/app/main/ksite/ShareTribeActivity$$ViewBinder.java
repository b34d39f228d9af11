/*
 * Wires the five share rows of the tribe share screen to the activity's single onClick handler.
 * Each row is looked up by id with findRequiredView, so binding fails at once if the layout lacks
 * one, and each gets a DebouncingOnClickListener, so a burst of taps reaches target.onClick only
 * once.
 */
package com.ralrinia.app.main.ksite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class ShareTribeActivity$$ViewBinder<T extends ShareTribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error message when the view is missing; this row
    // has no field, only the click method.
    view = finder.findRequiredView(source, R.id.layout_share_to_wechat_friend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_to_wechat_moment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_to_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_to_create_share_link, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_tribe_qr_code, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nothing to clear: bind stores no view fields on the target and only attaches listeners to the
   * views.
   */
  @Override
  public void unbind(T target) {
  }
}
