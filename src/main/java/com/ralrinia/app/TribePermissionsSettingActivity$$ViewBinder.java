/*
 * Connects the permissions screen's nine view fields to views in the inflated layout and later
 * releases them. bind looks up each view by its id in source and casts it to the field's declared
 * type. unbind nulls the same nine fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribePermissionsSettingActivity$$ViewBinder<T extends TribePermissionsSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds the required view by id and
    // then casts it, and the quoted field name describes the view in ButterKnife's error if it is
    // absent.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.join_check, "field 'mJoinCheck'");
    target.mJoinCheck = finder.castView(view, R.id.join_check, "field 'mJoinCheck'");
    view = finder.findRequiredView(source, R.id.can_search, "field 'mCanSearch'");
    target.mCanSearch = finder.castView(view, R.id.can_search, "field 'mCanSearch'");
    view = finder.findRequiredView(source, R.id.can_share, "field 'mCanShare'");
    target.mCanShare = finder.castView(view, R.id.can_share, "field 'mCanShare'");
    view = finder.findRequiredView(source, R.id.open_members, "field 'mOpenMembers'");
    target.mOpenMembers = finder.castView(view, R.id.open_members, "field 'mOpenMembers'");
    view = finder.findRequiredView(source, R.id.can_chart, "field 'mCanChart'");
    target.mCanChart = finder.castView(view, R.id.can_chart, "field 'mCanChart'");
    view = finder.findRequiredView(source, R.id.can_publish, "field 'mCanPublish'");
    target.mCanPublish = finder.castView(view, R.id.can_publish, "field 'mCanPublish'");
    view = finder.findRequiredView(source, R.id.layout_join_type, "field 'mLayoutJoinType'");
    target.mLayoutJoinType = finder.castView(view, R.id.layout_join_type, "field 'mLayoutJoinType'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mToolbar = null;
    target.mJoinCheck = null;
    target.mCanSearch = null;
    target.mCanShare = null;
    target.mOpenMembers = null;
    target.mCanChart = null;
    target.mCanPublish = null;
    target.mLayoutJoinType = null;
  }
}
