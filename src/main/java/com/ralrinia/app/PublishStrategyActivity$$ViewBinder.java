/*
 * Binder that fills five view fields of a PublishStrategyActivity by layout id and clears them
 * again. bind finds each view as a required view and casts it to the field's type; unbind nulls
 * the same fields. The ids match the @Bind annotations in the activity.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class PublishStrategyActivity$$ViewBinder<T extends com.ralrinia.app.PublishStrategyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field description; castView converts
   * the view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_edit, "field 'mContentEdit'");
    target.mContentEdit = finder.castView(view, R.id.content_edit, "field 'mContentEdit'");
    view = finder.findRequiredView(source, R.id.content_number, "field 'mContentNumber'");
    target.mContentNumber = finder.castView(view, R.id.content_number, "field 'mContentNumber'");
    view = finder.findRequiredView(source, R.id.strategy_name, "field 'mStrategyName'");
    target.mStrategyName = finder.castView(view, R.id.strategy_name, "field 'mStrategyName'");
    view = finder.findRequiredView(source, R.id.name_edit, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.name_edit, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.publish_btn, "field 'mPublishBtn'");
    target.mPublishBtn = finder.castView(view, R.id.publish_btn, "field 'mPublishBtn'");
  }

  /**
   * Nulls exactly the five references that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mContentEdit = null;
    target.mContentNumber = null;
    target.mStrategyName = null;
    target.mNameEdit = null;
    target.mPublishBtn = null;
  }
}
