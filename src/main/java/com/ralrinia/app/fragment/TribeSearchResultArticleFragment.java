/*
 * Shows a paged list of tribe posts that match a search keyword within one group id and category,
 * in the order chosen on a sort spinner. onCreate reads the group id and a category label from the
 * arguments and turns the label into a request category. setKeyWord stores the keyword and empties
 * the list. doSearch, also reached through onRefresh and the visibility hooks, resets paging and
 * asks for page 1. getArticle sends the request and, when a response arrives, either replaces or
 * extends the inherited mSources list, records the server's paging and sets the footer text, or
 * switches to the empty view; its callbacks use the views and adapters built in onCreateView.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.HomeContentAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeHomeAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeSpinnerView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteContentTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.SetCommentTypeTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.TribeSearchContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.ContentLevel;
import com.ralrinia.app.util.ICommentFinishable;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tribe搜索结果中的文章列表
 */
public class TribeSearchResultArticleFragment extends HomeContentBaseFragment implements ISearchable {
    private LoadRecyclerView mArticleRecyclerView;
    private TribeEmptyView mEmptyView;
    private TribeSpinnerView mSortSpinner;
    private TribeHomeAdapter mTribeHomeAdapter;
    /**
     * Keyword sent with every request; it stays empty until setKeyWord runs.
     */
    private String mKeyword = "";
    private String mGid = "0";
    /**
     * Becomes true once doSearch runs and false again in setKeyWord, so becoming visible searches
     * only when no search has run for the current keyword.
     */
    private boolean isSearched = false;
    /**
     * Category value sent with each request; it stays "content" when the label given to
     * setCategory matches none of the known strings.
     */
    private String mCategory = "content";
    /**
     * Sort key sent with each request; onCreateView sets it to "hot_desc", and after that only a
     * spinner pick with a different action changes it.
     */
    private String mSort;

    /**
     * One task instance serves every request, which lets doSearch cancel the request from the
     * previous search before starting a new one.
     */
    private TribeSearchContentTask mTribeSearchContentTask = new TribeSearchContentTask();

    /**
     * Puts both values in the arguments bundle so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static TribeSearchResultArticleFragment newInstance(String gid, String category) {
        TribeSearchResultArticleFragment fragment = new TribeSearchResultArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("GID", gid);
        bundle.putString("CATEGORY", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGid = getArguments().getString("GID");
            setCategory(getArguments().getString("CATEGORY"));
        }
    }

    /**
     * Compares against localized resource strings, so the mapping follows the current language;
     * for example, the moments label becomes "feed" and the essence label becomes "dist".
     */
    private void setCategory(String category) {
        if (category.equals(Misc.getStringAnyWhere(R.string.public_all_posts))) {
            mCategory = "content";
        } else if (category.equals(Misc.getStringAnyWhere(R.string.ksite_post_moments))) {
            mCategory = "feed";
        } else if (category.equals(Misc.getStringAnyWhere(R.string.ksite_tribe_article))) {
            mCategory = "blog";
        } else if (category.equals(Misc.getStringAnyWhere(R.string.tribe_essence))) {
            mCategory = "dist";
        }
    }

    @Override
    public void doSearch() {
        isSearched = true;
        // With mPage at 1 and mMaxPage at 0, the load-more guard in getArticle stays open until a
        // response reports its total pages.
        mPage = 1;
        mMaxPage = 0;
        mTribeSearchContentTask.cancel();
        getArticle(false);
    }

