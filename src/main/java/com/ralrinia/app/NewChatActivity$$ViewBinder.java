/*
 * Connects NewChatActivity's view fields to its inflated layout. bind looks up each of fifteen
 * resource ids in the source and stores the cast view in the matching field on the target, and
 * unbind clears those same fields. ButterKnife.bind(this) in the activity's onCreate drives bind
 * after setContentView, and ButterKnife.unbind in onDestroy drives unbind, so the fields hold
 * views only between those two calls.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class NewChatActivity$$ViewBinder<T extends com.ralrinia.app.NewChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout lacking one of these ids makes findRequiredView
   * throw rather than leave a null field. The quoted field name goes into that error message.
   * castView converts to the field's declared type, so an id pointing at a view of another class
   * also fails at this point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.chat_list, "field 'mChatList'");
    target.mChatList = finder.castView(view, R.id.chat_list, "field 'mChatList'");
    view = finder.findRequiredView(source, R.id.emotion_voice, "field 'emotionVoice'");
    target.emotionVoice = finder.castView(view, R.id.emotion_voice, "field 'emotionVoice'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.voice_text, "field 'voiceText'");
    target.voiceText = finder.castView(view, R.id.voice_text, "field 'voiceText'");
    view = finder.findRequiredView(source, R.id.emotion_button, "field 'emotionButton'");
    target.emotionButton = finder.castView(view, R.id.emotion_button, "field 'emotionButton'");
    view = finder.findRequiredView(source, R.id.emotion_add, "field 'emotionAdd'");
    target.emotionAdd = finder.castView(view, R.id.emotion_add, "field 'emotionAdd'");
    view = finder.findRequiredView(source, R.id.emotion_send, "field 'mEmotionSend'");
    target.mEmotionSend = finder.castView(view, R.id.emotion_send, "field 'mEmotionSend'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.emotion_layout, "field 'emotionLayout'");
    target.emotionLayout = finder.castView(view, R.id.emotion_layout, "field 'emotionLayout'");
    view = finder.findRequiredView(source, R.id.order_image, "field 'mOrderImage'");
    target.mOrderImage = finder.castView(view, R.id.order_image, "field 'mOrderImage'");
    view = finder.findRequiredView(source, R.id.order_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.order_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.order_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.order_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.order_layout, "field 'mOrderLayout'");
    target.mOrderLayout = finder.castView(view, R.id.order_layout, "field 'mOrderLayout'");
    view = finder.findRequiredView(source, R.id.order_send, "field 'mSendBtn'");
    target.mSendBtn = finder.castView(view, R.id.order_send, "field 'mSendBtn'");
  }

  /**
   * Clears the same fifteen fields that bind filled. Activity code that can run after onDestroy
   * relies on these nulls to skip released views, such as the order-info callback that checks
   * mTitle.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mChatList = null;
    target.emotionVoice = null;
    target.mEditText = null;
    target.voiceText = null;
    target.emotionButton = null;
    target.emotionAdd = null;
    target.mEmotionSend = null;
    target.viewpager = null;
    target.emotionLayout = null;
    target.mOrderImage = null;
    target.mTitle = null;
    target.mContent = null;
    target.mOrderLayout = null;
    target.mSendBtn = null;
  }
}
