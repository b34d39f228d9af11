/*
 * Connects the DMI settings layout to its activity. bind finds each required view by id in the
 * source and casts it into the field of the same name on the target. It covers two parameter
 * editors with their plus and minus buttons, four line checkboxes with their Circle views, and the
 * index name. It also binds the recover view, whose clicks call the target's recover method.
 * unbind clears every one of these fields, and since the activity's ButterKnife.bind call is what
 * runs bind, no field may be used before it.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DMISettingActivity$$ViewBinder<T extends com.ralrinia.app.DMISettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws with the quoted field description when the id is missing from
    // activity_dmisetting, so every id here must be present.
    view = finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'");
    target.midPlus = finder.castView(view, R.id.mid_plus, "field 'midPlus'");
    view = finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'");
    target.midParameter = finder.castView(view, R.id.mid_parameter, "field 'midParameter'");
    view = finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'");
    target.midMinus = finder.castView(view, R.id.mid_minus, "field 'midMinus'");
    // These _MATRIX ids form the second parameter editor, which the activity ties to params index
    // 1.
    view = finder.findRequiredView(source, R.id.mid_plus_MATRIX, "field 'midPlusMATRIX'");
    target.midPlusMATRIX = finder.castView(view, R.id.mid_plus_MATRIX, "field 'midPlusMATRIX'");
    view = finder.findRequiredView(source, R.id.mid_parameter_MATRIX, "field 'midParameterMATRIX'");
    target.midParameterMATRIX = finder.castView(view, R.id.mid_parameter_MATRIX, "field 'midParameterMATRIX'");
    view = finder.findRequiredView(source, R.id.mid_minus_MATRIX, "field 'midMinusMATRIX'");
    target.midMinusMATRIX = finder.castView(view, R.id.mid_minus_MATRIX, "field 'midMinusMATRIX'");
    view = finder.findRequiredView(source, R.id.mid, "field 'mid'");
    target.mid = finder.castView(view, R.id.mid, "field 'mid'");
    // Each Circle view is bound right after its checkbox's id, in the order mid, up, adx and adxr.
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.castView(view, R.id.circle, "field 'circle'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = finder.castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.circle_up, "field 'circleUp'");
    target.circleUp = finder.castView(view, R.id.circle_up, "field 'circleUp'");
    view = finder.findRequiredView(source, R.id.adx, "field 'adx'");
    target.adx = finder.castView(view, R.id.adx, "field 'adx'");
    view = finder.findRequiredView(source, R.id.circle_adx, "field 'circleAdx'");
    target.circleAdx = finder.castView(view, R.id.circle_adx, "field 'circleAdx'");
    view = finder.findRequiredView(source, R.id.adxr, "field 'adxr'");
    target.adxr = finder.castView(view, R.id.adxr, "field 'adxr'");
    view = finder.findRequiredView(source, R.id.circle_adxr, "field 'circleAdxr'");
    target.circleAdxr = finder.castView(view, R.id.circle_adxr, "field 'circleAdxr'");
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    // Debounced, so repeat taps in quick succession run recover once; the same view also stays
    // reachable as target.recover.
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
   * Nulls every bound field so the activity holds no views after unbinding; the click listener set
   * in bind stays on the recover view.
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
    target.adx = null;
    target.circleAdx = null;
    target.adxr = null;
    target.circleAdxr = null;
    target.recover = null;
  }
}
