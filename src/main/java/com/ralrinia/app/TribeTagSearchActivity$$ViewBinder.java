/*
 * Generated ButterKnife binder that finds the tag title and tab container views of
 * TribeTagSearchActivity and assigns them to its fields, then clears both in unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TribeTagSearchActivity$$ViewBinder<T extends TribeTagSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, so a layout without either id fails the bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_title, "field 'mTagTitle'");
    target.mTagTitle = finder.castView(view, R.id.tag_title, "field 'mTagTitle'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mTagTitle = null;
    target.mContainer = null;
  }
}
