/*
 * Looks up the five views MyTribesActivity needs by layout id, casts each to its field's type and
 * stores it on the target activity. unbind nulls the same five fields. The quoted field text
 * describes the field if a required view is missing from the layout.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.TribeEmptyView;

public class MyTribesActivity$$ViewBinder<T extends MyTribesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup must find its id, so every one of these views must be in the inflated layout.
    view = finder.findRequiredView(source, R.id.tribe_list, "field 'mTribeList'");
    target.mTribeList = finder.castView(view, R.id.tribe_list, "field 'mTribeList'");
    view = finder.findRequiredView(source, R.id.tribe_list_empty, "field 'mTribeListEmpty'");
    target.mTribeListEmpty = finder.castView(view, R.id.tribe_list_empty, "field 'mTribeListEmpty'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.operate_one, "field 'mOperateOne'");
    target.mOperateOne = finder.castView(view, R.id.operate_one, "field 'mOperateOne'");
  }

  @Override
  public void unbind(T target) {
    target.mTribeList = null;
    target.mTribeListEmpty = null;
    target.mTitle = null;
    target.mToolbar = null;
    target.mOperateOne = null;
  }
}
