/*
 * Connects ATRSettingActivity's annotated fields to the views in its layout, and releases them
 * again. bind looks up each view id in the source, casts it to the field's type and stores it on
 * the target. It also routes clicks on the recover view to target.recover(). unbind clears the
 * same eight fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ATRSettingActivity$$ViewBinder<T extends ATRSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the layout lacks one of these ids, binding fails with the quoted
   * field name in the message instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'");
    target.midPlus = finder.castView(view, R.id.mid_plus, "field 'midPlus'");
    view = finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'");
    target.midParameter = finder.castView(view, R.id.mid_parameter, "field 'midParameter'");
    view = finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'");
    target.midMinus = finder.castView(view, R.id.mid_minus, "field 'midMinus'");
    view = finder.findRequiredView(source, R.id.mid, "field 'mid'");
    target.mid = finder.castView(view, R.id.mid, "field 'mid'");
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.castView(view, R.id.circle, "field 'circle'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = finder.castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap runs
    // recover() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.recover();
      }
    });
    view = finder.findRequiredView(source, R.id.mtr, "field 'mtr'");
    target.mtr = finder.castView(view, R.id.mtr, "field 'mtr'");
  }

  /**
   * Nulls every field set in bind, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.midPlus = null;
    target.midParameter = null;
    target.midMinus = null;
    target.mid = null;
    target.circle = null;
    target.indexName = null;
    target.recover = null;
    target.mtr = null;
  }
}
