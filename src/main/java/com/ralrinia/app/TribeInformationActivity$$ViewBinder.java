/*
 * Generated ButterKnife binder that wires TribeInformationActivity to its inflated layout. bind
 * looks up each required view by resource id in the source, casts it to the type of the matching
 * activity field and assigns it. For eight of those views it also installs a debouncing click
 * listener that forwards to the activity's single onViewClicked handler. unbind clears the same 37
 * fields. bind must run after the activity has set its content view, because every lookup is
 * required and fails when the id is absent from the layout.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on T extends TribeInformationActivity so the binder can assign the activity's
 * package-visible fields directly and call onViewClicked on it.
 */
public class TribeInformationActivity$$ViewBinder<T extends TribeInformationActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches; when the activity calls ButterKnife.bind(this), that
   * is the activity itself.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener below is attached to the raw view found
    // just before it, before the next lookup overwrites the variable.
    View view;
    // findRequiredView throws an IllegalStateException quoting the description string when the id
    // is not in the inflated layout. A layout missing any of these ids therefore makes bind fail
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.img_item_bg, "field 'mImgItemBg'");
    // castView converts the found View to the declared field type, here ImageView. A type mismatch
    // between layout and field is reported as an error naming the field.
    target.mImgItemBg = finder.castView(view, R.id.img_item_bg, "field 'mImgItemBg'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'mCreateTime'");
    target.mCreateTime = finder.castView(view, R.id.create_time, "field 'mCreateTime'");
    view = finder.findRequiredView(source, R.id.ll_one_item, "field 'mLlOneItem'");
    target.mLlOneItem = finder.castView(view, R.id.ll_one_item, "field 'mLlOneItem'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.hot, "field 'mHot'");
    target.mHot = finder.castView(view, R.id.hot, "field 'mHot'");
    view = finder.findRequiredView(source, R.id.member, "field 'mMember'");
    target.mMember = finder.castView(view, R.id.member, "field 'mMember'");
    view = finder.findRequiredView(source, R.id.dist, "field 'mDist'");
    target.mDist = finder.castView(view, R.id.dist, "field 'mDist'");
    view = finder.findRequiredView(source, R.id.owner_avatar, "field 'mOwnerAvatar'");
    target.mOwnerAvatar = finder.castView(view, R.id.owner_avatar, "field 'mOwnerAvatar'");
    view = finder.findRequiredView(source, R.id.name_and_vip, "field 'mNameWithVip'");
    target.mNameWithVip = finder.castView(view, R.id.name_and_vip, "field 'mNameWithVip'");
    view = finder.findRequiredView(source, R.id.owner_intro, "field 'mOwnerIntro'");
    target.mOwnerIntro = finder.castView(view, R.id.owner_intro, "field 'mOwnerIntro'");
    // The description names both the field and the click method because this one view serves both.
    // The same pattern repeats for every clickable view below.
    view = finder.findRequiredView(source, R.id.owner_layout, "field 'mOwnerLayout' and method 'onViewClicked'");
    target.mOwnerLayout = finder.castView(view, R.id.owner_layout, "field 'mOwnerLayout'");
    // DebouncingOnClickListener drops a tap that arrives before the previous one has finished
    // dispatching, so a fast double tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every clickable view routes to the same onViewClicked, which tells them apart by view
          // id; p0 is the clicked view.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.business_card, "field 'mBusinessCard'");
    target.mBusinessCard = finder.castView(view, R.id.business_card, "field 'mBusinessCard'");
    view = finder.findRequiredView(source, R.id.business_card_layout, "field 'mBusinessCardLayout' and method 'onViewClicked'");
    target.mBusinessCardLayout = finder.castView(view, R.id.business_card_layout, "field 'mBusinessCardLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.member_count, "field 'mMemberCount'");
    target.mMemberCount = finder.castView(view, R.id.member_count, "field 'mMemberCount'");
    view = finder.findRequiredView(source, R.id.member_re, "field 'mMemberRe'");
    target.mMemberRe = finder.castView(view, R.id.member_re, "field 'mMemberRe'");
    view = finder.findRequiredView(source, R.id.member_layout, "field 'mMemberLayout' and method 'onViewClicked'");
    target.mMemberLayout = finder.castView(view, R.id.member_layout, "field 'mMemberLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.slogan, "field 'mSlogan'");
    target.mSlogan = finder.castView(view, R.id.slogan, "field 'mSlogan'");
    view = finder.findRequiredView(source, R.id.slogan_layout, "field 'mSloganLayout'");
    target.mSloganLayout = finder.castView(view, R.id.slogan_layout, "field 'mSloganLayout'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout' and method 'onViewClicked'");
    target.mShareLayout = finder.castView(view, R.id.share_layout, "field 'mShareLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.news_disturb, "field 'mNewsDisturb'");
    target.mNewsDisturb = finder.castView(view, R.id.news_disturb, "field 'mNewsDisturb'");
    view = finder.findRequiredView(source, R.id.shield_layout, "field 'mShieldLayout'");
    target.mShieldLayout = finder.castView(view, R.id.shield_layout, "field 'mShieldLayout'");
    view = finder.findRequiredView(source, R.id.edit_tribe_info_layout, "field 'mEditTribeInfoLayout' and method 'onViewClicked'");
    target.mEditTribeInfoLayout = finder.castView(view, R.id.edit_tribe_info_layout, "field 'mEditTribeInfoLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tribe_permission_manage_layout, "field 'mTribePermissionManageLayout' and method 'onViewClicked'");
    target.mTribePermissionManageLayout = finder.castView(view, R.id.tribe_permission_manage_layout, "field 'mTribePermissionManageLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tribe_manage_layout, "field 'mTribeManageLayout'");
    target.mTribeManageLayout = finder.castView(view, R.id.tribe_manage_layout, "field 'mTribeManageLayout'");
    // The scroll view, main content and empty view are bound as plain fields; the activity
    // switches between content and empty state by toggling their visibility.
    view = finder.findRequiredView(source, R.id.nsv_scrollview, "field 'mNsvScrollview'");
    target.mNsvScrollview = finder.castView(view, R.id.nsv_scrollview, "field 'mNsvScrollview'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    target.mMainContent = finder.castView(view, R.id.main_content, "field 'mMainContent'");
    view = finder.findRequiredView(source, R.id.tribe_info_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.tribe_info_empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore' and method 'onViewClicked'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tribe_income_layout, "field 'mTribeIncomeLayout' and method 'onViewClicked'");
    target.mTribeIncomeLayout = finder.castView(view, R.id.tribe_income_layout, "field 'mTribeIncomeLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.introduction_layout, "field 'mIntroductionLayout'");
    target.mIntroductionLayout = finder.castView(view, R.id.introduction_layout, "field 'mIntroductionLayout'");
    view = finder.findRequiredView(source, R.id.tribe_member, "field 'mTribeMember'");
    target.mTribeMember = finder.castView(view, R.id.tribe_member, "field 'mTribeMember'");
    // chat_switch and news_disturb get no click listener here; the activity attaches its own
    // checked-change listeners to them after binding.
    view = finder.findRequiredView(source, R.id.chat_switch, "field 'mChatSwitch'");
    target.mChatSwitch = finder.castView(view, R.id.chat_switch, "field 'mChatSwitch'");
    view = finder.findRequiredView(source, R.id.chat_layout, "field 'mChatLayout'");
    target.mChatLayout = finder.castView(view, R.id.chat_layout, "field 'mChatLayout'");
  }

  /**
   * Sets each field assigned in bind back to null so the activity no longer holds its views. The
   * click listeners installed in bind stay on the views and still refer to target.
   */
  @Override
  public void unbind(T target) {
    target.mImgItemBg = null;
    target.mAvatar = null;
    target.mName = null;
    target.mCreateTime = null;
    target.mLlOneItem = null;
    target.mCollapsingToolbar = null;
    target.mAppbar = null;
    target.mHot = null;
    target.mMember = null;
    target.mDist = null;
    target.mOwnerAvatar = null;
    target.mNameWithVip = null;
    target.mOwnerIntro = null;
    target.mOwnerLayout = null;
    target.mBusinessCard = null;
    target.mBusinessCardLayout = null;
    target.mMemberCount = null;
    target.mMemberRe = null;
    target.mMemberLayout = null;
    target.mSlogan = null;
    target.mSloganLayout = null;
    target.mShareLayout = null;
    target.mNewsDisturb = null;
    target.mShieldLayout = null;
    target.mEditTribeInfoLayout = null;
    target.mTribePermissionManageLayout = null;
    target.mTribeManageLayout = null;
    target.mNsvScrollview = null;
    target.mMainContent = null;
    target.mEmptyView = null;
    target.mTitle = null;
    target.mMore = null;
    target.mTribeIncomeLayout = null;
    target.mIntroductionLayout = null;
    target.mTribeMember = null;
    target.mChatSwitch = null;
    target.mChatLayout = null;
  }
}
