/*
 * Binds the medal or lucky image, rank number, avatar, name and count views of a total-ranking row
 * to TotalRankAdapter.ViewHolder, and nulls them on unbind. ButterKnife.bind in the holder
 * constructor leads here, and the views come from the same row layout RankAdapter uses.
 */
package com.ralrinia.app.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TotalRankAdapter$ViewHolder$$ViewBinder<T extends TotalRankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the inflated layout must contain every id. The gift view of that
    // layout is not bound here.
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

  /**
   * Releasing the fields lets row views be collected even if the holder is still referenced.
   */
  @Override public void unbind(T target) {
    target.mLucky = null;
    target.mPosition = null;
    target.mAvatar = null;
    target.mName = null;
    target.mNum = null;
  }
}
