/*
 * Shows a paged list of notices for one market pair and opens a notice's source link when its row
 * is tapped. The market config is read from the config database, and loadData asks GetNoticeTask
 * for 20 notices at a time. The first request starts from "0"; each later one starts from the id
 * of the last row shown. A scroll listener calls loadMore near the end of the list, and the
 * callback replaces or appends rows. The isloading, loadMore and canLoadMore flags are shared by
 * the listener, loadMore and the callback.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.Notice_Adapter;
import com.ralrinia.app.adapter.ImageAddAdapter.SpaceItemDecoration;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetNoticeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

public class TickerNoticeFragment extends BaseFragment implements IRefreshable {

    private RecyclerView noticeRecyclerView;
    private Notice_Adapter notice_adapter;
    private String marketId;
    private MarketPairConfig marketConfig;
    private LinearLayoutManager linearLayoutManager;
    private TextView noData;
    /**
     * Set when a request starts, and loadMore does nothing while it is set. It is cleared by an
     * empty response or a full page, and stays set after a short page.
     */
    private boolean isloading;
    /**
     * Tells the callback whether to append the response (true) or replace the list (false); the
     * callback resets it after handling a response.
     */
    private boolean loadMore;
    /**
     * Cleared by a page of fewer than 20 notices; only refresh sets it back.
     */
    private boolean canLoadMore = true;
    private View rootView;
    private TextView mFooter;

    public static TickerNoticeFragment newInstance(String marketId) {
        TickerNoticeFragment tickerNoticeFragment = new TickerNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("marketId", marketId);
        tickerNoticeFragment.setArguments(bundle);
        return tickerNoticeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        marketId = getArguments().getString("marketId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so setup, listeners and the first load run once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.noticefragment_layout, container, false);

            noticeRecyclerView = rootView.findViewById(R.id.notice_recyclerView);
            noData = rootView.findViewById(R.id.no_data);

            notice_adapter = new Notice_Adapter(getActivity());

            linearLayoutManager = new LinearLayoutManager(getActivity());
            noticeRecyclerView.setLayoutManager(linearLayoutManager);
            noticeRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
            noticeRecyclerView.setAdapter(notice_adapter);

            notice_adapter.setOnItemClick(new Notice_Adapter.onItemClick() {
                @Override
                public void onClick(int pos) {
                    // pos indexes the adapter list directly; a notice without a source URL does
                    // nothing when tapped.
                    GetNoticeTask.Notice.NoticeData noticeData = (GetNoticeTask.Notice.NoticeData) notice_adapter.getList().get(pos);
                    String url = noticeData.getSource_url();
                    if (!Misc.isEmptyOrNull(url)) {
                        Misc.startExternalBrowser(getContext(), url);
                    }
                }
            });


            // Null when no config exists for marketId; loadData then shows the no-data text and
            // sends no request.
            marketConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);

            loadData("0");


            noticeRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) { // 向下滚动
                        int visibleItemCount = linearLayoutManager.getChildCount(); // 当前可见的列表数量
                        int totalItemCount = linearLayoutManager.getItemCount(); // 总的列表数量
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition(); // 当前可见的第一个item的位置
                        // Example: 8 visible children starting at position 12, with 20 items,
                        // gives 8 + 12 = 20 >= 20, so the next page is requested. The
                        // totalItemCount > 1 check skips lists with one item or none.
                        if (canLoadMore && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && totalItemCount > 1) {
                            loadMore();
                        }
                    }
                }
            });

            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.notice_list_loading_footer, null);
            mFooter = (TextView) footer.findViewById(R.id.text_footer);
            notice_adapter.setFooter(footer);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void loadMore(){
        if (!isloading) {
            loadMore = true;
            // With no rows there is no last id to continue from, so nothing is requested.
            if (notice_adapter.getList().size() != 0) {
                loadData(((GetNoticeTask.Notice.NoticeData) notice_adapter.getList().get(notice_adapter.getList().size() - 1)).getId());
            }
        }
    }

    public void loadData(String sinceId) {
        if (marketConfig == null) {
            noData.setVisibility(View.VISIBLE);
            noData.setText(getActivity().getResources().getString(R.string.market_no_market_data));
            return;
        }
        // The flag is set before the asynchronous call, and the callback decides when to clear it.
        isloading = true;
        GetNoticeTask.execute(marketConfig.getSiteTitle(), marketConfig.getSymbol(), sinceId, 20, new OnTaskFinishedListener<GetNoticeTask.Notice>() {
            @Override
            public void onTaskFinished(int status, String msg, GetNoticeTask.Notice result) {
                // The fragment may have been detached while the request ran, and the code below
                // uses views and getActivity().
                if(!isAdded()){
                    return;
                }


                // An empty or missing response leaves the current rows in place. The no-data text
                // shows only if nothing was loaded before. isloading is cleared on this path so a
                // later scroll can request again.
                if (result == null || result.getNoticeDatas() == null || result.getNoticeDatas().size() == 0) {
                    isloading = false;
                    loadMore = false;
                    if (notice_adapter.getList().size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        noData.setText(getActivity().getResources().getString(R.string.market_no_market_data));
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    return;
                }
                noData.setVisibility(View.GONE);
                // A first load or refresh replaces the rows; a scroll-triggered request appends
                // them.
                if (!loadMore) {
                    notice_adapter.update(result.getNoticeDatas());
                } else {
                    notice_adapter.loadMore(result.getNoticeDatas());
                }

                // 20 is the page size requested above. A response of 7 notices disables paging,
                // shows the no-more footer and leaves isloading set. A full 20 clears isloading,
                // so the next scroll can fetch.
                if (result.getNoticeDatas().size() < 20) {
                    canLoadMore = false;
                    mFooter.setText(getActivity().getResources().getString(R.string.no_more_text));
                } else {
                    isloading = false;
                }

                loadMore = false;
            }
        }, null);
    }

    @Override
    public void refresh() {
        // Paging is turned back on and the rows are emptied before reloading from "0".
        canLoadMore = true;
        notice_adapter.getList().clear();
        notice_adapter.notifyDataSetChanged();
        loadData("0");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with an empty list, the first page is fetched again.
        // The null check covers calls before onCreateView.
        if (!hidden && notice_adapter != null && notice_adapter.getList().size() == 0) {
            loadData("0");
        }
    }

    @Override
    protected String markTrackerValue() {
        return "TickerNoticeFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
