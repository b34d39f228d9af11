/*
 * Binds the four view fields of SearchResultTribeAdapter.ViewHolder to the views with matching ids
 * under a source, and nulls them on unbind. Each view is looked up as required, then cast to the
 * field's type.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class SearchResultTribeAdapter$ViewHolder$$ViewBinder<T extends SearchResultTribeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes the required lookup fail, naming the field given in the quoted string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_avatar, "field 'mVipAvatar'");
    target.mVipAvatar = finder.castView(view, R.id.vip_avatar, "field 'mVipAvatar'");
    view = finder.findRequiredView(source, R.id.tribe_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tribe_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tribe_info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.tribe_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.introduction, "field 'mIntro'");
    target.mIntro = finder.castView(view, R.id.introduction, "field 'mIntro'");
  }

  /**
   * Clears every field bind assigned.
   */
  @Override public void unbind(T target) {
    target.mVipAvatar = null;
    target.mName = null;
    target.mInfo = null;
    target.mIntro = null;
  }
}
