/*
 * Binds the five views of the record-audio layout into the activity's fields, then clears them
 * again. bind looks up each id with findRequiredView and casts the view to the field's type.
 * unbind nulls the same five fields, so the activity no longer holds the views. bind must run
 * before any of these fields is read.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.AudioPlayButton;

public class RecordAudioActivity$$ViewBinder<T extends RecordAudioActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.animation, "field 'animaImageView'");
    target.animaImageView = (ImageView) finder.castView(view, R.id.animation, "field 'animaImageView'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.btn_audio, "field 'playButton'");
    // The view under btn_audio must be the AudioPlayButton subclass, because castView casts it to
    // that type.
    target.playButton = (AudioPlayButton) finder.castView(view, R.id.btn_audio, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = (TextView) finder.castView(view, R.id.confirm, "field 'confirm'");
  }

  /**
   * Clears every field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.animaImageView = null;
    target.time = null;
    target.playButton = null;
    target.confirm = null;
  }
}