    /**
     * Empties the shared source list and redraws it; before onCreateView has built the wrapper it
     * does nothing.
     */
    public void clear() {
        if (mLoadMoreWrapper != null) {
            mSources.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setKeyWord(String keyWord) {
        // A new keyword only marks the fragment as not searched and drops the old results; the
        // request itself waits for doSearch, refresh or visibility.
        isSearched = false;
        mKeyword = keyWord;
        clear();
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }

    @Override
    protected String markTrackerValue() {
        return "TribeSearchResultArticleFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mArticleRecyclerView = (LoadRecyclerView) view.findViewById(R.id.focus_list);
        mSortSpinner = (TribeSpinnerView) view.findViewById(R.id.sort_view);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.article_list_empty);

        // The check avoids registering twice if onCreateView runs again on the same instance;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mArticleRecyclerView.setHasFixedSize(true);
        // 使关键item原地刷新
        ((SimpleItemAnimator) mArticleRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The recycler view also acts as the load-finish callback, and getArticle calls loadFinish
        // on it after each page that has items.
        mLoadFinisCallBack = mArticleRecyclerView;
        mArticleRecyclerView.setOffset(10);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mArticleRecyclerView.setLayoutManager(mLinearLayoutManager);
        mArticleRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        mTribeHomeAdapter = new TribeHomeAdapter(getActivity());
        // The adapter shares the mSources list that this fragment changes, so changes show after
        // notifyDataSetChanged on the wrapper.
        mTribeHomeAdapter.updateList(mSources);
        // The wrapper carries the loading footer; getArticle switches mFooterTv between the
        // refreshing text and the no-more text.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mTribeHomeAdapter);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mArticleRecyclerView, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        mArticleRecyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(10)));
        mArticleRecyclerView.setAdapter(mLoadMoreWrapper);
        // Scrolling to the end asks for the next page; getArticle returns early once the last
        // known page has been loaded.
        mArticleRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getArticle(true);
            }
        });
        mTribeHomeAdapter.setOnItemClickListener(new HomeContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TribeArticleDetailActivity.startActivity(getActivity(), mSources.get(position), position);
            }
        });
        mTribeHomeAdapter.setOnCommentListener(new HomeContentAdapter.onCommentListener() {
            @Override
            public void onCommentClick(SourceDao contentDao, int position) {
                if (contentDao == null) return;
                // The item is looked up again in mSources by position instead of using the passed
                // contentDao, which serves only as a null check.
                comment(mSources.get(position), position);
            }
        });

        setICommentFinishable(new ICommentFinishable() {
            @Override
            public void finish(int position) {
                // After a comment is finished, the item at that position gets its comment count
                // set to 1 and the whole list redraws.
                mSources.get(position).setSourceCommentNums(1);
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        });

        mTribeHomeAdapter.setOnItemMoreListener(new HomeContentAdapter.OnItemMoreListener() {

            @Override
            public void onItemClick(final SourceDao dao, int position) {
                if (dao != null) {
                    final String sourceFeedId = dao.getSourceFeedId();
                    final String rowId = dao.getSourceRowId();
                    final String type = dao.getSourceType();
                    // Sharing needs feed id, row id and type; if any of them is empty, the tap
                    // does nothing.
                    if (Misc.isEmptyOrNull(sourceFeedId) || Misc.isEmptyOrNull(rowId) || Misc.isEmptyOrNull(type))
                        return;

                    GetShareUrlTask.executeShareArticle(sourceFeedId, rowId, type, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {

                        @Override
                        public void onTaskFinished(int resultCode, String resultMessage, GetShareUrlTask.ShareMsgDao shareMsgDao) {
                            // On failure the server message appears as a toast and no dialog
                            // opens.
                            if (Result.isFail(resultCode)) {
                                Misc.showToast(getActivity(), resultMessage);
                                return;
                            }

                            if (shareMsgDao != null) {
                                int is_collection = shareMsgDao.getIsCollection();
                                // The collection flag from the share response is copied onto the
                                // list item before the dialog is built from it.
                                dao.setCollection(is_collection);
                                ShareInfoDao shareInfoDao = new ShareInfoDao(shareMsgDao.getTitle(), shareMsgDao.getContent(),
                                        shareMsgDao.getShareUrl(), shareMsgDao.getCopy_url());
                                final ShareDialog dialog;
                                // The two dialogs differ only in their last flag, which is true
                                // for the "feed" type and false for every other type.
                                if ("feed".equals(type)) {
                                    dialog = new ShareDialog(getActivity(), mLoadMoreWrapper, dao, shareMsgDao.getUrl(), shareMsgDao.getCopy_url(), shareInfoDao, true);
                                } else {
                                    dialog = new ShareDialog(getActivity(), mLoadMoreWrapper, dao, shareMsgDao.getUrl(), shareMsgDao.getCopy_url(), shareInfoDao, false);
                                }
                                dialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                                    @Override
                                    public void onShare() {
                                        // When the user actually shares, the share is recorded for
                                        // this post's row id and type.
                                        TribePostShareRecordTask.execute(rowId, type, dialog, getActivity());
                                    }
                                });
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        }
                    }, getActivity());
                }
            }
        });
        mTribeHomeAdapter.setHomeContentType("tribe");
        mTribeHomeAdapter.setAvatarCanClick(true);

        Misc.initTribeSpinnerViewBySort(mSortSpinner, true, 3);
        // Starting at "hot_desc" means a spinner selection that reports the same action causes no
        // reload.
        mSort = "hot_desc";
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String newSort = mSortSpinner.getAction(position);
                // Only a real change of sort reloads; the scroll to the top is posted to the
                // view's message queue instead of running inside the selection callback.
                if (newSort != null && !newSort.equals(mSort)) {
                    mSort = newSort;
                    mArticleRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mArticleRecyclerView.smoothScrollToPosition(0);
                        }
                    });
                    refresh();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // If the fragment is already visible when its view is built, it searches at once;
        // otherwise setUserVisibleHint starts the search later.
        if (getUserVisibleHint()) {
            refresh();
        }
        return view;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.focus_list, R.id.article_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_content_list, container, false);
    }

    @Override
    protected void onRefresh() {
        // Every refresh from the base class restarts the search at page 1 with the current
        // keyword, category and sort.
        doSearch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void getArticle(final boolean isLoadMore) {
        // Hides the empty view first, so the list and spinner stay visible while the request runs.
        showEmptyView(false, 0);
        if (isLoadMore) {
            // A max page of 0 means no page count is known yet, so the request goes ahead; after
            // cur_page 3 of total_pages 3, further load-more calls stop here.
            if (mPage >= mMaxPage && mMaxPage > 0) {
                return;
            }
        }
        if (isLoadMore) {
            // For example, mPage 2 gives a request for page 3; mPage itself changes only when a
            // response with items arrives.
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }

        mTribeSearchContentTask.execute(mKeyword, "", mGid, mCategory,
                mRequestPage, mOffset, mSort,
                new OnTaskFinishedListener<TribeArticleDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMessage, TribeArticleDao taskResult) {
                        // The response can arrive after the fragment is detached, and the views
                        // and activity must not be touched then.
                        if (!isAdded()) {
                            return;
                        }
                        stopRefreshing();
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(getActivity(), resultMessage);
                            // The error view replaces the list only when no articles are shown;
                            // otherwise the old list stays and just the toast appears.
                            showEmptyView(mTribeHomeAdapter.getArticleCount() <= 0, TribeEmptyView.NO_NET);
                            mEmptyView.setText(resultCode, resultMessage);
                            return;
                        }
                        List<SourceDao> items = taskResult != null ? taskResult.items : null;
                        if (items != null && !items.isEmpty()) {

                            // For a fresh search the old items are cleared only here, once new
                            // items exist, so a failed or empty response keeps whatever is already
                            // listed.
                            if (!isLoadMore) {
                                clear();
                            }
                            mSources.addAll(taskResult.items);
                            // Paging comes from the server: with cur_page 1 and total_pages 5 the
                            // footer shows the refreshing text, and with 5 of 5 it shows the
                            // no-more text.
                            mPage = taskResult.cur_page;
                            mMaxPage = taskResult.total_pages;

                            if (mPage >= mMaxPage) {
                                mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                            } else {
                                mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();
                            mLoadFinisCallBack.loadFinish(null);
                            setLoaded(true);
                        } else {
                            // An empty result shows the no-result view only when nothing is
                            // listed; on a load-more with existing items the list stays as it is.
                            showEmptyView(mTribeHomeAdapter.getArticleCount() <= 0, TribeEmptyView.NO_SEARCH_RESULT);
                        }
                    }
                }, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible searches only if no search has run since the keyword last changed.
        if (isVisibleToUser && !isSearched) {
            refresh();
        }
    }


    private void showEmptyView(boolean show, int emptyType) {
        // The views are null before onCreateView, so a call at that point does nothing; otherwise
        // the empty view is shown exactly when the list and spinner are hidden.
        if (mEmptyView != null && mArticleRecyclerView != null && mSortSpinner != null) {
            if (show) {
                mEmptyView.setType(emptyType, null);
                mEmptyView.setVisibility(View.VISIBLE);
                mArticleRecyclerView.setVisibility(View.GONE);
                mSortSpinner.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mArticleRecyclerView.setVisibility(View.VISIBLE);
                mSortSpinner.setVisibility(View.VISIBLE);
            }
        }
    }

    private void deleteContent(SourceDao contentDao, final int position) {
        // Without a row id or type this returns silently; otherwise the item goes to
        // DeleteContentTask.doDeleteAndEventBus.
        if (Misc.isEmptyOrNull(contentDao.getSourceRowId()) || Misc.isEmptyOrNull(contentDao.getSourceType()))
            return;
        DeleteContentTask.doDeleteAndEventBus(getActivity(), contentDao);
    }

    private void setContentType(final SourceDao sourceDao, final String setType, final boolean setStatus) {
        SetCommentTypeTask.execute(sourceDao.getSourceRowId(), sourceDao.getSourceGroup().getGid(), sourceDao.getSourceType(),
                setType, setStatus, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMessage, ResultDao result) {
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(getActivity(), resultMessage);
                        } else {
                            // On success the local item mirrors the server change: setStatus true
                            // sets the top or dist flag to 1 and false sets it to 0, while any
                            // other setType leaves both flags unchanged but still shows the
                            // success toast.
                            if (setStatus) {
                                if (setType.equals(ContentLevel.TOP)) {
                                    sourceDao.setSourceIsTop(1);
                                } else if (setType.equals(ContentLevel.DIST)) {
                                    sourceDao.setSourceIsDist(1);
                                }
                            } else {
                                if (setType.equals(ContentLevel.TOP)) {
                                    sourceDao.setSourceIsTop(0);
                                } else if (setType.equals(ContentLevel.DIST)) {
                                    sourceDao.setSourceIsDist(0);
                                }
                            }
                            Misc.showToast(getActivity(), R.string.msg_success);
                        }

                    }
                }, null);
    }

}
