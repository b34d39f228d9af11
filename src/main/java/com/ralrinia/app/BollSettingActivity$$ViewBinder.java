/*
 * Binds the BOLL settings screen's views into the activity's fields and wires its reset control,
 * then clears those fields on unbind. bind looks up each id in source through the finder, casts
 * the view to the field's declared type and stores it. The recover view gets a debouncing click
 * listener that calls target.recover(), and unbind nulls the nine view fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BollSettingActivity$$ViewBinder<T extends BollSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'");
    target.midPlus = finder.castView(view, R.id.mid_plus, "field 'midPlus'");
    view = finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'");
    target.midParameter = finder.castView(view, R.id.mid_parameter, "field 'midParameter'");
    view = finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'");
    target.midMinus = finder.castView(view, R.id.mid_minus, "field 'midMinus'");
    view = finder.findRequiredView(source, R.id.parameter_plus, "field 'parameterPlus'");
    target.parameterPlus = finder.castView(view, R.id.parameter_plus, "field 'parameterPlus'");
    view = finder.findRequiredView(source, R.id.parameter, "field 'parameter'");
    target.parameter = finder.castView(view, R.id.parameter, "field 'parameter'");
    view = finder.findRequiredView(source, R.id.parameterminus, "field 'parameterminus'");
    target.parameterminus = finder.castView(view, R.id.parameterminus, "field 'parameterminus'");
    view = finder.findRequiredView(source, R.id.mid, "field 'mid'");
    target.mid = finder.castView(view, R.id.mid, "field 'mid'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.low, "field 'low'");
    target.low = finder.castView(view, R.id.low, "field 'low'");
    view = finder.findRequiredView(source, R.id.recover, "method 'recover'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap does not run recover twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recover();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the recover view.
   */
  @Override public void unbind(T target) {
    target.midPlus = null;
    target.midParameter = null;
    target.midMinus = null;
    target.parameterPlus = null;
    target.parameter = null;
    target.parameterminus = null;
    target.mid = null;
    target.up = null;
    target.low = null;
  }
}
