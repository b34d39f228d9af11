package com.ralrinia.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.GetNewStrategySymbolsTask;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopytradingStatusTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 跟单页
 */
public class LeadingTradeFragment extends NewTabFragment {
    /**
     * Shared instance reused by getInstance; it is dropped in onDestroyView and clearInstance so
     * the next call builds a new one.
     */
    private static LeadingTradeFragment mInstance = null;
    private LottieAnimationView mLeadingStatusLottieAnimationView;
    private LinearLayout mLeadingStatusLayout;
    private TextView mTip,mRedDot;
    private TextView mStatusTv;
    private View mIcSupport;
    private int mAgentMsgCount;
    private CustomViewPager mViewpager;

    private static AppTheme mAppTheme;
    private MagicIndicator mMagicIndicator;

    private List<Integer> mSpecialList = new ArrayList<>();

    private static AppDisplayConfig.TabDao mTradeTabs;
    private static AppDisplayConfig mAppDisplayConfig;

    /**
     * Rebuilds the fragment when the theme preference differs from the one seen on the last call.
     * The cached config is re-read on every call, so a reused instance still gets the latest tabs.
     */
    public static LeadingTradeFragment getInstance() {
        if (mInstance == null || Config.getInstance().getThemePreference() != mAppTheme) {
            mInstance = new LeadingTradeFragment();
        }
        // Recorded after the comparison; setting it first would make the theme check always match.
        mAppTheme = Config.getInstance().getThemePreference();
        getCache();
        // Null when no config has been parsed; getTitles and getFragments then fall back to a
        // single placeholder tab.
        mTradeTabs = mAppDisplayConfig != null ? mAppDisplayConfig.getLeading() : null;
        return mInstance;
    }

    @Override
    protected String markTrackerValue() {
        return "LeadingTradeFragment";
    }

    /**
     * Pages pair with getTitles by index. Titles come from every entry with support == 1, but a
     * page is added only for the keys "leading_strategy" and "leading_contract", so each supported
     * entry needs one of these keys for the counts to match.
     */
    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (mAppDisplayConfig != null && mTradeTabs != null && mTradeTabs.getDisplay() != null && !mTradeTabs.getDisplay().isEmpty()){
            List<AppDisplayConfig.DisplayDao> display = mTradeTabs.getDisplay();
            for (int i = 0; i < display.size(); i++) {
                AppDisplayConfig.DisplayDao dao = display.get(i);
                if (dao.getSupport() == 1){
                    if ("leading_strategy".equals(dao.getKey())) {
                        fragments.add(TabsFragmentFactory.newLeadingExchangeInstance("Leading_Strategy",dao.getUrl(),dao.IsH5(),false));
                    }else if ("leading_contract".equals(dao.getKey())){
                        fragments.add(TabsFragmentFactory.newLeadingExchangeInstance("Leading_contract",dao.getUrl(),dao.IsH5(),false));
                    }
                }
            }
        }else {
            // getTitles takes its own fallback branch here and returns only the no-data title, so
            // this yields exactly one EmptyFragment.
            String[] titles = getTitles();
            for (String title : titles) {
                if (title.equals(getString(R.string.nodata))){
                    fragments.add(new EmptyFragment());
                }
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leading_trade;
    }
    @Override
    protected String[] getTitles() {
        // Same condition as getFragments, so titles and pages always come from the same branch.
        if (mAppDisplayConfig != null && mTradeTabs != null && mTradeTabs.getDisplay() != null && !mTradeTabs.getDisplay().isEmpty()) {
            // Cleared on each rebuild so indices from an earlier tab set do not carry over.
            mSpecialList.clear();
            ArrayList<String> itemlist = new ArrayList<>();
            for (int i = 0; i < mTradeTabs.getDisplay().size(); i++) {
                AppDisplayConfig.DisplayDao dao = mTradeTabs.getDisplay().get(i);
                if (dao.getSupport() == 1){
                    itemlist.add(dao.getTitle());
                }
            }
            String[] temp = new String[itemlist.size()];
            String[] tabs = itemlist.toArray(temp);
            // Title size is 18 for a Chinese system language and 17 for all others.
            if (Misc.getSystemLanguage().toLowerCase().equals("zh")){
                setTitleSize(18);
            }else {
                setTitleSize(17);
            }
            return tabs;
        }
        return new String[]{getString(R.string.nodata)};
    }

    @Override
    protected List<Integer> indexWithoutScale() {
        return mSpecialList;
    }

    @Override
    public void onStart() {
        super.onStart();
        Misc.setViewMarginTop_rl(getActivity(), rootView.findViewById(R.id.header));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        mIcSupport = (View) view.findViewById(R.id.ic_support);
        mViewpager = (CustomViewPager) view.findViewById(R.id.viewpager);
        mLeadingStatusLayout = (LinearLayout) view.findViewById(R.id.leading_status_layout);
        mStatusTv =(TextView) view.findViewById(R.id.status_tv);
        mLeadingStatusLottieAnimationView = (LottieAnimationView) view.findViewById(R.id.status_view);
        mTip =(TextView) view.findViewById(R.id.tip);
        mRedDot =(TextView) view.findViewById(R.id.ic_custom_red_dot);
        setTabType("ticker");
        setIndicatorType(3);
        // i counts every display entry, supported or not. If several keys match, the last match
        // wins.
        if (mAppDisplayConfig != null  && mViewpager != null && mTradeTabs != null && !Misc.isEmptyOrNull(mTradeTabs.getDefaultIndex())){
            for (int i = 0; i < mTradeTabs.getDisplay().size(); i++) {
                if (mTradeTabs.getDefaultIndex().equals(mTradeTabs.getDisplay().get(i).getKey())){
                    mViewpager.setCurrentItem(i);
                }
            }
        }
        initView();
        initEvent();
        // Special tabs only send logged-out users to login; logged-in users get no action here.
        setOnSpecialIndexClickListener((v, index) -> {
            //如果是特殊的索引处理
            if (mSpecialList.contains(index)){
                if (!Config.getInstance().getUserIsLogin()) {
                    //直接跳转至登陆页
                    Misc.goLoginScreen(getActivity());
                }
            }
        });
        loadData();
        freshMessageNumber();
        return view;
    }

    private void initView() {
        // Swiping is off, so pages change only through the tabs; each selection refreshes the
        // status banner for that page.
        mViewpager.setPagingEnabled(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshLeadStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initEvent() {
        mIcSupport.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Misc.gotoCustomerServiceCenter(getActivity(),"");
            }
        });
    }

