/*
 * Shows a paged news list for one category, with an ad flipper in the list header, a banner
 * carousel and a loading footer. onCreateView builds the view hierarchy once and reuses it until
 * the theme changes, wiring the adapter, click handlers and a scroll listener that asks
 * getPage(true) for more items near the end of the list. onRefresh resets the paging state and
 * calls getPage(false) and initBanner. Each GetBriefTask result flows through updateBriefs,
 * refreshNewsAd and refreshNewsList, which regroups items by top, share and hot status. The flags
 * isPageLoading, needNextPage and needNetWorkCheck are shared by the scroll, refresh and task
 * callbacks to decide when another page may be requested.
 */
package com.ralrinia.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GlideRoundImageLoader;
import com.ralrinia.app.customview.SwipeViewFlipper;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.ksite.NewsDetailActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.Brief;
import com.ralrinia.app.protocol.news.Briefs;
import com.ralrinia.app.protocol.news.GetBriefTask;
import com.ralrinia.app.protocol.news.TopHot;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends BaseLazyLoadFragment {
    /**
     * Argument key written by newInstance and read back in onCreateView as the category id sent
     * with every page request.
     */
    public static final String NEWS_CATEGORY = "news_category";
    private GetBriefTask task;
    private SimpleAdapter mAdaptor;
    private ListView mListView;
    private View mFooter;
    private SwipeViewFlipper mFlipper;
    /**
     * Backing list of the SimpleAdapter; each map holds the keys id, title, pv, update_time,
     * comment_count and brief, and any change to it must be followed by notifyDataSetChanged.
     */
    private List<Map<String, Object>> mListItems = new ArrayList<Map<String, Object>>();
    private String mCategoryID;
    /**
     * Sent as the page size to GetBriefTask and also used to size the prefetch window in onScroll.
     */
    private int mPageSize = 20;
    /**
     * Latest page response; null means the next request starts from lastID 0 and skips the
     * all-loaded check in getPage.
     */
    private Briefs mCurrentBriefs;
    private Banner mBanner;

    /**
     * True while a GetBriefTask is running; blocks refreshes and scroll-triggered loads until its
     * listener clears it.
     */
    private boolean isPageLoading = false;
    /**
     * Set when the server reports more news than are listed, cleared when a page comes back empty
     * or all news are counted as loaded.
     */
    private boolean needNextPage = false;
    /**
     * Set after a failed page load so onScroll waits for connectivity before asking again.
     */
    private boolean needNetWorkCheck = false;
    /**
     * Rebuilt from each page response by updateBriefs and read by getView, generateListItems and
     * the item click handler.
     */
    private TopHot mTopHot;
    /**
     * Last first-visible position handled by onScroll, used to ignore repeated scroll callbacks
     * for the same position.
     */
    private int firstVisibleItemId = 0;
    /**
     * Banner data read by the banner click listener; replaced only when a banner fetch returns at
     * least one item.
     */
    private TribeBannersDao mDataHolder = new TribeBannersDao(new ArrayList<>());


    /**
     * Creates the fragment with its category id stored in the arguments bundle, which onCreateView
     * requires.
     */
    public static NewsListFragment newInstance(String id) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(NEWS_CATEGORY, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached across onCreateView calls so the list, adapter and loaded items survive the view
     * being requested again.
     */
    private View rootView;

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.news_list};
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    protected String markTrackerValue() {
        return "NewsListFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments() returns null unless the fragment was created through newInstance, so
        // other construction paths fail here.
        mCategoryID = arguments.getString(NEWS_CATEGORY);
        // Rebuilds only when there is no view yet, or the cached view is tagged with a theme other
        // than the current one; && binds tighter than ||, so the tag checks apply only to an
        // existing view.
        if (rootView == null || rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag()) {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
            // The theme is stored as the tag so a later call can detect a theme switch.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mListView = rootView.findViewById(R.id.news_list);
            mBanner = rootView.findViewById(R.id.banner);
            // create adapter
            mAdaptor = new SimpleAdapter(getActivity(), mListItems,
                    R.layout.list_item_news, new String[]{"title", "pv",
                    "update_time", "comment_count"}, new int[]{R.id.title, R.id.pv,
                    R.id.update_time, R.id.comment_count}) {

                // Chooses one mark per brief in priority order: a top item that is also shared
                // shows the share icon, other top items the top icon, then shared items, then hot
                // items; items with none of these hide the mark.
                private void updateMark(TextView mark, String bridfID) {

                    if (mTopHot.isTop(bridfID)) {
                        if (mTopHot.isShare(bridfID)) {
                            mark.setTextColor(Color.parseColor("#FFF8A044"));
                            mark.setText(BtckanIcons.bk_common_share_thin.getText());
                            mark.setVisibility(View.VISIBLE);
                        } else {
                            mark.setTextColor(getActivity().getResources().getColor(R.color.app_standard_main_blue));
                            mark.setText(BtckanIcons.top.getText());
                            mark.setVisibility(View.VISIBLE);
                        }
                    } else if (mTopHot.isShare(bridfID)) {
                        mark.setTextColor(Color.parseColor("#FFF8A044"));
                        mark.setText(BtckanIcons.bk_common_share_thin.getText());
                        mark.setVisibility(View.VISIBLE);
                    } else if (mTopHot.isHot(bridfID)) {
                        mark.setTextColor(getActivity().getResources().getColor(R.color.app_standard_main_red));
                        mark.setText(BtckanIcons.search_fire.getText());
                        mark.setVisibility(View.VISIBLE);
                    } else {
                        // Only this branch sets the blank background, so marks that become hidden
                        // on a recycled view carry no leftover background.
                        mark.setBackgroundResource(R.drawable.mark_bg_blank);
                        mark.setText("");
                        mark.setVisibility(View.GONE);
                    }
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // SimpleAdapter binds the four mapped keys into the title, pv, update_time and
                    // comment_count views before the extra styling below.
                    View v = super.getView(position, convertView, parent);

                    Map<String, Object> item = (Map<String, Object>) getItem(position);
                    String briedID = (String) item.get("id");


                    TextView view = (TextView) v.findViewById(R.id.title);
                    // Titles of briefs already opened, as recorded by the item click handler, are
                    // drawn in the tertiary text colour.
                    if (Config.getInstance().getIsNewsReaded(briedID)) {
                        view.setTextColor(NewsListFragment.this.getResources()
                                .getColor(Misc.getThemeResource(NewsListFragment.this.getActivity(), R.attr.text_tertiary)));
                    } else {
                        view.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(NewsListFragment.this.getActivity(), R.attr.text_normal)));
                    }

                    updateMark((TextView) v.findViewById(R.id.mark), briedID);

                    Brief brief = (Brief) item.get("brief");
                    ImageView thumb = (ImageView) v.findViewById(R.id.thumb);
                    // Loads the thumbnail with a corner radius of 5 into a possibly recycled image
                    // view.
                    BKGlideHelper.loadRoundImage(NewsListFragment.this.getActivity(),brief.thumb,5,thumb);
                    // Uses INVISIBLE rather than GONE so the row keeps its layout when a brief has
                    // no comments.
                    if (brief.comment_count == 0) {
                        v.findViewById(R.id.comment_count).setVisibility(View.INVISIBLE);
                        v.findViewById(R.id.icon_comment).setVisibility(View.INVISIBLE);
                    } else {
                        v.findViewById(R.id.comment_count).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.icon_comment).setVisibility(View.VISIBLE);
                    }
                    return v;
                }

            };

            // have to set header view before list view set its adapter
            View header = inflater.inflate(R.layout.list_header_news, null);

            mFlipper = (SwipeViewFlipper) header.findViewById(R.id.flipper);

            // Opens the link that refreshNewsAd stored as the tag of the currently shown ad image.
            mFlipper.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    View current = mFlipper.getCurrentView();
                    if (current != null) {
                        Misc.startExternalBrowser(getActivity(), (String) current.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Adding the header shifts every list position by one, which onItemClick compensates
            // for.
            mListView.addHeaderView(header);
            // have to addFooterView before list view set its adapter
            LayoutInflater mInflater = LayoutInflater.from(getActivity());

            View footer = mInflater.inflate(R.layout.news_list_loading_footer, null);
            mFooter = footer.findViewById(R.id.text_footer);
            // The false argument makes the loading footer unselectable, so taps on it do not reach
            // the item click handler.
            mListView.addFooterView(footer, null, false);
            mListView.setAdapter(mAdaptor);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // listview has a head, 0 position is invalid
                    if (position <= 0) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }

                    // Subtracts the header to turn a list position into an index of mListItems.
                    Brief newsItem = (Brief) mListItems.get(position - 1).get("brief");

                    if (newsItem == null){
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    // Briefs without a positive numeric k_site_id open the news detail screen;
                    // others run a tribe action only when k_site_type is set, otherwise nothing
                    // opens. A non-empty k_site_id must be numeric, since Long.valueOf parses it.
                    if (Misc.isEmptyOrNull(newsItem.k_site_id) || Long.valueOf(newsItem.k_site_id) <=0) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        intent.putExtra("brief", (Brief) newsItem);
                        if (mTopHot.isShare(newsItem.id)){
                            intent.putExtra("is_share", true);
                        }
                        getActivity().startActivity(intent);
                    }else {
                        if(!Misc.isEmptyOrNull(newsItem.k_site_type)){
                            Misc.doTribeActionByTypeIdWithoutLogin(getContext(),newsItem.k_site_type,newsItem.k_site_id);
                        }
                    }

                    // Recording the id makes getView draw this title in the read colour from the
                    // next redraw on.
                    Config.getInstance().saveReadedNewsId(newsItem.id);
                    if(!Misc.isEmptyOrNull(newsItem.id)){
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.NEWS_SUMMARY + "_" + newsItem.id);
                    }

                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    // guard to ensure that each visibleItem event only execute once, scroll and redraw may trigger multiple times
                    if (firstVisibleItem == firstVisibleItemId)
                        return;
                    firstVisibleItemId = firstVisibleItem;

                    // after a failed load, wait until the network is connected again
                    {
                        if (needNetWorkCheck) {

                            // While offline the method returns without recording a recovery, so
                            // every later scroll re-checks connectivity.
                            if (!Net.isConnected(BtckanApplication.getAppContext())) {
                                return;
                            } else
                                needNetWorkCheck = false;
                        }
                    }

                    if (needNextPage && !isPageLoading) {
                        // Prefetches when the last visible row is within half a page of the end;
                        // for example with 40 items plus header and footer (total 42) and page
                        // size 20, loading starts once first plus visible reaches 32. Requiring
                        // more than 2 rows skips a list holding only the header and footer.
                        if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - mPageSize / 2) && totalItemCount > 2) {
                            getPage(true);
                        }
                        return;
                    }
                }
            });

            // Banner style is set only when the view is built, not on each banner refresh.
            initBannerStyle();
        }
        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Treats a pause as the page becoming hidden unless it is already hidden.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as shown only when this fragment, its parent and a NewsFragment
        // grandparent are all visible.
        if (getParentFragment() != null
                && !getParentFragment().isHidden()
                && getParentFragment().getParentFragment() instanceof NewsFragment
                && !getParentFragment().getParentFragment().isHidden()
                && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }


    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            // Clearing the flag lets a new load start after the page is shown again, even if an
            // earlier task is still pending.
            isPageLoading = false;
        } else {

            if (isResumed() && getActivity() != null && isVisibleToUser()) {
                // Redraws the rows so read-state colours set from other screens are applied.
                mAdaptor.notifyDataSetChanged();

                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.NEWS_HEADLINES, NewsListFragment.this.getClass().getSimpleName());
                BKSensorsManager.sendEvent("KStationPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "headlines"));
            }
        }
    }

    @Override
    protected void onRefresh() {
        // Ignored while a page is loading or the page is not visible, so only one request runs at
        // a time.
        if (isPageLoading || !isVisibleToUser())
            return;
        needNextPage = true;
        // Clearing the last response makes getPage request from lastID 0 and bypass its all-loaded
        // check.
        mCurrentBriefs = null;
        mListView.smoothScrollToPositionFromTop(0, 0, 0);
        // false replaces the list rather than appending to it.
        getPage(false);
        initBanner();
    }

    public void initBanner(){
        // Skips the fetch when the activity is gone or finishing, the banner view is absent, or
        // the user cannot see this page.
        if (getActivity() == null || getActivity().isFinishing() || mBanner == null || !getUserVisibleHint()){
            return;
        }
        getBannerData();
    }
    /**
     * Configures the carousel once: image loader, depth-page transition, autoplay with 5000
     * between slides, and indicator gravity.
     */
    private void initBannerStyle() {
        //设置banner样式
        mBanner.setBannerStyle(1);

        //设置图片加载器
        mBanner.setImageLoader(new GlideRoundImageLoader());

        //设置轮播视图切换效果
        mBanner.setBannerAnimation(Transformer.DepthPage);

        //设置是否为自动轮播
        mBanner.isAutoPlay(true);

        mBanner.setDelayTime(5000);

        mBanner.setIndicatorGravity(6);
    }

    public void getBannerData(){
        // Also the point where a pull-to-refresh finishes, since onRefresh starts both loads and
        // this callback ends the refresh animation.
        GetTribeBannersTask.execute(BannerType.HEADLINES, new OnTaskFinishedListener<TribeBannersDao>() {
            @Override
            public void onTaskFinished(int errorcode, String errormsg, TribeBannersDao dataHolder) {
                final SmartRefreshLayout mRefreshLayout = NewsListFragment.this.mRefreshLayout;
                if(mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                // The refresh indicator is finished before this check so it stops even when the
                // fragment is detached.
                if (!isAdded())
                    return;
                if (Result.isFail(errorcode)) {
                    Misc.showToast(getActivity(), errormsg);
                    return;
                }
                // An empty or missing response hides the banner but keeps the previous mDataHolder
                // for click lookups.
                if (dataHolder != null && dataHolder.getItems() != null && !dataHolder.getItems().isEmpty()) {
                    mBanner.setVisibility(View.VISIBLE);
                    mDataHolder = dataHolder;
                    refreshBanner(mDataHolder);
                } else {
                    mBanner.setVisibility(View.GONE);
                }
            }

        },null);
    }

    /**
     * Resolves a tapped banner by position in mDataHolder, sends users to login when the item
     * requires it, and otherwise runs the URL as a tribe action or falls back to a web view.
     */
    OnBannerListener defaultBannerClickListener = new OnBannerListener() {

        @Override
        public void OnBannerClick(int position) {
            // Guards against positions from a carousel whose data was replaced by a shorter list.
            if(mDataHolder == null || position >= mDataHolder.getSize()){
                return;
            }
            BannerDao bannerItem = mDataHolder.getItem(position);
            if(bannerItem == null){
                return;
            }
            String url = bannerItem.getUrl();
            if (TextUtils.isEmpty(url))
                return;
            if(bannerItem.getLogin() ==1 && !Config.getInstance().getUserIsLogin()){
                Misc.goLoginScreen(getActivity());
                return;
            }

            if(!Misc.isEmptyOrNull(bannerItem.getTitle())){
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTIVITY_BANNER_CLICK, url);
            }
            if(!Misc.doTribeActionByURL(getActivity(),url)){
                // The banner type passed to the web view depends on whether the host activity is
                // MainActivity.
                NewWebViewActivity.startActivity(getActivity(), bannerItem, getActivity() instanceof MainActivity? BannerType.SQUARE:BannerType.K_SITE);
            }
            return;
        }
    };

    private void refreshBanner(TribeBannersDao dataHolder) {
        // The click listener is set after start, and it always reads mDataHolder, which
        // getBannerData assigns before calling this method.
        mBanner.setImages(dataHolder.getImages());
        mBanner.start();
        mBanner.setOnBannerListener(defaultBannerClickListener);
    }

    /**
     * A null result is stored and leaves the flags and mTopHot unchanged; an empty page stops
     * paging. The size check runs before refreshNewsList appends this page, so it compares the
     * items already listed with the server's news count.
     */
    private void updateBriefs(Briefs briefs) {

        mCurrentBriefs = briefs;

        if (mCurrentBriefs == null)
            return;
        else if (mCurrentBriefs.size() == 0) {
            needNextPage = false;
            return;
        } else if (mListItems.size() < mCurrentBriefs.getNewsCount())
            needNextPage = true;

        // Top, hot and share status come from the latest response only and are applied to every
        // listed item in getView and generateListItems.
        mTopHot = new TopHot(
                mCurrentBriefs.top,
                mCurrentBriefs.getHot(),
                mCurrentBriefs.getShare()
        );
    }

    private Map<String, Object> convertBriefToListItem(Brief brief) {

        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", brief.id);
        // Titles may contain HTML markup, which is parsed into styled text for the title view.
        item.put("title", Html.fromHtml(brief.title));
        // Stores a relative time derived from the publish time, so it is fixed when the item is
        // built.
        item.put("update_time", Misc.getTimeDiff(brief.publish_time));
        item.put("comment_count", brief.comment_count);
        item.put("pv", brief.pv);
        item.put("brief", brief);
        return item;
    }

    /**
     * Regroups all items in place: items flagged removed are dropped, ordinary items keep their
     * order, and each hot or shared item is inserted at the head in turn, which reverses their
     * order. Example: [a, h1, b, h2, s, t] with hot h1 and h2, shared s and top t becomes [t, s,
     * h2, h1, a, b].
     */
    private void generateListItems() {

        List<Map<String, Object>> original = new ArrayList<Map<String, Object>>(mListItems); //Back up the original items
        List<Integer> hotIndexs = new ArrayList<Integer>();
        List<Integer> shareIndexs = new ArrayList<Integer>();
        mListItems.clear();

        int topIndex = -1;

        // Traverse the rawItems
        for (int i = 0; i < original.size(); i++) {
            final Map<String, Object> rawItem = original.get(i);
            if (rawItem.containsKey("removed") && (Boolean) rawItem.get("removed"))
                continue;
            String id = (String) rawItem.get("id");

            if (mTopHot.isTop(id)) {
                // If several items match, only the last is kept and the earlier ones are left out
                // of the new list.
                topIndex = i; // top only has one item
            } else if (mTopHot.isShare(id)) {
                shareIndexs.add(i);
            } else if (mTopHot.isHot(id)) {
                hotIndexs.add(i);
            } else {
                mListItems.add(rawItem);
            }
        }


        for (int j = 0; j < hotIndexs.size(); j++) {
            Integer hotIndex = hotIndexs.get(j);
            mListItems.add(0, original.get(hotIndex));
        }

        for (int j = 0; j < shareIndexs.size(); j++) {
            Integer shareIndex = shareIndexs.get(j);
            mListItems.add(0, original.get(shareIndex));
        }

        if (topIndex != -1) {
            mListItems.add(0, original.get(topIndex));
        }
    }

    /**
     * Converts the latest page into list items and appends them; with loadMore false the list is
     * cleared first, so a refresh shows only the new page.
     */
    private void refreshNewsList(boolean loadMore) {

        if (!loadMore) {
            mListItems.clear();
            mAdaptor.notifyDataSetChanged();
        }

        // An empty or missing page leaves the list as it is, which after a reset means an empty
        // list.
        if (mCurrentBriefs == null || mCurrentBriefs.size() == 0) {
            return;
        }

        for (int i = 0; i < mCurrentBriefs.size(); i++) {
            mListItems.add(convertBriefToListItem(mCurrentBriefs.get(i)));
        }

        generateListItems();

        mAdaptor.notifyDataSetChanged();
    }

    // load ad banners
    private void refreshNewsAd() {
        int s;

        if (mCurrentBriefs == null)
            return;

        // if period is zero or more, display banner
        if (mCurrentBriefs.adConfigPeriod >= 0) {
            ViewGroup.LayoutParams params = mFlipper.getLayoutParams();
            // The flipper height is a quarter of the screen width, for example 270 for a 1080-wide
            // screen.
            params.height = Misc.getScreenSize().x / 4;
            mFlipper.setLayoutParams(params);
            mFlipper.removeAllViews();

            mFlipper.setFlipInterval(mCurrentBriefs.adConfigPeriod);
            s = mCurrentBriefs.adSize();
            for (int i = 0; i < s; i++) {

                // read from remote
                Briefs.AdImage adImage = mCurrentBriefs.getAd(i);
                ImageView image = new ImageView(getContext());

                // The ad link is kept as the view tag for the flipper click handler.
                image.setTag(adImage.link);

                ImageLoader.getInstance().displayImage(adImage.src, image);

                mFlipper.addView(image);
            }
            // disable or enable flipping based on the count of slide image
            if (mCurrentBriefs.adSize() <= 1) {
                mFlipper.stopFlipping();
            } else {
                mFlipper.startFlipping();
            }
            // if period is negative, hide banner
        } else {
            ViewGroup.LayoutParams params = mFlipper.getLayoutParams();
            params.height = 0;
            mFlipper.setLayoutParams(params);

            mFlipper.stopFlipping();
        }
    }

    /**
     * get data via listener returned
     *
     * @param newContent false: replace item with new list; true: append new list to current list
     */
    private void getPage(boolean newContent) {

        // return if current items ans briefs satisfy with newsCount
        if (mCurrentBriefs != null
                && mCurrentBriefs.size() >= mCurrentBriefs.getNewsCount()) {
            // Nothing is requested when the last response holds at least as many briefs as its
            // news count.
            stopRefreshing();
            needNextPage = false;
            return;
        }

        task = new GetBriefTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(Object obj) {
                // These run before the isAdded check so the refresh indicator, loading flag and
                // footer are reset even when the fragment is detached.
                stopRefreshing();
                isPageLoading = false;
                mFooter.setVisibility(View.GONE);

                if (!isAdded())
                    return;

                if (obj == null) {
                    // A null result is treated as a network failure, so onScroll waits for
                    // connectivity before the next page.
                    needNetWorkCheck = true;
                    return;
                }

                // updateBriefs must run first because it rebuilds mTopHot, which refreshNewsList
                // uses to regroup items.
                updateBriefs((Briefs) obj);
                refreshNewsAd();
                refreshNewsList(newContent);

                setLoaded(true);
            }

        });
        // if has content, then it's load next page, use loading indicator at
        // the end of list
        mFooter.setVisibility(newContent ? View.VISIBLE : View.GONE);
        // 0 requests the first page; later requests continue after the last id of the previous
        // response.
        int lastID = mCurrentBriefs != null ? mCurrentBriefs.getLastID() : 0;
        // The category id must be an integer string, since Integer.parseInt throws otherwise.
        task.execute(Integer.parseInt(mCategoryID), lastID, mPageSize);
        isPageLoading = true;
    }

}
