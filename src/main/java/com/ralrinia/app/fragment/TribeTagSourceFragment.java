/*
 * Shows a paged list of articles for the tag key passed in the arguments, seeded from a cached
 * JSON copy and then refreshed from the network. onCreateView builds the view once and reuses it,
 * unless the theme differs from the one stored in the root view's tag. It wires the adapter behind
 * a LoadMoreWrapper and loads the cache before calling onRefresh. onRefresh asks for page 1 and
 * the load-more listener asks for the next page; both go through getTagContent, whose callback
 * updates mSources, the page counters, the footer text and the empty view. mNeedClear makes the
 * first network result replace the cached items.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TagContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class TribeTagSourceFragment extends TribeContentBaseFragment {
    private static final String KEY = "key";
    private LoadRecyclerView mSourceRecyclerView;
    private NewTribeContentAdapter myTribeSourceAdapter;
    private TribeEmptyView mEmptyView;
    private boolean mNeedClear = false;
    private boolean isListEmpty = false;
    private String mKey = "";
    private View mRootView = null;

    /**
     * Stores the tag key under KEY; onCreateView reads it back into mKey, which every request
     * uses.
     */
    public static TribeTagSourceFragment newInstance(String param) {
        TribeTagSourceFragment fragment = new TribeTagSourceFragment();
        Bundle args = new Bundle();
        args.putString(KEY, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.source_list, R.id.source_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_source_list, container, false);
    }

    @Override
    protected void onRefresh() {
        // Skips the reload while hidden; this also means the onRefresh call at the end of
        // onCreateView fetches nothing for a fragment that is not visible.
        if (!isVisibleToUser()) {
            return;
        }
        isListEmpty = false;
        // isListEmpty was just set to false, so this shows the list and hides the empty view until
        // a response decides otherwise.
        freshEmptyView(0);
        // Resetting mMaxPage to 0 disables the load-more guard in getTagContent until a response
        // supplies a new total.
        mMaxPage = 0;
        if (mSourceRecyclerView != null && mLinearLayoutManager != null) {
            // Jumps back to the top only when the user is near it; for example, a first visible
            // position of 30 keeps the current scroll.
            if (mLinearLayoutManager.findFirstVisibleItemPosition() <= 11) {
                mSourceRecyclerView.scrollToPosition(0);
            }
        }
        getTagContent(false, mKey);
    }

    @Override
    protected String markTrackerValue() {
        return "TribeTagSourceFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mKey = getArguments().getString(KEY);
        if (null == mRootView ||
                (null != mRootView.getTag() && Config.getInstance().getThemePreference().getTheme() != (int) mRootView.getTag())) {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
            mRootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mSourceRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.source_list);
            mEmptyView = (TribeEmptyView) rootView.findViewById(R.id.source_list_empty);
            ((SimpleItemAnimator) mSourceRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mLoadFinisCallBack = mSourceRecyclerView;
            mSourceRecyclerView.setOffset(10);
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSourceRecyclerView.setLayoutManager(mLinearLayoutManager);
            mSourceRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
            myTribeSourceAdapter = new NewTribeContentAdapter(getActivity(),
                    mSourceRecyclerView);
            // The wrapper, not the inner adapter, is set on the RecyclerView, so data-change
            // notifications are sent through mLoadMoreWrapper.
            mLoadMoreWrapper = new LoadMoreWrapper<>(myTribeSourceAdapter);
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mSourceRecyclerView, false);
            mFooterTv = (TextView) footer.findViewById(R.id.loading_text);
            mLoadMoreWrapper.setLoadMoreView(footer);
            setItemDecoration(mSourceRecyclerView, 8);
            mSourceRecyclerView.setAdapter(mLoadMoreWrapper);
            mSourceRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
                @Override
                public void loadMore() {
                    getTagContent(true, mKey);
                }
            });
            myTribeSourceAdapter.setOnItemClickListener(defaultItemClickListener);
            myTribeSourceAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
            myTribeSourceAdapter.setOnCommentListener(defaultCommentListener);
            myTribeSourceAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
            setICommentFinishable(defaultCommentFinishable);
            try {
                // Cache entries are keyed per tag: key "abc" reads "TagContentTaskabc".
                String cache = BKTribeCacheDBManager.getInstance().getData("TagContentTask" + mKey);
                if (!Misc.isEmptyOrNull(cache)) {
                    TribeArticleDao tribeArticleDao = new Gson().fromJson(cache,
                            TribeArticleDao.class);
                    if (tribeArticleDao != null && tribeArticleDao.items != null && !tribeArticleDao.items.isEmpty()) {
                        updateSource(tribeArticleDao.items);
                        myTribeSourceAdapter.updateList(mSources);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        // Marks the shown items as cached so the first successful response clears
                        // them instead of merging them.
                        mNeedClear = true;
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                BKTribeCacheDBManager.getInstance().clearData();
            }
            onRefresh();
        }
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getTagContent(boolean more, String key) {
        // Blocks load-more once the last known page is reached, for example mPage 3 with mMaxPage
        // 3; mMaxPage 0 means no total is known yet, so the request goes ahead.
        if (more && mPage >= mMaxPage && mMaxPage > 0)
            return;
        if (more) {
            // Load-more asks for the page after the last one received; a refresh always restarts
            // at page 1.
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        TagContentTask.execute(key, mRequestPage, mOffset, new OnTaskFinishedListener<TribeArticleDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errMsg, TribeArticleDao object) {
                // The callback can arrive after the fragment is detached, when getResources and
                // getActivity below are no longer usable.
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                // Content not available: the list and the cache are cleared and the empty view
                // shows type 1 with the server message.
                if (Result.isNotAvailableTrie(resultCode)) {
                    myTribeSourceAdapter.clearContent();
                    isListEmpty = myTribeSourceAdapter.getItemCount() <= 0;
                    freshEmptyView(1);
                    mEmptyView.setText(resultCode, errMsg);
                    BKTribeCacheDBManager.getInstance().clearData();
                } else if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), errMsg);
                    isListEmpty = myTribeSourceAdapter.getItemCount() <= 0;
                    freshEmptyView(3);
                    mEmptyView.setText(resultCode, errMsg);
                } else {
                    // A missing body or item list leaves the current items unchanged and shows
                    // empty type 7 only if nothing is listed.
                    if (object == null) {
                        isListEmpty = myTribeSourceAdapter.getItemCount() <= 0;
                        freshEmptyView(7);
                        return;
                    }
                    mPage = object.cur_page;
                    mMaxPage = object.total_pages;
                    if (object.items == null) {
                        isListEmpty = myTribeSourceAdapter.getItemCount() <= 0;
                        freshEmptyView(7);
                        return;
                    }
                    if (mNeedClear) {
                        myTribeSourceAdapter.clearContent();
                        mNeedClear = false;
                    }
                    if (more) {
                        List<SourceDao> newList = object.items;
                        // Drops items already in mSources, by SourceDao equality, so overlapping
                        // pages do not duplicate rows; this modifies the response's own list.
                        newList.removeAll(mSources);
                        mSources.addAll(newList);
                    } else {
                        updateSource(object.items);
                    }
                    mPage = object.cur_page;
                    mMaxPage = object.total_pages;
                    myTribeSourceAdapter.updateList(mSources);
                    // The footer reports the end once the current page reaches the total, for
                    // example cur_page 2 of total_pages 2.
                    if (mPage >= mMaxPage) {
                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                    }
                    mLoadMoreWrapper.notifyDataSetChanged();
                    isListEmpty = myTribeSourceAdapter.getItemCount() <= 0;
                    freshEmptyView(8);
                    mEmptyView.setText(R.string.no_recommended);
                    // Tells the recycler view that this load finished; setLoaded(true) then
                    // records that at least one successful load happened.
                    mLoadFinisCallBack.loadFinish(null);
                    setLoaded(true);
                }
            }
        }, null);
    }

    /**
     * Swaps visibility between the empty view and the list; it does nothing until onCreateView has
     * found both views. The type code is passed to TribeEmptyView together with a default text.
     */
    private void freshEmptyView(int type) {
        if (mEmptyView != null && mSourceRecyclerView != null) {
            if (isListEmpty) {
                mEmptyView.setType(type, getActivity().getResources().getString(R.string.public_no_visible_content));
                mEmptyView.setVisibility(View.VISIBLE);
                mSourceRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mSourceRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void otherEvent(RefreshEvent event) {
        // Reloads only for events whose main or other type is "square" and that ask for a refresh.
        if (("square".equals(event.getEvent_type())
                || "square".equals(event.getOtherEventType())) && event.getIsNeedRefresh()) {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.K_SITE_DISCOVER, getClass().getSimpleName());
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
