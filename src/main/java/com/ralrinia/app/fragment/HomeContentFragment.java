/*
 * Shows a paged article list for either a tribe page or a user's home page, with a banner header,
 * a sort spinner, a draft counter and an empty-state panel. onCreate reads the arguments that
 * choose the mode. onCreateView wires TribeHomeAdapter behind a LoadMoreWrapper, shows cached
 * banners and cached tribe articles, and then asks the server for fresh ones. Pull-to-refresh,
 * sort changes and scrolling to the end all go through loadData, which checks ids and paging
 * before getContentData runs TribeContentTask and replaces or appends mSources. Item menus branch
 * by parent type into delete/report or share flows, and RefreshEvent posts from publishing prepend
 * new articles or force a reload.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GlideRoundImageLoader;
import com.ralrinia.app.adapter.HomeContentAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeHomeAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeSpinnerView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.db.BKTribeHomeCacheDBManager;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.ksite.PublishArticlePreviewActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.ksite.TribeDraftActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteContentTask;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetUserHomeBannersTask;
import com.ralrinia.app.protocol.btckan.SetCommentTypeTask;
import com.ralrinia.app.protocol.btckan.TribeContentTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserHomeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.ContentLevel;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ICommentFinishable;
import com.ralrinia.app.util.InnerRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeContentFragment extends HomeContentBaseFragment implements InnerRefreshable, SourceContentView {
    /**
     * Argument keys used by the newInstance factories and read back in onCreate; absent boolean
     * keys fall back there to joined = false and need-refresh = true.
     */
    public static String CONTENT_TYPE = "content_type", TRIBE_ID = "tribe_id", PARENT = "parent", USER_ID = "user_id",
            TRIBE_JOINED = "tribe_joined", NEED_REFRESH = "need_refresh";

    /**
     * Article list; the same view also serves as mLoadFinisCallBack, so it is told when each page
     * load ends.
     */
    private LoadRecyclerView mContentRecyclerView;

    private TribeHomeAdapter mTribeHomeAdapter;

    private TribeSpinnerView mSortSpinner;

    /**
     * mSort null or empty means no sort was chosen, so the server's sort is adopted on the next
     * full load. mParentType "user" or "tribe" selects which guard, menu and empty text apply, and
     * mContentType is the tab ("all", "dist", ...).
     */
    private String mContentType = "", mTribeId, mSort, mParentType = "", mUid = "";

    /**
     * False until the spinner's first onItemSelected callback, which is swallowed so that building
     * the spinner does not trigger a reload.
     */
    boolean sortSpinnerInit = false;

    /**
     * When false, pull-to-refresh is disabled and the automatic refresh in onCreateView is
     * skipped.
     */
    private boolean mNeedRefresh = true;

    /**
     * Builds a fragment for a tribe tab; no user id is stored, so mUid becomes null in onCreate.
     */
    public static HomeContentFragment newInstance(String contentType, String tribeId, String parent) {
        HomeContentFragment fragment = new HomeContentFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT_TYPE, contentType);
        args.putString(TRIBE_ID, tribeId);
        args.putString(PARENT, parent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant that also carries a user id, needed by loadData when the parent type is "user".
     */
    public static HomeContentFragment newInstance(String contentType, String tribeId, String uId, String parent) {
        HomeContentFragment fragment = new HomeContentFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT_TYPE, contentType);
        args.putString(TRIBE_ID, tribeId);
        args.putString(USER_ID, uId);
        args.putString(PARENT, parent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant for user pages that can also turn off pull-to-refresh and the automatic first
     * refresh.
     */
    public static HomeContentFragment newInstance(String contentType, String tribeId, String uId, String parent, boolean needRefresh) {
        HomeContentFragment fragment = new HomeContentFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT_TYPE, contentType);
        args.putString(TRIBE_ID, tribeId);
        args.putString(USER_ID, uId);
        args.putString(PARENT, parent);
        args.putBoolean(NEED_REFRESH, needRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant for tribe pages; the joined flag decides whether onCreateView starts an automatic
     * refresh.
     */
    public static HomeContentFragment newInstance(String contentType, String tribeId, String parent, boolean tribeJoined) {
        HomeContentFragment fragment = new HomeContentFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT_TYPE, contentType);
        args.putString(TRIBE_ID, tribeId);
        args.putString(PARENT, parent);
        args.putBoolean(TRIBE_JOINED, tribeJoined);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only consulted on tribe pages: cached articles are still shown, but a network refresh starts
     * automatically only when this is true.
     */
    private boolean mTribeIsJoined;


    /**
     * Banner and shop header; inflated in onCreateView but only attached to the list by
     * refreshBanner once a non-empty banner list arrives.
     */
    private View header;
    private Banner mBanner;
    private TribeEmptyView mEmptyView;
    private ViewGroup mEmptyLayout;
    private TextView mDraftNum;
    private IconTextView mIconDraft;

    /**
     * set up the trbid when you want to show trib artile
     *
     * @param tribeId tribeId
     */
    public void setTribeId(String tribeId) {
        mTribeId = tribeId;
    }

    /**
     * Hands the base class the ids of the article list and the empty-state layout.
     */
    @Override
    protected int[] getRefreshChildren() {
        return new int[]{
                R.id.id_sticky_bar_layout_inner_scrollview, R.id.empty_layout
        };
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_content, container, false);
        return view;
    }

    @Override
    protected void onRefresh() {
        // Resetting the page count to 0 lifts the "last page reached" stop in loadData for the
        // coming full reload.
        mMaxPage = 0;
        // Jumps back to the top only when the first visible row is within the first 12; e.g. row 5
        // snaps to 0, while row 30 stays put during the reload. The null checks cover calls that
        // arrive before onCreateView has run.
        if (mContentRecyclerView != null && null != mLinearLayoutManager && mLinearLayoutManager.findFirstVisibleItemPosition() <= 11) {
            mContentRecyclerView.scrollToPosition(0);
        }
        loadData(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys that were not supplied come back as null for strings, overwriting the empty-string
        // defaults of the fields.
        if (getArguments() != null) {
            mContentType = getArguments().getString(CONTENT_TYPE);
            mTribeId = getArguments().getString(TRIBE_ID);
            mParentType = getArguments().getString(PARENT);
            mUid = getArguments().getString(USER_ID);
            mTribeIsJoined = getArguments().getBoolean(TRIBE_JOINED, false);
            mNeedRefresh = getArguments().getBoolean(NEED_REFRESH, true);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "HomeContentFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout via onCreateContentView, so every findViewById below
        // depends on fragment_tribe_content.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContentRecyclerView = view.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mSortSpinner = view.findViewById(R.id.sort_view);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mEmptyView = view.findViewById(R.id.article_list_empty);
        mDraftNum = view.findViewById(R.id.draft_num);
        mIconDraft = view.findViewById(R.id.icon_draft);
        // The guard prevents a second registration when the view is recreated; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setRefreshEnabled(mNeedRefresh);
        mContentRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mContentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.mLoadFinisCallBack = mContentRecyclerView;
        this.mLinearLayoutManager = new LinearLayoutManager(getActivity());
        this.mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mContentRecyclerView.setLayoutManager(mLinearLayoutManager);
        this.mContentRecyclerView.setOffset(10);

        mTribeHomeAdapter = new TribeHomeAdapter(getActivity());
        // The wrapper adds the loading footer and the banner header around the adapter, so every
        // notify call in this class goes through mLoadMoreWrapper, not the adapter.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mTribeHomeAdapter);
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mContentRecyclerView, false);
        mFooterTv = loadMoreView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);

        header = LayoutInflater.from(getActivity()).inflate(R.layout.banner_head, mContentRecyclerView, false);
        mBanner = header.findViewById(R.id.banner);

        header.findViewById(R.id.shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Does nothing until refreshBanner has stored banner data. The URL is first
                // offered to the app's own action handler, and only when that declines is it
                // opened in a web view.
                if (tribeUserHomeBannersDao != null) {
                    String url = tribeUserHomeBannersDao.getShop().getUrl();
                    if (!Misc.isEmptyOrNull(tribeUserHomeBannersDao.getShop().getTitle())) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTIVITY_BANNER_CLICK, tribeUserHomeBannersDao.getShop().getTitle());
                    }
                    if (!Misc.doTribeActionByURL(getActivity(), url)) {
                        NewWebViewActivity.startActivity(getActivity(), tribeUserHomeBannersDao.getShop(), true, mTribeId);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        initBanner();
        try {
            // Cached banners are shown at once; a cache entry that fails to parse clears the whole
            // banner cache so the bad data is not parsed again on the next launch.
            String banner = BKTribeCacheDBManager.getInstance().getData("GetUserHomeBannersTask");
            if (!Misc.isEmptyOrNull(banner)) {
                TribeUserHomeBannersDao bannersDao = new Gson().fromJson(banner, TribeUserHomeBannersDao.class);
                if (bannersDao != null && bannersDao.getBanner() != null && !bannersDao.getBanner().isEmpty()) {
                    refreshBanner(bannersDao);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        // The network request runs even when cached banners were shown, and it replaces them when
        // it returns a non-empty list.
        getTribeBanners();

        // The list is handed Glide so it can pause image loading while scrolling, per the flags
        // given.
        mContentRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        mContentRecyclerView.setAdapter(mLoadMoreWrapper);
        mContentRecyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(8.0F)));
        mContentRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mTribeHomeAdapter.setOnItemClickListener(new HomeContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows are looked up in mSources by adapter position, so mSources and the
                // adapter's list must hold the same order.
                SourceDao sourceDao = mSources.get(position);
                // Drafts open the publish preview with their row id, title and group; published
                // articles open the detail page.
                if (1 == sourceDao.getSourceIsDraft()) {
                    List<TagDao> mTags = new ArrayList<>();
                    if (sourceDao.getSourceTags() != null) {
                        for (String tag : sourceDao.getSourceTags()) {
                            mTags.add(new TagDao(tag, "0"));
                        }
                    }
                    PublishArticlePreviewActivity.startActivity(getActivity(), sourceDao.getSourceRowId(), sourceDao.getSourceTitle()
                            , sourceDao.getSourceGroup().getGid(), "draft");
                } else {
                    TribeArticleDetailActivity.startActivity(getActivity(), mSources.get(position),
                            false, false, position);
                }
            }
        });
        mTribeHomeAdapter.setOnItemMoreListener(new HomeContentAdapter.OnItemMoreListener() {
            @Override
            public void onItemClick(SourceDao sourceDao, int position) {
                // Any parent type other than "user" or "tribe" gets no menu.
                switch (mParentType) {
                    case "user":
                        userHomeMoreEvent(sourceDao, position);
                        break;
                    case "tribe":
                        tribeHomeMoreEvent(sourceDao, position);
                        break;
                }
            }
        });
        mTribeHomeAdapter.setOnCommentListener(new HomeContentAdapter.onCommentListener() {
            @Override
            public void onCommentClick(SourceDao sourceDao, int position) {
                if (sourceDao == null) {
                    return;
                }
                comment(mSources.get(position), position);
            }
        });

        // Runs after a comment is posted from this list: it sets the row's comment count to 1 and
        // redraws the list.
        setICommentFinishable(new ICommentFinishable() {
            @Override
            public void finish(int position) {
                mSources.get(position).setSourceCommentNums(1);
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        });
        mTribeHomeAdapter.setHomeContentType(mParentType);
        mTribeHomeAdapter.setTabType(mContentType);
        // User pages turn off avatar clicks; all other parent types leave them on.
        if (mParentType.equals("user")) {
            mTribeHomeAdapter.setAvatarCanClick(false);
        } else {
            mTribeHomeAdapter.setAvatarCanClick(true);
        }
        Misc.initTribeSpinnerViewBySort(mSortSpinner, true, 2);
        // The saved sort is keyed by parent type + current user id + tribe id, so each user and
        // tribe keep their own choice.
        int action = mSortSpinner.getActionPosition(Config.getInstance().getSortArticleType(mParentType + Config.getInstance().getUserId() + mTribeId));
        if (action >= 0) {
            // 当-1时  代表原有配置存储的action已经不存在
            mSort = mSortSpinner.getAction(action);
            // The "auto" tag marks this selection as programmatic so that the listener records it
            // without loading data.
            mSortSpinner.setTag("auto");
            mSortSpinner.setSelection(action);
        } else {
            mSort = null;
        }
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String type = mSortSpinner.getAction(i);
                // The tag is read and cleared in the same callback, so it suppresses exactly one
                // reload.
                String tagValueStr = "" + mSortSpinner.getTag();
                mSortSpinner.setTag(null);
                // The first callback only flips the flag; later callbacks act only when the chosen
                // action differs from mSort.
                if (!sortSpinnerInit) {
                    sortSpinnerInit = true;
                } else if (type != null && !type.equals(mSort)) {
                    mSort = type;
                    // A user pick resets paging and reloads from page 1; an "auto" pick just
                    // updates mSort, because the data already matches.
                    if (!"auto".equals(tagValueStr)) {
                        mContentRecyclerView.setTag(type);
                        mMaxPage = 0;
                        loadData(false);
                        // Only tribe pages save the choice, so a sort picked on a user page lasts
                        // only while the view exists.
                        if ("tribe".equals(mParentType)) {
                            // 部落修改状态
                            Config.getInstance().saveSortArticleType(mParentType + Config.getInstance().getUserId() + mTribeId, type);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // User pages load only when the automatic refresh is allowed; otherwise they wait for
        // innerRefresh or a manual pull.
        if (mParentType.equals("user")) { // 个人中心 info 自动刷新
            if (mNeedRefresh && mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        } else {
            // Only the "all" tab of a tribe shows cached articles, keyed by tribe id; a parse
            // error clears that whole cache.
            if (mContentType.equals("all")) {
                try {
                    String tribeStr = BKTribeHomeCacheDBManager.getInstance().getData(mTribeId);
                    if (!Misc.isEmptyOrNull(tribeStr)) {
                        TribeArticleDao articlesDao = new Gson().fromJson(tribeStr, TribeArticleDao.class);
                        if (articlesDao != null && articlesDao.items != null && !articlesDao.items.isEmpty()) {
                            mSources = articlesDao.items;
                            mTribeHomeAdapter.updateList(mSources);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    BKTribeHomeCacheDBManager.getInstance().clearData();
                }
            }
            // Cached articles stay on screen for tribes the user has not joined, and no automatic
            // network load is started for them.
            if (mTribeIsJoined && mNeedRefresh && mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        }
        mDraftNum.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TribeDraftActivity.startActivity(getActivity(), mTribeId, "draft", mParentType);
            }
        });
        // Tabs other than "all" refresh without the refresh animation.
        if (!"all".equals(mContentType)) {
            setRefreshAnimationEnabled(false);
        }

        return view;
    }

    /**
     * Single entry for loading: loadMore = true asks for the next page and appends, false reloads
     * page 1 and replaces the list.
     */
    private void loadData(boolean loadMore) {
        // A tribe page without a tribe id, a user page without a user id, or a missing tab cannot
        // be queried, so the refresh is stopped and a no-result or login prompt is shown.
        if ((("tribe".equals(mParentType) && Misc.isEmptyOrNull(mTribeId))
                || ("user".equals(mParentType) && Misc.isEmptyOrNull(mUid))
                || Misc.isEmptyOrNull(mContentType))) {
            stopRefreshing();
            if (Config.getInstance().getUserIsLogin()) {
                showEmptyView(true, TribeEmptyView.NO_RESULT);
            } else {
                showEmptyView(true, TribeEmptyView.HELLO);
                if (null != mEmptyView) {
                    mEmptyView.setText(R.string.tribe_empty_no_login);
                }
            }
            return;
        }
        // Skips the request only when loading more on the last known page; e.g. mPage 3 with
        // mMaxPage 3 stops, while mMaxPage 0 (never loaded, or reset by onRefresh) always sends a
        // request.
        if (!(loadMore && mPage >= mMaxPage && mMaxPage > 0)) {
            if (loadMore) {
                mRequestPage = mPage + 1;
            } else {
                mRequestPage = 1;
            }
            showEmptyView(false, 0);
            getContentData(loadMore, mTribeId, mUid, mContentType, mSort, mRequestPage, mOffset);
        }
    }

    /**
     * The sort passed in is captured by the callback, so "no sort requested" refers to this
     * request even if mSort changes before the reply arrives.
     */
    private void getContentData(final boolean loadMore, String tribeId, String uId, String type, String sort, int page, int offset) {
        TribeContentTask.execute(tribeId, uId, type, sort, page, offset, new OnTaskFinishedListener<TribeArticleDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, TribeArticleDao articleDao) {
                // The reply can arrive after the fragment is detached; stopping here avoids
                // touching views and a null activity.
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                // On failure a logged-out user gets an emptied list and the hello panel, a
                // logged-in user gets a toast and the no-network panel, and paging is left
                // unchanged.
                if (Result.isFail(resultCode)) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        mSources.clear();
                        mLoadMoreWrapper.notifyDataSetChanged();
                        showEmptyView(true, TribeEmptyView.HELLO);
                    } else {
                        Misc.showToast(getActivity(), message);
                        showEmptyView(true, TribeEmptyView.NO_NET);
                    }
                    mEmptyView.setText(resultCode, message);
                    return;
                }

                // The draft count is updated even when the reply has no items.
                mDraftNum.setText(String.format(getActivity().getString(R.string.tribe_draft_num), String.valueOf(articleDao.getTotal_draft())));
                // A reply without items leaves the list and paging untouched and only refreshes
                // the empty state.
                if (articleDao.items == null) {
                    showSuggestion();
                    return;
                }
                // Paging comes from the server; e.g. cur_page 2 of total_pages 5 lets loadData go
                // on to page 3, and cur_page 5 of 5 stops it.
                mPage = articleDao.cur_page;
                mMaxPage = articleDao.total_pages;
                mSortSpinner.setVisibility(View.VISIBLE);
                if (loadMore) {
                    mSources.addAll(articleDao.items);
                } else {
                    mTribeHomeAdapter.clearContent();
                    mSources = articleDao.items;
                    // 未指定排序时以服务器返回的sort为准
                    if (TextUtils.isEmpty(sort)) {
                        // The server's sort is stored even when the spinner does not offer it, and
                        // the spinner is moved only when the position exists and differs, tagged
                        // "auto" so no second load starts.
                        int action = mSortSpinner.getActionPosition(articleDao.sort);
                        mSort = articleDao.sort;
                        if (action >= 0 && action != mSortSpinner.getSelectedItemPosition()) {
                            mSortSpinner.setTag("auto");
                            mSortSpinner.setSelection(action);
                        }
                    }
                }
                mTribeHomeAdapter.updateList(mSources);
                // The footer shows "no more" on the last page and the loading text otherwise.
                if (mPage >= mMaxPage) {
                    mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                // Tells the list that this load has ended, which setLoaded follows up on;
                // showSuggestion then decides whether the empty panel replaces the list.
                mLoadFinisCallBack.loadFinish(null);
                setLoaded(true);
                showSuggestion();
            }
        }, null);
    }

    /**
     * The empty panel is shown only when the adapter holds no articles, with text chosen by page
     * kind: user pages get the no-visible-content text, the tribe "dist" tab gets its own text,
     * and other tribe tabs invite a first article.
     */
    private void showSuggestion() {
        showEmptyView(mTribeHomeAdapter.getArticleCount() == 0, TribeEmptyView.NO_RESULT);
        if (!mParentType.equals("tribe")) {
            // 用户页面
            mEmptyView.setText(R.string.public_no_visible_content);
            return;
        }

        if (mContentType.equals("dist")) {
            mEmptyView.setText(R.string.no_dist);
        } else {
            mEmptyView.setText(R.string.publish_first_article);
        }
    }

    /**
     * Pairs with the registration in onCreateView, so events are only received while the view
     * exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Toggles between the empty panel and the list. The null checks make it a no-op before the
     * view exists, e.g. when innerRefresh runs first.
     */
    private void showEmptyView(boolean showEmpty, int type) {
        if (mEmptyView == null || null == mContentRecyclerView || null == mSortSpinner || null == mEmptyLayout) {
            return;
        }
        if (showEmpty) {
            mEmptyView.setType(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mSortSpinner.setVisibility(View.GONE);
            mFooterTv.setVisibility(View.GONE);
        } else {
            this.mEmptyLayout.setVisibility(View.GONE);
            this.mContentRecyclerView.setVisibility(View.VISIBLE);
            // The sort spinner is revealed only once a sort is known, from the saved choice or
            // from the server.
            this.mSortSpinner.setVisibility(TextUtils.isEmpty(mSort) ? View.GONE : View.VISIBLE);
            mFooterTv.setVisibility(View.VISIBLE);
        }
    }

    public void setRefresh(boolean refresh) {
        setRefreshEnabled(refresh);
    }

    /**
     * Without a row id and a type the delete request cannot name the content, so nothing is sent;
     * list updates are left to the EventBus event posted by the task.
     */
    private void deleteContent(SourceDao sourceDao, int position) {
        if (Misc.isEmptyOrNull(sourceDao.getSourceRowId()) || Misc.isEmptyOrNull(sourceDao.getSourceType())) {
            return;
        }
        DeleteContentTask.doDeleteAndEventBus(getActivity(), sourceDao);
    }

    /**
     * Sets or clears the TOP or DIST flag on the server, mirrors it on the row only after success,
     * and redraws just that row; setType values other than those two change no local flag.
     */
    private void setContentType(final SourceDao dao, final String setType, final boolean setStatus, final int position) {
        SetCommentTypeTask.execute(dao.getSourceRowId(), dao.getSourceGroup().getGid(), dao.getSourceType(), setType,
                setStatus, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, ResultDao result) {
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(getActivity(), message);
                            return;
                        } else {

                            if (setStatus) {
                                if (setType.equals(ContentLevel.TOP)) {
                                    dao.setSourceIsTop(1);
                                } else if (setType.equals(ContentLevel.DIST)) {
                                    dao.setSourceIsDist(1);
                                }
                            } else if (setType.equals(ContentLevel.TOP)) {
                                dao.setSourceIsTop(0);
                            } else if (setType.equals(ContentLevel.DIST)) {
                                dao.setSourceIsDist(0);
                            }
                            mLoadMoreWrapper.notifyItemChanged(position);
                            Misc.showToast(getActivity(), R.string.msg_success);
                        }
                    }
                }, null);

    }

    /**
     * Menu for user pages: the owner flag passed to the dialog is true when the current user wrote
     * the content or owns its group, and the "delete" and "report" choices are handled here.
     */
    private void userHomeMoreEvent(final SourceDao sourceDao, final int position) {
        TribeMenuDialog.OnChoiceClickListener listener = new TribeMenuDialog.OnChoiceClickListener() {
            @Override
            public void onChoiceClick(String choice) {
                switch (choice) {
                    case "delete":
                        if (sourceDao != null) deleteContent(sourceDao, position);
                        break;
                    case "report":
                        GetReportUrlTask.goToReport(getActivity(), sourceDao.getSourceRowId(), sourceDao.getSourceType());
                        break;
                }
            }
        };
        if (Config.getInstance().getUserId().equals(sourceDao.getSourceUser().getUserid())
                || Config.getInstance().getUserId().equals(sourceDao.getSourceGroup().getUserid())) {
            TribeMenuDialog.show(getActivity(), sourceDao.getSourceUser().getUserid(), "content_detail", true, listener);
        } else {
            TribeMenuDialog.show(getActivity(), sourceDao.getSourceUser().getUserid(), "content_detail", false, listener);
        }
    }

    /**
     * Menu for tribe pages: it first fetches share data from the server, so no dialog appears when
     * the feed id, row id or type is missing, or when the request fails.
     */
    private void tribeHomeMoreEvent(final SourceDao sourceDao, final int position) {
        if (sourceDao == null) {
            return;
        }
        final String articleId = sourceDao.getSourceFeedId();
        final String contentId = sourceDao.getSourceRowId();
        final String contentType = sourceDao.getSourceType();
        if (Misc.isEmptyOrNull(articleId) || Misc.isEmptyOrNull(contentId) || Misc.isEmptyOrNull(contentType)) {
            return;
        }
        GetShareUrlTask.executeShareArticle(articleId, contentId, contentType, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetShareUrlTask.ShareMsgDao shareMsg) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                if (shareMsg == null) {
                    return;
                }
                // The collection flag from the server is copied onto the row so that the dialog
                // starts in the current state.
                sourceDao.setCollection(shareMsg.getIsCollection());
                ShareInfoDao shareBTCMsgCard = new ShareInfoDao(shareMsg.getTitle(), shareMsg.getContent(),
                        shareMsg.getShareUrl(), shareMsg.getCopy_url());
                ShareDialog shareDialog;
                // Only "feed" content opens the dialog with its final flag set to true; everything
                // else passes false.
                if ("feed".equals(contentType)) {
                    shareDialog = new ShareDialog(getActivity(), mLoadMoreWrapper, sourceDao,
                            shareMsg.getUrl(), shareMsg.getCopy_url(), shareBTCMsgCard, true);
                } else {
                    shareDialog = new ShareDialog(getActivity(), mLoadMoreWrapper, sourceDao,
                            shareMsg.getUrl(), shareMsg.getCopy_url(), shareBTCMsgCard, false);
                }
                ShareDialog dialog = shareDialog;
                shareDialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                    @Override
                    public void onShare() {
                        // Each share made through the dialog is reported to the server with the
                        // row id and type.
                        TribePostShareRecordTask.execute(contentId, contentType, dialog, getActivity());
                    }
                });
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        }, getActivity());
    }

    /**
     * refresh article list when a new article is published
     */
    @Override
    public void otherEvent(RefreshEvent event) {
        // Reacts only to "home" events that ask for a refresh and carry an article.
        if ("home".equals(event.getEvent_type()) || "home".equals(event.getOtherEventType())) {
            // 首页刷新
            if (event.getIsNeedRefresh()) {
                if (null != event.getmHomeDao()) {
                    // A published draft reloads the whole list instead of inserting the article.
                    if (event.isPublishDarft()) {
                        onRefresh();
                    } else if (event.getmHomeDao().getSourceType().contains(mContentType) || "all".equals(mContentType)) {
                        if (mSources.isEmpty()) {
                            onRefresh();
                        } else {
                            // Skips articles already present, then inserts at the top and rebinds
                            // every row so that the positions used by click handlers stay current.
                            if (!mSources.contains(event.getmHomeDao())) {
                                mSources.add(0, event.getmHomeDao());
                                mLoadMoreWrapper.notifyItemInserted(0);
                                mLoadMoreWrapper.notifyItemRangeChanged(0, mSources.size());
                                mContentRecyclerView.scrollToPosition(0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Turns this fragment into the "all" list of the given user's page, using tribe id "0" and
     * disabling automatic refresh, then reloads from page 1.
     */
    @Override
    public void innerRefresh(String userId, boolean forceRefresh, boolean refreshBtn) {
        mUid = null == userId ? "" : userId;
        mTribeId = "0";
        mContentType = "all";
        mParentType = "user";
        mNeedRefresh = false;
        // Logged-out users lose any listed articles at once, before any reload.
        if (!Config.getInstance().getUserIsLogin()) {
            mSources.clear();
            if (null != mLoadMoreWrapper) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }
        // A forced or button-triggered refresh is ignored when the list already has items; e.g. 20
        // items shown means no reload, while an empty list reloads.
        if (forceRefresh || refreshBtn) {
            if (mSources != null && !mSources.isEmpty()) {
                // 避免重复刷新
                return;
            }
        }
        onRefresh();
    }


    /**
     * Latest banner data applied by refreshBanner; the shop click handler reads it.
     */
    private TribeUserHomeBannersDao tribeUserHomeBannersDao;

    // 刷新页面增加banner
    public void getTribeBanners() {
        // Banners are requested for the current tribe id. The refresh indicator is finished before
        // the isAdded check, and only non-empty banner lists are applied.
        GetUserHomeBannersTask.execute(mTribeId, new OnTaskFinishedListener<TribeUserHomeBannersDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, TribeUserHomeBannersDao tribeUserHomeBannersDao) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), msg);
                    return;
                }
                if (tribeUserHomeBannersDao != null && tribeUserHomeBannersDao.getBanner() != null && !tribeUserHomeBannersDao.getBanner().isEmpty()) {
                    refreshBanner(tribeUserHomeBannersDao);
                }
            }
        }, null);
    }

    /**
     * Autoplay advances every 5000 ms, i.e. 5 seconds, with the depth-page transition and a Glide
     * loader that rounds the images.
     */
    private void initBanner() {
        //显示样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideRoundImageLoader());
        //设置显示模式
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(7);
    }

    /**
     * Stores the data for the shop click, attaches the header to the list, and loads the banner
     * images in server order, so a click position indexes the same banner list.
     */
    private void refreshBanner(final TribeUserHomeBannersDao bannersDao) {
        tribeUserHomeBannersDao = bannersDao;
        if (bannersDao.getBanner().size() != 0) {
            mLoadMoreWrapper.setHeaderView(header);
            mLoadMoreWrapper.notifyDataSetChanged();
            List<String> imgList = new ArrayList<>();
            for (BannerDao bannerDao : bannersDao.getBanner()) {
                imgList.add(bannerDao.getImage());
            }
            mBanner.setImages(imgList);
            mBanner.start();
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    String url = bannersDao.getBanner().get(position).getUrl();
                    if (!Misc.isEmptyOrNull(bannersDao.getBanner().get(position).getTitle())) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTIVITY_BANNER_CLICK, bannersDao.getBanner().get(position).getUrl());
                        BKSensorsManager.sendEvent("BannerClick",
                                BKSensorsManager.getMarkerString("previous_page", "ksite_column"),
                                BKSensorsManager.getMarkerString("link", url));
                    }
                    // As with the shop entry, the app's own URL handling is tried first, with a
                    // web view as the fallback.
                    if (!Misc.doTribeActionByURL(getActivity(), url)) {
                        NewWebViewActivity.startActivity(getActivity(), bannersDao.getBanner().get(position), true, mTribeId);
                    }
                }
            });
        }
    }
}
