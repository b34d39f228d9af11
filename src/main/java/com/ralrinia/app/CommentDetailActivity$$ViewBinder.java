/*
 * Attaches the views of a CommentDetailActivity layout to the activity's fields and later clears
 * them. bind looks up each view by id in source through the finder, casts it into the matching
 * field on target, and for the avatar, name and reply views also adds a click listener that
 * forwards to target.onViewClicked. unbind sets each of the fields bind assigned back to null.
 * Because of this, the activity's view fields are only usable between a bind call and the next
 * unbind. The description strings name the field, and the method where one is attached, for the
 * finder's error when a required id is missing.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;

public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused as a holder for every lookup, so each setOnClickListener must stay directly
    // after the lookup of the view it belongs to; moved elsewhere, it would attach to a different
    // view.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.layout_source_info, "field 'sourceInfoLayout'");
    target.sourceInfoLayout = finder.castView(view, R.id.layout_source_info, "field 'sourceInfoLayout'");
    view = finder.findRequiredView(source, R.id.simple_source_info_text, "field 'simplezSourceInfoText'");
    target.simplezSourceInfoText = finder.castView(view, R.id.simple_source_info_text, "field 'simplezSourceInfoText'");
    // The avatar is both stored in a field and made clickable, which is why its description
    // mentions onViewClicked as well as the field.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // A DebouncingOnClickListener drops rapid repeat taps before doClick runs, so a double tap on
    // the avatar opens the user page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name view routes to the same onViewClicked as the avatar, and the activity's switch
    // treats both ids alike.
    view = finder.findRequiredView(source, R.id.name_and_vip, "field 'mNameWithVip' and method 'onViewClicked'");
    target.mNameWithVip = finder.castView(view, R.id.name_and_vip, "field 'mNameWithVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // The reply text view's clicks also go to onViewClicked, where the reply_tv case opens the
    // reply dialog.
    view = finder.findRequiredView(source, R.id.reply_tv, "field 'replyTv' and method 'onViewClicked'");
    target.replyTv = finder.castView(view, R.id.reply_tv, "field 'replyTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No listener is set on agreeView here; the activity sets its vote listener each time it binds
    // comment data.
    view = finder.findRequiredView(source, R.id.agree_view, "field 'agreeView'");
    target.agreeView = finder.castView(view, R.id.agree_view, "field 'agreeView'");
    view = finder.findRequiredView(source, R.id.agree, "field 'agree'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    view = finder.findRequiredView(source, R.id.agree_num, "field 'agreeNum'");
    target.agreeNum = finder.castView(view, R.id.agree_num, "field 'agreeNum'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.replies, "field 'replies'");
    target.replies = finder.castView(view, R.id.replies, "field 'replies'");
    view = finder.findRequiredView(source, R.id.layout_comment_content, "field 'layoutCommentDetail'");
    target.layoutCommentDetail = finder.castView(view, R.id.layout_comment_content, "field 'layoutCommentDetail'");
    view = finder.findRequiredView(source, R.id.reply_count_tip, "field 'replyCountTip'");
    target.replyCountTip = finder.castView(view, R.id.reply_count_tip, "field 'replyCountTip'");
    view = finder.findRequiredView(source, R.id.comment_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.comment_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.replies_layout, "field 'mRepliesLayout'");
    target.mRepliesLayout = finder.castView(view, R.id.replies_layout, "field 'mRepliesLayout'");
  }

  /**
   * Nulls the same 18 fields that bind assigned; click listeners set during bind stay on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.contentLayout = null;
    target.sourceInfoLayout = null;
    target.simplezSourceInfoText = null;
    target.avatar = null;
    target.mNameWithVip = null;
    target.content = null;
    target.time = null;
    target.replyTv = null;
    target.agreeView = null;
    target.agree = null;
    target.agreeNum = null;
    target.label = null;
    target.replies = null;
    target.layoutCommentDetail = null;
    target.replyCountTip = null;
    target.mEmptyView = null;
    target.mRepliesLayout = null;
  }
}
