/*
 * Connects the views of the setting screen to the activity's fields and releases them again. bind
 * looks up each view by id in the source, casts it to the field's declared type and stores it on
 * the target. The recover view also gets a click listener that calls the activity's recover
 * method. unbind sets all twelve bound fields back to null so the target no longer holds the views
 * once the screen is gone.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PSYSettingActivity$$ViewBinder<T extends com.ralrinia.app.PSYSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent, so every id
    // listed here must exist in the layout the source holds.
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
    // The debouncing listener ignores a click that follows too closely on a handled one, so one
    // double tap does not reset and save the defaults twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recover();
      }
    });
  }

  /**
   * Each field assigned in bind is cleared here, so a field added to bind needs a matching line
   * below.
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
