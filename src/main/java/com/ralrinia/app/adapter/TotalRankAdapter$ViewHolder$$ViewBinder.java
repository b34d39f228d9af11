/*
 * Binds the five view fields of a TotalRankAdapter row holder by resource id: lucky icon,
 * position, avatar, name and count. unbind sets them all back to null. findRequiredView puts the
 * field name in its error when an id is missing from the row layout. castView converts each view
 * to its field's type, such as the rounded image view for the avatar.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class TotalRankAdapter$ViewHolder$$ViewBinder<T extends TotalRankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lucky, "field 'mLucky'");
    target.mLucky = finder.castView(view, R.id.lucky, "field 'mLucky'");
    view = finder.findRequiredView(source, R.id.position, "field 'mPosition'");
    target.mPosition = finder.castView(view, R.id.position, "field 'mPosition'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.num, "field 'mNum'");
  }

  @Override
  public void unbind(T target) {
    target.mLucky = null;
    target.mPosition = null;
    target.mAvatar = null;
    target.mName = null;
    target.mNum = null;
  }
}
