/*
 * Shows a trader's profile screen: a collapsing header with the trader's details, a row of tabs
 * backed by fragments, and a pull-to-refresh layout whose drag enlarges the header image. The
 * trader id comes from the launching intent in initData, and initFragments passes it to every tab
 * fragment, so it must be read before the fragments are built. As the app bar collapses,
 * onOffsetChanged fades the profile block out and snaps the toolbar title and avatar in. It also
 * tells a content fragment whether it may refresh. The mEmpty flag is shared between
 * showEmptyView, which sets it, and the app bar drag callback, which reads it.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ExpandableTextView;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.fragment.HomeContentFragment;
import com.ralrinia.app.fragment.PortfolioFragment;
import com.ralrinia.app.fragment.UserHomeSubFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 描述: 交易员 个人主页
 */
public class TradeUserHomeActivity extends NewTabActivity implements AppBarLayout.OnOffsetChangedListener, OnRefreshListener {

    /**
     * Intent extra key for the trader id; startActivity writes it and initData reads it back.
     */
    public static String USER_ID = "userId";
    public String mUserId;
    private SmartRefreshLayout mRefreshLayout;
    //是否是空view
    private boolean mEmpty = false;
    private CoordinatorLayout mMainContent;
    private AppBarLayout mAppbar;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private Toolbar mToolbar;
    private ImageView mParallax;
    private ExpandableTextView mUserIntroText;
    private MagicIndicator mMagicIndicator;
    private NewNoScrollViewPager mViewpager;
    private TribeEmptyView mUserHomeEmpty;
    private TextView mTvTitle;
    private VipAvatarView mUserAvatarViewToolbar;
    private VipAvatarView mUserAvatarView;
    private RelativeLayout mRlOneItem;
    private AppCompatTextView mCalendarTv;
    private AppCompatTextView mUserNameTv;
    private TextView mProfitTv;
    private TextView mOrderTv;
    private IconTextView mToolbarMore;

