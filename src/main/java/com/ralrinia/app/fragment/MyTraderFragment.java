/*
 * Lists the traders returned by GetMyTraderTask, paged by a cursor: each request asks for 10 items
 * before mBeforeId, and the response supplies the next cursor. onCreateContentView finds the
 * views, turns off pull-to-refresh, sets up the list and loads the first page. Reaching the list
 * end calls getData(true), which appends a page, while onRefresh calls getData(false), which
 * resets the cursor and replaces the list. Each response also carries a profit-share tip kept in
 * mTip, which the adapter's tip callback shows in a one-button dialog.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.MyCopyTradersAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMyTraderTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的交易员
 */
public class MyTraderFragment extends ManualRefreshableFragment {

    private LoadRecyclerView mRv;
    /**
     * Cursor for the next page; "0" asks for the first page, and each response replaces it with
     * its before value.
     */
    private String mBeforeId = "0";
    /**
     * Items gathered across pages, passed whole to the adapter after each response.
     */
    private List<GetMyTraderTask.MyTraderEntity> mList = new ArrayList<>();
    private MyCopyTradersAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TribeEmptyView mEmptyView;
    /**
     * Holds the footer's loading text view rather than the footer itself, and is hidden during
     * setup.
     */
    private View mFooter;
    /**
     * Tip text from the latest response; the tip dialog is skipped while this is empty or null.
     */
    private String mTip;

    public static Fragment newInstance() {
        Fragment fragment = new MyTraderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout attributes are not turned into layout
        // parameters here.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_traders, null, false);
        mRv = root.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mEmptyView = root.findViewById(R.id.empty_view);
        setRefreshEnabled(false);
        initRecycler();
        // The first page is requested as soon as the content view is built, before it is returned.
        getData(false);
        return root;
    }

    private void initRecycler() {
        mAdapter = new MyCopyTradersAdapter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mAdapter);
        // Separates items with an 8 dp gap in the theme's background4 color.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, Misc.dpToPx(8.0F), Misc.getThemeResource(getActivity(), R.attr.background4));
        mRv.addItemDecoration(itemDecoration);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooter = footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mFooter.setVisibility(View.GONE);
        mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(true);
            }
        });
        mAdapter.setOnItemClickListener(new MyCopyTradersAdapter.OnItemClickListener() {
            @Override
            public void onTipClick() {
                // Without a tip from the server, a tap does nothing.
                if (!Misc.isEmptyOrNull(mTip)) {
                    // The only button just dismisses the dialog; the last color is white under the
                    // dark theme and color_BB1 otherwise.
                    BKDialogManager.showBKDialog(getActivity(), getResources().getString(R.string.public_tips), mTip,
                            new String[]{getResources().getString(R.string.public_i_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
                }
            }

            @Override
            public void onBtnClick(int position) {

            }
        });

    }

    private void getData(boolean needLoadMore) {
        if (!needLoadMore) {
            // A call that is not load more restarts from cursor "0", and the response handler
            // below also clears the list.
            mBeforeId = "0";
        }
        GetMyTraderTask.execute(10, mBeforeId, new OnTaskFinishedListener<GetMyTraderTask.MyTraderDao>() {

            @Override
            public void onTaskFinished(int taskStatusCode, String taskMsg, GetMyTraderTask.MyTraderDao myTraderDao) {
                // Ends the list's load-more round before the isAdded check, so it runs even for a
                // response that arrives after the fragment has left.
                mRv.loadFinish(null);
                if (!isAdded())
                    return;
                // A failure only shows a toast and keeps the current list and cursor.
                if (Result.isFail(taskStatusCode)) {
                    Misc.showToast(getActivity(), taskMsg);
                    return;
                }
                if (myTraderDao == null || myTraderDao.getItems() == null)
                    return;
                // Example: the first call sends "0"; if the response's before value is "57", the
                // next load more sends "57".
                mBeforeId = myTraderDao.getBefore();
                mTip = myTraderDao.getProfitShareTips();
                if (!needLoadMore)
                    mList.clear();
                mList.addAll(myTraderDao.getItems());
                mAdapter.updateList(mList);
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }, null);
    }

    @Override
    protected void onRefresh() {
        // Reloads from the first cursor and replaces the list.
        getData(false);
    }

    public void checkEmpty(){
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected int[] getRefreshChildren() {
        // An empty array, so no child view ids are named for refresh.
        return new int[0];
    }
}
