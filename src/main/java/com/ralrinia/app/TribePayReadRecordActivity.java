/*
 * Shows a paged list of users who paid to read one piece of content, chosen by the row id and type
 * passed in the launching intent. onCreate reads those extras and builds the list, its divider,
 * its loading footer and its listeners. loadData asks GetContentPayUserTask for one page. Its
 * callback then replaces or appends rows, updates the page and totalPages counters that later
 * calls depend on, sets the footer text and toggles the empty view. The list's load-more listener
 * calls loadData(true), onRefresh calls loadData(false), and tapping a row opens that user's home
 * screen.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.TribePayReadRecordAdapter;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContentPayUserTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TribePayReadRecordActivity extends BaseActivity2 {

    /**
     * Intent extra keys; start writes them and onCreate reads them back.
     */
    public static final String ROW_ID = "row_id";
    public static final String TYPE = "type";

    /**
     * Starts the screen with no flags and without asking for a result.
     */
    public static void start(Context ctx, String rowId, String type) {
        Intent login = new Intent(ctx, TribePayReadRecordActivity.class);
        login.putExtra(ROW_ID, rowId);
        login.putExtra(TYPE, type);
        ctx.startActivity(login);
    }

    @Bind(R.id.tribe_list) LoadRecyclerView mTribeList;
    @Bind(R.id.tribe_list_empty) TribeEmptyView mEmptyView;

    /**
     * Holds the same object as mTribeList, typed as ListLoadingController; it is used only to call
     * onLoadComplete after each response.
     */
    private ListLoadingController listView;
    private TextView loadingText;
    private HeaderFooterAdapter wrapperAdapter;
    private TribePayReadRecordAdapter adapter;

    private String rowId;
    private String type;

    /**
     * page starts at 1. A totalPages of 0 means no page has arrived yet, and loadData treats that
     * as permission to load more.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * Row order must match adapter positions, because the click listener looks rows up by
     * position.
     */
    private List<GetContentPayUserTask.ContentPayUserDao.PayUserDao> payUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.tribe_pay_read_user, true, true);

        rowId = getIntent().getStringExtra(ROW_ID);
        type = getIntent().getStringExtra(TYPE);
        setupList();
    }

    private void setupList() {
        adapter = new TribePayReadRecordAdapter(this);
        // The wrapper lets the loading footer follow the rows, so change notices go to
        // wrapperAdapter rather than the inner adapter.
        wrapperAdapter = new HeaderFooterAdapter<>(adapter);
        mTribeList.setAdapter(wrapperAdapter);
        listView = mTribeList;
        mTribeList.setGlidePauseOnScroll(com.bumptech.glide.l.b(this), false, true);
        mTribeList.setHasFixedSize(true);
        mTribeList.setLayoutManager(new LinearLayoutManager(this));

        // Vertical divider, 1px high, inset past the avatar on the left
        final DividerItemDecoration decoration = new DividerItemDecoration(this, 1, 1,
                UiUtils.getAttrColor(this, R.attr.divider_default));
        // The left inset is 102dp and the right inset is 15dp, both converted to pixels for the
        // current screen density.
        decoration.setLeftMargin(UiUtils.dpToPx(102.0F));
        decoration.setRightMargin(UiUtils.dpToPx(15.0F));
        mTribeList.addItemDecoration(decoration);

        // Inflated with attachToRoot false because the wrapper adapter, not the RecyclerView,
        // places the footer; its text stays hidden until a non-empty page arrives.
        View footer = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mTribeList, false);
        loadingText = (TextView) footer.findViewById(R.id.loading_text);
        wrapperAdapter.addFooter(footer);
        loadingText.setVisibility(View.GONE);

        mTribeList.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                TribePayReadRecordActivity.this.loadData(true);
            }
        });
        adapter.setOnItemClickListener(new TribePayReadRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes payUsers directly, so a null entry is skipped rather than
                // opened.
                GetContentPayUserTask.ContentPayUserDao.PayUserDao dao = payUsers.get(position);
                if (dao != null) {
                    reloadOnResume = false;
                    UserHomeActivity.start(TribePayReadRecordActivity.this, dao.getUserid());
                }
            }
        });
    }

    /**
     * Loads the first page, or the next page when {@code loadMore} is set and more pages remain.
     */
    public void loadData(final boolean loadMore) {
        // Hides the empty view on every call, even when the guard below sends no request.
        showEmptyView(false, 0);
        // A fresh load always proceeds. A load-more proceeds while page < totalPages, or while
        // totalPages is still 0 or less. Example: with page 2 of 3, page 3 is requested; with page
        // 3 of 3, nothing is sent.
        if (!loadMore || page < totalPages || totalPages <= 0) {
            if (loadMore) {
                // The page is advanced before the request is sent. A successful response then
                // overwrites it with the server's cur_page; a failure or empty page steps it back.
                page++;
            } else {
                // A fresh load restarts at page 1 and resets no other counter until a response
                // arrives.
                page = 1;
            }
            GetContentPayUserTask.execute(rowId, type, page, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int code, String message, Object data) {
                    onResult(code, message, (GetContentPayUserTask.ContentPayUserDao) data);
                }

                public void onResult(int code, String message, GetContentPayUserTask.ContentPayUserDao result) {
                    // Loading indicators are stopped first, so they end on every outcome: failure,
                    // data or empty.
                    finishLoading();
                    listView.onLoadComplete(null);
                    // On failure the empty view shows state 3 only if there are no rows, and
                    // showState(code, message) is applied to it in either case.
                    if (Result.isFail(code)) {
                        if (loadMore)
                            page--;
                        UiUtils.showToast((Context) TribePayReadRecordActivity.this, message);
                        showEmptyView(payUsers.isEmpty(), 3);
                        mEmptyView.showState(code, message);
                    } else if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
                        // Example: a load-more asks for page 3 and the response has cur_page 3 and
                        // total_pages 3, so the footer shows the no-more text.
                        page = result.getCur_page();
                        totalPages = result.getTotal_pages();
                        loadingText.setVisibility(View.VISIBLE);
                        if (page == totalPages) {
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            loadingText.setText(getResources().getString(R.string.refreshing_text));
                        }
                        if (loadMore) {
                            // A load-more appends to the existing rows; a fresh load clears the
                            // adapter and takes the response's list as the new row list.
                            payUsers.addAll(result.getItems());
                        } else {
                            adapter.clear();
                            payUsers = result.getItems();
                        }
                        adapter.setItems(payUsers);
                        wrapperAdapter.notifyDataSetChanged();
                    } else {
                        // A null or empty item list steps a load-more page back and leaves
                        // totalPages unchanged. The empty view appears only when there are no rows.
                        if (loadMore)
                            page--;
                        // State 6 is passed with a null message, unlike the failure path, which
                        // also passes the server's code and message.
                        showEmptyView(payUsers.isEmpty(), 6);
                    }
                }
            }, null);
        }
    }

    /**
     * The null check covers calls made when the views are not bound. state goes to showState with
     * no message.
     */
    private void showEmptyView(boolean show, int state) {
        if (mEmptyView != null && mTribeList != null) {
            if (show) {
                mEmptyView.showState(state, (CharSequence) null);
                mEmptyView.setVisibility(View.VISIBLE);
                mTribeList.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mTribeList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tribe_pay_read_record;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_tribe_no_operate;
    }

    /**
     * A pull-to-refresh reloads from page 1 and replaces the current rows when data arrives.
     */
    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    protected int[] getContentViewIds() {
        // Returns the ids of the list and the empty view.
        return new int[]{R.id.tribe_list, R.id.tribe_list_empty};
    }
}
