/*
 * Shows a bottom-sheet dialog for picking a coin: a tab strip of coin categories over a pager of
 * CoinListFragment pages, plus a search box that filters them. initData first fills the tabs from
 * a cached JSON snapshot, then requests fresh data, and each result goes through filterList, which
 * groups coins by category key and rebuilds the tabs, pages and adapters. Typing in the search box
 * is debounced through MyHandler into setSearchResult. setSearchResult greys out categories with
 * no matching coin, moves the selection off such a tab and passes the query to every page. A coin
 * tapped in any page reaches the caller's OnClickListener through onCoinClick.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFlashSwapSymbolTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinCategoryDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

@SuppressLint("ValidFragment")
public class CoinSelectorDialog extends DialogFragment implements CoinListFragment.OnCoinClickListener {

    /**
     * Root view, inflated once and reused if onCreateView runs again on the same instance.
     */
    private View view;
    private EditText search;
    private TextView cancel;
    private MagicIndicator magicIndicator;
    private CommonNavigator mCommonNavigator;
    /**
     * Host activity; taken from the constructor, or from getActivity() in onCreateView when the
     * no-argument constructor was used.
     */
    private FragmentActivity context;
    private List<CoinCategoryDao> mCoinCategoryList = new ArrayList<>();
    /**
     * Category key to the coins listed under it; a coin with several categories appears in several
     * lists.
     */
    private HashMap<String, List<CoinDao>> mCoinMap = new HashMap<>();
    private TabPagerAdapter mTabPagerAdapter;
    /**
     * The only message what-code MyHandler acts on.
     */
    private static final int MESSAGE_SEARCH = 100;
    private NewNoScrollViewPager mViewPager;
    private List<String> mTabList;
    private TextView searchCancel;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the dialog.
     */
    private MyHandler handler = new MyHandler(this);
    private TextView background;
    private TextView top;
    private List<CoinListFragment> mFragmentList;
    /**
     * Titles of categories that have no coin matching the current search text; empty when the
     * search box is empty.
     */
    private List<String> unContainTitles = new ArrayList<>();
    /**
     * Index of the selected tab, shared by the title click handler, the indicator factory,
     * filterList and setSearchResult.
     */
    private int currentPositon;
    /**
     * Together with mToken, this is sent with the symbol request and is part of the cache key;
     * both default to empty strings.
     */
    private String mCoin = "";
    private String mToken = "";

    /**
     * Callback for the caller; it gets the dialog too, so it can dismiss it after a pick.
     */
    public interface OnClickListener {
        void onClick(CoinDao coin, CoinSelectorDialog dialog);
    }

    private OnClickListener mOnClickListener;

    // The framework recreates a showing dialog through this constructor after its activity is
    // recreated; the activity is then taken in onCreateView.
    public CoinSelectorDialog() {
    }

    /**
     * Leaves mCoin and mToken empty, so the request and the cache key use only the fixed prefix.
     */
    public CoinSelectorDialog(@NonNull FragmentActivity context) {
        this.context = context;
    }

    public CoinSelectorDialog(@NonNull FragmentActivity context, String coin, String token) {
        this.context = context;
        mCoin = coin;
        mToken = token;
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Inflates and wires the view only on the first call; later calls return the cached view
     * without reloading data. initData must follow the findViewById calls, because filterList uses
     * mViewPager and magicIndicator.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            if (context == null) {
                context = getActivity();
            }
            view = inflater.inflate(R.layout.dialog_trading_pair_selector, container, false);
            search = view.findViewById(R.id.search);
            cancel = view.findViewById(R.id.cancel);
            magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
            mViewPager = (NewNoScrollViewPager) view.findViewById(R.id.viewpager);
            searchCancel = (TextView) view.findViewById(R.id.search_cancel);
            background = (TextView) view.findViewById(R.id.background);
            top = (TextView) view.findViewById(R.id.top);
            // The history section of the shared layout is not used by this dialog.
            view.findViewById(R.id.history_layout).setVisibility(View.GONE);

            initData();
            initEvent();
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        }

        return view;
    }

    /**
     * Makes the window transparent and full width with height fitted to the content, and slides it
     * in from the bottom; getDialog() must be non-null here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.pop_animation_fromBottom;
    }

    /**
     * Builds the tab-title and indicator factory; CommonNavigator calls it again on every
     * notifyDataSetChanged, so the colours follow unContainTitles and currentPositon at that
     * moment.
     */
    protected CommonNavigatorAdapter getNavigatorAdapter() {
        return new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // mTabList stays null until the first filterList call, so the strip starts with no
                // tabs.
                if (mTabList == null) {
                    return 0;
                }
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTabList.get(index));
                // A tab without search matches gets the same colour when selected or not, no bold,
                // and is disabled so touches on it do not fire the click handler below.
                if (unContainTitles.contains(mTabList.get(index))) {
                    colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_sixteen)));
                    colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_sixteen)));
                    colorTransitionPagerTitleView.setSelectedBold(false);
                    colorTransitionPagerTitleView.setEnabled(false);
                } else {
                    colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    colorTransitionPagerTitleView.setEnabled(true);
                }
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        // Clicking a tab clears focus and hides the keyboard, then moves the
                        // indicator and the pager together without animation; currentPositon is
                        // stored first so a later rebuild keeps this tab.
                        currentPositon = index;
                        search.clearFocus();
                        hideInput();
                        magicIndicator.onPageSelected(index);
                        mViewPager.setCurrentItem(index, false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // When the selected tab has no search matches, the indicator is drawn transparent,
                // so no underline appears under a greyed tab.
                if (currentPositon >= 0 && currentPositon < mTabList.size() && unContainTitles.contains(mTabList.get(currentPositon))) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(Misc.dpToPx(30));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setRoundRadius(indicator.getLineHeight() / 2);
                    indicator.setColors(Color.TRANSPARENT);
                    return indicator;
                }
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(Misc.dpToPx(30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(indicator.getLineHeight() / 2);
                indicator.setColors(context.getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));

                return indicator;
            }
        };
    }

    /**
     * Shows cached data at once, then refreshes from the network; either source is used only when
     * it has both symbols and categories, otherwise the current tabs stay.
     */
    public void initData() {
        try {
            // The cache key is the task name joined with coin and token; with both empty it is
            // just "GetFlashSwapSymbolTask".
            String data = BKTribeCacheDBManager.getInstance().getData(("GetFlashSwapSymbolTask" + mCoin + mToken).trim());
            if (!Misc.isEmptyOrNull(data)) {
                SwapSymbolDao dao = new Gson().fromJson(data, SwapSymbolDao.class);
                if (dao != null && dao.getSymbols() != null && !dao.getSymbols().isEmpty() && dao.getCategory() != null && !dao.getCategory().isEmpty()) {
                    filterList(dao.getSymbols(), dao.getCategory(), true);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }

        GetFlashSwapSymbolTask.execute(mCoin, mToken, new OnTaskFinishedListener<SwapSymbolDao>() {
            @Override
            public void onTaskFinished(int code, String msg, SwapSymbolDao dao) {
                // The callback can arrive after the dialog is gone; isAdded() skips it then, since
                // filterList and getActivity need an attached fragment.
                if (isAdded()) {
                    if (Result.isFail(code)) {
                        Misc.showToast(getActivity(), msg);
                        return;
                    }

                    if (dao != null && dao.getSymbols() != null && !dao.getSymbols().isEmpty() && dao.getCategory() != null && !dao.getCategory().isEmpty()) {
                        filterList(dao.getSymbols(), dao.getCategory(), false);
                    }
                }
            }
        }, null);
    }

    /**
     * Rebuilds all the category state from scratch and resets the pager, so it can run twice in a
     * row (cache, then network). isCache is passed on to each page unchanged.
     */
    public void filterList(List<CoinDao> allList, List<CoinCategoryDao> categoryList, boolean isCache) {
        mCoinCategoryList = categoryList;
        mCoinMap.clear();
        // Grouping example: coin A with categories [x, y] and coin B with [y] give x → [A] and y →
        // [A, B].
        for (CoinDao coin : allList) {
            for (CoinCategoryDao category : coin.getCategory()) {
                if (!mCoinMap.containsKey(category.getKey())) {
                    List<CoinDao> list = new ArrayList<>();
                    list.add(coin);
                    mCoinMap.put(category.getKey(), list);
                } else {
                    List<CoinDao> list = mCoinMap.get(category.getKey());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(coin);
                }
            }
        }

        // Keeps up to ten pages on each side of the current one alive instead of destroying and
        // recreating them.
        mViewPager.setOffscreenPageLimit(10);
        mTabList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        // Tabs follow the order of the category list, not of the coins; a category with no coins
        // gets a null list for its page.
        for (CoinCategoryDao category : mCoinCategoryList) {
            mTabList.add(category.getTitle());
            CoinListFragment fragment = CoinListFragment.newInstance(category.getKey(), (ArrayList<CoinDao>) mCoinMap.get(category.getKey()), isCache);
            fragment.setOnCoinClickListener(this);
            mFragmentList.add(fragment);
        }

        // A new navigator and a new adapter are created on each call, so nothing from an earlier
        // data set is reused.
        mCommonNavigator = new CommonNavigator(context);
        mCommonNavigator.setAdjustMode(false);
        mCommonNavigator.setAdapter(getNavigatorAdapter());
        magicIndicator.setNavigator(mCommonNavigator);
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragmentList, mTabList);
        mViewPager.setAdapter(mTabPagerAdapter);
        mTabPagerAdapter.notifyDataSetChanged();
        mCommonNavigator.notifyDataSetChanged();
        // Keeps the previous selection across a rebuild; getCurrentPositon turns -1 into the
        // second tab.
        currentPositon = getCurrentPositon(currentPositon);
        magicIndicator.onPageSelected(currentPositon);
        mViewPager.setCurrentItem(currentPositon, false);
    }

    /**
     * Wires the search box and buttons; it must run after the views are found in onCreateView.
     */
    public void initEvent() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the search text is non-empty.
                if (Misc.isEmptyOrNull(s.toString())) {
                    searchCancel.setVisibility(View.INVISIBLE);
                } else {
                    searchCancel.setVisibility(View.VISIBLE);
                }

                // debounce: run the search only after typing pauses
                handler.removeCallbacksAndMessages(null);
                // Each keystroke drops any pending search and starts a new 200 ms timer. Typing
                // "b" then "t" 100 ms apart gives one search for "bt", 200 ms after the "t".
                handler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Both the cancel button and the top area close the dialog through the dismiss override.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                search.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Hides the keyboard and drops any pending debounced search before the dialog closes, so
     * setSearchResult does not run on a closed dialog.
     */
    @Override
    public void dismiss() {
        hideInput();
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /**
     * Uses getContext(), so the fragment must still be attached when this is called.
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * Called by each page when a coin is tapped; it does nothing if no listener has been set.
     */
    @Override
    public void onCoinClick(CoinDao coin) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(coin, this);
        }
    }

    /**
     * Applies a search query to the tabs and pages; an empty query makes paging by swipe possible
     * again and leaves unContainTitles empty, so every tab is enabled again.
     */
    public void setSearchResult(String keyString) {
        try {
            unContainTitles.clear();
            if (!Misc.isEmptyOrNull(keyString)) {
                // Swiping is turned off while searching, so the user can reach other tabs only by
                // tapping a title.
                mViewPager.setScrollable(false);

                // collect the titles of categories without any matching coin
                main:
                for (int i = 0; i < mCoinCategoryList.size(); i++) {
                    CoinCategoryDao category = mCoinCategoryList.get(i);
                    List<CoinDao> coins = mCoinMap.get(category.getKey());
                    if (coins != null) {
                        for (int j = 0; j < coins.size(); j++) {
                            if (coins.get(j).getName().toUpperCase().contains(keyString.toUpperCase())) {
                                continue main;
                            }
                        }
                    }
                    unContainTitles.add(category.title);
                }

                // If the selected tab has no matches, the selection moves to the first tab that
                // does; when no tab matches, the selection stays where it is.
                if (currentPositon >= 0 && currentPositon < mTabList.size() && unContainTitles.contains(mTabList.get(currentPositon))) {
                    for (int i = 0; i < mTabList.size(); i++) {
                        if (!unContainTitles.contains(mTabList.get(i))) {
                            currentPositon = i;
                            break;
                        }
                    }
                }

                magicIndicator.onPageSelected(currentPositon);
                mViewPager.setCurrentItem(currentPositon, false);

            } else {
                mViewPager.setScrollable(true);
            }

            // Refreshing the navigator calls the adapter again, so greyed titles and the
            // transparent indicator follow the new unContainTitles.
            if (mCommonNavigator != null) {
                mCommonNavigator.notifyDataSetChanged();
            }

            // Every page receives the query, not only the visible one, so switching tabs shows
            // results that are already filtered.
            for (int i = 0; i < mTabPagerAdapter.getFragments().size(); i++) {
                CoinListFragment fragment = mTabPagerAdapter.getFragments().get(i);
                if (fragment != null) {
                    fragment.setSearchResult(keyString);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * -1 becomes 1, the second tab, when at least two tabs exist; any other value, or -1 with
     * fewer than two tabs, is returned as given.
     */
    public int getCurrentPositon(int currentPositon) {
        if (currentPositon == -1 && mTabList.size() >= 2) {
            return 1;
        }

        return currentPositon;
    }

    /**
     * This and the next lifecycle overrides call super first, then report the event to the
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Holds the dialog only through a weak reference, so a delayed search message does not keep a
     * closed dialog in memory; messages arriving after it has been collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CoinSelectorDialog> priceFragmentWeakReference;

        public MyHandler(CoinSelectorDialog fragment) {
            priceFragmentWeakReference = new WeakReference<CoinSelectorDialog>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final CoinSelectorDialog context = priceFragmentWeakReference.get();
            if (context == null) {
                return;
            }

            if (msg.what == MESSAGE_SEARCH) {
                // Reads the search text when the message runs, not when it was queued, so only the
                // latest text is searched.
                context.setSearchResult(context.search.getText().toString());
            }
        }
    }

    /**
     * Pages are the fragments built in filterList, managed by the dialog's child fragment manager.
     * The lists are kept by reference and not copied.
     */
    static class TabPagerAdapter extends FragmentStatePagerAdapter {
        List<CoinListFragment> fragments;
        List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<CoinListFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            }
            return fragments.size();
        }

        /**
         * setSearchResult uses this list to reach every page, including pages the pager has not
         * yet shown.
         */
        public List<CoinListFragment> getFragments() {
            return fragments;
        }

    }
}
