/*
 * Connects the views of an ENESettingActivity layout to its fields and hooks up its reset button.
 * bind looks up each view by id through the Finder, casts it to the field's declared type and
 * assigns it, then gives the recover view a click listener that calls the activity's recover
 * method. unbind clears the same thirteen field references.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets this binder fill the activity or any subclass of it, because it only
 * touches fields and methods declared on ENESettingActivity.
 */
public class ENESettingActivity$$ViewBinder<T extends ENESettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method the id is bound to, so a missing view can be
   * reported against it. ButterKnife's findRequiredView fails the bind for an absent view rather
   * than returning null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.M2_plus, "field 'M2Plus'");
    target.M2Plus = finder.castView(view, R.id.M2_plus, "field 'M2Plus'");
    view = finder.findRequiredView(source, R.id.parameter_M2, "field 'parameterM2'");
    target.parameterM2 = finder.castView(view, R.id.parameter_M2, "field 'parameterM2'");
    view = finder.findRequiredView(source, R.id.M2_minus, "field 'M2Minus'");
    target.M2Minus = finder.castView(view, R.id.M2_minus, "field 'M2Minus'");
    view = finder.findRequiredView(source, R.id.mid, "field 'mid'");
    target.mid = finder.castView(view, R.id.mid, "field 'mid'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = finder.castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.low, "field 'low'");
    target.low = finder.castView(view, R.id.low, "field 'low'");
    // The recover view is looked up only to receive a listener and is not kept in a field.
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap resets once.
    view = finder.findRequiredView(source, R.id.recover, "method 'recover'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recover();
      }
    });
  }

  /**
   * Nulls exactly the thirteen view fields assigned in bind. The listener on the recover view is
   * not touched here.
   */
  @Override public void unbind(T target) {
    target.midPlus = null;
    target.midParameter = null;
    target.midMinus = null;
    target.parameterPlus = null;
    target.parameter = null;
    target.parameterminus = null;
    target.M2Plus = null;
    target.parameterM2 = null;
    target.M2Minus = null;
    target.mid = null;
    target.indexName = null;
    target.up = null;
    target.low = null;
  }
}
