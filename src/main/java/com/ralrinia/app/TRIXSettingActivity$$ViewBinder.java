/*
 * Binds the twelve view fields of the TRIX settings screen by id and connects only the recover
 * view to a click handler. Every lookup uses findRequiredView, so a missing id fails during
 * binding with the quoted field name. Each cast names its view type explicitly: IconTextView for
 * the plus and minus buttons, EditText for the two parameter fields, CircleCheckBox, Circle or
 * TextView for the rest. The plus, minus, text and checkbox listeners are attached by the activity
 * itself after binding.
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

public class TRIXSettingActivity$$ViewBinder<T extends TRIXSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The plus, field and minus views for the first parameter come first, then the three MATRIX
    // views for the second parameter.
    view = finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'");
    target.midPlus = finder.<IconTextView>castView(view, R.id.mid_plus, "field 'midPlus'");
    view = finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'");
    target.midParameter = finder.<EditText>castView(view, R.id.mid_parameter, "field 'midParameter'");
    view = finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'");
    target.midMinus = finder.<IconTextView>castView(view, R.id.mid_minus, "field 'midMinus'");
    view = finder.findRequiredView(source, R.id.mid_plus_MATRIX, "field 'midPlusMATRIX'");
    target.midPlusMATRIX = finder.<IconTextView>castView(view, R.id.mid_plus_MATRIX, "field 'midPlusMATRIX'");
    view = finder.findRequiredView(source, R.id.mid_parameter_MATRIX, "field 'midParameterMATRIX'");
    target.midParameterMATRIX = finder.<EditText>castView(view, R.id.mid_parameter_MATRIX, "field 'midParameterMATRIX'");
    view = finder.findRequiredView(source, R.id.mid_minus_MATRIX, "field 'midMinusMATRIX'");
    target.midMinusMATRIX = finder.<IconTextView>castView(view, R.id.mid_minus_MATRIX, "field 'midMinusMATRIX'");
    view = finder.findRequiredView(source, R.id.mid, "field 'mid'");
    target.mid = finder.<CircleCheckBox>castView(view, R.id.mid, "field 'mid'");
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.<Circle>castView(view, R.id.circle, "field 'circle'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = finder.<TextView>castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.<CircleCheckBox>castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.circle_up, "field 'circleUp'");
    target.circleUp = finder.<Circle>castView(view, R.id.circle_up, "field 'circleUp'");
    // recover is both a field and a click target; the debounced listener calls the activity's
    // recover(), which resets and saves the defaults.
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.<TextView>castView(view, R.id.recover, "field 'recover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recover();
      }
    });
  }

  /**
   * Nulls the same twelve fields that bind filled, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.midPlus = null;
    target.midParameter = null;
    target.midMinus = null;
    target.midPlusMATRIX = null;
    target.midParameterMATRIX = null;
    target.midMinusMATRIX = null;
    target.mid = null;
    target.circle = null;
    target.indexName = null;
    target.up = null;
    target.circleUp = null;
    target.recover = null;
  }
}
