/*
 * Shows the paged results of a tribe keyword search in a list, with a loading footer and an empty
 * view. setKeyword stores the search term and clears the adapter. refresh then resets paging and
 * calls loadTribes for page one. loadTribes sends a TribeSearchTribeTask, and its callback applies
 * only the newest request's response: it replaces the rows for a first page and appends them for
 * later pages, and it updates currentPage, totalPages and hasMore. The scroll listener asks for
 * the next page near the end of the list, and a tap dispatches an action that opens either the
 * tribe's home or its introduction.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.TribeIntroductionActivity;
import com.ralrinia.app.adapter.HistoryAdapter;
import com.ralrinia.app.adapter.SearchResultTribeAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSimpleTribeInfoTask;
import com.ralrinia.app.protocol.btckan.TribeSearchTribeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ActionDispatcher;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.Searchable;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class TribeSearchResultTribeFragment extends BaseListFragment implements Searchable {

    @Bind(R.id.tribe_list)
    ListView mTribeList;

    @Bind(R.id.tribe_list_empty)
    TribeEmptyView mEmptyView;

    /**
     * Last first-visible position seen by onScroll, so the paging check runs only when that
     * position changes, not on every scroll callback.
     */
    private int firstVisibleItem = 0;

    /**
     * Set after a failed response; while it is set, onScroll pages again only once the network is
     * connected, and then clears it.
     */
    private boolean loadFailed = false;

    /**
     * 正在加载
     */
    private boolean loading = false;

    /**
     * 是否还有更多
     */
    private boolean hasMore = false;


    /**
     * Rows per request; it also decides how early the next page is requested, which is within
     * pageSize / 2 = 5 rows of the end.
     */
    private int pageSize = 10;

    /**
     * 当前页码
     */
    private int currentPage = 1;

    /**
     * 总页数
     */
    private int totalPages = 0;

    /**
     * Sent with every request; only setKeyword changes it.
     */
    private String keyword = "";

    /**
     * Incremented for every request sent; only the response of the latest request is applied.
     */
    private int latestRequestId = 0;

    /**
     * Set by refresh and cleared by setKeyword; while it is set, setUserVisibleHint does not call
     * lazyLoad.
     */
    private boolean needsReload = false;

    /**
     * Backing list that item taps index into; it is replaced by the response list on a first page
     * and appended to on later pages.
     */
    private List<TribeDao> tribes = new ArrayList<>();

    private SearchResultTribeAdapter adapter;

    /**
     * Footer text; it shows the loading text while a page is pending and the no-more text after
     * the last page.
     */
    private TextView loadingText;


    /**
     * Setting totalPages to 0 makes loadTribes pass its page check and request page 1.
     */
    @Override
    public void refresh() {
        needsReload = true;
        currentPage = 1;
        totalPages = 0;
        loadTribes(false);
    }

    /**
     * Sends no request; the caller must call refresh afterwards to search for the new term.
     */
    @Override
    public void setKeyword(String keyword) {
        needsReload = false;
        this.keyword = keyword;
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public boolean isNeedsReload() {
        return needsReload;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view returned by super, so mTribeList and mEmptyView are usable only
        // after this line.
        ButterKnife.bind(this, view);
        ArrayList<Bundle> tribeList = new ArrayList<Bundle>(HistoryAdapter.maxCount);
        adapter = new SearchResultTribeAdapter(getActivity());
        mTribeList.setAdapter(adapter);

        // The footer is added as a non-selectable footer row and stays hidden until a page is in
        // flight or the last page has arrived; it also counts in the total that onScroll receives.
        View bootomView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, null);
        bootomView.setBackgroundResource(R.color.tribe_gray_100);
        loadingText = (TextView) bootomView.findViewById(R.id.loading_text);
        loadingText.setPadding(0, UiUtils.dpToPx(5), 0, UiUtils.dpToPx(5));
        loadingText.setText(getString(R.string.news_loading));
        mTribeList.addFooterView(bootomView, null, false);
        loadingText.setVisibility(View.GONE);

        mTribeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle and touch-scroll make the same Glide call and fling makes a different one;
                // each is skipped without an activity, and exceptions are only printed.
                switch (scrollState) {
                    // 当屏幕停止滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        try {
                            if (getActivity() != null) {
                                Glide.a(getActivity()).e();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 由于用户的操作，屏幕产生滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        try {
                            if (getActivity() != null) {
                                Glide.a(getActivity()).e();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        try {
                            if (getActivity() != null) {
                                Glide.a(getActivity()).c();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (first != firstVisibleItem) {
                    firstVisibleItem = first;
                    // After a failure, paging stays blocked while offline, so scrolling does not
                    // fire requests that would fail again.
                    if (loadFailed) {
                        if (!Net.isConnected(BtckanApplication.getAppContext())) {
                            return;
                        }
                        loadFailed = false;
                    }
                    // Example: 10 rows plus the footer give total 11; first 3 and visible 5 give 8
                    // >= 11 - 5 = 6, so the next page loads. hasMore stays false until a
                    // successful response has cur_page < total_pages, and total > 2 keeps an
                    // almost empty list from paging.
                    if (hasMore && !loading && (first + visible) >= (total - (pageSize / 2)) && total > 2) {
                        loadTribes(true);
                    }
                }
            }
        });


        mTribeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TribeDao tribe = tribes.get(position);
                // The action gets the tribe's gid; a null result opens the introduction, otherwise
                // the result's join flag tells openTribe how to open the tribe.
                ActionDispatcher.with(getActivity())
                        .action("home_or_introduction", tribe.getGid())
                        .dispatch(new ActionDispatcher.ActionCallback() {
                            @Override
                            public void onResult(int resultCode, String message, ResultDao resultDao) {
                                if (resultDao == null) {
                                    TribeIntroductionActivity.startWithTribe(getActivity(), tribe);
                                } else {
                                    GetSimpleTribeInfoTask.SimpleTribeInfoDao dao = (GetSimpleTribeInfoTask.SimpleTribeInfoDao) resultDao;
                                    ActionDispatcher.openTribe(getActivity(), dao.isJoin(), tribe);
                                }
                            }
                        });
            }
        });

        // If the fragment is already visible when its view is built, it loads now; otherwise
        // setUserVisibleHint triggers the load later.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
        return view;
    }

    @Override
    protected int[] getListIds() {
        return new int[]{R.id.tribe_list, R.id.tribe_list_empty};
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribes_list, container, false);
        view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void reload() {
        // Reloading always restarts from page one through refresh.
        refresh();
    }

    /**
     * Hides the empty view, then sends a request only when pages remain or the page count is still
     * unknown (totalPages <= 0). With currentPage 3 and totalPages 3, nothing is sent.
     */
    public void loadTribes(final boolean nextPage) {
        toggleEmptyView(false, 0);

        if (currentPage < totalPages || totalPages <= 0) {

            // The page number advances before the request is sent; the failure branch steps it
            // back so the same page is retried.
            if (nextPage) {
                currentPage++;
            } else {
                currentPage = 1;
            }
            // Each call takes a new id, and any older pending callback sees a mismatch and is
            // dropped, so a refresh during a next-page load wins.
            final int requestId = ++latestRequestId;
            OnTaskFinishedListener onTaskFinishedListener = new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultCode, String message, Object resultDao) {
                    handleResult(resultCode, message, (TribeSearchTribeTask.TribesDao) resultDao);
                }

                public void handleResult(int resultCode, String message, TribeSearchTribeTask.TribesDao resultDao) {
                    // The isAdded check keeps responses that arrive after the fragment is detached
                    // from touching its views or state.
                    if (isAdded() && requestId == latestRequestId) {
                        finishLoading();
                        loading = false;
                        if (loadingText != null) {
                            loadingText.setVisibility(View.GONE);
                        }

                        // On failure the user sees a toast; the empty view shows the error only if
                        // no rows are loaded, and existing rows stay visible.
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast((Context) getActivity(), message);
                            toggleEmptyView(adapter.isEmpty(), 3);
                            if (mEmptyView != null) {
                                mEmptyView.setError(resultCode, message);
                            }
                            if (nextPage) {
                                currentPage--;
                            }
                            loadFailed = true;
                        } else if (resultDao != null && resultDao.items != null && !resultDao.items.isEmpty()) {
                            // The server's page counters overwrite the local ones. For example,
                            // cur_page 2 and total_pages 2 set hasMore to false and switch the
                            // footer to the no-more text.
                            currentPage = resultDao.cur_page;
                            totalPages = resultDao.total_pages;
                            if (currentPage < totalPages) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                                if (loadingText != null) {
                                    loadingText.setVisibility(View.VISIBLE);
                                    loadingText.setText(R.string.no_more_text);
                                }
                            }
                            if (nextPage) {
                                tribes.addAll(resultDao.items);
                            } else {
                                // For a first page, the response's own list becomes the backing
                                // list, so later pages append to that list object.
                                adapter.clear();
                                tribes = resultDao.items;
                            }
                            adapter.setTribes(tribes);
                        } else {
                            // A success with no items changes no page counters; it shows the empty
                            // view only if nothing is loaded yet.
                            toggleEmptyView(adapter.isEmpty(), 6);
                        }
                    }
                }
            };

            TribeSearchTribeTask.execute(keyword, currentPage, pageSize, onTaskFinishedListener, null);
            // loading blocks further paging in onScroll until the newest response clears it.
            loading = true;
            // The footer is shown only when rows already exist, so a first search on an empty list
            // shows no footer.
            if (loadingText != null && !adapter.isEmpty()) {
                loadingText.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why toggleEmptyView and the callback
        // check them.
        ButterKnife.unbind(this);
    }

    /**
     * Shows either the empty view, set to the given type, or the list, never both; does nothing
     * once the views are unbound.
     */
    private void toggleEmptyView(boolean empty, int type) {
        if (mEmptyView != null && mTribeList != null) {
            if (empty) {
                mEmptyView.setType(type, null);
                mEmptyView.setVisibility(View.VISIBLE);
                mTribeList.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mTribeList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !needsReload) {
            lazyLoad();
        }
    }
}
