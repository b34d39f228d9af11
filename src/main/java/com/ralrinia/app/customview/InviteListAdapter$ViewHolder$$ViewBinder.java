/*
 * Binds the four views of an invite list row to the fields of InviteListAdapter.ViewHolder, and
 * clears them again. ButterKnife.bind in the holder's constructor reaches bind, and unbind drops
 * the references so the holder no longer keeps the row's views.
 */
package com.ralrinia.app.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class InviteListAdapter$ViewHolder$$ViewBinder<T extends InviteListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the row layout lacks the id, so each
    // of these ids must exist in the inflated layout. castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mPhone = null;
    target.mTip = null;
    target.mStatus = null;
  }
}