    /**
     * The instance's view is gone, so getInstance must build a fresh fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInstance = null;
    }

    /**
     * A cached count that fails to parse becomes 0. An empty cache keeps the previous count while
     * logged in; logging out forces 0. Counts of 0 or less hide the dot, 1 to 99 are shown as is,
     * and larger ones show "99+" (150 gives "99+").
     */
    public void freshMessageNumber() {

        if (isFragmentAddAndAttach()) {
            if (Config.getInstance().getUserIsLogin()) {
                String agentStr = BKTribeCacheDBManager.getInstance().getData("GetChatMsgUnReadTask_AGENT_UNREAD_MSG_COUNT");
                if (!Misc.isEmptyOrNull(agentStr)) {
                    try {
                        mAgentMsgCount = Integer.parseInt(agentStr);
                    }catch (Exception e){
                        mAgentMsgCount = 0;
                    }
                }
            }else {
                mAgentMsgCount = 0;
            }
            // May run before onCreateView has bound these views.
            if (mRedDot != null && mIcSupport != null) {
                if (mAgentMsgCount <= 0) {
                    mRedDot.setVisibility(View.GONE);
                }else {
                    mRedDot.setVisibility(View.VISIBLE);
                    if (mAgentMsgCount <= 99){
                        mRedDot.setText(String.valueOf(mAgentMsgCount));
                    }else {
                        mRedDot.setText("99+");
                    }
                }
            }
        }
    }

