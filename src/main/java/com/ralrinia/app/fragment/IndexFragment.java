/*
 * Builds the home screen as a scrolling, pull-to-refresh column of modules whose order and kinds
 * come from a server-supplied index configuration. The configuration is kept in a static field
 * that getInstance fills from the local cache and preloadConfig fills from the network; when that
 * field is empty, loadIndexData fetches the configuration. initFrame maps each layout entry's
 * component type to a view, appends it to the container and passes it the entry's URL, data and
 * cache settings. Showing or hiding the fragment starts or stops polling views and reloads the
 * avatar, message badges and config-dependent children. EventBus events either update the avatar
 * badge or rebuild the whole page after a login change.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKButtonView;
import com.ralrinia.app.customview.BKCsManagerView;
import com.ralrinia.app.customview.BKFunctionView;
import com.ralrinia.app.customview.HomeInvestView;
import com.ralrinia.app.customview.HomeKChartView;
import com.ralrinia.app.customview.HomeLoadListener;
import com.ralrinia.app.customview.HomeNewCoinGrid;
import com.ralrinia.app.customview.HomeNewCoinRadarView;
import com.ralrinia.app.customview.HomeProjectListView;
import com.ralrinia.app.customview.HomeQuoteListView;
import com.ralrinia.app.customview.HomeTitleView;
import com.ralrinia.app.customview.HomeTradePairListView;
import com.ralrinia.app.customview.InnerWebView;
import com.ralrinia.app.customview.MyDrawerView;
import com.ralrinia.app.customview.NoticeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.banner.BkBanner;
import com.ralrinia.app.customview.banner.BkFlexibleBanner;
import com.ralrinia.app.customview.banner.GuideBannerView;
import com.ralrinia.app.db.BKRedPointDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.event.AppLogInOrLogoutEvent;
import com.ralrinia.app.event.RedPointConfigFinishEvent;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.ScanActivity;
import com.ralrinia.app.main.ksite.TribeNotificationActivity;
import com.ralrinia.app.main.trade.AllSearchActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.SystemMessage;
import com.ralrinia.app.protocol.btckan.GetAvatarTask;
import com.ralrinia.app.protocol.btckan.GetIndexConfigTask;
import com.ralrinia.app.protocol.btckan.common.dao.FrameDao;
import com.ralrinia.app.protocol.btckan.common.dao.FrameLayoutDao;
import com.ralrinia.app.protocol.btckan.common.dao.IndexConfigDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.IRetCookie;
import com.ralrinia.app.util.IRetLoadAppConfig;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements  OnRefreshListener, IRefreshable {

    private LinearLayout mIndexSearchLayout;
    private ViewGroup mIcMessage;
    private NestedScrollView mIndexSc;
    private RoundedImageView mIcAvatar;
    private LinearLayout mIndexContainer;
    private MyDrawerView myDrawerView;
    private LinearLayout mHeader;

    /**
     * Unread counts filled by freshMessageNumber from the local cache; an empty cached value
     * leaves the previous count in place, and logging out resets both to 0.
     */
    private int mAllMsgCount = 0;
    private int mAgentMsgCount = 0;
    private ViewGroup mIcCustom;


    private SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private LinearLayout mIndexListContainer;
    private IconTextView mIcSearch;

    /**
     * Frame of the current configuration; its layout list drives initFrame, and refreshFrame
     * checks it to decide whether a page has been built.
     */
    private FrameDao mIndexFrameDao;
    private List<FrameLayoutDao> mLayout;
    /**
     * Module views kept as fields because visibility changes must start, stop or reload them; if
     * the configuration lists a type twice, only the last view created for that type is kept here.
     */
    private NoticeView noticeView;
    private HomeTradePairListView homeTradePairListView;
    private GuideBannerView mGuideBannerView;
    private HomeNewCoinRadarView homeNewCoinRadar;
    private IconTextView icEdit;
    private TextView redDot;
    private TextView icCustomRedDot;
    private IconTextView icCustom;

    private QBadgeView mAvatarQBadgeView;
    private SystemMessage.RedPointBeanDto dto = null;
    /**
     * Placeholder shown over mIndexContainer from onCreateView until initFrame finds a non-empty
     * layout and hides it.
     */
    private ViewSkeletonScreen skeletonScreen;//骨架屏
    private IconTextView mIcScan;

    /**
     * Shared instance handed out by getInstance; it is replaced whenever the theme preference no
     * longer matches mAppTheme.
     */
    private static IndexFragment mInstance;
    /**
     * Configuration shared across fragment instances, so it outlives view recreation;
     * clearInstance, the empty-page branch of refreshFrame and login changes set it back to null
     * so the next load fetches again.
     */
    private static IndexConfigDao mIndexConfigDao;
    private SpotlightSequence spotlightSequence;
    /**
     * Theme recorded by the last constructor call, compared in getInstance to decide whether the
     * cached fragment is stale.
     */
    private static AppTheme mAppTheme;

    /**
     * Recording the theme at construction lets getInstance detect a later theme switch; for
     * example, going from light to dark makes the stored value differ and forces a new fragment.
     */
    public IndexFragment() {
        mAppTheme = Config.getInstance().getThemePreference();
    }

    /**
     * Returns the cached fragment unless it is missing or was built under another theme. Each call
     * also reloads the configuration from the local cache, which overwrites any value
     * preloadConfig stored whenever the cache holds a non-empty string.
     */
    public static IndexFragment getInstance() {
        if (mInstance == null || Config.getInstance().getThemePreference() != mAppTheme) {
            mInstance = new IndexFragment();
        }
        getCache();
        return mInstance;
    }


    /**
     * Drops both the shared fragment and the shared configuration, so the next getInstance builds
     * a fresh fragment and the next load starts from the cache or the network.
     */
    public static void clearInstance() {
        mInstance = null;
        mIndexConfigDao = null;
    }

    /**
     * Fetches the configuration with a null context and keeps it only when it carries a frame, so
     * a failed or empty result leaves the previous value. The listener is called on every outcome,
     * with the raw result.
     */
    public static void preloadConfig(final OnTaskFinishedListener<IndexConfigDao> listener) {
        GetIndexConfigTask.getConfig(null, (resultCode, message, data) -> {
            if (data != null && data.getFrame() != null) {
                mIndexConfigDao = data;
            }
            if (listener != null) {
                listener.onTaskFinished(resultCode, message, data);
            }
        });
    }

    /**
     * Finds all views first, then registers for events and shows the skeleton, and only then runs
     * initDataAndView. That order matters because initFrame hides the skeleton, and when a
     * configuration is already present it does so synchronously.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_index, container, false);
        mIcAvatar = (RoundedImageView) contentView.findViewById(R.id.ic_avatar);//头像
        mIcSearch = (IconTextView) contentView.findViewById(R.id.ic_search);//搜索
        mIndexSearchLayout = (LinearLayout) contentView.findViewById(R.id.index_search_layout);
        mIcMessage = (ViewGroup) contentView.findViewById(R.id.ic_edit_layout);//消息
        mIcCustom = (ViewGroup) contentView.findViewById(R.id.ic_custom_layout);//在线客服
        mIcScan = (IconTextView) contentView.findViewById(R.id.ic_scan);//扫一扫
        mIndexContainer = (LinearLayout) contentView.findViewById(R.id.index_container);//容器
        mIndexListContainer = (LinearLayout) contentView.findViewById(R.id.index_list_container);//列表容器
        mIndexSc = (NestedScrollView) contentView.findViewById(R.id.index_sc);//滑动容器
        mHeader = (LinearLayout) contentView.findViewById(R.id.header);
        mRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        icEdit = (IconTextView) contentView.findViewById(R.id.ic_edit);
        redDot = (TextView) contentView.findViewById(R.id.red_dot);
        icCustomRedDot = contentView.findViewById(R.id.ic_custom_red_dot);
        icCustom = contentView.findViewById(R.id.ic_custom);
        // EventBus rejects registering the same subscriber twice, so the check keeps a second view
        // creation on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        skeletonScreen = Skeleton.bind(mIndexContainer)
                .load(R.layout.skeleton_index_fragment)
                .duration(1500)
                .angle(0)
                .show();
        initDataAndView();
        freshMessageNumber();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header's top margin is set once the fragment is started, which is when the activity
        // is available to Misc.
        Misc.setViewMarginTop_rl(getActivity(), mHeader);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so the event handlers,
        // which touch mIndexContainer, only run while a view exists.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Sets up the refresh header, the click handlers, the drawer callback and the avatar badge,
     * then starts loading the page. It relies on the views bound in onCreateView.
     */
    private void initDataAndView() {

        // The layout is expected to provide a ClassicsHeader; the cast fails for any other header
        // type.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mClassicsHeader.setTitleColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        mClassicsHeader.setArrowColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        //刷新
        mRefreshLayout.setEnableLoadMore(false);
        // SmartRefreshLayout takes this height in dp.
        mRefreshLayout.setHeaderHeight(50);

        mRefreshLayout.setOnRefreshListener(this);

        //头像
        mIcAvatar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // When hosted in MainFragment and the bottom-tip preference is false, opening the
                // drawer first dismisses the parent's intro overlay.
                if (getParentFragment() != null && getParentFragment() instanceof MainFragment) {
                    //管新手引导
                    if (!Config.getInstance().getIndexBottomTip()) {
                        ((MainFragment) getParentFragment()).dismissIntro();
                    }
                }
                Misc.hideKeyboard(getActivity());
                if (myDrawerView != null) {
                    myDrawerView.open();
                }
            }
        });

        //搜索
        mIndexSearchLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                AllSearchActivity.startActivity(getActivity(), 0);
            }
        });

        //消息中心
        mIcMessage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (Config.getInstance().getUserIsLogin()) {
                    TribeNotificationActivity.startActivity(getActivity());
                } else {
                    Misc.goLoginScreen(getContext());
                }
            }
        });

        //联系客服
        mIcCustom.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Misc.gotoCustomerServiceCenter(getActivity(), "");
            }
        });

        //扫一扫
        mIcScan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ScanActivity.startActivityForAll(getActivity());
            }
        });

        // The drawer belongs to the hosting MainActivity, and this cast requires that host. Its
        // callback refreshes the avatar, the message counts and the guide banner after a login
        // state change, and asks cookie-aware modules to reset their cookies.
        myDrawerView = ((MainActivity) getActivity()).getMyDrawerView();
        if (myDrawerView != null) {
            myDrawerView.setCallback(new MyDrawerView.Callback() {
                @Override
                public void loginStatusChange() {
                    getUserAvatar();
                    freshMessageNumber();
                    //刷新首页banner
                    if (mGuideBannerView != null) {
                        mGuideBannerView.loadData();
                    }
                    //刷新所有views
                    for (int i = 0; i < mIndexContainer.getChildCount(); i++) {
                        View view = mIndexContainer.getChildAt(i);
                        if (view == null) continue;
                        if (view instanceof IRetCookie) {
                            ((IRetCookie) view).reSetCookie();
                        }
                    }
                }
            });
        }

        // The badge is created here but bound to the avatar only when updateAvatarRedDot finds
        // something to show.
        mAvatarQBadgeView = new QBadgeView(getContext());
        mAvatarQBadgeView.setShowShadow(false);
        final int red = getResources().getColor(R.color.red);
        mAvatarQBadgeView.setBadgeBackgroundColor(red);
        updateAvatarRedDot();
        // Must come last, because initFrame needs the listeners, the badge and the refresh header
        // configured above.
        loadIndexData(getActivity());
    }

    @Override
    protected String markTrackerValue() {
        return "main";
    }

    /**
     * A hidden fragment is skipped, so pausing never stops modules that were already stopped by
     * onHiddenChanged.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            this.onFragmentHiddenChanged(true);
        }
    }

    /**
     * Mirror of onPause: resuming while hidden does not restart polling. Together with
     * onHiddenChanged, which only forwards while resumed, each real visibility change reaches
     * onFragmentHiddenChanged once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            this.onFragmentHiddenChanged(false);
        }
    }

    /**
     * Fragment隐藏显示状态改变的时候
     *
     * @param hidden
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        // The hidden branch stops the notice scroller, unsubscribes the trade-pair polling and
        // dismisses any spotlight guide. The visible branch restores the status bar, avatar and
        // badges, resumes polling and reloads data.
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            if (noticeView != null) {
                noticeView.stop();
            }
            //轮训停止
            if (homeTradePairListView != null) {
                homeTradePairListView.unSubscribe();
            }
            if (spotlightSequence != null) {
                spotlightSequence.dismiss();
            }
        } else {
            changeStatusBar();
            getUserAvatar();
            updateAvatarRedDot();
            if (noticeView != null) {
                noticeView.start();
            }
            if (homeTradePairListView != null) {
                homeTradePairListView.subscribe();
                // The change type is reread on every show, so a preference changed on another
                // screen appears when the user returns here.
                homeTradePairListView.setChgType(Config.getInstance().getChgType());
                homeTradePairListView.loadData();
            }
            if (homeNewCoinRadar != null) {
                homeNewCoinRadar.setChgType(Config.getInstance().getChgType());
                homeNewCoinRadar.loadData();
            }
            //重新计算消息个数
            freshMessageNumber();
            //重新获取config配置
            for (int i = 0; i < mIndexContainer.getChildCount(); i++) {
                View view = mIndexContainer.getChildAt(i);
                if (view == null) continue;
                if (view instanceof IRetLoadAppConfig) {
                    ((IRetLoadAppConfig) view).retLoadAppConfig();
                }
            }
            if (null != mGuideBannerView) {
                mGuideBannerView.loadData();
            }
            // A page-view analytics event is sent each time the fragment becomes visible,
            // including each resume while it is visible.
            BKSensorsManager.sendEvent("HomePageview");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        this.onFragmentHiddenChanged(hidden);
    }

    /**
     * change StatusBar theme by current theme
     */
    public void changeStatusBar() {
        // Skipped while hidden or detached. The light theme uses the light background color plus
        // the light-status-bar flag for dark icons, while other themes omit that flag. Both
        // branches let content lay out behind the status bar.
        if (isHidden() || getActivity() == null) {
            return;
        }
        if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight) {
            int color = getActivity().getResources().getColor(R.color.background1_light);
            StatusBarCompat.setStatusBarColor(getActivity(), color);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            int color = getActivity().getResources().getColor(R.color.color_BBIH);
            StatusBarCompat.setStatusBarColor(getActivity(), color);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * autoRefresh plays the pull animation and then calls onRefresh, which leads to refreshFrame.
     */
    @Override
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshFrame();
    }

    /**
     * get config
     */
    private void loadIndexData(Context context) {
        if (mIndexConfigDao != null && mIndexConfigDao.getFrame() != null) {
            mIndexFrameDao = mIndexConfigDao.getFrame();
            initFrame();
        } else {
            GetIndexConfigTask.getConfig(Config.getInstance().languageSwitch ? null : context, (resultCode, message, data) -> {
                if (isAdded()) {//fragment是否与其所在的Activity分离
                    if (null != data && data.getFrame() != null) {
                        mIndexFrameDao = data.getFrame();
                        if (mIndexFrameDao != null)
                            initFrame();
                    }
                }
            });
        }
        // The flag is cleared on both paths; the asynchronous fetch has already received its
        // context argument, so clearing it here does not change that request.
        Config.getInstance().languageSwitch = false;
    }

    //动态加载控件 start
    private void initFrame() {
        if (getActivity() == null || mIndexContainer == null || mIndexFrameDao == null) {
            return;
        }
        if (mIndexFrameDao.getLayout() == null || mIndexFrameDao.getLayout().isEmpty()) {
            return;
        }
        mLayout = mIndexFrameDao.getLayout();
        skeletonScreen.hide();//关闭骨架屏
        for (int i = 0; i < mLayout.size(); i++) {
            FrameLayoutDao layoutDao = mLayout.get(i);
            String type = layoutDao.getComponentType();
            FrameLayout frameLayout = null;
            HomeLoadListener homeLoadListener = null;
            // Unrecognised component types fall through to default, leave frameLayout null and are
            // skipped below.
            switch (type) {
                case "banner":
                    BkBanner banner = new BkBanner(getActivity());
                    frameLayout = banner;
                    homeLoadListener = banner;
                    break;
                case "cs_manager":
                    BKCsManagerView bkCsManagerView = new BKCsManagerView(getActivity());
                    frameLayout = bkCsManagerView;
                    homeLoadListener = bkCsManagerView;
                    break;
                case "announcement":
                    noticeView = new NoticeView(getActivity());
                    frameLayout = noticeView;
                    homeLoadListener = noticeView;
                    noticeView.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;
                case "instructions":
                    mGuideBannerView = new GuideBannerView(getActivity());
                    frameLayout = mGuideBannerView;
                    homeLoadListener = mGuideBannerView;
                    mGuideBannerView.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;
                case "function_button":
                    BKFunctionView bkFunctionView = new BKFunctionView(getActivity());
                    frameLayout = bkFunctionView;
                    homeLoadListener = bkFunctionView;
                    break;
                case "big_button":
                    BKButtonView bkButtonView = new BKButtonView(getActivity());
                    frameLayout = bkButtonView;
                    homeLoadListener = bkButtonView;
                    bkButtonView.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;
                case "carousel_card":
                    BkFlexibleBanner flexibleBanner = new BkFlexibleBanner(getActivity());
                    frameLayout = flexibleBanner;
                    homeLoadListener = flexibleBanner;
                    flexibleBanner.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;
                case "grade_menu":
                    HomeProjectListView projectListViewLayout = new HomeProjectListView(getActivity());
                    frameLayout = projectListViewLayout;
                    homeLoadListener = projectListViewLayout;
                    projectListViewLayout.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;
                case "return_investment":
                    HomeKChartView homeKChartView = new HomeKChartView(getActivity());
                    frameLayout = homeKChartView;
                    homeLoadListener = homeKChartView;
                    break;
                case "single_banner":
                    HomeInvestView singleBannerView = new HomeInvestView(getActivity());
                    frameLayout = singleBannerView;
                    homeLoadListener = singleBannerView;
                    singleBannerView.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;
                case "price_card":
                    homeTradePairListView = new HomeTradePairListView(getActivity());
                    frameLayout = homeTradePairListView;
                    homeLoadListener = homeTradePairListView;
                    homeTradePairListView.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;

                case "quote_list":
                    HomeQuoteListView homeQuoteListView = new HomeQuoteListView(getActivity());
                    frameLayout = homeQuoteListView;
                    homeLoadListener = homeQuoteListView;
                    homeQuoteListView.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;
                case "new_coin":
                    HomeNewCoinGrid mHomeNewCoinGrid = new HomeNewCoinGrid(getActivity());
                    frameLayout = mHomeNewCoinGrid;
                    homeLoadListener = mHomeNewCoinGrid;
                    break;
                case "new_coin_radar":
                    homeNewCoinRadar = new HomeNewCoinRadarView(getActivity());
                    frameLayout = homeNewCoinRadar;
                    homeLoadListener = homeNewCoinRadar;
                    break;
                case "quote_list_title_link":
                    HomeTitleView homeTitleView = new HomeTitleView(getActivity(), layoutDao);
                    frameLayout = homeTitleView;
                    homeLoadListener = homeTitleView;
                    homeTitleView.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.background1));
                    break;
                case "static_html":
                    // The action type and id default to an empty string when the entry has no
                    // action. The height string is parsed as a whole number of dp, so "120"
                    // becomes dpToPx(120); a non-integer value makes Integer.parseInt throw.
                    HomeInvestView homeInvestView = new HomeInvestView(getActivity(), layoutDao.getContentHtml(),
                            layoutDao.getAction() == null ? "" : layoutDao.getAction().getType(),
                            layoutDao.getAction() == null ? "" : layoutDao.getAction().getParam_id());
                    frameLayout = homeInvestView;
                    homeLoadListener = homeInvestView;

                    if (!Misc.isEmptyOrNull(layoutDao.getHeight())) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(Integer.parseInt(layoutDao.getHeight())));
                        frameLayout.setLayoutParams(layoutParams);
                    }
                    // Static HTML content is rendered here, in addition to the generic loadData
                    // call made after the switch.
                    homeInvestView.loadStaticHtml();
                    break;
                case "webview":
                    // The web view receives its position in the layout. A configured height is
                    // applied only when the entry is not the last one; with five entries, the web
                    // view at i = 4 keeps the container's default layout parameters.
                    InnerWebView innerWebView = new InnerWebView(getActivity(), i);
                    frameLayout = innerWebView;
                    homeLoadListener = innerWebView;

                    if (!Misc.isEmptyOrNull(layoutDao.getHeight()) && i != mLayout.size() - 1) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(Integer.parseInt(layoutDao.getHeight())));
                        frameLayout.setLayoutParams(layoutParams);
                    }

                    // Blocking descendant focus stops the embedded web content from taking focus
                    // inside the scroll view.
                    if (layoutDao.isLoseFocus()) {
                        frameLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }
                    break;
                default:
                    break;
            }
            // Each recognised case sets frameLayout and homeLoadListener together, so passing this
            // check also means the listener is non-null.
            if (frameLayout == null) continue;
            mIndexContainer.addView(frameLayout);
            //加载数据
            homeLoadListener.loadData(layoutDao.getContentUrl(), layoutDao.getData(), this,
                    layoutDao.getCacheType(), layoutDao.getCacheTime());


        }
    }
    //动态加载控件 end

    /**
     * 刷新数据
     */
    private void refreshFrame() {
        if (getActivity() == null || mIndexContainer == null) {
            return;
        }
        if (mIndexFrameDao == null || mIndexFrameDao.getLayout() == null || mIndexFrameDao.getLayout().isEmpty()) {
            // No page was built yet, so the config is fetched again instead of reusing it.
            mIndexConfigDao = null;
            loadIndexData(getActivity());
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        for (int i = 0; i < mIndexContainer.getChildCount(); i++) {
            View view = mIndexContainer.getChildAt(i);
            if (view == null) continue;
            if (view instanceof HomeLoadListener) {
                ((HomeLoadListener) view).loadData();
            }
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * get cache
     */
    private static void getCache() {
        try {
            String indexConfig = BKTribeCacheDBManager.getInstance().getData("GetIndexConfigTask");
            if (!Misc.isEmptyOrNull(indexConfig)) {
                //load from local cache
                mIndexConfigDao = new Gson().fromJson(indexConfig, IndexConfigDao.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            //clear
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    /**
     * compute red dot number
     */
    public void freshMessageNumber() {
        if (!isFragmentAddAndAttach())
            return;
        String unReadMsgCount, agentUnReadMsgCount;
        if (Config.getInstance().getUserIsLogin()) {
            unReadMsgCount = BKTribeCacheDBManager.getInstance().getData("GetChatMsgUnReadTask_UNREAD_MSG_COUN");
            if (!Misc.isEmptyOrNull(unReadMsgCount)) {
                try {
                    mAllMsgCount = Integer.parseInt(unReadMsgCount);
                } catch (Exception e) {
                    mAllMsgCount = 0;
                }
            }
            agentUnReadMsgCount = BKTribeCacheDBManager.getInstance().getData("GetChatMsgUnReadTask_AGENT_UNREAD_MSG_COUNT");
            if (!Misc.isEmptyOrNull(agentUnReadMsgCount)) {
                try {
                    mAgentMsgCount = Integer.parseInt(agentUnReadMsgCount);
                } catch (Exception e) {
                    mAgentMsgCount = 0;
                }
            }
        } else {
            mAllMsgCount = 0;
            mAgentMsgCount = 0;
        }

        if (redDot != null && icEdit != null) {
            if (mAllMsgCount <= 0) {
                redDot.setVisibility(View.GONE);
            } else {
                redDot.setVisibility(View.VISIBLE);
                if (mAllMsgCount <= 99) {
                    redDot.setText(String.valueOf(mAllMsgCount));
                } else {
                    redDot.setText("99+");
                }
            }
        }
        if (icCustomRedDot != null && icCustom != null) {
            if (mAgentMsgCount <= 0) {
                icCustomRedDot.setVisibility(View.GONE);
            } else {
                icCustomRedDot.setVisibility(View.VISIBLE);
                if (mAgentMsgCount <= 99) {
                    icCustomRedDot.setText(String.valueOf(mAgentMsgCount));
                } else {
                    icCustomRedDot.setText("99+");
                }
            }
        }
    }

    /**
     * 获取头像
     */
    private void getUserAvatar() {
        if (Config.getInstance().getUserIsLogin()) {
            //加载本地缓存
            final String avatarUrl = Config.getInstance().getUserAvatarUrl();
            String obtainnewUrl = avatarUrl;
            if (Misc.isEmptyOrNull(avatarUrl)) {
                obtainnewUrl = Config.getInstance().getHost() + "v1/account/avatar/" + Config.getInstance().getUserId().trim() + "?size=large";
            }
            ImageLoader.getInstance().displayImage(obtainnewUrl, mIcAvatar);
            GetAvatarTask.execute("large", new OnTaskFinishedListener<GetAvatarTask.Avatar>() {
                @Override
                public void onTaskFinished(int resultCode, String message, GetAvatarTask.Avatar data) {
                    if (Result.isSuccess(resultCode)) {
                        ImageLoader.getInstance().displayImage(data.getAvatar(), mIcAvatar);
                        Config.getInstance().saveUserAvatarUrl(data.getAvatar());
                    }
                }
            });
        } else {
            mIcAvatar.setImageResource(Misc.getThemeResource(getActivity(), R.attr.more_fragment_avatar));
        }
    }

    /**
     * A dot is needed when the More tab has any red-point entries or an upgrade notice is pending.
     * A badge number of -1 makes QBadgeView draw a plain dot without a count, and 0 hides it.
     */
    private void updateAvatarRedDot() {
        if (mAvatarQBadgeView == null) {
            return;
        }
        List<SystemMessage.RedPointBeanDto> dtos = BKRedPointDBManager.getInstance().getMoreTabRedPointConfig();
        if ((dtos != null && !dtos.isEmpty()) || Config.getInstance().getIsNeedShowUpgradeDot()) {
            mAvatarQBadgeView.setBadgeNumber(-1)
                    .setBadgePadding(3.5f, true)
                    .setBadgeGravity(Gravity.START | Gravity.TOP)
                    .setGravityOffset(20, 0, true);
            mAvatarQBadgeView.bindTarget(mIcAvatar);
        } else {
            mAvatarQBadgeView.setBadgeNumber(0);
        }
    }

    /**
     * Runs on the main thread whenever the red-point configuration finishes loading, because it
     * changes the avatar badge view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAndHideRedDot(final RedPointConfigFinishEvent event) {
        if (event == null) {
            return;
        }
        updateAvatarRedDot();
    }

    /**
     * A login or logout can change the page content, so it discards the shared configuration,
     * removes every module and fetches a new configuration. With the shared field set to null,
     * loadIndexData always takes the fetch path here, and its context argument is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLoginStatus(final AppLogInOrLogoutEvent event) {
        if (event == null) {
            return;
        }
        mIndexConfigDao = null;
        mIndexContainer.removeAllViews();
        loadIndexData(null);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
