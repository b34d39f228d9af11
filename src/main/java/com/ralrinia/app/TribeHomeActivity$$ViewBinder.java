/*
 * Copies the views a TribeHomeActivity declares with @Bind out of its inflated layout into the
 * activity's fields, and later clears them again. ButterKnife.bind(this) in the activity's
 * onCreate reaches bind, which for each of the 36 fields first looks the view up by id and then
 * casts it to the field's declared type. unbind sets the same 36 fields back to null. The activity
 * reads these fields from onCreate onward, so bind must finish before any of them is touched, and
 * a field added to one method needs a matching line in the other.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 *  TribeHomeActivity ViewBinder
 */
public class TribeHomeActivity$$ViewBinder<T extends TribeHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind request, with the activity as target and source as the object whose view
   * tree the Finder searches. Each pair of lines below first requires the view and then casts it.
   * A layout that lacks one of these ids, or holds a widget of another type, therefore fails
   * inside this method rather than later at first use.
   */
  @Override
  public void bind(
    final ButterKnife.Finder finder,
    final T target,
    Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView and is never kept.
    View view;
    // The quoted text names the target field and appears in the error findRequiredView raises when
    // the layout has no view with this id, so keep it in step with the field name if the field is
    // renamed.
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    // castView returns the view typed as the field, which is inferred from the assignment; here
    // that is a PerfectArcView, so the widget in the layout and the field's type have to change
    // together.
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tribe_avatar_view, "field 'mTribeAvatarView'");
    target.mTribeAvatarView = finder.castView(view, R.id.tribe_avatar_view, "field 'mTribeAvatarView'");
    view = finder.findRequiredView(source, R.id.tribe_name_text, "field 'mTribeNameText'");
    target.mTribeNameText = finder.castView(view, R.id.tribe_name_text, "field 'mTribeNameText'");
    view = finder.findRequiredView(source, R.id.creator_avatar, "field 'mCreatorAvatar'");
    target.mCreatorAvatar = finder.castView(view, R.id.creator_avatar, "field 'mCreatorAvatar'");
    view = finder.findRequiredView(source, R.id.creator_name, "field 'mCreatorName'");
    target.mCreatorName = finder.castView(view, R.id.creator_name, "field 'mCreatorName'");
    view = finder.findRequiredView(source, R.id.creator_flag, "field 'mCreatorFlag'");
    target.mCreatorFlag = finder.castView(view, R.id.creator_flag, "field 'mCreatorFlag'");
    view = finder.findRequiredView(source, R.id.tribe_introduction_text, "field 'mTribeIntroductionText'");
    target.mTribeIntroductionText = finder.castView(view, R.id.tribe_introduction_text, "field 'mTribeIntroductionText'");
    view = finder.findRequiredView(source, R.id.tribe_introduction_layout, "field 'mTribeIntroductionLayout'");
    target.mTribeIntroductionLayout = finder.castView(view, R.id.tribe_introduction_layout, "field 'mTribeIntroductionLayout'");
    view = finder.findRequiredView(source, R.id.k_value_text, "field 'mKValueText'");
    target.mKValueText = finder.castView(view, R.id.k_value_text, "field 'mKValueText'");
    view = finder.findRequiredView(source, R.id.member_text, "field 'mMemberText'");
    target.mMemberText = finder.castView(view, R.id.member_text, "field 'mMemberText'");
    view = finder.findRequiredView(source, R.id.rl_one_item, "field 'mRlOneItem'");
    target.mRlOneItem = finder.castView(view, R.id.rl_one_item, "field 'mRlOneItem'");
    // The layout id title feeds mToolbarTitle, and add_fab further down feeds mAddButton, so ids
    // and field names do not match one to one; when editing the layout, search by id rather than
    // by field name.
    view = finder.findRequiredView(source, R.id.title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.chat, "field 'mChat'");
    target.mChat = finder.castView(view, R.id.chat, "field 'mChat'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.share, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'mMagicIndicator'");
    target.mMagicIndicator = finder.castView(view, R.id.magic_indicator, "field 'mMagicIndicator'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.add_fab, "field 'mAddButton'");
    target.mAddButton = finder.castView(view, R.id.add_fab, "field 'mAddButton'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.content_re, "field 'mContentRe'");
    target.mContentRe = finder.castView(view, R.id.content_re, "field 'mContentRe'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.content_preview, "field 'mContentPreview'");
    target.mContentPreview = finder.castView(view, R.id.content_preview, "field 'mContentPreview'");
    view = finder.findRequiredView(source, R.id.nsv_scrollview, "field 'mNsvScrollview'");
    target.mNsvScrollview = finder.castView(view, R.id.nsv_scrollview, "field 'mNsvScrollview'");
    view = finder.findRequiredView(source, R.id.status_icon, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.status_icon, "field 'mStatusIcon'");
    view = finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.status_text, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.footer_status, "field 'mFooterStatus'");
    target.mFooterStatus = finder.castView(view, R.id.footer_status, "field 'mFooterStatus'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    target.mMainContent = finder.castView(view, R.id.main_content, "field 'mMainContent'");
    view = finder.findRequiredView(source, R.id.tribe_empty_view, "field 'mTribeEmptyView'");
    target.mTribeEmptyView = finder.castView(view, R.id.tribe_empty_view, "field 'mTribeEmptyView'");
    view = finder.findRequiredView(source, R.id.manager_layout, "field 'mManagerLayout'");
    target.mManagerLayout = finder.castView(view, R.id.manager_layout, "field 'mManagerLayout'");
    view = finder.findRequiredView(source, R.id.tribe_preview_empty, "field 'mTribePreviewEmpty'");
    target.mTribePreviewEmpty = finder.castView(view, R.id.tribe_preview_empty, "field 'mTribePreviewEmpty'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.member_layout, "field 'mMemberLayout'");
    target.mMemberLayout = finder.castView(view, R.id.member_layout, "field 'mMemberLayout'");
  }

  /**
   * Clears each field set in bind, in the same order, so the activity stops holding the views of
   * its layout; after this none of them may be read, since each is null.
   */
  @Override
  public void unbind(T target) {
    // Every line here mirrors a pair in bind; a binding added there without a matching null here
    // leaves that one view referenced after unbind.
    target.mHeader = null;
    target.mTribeAvatarView = null;
    target.mTribeNameText = null;
    target.mCreatorAvatar = null;
    target.mCreatorName = null;
    target.mCreatorFlag = null;
    target.mTribeIntroductionText = null;
    target.mTribeIntroductionLayout = null;
    target.mKValueText = null;
    target.mMemberText = null;
    target.mRlOneItem = null;
    target.mToolbarTitle = null;
    target.mChat = null;
    target.mSearch = null;
    target.mShare = null;
    target.mMore = null;
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mMagicIndicator = null;
    target.mAppbar = null;
    target.mAddButton = null;
    target.mViewpager = null;
    target.mContentRe = null;
    target.mContentLayout = null;
    target.mTip = null;
    target.mContentPreview = null;
    target.mNsvScrollview = null;
    target.mStatusIcon = null;
    target.mStatusText = null;
    target.mFooterStatus = null;
    target.mMainContent = null;
    target.mTribeEmptyView = null;
    target.mManagerLayout = null;
    target.mTribePreviewEmpty = null;
    target.mEmptyLayout = null;
    target.mMemberLayout = null;
  }
}
