/*
 * Lists the tribes of one category with paging and load-more. onCreateView builds a RecyclerView
 * wrapped in LoadMoreWrapper, opens TribeHomeActivity on item clicks, and shows cached JSON for
 * the category before any network call. getCategoryTribes fetches page 1 on refresh, which only
 * runs while visible, or the next page on load-more. It then replaces or extends tribeList, sets
 * the footer text and updates the adapter. Failures and empty pages show TribeEmptyView only while
 * no items are held.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeListAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.ksite.TribeHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeListTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;
import java.util.List;

/**
 * 推荐
 */

public class RecommendTribeFragment extends BaseLazyLoadFragment {
    /**
     * Argument key for the category id, also part of the cache key.
     */
    private static final String TRIBE_CATEGORY = "category";


    /**
     * A fixed 20 sent with every request alongside the page number.
     */
    private int mRecommendOffset = 20;
    /**
     * Last page number reported by the server; load-more asks for this plus one, so before any
     * load it asks for page 1.
     */
    private int mRecommendPage = 0;
    private int mMaxRecommendPage = 0;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private LoadRecyclerView mRecommendRv;
    private TribeEmptyView mRecommendListEmpty;
    private String mCategoryID;

    private TribeListAdapter mRecommendTribeListAdapter;
    private LoadFinishCallBack mLoadFinisCallBack;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The list handed to the adapter; click positions index into it, so both must always refer to
     * the same list.
     */
    private List<TribeDao> tribeList = Collections.emptyList();


    public static RecommendTribeFragment newInstance(String category) {
        RecommendTribeFragment fragment = new RecommendTribeFragment();
        Bundle args = new Bundle();
        args.putString(TRIBE_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.recommend_rv, R.id.recommend_list_empty};
    }

    /**
     * While not visible to the user, a refresh triggers no fetch.
     */
    @Override
    protected void onRefresh() {
        if (isVisibleToUser()) {
            getCategoryTribes(false);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tribe_recommed, container, false);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String markTrackerValue() {
        return "RecommendTribeFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRecommendRv = (LoadRecyclerView) view.findViewById(R.id.recommend_rv);
        mRecommendListEmpty = (TribeEmptyView) view.findViewById(R.id.recommend_list_empty);
        mCategoryID = getArguments().getString(TRIBE_CATEGORY);
        mRecommendRv.setHasFixedSize(true);
        ((SimpleItemAnimator)mRecommendRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The LoadRecyclerView itself is told when a page has finished loading.
        mLoadFinisCallBack = mRecommendRv;
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommendRv.setLayoutManager(mLinearLayoutManager);
        mRecommendTribeListAdapter = new TribeListAdapter(getActivity());
        mLoadMoreWrapper = new LoadMoreWrapper(mRecommendTribeListAdapter);
        mRecommendTribeListAdapter.setOnItemClickListener(new TribeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is looked up in tribeList, which holds the same items given to the
                // adapter by updateList.
                TribeHomeActivity.startActivity(getActivity(),tribeList.get(position),false);
            }
        });

        // The footer's text is switched after each successful page between "no more" and "loading"
        // strings.
        View footview = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecommendRv, false);
        mFooterTv = (TextView) footview.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footview);
        mRecommendRv.setOnPauseListenerParams(Glide.get(getActivity()),false,true);
        mRecommendRv.setAdapter(mLoadMoreWrapper);
        mRecommendRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getCategoryTribes(true);
            }
        });
        try {
            // The cache is keyed by "GetTribeListTask" plus the category id; only a non-empty
            // cached item list is shown.
            String data = BKTribeCacheDBManager.getInstance().getData("GetTribeListTask" + mCategoryID);
            if (!Misc.isEmptyOrNull(data)) {
                TribeListDao tribeListDao = new Gson().fromJson(data, TribeListDao.class);
                if (tribeListDao != null && tribeListDao.items != null && !tribeListDao.items.isEmpty()) {
                    tribeList = tribeListDao.items;
                    mRecommendTribeListAdapter.updateList(tribeList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Unparsable cached JSON clears the whole tribe cache, not just this category's entry.
            BKTribeCacheDBManager.getInstance().clearData();
        }
        return view;
    }

    public void getCategoryTribes(final boolean loadMore) {
        // Refresh always requests page 1 and replaces the list; load-more after cur_page 2
        // requests page 3 and appends.
        int pageNum = 1;
        if (loadMore) {
            pageNum = mRecommendPage + 1;
        }
        GetTribeListTask.execute(pageNum, mRecommendOffset, mCategoryID, new OnTaskFinishedListener<TribeListDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, TribeListDao result) {
                // The refresh indicator is stopped before the isAdded check, so it stops even when
                // the result is then dropped.
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(statusCode)) {
                    Misc.showToast(getActivity(), message);
                    // Existing items stay on screen after a failure; the empty view with the error
                    // text appears only when nothing has loaded.
                    showEmptyView(tribeList.isEmpty(), TribeEmptyView.NO_NET);
                    mRecommendListEmpty.setText(statusCode,message);
                    return;
                }

                // An empty page leaves the page counters, the footer and the load-finish signal
                // untouched, so a later load-more asks for the same page again.
                if (result == null || result.items == null || result.items.isEmpty()) {
                    showEmptyView(tribeList.isEmpty(), TribeEmptyView.NO_RESULT);
                    return;
                }
                mMaxRecommendPage = result.total_pages;
                mRecommendPage = result.cur_page;
                if (loadMore){
                    tribeList.addAll(result.items);
                }else{
                    tribeList = result.items;
                }
                // With total_pages 3 and cur_page 3 the footer shows "no more"; with cur_page 2 it
                // shows the loading text.
                if (mRecommendPage == mMaxRecommendPage) {
                    mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                }
                mRecommendTribeListAdapter.updateList(tribeList);
                mLoadMoreWrapper.notifyDataSetChanged();
                // Tells the list that loading finished and marks the fragment as loaded in the
                // base class.
                mLoadFinisCallBack.loadFinish(null);
                setLoaded(true);

            }
        }, null);

    }

    private void showEmptyView(boolean isListEmpty, int type) {
        // Does nothing when either view is missing; when the list has items, the list is shown and
        // the empty view hidden.
        if (mRecommendListEmpty != null && mRecommendRv != null) {
            if (isListEmpty) {
                mRecommendListEmpty.setType(type, null);
                mRecommendListEmpty.setVisibility(View.VISIBLE);
                mRecommendRv.setVisibility(View.GONE);
            } else {
                mRecommendListEmpty.setVisibility(View.GONE);
                mRecommendRv.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
