/*
 * Shows one tribe's or one user's articles as a paged, sortable list with a loading footer and an
 * empty-state panel. onCreate reads back the arguments stored by the two factory methods.
 * onCreateView binds the views, wraps ContentAdapter in a HeaderFooterAdapter, wires the sort
 * spinner and then calls refreshData. Every load runs loadArticles, then requestArticles, then
 * TribeContentTask, whose callback updates currentPage, totalPages and the shared articles list
 * and redraws through footerAdapter. The item menu depends on parent ("tribe" or "user") and on
 * whether the session user wrote the item or owns its group; delete and level actions change the
 * local item only after the server call succeeds.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.AppSession;
import com.ralrinia.app.R;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.adapter.BaseSourceAdapter;
import com.ralrinia.app.adapter.ContentAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpacingItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeSpinnerView;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteContentTask;
import com.ralrinia.app.protocol.btckan.SetCommentTypeTask;
import com.ralrinia.app.protocol.btckan.TribeContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.ContentLevel;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TribeContentFragment extends BaseListFragment {
    /**
     * Tribe whose content is fetched; loadArticles sends no request while it is null or empty, and
     * setTribeId can change it after creation.
     */
    private String tribeId;
    /**
     * Items requested per page; sent unchanged with every request.
     */
    private int pageSize = 20;
    /**
     * Last page reported by the server in cur_page; only a successful response with items updates
     * it.
     */
    private int currentPage = 1;
    /**
     * Page count from the last non-empty response; 0 means unknown, which lets load-more requests
     * through without a last-page check.
     */
    private int totalPages = 0;
    /**
     * Page asked for by the latest request: 1 for a refresh, currentPage + 1 for a load-more.
     */
    private int requestPage = 1;
    private String contentType = "";
    public static String contentTypeKey = "content_type";
    public static String tribeIdKey = "tribe_id";
    public static String userIdKey = "user_id";
    public static String parentKey = "parent";
    private ContentAdapter contentAdapter;
    /**
     * Articles shown by the adapter; positions from the adapter's click callbacks index into this
     * list. A refresh replaces the reference with the response's list, and a load-more appends to
     * it.
     */
    private List<SourceDao> articles = new ArrayList<>();
    @Bind(R.id.focus_list)
    LoadRecyclerView mContentRecyclerView;
    @Bind(R.id.sort_view)
    TribeSpinnerView mSortSpinner;
    @Bind(R.id.empty_layout)
    ViewGroup mEmptyLayout;
    @Bind(R.id.article_list_empty)
    TribeEmptyView mEmptyView;
    /**
     * Sort key sent with each request; set to "hot_desc" in onCreateView and changed only when the
     * spinner picks a different key.
     */
    private String sortOrder;
    /**
     * The recycler seen through its load-finished interface, so the request callback can end the
     * load-more indicator.
     */
    private LoadFinishCallBack contentList;
    private HeaderFooterAdapter footerAdapter;
    /**
     * "tribe" or "user" selects the item menu and the empty-state text; the adapter's tribe mode
     * is off only for "user".
     */
    private String parent = "";
    /**
     * Author filter passed to TribeContentTask; only newInstanceWithUser stores it, so otherwise
     * the Bundle lookup in onCreate yields null.
     */
    private String userId = "";
    /**
     * Text in the footer row, switched between the no-more and refreshing strings after each page.
     */
    private TextView loadingText;
    private LinearLayoutManager layoutManager;

    /**
     * Stores the arguments under the public key names so onCreate can read them back, also after
     * the fragment is recreated; no user id is stored here.
     */
    public static TribeContentFragment newInstance(String contentType, String tribeId, String parent) {
        TribeContentFragment fragment = new TribeContentFragment();
        Bundle args = new Bundle();
        args.putString(contentTypeKey, contentType);
        args.putString(tribeIdKey, tribeId);
        args.putString(parentKey, parent);
        fragment.setArguments(args);
        return fragment;
    }

    public static TribeContentFragment newInstanceWithUser(String contentType, String tribeId, String userId, String parent) {
        TribeContentFragment fragment = new TribeContentFragment();
        Bundle args = new Bundle();
        args.putString(contentTypeKey, contentType);
        args.putString(tribeIdKey, tribeId);
        args.putString(userIdKey, userId);
        args.putString(parentKey, parent);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }

    @Override
    protected int[] getRequiredViewIds() {
        return new int[]{R.id.focus_list, R.id.empty_layout};
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tribe_content, container, false);
        return contentView;
    }

    @Override
    protected void refreshData() {
        totalPages = 0;
        startRefreshing();
        loadArticles(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values overwrite the field defaults; a key missing from the Bundle yields null.
        if (getArguments() != null) {
            contentType = getArguments().getString(contentTypeKey);
            tribeId = getArguments().getString(tribeIdKey);
            parent = getArguments().getString(parentKey);
            userId = getArguments().getString(userIdKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before any use of the @Bind fields below; onDestroyView undoes it.
        ButterKnife.bind(this, view);

        mContentRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mContentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        contentList = mContentRecyclerView;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRecyclerView.setLayoutManager(layoutManager);
        contentAdapter = new ContentAdapter(getActivity());
        // The recycler gets the footer wrapper, not ContentAdapter, so every notify call in this
        // class goes through footerAdapter.
        footerAdapter = new HeaderFooterAdapter<ContentAdapter>(contentAdapter);
        // Footer row inflated against the recycler but not attached to it; it shows the loading
        // text at the end of the list.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mContentRecyclerView, false);
        loadingText = (TextView) footerView.findViewById(R.id.loading_text);
        footerAdapter.addFooterView(footerView);
        mContentRecyclerView.setPauseOnScroll(Glide.with(this.getActivity()), false, true);
        mContentRecyclerView.setAdapter(footerAdapter);
        mContentRecyclerView.addItemDecoration(new SpacingItemDecoration(UiUtils.dpToPx(8)));
        // Scroll-triggered load-more calls loadArticles(true), which stops sending requests once
        // currentPage reaches a known totalPages.
        mContentRecyclerView.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadArticles(true);
            }
        });
        contentAdapter.setOnItemClickListener(new BaseSourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TribeArticleDetailActivity.startActivity(getActivity(), articles.get(position), position);
            }
        });
        contentAdapter.setOnItemMenuClickListener(new BaseSourceAdapter.OnItemClickListener2() {
            @Override
            public void onItemMenuClick(SourceDao source, int position) {
                // Any other parent value opens no menu.
                switch (parent) {
                    case "tribe":
                        showTribeMenu(source, position);
                        break;
                    case "user":
                        showUserMenu(source, position);
                        break;
                }
            }
        });
        contentAdapter.setParent(parent);
        contentAdapter.setContentType(contentType);
        if (parent.equals("user")) {
            contentAdapter.setTribeMode(false);
        } else {
            contentAdapter.setTribeMode(true);
        }
        UiUtils.setupSpinner(mSortSpinner, true);
        sortOrder = "hot_desc";
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String sort = mSortSpinner.getSortKey(position);
                // Only a different, non-null key reloads: the list scrolls to the top and page 1
                // is fetched in the new order, with totalPages reset as in refreshData.
                if (sort != null && !sort.equals(sortOrder)) {
                    sortOrder = sort;
                    // Posted to the recycler's message queue rather than run inside the selection
                    // callback.
                    mContentRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mContentRecyclerView.smoothScrollToPosition(0);
                        }
                    });
                    totalPages = 0;
                    loadArticles(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // First load; it runs after sortOrder is set, because loadArticles treats an empty sort
        // order as nothing to show.
        refreshData();
        return view;
    }

    private void loadArticles(boolean loadMore) {
        // A missing tribe id, content type or sort order shows the empty panel with status 2 and
        // sends no request.
        if (UiUtils.isEmpty(tribeId) || UiUtils.isEmpty(contentType) || UiUtils.isEmpty(sortOrder)) {
            stopRefreshing();
            showEmptyState(true, 2);
            return;
        }
        // Skip loading more once the last page has been reached
        if (!loadMore || (currentPage < totalPages || totalPages <= 0)) {
            // Example: after cur_page 3 of total_pages 3, a load-more fails both 3 < 3 and
            // totalPages <= 0, so nothing is requested; with totalPages 0 it would fetch page 4.
            if (loadMore) {
                requestPage = currentPage + 1;
            } else {
                requestPage = 1;
            }
            // The list and spinner become visible before the request, so an earlier empty state
            // does not hide the incoming results.
            showEmptyState(false, 0);
            requestArticles(loadMore, tribeId, userId, contentType, sortOrder, requestPage, pageSize);
        }
    }

    /**
     * The parameters shadow the fields of the same names; the response then updates currentPage,
     * totalPages and articles.
     */
    private void requestArticles(final boolean loadMore, final String tribeId, final String userId, final String contentType, String sortOrder, int currenPage, int pageSize) {
        TribeContentTask.execute(tribeId, userId, contentType, sortOrder, currenPage, pageSize, new OnTaskFinishedListener<TribeArticleDao>() {
            @Override
            public void onTaskFinished(int statusCode, String msg, TribeArticleDao data) {
                // A response that arrives after the fragment is detached or its views are unbound
                // (unbind nulls mEmptyView) is dropped before any view is touched.
                if (!isAdded() || mEmptyView == null) {
                    return;
                }
                // Both the refresh state and the load-more indicator end on every response,
                // whether it succeeds or fails.
                stopRefreshing();
                contentList.loadFinish(null);
                if (Result.isFail(statusCode)) {
                    UiUtils.showToast((Context) getActivity(), msg);
                    // On failure, the empty panel with status 3 replaces the list only when
                    // nothing is loaded yet; otherwise only the toast reports it and the old items
                    // stay.
                    showEmptyState(contentAdapter.getDataCount() == 0, 3);
                    mEmptyView.setError(statusCode, msg);
                } else {
                    // Only a non-empty page moves the paging state.
                    if (data != null && data.items != null && !data.items.isEmpty()) {
                        currentPage = data.cur_page;
                        totalPages = data.total_pages;
                        if (loadMore) {
                            articles.addAll(data.items);
                        } else {
                            contentAdapter.clearData();
                            // A refresh drops the old list and adopts the response's list object
                            // itself.
                            articles = data.items;
                        }
                        contentAdapter.setData(articles);
                        // Example: cur_page 2 with total_pages 2 sets the no-more footer text;
                        // cur_page 1 of 2 keeps the refreshing text.
                        if (currentPage >= totalPages) {
                            loadingText.setText(getActivity().getResources().getString(R.string.no_more_text));
                        } else {
                            loadingText.setText(getActivity().getResources().getString(R.string.refreshing_text));
                        }
                        footerAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page leaves currentPage and totalPages unchanged and shows the
                        // empty panel with status 7 only if the adapter holds no items; the text
                        // depends on parent and, for tribes, on whether the "dist" listing is
                        // shown.
                        showEmptyState(contentAdapter.getDataCount() == 0, 7);
                        if (!parent.equals("tribe")) {
                            mEmptyView.setText(R.string.no_visible_content);
                        } else {
                            if (contentType.equals("dist")){
                                mEmptyView.setText(R.string.no_dist);
                            }else{
                                mEmptyView.setText(R.string.publish_first_article);
                            }
                        }
                    }
                }
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the request callback and showEmptyState check before using
        // them.
        ButterKnife.unbind(this);
    }

    private void showEmptyState(boolean show, int status) {
        // Does nothing while any of the four views is unbound, for example after onDestroyView.
        if (mEmptyView == null || mContentRecyclerView == null || mSortSpinner == null || mEmptyLayout == null) {
            return;
        }
        // show swaps the empty panel in for both the list and the sort spinner; status is passed
        // on to the empty view.
        if (show) {
            mEmptyView.setStatus(status, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentRecyclerView.setVisibility(View.GONE);
            mSortSpinner.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mContentRecyclerView.setVisibility(View.VISIBLE);
            mSortSpinner.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshingState(refreshing);
    }

    private void deleteArticle(final SourceDao source, final int position) {
        // Deleting needs both the row id and the source type; without either, no request is made
        // and nothing happens.
        if (!UiUtils.isEmpty(source.getSourceRowId()) && !UiUtils.isEmpty(source.getSourceType())) {
            DeleteContentTask.execute(source.getSourceRowId(), source.getSourceType(), new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int statusCode, String msg, ResultDao data) {
                    if (Result.isFail(statusCode)) {
                        UiUtils.showToast((Context) getActivity(), msg);
                    } else {
                        // The item is removed from articles by object, and the removal is
                        // announced at the position the menu was opened for.
                        articles.remove(source);
                        footerAdapter.notifyItemRemoved(position);
                        UiUtils.showToastRes(getActivity(), R.string.msg_success);
                    }
                }
            }, null);
        }
    }

    private void setArticleLevel(final SourceDao source, final String level, final boolean enable, final int position) {
        // The group id comes from the item's source group; the other arguments name the item and
        // the level change requested.
        SetCommentTypeTask.execute(source.getSourceRowId(), source.getSourceGroup().getGid(), source.getSourceType(), level, enable, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int statusCode, String msg, ResultDao data) {
                if (Result.isFail(statusCode)) {
                    UiUtils.showToast((Context) getActivity(), msg);
                } else {
                    // On success, only TOP and DIST update a local flag (1 when enabled, 0 when
                    // disabled); any other level still gets the redraw and the success toast.
                    if (enable) {
                        if (level.equals(ContentLevel.TOP)) {
                            source.setSourceIsTop(1);
                        } else if (level.equals(ContentLevel.DIST)) {
                            source.setSourceIsDist(1);
                        }
                    } else {
                        if (level.equals(ContentLevel.TOP)) {
                            source.setSourceIsTop(0);
                        } else if (level.equals(ContentLevel.DIST)) {
                            source.setSourceIsDist(0);
                        }
                    }
                    footerAdapter.notifyItemChanged(position);
                    UiUtils.showToastRes(getActivity(), R.string.msg_success);
                }
            }
        }, null);
    }

    private void showUserMenu(final SourceDao dao, final int position) {
        TribeMenuDialog.OnMenuItemSelectedListener menu = new TribeMenuDialog.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(String menuItem) {
                switch (menuItem) {
                    case "delete":
                        if (dao != null) {
                            deleteArticle(dao, position);
                        }
                        break;
                    case "report":
                        GetReportUrlTask.goToReport(getActivity(), dao.getSourceRowId(), dao.getSourceType());
                        break;
                }
            }
        };
        // The item's author or its group's owner gets the menu with the flag true, and everyone
        // else gets it with false; only delete and report are handled.
        if (AppSession.getInstance().getUserId().equals(dao.getSourceUser().getUserid()) || (AppSession.getInstance().getUserId().equals(dao.getSourceGroup().getUserid()))) {
            TribeMenuDialog.show(getActivity(), "content_detail", true, menu);
        } else {
            TribeMenuDialog.show(getActivity(), "content_detail", false, menu);
        }

    }

    private void showTribeMenu(final SourceDao dao, final int position) {
        TribeMenuDialog.OnMenuItemSelectedListener menu = new TribeMenuDialog.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(String menuItem) {
                switch (menuItem) {
                    case "delete":
                        if (dao != null) {
                            deleteArticle(dao, position);
                        }
                        break;
                    case "report":
                        GetReportUrlTask.goToReport(getActivity(), dao.getSourceRowId(), dao.getSourceType());
                        break;
                    // Top and fine are toggles: the request asks for the opposite of the item's
                    // current state, so an item already on top is taken off top.
                    case "top":
                        if (dao.isTop()) {
                            setArticleLevel(dao, ContentLevel.TOP, false, position);
                        } else {
                            setArticleLevel(dao, ContentLevel.TOP, true, position);
                        }
                        break;
                    case "fine":
                        if (dao.isDist()) {
                            setArticleLevel(dao, ContentLevel.DIST, false, position);
                        } else {
                            setArticleLevel(dao, ContentLevel.DIST, true, position);
                        }
                        break;
                }
            }
        };
        if (AppSession.getInstance().getUserId().equals(dao.getSourceUser().getUserid()) || (AppSession.getInstance().getUserId().equals(dao.getSourceGroup().getUserid()))) {
            // The management menu, showing the item's current fine and top states, appears only
            // for the group owner on the "all" content type; an author who does not own the group
            // gets the plain menu with true.
            if (AppSession.getInstance().getUserId().equals(dao.getSourceGroup().getUserid()) && contentType.equals("all")) {
                TribeMenuDialog.showManageMenu(getActivity(), "home_content", true, true, true, dao.isDist(), dao.isTop(), menu);
            } else {
                TribeMenuDialog.show(getActivity(), "home_content", true, menu);
            }
        } else {
            TribeMenuDialog.show(getActivity(), "home_content", false, menu);
        }

    }
}
