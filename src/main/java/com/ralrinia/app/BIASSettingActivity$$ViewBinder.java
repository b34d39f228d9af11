/*
 * Attaches the BIAS settings screen's widgets to its fields: three rows, each with a
 * CircleCheckBox, a Circle, a name label, plus and minus icons and a number field, plus a recover
 * text view. Each view is looked up by id and cast to its field type. recover also gets a click
 * handler that calls the activity's recover method. unbind sets every field back to null.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.joanzapata.iconify.widget.IconTextView;

public class BIASSettingActivity$$ViewBinder<T extends com.ralrinia.app.BIASSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind if the id is missing from the layout and names the field in
    // its message, so none of these views is optional. Rows are bound in the order rsi1, rsi2,
    // then the row without a suffix; the activity maps these to params 0, 1 and 2.
    view = finder.findRequiredView(source, R.id.select_rsi1, "field 'selectRsi1'");
    // castView converts the found view to the field's declared type, here CircleCheckBox, and uses
    // the description string to name the field if the type does not match.
    target.selectRsi1 = finder.castView(view, R.id.select_rsi1, "field 'selectRsi1'");
    view = finder.findRequiredView(source, R.id.circle_rsi1, "field 'circleRsi1'");
    target.circleRsi1 = finder.castView(view, R.id.circle_rsi1, "field 'circleRsi1'");
    view = finder.findRequiredView(source, R.id.index_name_rsi1, "field 'indexNameRsi1'");
    target.indexNameRsi1 = finder.castView(view, R.id.index_name_rsi1, "field 'indexNameRsi1'");
    // Plus and minus are bound only as IconTextViews; their click listeners come from the
    // activity's setupPlusButton and setupMinusButton, not from this binder.
    view = finder.findRequiredView(source, R.id.plus_rsi1, "field 'plusRsi1'");
    target.plusRsi1 = finder.castView(view, R.id.plus_rsi1, "field 'plusRsi1'");
    view = finder.findRequiredView(source, R.id.parameter_rsi1, "field 'parameterRsi1'");
    target.parameterRsi1 = finder.castView(view, R.id.parameter_rsi1, "field 'parameterRsi1'");
    view = finder.findRequiredView(source, R.id.minus_rsi1, "field 'minusRsi1'");
    target.minusRsi1 = finder.castView(view, R.id.minus_rsi1, "field 'minusRsi1'");
    view = finder.findRequiredView(source, R.id.select_rsi2, "field 'selectRsi2'");
    target.selectRsi2 = finder.castView(view, R.id.select_rsi2, "field 'selectRsi2'");
    view = finder.findRequiredView(source, R.id.circle_rsi2, "field 'circleRsi2'");
    target.circleRsi2 = finder.castView(view, R.id.circle_rsi2, "field 'circleRsi2'");
    view = finder.findRequiredView(source, R.id.index_name_rsi2, "field 'indexNameRsi2'");
    target.indexNameRsi2 = finder.castView(view, R.id.index_name_rsi2, "field 'indexNameRsi2'");
    view = finder.findRequiredView(source, R.id.plus_rsi2, "field 'plusRsi2'");
    target.plusRsi2 = finder.castView(view, R.id.plus_rsi2, "field 'plusRsi2'");
    view = finder.findRequiredView(source, R.id.parameter_rsi2, "field 'parameterRsi2'");
    target.parameterRsi2 = finder.castView(view, R.id.parameter_rsi2, "field 'parameterRsi2'");
    view = finder.findRequiredView(source, R.id.minus_rsi2, "field 'minusRsi2'");
    target.minusRsi2 = finder.castView(view, R.id.minus_rsi2, "field 'minusRsi2'");
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = finder.castView(view, R.id.select, "field 'select'");
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.castView(view, R.id.circle, "field 'circle'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = finder.castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.plus, "field 'plus'");
    target.plus = finder.castView(view, R.id.plus, "field 'plus'");
    view = finder.findRequiredView(source, R.id.parameter, "field 'parameter'");
    target.parameter = finder.castView(view, R.id.parameter, "field 'parameter'");
    view = finder.findRequiredView(source, R.id.minus, "field 'minus'");
    target.minus = finder.castView(view, R.id.minus, "field 'minus'");
    // recover is the only view here that gets a listener; its debounced click resets the settings
    // to their defaults through the activity.
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.recover();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's references to the layout's views; the recover
    // listener stays attached.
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
    target.recover = null;
  }
}
