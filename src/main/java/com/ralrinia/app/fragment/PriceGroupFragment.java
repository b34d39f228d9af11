/*
 * Shows the quote categories as an inner tab strip built from a coin category list and marks tabs
 * with red-point badges. The tabs are built first from the locally cached JSON and then from a
 * network request. updateTab turns each category into a title, a child fragment and a key, and
 * refreshInnerTab installs the titles and fragments. The keys are kept in curKeyList so that page
 * selection and badge setup can map a tab position back to a red-point definition string.
 * Selecting a page clears that tab's badge and asks MainActivity to refresh its red points. The
 * "more" button opens SortActivity for a result, and a returned category list is cached and
 * rebuilds the tabs.
 */
package com.ralrinia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.web.ParentRequestInterface;
import com.ralrinia.app.db.BKRedPointDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.quotes.SortActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.SystemMessage;
import com.ralrinia.app.protocol.btckan.GetCoinCategoriesTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UIUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class PriceGroupFragment extends InnerTabFragment implements ParentRequestInterface {
    /**
     * Raw cached JSON read in onCreateView; the network callback compares the freshly cached JSON
     * against it and skips rebuilding the tabs when the two are equal.
     */
    private String cache = null;
    /**
     * Category keys in tab order, refilled by updateRedPointStatus; onPageSelected indexes it by
     * page position, so it must stay aligned with the tabs passed to refreshInnerTab.
     */
    private List<String> curKeyList = new ArrayList<>();
    /**
     * Request code passed to SortActivity; onActivityResult does not check it and accepts any
     * result whose intent carries a "category" extra.
     */
    private static final int REQUESTCODE = 100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mViewPager and mCommonNavigator are used further down, after this call to the base class
        // has built the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setIndicatorType("LinePagerIndicator");
        setSelectedColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        // 显示红点
        setRedPointType(true);
        // The cached list is turned into tabs at once, before the network reply. If the cached
        // JSON fails to parse, clearData is called on the cache manager.
        try {
            //读取缓存
            cache = BKTribeCacheDBManager.getInstance().getData("GetCoinCategoriesTask");
            if (!Misc.isEmptyOrNull(cache)) {
                GetCoinCategoriesTask.CoinCategoryDao data = new Gson().fromJson(cache, GetCoinCategoriesTask.CoinCategoryDao.class);
                if (data != null) {
                    List<GetCoinCategoriesTask.CoinCategoryDao.CoinCategory> list = data.list;
                    if (list != null) {
                        updateTab(list);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            //清除缓存
            BKTribeCacheDBManager.getInstance().clearData();
        }
        // Starts the network fetch after the cached tabs are built; its callback rebuilds the tabs
        // only when the cached JSON has changed since the read above.
        GetCoinCategoiesTab();
        // viewPager切换取消红点
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions beyond the known keys are ignored, so a page without a recorded key
                // clears no badge.
                if (position < curKeyList.size()) {
                    String definitions = "";
                    // Maps the category key to its red-point definition string. The same table
                    // appears in updateRedPointStatus, so a new category needs an entry in both
                    // places. An unlisted key leaves the empty string here but "-0.0" there.
                    switch (curKeyList.get(position)) {
                        case "coin_category_cap":
                            definitions = "7.2.1";
                            break;
                        case "coin_category_market_staring":
                            definitions = "7.2.10";
                            break;
                        case "coin_category_index":
                            definitions = "7.2.7";
                            break;
                        case "coin_category_contract_fund":
                            definitions = "7.2.11";
                            break;
                        case "coin_category_exchange_token":
                            definitions = "7.2.5";
                            break;

                        case "coin_bk_exchange":
                            definitions = "7.2.15";
                            break;
                        case "coin_category_exchange":
                            definitions = "7.2.6";
                            break;
                        case "coin_category_hot_search":
                            definitions = "7.2.4";
                            break;
                        case "coin_category_fall":
                            definitions = "7.2.9";
                            break;
                        case "coin_category_fund":
                            definitions = "7.2.12";
                            break;
                        case "coin_category_rise":
                            definitions = "7.2.8";
                            break;
                        case "coin_category_main_board":
                            definitions = "7.2.16";
                            break;
                        case "coin_new_market":
                            definitions = "7.2.13";
                            break;
                        case "coin_category_all_markets":
                            definitions = "7.2.3";
                            break;
                        case "coin_category_contract":
                            definitions = "7.2.2";
                            break;
                        case "coin_category_turnover":
                            definitions = "7.2.14";
                            break;
                        case "coin_category_innovate":
                            definitions = "7.2.17";
                            break;
                    }
                    // 取消红点标记
                    BKRedPointDBManager.getInstance().updateRedPointStatusByKey(definitions);

                    // MainActivity is told to refresh only when a badge was actually removed, so
                    // reselecting an already cleared tab does not trigger a refresh.
                    BadgePagerTitleView badgePagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(position);
                    if (badgePagerTitleView != null && badgePagerTitleView.getBadgeView() != null) {
                        badgePagerTitleView.setBadgeView(null);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((MainActivity) getActivity()).needRefreshRedPoint();
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Logged-out users are sent to the login screen instead of SortActivity.
        IconTextView more = view.findViewById(R.id.more);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 判断登录
                if (Config.getInstance().getUserIsLogin()) {
                    SortActivity.startActivityForResultFromFragment(PriceGroupFragment.this, REQUESTCODE);
                } else {
                    Misc.goLoginScreen(getActivity());
                }
            }
        });
        return view;
    }

    @Override
    protected List<Fragment> getFragments() {
        // Starts with no pages; the real tabs arrive later through refreshInnerTab in updateTab.
        List<Fragment> fragments = new ArrayList<>();
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        String[] titles = new String[0];
        return titles;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_price_group;
    }

    @Override
    protected String markTrackerValue() {
        return "PriceGroupFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    /**
     * Builds parallel titles, fragments and keys lists in category order, so tab i, child fragment
     * i and key i always refer to the same category. A null or empty list leaves the current tabs
     * untouched rather than clearing them.
     */
    private void updateTab(List<GetCoinCategoriesTask.CoinCategoryDao.CoinCategory> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (GetCoinCategoriesTask.CoinCategoryDao.CoinCategory coinCategory : data) {
            titles.add(coinCategory.name);
            fragments.add(TabsFragmentFactory.getPriceGroupTabInstance(coinCategory));
            keys.add(coinCategory.key);
        }
        // 设置标题
        refreshInnerTab(titles, fragments);
        // Badges are applied after refreshInnerTab, so that the title views they attach to belong
        // to the new tabs.
        updateRedPointStatus(keys);
    }

    /**
     * 设置红点
     */
    private void updateRedPointStatus(List<String> keyList) {
        // Records the keys and then posts the badge work to the navigator with zero delay, so it
        // runs on a later pass of the main thread's message queue, after the current call has
        // returned. With no navigator or no keys, curKeyList keeps its old contents.
        if (keyList == null || keyList.size() == 0 || mCommonNavigator == null) {
            return;
        }
        if (curKeyList == null) {
            curKeyList = new ArrayList<>();
        }
        curKeyList.clear();
        curKeyList.addAll(keyList);
        mCommonNavigator.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every key adds one entry to definitionList, even when it is unknown ("-0.0") or
                // has no stored config, so the list handed to updateTabKeys holds one entry per
                // tab.
                List<String> definitionList = new ArrayList<>();
                for (int i = 0; i < keyList.size(); i++) {
                    String definitions = "-0.0";
                    switch (keyList.get(i)) {
                        case "coin_category_cap":
                            definitions = "7.2.1";
                            break;
                        case "coin_category_market_staring":
                            definitions = "7.2.10";
                            break;
                        case "coin_category_index":
                            definitions = "7.2.7";
                            break;
                        case "coin_category_contract_fund":
                            definitions = "7.2.11";
                            break;
                        case "coin_category_exchange_token":
                            definitions = "7.2.5";
                            break;

                        case "coin_bk_exchange":
                            definitions = "7.2.15";
                            break;
                        case "coin_category_exchange":
                            definitions = "7.2.6";
                            break;
                        case "coin_category_hot_search":
                            definitions = "7.2.4";
                            break;
                        case "coin_category_fall":
                            definitions = "7.2.9";
                            break;
                        case "coin_category_fund":
                            definitions = "7.2.12";
                            break;
                        case "coin_category_rise":
                            definitions = "7.2.8";
                            break;
                        case "coin_category_main_board":
                            definitions = "7.2.16";
                            break;
                        case "coin_new_market":
                            definitions = "7.2.13";
                            break;
                        case "coin_category_all_markets":
                            definitions = "7.2.3";
                            break;
                        case "coin_category_contract":
                            definitions = "7.2.2";
                            break;
                        case "coin_category_turnover":
                            definitions = "7.2.14";
                            break;
                        case "coin_category_innovate":
                            definitions = "7.2.17";
                            break;
                    }
                    definitionList.add(definitions);
                    // Tabs without a stored red-point config, or whose config has an empty key,
                    // get no badge but keep their place in definitionList.
                    SystemMessage.RedPointBean config = BKRedPointDBManager.getInstance().getRedPointConfigByKey(definitions);
                    if (config == null || Misc.isEmptyOrNull(config.key)) {
                        continue;
                    }


                    // If the fragment is detached or the activity is finishing, the whole run
                    // returns, so updateTabKeys and needRefreshRedPoint are skipped for this pass.
                    if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    BadgePagerTitleView badgePagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(i);
                    TextView countTextView = null;
                    // A config of type 0 or with no text gets the plain circle badge. Otherwise,
                    // when a title view exists, it gets a count badge showing the text.
                    if (config.type == 0 || Misc.isEmptyOrNull(config.text)) {
                        countTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.simple_circle_badge_layout, null);

                    } else if (badgePagerTitleView != null) {
                        // Widens the title's right padding by the text length and shifts the badge
                        // left over the content edge. For a 3-character text, the right padding is
                        // 3*6+12 = 30 dp and the X offset is -(1+3*2) = -7 dp, with 12 dp on the
                        // left.
                        int padding = UIUtil.dip2px(getContext(), 12);
                        int right = UIUtil.dip2px(getContext(), (config.text.length() * 6 + 12));
                        ((SimplePagerTitleView) badgePagerTitleView.getInnerPagerTitleView()).setPadding(padding, 0, right, 0);

                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(getContext(), (1 + config.text.length() * 2))));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                        countTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.simple_count_badge_layout, null);
                        countTextView.setText(config.text);
                    }
                    if (badgePagerTitleView != null) {
                        badgePagerTitleView.setBadgeView(countTextView);
                    }
                }

                // Stores the per-tab definitions once the loop has finished, then asks
                // MainActivity to recompute its red points.
                BKRedPointDBManager.updateTabKeys(definitionList);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((MainActivity) getActivity()).needRefreshRedPoint();
                }
            }
        }, 0);


    }

    /**
     * 刷新
     */
    public void setCurrentRefresh(boolean forceRefresh) {
        // Only the current page's fragment is refreshed, and only when forceRefresh is true and
        // the fragment implements IRefreshable; with false nothing happens.
        if (mTabPagerAdapter != null) {
            Fragment fragment = mTabPagerAdapter.getItem(mCurrentPosition);
            if (forceRefresh && fragment instanceof IRefreshable) {
                IRefreshable refreshable = (IRefreshable) fragment;
                refreshable.refresh();
            }
        }
    }

    /**
     * Re-reads the cached JSON under the same key read in onCreateView. The tabs are rebuilt only
     * when that JSON is non-empty and differs from the JSON shown at startup, and they are built
     * from data.list, not from the re-read JSON.
     */
    private void GetCoinCategoiesTab() {
        GetCoinCategoriesTask.execute(new OnTaskFinishedListener<GetCoinCategoriesTask.CoinCategoryDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCoinCategoriesTask.CoinCategoryDao data) {
                // The reply can arrive after the fragment is detached; returning here keeps it
                // from touching the tabs.
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(code) && data != null) {
                    String json = BKTribeCacheDBManager.getInstance().getData("GetCoinCategoriesTask");
                    if (!Misc.isEmptyOrNull(json) && !json.equals(cache)) {
                        updateTab(data.list);
                    }
                }
            }


        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the requestCode or resultCode, a non-null "category" extra replaces the cached
        // JSON and rebuilds the tabs from its list.
        if (data != null) {
            GetCoinCategoriesTask.CoinCategoryDao category = (GetCoinCategoriesTask.CoinCategoryDao) data.getSerializableExtra("category");
            if (category != null) {
                BKTribeCacheDBManager.getInstance().insertData("GetCoinCategoriesTask", new Gson().toJson(category));
                updateTab(category.list);
            }
        }
    }

    @Override
    public void setViewPagerStatus(Boolean valid) {
        // Lets a child page turn swiping of the inner pager on or off through
        // ParentRequestInterface.
        mViewPager.setPagingEnabled(valid);
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hidden-state changes are forwarded to the child pages only while this fragment is
        // resumed.
        if (!isResumed()) {
            return;
        }
        onChildHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a "shown" event on resume only when the parent is a visible PriceFragment and this
        // fragment is not hidden either, so child pages are not told they are shown under a hidden
        // parent.
        if (getParentFragment() != null && getParentFragment() instanceof PriceFragment
                && !getParentFragment().isHidden()
                && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause always reports hidden. onChildHiddenChanged(true) is also called directly, because
        // onFragmentHiddenChanged forwards to children only while isResumed is true.
        onFragmentHiddenChanged(true);
        onChildHiddenChanged(true);
    }


}
