/*
 * Shows a row of category tabs and swaps one child fragment per tab inside a single container. A
 * nested instance gets its categories as arguments from getInstance and counts as second level. A
 * top-level instance has no arguments and loads its categories from mUrl through refresh, falling
 * back to the database cache when that fails. initFragment rebuilds tabTitles and the fragments
 * array from mQuoteListEntity, removes previously added children and shows the first tab.
 * switchFragment hides and shows children, and fragments_add remembers which ones were added. The
 * navigator adapter reads tabTitles and fragments by index, so both must be rebuilt before
 * notifyDataSetChanged.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeQuoteListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class HomeQuoteListFragment extends BaseFragment implements IRefreshable {


    /**
     * Argument key for the serialized sub-category list handed to a nested instance.
     */
    public static String SUB_CATEGORIES = "sub_categories";

    /**
     * Argument key the child list fragments use for their single category entity.
     */
    public static String DATA = "data";
    /**
     * Argument key for the parent category key that is passed down to child fragments.
     */
    public static String KEY = "key";

    /**
     * MagicIndicator
     */
    private MagicIndicator mMagicIndicator;
    /**
     * tabs标题
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * 要切换的fragments
     */
    private List<Fragment> fragments_add = new ArrayList<>();

    /**
     * 当前正在显示的fragment对象
     */
    private Fragment currentFragment;

    /**
     * One fragment per tab, indexed like tabTitles. initFragment replaces this array with one
     * sized to the title count. A slot stays null when the page type matches no case, and clicks
     * on that tab are then ignored.
     */
    private Fragment[] fragments = new Fragment[4];

    private FrameLayout mContainer;
    private View rootView;
    private CommonNavigator mCommonNavigator;
    private String mUrl;
    private View mLine;

    /**
     * Current categories, taken from the arguments, the network result or the cache, whichever
     * arrived last.
     */
    private List<GetHomeQuoteListTask.QuoteListEntity> mQuoteListEntity;
    private String mParentKey;
    /**
     * True whenever arguments exist, which in practice means the instance came from getInstance.
     * It selects 12sp titles, the WrapPagerIndicator, a hidden divider line and a fixed 48dp
     * indicator height.
     */
    private boolean mIsSecondLevel;

    /**
     * The list is cast to Serializable, so the runtime list must implement it or the cast throws
     * ClassCastException.
     */
    public static HomeQuoteListFragment getInstance(List<GetHomeQuoteListTask.QuoteListEntity> quoteList, String key) {
        HomeQuoteListFragment f = new HomeQuoteListFragment();
        Bundle args = new Bundle();
        args.putSerializable(SUB_CATEGORIES, (Serializable) quoteList);
        args.putString(KEY, key);
        f.setArguments(args);
        return f;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The theme is set before inflating so that theme attributes used by the layout and by
        // Misc.getThemeResource resolve against the chosen theme.
        getActivity().setTheme(Config.getInstance().getThemePreference().getTheme());
        rootView = inflater.inflate(R.layout.fragment_home_quote_list, container, false);
        mMagicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        mContainer = (FrameLayout) rootView.findViewById(R.id.container);
        mLine = rootView.findViewById(R.id.line);
        // Any arguments mark this instance as nested. A top-level instance keeps an empty tab row
        // until refresh delivers data.
        if (getArguments() != null) {
            mQuoteListEntity = (List<GetHomeQuoteListTask.QuoteListEntity>) getArguments().getSerializable(SUB_CATEGORIES);
            mParentKey = getArguments().getString(KEY);
            mIsSecondLevel = true;
        }
        initView();
        // Tabs are built here only for a non-empty argument list; otherwise getData or getCache
        // builds them later.
        if (mQuoteListEntity != null && !mQuoteListEntity.isEmpty()) {
            initFragment();
        }
        return rootView;
    }

    private void initView() {
        if (mIsSecondLevel) {
            mLine.setVisibility(View.GONE);
            // Nested rows span the full screen width at 48dp high, with 10dp of left padding and
            // 15dp of right padding.
            Misc.setViewLayoutParams(mMagicIndicator, BtckanApplication.mScreenWidth, Misc.dpToPx(48));
            mMagicIndicator.setPadding(Misc.dpToPx(10), 0, Misc.dpToPx(15), 0);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }
        // 初始化tab
        mCommonNavigator = new CommonNavigator(getActivity());
        // Adjust mode is off, so titles keep their natural width and scroll instead of sharing the
        // width equally.
        mCommonNavigator.setAdjustMode(false);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read from tabTitles each time the navigator rebuilds, which is why
                // initFragment calls notifyDataSetChanged after refilling it.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                final ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(mIsSecondLevel ? 12 : 15);
                colorTransitionPagerTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        // The tab index maps directly to the fragments slot. After switching, an
                        // IRefreshable target reloads on every tap, and then the indicator moves
                        // to the tapped tab.
                        Fragment fragment = fragments[index];
                        if (fragment == null) return;
                        switchFragment(fragment);
                        if (fragment instanceof IRefreshable) {
                            ((IRefreshable) fragment).refresh();
                        }
                        mCommonNavigator.onPageSelected(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Nested rows get a filled rounded background behind the selected title; top-level
                // rows get a 30dp underline instead.
                if (mIsSecondLevel) {
                    WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
                    wrapPagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    wrapPagerIndicator.setVerticalPadding(UIUtil.dip2px(context, 4));
                    wrapPagerIndicator.setFillColor(getResources().getColor(Misc.getThemeResource(context, R.attr.divider_up)));
                    return wrapPagerIndicator;
                } else {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    linePagerIndicator.setLineWidth(Misc.dpToPx(30));
                    linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                    // A radius of half the line height gives the underline fully rounded ends.
                    linePagerIndicator.setRoundRadius(linePagerIndicator.getLineHeight() / 2);
                    linePagerIndicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                    return linePagerIndicator;
                }
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
    }

    /**
     * Reads the cached JSON stored under mUrl and parses it as HomeQuoteListDao. Only a non-empty
     * list replaces mQuoteListEntity and rebuilds the tabs. Unparsable JSON makes it call
     * clearData on the cache manager, and an empty mUrl makes it do nothing.
     */
    private void getCache() {
        if (!Misc.isEmptyOrNull(mUrl)) {
            try {
                String cacheData = BKTribeCacheDBManager.getInstance().getData(mUrl);
                if (!Misc.isEmptyOrNull(cacheData)) {
                    GetHomeQuoteListTask.HomeQuoteListDao lisDao = new Gson().fromJson(cacheData, GetHomeQuoteListTask.HomeQuoteListDao.class);
                    if (lisDao != null && lisDao.getList() != null && !lisDao.getList().isEmpty()) {
                        mQuoteListEntity = lisDao.getList();
                        initFragment();
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                //数据清空
                BKTribeCacheDBManager.getInstance().clearData();
            }
        }
    }

    /**
     * Fetches the categories asynchronously. The isAdded check stops the callback from using the
     * activity or the child fragment manager after this fragment is detached. A failed result
     * shows the message as a toast and then tries the cache; a null result goes straight to the
     * cache.
     */
    private void getData() {
        if (Misc.isEmptyOrNull(mUrl)) return;
        GetHomeQuoteListTask.execute(mUrl, new OnTaskFinishedListener<GetHomeQuoteListTask.HomeQuoteListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, GetHomeQuoteListTask.HomeQuoteListDao result) {
                if (!HomeQuoteListFragment.this.isAdded()) return;
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), resultMsg);
                    getCache();
                    return;
                }
                if (result == null) {
                    getCache();
                    return;
                }
                // A null or empty list is still stored here, but initFragment then returns early,
                // so the previous tabs stay on screen.
                mQuoteListEntity = result.getList();
                initFragment();
            }
        });
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment targetFragment) {
        // Tapping the tab that is already shown does nothing.
        if (currentFragment != targetFragment) {
            try {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // A fragment that is not yet added is added on top of the hidden current one. The
                // fragments_add check prevents a second add of an instance whose add transaction
                // is still pending.
                if (!targetFragment.isAdded()) {
                    // 第一次使用switchFragment()时currentFragment为null，所以要判断一下
                    if (currentFragment != null) {
                        transaction.hide(currentFragment);
                    }
                    // fragments_add keeps every fragment added since the last rebuild, so a
                    // fragment is added to the container at most once.
                    if (!fragments_add.contains(targetFragment)) {
                        fragments_add.add(targetFragment);
                        transaction.add(R.id.container, targetFragment, "");
                    }
                } else {
                    // An already-added fragment is only hidden or shown, which keeps its view and
                    // state.
                    transaction.hide(currentFragment).show(targetFragment);
                }
                currentFragment = targetFragment;
                // commitAllowingStateLoss lets the switch run even after the host state has been
                // saved, at the cost of the change possibly not surviving a restore.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rebuilds tabs and children from mQuoteListEntity. For example, the entities [A
     * parent_category, B ticker1, C earn] produce the titles [A, B, C] and the fragments [nested
     * HomeQuoteListFragment, HomeTickerListFragment, HomeEarnListFragment], and A is shown first.
     */
    private void initFragment() {
        if (mQuoteListEntity == null || mQuoteListEntity.isEmpty())
            return;
        // Old children are removed so that the new set does not stack on top of them in the
        // container. Clearing fragments_add lets the new instances be added fresh.
        if (!fragments_add.isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment old : fragments_add) {
                transaction.remove(old);
            }
            transaction.commitAllowingStateLoss();
            fragments_add.clear();
        }
        // Resetting currentFragment stops switchFragment from hiding a fragment that was just
        // removed.
        currentFragment = null;
        tabTitles.clear();
        for (GetHomeQuoteListTask.QuoteListEntity entity : mQuoteListEntity) {
            tabTitles.add(entity.getName());
        }
        // Every slot in the new array starts null, so each index gets a newly created fragment.
        fragments = new Fragment[tabTitles.size()];
        for (int i = 0; i < tabTitles.size(); i++) {
            Fragment fragment = fragments[i];
            if (fragment == null) {
                if (mQuoteListEntity == null || mQuoteListEntity.isEmpty())
                    return;
                // A null entity ends the whole method. Later slots stay empty, no tab is selected
                // and the navigator is not notified.
                GetHomeQuoteListTask.QuoteListEntity dataEntity = mQuoteListEntity.get(i);
                if (dataEntity == null)
                    return;
                switch (dataEntity.getPageType()) {
                    case "parent_category":
                        // A parent category nests another instance of this class. Because that
                        // instance has arguments, it renders as a second-level row.
                        fragment = HomeQuoteListFragment.getInstance(dataEntity.getSubCategories(), dataEntity.getKey());
                        break;
                    case "ticker1":
                    case "ticker2":
                    case "ticker3":
                    case "ticker4":
                        // Leaf page types receive their entity and this instance's mParentKey,
                        // which is null at top level because no arguments were set.
                        fragment = HomeTickerListFragment.getInstance(dataEntity, mParentKey);
                        break;
                    case "earn":
                        fragment = HomeEarnListFragment.getInstance(dataEntity, mParentKey);
                        break;
                    case "bot1":
                        fragment = HomeStrategyRecommendFragment.getInstance(dataEntity, mParentKey);
                        break;
                    case "bot2":
                        fragment = HomeStrategyRankFragment.getInstance(dataEntity, mParentKey);
                        break;
                }
                fragments[i] = fragment;
            }
        }
        // The first tab is shown and selected only if its slot was filled; the titles are
        // refreshed in either case.
        Fragment fragment = fragments[0];
        if (fragment != null) {
            switchFragment(fragment);
            mCommonNavigator.onPageSelected(0);
        }
        mCommonNavigator.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // Reloads the category list from mUrl, replacing the tabs on success.
        getData();
    }

    /**
     * Must be called before refresh; getData returns immediately while mUrl is empty.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }
}
