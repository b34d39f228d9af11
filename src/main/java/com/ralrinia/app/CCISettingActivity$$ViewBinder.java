/*
 * Wires the CCI settings screen's views into a CCISettingActivity. bind finds each required view
 * by resource id, casts it into the matching target field, and gives the recover view a click
 * listener that calls target.recover(). unbind nulls the same six fields so the activity stops
 * holding the views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CCISettingActivity$$ViewBinder<T extends CCISettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the inflated layout, and the quoted text
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'");
    target.midParameter = finder.castView(view, R.id.mid_parameter, "field 'midParameter'");
    view = finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'");
    target.midMinus = finder.castView(view, R.id.mid_minus, "field 'midMinus'");
    view = finder.findRequiredView(source, R.id.mid, "field 'mid'");
    target.mid = finder.castView(view, R.id.mid, "field 'mid'");
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.castView(view, R.id.circle, "field 'circle'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = finder.castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    // The same recover view is both stored as a field and used as the click target, so a tap on it
    // runs the activity's recover() method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.recover();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the views go with their layout even if the activity object
    // lives on.
    target.midParameter = null;
    target.midMinus = null;
    target.mid = null;
    target.circle = null;
    target.indexName = null;
    target.recover = null;
  }
}