    /**
     * Writes the shared static config. Empty cache data keeps the previous value; malformed JSON
     * calls clearData on the cache store.
     */
    private static void getCache(){
        try {
            String data = BKTribeCacheDBManager.getInstance().getData("GetAppDisPlayConfigTask");
            if (!Misc.isEmptyOrNull(data)) {
                mAppDisplayConfig = new Gson().fromJson(
                        data, AppDisplayConfig.class);
            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    /**
     * Only mAppDisplayConfig is refreshed here; mTradeTabs is reassigned only in getInstance.
     */
    private void refreshOTCShow(){
        getCache();
    }
    /**
     * Resume and unhide share one refresh path.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()){
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (!hidden) {
            if (Config.getInstance().getUserIsLogin()) {
                refreshOTCShow();
            }
            // An update time of "0" triggers a fresh strategy symbol load.
            if (Config.getInstance().getStrategyUpdateTime().equals("0")){
                loadData();
            }
            refreshLeadStatus(mViewpager.getCurrentItem());
            freshMessageNumber();
        }

    }

    /**
     * Asynchronous. The banner is hidden on failure or when the bot portfolio is empty, even if
     * futures entries exist. Web and React pages show the first bot entry; native pages show the
     * first futures entry. Which one is chosen depends on getCurrentFragment; position only gates
     * the update.
     */
    private void refreshLeadStatus(int position){
        GetCopytradingStatusTask.execute((code, msg, data) -> {
            if(Result.isSuccess(code)) {
                if (data != null && data.getBotPortfolio() != null && !data.getBotPortfolio().isEmpty()){
                    if (position <= mViewpager.getChildCount()){
                        Fragment currentFragment = getCurrentFragment();
                        if (currentFragment instanceof BkWebViewFragment|| currentFragment instanceof BaseReactFragment){
                            //H5
                            final PortfolioDao dao = data.getBotPortfolio() != null && !data.getBotPortfolio().isEmpty() ? data.getBotPortfolio().get(0):null;
                            mTip.setText(getResources().getString(R.string.copytrading_my_strategy_trading));
                            if (dao != null){
                                mLeadingStatusLayout.setVisibility(View.VISIBLE);
                                // Active entries show the follower count, using the plural string
                                // above 1 and the singular one for 0 or 1. Inactive entries show
                                // the closed text.
                                mStatusTv.setText(dao.getActive() == 1 ? String.format(getResources().getString(dao.getFollowerNum() > 1 ?
                                        R.string.copytrading_more_followers : R.string.copytrading_one_followers), String.valueOf(dao.getFollowerNum())) : getResources().getString(R.string.copytrading_been_closed));
                                if (dao.getActive() == 1){
                                    mStatusTv.setTextColor(getResources().getColor(R.color.orange));
                                    mLeadingStatusLayout.setBackgroundColor(Color.parseColor("#0DFCA044"));
                                    mLeadingStatusLottieAnimationView.setVisibility(View.VISIBLE);
                                }else {
                                    mStatusTv.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_normal)));
                                    mLeadingStatusLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                                    mLeadingStatusLottieAnimationView.setVisibility(View.GONE);
                                }
                            }else {
                                // Leaves the banner as the previous call set it.
                                return;
                            }

                            // Captures this response's entry; each refresh replaces the listener.
                            mLeadingStatusLayout.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View view) {
                                    NewWebViewActivity.startActivity(getActivity(),dao.getUrl(),true,false);
                                }
                            });

                        }else {
                            //原生页面
                            final PortfolioDao dao = data.getFuturesPortfolio() != null && !data.getFuturesPortfolio().isEmpty() ? data.getFuturesPortfolio().get(0):null;
                            mTip.setText(getResources().getString(R.string.copytrading_my_contract_trades));
                            if (dao != null){
                                mLeadingStatusLayout.setVisibility(View.VISIBLE);
                                // Same display rules as the web branch, applied to the futures
                                // entry.
                                mStatusTv.setText(dao.getActive() == 1 ? String.format(getResources().getString(dao.getFollowerNum() > 1 ?
                                        R.string.copytrading_more_followers : R.string.copytrading_one_followers), String.valueOf(dao.getFollowerNum())) : getResources().getString(R.string.copytrading_been_closed));
                                if (dao.getActive() == 1){
                                    mStatusTv.setTextColor(getResources().getColor(R.color.orange));
                                    mLeadingStatusLayout.setBackgroundColor(Color.parseColor("#0DFCA044"));
                                    mLeadingStatusLottieAnimationView.setVisibility(View.VISIBLE);
                                }else {
                                    mStatusTv.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_normal)));
                                    mLeadingStatusLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                                    mLeadingStatusLottieAnimationView.setVisibility(View.GONE);
                                }
                            }else {
                                // Leaves the banner as the previous call set it.
                                return;
                            }
                            mLeadingStatusLayout.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View view) {
                                    NewWebViewActivity.startActivity(getActivity(),dao.getUrl(),true,false);
                                }
                            });
                        }

                    }
                }else {
                    mLeadingStatusLayout.setVisibility(View.GONE);
                }
            }else {
                mLeadingStatusLayout.setVisibility(View.GONE);
            }
        }, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before resume, onResume does the refresh, so hidden changes are ignored until then.
        // After that they also reach the child pages.
        if (!isResumed())
            return;
        onFragmentHiddenChanged(hidden);
        onChildHiddenChanged(hidden);
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    /**
     * Only failures are reported. The isAdded check is there because the callback can arrive after
     * the fragment detaches.
     */
    public void loadData(){
        GetNewStrategySymbolsTask.execute( (code, msg, data) -> {
            if (isAdded()){
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), msg);
                }
            }
        }, null);
    }

    @Override
    protected boolean setTabIsScaleTransition() {
        return true;
    }

    public static void clearInstance() {
        mInstance = null;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    /**
     * Switches to the tab position resolved from key and name.
     */
    public void changeBKAccount(String key,String name,boolean isPersonal){
        changeFragment(getKeyFragmentPosition(key,name));
    }

}
