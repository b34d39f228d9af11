/*
 * Builds the trade tab as a pager of exchange pages, read from the trade section of the cached
 * display config. getInstance keeps one static instance and replaces it when the stored theme
 * preference has changed. On every call it also parses the cache again into mTradeTabs. getTitles,
 * getFragments and onCreateView all read that static through getShownTabs, so getInstance must run
 * before the view is built, or the default pages are shown. getExchangeType turns config keys into
 * page types for TabsFragmentFactory, and the header's support icon can be pointed out with a
 * spotlight.
 */
package com.ralrinia.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeTabKey;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ExchangeType;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易页: the trade tab of the main screen. Its pages follow the trade tabs of the cached display
 * config (spot, futures, swap, strategy, C2C ...); without a config it shows spot, futures, swap
 * and strategy.
 */
public class TradeFragment extends NewTabFragment {

    /**
     * Shared instance reused by getInstance; it is dropped in onDestroyView and rebuilt when the
     * theme changes.
     */
    private static TradeFragment mInstance = null;
    /**
     * The theme preference in force when getInstance last returned; the next call compares against
     * it to decide whether to rebuild.
     */
    private static AppTheme mAppTheme;
    /**
     * The trade section of the last parsed config, kept static so getInstance can set it before
     * the instance builds its pages; null means the default pages.
     */
    private static AppDisplayConfig.TabDao mTradeTabs;

    private View mIcSupport;
    /**
     * Non-null while the support spotlight is up, which stops a second one from starting.
     */
    private SpotlightSequence mSupportIntro;

    public static TradeFragment getInstance() {
        // A changed theme preference gives a new fragment, so its views are built again under that
        // theme.
        if (mInstance == null || Config.getInstance().getThemePreference() != mAppTheme) {
            mInstance = new TradeFragment();
        }
        mAppTheme = Config.getInstance().getThemePreference();
        // The cache is parsed on every call, so a newer config is used the next time titles and
        // pages are built.
        AppDisplayConfig config = getCache();
        mTradeTabs = config != null ? config.getTrade() : null;
        return mInstance;
    }

    /**
     * The trade page type of TabsFragmentFactory for a display key, or null for a key this page
     * does not show.
     */
    private static String getExchangeType(String key) {
        // A null key matches no branch, since each constant is the receiver of equals, and so
        // gives null.
        if (ExchangeTabKey.EXCHANGE.equals(key)) {
            return ExchangeType.CTC;
        } else if (ExchangeTabKey.C2C.equals(key)) {
            return ExchangeType.C2C;
        } else if (ExchangeTabKey.CONTRACT.equals(key)) {
            return ExchangeType.CON;
        } else if (ExchangeTabKey.SWAP.equals(key)) {
            return ExchangeType.SWAP;
        } else if (ExchangeTabKey.STRATEGY.equals(key)) {
            return ExchangeType.ST;
        } else if (ExchangeTabKey.WEB3.equals(key)) {
            return ExchangeType.WEB3;
        } else if (ExchangeTabKey.FINANCE.equals(key)) {
            return ExchangeType.FIN;
        } else if (ExchangeTabKey.LEADING_STRATEGY.equals(key)) {
            return ExchangeType.LEADING_ST;
        } else if (ExchangeTabKey.MY_LEADING_TRADE.equals(key)) {
            return ExchangeType.MY_LEADING_TRADE;
        } else if (ExchangeTabKey.LEADING_TRADE_STRATEGY.equals(key)) {
            return ExchangeType.LEADING_TRADE_STRATEGY;
        }
        return null;
    }

