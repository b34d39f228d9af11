/*
 * Copies the views of UserHomeActivity's layout into its @Bind fields and clears them again. bind
 * looks up each layout id in the source, casts the view to the type of the matching field and
 * stores it. unbind sets the same 32 fields back to null. ButterKnife.bind(this) in
 * UserHomeActivity.onCreate reaches this class through the $$ViewBinder naming convention. Any id
 * or field added to the activity must be added to both methods here, or it stays null or keeps its
 * old view.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.BKPoolBallView;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The type parameter is bounded by UserHomeActivity so each assignment can reach the activity's
 * package-private fields directly. That works only because this class sits in the same package.
 */
public class UserHomeActivity$$ViewBinder<T extends UserHomeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per bind, in the order the fields are listed. A required view that cannot be found
     * stops the binding at that point, so fields after it stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each found view is only held long enough to be
        // cast and stored.
        View view;
        // Each pair of lines follows the same pattern: look up the required view by id, then cast
        // it to the field's declared type. The quoted field description is passed along so that a
        // failure can name the field it was meant for.
        view = finder.findRequiredView(source, R.id.user_avatar_view, "field 'mUserAvatarView'");
        target.mUserAvatarView = finder.castView(view, R.id.user_avatar_view, "field 'mUserAvatarView'");
        view = finder.findRequiredView(source, R.id.user_v, "field 'mUserV'");
        target.mUserV = finder.castView(view, R.id.user_v, "field 'mUserV'");
        view = finder.findRequiredView(source, R.id.user_addV_text, "field 'mUserAddVText'");
        target.mUserAddVText = finder.castView(view, R.id.user_addV_text, "field 'mUserAddVText'");
        view = finder.findRequiredView(source, R.id.user_location_text, "field 'mUserLocationText'");
        target.mUserLocationText = finder.castView(view, R.id.user_location_text, "field 'mUserLocationText'");
        view = finder.findRequiredView(source, R.id.user_create_time_text, "field 'mUserCreateTimeText'");
        target.mUserCreateTimeText = finder.castView(view, R.id.user_create_time_text, "field 'mUserCreateTimeText'");
        view = finder.findRequiredView(source, R.id.rl_one_item, "field 'mRlOneItem'");
        target.mRlOneItem = finder.castView(view, R.id.rl_one_item, "field 'mRlOneItem'");
        // The generic id "title" is bound to mTvTitle, the collapsed-toolbar title whose alpha the
        // activity changes on app bar scroll.
        view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
        target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
        view = finder.findRequiredView(source, R.id.magic_indicator, "field 'mMagicIndicator'");
        target.mMagicIndicator = finder.castView(view, R.id.magic_indicator, "field 'mMagicIndicator'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
        target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
        view = finder.findRequiredView(source, R.id.user_home_empty, "field 'mUserHomeEmpty'");
        target.mUserHomeEmpty = finder.castView(view, R.id.user_home_empty, "field 'mUserHomeEmpty'");
        // main_content is stored as a CoordinatorLayout, so the layout must declare that view with
        // that type or the cast fails.
        view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
        target.mMainContent = finder.castView(view, R.id.main_content, "field 'mMainContent'");
        view = finder.findRequiredView(source, R.id.user_name_text, "field 'mUserNameText'");
        target.mUserNameText = finder.castView(view, R.id.user_name_text, "field 'mUserNameText'");
        view = finder.findRequiredView(source, R.id.user_intro_text, "field 'mUserIntroText'");
        target.mUserIntroText = finder.castView(view, R.id.user_intro_text, "field 'mUserIntroText'");
        view = finder.findRequiredView(source, R.id.follow_count, "field 'mFollowCount'");
        target.mFollowCount = finder.castView(view, R.id.follow_count, "field 'mFollowCount'");
        view = finder.findRequiredView(source, R.id.fans_count, "field 'mFansCount'");
        target.mFansCount = finder.castView(view, R.id.fans_count, "field 'mFansCount'");
        view = finder.findRequiredView(source, R.id.collection_count, "field 'mCollectionCount'");
        target.mCollectionCount = finder.castView(view, R.id.collection_count, "field 'mCollectionCount'");
        view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
        target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
        view = finder.findRequiredView(source, R.id.chat, "field 'mChat'");
        target.mChat = finder.castView(view, R.id.chat, "field 'mChat'");
        view = finder.findRequiredView(source, R.id.follow, "field 'mFollow'");
        target.mFollow = finder.castView(view, R.id.follow, "field 'mFollow'");
        view = finder.findRequiredView(source, R.id.user_arch_layout, "field 'mUserArchLayout'");
        target.mUserArchLayout = finder.castView(view, R.id.user_arch_layout, "field 'mUserArchLayout'");
        view = finder.findRequiredView(source, R.id.fold_image, "field 'mFoldImage'");
        target.mFoldImage = finder.castView(view, R.id.fold_image, "field 'mFoldImage'");
        view = finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore'");
        target.mToolbarMore = finder.castView(view, R.id.toolbar_more, "field 'mToolbarMore'");
        view = finder.findRequiredView(source, R.id.level, "field 'mLevel'");
        target.mLevel = finder.castView(view, R.id.level, "field 'mLevel'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        // The field name does not follow the id here: add_fab is stored in mAddButton.
        view = finder.findRequiredView(source, R.id.add_fab, "field 'mAddButton'");
        target.mAddButton = finder.castView(view, R.id.add_fab, "field 'mAddButton'");
        view = finder.findRequiredView(source, R.id.parallax, "field 'mParallax'");
        target.mParallax = finder.castView(view, R.id.parallax, "field 'mParallax'");
        view = finder.findRequiredView(source, R.id.transfer, "field 'mTransfer'");
        target.mTransfer = finder.castView(view, R.id.transfer, "field 'mTransfer'");
        view = finder.findRequiredView(source, R.id.user_id, "field 'mUserIdText'");
        target.mUserIdText = finder.castView(view, R.id.user_id, "field 'mUserIdText'");
        // The last binding is the medal view that the activity's accelerometer listener drives. It
        // must be bound before onStart calls its start method.
        view = finder.findRequiredView(source, R.id.bk_pool_ball_view, "field 'mBkPoolBallView'");
        target.mBkPoolBallView = finder.castView(view, R.id.bk_pool_ball_view, "field 'mBkPoolBallView'");
    }

    /**
     * Drops every reference taken in bind so the activity's views can be collected once the target
     * is finished. It does not touch the views themselves, only the fields.
     */
    @Override
    public void unbind(T target) {
        // The nulling order mirrors bind, which makes it easy to check that no field is left
        // holding a view.
        target.mUserAvatarView = null;
        target.mUserV = null;
        target.mUserAddVText = null;
        target.mUserLocationText = null;
        target.mUserCreateTimeText = null;
        target.mRlOneItem = null;
        target.mTvTitle = null;
        target.mToolbar = null;
        target.mCollapsingToolbar = null;
        target.mMagicIndicator = null;
        target.mAppbar = null;
        target.mViewpager = null;
        target.mUserHomeEmpty = null;
        target.mMainContent = null;
        target.mUserNameText = null;
        target.mUserIntroText = null;
        target.mFollowCount = null;
        target.mFansCount = null;
        target.mCollectionCount = null;
        target.mEdit = null;
        target.mChat = null;
        target.mFollow = null;
        target.mUserArchLayout = null;
        target.mFoldImage = null;
        target.mToolbarMore = null;
        target.mLevel = null;
        target.mRefreshLayout = null;
        target.mAddButton = null;
        target.mParallax = null;
        target.mTransfer = null;
        target.mUserIdText = null;
        target.mBkPoolBallView = null;
    }
}
