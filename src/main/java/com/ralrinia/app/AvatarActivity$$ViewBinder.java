/*
 * Connects AvatarActivity's avatar image and its two buttons to their layout views, and sends the
 * buttons' clicks to the activity's camera and album handlers; bind fills the fields and unbind
 * clears them.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;

public class AvatarActivity$$ViewBinder<T extends com.ralrinia.app.AvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    // This view is both stored and given a DebouncingOnClickListener, which drops a click that
    // comes right after another one, so a quick double tap does not run the handler twice.
    view = finder.findRequiredView(source, R.id.camera, "field 'mCamera' and method 'onTakeFromCameraClick'");
    target.mCamera = finder.castView(view, R.id.camera, "field 'mCamera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onTakeFromCameraClick();
        }
      });
    view = finder.findRequiredView(source, R.id.album, "field 'mAlbum' and method 'onTakeFromAlbumClick'");
    target.mAlbum = finder.castView(view, R.id.album, "field 'mAlbum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onTakeFromAlbumClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.mAvatar = null;
    target.mCamera = null;
    target.mAlbum = null;
  }
}
