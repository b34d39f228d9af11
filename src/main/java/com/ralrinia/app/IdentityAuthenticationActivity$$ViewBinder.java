/*
 * Connects IdentityAuthenticationActivity to its inflated layout. bind looks up each view by id,
 * stores it in the matching field of the activity, and wires the four tappable views to the
 * activity's single onClick(View), which tells them apart by id. unbind clears the same twelve
 * fields, so the activity no longer holds the views. bind must run after the layout has been set,
 * as the activity does in onCreate after setContentView.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class IdentityAuthenticationActivity$$ViewBinder<T extends com.ralrinia.app.IdentityAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not the field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.level_one, "field 'mLevelOne'");
    target.mLevelOne = finder.castView(view, R.id.level_one, "field 'mLevelOne'");
    view = finder.findRequiredView(source, R.id.level_layout_one, "field 'mLevelLayoutOne' and method 'onClick'");
    target.mLevelLayoutOne = finder.castView(view, R.id.level_layout_one, "field 'mLevelLayoutOne'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so one touch cannot start two verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.level_two, "field 'mLevelTwo'");
    target.mLevelTwo = finder.castView(view, R.id.level_two, "field 'mLevelTwo'");
    view = finder.findRequiredView(source, R.id.level_layout_two, "field 'mLevelLayoutTwo' and method 'onClick'");
    target.mLevelLayoutTwo = finder.castView(view, R.id.level_layout_two, "field 'mLevelLayoutTwo'");
    // Same handler as the first layout row; onClick tells the rows apart by view id, so every
    // tappable view here shares one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.level_one_text, "field 'mLevelOneText'");
    target.mLevelOneText = finder.castView(view, R.id.level_one_text, "field 'mLevelOneText'");
    view = finder.findRequiredView(source, R.id.level_one_status, "field 'mLevelOneStatus'");
    target.mLevelOneStatus = finder.castView(view, R.id.level_one_status, "field 'mLevelOneStatus'");
    view = finder.findRequiredView(source, R.id.level_two_text, "field 'mLevelTwoText'");
    target.mLevelTwoText = finder.castView(view, R.id.level_two_text, "field 'mLevelTwoText'");
    view = finder.findRequiredView(source, R.id.level_two_status, "field 'mLevelTwoStatus'");
    target.mLevelTwoStatus = finder.castView(view, R.id.level_two_status, "field 'mLevelTwoStatus'");
    view = finder.findRequiredView(source, R.id.information_one, "field 'mInformationOne' and method 'onClick'");
    target.mInformationOne = finder.castView(view, R.id.information_one, "field 'mInformationOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.information_two, "field 'mInformationTwo' and method 'onClick'");
    target.mInformationTwo = finder.castView(view, R.id.information_two, "field 'mInformationTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_one, "field 'mIconOne'");
    target.mIconOne = finder.castView(view, R.id.icon_one, "field 'mIconOne'");
    view = finder.findRequiredView(source, R.id.icon_two, "field 'mIconTwo'");
    target.mIconTwo = finder.castView(view, R.id.icon_two, "field 'mIconTwo'");
  }

  /**
   * Nulls every field set in bind; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mLevelOne = null;
    target.mLevelLayoutOne = null;
    target.mLevelTwo = null;
    target.mLevelLayoutTwo = null;
    target.mLevelOneText = null;
    target.mLevelOneStatus = null;
    target.mLevelTwoText = null;
    target.mLevelTwoStatus = null;
    target.mInformationOne = null;
    target.mInformationTwo = null;
    target.mIconOne = null;
    target.mIconTwo = null;
  }
}
