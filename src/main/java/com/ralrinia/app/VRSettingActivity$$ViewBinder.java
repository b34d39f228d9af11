/*
 * Binds the views of VRSettingActivity's layout to its fields and wires its reset button,
 * following ButterKnife's ViewBinder contract. bind looks up each of the twelve fields' views by
 * id with findRequiredView, then casts each one to the field's declared type with castView. A
 * missing id or a wrong widget type therefore fails at bind time rather than later in the
 * activity. unbind clears the same twelve fields so the activity no longer holds the views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VRSettingActivity$$ViewBinder<T extends VRSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the field, and for recover also the method, in the
   * error ButterKnife raises when the view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'");
    target.midPlus = finder.castView(view, R.id.mid_plus, "field 'midPlus'");
    view = finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'");
    target.midParameter = finder.castView(view, R.id.mid_parameter, "field 'midParameter'");
    view = finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'");
    target.midMinus = finder.castView(view, R.id.mid_minus, "field 'midMinus'");
    view = finder.findRequiredView(source, R.id.mid_plus_MATRIX, "field 'midPlusMATRIX'");
    target.midPlusMATRIX = finder.castView(view, R.id.mid_plus_MATRIX, "field 'midPlusMATRIX'");
    view = finder.findRequiredView(source, R.id.mid_parameter_MATRIX, "field 'midParameterMATRIX'");
    target.midParameterMATRIX = finder.castView(view, R.id.mid_parameter_MATRIX, "field 'midParameterMATRIX'");
    view = finder.findRequiredView(source, R.id.mid_minus_MATRIX, "field 'midMinusMATRIX'");
    target.midMinusMATRIX = finder.castView(view, R.id.mid_minus_MATRIX, "field 'midMinusMATRIX'");
    view = finder.findRequiredView(source, R.id.mid, "field 'mid'");
    target.mid = finder.castView(view, R.id.mid, "field 'mid'");
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.castView(view, R.id.circle, "field 'circle'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = finder.castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.circle_up, "field 'circleUp'");
    target.circleUp = finder.castView(view, R.id.circle_up, "field 'circleUp'");
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // runs recover once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recover();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays attached to
   * the recover view.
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
