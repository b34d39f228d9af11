/*
 * Lists briefs matching a search keyword, one page at a time. setKeyWord stores the keyword,
 * clears the list and refreshes at once when visible. onRefresh resets paging and fetches the
 * first page, and scrolling to the bottom fetches the next page using the last item's id as the
 * cursor. The adapter's share callback copies the tapped item into fields that doShare uses to
 * fetch a share link and open the dialog. A later "weibo_success" event records the share and
 * bumps the count at the saved position.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WeiboListAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.SaveWeiBoShareCountTask;
import com.ralrinia.app.protocol.btckan.SearchBriefsTask;
import com.ralrinia.app.protocol.btckan.common.dao.BriefDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashNewsAllSearchFragment extends BaseLazyLoadFragment implements ISearchable {

    private RecyclerView mRecyclerView;
    private WeiboListAdapter mBriefsAdapter;
    private TribeEmptyView mEmptyView;
    private LinearLayoutManager linearLayoutManager;
    private View mFooter;
    /**
     * This list is shared with the adapter through updateList. It grows page by page and is
     * cleared when a first page (pos 0) returns.
     */
    private List<BriefDao> mBriefsItems = new ArrayList<>();

    /**
     * A reply shorter than this ends paging.
     */
    private int mPageSize = 20;
    /**
     * False until onRefresh sets it, so scroll paging starts only after a refresh. A short page
     * turns it off again.
     */
    private boolean needNextPage = false;
    /**
     * Blocks overlapping requests: set once a request is started and cleared in its callback.
     */
    private boolean isPageLoading = false;
    private String mKeyword = "";
    private boolean isSearched = false;
    /**
     * These fields hold the item last chosen for sharing. doShare and onShareWeiBoSuccess both
     * read them, so a new share tap replaces the data a pending success event will use.
     */
    private int mCurrentSharePosition = -1;
    private String mShareId;
    private String mShareContent;
    private Date mSharePublishDate;
    private String mShareName;
    private String mAvatarUrl;
    private String mRetweet;
    private String mShareTitle;
    private String mShareContentPic;

    @Override
    protected void initEvent() {

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_flash_news_all_search, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.weibo_list);
        mEmptyView = (TribeEmptyView) mView.findViewById(R.id.empty_result);
        initBriefsSearch();
        setRefreshAnimationEnabled(false);
        return mView;
    }

    private void initBriefsSearch() {

        // mFooter is the text view inside the inflated footer. It is shown while a page is
        // loading.
        View loadingFoot = LayoutInflater.from(getContext()).inflate(R.layout.news_list_loading_footer, null);
        mFooter = loadingFoot.findViewById(R.id.text_footer);
        mFooter.setVisibility(View.GONE);
        mBriefsAdapter = new WeiboListAdapter(getContext(), (shareId, currentSharePosition, shareTitle, shareContent,contentPic, sharePublishDate, shareName, avatarUrl,retweet) -> {
            mCurrentSharePosition = currentSharePosition;
            mShareId = shareId;
            mShareContent = shareContent;
            mSharePublishDate = sharePublishDate;
            mShareName = shareName;
            mAvatarUrl = avatarUrl;
            mRetweet = retweet;
            mShareTitle = shareTitle;
            mShareContentPic = contentPic;
            share();
        },false, 1);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 2,
                Misc.getThemeResource(getActivity(), R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mBriefsAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /** 屏幕下滑 */
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (needNextPage && !isPageLoading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount && totalItemCount > 1)
                            getData(false);
                    }
                }
                if (linearLayoutManager.findFirstVisibleItemPosition() >= 0) {
                    mBriefsItems.size();
                }
            }
        });
        mBriefsAdapter.setFooter(loadingFoot);
        mEmptyView.setType(TribeEmptyView.NO_SEARCH_RESULT, null);
        // Only full-change notifications switch between the empty view and the list.
        mBriefsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                showEmptyView(mBriefsAdapter.isEmpty());
            }
        });
        // Both views start hidden, so "no result" is not shown before any search has returned.
        showNothing();
    }

    private void getData(final boolean isRefresh) {

            getBriefsData(isRefresh);

    }

    private void getBriefsData(final boolean isRefresh) {

        mFooter.setVisibility(View.VISIBLE);
        // A refresh requests from 0. Otherwise the id of the last loaded item is sent as a string,
        // so an item with id 1042 leads to a request for "1042".
        final int pos = isRefresh || mBriefsItems == null ? 0 : getLastBriefsID();

        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.SEARCH, BkTrackerKeyHelper.SEARCH, mKeyword);
        SearchBriefsTask.execute(mKeyword, "" + pos, mPageSize, new OnTaskFinishedListener<SearchBriefsTask.BriefListDao>() {

            @Override
            public void onTaskFinished(int statusCode, String statusMsg, SearchBriefsTask.BriefListDao data) {
                // A reply that arrives after the fragment is detached is dropped, and the loading
                // flags are left as they were.
                if (isAdded()) {
                    isPageLoading = false;
                    stopRefreshing();
                    mFooter.setVisibility(View.GONE);
                    // On failure, the list already shown stays unchanged.
                    if (Result.isFail(statusCode)) {
                        return;
                    }
                    // The list is cleared before checking the data, so a refresh with no hits ends
                    // with an empty list and the empty view.
                    if (pos == 0) {
                        mBriefsItems.clear();
                        mBriefsAdapter.updateList(mBriefsItems);
                    }
                    if (null == data || data.list.isEmpty()) {
                        return;
                    }
                    mBriefsItems.addAll(data.list);
                    // An empty page returns earlier and leaves needNextPage as it was. Only a
                    // non-empty page shorter than mPageSize stops paging.
                    if (data.list.size() < mPageSize) {
                        needNextPage = false;
                    }
                    mBriefsAdapter.setSearchKey(mKeyword);
                    mBriefsAdapter.updateList(mBriefsItems);
                    setLoaded(true);
                }
            }
        }, null);
        isPageLoading = true;
    }

    public int getLastBriefsID() {
        if (null == mBriefsItems || mBriefsItems.size() == 0)
            return 0;
        // parseInt requires the id to be a decimal integer string; any other value throws
        // NumberFormatException.
        return Integer.parseInt(mBriefsItems.get(mBriefsItems.size() - 1).id);
    }


    private void showNothing() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void share() {
        doShare();
    }

    public void doShare() {
        // A failure status shows a toast. The dialog opens only when data and its QR URL are both
        // present.
        GetShareUrlTask.execute("breif", mShareId, (statusCode, statusMsg, data) -> {
            if (!isAdded()) {
                return;
            }
            if (Result.isFail(statusCode)) {
                Misc.showToast(getContext(), statusMsg);
            }
            if(null == data || Misc.isEmptyOrNull(data.getQrUrl())) return;

            // Builds the share HTML from the content paragraph, with the retweet text in a grey
            // box after it when present.
            StringBuilder htmlText = new StringBuilder("<p style=\"word-wrap:break-word\">" + mShareContent + "</p>");
            if(!Misc.isEmptyOrNull(mRetweet)) {
                htmlText.append("<div style=\"padding:8px;background:#F2F2F5;\">");
                htmlText.append("<p style=\"word-wrap:break-word\">" + mRetweet + "</p></div>");
            }
            final SharePictureDao item = new SharePictureDao("brief", mShareTitle, htmlText.toString(), mShareContent,mShareContentPic,
                    mSharePublishDate, 0, mShareName, mAvatarUrl, mShareId);
            new ShareDialog(getActivity(), data, item,true).show();
        }, getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareWeiBoSuccess(String success) {
        // The handler runs on the main thread, and only the string "weibo_success" acts. The share
        // is saved for mShareId, and on success the adapter increments the count at
        // mCurrentSharePosition.
        if ("weibo_success".equals(success)) {
            SaveWeiBoShareCountTask.execute(mShareId, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int code, String msg, ResultDao data) {
                    if (!isAdded()) {
                        return;
                    }
                    if (Result.isSuccess(code)) {
                        mBriefsAdapter.addShareCount(mCurrentSharePosition);
                    }
                }
            }, getContext());
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.layout.fragment_flash_news_search};
    }

    @Override
    protected void onRefresh() {
        // Ignored when detached or while a page is loading. Otherwise paging is re-enabled, the
        // list scrolls to the top and the first page is fetched.
        if (!isAdded()) {
            return;
        }
        if (isPageLoading)
            return;

        needNextPage = true;
        if(linearLayoutManager != null) {
            linearLayoutManager.scrollToPosition(0);
        }
        getData(true);
    }

    @Override
    public void doSearch() {
        isSearched = true;
    }

    @Override
    public void setKeyWord(String keyword) {
        mKeyword = keyword;
        isSearched = false;
        setLoaded(false);
        if (mBriefsAdapter != null) {
            mBriefsAdapter.clearAll();
        }
        if (isVisibleToUser()) {
            onRefresh();
        }
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }

    @Override
    protected String markTrackerValue() {
        return "FlashNewsAllSearchFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
