package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class OBVSettingActivity$$ViewBinder<T extends OBVSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'");
    target.midPlus = finder.castView(view, R.id.mid_plus, "field 'midPlus'");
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
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.circle_up, "field 'circleUp'");
    target.circleUp = finder.castView(view, R.id.circle_up, "field 'circleUp'");
    view = finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
    target.recover = finder.castView(view, R.id.recover, "field 'recover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.recover();
      }
    });
  }

  @Override public void unbind(T target) {
    target.midPlus = null;
    target.midParameter = null;
    target.midMinus = null;
    target.mid = null;
    target.circle = null;
    target.indexName = null;
    target.up = null;
    target.circleUp = null;
    target.recover = null;
  }
}
