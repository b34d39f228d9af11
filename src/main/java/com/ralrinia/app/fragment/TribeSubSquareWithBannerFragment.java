/*
 * Puts a header above the inherited square list that holds a banner carousel and a user entry
 * showing the current account's name and avatar. The header is built in initRootView, filled from
 * cached banners, and refreshed through GetTribeBannersTask on pull-to-refresh while visible to
 * the user. The task result decides whether the header is shown or collapsed. Banner clicks read
 * mDataHolder to find the item's URL and route it. Each time the fragment becomes visible, the
 * user name and avatar are updated and a screen view is logged.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GlideRoundImageLoader;
import com.ralrinia.app.customview.HaveHeader;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

/**
 * 带头部banner的ListFragment
 */
public class TribeSubSquareWithBannerFragment extends TribeSubSquareFragment implements HaveHeader {

    private FrameLayout mHeaderLayout;
    private RoundedImageView mUserAvatar;
    private TextView mUserNameTv;
    private Banner mBanner;
    /**
     * Starts as an empty list, so the click handler's size check fails safely before any data
     * arrives.
     */
    private TribeBannersDao mDataHolder = new TribeBannersDao(new ArrayList<BannerDao>());

    public static TribeSubSquareWithBannerFragment newInstance(String category) {
        TribeSubSquareWithBannerFragment fragment = new TribeSubSquareWithBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("square_category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the single-argument factory, but also stores pageUrl under "page_url".
     */
    public static TribeSubSquareWithBannerFragment newInstance(String category, String pageUrl) {
        TribeSubSquareWithBannerFragment fragment = new TribeSubSquareWithBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("square_category", category);
        bundle.putString("page_url", pageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
        super.initRootView(inflater, parent, data);
        initHeader();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        freshHeader();
    }

    @Override
    public void initHeader() {
        // Inflated with the recycler as the parent but not attached, so the margin params exist
        // for the -8 dp bottom margin on the next line.
        mHeaderLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.banner_header_layout, mSquareRecyclerView, false);
        ((ViewGroup.MarginLayoutParams) mHeaderLayout.getLayoutParams()).bottomMargin = Misc.dpToPx(-8);
        mBanner = (Banner) mHeaderLayout.findViewById(R.id.header_banner);
        View userLayout = mHeaderLayout.findViewById(R.id.user_layout);
        // A logged-out user is sent to the login screen; a logged-in user goes to their own
        // profile.
        userLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                UserHomeActivity.startActivity(getActivity(), Config.getInstance().getUserId());
            }
        });
        mUserAvatar = (RoundedImageView) mHeaderLayout.findViewById(R.id.user_avatar);
        mUserNameTv = (TextView) mHeaderLayout.findViewById(R.id.user_name);
        // Banner style is set before loadCache, which may call refreshBanner and start the
        // carousel.
        initBannerStyle();
        loadCache();
        mLoadMoreWrapper.setHeaderView(mHeaderLayout);
    }

    @Override
    public void freshHeader() {
        // Does nothing once the activity is finishing, or before initHeader has built the banner.
        if (getActivity() == null || getActivity().isFinishing() || mBanner == null) {
            return;
        }
        if (getUserVisibleHint()) {
            getBannerData();
        }
    }

    private void loadCache() {
        // The cache key joins the task name, "banner", and the int value of BannerType.SQUARE. A
        // null result or an empty item list leaves the holder empty, and the banner is not
        // started.
        TribeBannersDao resultDao = onDataCache("GetTribeBannersTask" + "banner" + BannerType.SQUARE.getInt(), TribeBannersDao.class);
        if (resultDao != null) {
            if (resultDao.getItems() != null && !resultDao.getItems().isEmpty()) {
                mDataHolder = resultDao;
                refreshBanner(mDataHolder);
            }
        }
    }

    private void initBannerStyle() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideRoundImageLoader());
        mBanner.setBannerAnimation(Transformer.DepthPage);
        // The carousel plays automatically, moving every 5000 ms.
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
    }

    /**
     * Sets the images and starts the banner, then attaches a new click listener. The listener
     * reads mDataHolder at click time, not the dao argument.
     */
    private void refreshBanner(TribeBannersDao dao) {
        mBanner.setImages(dao.getImages());
        mBanner.start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against a position past the current item count.
                if (mDataHolder != null && position < mDataHolder.getSize()) {
                    BannerDao bannerDao = mDataHolder.getItem(position);
                    if (bannerDao != null) {
                        String route = bannerDao.getUrl();
                        if (TextUtils.isEmpty(route)) {
                            return;
                        }
                        // Items with login equal to 1 need a signed-in user.
                        if (bannerDao.getLogin() == 1 && !Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(getActivity());
                            return;
                        }
                        // Click analytics are only sent for banners that have a title.
                        if (!Misc.isEmptyOrNull(bannerDao.getTitle())) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTIVITY_BANNER_CLICK, route);
                            BKSensorsManager.sendEvent("BannerClick",
                                    BKSensorsManager.getMarkerString("previous_page", "ksite_column"),
                                    BKSensorsManager.getMarkerString("link", route));
                        }
                        // If doTribeActionByURL returns true, no web view is opened. Otherwise the
                        // banner type passed on is SQUARE when hosted in MainActivity and K_SITE
                        // elsewhere.
                        if (Misc.doTribeActionByURL(getActivity(), route)) {
                            return;
                        }
                        NewWebViewActivity.startActivity(getActivity(), bannerDao, (getActivity() instanceof MainActivity) ? BannerType.SQUARE : BannerType.K_SITE);
                    }
                }
            }
        });
    }

    public void getBannerData() {
        GetTribeBannersTask.execute(BannerType.SQUARE, new OnTaskFinishedListener<TribeBannersDao>() {
            @Override
            public void onTaskFinished(int code, String msg, TribeBannersDao dao) {
                // Refresh is finished before the isAdded check, so the refresh layout is told to
                // finish even if the fragment has been detached.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                if (!isAdded()) {
                    return;
                }
                // A failure shows the message and collapses the header. Success with at least one
                // item shows it and replaces the holder. Success with no items only collapses the
                // header.
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), msg);
                    setHeaderVisible(false);
                } else if (dao != null && dao.getItems() != null && !dao.getItems().isEmpty()) {
                    setHeaderVisible(true);
                    mDataHolder = dao;
                    refreshBanner(mDataHolder);
                } else {
                    setHeaderVisible(false);
                }
            }
        }, null);
    }

    private void setHeaderVisible(boolean visible) {
        // Collapsing sets the height to 1 px rather than removing the view, so the header stays
        // attached to the wrapper.
        if (visible) mHeaderLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        else mHeaderLayout.getLayoutParams().height = 1;
    }

    @Override
    protected String markTrackerValue() {
        return "TribeSubSquareWithBannerFragment";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same pairing as onResume: pausing a shown fragment runs the hidden path.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts as shown only when this fragment and its parent are not hidden, and the
        // grandparent is a NewsFragment that is also not hidden.
        if ((getParentFragment() != null) &&
                (!getParentFragment().isHidden()) &&
                (getParentFragment().getParentFragment() instanceof NewsFragment) &&
                (!getParentFragment().getParentFragment().isHidden())
                && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // The user entry is only updated while the fragment is resumed, attached, and visible to
        // the user.
        if (hidden || !isResumed() || getActivity() == null || !isVisibleToUser()) return;
        if (Config.getInstance().getUserIsLogin()) {
            // An empty stored name shows "- -". The avatar URL is loaded only when the parent is a
            // TribeSquareFragment.
            mUserNameTv.setText(Misc.isEmptyOrNull(Config.getInstance().getUserName()) ? "- -" : Config.getInstance().getUserName());
            if (getParentFragment() instanceof TribeSquareFragment) {
                ImageLoader.getInstance().displayImage(((TribeSquareFragment) getParentFragment()).getUserAvatar(), mUserAvatar);
            }
        } else {
            mUserNameTv.setText(getResources().getString(R.string.account_login_register));
            // Logged out, the entry shows the login prompt and the theme's default avatar.
            mUserAvatar.setImageResource(Misc.getThemeResource(getActivity(), R.attr.more_fragment_avatar));
        }

        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.K_SITE_FOLLOWED, getClass().getSimpleName());
    }
}
