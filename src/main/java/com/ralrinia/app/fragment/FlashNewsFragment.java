/*
 * Shows a row of flash-news tabs built from a category list, with red-point badges on the first
 * four tabs. At view creation the categories come from a cached JSON entry. They are fetched from
 * the network by GetFlashNewsCategoriesTask when the fragment is shown and needRefresh or an empty
 * list calls for it. Each new list goes through updateCategories, which rebuilds titles and child
 * fragments with refreshInnerTab. Badges are read from BKRedPointDBManager after creation, on
 * config events and on each show, and selecting a badged tab clears its badge and asks
 * MainActivity to refresh red points.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.db.BKRedPointDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.event.RedPointConfigFinishEvent;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.SystemMessage.RedPointBeanDto;
import com.ralrinia.app.protocol.btckan.GetFlashNewsCategoriesTask;
import com.ralrinia.app.protocol.btckan.GetFlashNewsCategoriesTask.Category;
import com.ralrinia.app.protocol.btckan.GetFlashNewsCategoriesTask.FlashNewsCategoryDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UIUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashNewsFragment extends InnerTabFragment  {
    /**
     * Cleared whenever the fragment is hidden. The fetch callback sets it to true after success or
     * failure and to false when the result is null, so on the next show a false value with a
     * non-empty list reuses mCategories instead of fetching.
     */
    public boolean needRefresh = true;
    /**
     * Current category list, updated in place by updateCategories; its order decides tab order and
     * the badge positions 0 to 3.
     */
    private List<Category> mCategories = new ArrayList<>();
    private FlashNewsListFragmentFactory mFactory;

    @Override
    protected String markTrackerValue() {
        return "FlashNewsFragment";
    }

    /**
     * Starts with no pages; tabs only appear once updateCategories passes real titles and
     * fragments to refreshInnerTab.
     */
    @Override
    protected List<Fragment> getFragments() {
        return new ArrayList<>();
    }

    @Override
    protected String[] getTitles() {
        return new String[0];
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setIndicatorType("LinePagerIndicator");
        setRedPointType(true);
        setSelectedColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        setTabTextSize(16);
        try {
            // Fills the tabs right away from the last stored category list under this cache key,
            // before any network fetch.
            String cacheListStr = BKTribeCacheDBManager.getInstance().getData("GetFlashNewsCategoriesTask2");
            if (!Misc.isEmptyOrNull(cacheListStr)) {
                Gson gson = new Gson();
                FlashNewsCategoryDao categoryDao = gson.fromJson(cacheListStr, FlashNewsCategoryDao.class);
                if (categoryDao != null && categoryDao.getCategories() != null) {
                    updateCategories(categoryDao.getCategories());
                }
            }
        } catch (JsonSyntaxException e) {
            // A stored value that no longer parses makes the code call clearData on the whole
            // cache manager, and the tabs stay empty until a fetch succeeds.
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast assumes every tab title is a BadgePagerTitleView, which the red-point
                // setup in onCreateView is expected to provide.
                BadgePagerTitleView badgePagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(position);
                if (badgePagerTitleView != null && badgePagerTitleView.getBadgeView() != null) {
                    // Positions 0 to 3 map to the same keys that updateIndicatorRedPoint maps to
                    // tabs; any later position has its badge removed without a database update.
                    switch (position) {
                        case 0:
                            BKRedPointDBManager.getInstance().updateRedPointStatusByKey("6.2.1");
                            break;
                        case 1:
                            BKRedPointDBManager.getInstance().updateRedPointStatusByKey("6.2.2");
                            break;
                        case 2:
                            BKRedPointDBManager.getInstance().updateRedPointStatusByKey("6.2.3");
                            break;
                        case 3:
                            BKRedPointDBManager.getInstance().updateRedPointStatusByKey("6.2.4");
                            break;
                    }
                    // Removing the badge here means a second selection of the same tab skips the
                    // database and activity calls, because the badge-view check above then fails.
                    badgePagerTitleView.setBadgeView(null);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((MainActivity)getActivity()).needRefreshRedPoint();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateIndicatorRedPoint();
        return view;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedPointConfig(final RedPointConfigFinishEvent event){
        if (event != null) {
            updateIndicatorRedPoint();
        }
    }

    /**
     * Reads the tab badge config and attaches a dot or a text badge to the tab whose position
     * matches each key, leaving unmatched keys alone.
     */
    private void updateIndicatorRedPoint() {
        if (mCommonNavigator != null) {
            // Posting with zero delay defers the work to a later turn of the view's message queue,
            // so title views created by a just-finished tab refresh can be looked up.
            mCommonNavigator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<RedPointBeanDto> data = BKRedPointDBManager.getInstance().getNewsTabRedPointConfig();
                    if (data != null && data.size() != 0) {
                        for (RedPointBeanDto dto: data) {

                            // The runnable may run after the fragment is detached, so the whole
                            // loop stops as soon as there is no context or the activity is
                            // finishing.
                            if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            BadgePagerTitleView indicatorView = null;
                            switch (dto.key) {
                                case "6.2.1":
                                    indicatorView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(0);
                                    break;
                                case "6.2.2":
                                    indicatorView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(1);
                                    break;
                                case "6.2.3":
                                    indicatorView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(2);
                                    break;
                                case "6.2.4":
                                    indicatorView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(3);
                                    break;
                            }

                            if (indicatorView != null) {
                                TextView badgeView = null;
                                // Type 0 or an empty text gets a plain circle badge; otherwise a
                                // count badge shows the text.
                                if (dto.type == 0 || Misc.isEmptyOrNull(dto.text)) {
                                    badgeView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.simple_circle_badge_layout, null);
                                } else {
                                    // 根据文字长度适配
                                    int left = UIUtil.dip2px(getContext(), 12);
                                    // The right padding widens with the text length so the badge
                                    // fits beside the title; for "99" it is dip2px(2*6+12) =
                                    // dip2px(24), with a left padding of dip2px(12).
                                    int right = UIUtil.dip2px(getContext(), dto.text.length() * 6 + 12);
                                    ((SimplePagerTitleView)indicatorView.getInnerPagerTitleView()).setPadding(
                                            left, 0, right, 0
                                    );
                                    // Pulls the badge left over the title's right edge by text
                                    // length; for "99" the offset is -dip2px(2*2+1) = -dip2px(5).
                                    indicatorView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(getContext(), (dto.text.length() * 2 + 1))));
                                    indicatorView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                                    badgeView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.simple_count_badge_layout, null);
                                    badgeView.setText(dto.text);
                                }
                                indicatorView.setBadgeView(badgeView);
                            }
                        }
                    }
                }
            }, 0);
        }
    }

    /**
     * Fetches the categories asynchronously and uses the result code to decide whether the next
     * show should fetch again.
     */
    private void getCategories() {
        GetFlashNewsCategoriesTask.execute(new OnTaskFinishedListener<FlashNewsCategoryDao>() {
            @Override
            public void onTaskFinished(int code, String message, FlashNewsCategoryDao flashNewsCategoryDao) {
               // The callback can arrive after the fragment is removed, when getContext() would be
               // null, so it does nothing then.
               if (!isAdded()) {
                   return;
               }
                if (Result.isFail(code)) {
                    Misc.showToast(getContext(), message);
                    // Failure leaves needRefresh true, so the next show retries the fetch.
                    needRefresh = true;
                } else if (flashNewsCategoryDao == null) {
                    // A null result keeps the current tabs, and the next show rebuilds them from
                    // mCategories without a new fetch.
                    needRefresh = false;
                } else {
                    needRefresh = true;
                    updateCategories(flashNewsCategoryDao.getCategories());
                }
            }
        }, null);
    }

    /**
     * The list is cleared and refilled instead of replaced, so the same list object is always the
     * one other methods read.
     */
    private void updateCategories(List<Category> categories) {
        mCategories.clear();
        mCategories.addAll(categories);
        refreshInnerTab(getTabTitle(mCategories), getTabFragments(mCategories));
    }


    /**
     * Returns an empty list for null or empty input; otherwise one title per category, in category
     * order.
     */
    public List<String> getTabTitle(List<Category> categories) {
        List<String> titles = new ArrayList<>();
        if (categories == null || categories.isEmpty()) {
            return titles;
        }
        for (int i = 0; i < categories.size(); i++) {
            titles.add(categories.get(i).getName());
        }
        return titles;
    }

    /**
     * Creates the factory lazily on first use and then reuses it; each call builds a fresh
     * fragment for every category.
     */
    public List<Fragment> getTabFragments(List<Category> categories) {
        List<Fragment> fragments = new ArrayList<>();
        if (mFactory == null) {
            mFactory = new FlashNewsListFragmentFactory();
        }
        for (Category category: categories) {
            fragments.add(mFactory.newInstance(getContext(), category));
        }
        return fragments;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing while visible is treated as being hidden, which clears needRefresh through
        // onFragmentHiddenChanged.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Treats resume as becoming visible only when the parent is a visible NewsFragment and
        // this fragment is not hidden.
        if (getParentFragment() != null && !getParentFragment().isHidden() && getParentFragment() instanceof NewsFragment) {
            if (!getParentFragment().isHidden() && !isHidden()) {
                onFragmentHiddenChanged(false);
            }
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            needRefresh = false;
        } else {
            // With needRefresh false and categories in memory, the tabs are rebuilt locally;
            // otherwise a fetch starts.
            if (!needRefresh && !mCategories.isEmpty()) {
                if (!isResumed() || getActivity() == null || !isVisibleToUser()) {
                    // This early return also skips the badge update and onChildHiddenChanged
                    // below.
                    return;
                }
                refreshInnerTab(getTabTitle(mCategories), getTabFragments(mCategories));
            } else {
                needRefresh = false;
                getCategories();
                // After starting a fetch, the pager jumps back to the first tab.
                setViewPagerCurrentPage(0);
            }
            updateIndicatorRedPoint();
        }
        onChildHiddenChanged(hidden);
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flash_news_tab_list;
    }
}
