/*
 * Connects the DC settings layout to its activity. bind finds each required view by id in the
 * source and casts it into the field of the same name on the target. It also makes clicks on the
 * recover view call the target's recover method, and unbind clears the same fields again. The
 * activity's ButterKnife.bind call runs bind, so none of these fields can be used before that
 * call.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DCSettingActivity$$ViewBinder<T extends com.ralrinia.app.DCSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is missing from the
    // layout, so every id bound here must exist in activity_dcsetting.
    view = finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'");
    target.midPlus = finder.castView(view, R.id.mid_plus, "field 'midPlus'");
    view = finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'");
    target.midParameter = finder.castView(view, R.id.mid_parameter, "field 'midParameter'");
    view = finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'");
    target.midMinus = finder.castView(view, R.id.mid_minus, "field 'midMinus'");
    view = finder.findRequiredView(source, R.id.mid, "field 'mid'");
    target.mid = finder.castView(view, R.id.mid, "field 'mid'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = finder.castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.low, "field 'low'");
    target.low = finder.castView(view, R.id.low, "field 'low'");
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    // The debouncing listener drops repeat clicks that come in quick succession, so a double tap
    // runs recover once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.recover();
        }
      });
  }

  /**
   * Nulls each bound field so the activity holds no views after unbinding; the click listener set
   * in bind stays on the recover view.
   */
  @Override public void unbind(T target) {
    target.midPlus = null;
    target.midParameter = null;
    target.midMinus = null;
    target.mid = null;
    target.indexName = null;
    target.up = null;
    target.low = null;
    target.recover = null;
  }
}
