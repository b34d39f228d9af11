/*
 * Runs keyword searches for brief items and shows the results in a paged list with a date label
 * for the first visible row. setKeyWord stores the keyword and calls onRefresh, which turns paging
 * back on and requests the first page with lastID 0. Scrolling down near the end requests the next
 * page, using the id of the last loaded item as the cursor. Each request captures a sequence
 * number, so only the newest response changes the shared mBriefsItems list. A share tap stores
 * that row's fields, doShareScreenShot fetches share info and opens the picture screen, and a
 * later "weibo_success" message records the share count for the stored position.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ItemHeaderDecoration;
import com.ralrinia.app.adapter.WeiboListAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.SaveWeiBoShareCountTask;
import com.ralrinia.app.protocol.btckan.SearchBriefsTask;
import com.ralrinia.app.protocol.btckan.common.dao.BriefDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashNewsSearchFragment extends BaseLazyLoadFragment implements ISearchable {

    private WeiboListAdapter mBriefsAdapter;
    private RecyclerView mWeiboRecylerView;
    private TribeEmptyView mEmptyView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Results gathered across pages; it is cleared only when a successful response arrives for a
     * first-page request (lastID 0).
     */
    private List<BriefDao> mBriefsItems = new ArrayList<>();
    private View mFooter;
    /**
     * A response with fewer items than this ends paging, e.g. 12 items against 20 sets
     * needNextPage to false.
     */
    private int mPageSize = 20;
    /**
     * Set to true by onRefresh and to false by a short page; the scroll listener loads more only
     * while it is true.
     */
    private boolean needNextPage = false;
    /**
     * True from the start of a request until its current callback runs; it blocks overlapping page
     * loads and refreshes.
     */
    private boolean isPageLoading = false;
    /**
     * Incremented for each request; a callback whose captured value no longer matches is ignored,
     * so results for an old keyword cannot overwrite a newer search.
     */
    private int mRequestSeq = 0;
    private View seperator;
    private String mKeyword = "";

    private TextView mTagTime;

    private String mShareId;
    private String mShareContent, mShareContentPic, mShareName, mAvatarUrl, mRetweet, mShareTitle;
    private Date mSharePublishDate;

    /**
     * Adapter position of the row last shared, -1 before any share; onShareWeiBoSuccess increments
     * the count at this position.
     */
    private int mCurrentSharePosition = -1;

    public static FlashNewsSearchFragment newInstance() {
        FlashNewsSearchFragment fragment = new FlashNewsSearchFragment();
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flash_news_search, container, false);

        mWeiboRecylerView = (RecyclerView) view.findViewById(R.id.weibo_list);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.empty_result);
        mTagTime = (TextView) view.findViewById(R.id.tag_time);
        seperator = (View) view.findViewById(R.id.separator);


        initBriefsSearch();
        setRefreshAnimationEnabled(false);
        return view;
    }

    private void initBriefsSearch() {
        setLoaded(true);

        // The footer is inflated without a parent and stays hidden until getBriefsData starts a
        // request.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.news_list_loading_footer, null);
        mFooter = footerView.findViewById(R.id.text_footer);
        mFooter.setVisibility(View.GONE);

        mBriefsAdapter = new WeiboListAdapter(getContext()
                , new WeiboListAdapter.ShareListener() {
            @Override
            public void onShareClick(String shareInfoId, int position, String shareTitle, String shareContent, String shareContentPic
                    , Date publishDate, String shareName, String shareUrl, String retweet) {

                // The row data is kept in fields because the share callback reads them only when
                // it runs, so a second tap before then replaces what the first share will use.
                mCurrentSharePosition = position;
                mShareId = shareInfoId;
                mShareContent = shareContent;
                mSharePublishDate = publishDate;
                mShareName = shareName;
                mAvatarUrl = shareUrl;
                mRetweet = retweet;
                mShareTitle = shareTitle;
                mShareContentPic = shareContentPic;
                doShareScreenShot();
            }

        }, false);


        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mWeiboRecylerView.addItemDecoration(new ItemHeaderDecoration(getContext(), new ArrayList<>()));
        mWeiboRecylerView.setLayoutManager(linearLayoutManager);
        mWeiboRecylerView.setAdapter(mBriefsAdapter);


        mWeiboRecylerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads more only on downward scrolls that reach the end, e.g. 5 visible children
                // starting at position 15 with 20 items gives 20 >= 20; totalItemCount > 1 keeps a
                // nearly empty list from triggering it.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    if (needNextPage && !isPageLoading && visibleItemCount + firstVisibleItem >= totalItemCount && totalItemCount > 1) {
                        getData(false);
                    }
                }
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                // The first visible position can be -1 when nothing is laid out, or past the data
                // when the footer is on top, so both cases skip the label update.
                if (position < 0 || position >= mBriefsItems.size()) return;
                if (mBriefsItems == null || mBriefsItems.isEmpty()) return;
                mTagTime.setText(DateFormatUtils.dateToLocalStringMonthDay1(mBriefsItems.get(position).getPublishTimeDate()));
            }
        });

        mBriefsAdapter.setFooter(footerView);
        mEmptyView.setType(TribeEmptyView.NO_SEARCH_RESULT, null);

        // On each full data-set change notification, the empty view and the list swap visibility
        // according to whether the adapter has items.
        mBriefsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                showEmptyView(mBriefsAdapter.isEmpty());
            }

        });
        // All result views stay hidden until the first search response arrives.
        showNothing();
    }

    private void getData(boolean isRefresh) {
        getBriefsData(isRefresh);
    }

    private void getBriefsData(boolean isRefresh) {
        mFooter.setVisibility(View.VISIBLE);

        // 0 asks for the first page; otherwise the last loaded item's id serves as the paging
        // cursor.
        final int lastID = isRefresh || mBriefsItems == null ? 0 : getLastBriefsID();
        final int seq = ++mRequestSeq;
        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.SEARCH_FLASH, GoogleAnalystics.SEARCH_FLASH + "_" + mKeyword);
        SearchBriefsTask.execute(mKeyword, "" + lastID, mPageSize, new OnTaskFinishedListener<SearchBriefsTask.BriefListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, SearchBriefsTask.BriefListDao data) {
                // Drops responses for a detached fragment or for a request that a newer one has
                // replaced.
                if (!isAdded() || seq != mRequestSeq) return;
                isPageLoading = false;
                stopRefreshing();
                mFooter.setVisibility(View.GONE);
                // After a failure the old items stay on screen, and because isPageLoading was
                // already reset, scrolling can retry.
                if (Result.isFail(resultCode)) {
                    return;
                }

                // The old results are cleared only once a first-page response succeeds, so they
                // stay visible while the new search runs.
                if (lastID == 0) {
                    mBriefsItems.clear();
                    mBriefsAdapter.updateList(mBriefsItems);
                }
                if (data == null) {
                    return;
                }

                if (data.list.isEmpty()) {
                    return;
                }

                mBriefsItems.addAll(data.list);
                int size = data.list.size();
                if (size < mPageSize) {
                    needNextPage = false;
                }
                mBriefsAdapter.updateList(mBriefsItems);
            }
        }, null);
        // Set after the task starts; the callback's reset and setKeyWord are the only places that
        // clear it.
        isPageLoading = true;
    }

    public int getLastBriefsID() {
        // With an empty list this returns 0, which is the same as a first-page request; an id that
        // is not numeric makes parseInt throw NumberFormatException.
        if (mBriefsItems == null || mBriefsItems.size() == 0) return 0;
        BriefDao lastNews = mBriefsItems.get(mBriefsItems.size() - 1);
        return Integer.parseInt(lastNews.id);
    }


    private void showNothing() {
        mEmptyView.setVisibility(View.GONE);
        mWeiboRecylerView.setVisibility(View.GONE);
        seperator.setVisibility(View.GONE);
        mTagTime.setVisibility(View.GONE);
    }

    private void showEmptyView(boolean empty) {
        if (empty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mWeiboRecylerView.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
            mTagTime.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mWeiboRecylerView.setVisibility(View.VISIBLE);
            seperator.setVisibility(View.VISIBLE);
            mTagTime.setVisibility(View.VISIBLE);
        }
    }

    // share
    public void doShareScreenShot() {
        // Shows the error as a toast but still goes on if data with a QR URL comes back; it builds
        // HTML with the content paragraph and, when there is retweet text, a shaded block that
        // holds it.
        GetShareUrlTask.execute("breif", mShareId, new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, ShareInfoDao data) {
                if (!isAdded()) return;

                if (Result.isFail(resultCode)) {
                    Misc.showToast(getContext(), errorMessage);
                }
                if (data == null) return;
                if (Misc.isEmptyOrNull(data.getQrUrl())) return;

                StringBuilder contents = new StringBuilder("<p style=\"word-wrap:break-word\">" + mShareContent + "</p>");
                if (!Misc.isEmptyOrNull(mRetweet)) {
                    contents.append("<div style=\"padding:8px;background:#F2F2F5;\">" +
                            "<p style=\"word-wrap:break-word\">" + mRetweet + "</p>" +
                            "</div>");
                }
                SharePictureDao dao = new SharePictureDao("brief", mShareTitle, contents.toString(), mShareContent,
                        mShareContentPic, mSharePublishDate, 0, mShareName, mAvatarUrl, mShareId);
                PictureActivity.startActivity(getContext(), data, dao);
            }
        }, getContext());
    }

    /**
     * On "weibo_success", records a share for the stored mShareId and, if that succeeds,
     * increments the count at mCurrentSharePosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareWeiBoSuccess(String message) {
        if ("weibo_success".equals(message)) {
            SaveWeiBoShareCountTask.execute(mShareId, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errorMessage, ResultDao data) {
                    if (!isAdded()) return;
                    if (Result.isSuccess(resultCode)) {
                        mBriefsAdapter.addShareCount(mCurrentSharePosition);
                    }
                }
            }, getContext());
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.layout.fragment_flash_news_search};
    }

    @Override
    protected String markTrackerValue() {
        return "FlashNewsSearchFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    protected void onRefresh() {
        // Ignored while a request is in flight; otherwise it turns paging back on and scrolls to
        // the top before requesting page one.
        if (!isAdded() || isPageLoading) return;
        needNextPage = true;

        if (linearLayoutManager != null)
            linearLayoutManager.scrollToPosition(0);

        getData(true);

    }

    private boolean isSearched = false;

    @Override
    public void doSearch() {
        isSearched = true;
    }

    @Override
    public void setKeyWord(String keyWord) {
        mKeyword = keyWord;
        isSearched = false;
        // Clearing the loading flag first lets onRefresh start the new search even while an old
        // request is pending; the sequence check then discards the old response.
        isPageLoading = false;
        onRefresh();
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }


}
