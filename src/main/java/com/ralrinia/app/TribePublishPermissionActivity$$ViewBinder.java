/*
 * Connects the publish-permission screen's nine fields to views in its layout and releases them
 * again: six radio buttons, the two radio groups that hold them, and one switch. bind finds each
 * required view by id and casts it to the field's type, and unbind nulls the same nine fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribePublishPermissionActivity$$ViewBinder<T extends TribePublishPermissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local holds each view between its lookup and its cast. The quoted text names the
    // field in ButterKnife's error when a view is missing.
    View view;
    view = finder.findRequiredView(source, R.id.all_feed, "field 'mAllFeed'");
    target.mAllFeed = finder.castView(view, R.id.all_feed, "field 'mAllFeed'");
    view = finder.findRequiredView(source, R.id.creator_feed, "field 'mCreatorFeed'");
    target.mCreatorFeed = finder.castView(view, R.id.creator_feed, "field 'mCreatorFeed'");
    view = finder.findRequiredView(source, R.id.manager_feed, "field 'mManagerFeed'");
    target.mManagerFeed = finder.castView(view, R.id.manager_feed, "field 'mManagerFeed'");
    view = finder.findRequiredView(source, R.id.radio_group_feed, "field 'mRadioGroupFeed'");
    target.mRadioGroupFeed = finder.castView(view, R.id.radio_group_feed, "field 'mRadioGroupFeed'");
    view = finder.findRequiredView(source, R.id.all_blog, "field 'mAllBlog'");
    target.mAllBlog = finder.castView(view, R.id.all_blog, "field 'mAllBlog'");
    view = finder.findRequiredView(source, R.id.creator_blog, "field 'mCreatorBlog'");
    target.mCreatorBlog = finder.castView(view, R.id.creator_blog, "field 'mCreatorBlog'");
    view = finder.findRequiredView(source, R.id.manager_blog, "field 'mManagerBlog'");
    target.mManagerBlog = finder.castView(view, R.id.manager_blog, "field 'mManagerBlog'");
    view = finder.findRequiredView(source, R.id.radio_group_blog, "field 'mRadioGroupBlog'");
    target.mRadioGroupBlog = finder.castView(view, R.id.radio_group_blog, "field 'mRadioGroupBlog'");
    // The switch is bound like the radio views, and the cast checks it against the field's
    // SwitchButton type.
    view = finder.findRequiredView(source, R.id.publish_after_day, "field 'publishAfterDay'");
    target.publishAfterDay = finder.castView(view, R.id.publish_after_day, "field 'publishAfterDay'");
  }

  @Override
  public void unbind(T target) {
    target.mAllFeed = null;
    target.mCreatorFeed = null;
    target.mManagerFeed = null;
    target.mRadioGroupFeed = null;
    target.mAllBlog = null;
    target.mCreatorBlog = null;
    target.mManagerBlog = null;
    target.mRadioGroupBlog = null;
    target.publishAfterDay = null;
  }
}
