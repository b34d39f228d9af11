/*
 * Wires WRSettingActivity's two parameter rows and its recover button once ButterKnife.bind runs.
 * Each row's check box, plus and minus icons and value field are looked up by id, cast and stored
 * on the target. Only recover gets a click listener here, which is debounced and calls
 * target.recover(). The activity attaches the plus, minus and check-box handlers itself in
 * onCreate. unbind nulls all nine fields, so the views must not be touched after it.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.CircleCheckBox;
import com.joanzapata.iconify.widget.IconTextView;

public class WRSettingActivity$$ViewBinder<T extends WRSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws with the quoted description if the id is missing, and castView
    // reports a mismatch with the field's type the same way.
    view = finder.findRequiredView(source, R.id.select_rsi1, "field 'selectRsi1'");
    target.selectRsi1 = finder.castView(view, R.id.select_rsi1, "field 'selectRsi1'");
    view = finder.findRequiredView(source, R.id.plus_rsi1, "field 'plusRsi1'");
    target.plusRsi1 = finder.castView(view, R.id.plus_rsi1, "field 'plusRsi1'");
    view = finder.findRequiredView(source, R.id.parameter_rsi1, "field 'parameterRsi1'");
    target.parameterRsi1 = finder.castView(view, R.id.parameter_rsi1, "field 'parameterRsi1'");
    view = finder.findRequiredView(source, R.id.minus_rsi1, "field 'minusRsi1'");
    target.minusRsi1 = finder.castView(view, R.id.minus_rsi1, "field 'minusRsi1'");
    view = finder.findRequiredView(source, R.id.select_rsi2, "field 'selectRsi2'");
    target.selectRsi2 = finder.castView(view, R.id.select_rsi2, "field 'selectRsi2'");
    view = finder.findRequiredView(source, R.id.plus_rsi2, "field 'plusRsi2'");
    target.plusRsi2 = finder.castView(view, R.id.plus_rsi2, "field 'plusRsi2'");
    view = finder.findRequiredView(source, R.id.parameter_rsi2, "field 'parameterRsi2'");
    target.parameterRsi2 = finder.castView(view, R.id.parameter_rsi2, "field 'parameterRsi2'");
    view = finder.findRequiredView(source, R.id.minus_rsi2, "field 'minusRsi2'");
    target.minusRsi2 = finder.castView(view, R.id.minus_rsi2, "field 'minusRsi2'");
    // The recover view is both stored and given the listener, which is why its description names a
    // field and a method.
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recover();
      }
    });
  }

  @Override public void unbind(T target) {
    target.selectRsi1 = null;
    target.plusRsi1 = null;
    target.parameterRsi1 = null;
    target.minusRsi1 = null;
    target.selectRsi2 = null;
    target.plusRsi2 = null;
    target.parameterRsi2 = null;
    target.minusRsi2 = null;
    target.recover = null;
  }
}
