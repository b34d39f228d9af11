/*
 * Lists topics page by page, with an optional keyword and a sort order read from the arguments.
 * loadData runs one reused GetTopicListTask, asking for page 1 on a new query or mPage + 1 when
 * the list reaches its end. The callback records the returned page, decides whether more pages
 * exist and fills mDataHolder behind a LoadMoreWrapper footer. setKeyWord clears the rows and
 * marks the list as unsearched, and becoming visible while unsearched calls refresh. An empty view
 * replaces the list after errors, unusable responses and empty results.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TopicNormalAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTopicListTask;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends ManualRefreshableFragment implements ISearchable {


    /**
     * Last page number reported by the server; a load more asks for the page after it.
     */
    private int mPage = 1;
    /**
     * Page asked for by the current request, 1 for a new query.
     */
    private int mRequestPage = 1;
    /**
     * Set from each response; when false, load-more calls return without a request.
     */
    private boolean mHasMore = true;
    private String mKeyword = "";
    /**
     * False after a keyword change, so the fragment refreshes on becoming visible; doSearch sets
     * it true.
     */
    private boolean isSearched = false;

    private TribeEmptyView mEmptyView;

    private LoadMoreWrapper mLoadMoreWrapper;

    private List<TopicInfoDao> mDataHolder = new ArrayList<>();

    private TopicNormalAdapter mTopicNormalAdapter;

    private LoadFinishCallBack mLoadFinisCallBack;

    private LoadRecyclerView mRvList;
    private TextView mFooter;

    public static final int DELAY_TIME = 1000;

    /**
     * One instance is reused so that doSearch can cancel a pending request before it starts
     * another.
     */
    private GetTopicListTask mGetTopicListTask = new GetTopicListTask();

    private String mSort = "hot";

    public static TopicListFragment newInstance(String sortType) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sort", sortType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRefresh() {
        doSearch();
    }

    @Override
    public void doSearch() {
        isSearched = true;
        mPage = 1;
        mHasMore = true;
        mGetTopicListTask.cancel();
        loadData(false);
    }

    @Override
    public void setKeyWord(String keyWord) {
        // No request is sent here; the footer stays hidden until a response shows it again.
        isSearched = false;
        mKeyword = keyWord;
        if (mFooter != null) {
            mFooter.setVisibility(View.GONE);
        }
        // Before onCreateView the adapter is null, so only the keyword is stored.
        if (mTopicNormalAdapter != null) {
            mTopicNormalAdapter.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.simple_list, R.id.simple_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    /**
     * 跟踪时使用的名称
     */
    @Override
    protected String markTrackerValue() {
        return "TopicListFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mRvList = (LoadRecyclerView) view.findViewById(R.id.simple_list);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.simple_list_empty);
        mSort = getArguments().getString("sort");

        mTopicNormalAdapter = new TopicNormalAdapter(mDataHolder);
        mTopicNormalAdapter.setMarkVisible(false);
        mLoadMoreWrapper = new LoadMoreWrapper<>(mTopicNormalAdapter);

        mRvList.setAdapter(mLoadMoreWrapper);
        // The list view receives loadFinish after every response that arrives while attached,
        // whether it succeeded or failed.
        mLoadFinisCallBack = mRvList;
        mRvList.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setOffset(10);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRvList, false);
        mFooter = (TextView) footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mFooter.setVisibility(View.GONE);
        mRvList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });

        // Loads at once only if already visible; otherwise setUserVisibleHint triggers the load
        // later.
        if (getUserVisibleHint()) {
            refresh();
        }

        return view;
    }


    private void loadData(final boolean isLoadMore) {

        // Hides the empty view on every call, including load-more calls that return early just
        // below.
        showEmptyView(false, 0);

        if (isLoadMore && !mHasMore) {
            return;
        }

        if (isLoadMore) {
            // Example: with page 3 shown, mPage is 3 and page 4 is requested.
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }

        // Keyword queries wait DELAY_TIME, 1000 ms, before they are sent; a plain listing goes out
        // at once.
        int delayMillis = 0;
        if (!Misc.isEmptyOrNull(mKeyword)) {
            delayMillis = DELAY_TIME;
        }

        mGetTopicListTask.delayedExecute(mRequestPage, mKeyword, mSort,
                new OnTaskFinishedListener<GetTopicListTask.TopicListDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, GetTopicListTask.TopicListDao result) {

                        if(!isAdded()){
                            return;
                        }

                        stopRefreshing();
                        mLoadFinisCallBack.loadFinish(null);

                        // On failure the rows already shown stay. The network-type empty view,
                        // with the server message, appears only when the adapter is empty.
                        if (Result.isFail(code)) {
                            Misc.showToast(getActivity(), msg);
                            showEmptyView(mTopicNormalAdapter.getItemCount() > 0 ? false : true, TribeEmptyView.NO_NET);
                            mEmptyView.setText(code, msg);
                            return;
                        }

                        if (result == null || result.items == null) {
                            showEmptyView(mTopicNormalAdapter.getItemCount() > 0 ? false : true, TribeEmptyView.SERVER_ERROR);
                            return;
                        }
                        mPage = result.page;
                        // Example: with size 20, a page of 20 items keeps paging. A page of 13
                        // shows the no-more footer, and later load-more calls return early.
                        mHasMore = result.items.size() >= result.size ? true : false;
                        mFooter.setVisibility(View.VISIBLE);
                        if (mHasMore) {
                            mFooter.setText(getResources().getString(R.string.refreshing_text));
                        } else {
                            mFooter.setText(getResources().getString(R.string.no_more_text));
                        }

                        // A first-page load replaces the rows and a load more appends them; the
                        // wrapper is notified because it is the adapter set on the list.
                        if (!isLoadMore) {
                            mDataHolder.clear();
                        }
                        mDataHolder.addAll(result.items);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        // An empty result shows the no-result empty view in place of the list.
                        showEmptyView(mTopicNormalAdapter.getItemCount() > 0 ? false : true, TribeEmptyView.NO_RESULT);

                    }
                }, null, delayMillis);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible until a search has run.
        if (isVisibleToUser && !isSearched) {
            refresh();
        }
    }

    /**
     * Both views must exist, so calls before onCreateView do nothing.
     */
    private void showEmptyView(boolean show, int type) {
        if (mEmptyView != null && mRvList != null) {
            if (show) {
                mEmptyView.setType(type, null);
                mEmptyView.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRvList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