    /**
     * The supported entries of the config that this page can show, in config order. getTitles and
     * getFragments both use it, so titles and pages line up.
     */
    private static List<AppDisplayConfig.DisplayDao> getShownTabs() {
        List<AppDisplayConfig.DisplayDao> shown = new ArrayList<>();
        if (mTradeTabs != null && mTradeTabs.getDisplay() != null) {
            for (AppDisplayConfig.DisplayDao dao : mTradeTabs.getDisplay()) {
                // For example, an EXCHANGE entry with support 0 is dropped, and so is a supported
                // entry whose key is not mapped in getExchangeType.
                if (dao.getSupport() == 1 && getExchangeType(dao.getKey()) != null) {
                    shown.add(dao);
                }
            }
        }
        return shown;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        List<AppDisplayConfig.DisplayDao> shown = getShownTabs();
        // With nothing showable the four default types are used, in the same order as the four
        // default titles.
        if (!shown.isEmpty()) {
            for (AppDisplayConfig.DisplayDao dao : shown) {
                // The url and H5 flag come from the entry; the last argument is true only for the
                // WEB3 key.
                fragments.add(TabsFragmentFactory.newExchangeInstance(getExchangeType(dao.getKey()), dao.getUrl(),
                        dao.IsH5(), ExchangeTabKey.WEB3.equals(dao.getKey())));
            }
        } else {
            fragments.add(TabsFragmentFactory.newExchangeInstance(ExchangeType.CTC, "", false, false));
            fragments.add(TabsFragmentFactory.newExchangeInstance(ExchangeType.CON, "", false, false));
            fragments.add(TabsFragmentFactory.newExchangeInstance(ExchangeType.SWAP, "", false, false));
            fragments.add(TabsFragmentFactory.newExchangeInstance(ExchangeType.ST, "", false, false));
        }
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        List<AppDisplayConfig.DisplayDao> shown = getShownTabs();
        if (!shown.isEmpty()) {
            String[] titles = new String[shown.size()];
            for (int i = 0; i < shown.size(); i++) {
                titles[i] = shown.get(i).getTitle();
            }
            return titles;
        }
        // Titles for the default pages CTC, CON, SWAP and ST, in that order.
        return new String[]{getString(R.string.market_goods), getString(R.string.futures_futures),
                getString(R.string.flash_convert2), getString(R.string.assets_strategy)};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTabType(TICKER_TAB);
        setIndicatorType(NO_INDICATOR);
        mIcSupport = view.findViewById(R.id.ic_support);
        mIcSupport.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.gotoCustomerServiceCenter(getActivity(), "");
            }
        });
        // The default tab of the config is opened first; its position counts shown tabs only.
        if (mTradeTabs != null && !Misc.isEmptyOrNull(mTradeTabs.getDefaultIndex())) {
            List<AppDisplayConfig.DisplayDao> shown = getShownTabs();
            for (int i = 0; i < shown.size(); i++) {
                if (mTradeTabs.getDefaultIndex().equals(shown.get(i).getKey())) {
                    // The loop does not stop at a match, so if two shown entries share the default
                    // key, the later one wins; for example, shown keys EXCHANGE and C2C with
                    // default key C2C select page 1.
                    mViewPager.setCurrentItem(i);
                }
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses rootView, so it relies on the view built in onCreateView.
        Misc.setViewMarginTop_rl(getActivity(), rootView.findViewById(R.id.header));
    }

    /**
     * Points at the support entry in the header once the floating support button is closed, so
     * the user knows where support went.
     */
    public void showSupportIntro() {
        // Nothing happens when detached, before onCreateView, while the icon is off screen, or
        // while an intro is already showing.
        if (getActivity() == null || mIcSupport == null || !mIcSupport.isShown() || mSupportIntro != null) {
            return;
        }
        Resources resources = getResources();
        ViewTarget target = new ViewTarget(mIcSupport, "", ViewTarget.ON_SCREEN, getActivity());
        mSupportIntro = new SpotlightSequence(getActivity(), null);
        mSupportIntro.addSpotlight(target, new SpotlightView.dismissListener() {
            @Override
            public void dismiss(boolean moveBack) {
                // Cleared on dismiss, so a later call can show the intro again.
                mSupportIntro = null;
            }
        }, new GuideShape(target, resources.getString(R.string.public_customer_service),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.background1)),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)),
                "", resources.getString(R.string.public_i_know), "RoundRect", false, Misc.dpToPx(17),
                Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));
        // The sequence holds one spotlight, on the support icon, with the dark flag set when the
        // dark theme is the chosen preference.
        mSupportIntro.startSequence();
    }

    /**
     * Malformed JSON clears the cache store and gives null, like an empty cache.
     */
    private static AppDisplayConfig getCache() {
        try {
            String data = BKTribeCacheDBManager.getInstance().getData("GetAppDisPlayConfigTask");
            if (!Misc.isEmptyOrNull(data)) {
                return new Gson().fromJson(data, AppDisplayConfig.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        onFragmentHiddenChanged(hidden);
        // Both calls are made here directly, since this class, unlike the news and price tabs,
        // does not override onFragmentHiddenChanged.
        onChildHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared instance, so the next getInstance builds a new fragment rather than
        // returning one whose view is gone.
        mInstance = null;
    }

    @Override
    protected String markTrackerValue() {
        return "TradeFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    protected List<Integer> indexWithoutScale() {
        return null;
    }

    @Override
    protected boolean setTabIsScaleTransition() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }
}
