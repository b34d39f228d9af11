/*
 * Lists, page by page, the users who paid for one piece of content, identified by the row id and
 * type passed in the launch intent. onCreate reads those extras and wires the list. doRefresh, the
 * override of the base refresh hook, reloads page one through getTribeData(false), and scrolling
 * to the end calls getTribeData(true) for the next page. Both paths share mPage, mMaxPage and
 * mList: each response either replaces or appends to mList and hands it to the adapter, and a tap
 * on a row opens that user's home page by indexing the same mList.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribePayReadRecordAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContentPayUserTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TribePayReadRecordActivity extends BaseRefreshActivity {

    public static final String ROW_ID = "row_id";
    public static final String TYPE = "type";
    private LoadRecyclerView mTribeList;
    private TribeEmptyView mEmptyView;
    private TextView mFooter;

    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    private TribePayReadRecordAdapter mAdapter;
    /**
     * mPage holds the last page requested or confirmed by the server.
     */
    private int mPage = 1;
    /**
     * Stays 0 until the first non-empty response supplies total_pages, and while it is 0 the
     * end-of-list guard in getTribeData never stops a load-more.
     */
    private int mMaxPage = 0;
    private String mRowId;
    private String mType;
    /**
     * Rows backing both the adapter and the click handler; a refresh replaces this reference with
     * the response's own list, and later pages are appended to that list.
     */
    private List<GetContentPayUserTask.ContentPayUserDao.PayUserDao> mList = new ArrayList<>();

    public static void startActivity(Context context, String rowId, String type) {
        Intent intent = new Intent(context, TribePayReadRecordActivity.class);
        intent.putExtra(ROW_ID, rowId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTribeList = findViewById(R.id.tribe_list);
        mEmptyView = findViewById(R.id.tribe_list_empty);
        Misc.initToolbar(this, R.string.ksite_tribe_pay_read_user, true, true);
        // Both extras are sent unchanged with every page request, and getStringExtra yields null
        // for a missing one.
        mRowId = getIntent().getStringExtra(ROW_ID);
        mType = getIntent().getStringExtra(TYPE);
        initView();
    }

    private void initView() {
        mAdapter = new TribePayReadRecordAdapter(this);
        // The recycler's adapter is the wrapper, so the loading footer is shown after the rows and
        // change notifications go to the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mTribeList.setAdapter(mLoadMoreWrapper);
        // The list view itself is told loadFinish(null) after every response, whatever its
        // outcome.
        mLoadFinisCallBack = mTribeList;
        mTribeList.setOnPauseListenerParams(Glide.get(this), false, true);
        mTribeList.setHasFixedSize(true);
        mTribeList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1, 1,
                Misc.getThemeResource(this, R.attr.divider_default));
        // The divider is inset 102dp on the left and 15dp on the right.
        itemDecoration.setMarginLeft(Misc.dpToPx(102));
        itemDecoration.setMarginRight(Misc.dpToPx(15));
        mTribeList.addItemDecoration(itemDecoration);
        View loadingView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer,
                mTribeList, false);
        mFooter = loadingView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadingView);
        // The footer stays hidden until the first non-empty page arrives.
        mFooter.setVisibility(View.GONE);
        mTribeList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getTribeData(true);
            }
        });

        mAdapter.setOnItemClickListener(new TribePayReadRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, which matches the adapter as long as updateList
                // was last given this same list.
                GetContentPayUserTask.ContentPayUserDao.PayUserDao info = mList.get(position);
                if (info != null) {
                    // Clears the inherited mNeedRefresh flag before leaving for the profile
                    // screen.
                    TribePayReadRecordActivity.this.mNeedRefresh = false;
                    UserHomeActivity.startActivity(TribePayReadRecordActivity.this, info.getUserid());
                }
            }
        });
    }

    public void getTribeData(boolean loadMore) {
        // Every call first hides the empty view and shows the list; the response may show the
        // empty view again.
        showEmptyView(false, 0);
        // Load-more stops at the last known page: for example, mPage 3 with mMaxPage 3 returns at
        // once without a request.
        if (loadMore && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        }
        if (loadMore) {
            // The page is advanced before the request. It is overwritten with cur_page when items
            // come back, and stepped back when an error or empty page arrives.
            mPage += 1;
        } else {
            mPage = 1;
        }

        GetContentPayUserTask.execute(mRowId, mType, mPage,
                new OnTaskFinishedListener<GetContentPayUserTask.ContentPayUserDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetContentPayUserTask.ContentPayUserDao payUserDaoList) {
                // Runs for every outcome, so refresh and load-more state are reset before the
                // result is handled.
                TribePayReadRecordActivity.this.stopRefreshing();
                TribePayReadRecordActivity.this.mLoadFinisCallBack.loadFinish(null);
                if (Result.isFail(code)) {
                    if (loadMore) {
                        // Undoes the advance so the next scroll asks for the same page again.
                        mPage -= 1;
                    }
                    Misc.showToast(TribePayReadRecordActivity.this, message);
                    // The no-network empty view replaces the list only if nothing is loaded yet;
                    // otherwise the loaded rows stay and only the toast appears.
                    TribePayReadRecordActivity.this.showEmptyView(TribePayReadRecordActivity.this.mList.isEmpty(), TribeEmptyView.NO_NET);
                    TribePayReadRecordActivity.this.mEmptyView.setText(code, message);
                } else {
                    if (payUserDaoList != null && payUserDaoList.getItems() != null && !payUserDaoList.getItems().isEmpty()) {
                        mPage = payUserDaoList.getCur_page();
                        mMaxPage = payUserDaoList.getTotal_pages();
                        TribePayReadRecordActivity.this.mFooter.setVisibility(View.VISIBLE);
                        // The footer shows the no-more text when the current page equals the
                        // total, otherwise the refreshing text; page 2 of 5, for example, shows
                        // refreshing.
                        if (mPage == mMaxPage) {
                            mFooter.setText(TribePayReadRecordActivity.this.getResources().getString(R.string.no_more_text));
                        } else {
                            mFooter.setText(TribePayReadRecordActivity.this.getResources().getString(R.string.refreshing_text));
                        }
                        if (loadMore) {
                            TribePayReadRecordActivity.this.mList.addAll(payUserDaoList.getItems());
                        } else {
                            // A refresh drops the old rows and takes the response's list as mList.
                            TribePayReadRecordActivity.this.mAdapter.clear();
                            TribePayReadRecordActivity.this.mList = payUserDaoList.getItems();
                        }
                        TribePayReadRecordActivity.this.mAdapter.updateList(TribePayReadRecordActivity.this.mList);
                        TribePayReadRecordActivity.this.mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // An empty page shows type NO_SEARCH_RESULT only when no rows are loaded. The footer and
                        // page counts stay unchanged.
                        if (loadMore) {
                            mPage -= 1;
                        }
                        TribePayReadRecordActivity.this.showEmptyView(TribePayReadRecordActivity.this.mList.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);
                    }
                }
            }
        }, null);
    }

    /**
     * Does nothing until both views exist; true swaps the list for an empty view of the given
     * type, and false reverses that.
     */
    private void showEmptyView(boolean show, int type) {
        if (mEmptyView != null && mTribeList != null) {
            if (show) {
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
    public int getChildLayout() {
        return R.layout.activity_tribe_pay_read_record;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_no_operate;
    }

    @Override
    public void doRefresh() {
        getTribeData(false);
    }

    @Override
    protected int[] getRefreshChildren() {
        // Both the list and the empty view are handed to the base class as refresh children, so
        // either one can be the visible view.
        return new int[]{R.id.tribe_list, R.id.tribe_list_empty};
    }
}
