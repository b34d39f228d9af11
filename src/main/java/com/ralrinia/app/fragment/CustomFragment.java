/*
 * Hosts a tab pager of market sub-lists whose titles depend on login and copy-trading status, and
 * creates each child fragment once per title, keeping it in a cache. The first three tab titles
 * carry red-point badges read from BKRedPointDBManager under keys 7.1.1 to 7.1.3.
 * updateIndicatorRedPoint draws these badges when the view is created and again on each
 * RedPointConfigFinishEvent. Selecting a badged tab marks its key in the database, removes the
 * badge and asks MainActivity to refresh its own badge. Hidden and shown changes are passed on to
 * the children only while this fragment is resumed.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKRedPointDBManager;
import com.ralrinia.app.event.RedPointConfigFinishEvent;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.account.SystemMessage;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义界面，展示行情/跟单/托管/资金 列表
 */

public class CustomFragment extends InnerTabFragment{

    /**
     * Built once by getTitles and then reused. getFragments passes these exact String objects to
     * newInstance, so they are also the keys of mInstances and stay reachable while this array is
     * held.
     */
    private String[] titles;

    /**
     * Child fragments keyed by tab title; a missing or null entry makes newInstance build a new
     * one.
     */
    private WeakHashMap<String, Fragment> mInstances = new WeakHashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRedPointType(true);
        setSelectedColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        View  view=super.onCreateView(inflater, container, savedInstanceState);
        // initRedPoints uses mViewPager and mCommonNavigator without creating them, so it is
        // called only after super.onCreateView has returned.
        initRedPoints();
        return view;
    }

    /**
     * 处理红点消失
     */
    private void initRedPoints() {

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Only a title that still shows a badge is handled, so reselecting a cleared tab
                // neither writes the key again nor refreshes MainActivity.
                BadgePagerTitleView pagerTitleView= (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(position);
                if(pagerTitleView==null || pagerTitleView.getBadgeView()==null){//无数据不处理
                    return;
                }
                // Positions 0 to 2 map to keys 7.1.1 to 7.1.3, the same mapping that
                // updateIndicatorRedPoint uses; any other position only has its badge removed,
                // with no database update.
                switch (position){
                    case 0:
                        BKRedPointDBManager.getInstance().updateRedPointStatusByKey("7.1.1");
                        break;
                    case 1:
                        BKRedPointDBManager.getInstance().updateRedPointStatusByKey("7.1.2");
                        break;
                    case 2:
                        BKRedPointDBManager.getInstance().updateRedPointStatusByKey("7.1.3");
                        break;
                }
                //清除红点
                pagerTitleView.setBadgeView(null);

                /**
                 * 消失红点之后需要更新Maintabfragment列表复制tab的角标状态
                 */
                if(getActivity()!=null && !getActivity().isFinishing()) {
                    ((MainActivity) getActivity()).needRefreshRedPoint();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Draws the stored badges once at creation; later config updates arrive through
        // refreshRedPointConfig.
        updateIndicatorRedPoint();
    }

    /**
     *更新复制tab列表的固定红点配置类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedPointConfig(RedPointConfigFinishEvent event){
        // Runs on the main thread because it touches title views; a null event is ignored.
        if(event!=null){
            updateIndicatorRedPoint();
        }
    }

    /**
     * 刷新固定配置红点
     */
    private void updateIndicatorRedPoint() {

        // Before the navigator exists there are no title views to badge.
        if (mCommonNavigator == null) {
            return;
        }
        // Posting with zero delay defers the work to a later pass of the main message queue
        // instead of running it inline.
        mCommonNavigator.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<SystemMessage.RedPointBeanDto> priceTabRedPointConfig = BKRedPointDBManager.getInstance().getPriceTabRedPointConfig();
                // A null or empty config list leaves the current badges as they are.
                if (priceTabRedPointConfig != null && priceTabRedPointConfig.size() != 0) {
                    for (SystemMessage.RedPointBeanDto bean : priceTabRedPointConfig) {

                        // Checked for each item because the posted task may run after the fragment
                        // is detached or while the activity is finishing, and the inflation below
                        // needs both a context and an activity.
                        if(getContext()==null || getActivity()==null ||getActivity().isFinishing())
                            return;
                        BadgePagerTitleView pagerTitleView = null;
                        // Keys other than 7.1.1 to 7.1.3 leave the view null, and the entry is
                        // skipped.
                        switch (bean.key){
                            case "7.1.1":
                                pagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(0);
                                break;
                            case "7.1.2":
                                pagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(1);
                                break;
                            case "7.1.3":
                                pagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(2);
                                break;
                        }
                        if (pagerTitleView == null) { //位置红点不显示
                            continue;
                        }
                        //处理文字
                        View badgeView=null;
                        // A nonzero type with non-empty text gets a text badge; anything else gets
                        // a plain dot badge.
                        if (bean.type != 0 && !Misc.isEmptyOrNull(bean.text)) {
                            // The right padding and the badge's left shift both grow with the text
                            // length. For a three-character text the padding is 12 dp on the left
                            // and 12 + 3 × 6 = 30 dp on the right, and the badge moves 1 + 3 × 2 =
                            // 7 dp left of the content's right edge.
                            int left = UIUtil.dip2px(getContext(), 12);
                            int right = UIUtil.dip2px(getContext(), 12 + bean.text.length() * 6);
                            ((SimplePagerTitleView) pagerTitleView.getInnerPagerTitleView()).setPadding(left, 0, right, 0);
                            pagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(getContext(), 1 + bean.text.length() * 2)));
                            pagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));

                            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.simple_count_badge_layout, null);
                            textView.setText(bean.text);
                            badgeView=textView;
                        } else {
                            // The padding and badge rules are not reset here, so a title that
                            // earlier had a text badge keeps its widened padding.
                            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.simple_circle_badge_layout, null);
                            badgeView=textView;

                        }
                        pagerTitleView.setBadgeView(badgeView);

                    }

                }
            }
        },0);

    }


    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        // One child per title, in the same order, so each tab position lines up with the titles
        // array.
        for (int i = 0, length = titles.length; i < length; i++) {
            list.add(CustomFragment.this.newInstance(titles[i]));
        }
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_price_group;
    }


    @Override
    protected boolean getTabIsWeight() {
        return false;
    }
    @Override
    protected String[] getTitles() {
        if (titles == null) {
            // Logged-in copy-trading users get a fourth tab, the portfolio, at index 1; everyone
            // else gets three tabs. The result is cached, so a later change in login state does
            // not change the tabs of this instance.
            if (Config.getInstance().getUserIsLogin()&&Config.getInstance().getUserIsCopyUser()) {
                titles = new String[]{getString(com.ralrinia.app.R.string.market_markets),getString(com.ralrinia.app.R.string.copytrading_portfolio), getString(com.ralrinia.app.R.string.market_bkeye), getString(com.ralrinia.app.R.string.market_capital)};
            }else{
                titles = new String[]{getString(com.ralrinia.app.R.string.market_markets), getString(com.ralrinia.app.R.string.market_bkeye), getString(com.ralrinia.app.R.string.market_capital)};
            }
        }
        return titles;

    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable(){
        return false;
    }
    public Fragment newInstance(String type) {

        // Creates a child only on the first request for a title or after its entry became null. A
        // title that matches none of the known strings stores and returns null.
        if (!mInstances.containsKey(type) || (mInstances.get(type) == null)) {
            Fragment item = null;
            // Titles are compared with freshly loaded string resources, so they must come from the
            // same resources that getTitles uses.
            if (type.equals(getString(R.string.market_markets))) {
                item = new CustomTickerListFragment();
            } else if (type.equals(getString(R.string.market_bkeye))) {
                item = MarketStaringFragment.newInstance("custom");
            } else if (type.equals(getString(R.string.market_capital))) {
                item = MarketFundFragment.newInstance("custom");
            } else if(type.equals(getString(R.string.copytrading_portfolio))){
                item = new MarketPortfolioGroupFragment();
            }

            mInstances.put(type, item);
        }
        return mInstances.get(type);

    }
    @Override
    protected String markTrackerValue() {
        return "CustomFragment";
    }


    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hidden-state changes reach the children only while this fragment is resumed.
        if (!isResumed()) {
            return;
        }

        onChildHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the children are treated as shown only when this fragment sits under a
        // visible PriceFragment and is not hidden itself.
        if (getParentFragment() != null && getParentFragment() instanceof PriceFragment
                && !getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // onFragmentHiddenChanged skips the children while this fragment is not resumed, so
        // onChildHiddenChanged is also called directly to tell them.
        onFragmentHiddenChanged(true);
        onChildHiddenChanged(true);
    }
}
