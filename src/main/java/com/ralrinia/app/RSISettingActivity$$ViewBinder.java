/*
 * Copies each view that RSISettingActivity needs out of the inflated layout into the activity's
 * fields, and attaches a click handler to the recover view. bind looks up every view by id, casts
 * it to the field's declared type and stores it. unbind sets the same fields back to null. bind
 * has to run before the activity reads any of these fields, and a missing id stops binding with an
 * error that quotes the description string.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RSISettingActivity$$ViewBinder<T extends RSISettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so that the anonymous click listener below can call back into the same
   * activity instance; source is what the finder searches for each id.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each binding looks up the view and casts it using the same id and description, so any error
    // names the field that failed.
    target.selectRsi1 = finder.castView(finder.findRequiredView(source, R.id.select_rsi1, "field 'selectRsi1'"), R.id.select_rsi1, "field 'selectRsi1'");
    target.circleRsi1 = finder.castView(finder.findRequiredView(source, R.id.circle_rsi1, "field 'circleRsi1'"), R.id.circle_rsi1, "field 'circleRsi1'");
    target.indexNameRsi1 = finder.castView(finder.findRequiredView(source, R.id.index_name_rsi1, "field 'indexNameRsi1'"), R.id.index_name_rsi1, "field 'indexNameRsi1'");
    target.plusRsi1 = finder.castView(finder.findRequiredView(source, R.id.plus_rsi1, "field 'plusRsi1'"), R.id.plus_rsi1, "field 'plusRsi1'");
    target.parameterRsi1 = finder.castView(finder.findRequiredView(source, R.id.parameter_rsi1, "field 'parameterRsi1'"), R.id.parameter_rsi1, "field 'parameterRsi1'");
    target.minusRsi1 = finder.castView(finder.findRequiredView(source, R.id.minus_rsi1, "field 'minusRsi1'"), R.id.minus_rsi1, "field 'minusRsi1'");
    target.selectRsi2 = finder.castView(finder.findRequiredView(source, R.id.select_rsi2, "field 'selectRsi2'"), R.id.select_rsi2, "field 'selectRsi2'");
    target.circleRsi2 = finder.castView(finder.findRequiredView(source, R.id.circle_rsi2, "field 'circleRsi2'"), R.id.circle_rsi2, "field 'circleRsi2'");
    target.indexNameRsi2 = finder.castView(finder.findRequiredView(source, R.id.index_name_rsi2, "field 'indexNameRsi2'"), R.id.index_name_rsi2, "field 'indexNameRsi2'");
    target.plusRsi2 = finder.castView(finder.findRequiredView(source, R.id.plus_rsi2, "field 'plusRsi2'"), R.id.plus_rsi2, "field 'plusRsi2'");
    target.parameterRsi2 = finder.castView(finder.findRequiredView(source, R.id.parameter_rsi2, "field 'parameterRsi2'"), R.id.parameter_rsi2, "field 'parameterRsi2'");
    target.minusRsi2 = finder.castView(finder.findRequiredView(source, R.id.minus_rsi2, "field 'minusRsi2'"), R.id.minus_rsi2, "field 'minusRsi2'");
    // The unsuffixed select, circle, indexName, plus, parameter and minus views belong to the
    // third RSI row, which the activity maps to item index 2.
    target.select = finder.castView(finder.findRequiredView(source, R.id.select, "field 'select'"), R.id.select, "field 'select'");
    target.circle = finder.castView(finder.findRequiredView(source, R.id.circle, "field 'circle'"), R.id.circle, "field 'circle'");
    target.indexName = finder.castView(finder.findRequiredView(source, R.id.index_name, "field 'indexName'"), R.id.index_name, "field 'indexName'");
    target.plus = finder.castView(finder.findRequiredView(source, R.id.plus, "field 'plus'"), R.id.plus, "field 'plus'");
    target.parameter = finder.castView(finder.findRequiredView(source, R.id.parameter, "field 'parameter'"), R.id.parameter, "field 'parameter'");
    target.minus = finder.castView(finder.findRequiredView(source, R.id.minus, "field 'minus'"), R.id.minus, "field 'minus'");
    // The recover view is kept in a local because it feeds both the field and the click listener,
    // and its description names both.
    View view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    // The debouncing listener collapses rapid repeated taps, so one burst of clicks does not run
    // recover() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recover();
      }
    });
  }

  @Override public void unbind(T target) {
    target.selectRsi1 = null;
    target.circleRsi1 = null;
    target.indexNameRsi1 = null;
    target.plusRsi1 = null;
    target.parameterRsi1 = null;
    target.minusRsi1 = null;
    target.selectRsi2 = null;
    target.circleRsi2 = null;
    target.indexNameRsi2 = null;
    target.plusRsi2 = null;
    target.parameterRsi2 = null;
    target.minusRsi2 = null;
    target.select = null;
    target.circle = null;
    target.indexName = null;
    target.plus = null;
    target.parameter = null;
    target.minus = null;
    // Only the fields are cleared here; the click listener set in bind stays attached to the
    // recover view.
    target.recover = null;
  }
}
