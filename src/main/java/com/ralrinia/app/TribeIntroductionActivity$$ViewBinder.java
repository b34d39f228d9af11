/*
 * Assigns each view that TribeIntroductionActivity needs from its layout to the activity's
 * matching field, and later clears those fields. bind runs once the content view exists: for each
 * field it asks the ButterKnife Finder for the view with that resource id in the source, then
 * casts it to the field's declared type. unbind is the mirror of bind, nulling every field that
 * bind set. When a bound field is added or removed in the activity, both methods must change
 * together.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets the binder serve the activity or any subclass. The fields are written
 * directly, so they must stay non-private.
 */
public class TribeIntroductionActivity$$ViewBinder<T extends com.ralrinia.app.TribeIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches; ButterKnife.bind(this) in onCreate passes the
   * activity itself. Each lookup is required, so if any of these ids is missing from the inflated
   * layout, bind fails with an exception that carries the quoted field description, and onCreate
   * fails with it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. It only carries the result of
    // findRequiredView over to castView.
    View view;
    view = finder.findRequiredView(source, R.id.img_item_bg, "field 'mImgItemBg'");
    // castView turns the found view into the field's type, ImageView here. The id and the
    // description are repeated so that a type mismatch can report both.
    target.mImgItemBg = finder.castView(view, R.id.img_item_bg, "field 'mImgItemBg'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'mCreateTime'");
    target.mCreateTime = finder.castView(view, R.id.create_time, "field 'mCreateTime'");
    view = finder.findRequiredView(source, R.id.ll_one_item, "field 'mLlOneItem'");
    target.mLlOneItem = finder.castView(view, R.id.ll_one_item, "field 'mLlOneItem'");
    // The toolbar bound here is the same one that UiUtils.setupToolbar configures later in
    // onCreate, so binding has to come first.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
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
    // The id name_and_vip and the field mNameWithVip differ. The description string always follows
    // the field name, not the id.
    view = finder.findRequiredView(source, R.id.name_and_vip, "field 'mNameWithVip'");
    target.mNameWithVip = finder.castView(view, R.id.name_and_vip, "field 'mNameWithVip'");
    view = finder.findRequiredView(source, R.id.owner_intro, "field 'mOwnerIntro'");
    target.mOwnerIntro = finder.castView(view, R.id.owner_intro, "field 'mOwnerIntro'");
    view = finder.findRequiredView(source, R.id.owner_layout, "field 'mOwnerLayout'");
    target.mOwnerLayout = finder.castView(view, R.id.owner_layout, "field 'mOwnerLayout'");
    view = finder.findRequiredView(source, R.id.slogan, "field 'mSlogan'");
    target.mSlogan = finder.castView(view, R.id.slogan, "field 'mSlogan'");
    view = finder.findRequiredView(source, R.id.slogan_layout, "field 'mSloganLayout'");
    target.mSloganLayout = finder.castView(view, R.id.slogan_layout, "field 'mSloganLayout'");
    view = finder.findRequiredView(source, R.id.member_count, "field 'mMemberCount'");
    target.mMemberCount = finder.castView(view, R.id.member_count, "field 'mMemberCount'");
    view = finder.findRequiredView(source, R.id.member_re, "field 'mMemberRe'");
    target.mMemberRe = finder.castView(view, R.id.member_re, "field 'mMemberRe'");
    view = finder.findRequiredView(source, R.id.member_layout, "field 'mMemberLayout'");
    target.mMemberLayout = finder.castView(view, R.id.member_layout, "field 'mMemberLayout'");
    view = finder.findRequiredView(source, R.id.content_re, "field 'mContentRe'");
    target.mContentRe = finder.castView(view, R.id.content_re, "field 'mContentRe'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.content_preview, "field 'mContentPreview'");
    target.mContentPreview = finder.castView(view, R.id.content_preview, "field 'mContentPreview'");
    // The scroll view is bound because setEmptyMode swaps its visibility with mEmptyView.
    view = finder.findRequiredView(source, R.id.nsv_scrollview, "field 'mNsvScrollview'");
    target.mNsvScrollview = finder.castView(view, R.id.nsv_scrollview, "field 'mNsvScrollview'");
    view = finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.status_text, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.footer_status, "field 'mFooterStatus'");
    target.mFooterStatus = finder.castView(view, R.id.footer_status, "field 'mFooterStatus'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    target.mMainContent = finder.castView(view, R.id.main_content, "field 'mMainContent'");
    // The empty-state view is looked up under its own id, tribe_introduction_empty, rather than
    // one derived from the field name.
    view = finder.findRequiredView(source, R.id.tribe_introduction_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.tribe_introduction_empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.status_icon, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.status_icon, "field 'mStatusIcon'");
  }

  /**
   * Sets to null every field that bind assigned, in the same order. After this, any use of these
   * views in the activity throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mImgItemBg = null;
    target.mAvatar = null;
    target.mName = null;
    target.mCreateTime = null;
    target.mLlOneItem = null;
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mAppbar = null;
    target.mHot = null;
    target.mMember = null;
    target.mDist = null;
    target.mOwnerAvatar = null;
    target.mNameWithVip = null;
    target.mOwnerIntro = null;
    target.mOwnerLayout = null;
    target.mSlogan = null;
    target.mSloganLayout = null;
    target.mMemberCount = null;
    target.mMemberRe = null;
    target.mMemberLayout = null;
    target.mContentRe = null;
    target.mContentLayout = null;
    target.mTip = null;
    target.mContentPreview = null;
    target.mNsvScrollview = null;
    target.mStatusText = null;
    target.mFooterStatus = null;
    target.mMainContent = null;
    target.mEmptyView = null;
    target.mTitle = null;
    target.mStatusIcon = null;
  }
}
