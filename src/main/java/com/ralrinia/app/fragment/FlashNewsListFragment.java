/*
 * Shows a paged list of brief news items for one category in a RecyclerView with sticky day
 * headers, and drives sharing of a single item. onCreateView builds the view once, or again when
 * the theme changes, wiring adapter, decoration and scroll listener, then calls onRefresh to load
 * the first page. Scrolling to the end loads further pages, using the last loaded item's id as the
 * cursor. The mShare* fields are filled either by the adapter's share callback or by
 * jumpTargetBriefDetail, and doShare reads them when the share URL arrives. An EventBus
 * subscription, held from onCreate to onDestroy, records a successful Weibo share and bumps that
 * row's share count.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WeiboListAdapter;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBriefDetailTask;
import com.ralrinia.app.protocol.btckan.GetBriefNewsTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.SaveWeiBoShareCountTask;
import com.ralrinia.app.protocol.btckan.common.dao.BriefDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NewsSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashNewsListFragment extends RefreshableFragment {

    /**
     * Holds every item loaded so far, across pages, and is the same list handed to the adapter. It
     * is cleared only when a first-page response (last id 0) comes back with items.
     */
    private List<BriefDao> mBriefNews = new ArrayList<>();
    /**
     * Total item count reported by the last successful response; getBriefNewsData compares the
     * list size against it to decide when paging stops.
     */
    public int mBriefNewsContent;
    private WeiboListAdapter mWeiboListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mListView;
    private int mPageSize = 20;
    /**
     * Set by onRefresh and cleared by getBriefNewsData once the loaded size reaches the reported
     * total; the scroll listener only loads more while it is true.
     */
    private boolean needNextPage = false;
    private boolean needNetWorkCheck = false;
    /**
     * Marks a request in flight so that scrolling and refresh do not start a second one; set after
     * a request is issued and cleared in its callback.
     */
    private boolean isPageLoading = false;
    private View mFooter;
    public static final String CATEGORIES_ID = "CATEGORIES_ID";
    private String mShareId = "";
    private String mShareTitle = "";
    private String mShareContent = "";
    private String mShareName = "";
    private String mAvatarUrl = "";
    private String mRetweet = "";

    /**
     * Adapter position of the item being shared, -1 until the first share click;
     * onShareWeiBoSuccess increments the count at this position.
     */
    private int mCurrentSharePosition = -1;
    private String mShareContentPic;
    private Date mSharePublishDate;
    private int mCategoriesID;

    @Override
    protected String markTrackerValue() {
        return "FlashNewsListFragment";
    }

    /**
     * The context argument is unused; only the category id is stored, and onCreateContentView
     * reads it back.
     */
    public static FlashNewsListFragment newInstance(Context context, int categoriesId) {
        FlashNewsListFragment fragment = new FlashNewsListFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORIES_ID, categoriesId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onShareWeiBoSuccess to receive events and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setMinRefreshInterval(60000);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // If the key is missing, the current field value, 0 by default, is kept.
            mCategoriesID = args.getInt(CATEGORIES_ID, mCategoriesID);
        }
        return inflater.inflate(R.layout.fragment_weibo_list, container, false);
    }

    /**
     * Cached across onCreateView calls, so the list, adapter and loaded items survive the view
     * being requested again.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is rebuilt only when none exists yet or the theme int stored in its tag differs
        // from the current theme; a rebuild also recreates the adapter and decoration and triggers
        // a fresh load.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);

            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mListView = (RecyclerView) rootView.findViewById(R.id.weibo_list);


            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_loading_footer, null);
            mFooter = footer.findViewById(R.id.text_footer);
            // The callback copies the clicked item's details into the share fields before share(),
            // because doShare reads them later from its own async callback.
            mWeiboListAdapter = new WeiboListAdapter(getActivity(), new WeiboListAdapter.ShareListener() {
                @Override
                public void onShareClick(String briefId, int currentSharePosition, String title, String content, String contentPic, Date publishDate,
                                         String name, String icon, String reTweet) {
                    mCurrentSharePosition = currentSharePosition;
                    mShareId = briefId;
                    mShareContent = content;
                    mSharePublishDate = publishDate;
                    mShareName = name;
                    mAvatarUrl = icon;
                    mRetweet = reTweet;
                    mShareTitle = title;
                    mShareContentPic = contentPic;
                    share();
                }
            }, false);


            linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mListView.setLayoutManager(linearLayoutManager);
            ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
            StickyDecoration decoration = StickyDecoration.Builder
                    .init(new GroupListener() {
                        @Override
                        public String getGroupName(int position) {
                            if (position < 0) {
                                return null;
                            }
                            // Assumes the adapter count is the briefs plus the footer, so the last
                            // position gets no header. For example, with 20 briefs the count is
                            // 21: positions 0 to 19 get a date label, position 20 gets null.
                            if (mWeiboListAdapter.getItemCount() - 1 > position) {
                                return DateFormatUtils.formatMonthAndWeek1(getActivity(), mBriefNews.get(position).publish_timestamp);
                            }
                            return null;
                        }
                    })
                    .setGroupBackground(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.background1)))
                    .setGroupHeight(Misc.dpToPx(40))
                    .setDivideColor(getResources().getColor(R.color.transparent))
                    .setDivideHeight(2)
                    .setDivideMarginLeft(Misc.dpToPx(15))
                    .setGroupTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)))
                    .setGroupTextSize(Misc.dpToPx(14))
                    .setTextSideMargin(Misc.dpToPx(15))
                    .setFakeBoldText(true)
                    .build();
            mListView.addItemDecoration(decoration);

            mListView.setAdapter(mWeiboListAdapter);
            mWeiboListAdapter.setFooter(footer);
            //滑动翻页
            mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        // Loads more only while scrolling down, paging is allowed, nothing is in
                        // flight and the last adapter item is on screen. For example, with 21
                        // items, first visible 14 and 7 children, 14 + 7 >= 21 triggers it. A
                        // count of 1 (only the footer) never pages.
                        if (needNextPage && !isPageLoading && visibleItemCount + firstVisibleItem >= totalItemCount && totalItemCount > 1) {
                            getBriefNewsData(false);
                        }
                    }
                }
            });
            // Each newly built view starts with a first-page load.
            onRefresh();
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        // A refresh requested while a load is in flight is dropped.
        if (isPageLoading) {
            return;
        }
        // A refresh restarts from the first page, so paging is allowed again and the list is
        // scrolled to the top.
        needNextPage = true;
        linearLayoutManager.scrollToPosition(0);
        getBriefNewsData(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.weibo_list};
    }

    private void getBriefNewsData(final boolean refresh) {
        mFooter.setVisibility(View.VISIBLE);
        int lastId = 0;
        // A last id of 0 requests the first page; otherwise the last loaded item's id is the
        // cursor for the next page.
        if (refresh) {
            lastId = 0;
        } else {
            lastId = (mBriefNews == null) ? 0 : getLastID();
        }
        // Copied into a final local so the callback can tell whether this was a first-page
        // request.
        final int finalLastId = lastId;
        GetBriefNewsTask.execute(mCategoriesID, lastId, mPageSize, NewsSource.toLanguageParameter(Config.getInstance().getNewsSource()), new OnTaskFinishedListener<GetBriefNewsTask.BriefNews>() {
                    @Override
                    public void onTaskFinished(int resultCode, String errorMessage, GetBriefNewsTask.BriefNews result) {
                        // Cleared before the isAdded check, so a callback that arrives after
                        // detaching still allows later loads.
                        isPageLoading = false;
                        if (!isAdded()) {
                            return;
                        }
                        stopRefreshing();
                        mFooter.setVisibility(View.GONE);
                        // On failure the existing list stays as it is; the error is shown and
                        // needNetWorkCheck is set.
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(getActivity(), errorMessage);
                            needNetWorkCheck = true;
                            return;
                        }
                        // An empty page leaves the list untouched, even for a refresh, so the old
                        // items remain.
                        if (result == null || result.getBriefs().isEmpty()) {
                            return;
                        }

                        // First-page responses replace the list; later pages are appended.
                        if (finalLastId == 0) {
                            mBriefNews.clear();
                        }
                        mBriefNews.addAll(result.getBriefs());
                        mBriefNewsContent = result.count;
                        mWeiboListAdapter.updateList(mBriefNews);
                    }
                }, null
        );
        // Runs right after the request is issued, before its response, so it uses the total from
        // the previous response. With a total of 45 and 45 loaded, this request still goes out,
        // but later scroll loads are blocked.
        if (mBriefNews != null && lastId != 0 && mBriefNews.size() >= mBriefNewsContent) {
            needNextPage = false;
        }
        this.isPageLoading = true;
    }

    /**
     * Entry point for both share paths; it just delegates to doShare.
     */
    public void share() {
        doShare();
    }

    public void doShare() {
        GetShareUrlTask.execute("breif", mShareId, new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, ShareInfoDao result) {
                if (!isAdded()) {
                    return;
                }
                // A failure shows a toast but does not return; the dialog still opens only if a
                // result with a non-empty QR URL is present.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), errorMessage);
                }
                if (result != null && !Misc.isEmptyOrNull(result.getQrUrl())) {
                    StringBuilder sb = new StringBuilder();
                    // The content goes in a paragraph; the retweet is added in a shaded block only
                    // when mRetweet is non-empty.
                    sb.append("<p style=\"word-wrap:break-word\">" + mShareContent + "</p>");
                    if (!Misc.isEmptyOrNull(mRetweet)) {
                        sb.append("<div style=\"padding:8px;background:#F2F2F5;\"><p style=\"word-wrap:break-word\">" + mRetweet + "</p></div>");
                    }
                    SharePictureDao sharePictureDao = new SharePictureDao("brief", mShareTitle, sb.toString(), mShareContent, mShareContentPic, mSharePublishDate, 0, mShareName, mAvatarUrl, mShareId);
                    ShareDialog shareDialog = new ShareDialog(getActivity(), result, sharePictureDao, true);
                    shareDialog.show();
                }
            }
        }, getActivity());

    }

    /**
     * Parses the last item's id string as an int, which throws NumberFormatException if it is not
     * numeric; returns 0 for an empty list.
     */
    public int getLastID() {
        if (mBriefNews == null || mBriefNews.size() == 0) {
            return 0;
        } else {
            return Integer.parseInt(mBriefNews.get(mBriefNews.size() - 1).id);
        }
    }

    /**
     * Loads one brief by id, fills the share fields from it and opens the share flow. It leaves
     * mCurrentSharePosition unchanged.
     */
    public void jumpTargetBriefDetail(String briefId) {
        GetBriefDetailTask.execute(briefId, new OnTaskFinishedListener<GetBriefDetailTask.BriefDetailDao>() {

            @Override
            public void onTaskFinished(int resultCode, String errorMessage, GetBriefDetailTask.BriefDetailDao result) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), errorMessage);
                    return;
                }
                if (result != null) {
                    mShareId = result.getId();
                    mShareContent = BKStringUtils.removeHtmlTags(result.getContent().getText());
                    mSharePublishDate = result.getPublish_time();
                    mShareName = result.getName();
                    mAvatarUrl = result.getAvatar_url();
                    // The retweet becomes "@name text" only when the retweet exists with both text
                    // and name; otherwise it is empty, so doShare leaves out the retweet block.
                    if (result.getContent().getRetweet() != null && !Misc.isEmptyOrNull(result.getContent().getRetweet().getText()) && !Misc.isEmptyOrNull(result.getContent().getRetweet().getName())) {
                        mRetweet = "@" + result.getContent().getRetweet().getName() + " " + BKStringUtils.removeHtmlTags(result.getContent().getRetweet().getText());
                    } else {
                        mRetweet = "";
                    }
                    // Removes http and https URLs plus one following whitespace character. The
                    // match covers a lowercase host, dotted letter parts and path segments of
                    // letters, digits and underscores, so any other character, such as "?", ends
                    // the match and the rest stays in the text.
                    Matcher m = Pattern.compile("(https|http){1}\\:\\/\\/[a-z]*(\\.[a-zA-Z]*)*(\\/([a-zA-Z]|[0-9]|_)*)*\\s?").matcher(mShareContent);
                    mShareContent = m.replaceAll("");

                    Matcher p = Pattern.compile("(https|http){1}\\:\\/\\/[a-z]*(\\.[a-zA-Z]*)*(\\/([a-zA-Z]|[0-9]|_)*)*\\s?").matcher(mRetweet);
                    mRetweet = p.replaceAll("");
                    mShareTitle = result.getTitle();
                    share();
                }
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while shown is reported as becoming hidden.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported as shown only when this fragment, its parent and a NewsFragment grandparent are
        // all not hidden.
        if (getParentFragment() != null && !getParentFragment().isHidden() && getParentFragment().getParentFragment() instanceof NewsFragment && !getParentFragment().getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            mNeedRefresh = false;
            if (mWeiboListAdapter != null) {
                mWeiboListAdapter.notifyDataSetChanged();
            }
        } else {
            // Page-view analytics are sent only when resumed, attached and visible to the user.
            if (this.isResumed() && getActivity() != null && isVisibleToUser()) {
                mNeedRefresh = false;
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.NEWS_LIVE, getClass().getSimpleName());
                BKSensorsManager.sendEvent("KStationPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "live"));

            }
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onDestroy() {
        // mNeedRefresh is set back to true before unregistering from the EventBus.
        mNeedRefresh = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every posted String on the main thread but acts only on "weibo_success". The server
     * count is recorded for mShareId, and on success the adapter bumps the count at
     * mCurrentSharePosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareWeiBoSuccess(String msg) {
        if ("weibo_success".equals(msg)) {
            SaveWeiBoShareCountTask.execute(mShareId, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errorMessage, ResultDao result) {
                    if (isAdded() && Result.isSuccess(resultCode)) {
                        mWeiboListAdapter.addShareCount(mCurrentSharePosition);
                    }
                }
            }, getContext());
        }
    }
}
