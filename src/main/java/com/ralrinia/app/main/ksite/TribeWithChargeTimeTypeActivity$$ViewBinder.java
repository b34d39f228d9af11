/*
 * Binds TribeWithChargeTimeTypeActivity's two option rows, their checkboxes, the term tip and the
 * operate button. Clicks on the two rows and on operate all go to the activity's onViewClicked.
 */
package com.ralrinia.app.main.ksite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class TribeWithChargeTimeTypeActivity$$ViewBinder<T extends com.ralrinia.app.main.ksite.TribeWithChargeTimeTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each row view is stored in a field and also gets a click listener. This lets the activity
    // both enable or disable the row and react when it is tapped.
    view = finder.findRequiredView(source, R.id.layout_duration, "field 'mLayoutDuration' and method 'onViewClicked'");
    target.mLayoutDuration = finder.castView(view, R.id.layout_duration, "field 'mLayoutDuration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_term, "field 'mLayoutTerm' and method 'onViewClicked'");
    target.mLayoutTerm = finder.castView(view, R.id.layout_term, "field 'mLayoutTerm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkboxes and the term tip are fields only, so tapping a checkbox does not reach
    // onViewClicked.
    target.mCheckTypeDuration = finder.castView(finder.findRequiredView(source, R.id.check_type_duration, "field 'mCheckTypeDuration'"), R.id.check_type_duration, "field 'mCheckTypeDuration'");
    target.mTipTerm = finder.castView(finder.findRequiredView(source, R.id.tip_term, "field 'mTipTerm'"), R.id.tip_term, "field 'mTipTerm'");
    target.mCheckTypeTerm = finder.castView(finder.findRequiredView(source, R.id.check_type_term, "field 'mCheckTypeTerm'"), R.id.check_type_term, "field 'mCheckTypeTerm'");
    // operate is looked up just to attach its listener. No field keeps it, so unbind does not
    // mention it.
    view = finder.findRequiredView(source, R.id.operate, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The five view fields filled in bind are reset to null here.
    target.mLayoutDuration = null;
    target.mLayoutTerm = null;
    target.mCheckTypeDuration = null;
    target.mTipTerm = null;
    target.mCheckTypeTerm = null;
  }
}
