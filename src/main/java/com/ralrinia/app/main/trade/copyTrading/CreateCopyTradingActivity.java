/*
 * Hosts the screen for creating a copy-trading order with a given user. The screen opens only for
 * a user id that is non-empty and not "0", which is then passed on through the intent. onCreate
 * binds the views and requests the copy-trading config. When the config returns, the header shows
 * the avatar, nickname and description, and the pager gets a single CreateCopyTradingFragment
 * built from the id and config. The confirm button forwards to that fragment, and while resumed
 * the activity tracks app bar offsets to fade a header row as the toolbar collapses.
 */
package com.ralrinia.app.main.trade.copyTrading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.InnerTabPagerAdapter;
import com.ralrinia.app.customview.ExpandableTextView;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.fragment.CreateCopyTradingFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTradingConfigTask;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingConfigDao;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟单-创建跟单
 *
 */

public class CreateCopyTradingActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    public static String USER_ID = "userId";
    public TextView mConfirmBtn;
    public AppBarLayout mAppbar;
    public CollapsingToolbarLayout mCollapsingToolbar;
    public VipAvatarView mUserAvatarView;
    public TextView mTvTitle;
    public ExpandableTextView mUserIntroText;
    public AppCompatTextView mUserName;
    public NewNoScrollViewPager mViewPager;
    public RelativeLayout mRlOneItem;
    private InnerTabPagerAdapter mTabPagerAdapter;
    private List<Fragment> mFragmentList;
    private CopyTradingConfigDao mCopyTradingConfigDao;

    public static void startActivity (final Context context, String userId) {
        // Empty or "0" ids are rejected silently, so nothing opens.
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            return;
        }
        Intent intent = new Intent(context, CreateCopyTradingActivity.class);
        intent.putExtra(USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_copy_trading);
        // The toolbar is set up with a resource title, and its title text is then cleared.
        Misc.initToolbar(this, getResources().getString(R.string.otc_buy_crypto_payment), true);
        Misc.setToolbarTitle(this, "");
        // Pan mode shifts the window, rather than resizing it, when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViewAndData();
        initEvent();
    }

    private void initEvent() {
        mConfirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The list is built only when the config request succeeds, so taps before then, or
                // after a failed request, do nothing.
                if (null == mFragmentList || mFragmentList.isEmpty()) {
                    return;
                }
                // The pager holds exactly one page, which is always a CreateCopyTradingFragment,
                // so index 0 is the order form.
                CreateCopyTradingFragment createCopyTradingFragment = (CreateCopyTradingFragment) mFragmentList.get(0);
                createCopyTradingFragment.createCopyTradingOrder();
            }
        });
    }

    private void initViewAndData() {
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mUserIntroText = findViewById(R.id.user_intro_text);
        mAppbar = findViewById(R.id.appbar);
        mUserName = findViewById(R.id.user_name);
        mUserAvatarView = findViewById(R.id.user_avatar_view);
        mViewPager = findViewById(R.id.viewpager);
        mRlOneItem = findViewById(R.id.rl_one_item);
        mTvTitle = findViewById(R.id.title);
        mCollapsingToolbar = findViewById(R.id.collapsing_toolbar);
        GetCopyTradingConfigTask.execute((code, strMsg, result) -> {
            if (Result.isFail(code)) {
                Misc.showToast (this, strMsg);
                return;
            }
            if (null == result)
                return;
            mCopyTradingConfigDao = result;
            // The avatar view is set up only when the config has a non-empty avatar.
            if (!Misc.isEmptyOrNull(mCopyTradingConfigDao.getAvatar())) {
                mUserAvatarView.setContext(this);
                mUserAvatarView.setCircleAvatar ( mCopyTradingConfigDao.getAvatar(), "", 0, true);
                mUserAvatarView.setUserHomeBorder();
            }
            mUserName.setText(mCopyTradingConfigDao.getNickname());
            mUserIntroText.setText(mCopyTradingConfigDao.getDesc());
            mFragmentList = new ArrayList<>();
            // The fragment gets the user id from the launching intent together with the loaded
            // config.
            mFragmentList.add(CreateCopyTradingFragment.newInstance(getIntent().getStringExtra(USER_ID), mCopyTradingConfigDao));
            mTabPagerAdapter = new InnerTabPagerAdapter(getSupportFragmentManager(), mFragmentList);
            mViewPager.setAdapter(mTabPagerAdapter);
        },null);

        // A new behavior whose drag callback always returns true lets the app bar be dragged
        // directly, not only by scrolling the content.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
        layoutParams.setBehavior(behavior);
    }

    /**
     * Only the enabled flag changes here, and the button's background is not touched.
     */
    public void setConfirmBtnStatus (boolean canConfirm) {
        mConfirmBtn.setEnabled(canConfirm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, the status bar is made translucent and transparent, and
        // the layout is extended beneath it.
        StatusBarCompat.translucentStatusBar(this, true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        mCollapsingToolbar.setContentScrimColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_primary)));
        // Added here and removed in onPause, so exactly one registration is active while the
        // screen is in front.
        mAppbar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Alpha is the remaining scroll distance divided by 100 px. With a range of 300, an offset
        // of -250 gives 0.5 and full collapse gives 0, so the row fades out over the last 100 px
        // of collapse.
        mRlOneItem.setAlpha((appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset * 1.0f)) / 100);
    }
}
