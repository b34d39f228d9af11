/*
 * Binds avatar, name, user id and price views of a requirement customer row to
 * RequirementCustomersAdapter.ViewHolder, and nulls them on unbind. ButterKnife.bind in the holder
 * constructor reaches bind. Each id is required, so a layout without one of them fails with the
 * quoted field name.
 */
package com.ralrinia.app.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class RequirementCustomersAdapter$ViewHolder$$ViewBinder<T extends RequirementCustomersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'mUserId'");
    target.mUserId = finder.castView(view, R.id.user_id, "field 'mUserId'");
    // The price view is cast to TextView here, matching the holder field that getView fills with
    // the formatted amount.
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mUserId = null;
    target.mPrice = null;
  }
}
