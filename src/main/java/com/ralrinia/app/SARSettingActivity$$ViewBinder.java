/*
 * Connects the views of a SARSettingActivity layout to that activity's fields. bind finds each
 * view by id, casts it to the field's declared type, stores it on the target, and routes clicks on
 * the recover view to the activity's recover method. unbind clears the same eight fields, so it
 * belongs after bind, once the views are no longer needed.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.CircleCheckBox;
import com.joanzapata.iconify.widget.IconTextView;

public class SARSettingActivity$$ViewBinder<T extends SARSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted text names the
    // field in that error. A layout missing any of these ids therefore fails inside bind instead
    // of leaving a null field.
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
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap runs recover once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.recover();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listener set in bind stays on the recover
   * view.
   */
  @Override public void unbind(T target) {
    target.midPlus = null;
    target.midParameter = null;
    target.midMinus = null;
    target.parameterPlus = null;
    target.parameter = null;
    target.parameterminus = null;
    target.mid = null;
    target.recover = null;
  }
}