    /**
     * Opens the screen only for a real id; a null, empty or "0" id is dropped silently and no
     * activity starts.
     */
    public static void startActivity(Context context, String userId) {
        if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
            Intent intent = new Intent(context, TradeUserHomeActivity.class);
            intent.putExtra(USER_ID, userId);
            context.startActivity(intent);
        }
    }

    @Override
    protected String[] getTitles() {
        // Tab labels in display order; initFragments walks this same array, so fragment order
        // always matches title order.
        String[] tabs = {getString(R.string.ksite_copy_lead_performance), getString(R.string.ksite_copy_lead_open_orders), getString(R.string.ksite_copy_lead_history), getString(R.string.ksite_copy_traders)};
        return tabs;
    }

    @Override
    protected List<Fragment> initFragments() {
        // Each title is matched back to its string resource to choose a fragment: the first three
        // become UserHomeSubFragment with types "all", "feed" and "blog", and the last becomes a
        // PortfolioFragment. A title that matches none of the branches adds no fragment.
        List<Fragment> mFragments = new ArrayList<>();
        String[] tabs = getTitles();
        for (String mTab : tabs) {
            if (mTab.equals(getString(R.string.ksite_copy_lead_performance))) {
                mFragments.add(UserHomeSubFragment.newInstance("all", mUserId));
            } else if (mTab.equals(getString(R.string.ksite_copy_lead_open_orders))) {
                mFragments.add(UserHomeSubFragment.newInstance("feed", mUserId));
            } else if (mTab.equals(getString(R.string.ksite_copy_lead_history))) {
                mFragments.add(UserHomeSubFragment.newInstance("blog", mUserId));
            } else if (mTab.equals(getString(R.string.ksite_copy_traders))) {
                mFragments.add(PortfolioFragment.newInstance(mUserId));
            }
        }
        return mFragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_user_home;
    }

    @Override
    protected void initData() {
        // Stores the trader id that every fragment built in initFragments receives; it stays null
        // if the extra is missing.
        mUserId = getIntent().getStringExtra(USER_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, ahead of the base class's setup.
        setTitleSize(16);
        super.onCreate(savedInstanceState);
        // View lookups come after super.onCreate, because findViewById only finds views once the
        // content view is in place.
        mUserAvatarView = findViewById(R.id.user_avatar_view);
        mRlOneItem = findViewById(R.id.rl_one_item);
        mUserAvatarViewToolbar = findViewById(R.id.user_avatar_view_toolbar);
        mTvTitle = findViewById(R.id.title);
        mToolbar = findViewById(R.id.toolbar);
        mCollapsingToolbar = findViewById(R.id.collapsing_toolbar);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mAppbar = findViewById(R.id.appbar);
        mViewpager = findViewById(R.id.viewpager);
        mUserHomeEmpty = findViewById(R.id.user_home_empty);
        mMainContent = findViewById(R.id.main_content);
        mUserIntroText = findViewById(R.id.user_intro_text);
        mToolbarMore = findViewById(R.id.toolbar_more);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mParallax = findViewById(R.id.parallax);
        mUserNameTv = findViewById(R.id.user_name);
        mCalendarTv = findViewById(R.id.calendar_tv);
        mProfitTv = findViewById(R.id.profit_tv);
        mOrderTv = findViewById(R.id.order_tv);
        Misc.initToolbar(this, R.string.app_name, true, true);
        // Clears the toolbar title so that only mTvTitle, faded in by onOffsetChanged, shows the
        // collapsed heading.
        Misc.setToolbarTitle(this, "");

        initView();
        initEvent();
    }

    private void initView() {
        // Assumes the layout's refresh header is a ClassicsHeader; any other header type would
        // fail this cast.
        ClassicsHeader header = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        header.setTitleColor(R.color.white);
        header.setArrowColor(R.color.white);
        header.setEnableLastTime(false);

        // Only pull-down refresh is used; load-more at the bottom is switched off entirely.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);

        //空view时AppbarLayout不能拖动
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams();
        // A fresh Behavior replaces the app bar's own so that a drag callback can be attached to
        // it.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                // Blocks the user from dragging the app bar while the empty view is showing, so
                // the collapsed header stays put.
                return !mEmpty;
            }
        });
        layoutParams.setBehavior(behavior);
        mToolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });

        // Lets the user swipe between tab pages as well as tap the tabs.
        mViewpager.setScrollable(true);
    }

    private void initEvent() {
        //设置refreshLayout下拉，整体的放大效果
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

                // Pivot at top centre, so the image grows downward and out to both sides, staying
                // pinned to the top edge.
                mParallax.setPivotX(mParallax.getMeasuredWidth() * 0.5f);
                mParallax.setPivotY(0);
                // The scale is 1 + 30dp/90dp × percent, which is about 1 + percent/3. With the
                // header pulled to its full height (percent 1), the image is about 1.33 times its
                // size. It returns to 1 as percent falls back to 0.
                mParallax.setScaleX(Misc.dpToPx(30f) * percent / Misc.dpToPx(90f) + 1);
                mParallax.setScaleY(Misc.dpToPx(30f) * percent / Misc.dpToPx(90f) + 1);

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        //设置个人信息的透明度
        mRlOneItem.setAlpha((appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset * 1.0f)) / 100.0f);


        // ff is the collapsed fraction. With a scroll range of 300 px, the title and toolbar
        // avatar appear only once |verticalOffset| passes 297 px. Before that they stay fully
        // hidden, with no gradual fade.
        float mMaxDistance = (float) (appBarLayout.getTotalScrollRange() * 1.0);
        float ff = Math.abs(verticalOffset) / mMaxDistance;
        if (ff > 0.99) {
            mTvTitle.setAlpha(1f);
            mUserAvatarViewToolbar.setAlpha(1f);
        } else {
            mTvTitle.setAlpha(0f);
            mUserAvatarViewToolbar.setAlpha(0f);
        }

        //当前Fragment是内容页时，只有完全展开才允许刷新
        Fragment currentFragment = getCurrentFragment();
        // Refresh is enabled only at offset 0, when the app bar is fully expanded. Any partial
        // collapse turns it off, so a pull-to-refresh cannot start while the header is half
        // scrolled.
        if (currentFragment instanceof HomeContentFragment) {
            if (verticalOffset == 0) {
                ((HomeContentFragment) currentFragment).setRefresh(true);
            } else {
                ((HomeContentFragment) currentFragment).setRefresh(false);
            }
        }

    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout flags below let the collapsing header draw behind the transparent status bar.
        StatusBarCompat.translucentStatusBar(this, true);
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_USER_HOME, getClass().getSimpleName());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        // The scrim colour, shown once the toolbar collapses, follows the current theme's
        // text_primary attribute.
        mCollapsingToolbar.setContentScrimColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_primary)));
        // Registered in onResume and removed in onPause, so the listener is attached at most once
        // and header updates run only while the screen is in the foreground.
        mAppbar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; without this, each resume would add the
        // listener again.
        mAppbar.removeOnOffsetChangedListener(this);
    }

    /**
     * Switches between the empty placeholder and the tabbed content. Setting mEmpty first also
     * makes the drag callback reject app bar drags while empty. The app bar collapses at once,
     * with no animation, so the placeholder is not pushed down by the header. The non-empty branch
     * does not re-expand it.
     */
    private void showEmptyView(boolean isEmpty, int type) {
        mEmpty = isEmpty;
        if (isEmpty) {
            mUserHomeEmpty.setType(type, null);
            mUserHomeEmpty.setVisibility(View.VISIBLE);
            mMagicIndicator.setVisibility(View.GONE);
            mViewpager.setVisibility(View.GONE);
            mToolbarMore.setVisibility(View.GONE);
            mAppbar.setExpanded(false, false);
        } else {
            mUserHomeEmpty.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            mViewpager.setVisibility(View.VISIBLE);
            mToolbarMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }
}
