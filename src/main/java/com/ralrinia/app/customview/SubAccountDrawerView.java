/*
 * Shows a sub-account list inside a navigation drawer, with a header total and a footer that opens
 * the add-account screen. The constructor picks a currency code, builds the views, then fetches
 * the list at once. Tapping an unselected row calls the switch task, and on success the whole list
 * is fetched again, so the selection and total come back from the server rather than being changed
 * locally. refreshView repeats the fetch. open swaps this panel in for the sibling drawer panel
 * before opening the drawer on childView.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SubAccountAdapter;
import com.ralrinia.app.main.assets.AddSubAccountActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSubAccountTask;
import com.ralrinia.app.protocol.btckan.SwitchSubAccountTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SubAccountDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class SubAccountDrawerView {

    private DrawerLayout drawerLayout;
    private ViewGroup childView;
    private Context mContext;

    RecyclerView mRecyclerView;
    TextView mTotalTip, mTotal;
    private SubAccountAdapter mAdapter;
    private List<SubAccountDao> mList = new ArrayList<>();
    private LoadMoreWrapper mLoadMoreWrapper;
    private String mCurrency;

    private SubAccountDao clickDao;

    public SubAccountDrawerView(DrawerLayout drawerLayout, ViewGroup childView) {
        this.drawerLayout = drawerLayout;
        this.childView = childView;
        mContext = drawerLayout.getContext();
        // Any preferred currency other than CNY falls back to "USD"; this code is passed to the
        // adapter, the header label and the fetch task.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = "CNY";
        } else {
            mCurrency = "USD";
        }
        // initView must run first, because the fetch callback writes into mTotal and mAdapter.
        initView();
        getData();
    }

    private void initView() {
        mRecyclerView = childView.findViewById(R.id.rv);
        mTotalTip = childView.findViewById(R.id.total_tip);
        mTotal = childView.findViewById(R.id.total);
        mTotalTip.setText(String.format(mContext.getResources().getString(R.string.total_asset1),
                mCurrency));
        mAdapter = new SubAccountAdapter(mContext, mCurrency);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The wrapper is what the RecyclerView shows, so it adds the footer row after the
        // adapter's items and receives the change notifications.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footView = LayoutInflater.from(mContext)
                .inflate(R.layout.default_recycler_add_account_footer, mRecyclerView, false);
        mLoadMoreWrapper.setLoadMoreView(footView);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mAdapter.setOnItemClickListener(new SubAccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index mList, which getData swaps for the latest server list and also
                // hands to the adapter, so the two stay in step.
                clickDao = mList.get(position);
                // Tapping the account that is already selected makes no network call.
                if (clickDao.isSelect()) {
                    return;
                }
                switchAccount();
            }
        });
        footView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AddSubAccountActivity.startActivity(mContext);
            }
        });
    }

    private void getData() {
        GetSubAccountTask.execute(mCurrency, new OnTaskFinishedListener<GetSubAccountTask.GetSubAccountDao>() {
            @Override
            public void onTaskFinished(int resultType, String apiErrorResponse, GetSubAccountTask.GetSubAccountDao data) {
                // On failure the error text is toasted and the previous list and total stay on
                // screen.
                if (Result.isFail(resultType) || data == null) {
                    Misc.showToast(mContext, apiErrorResponse);
                    return;
                }
                double total = ConvertUtils.stringToDouble(data.getTotalBalance(), 0);
                // A negative parsed total shows "--"; zero or more is formatted, e.g. "12.5" shows
                // as an asset amount and "-1" as "--".
                if (total >= 0) {
                    mTotal.setText(FormatUtils.formatAsset(total));
                } else {
                    mTotal.setText("--");
                }
                // The reference is replaced, not copied into, so later clicks read the new list.
                mList = data.getList();
                mAdapter.updateList(mList);
                // Notify the wrapper rather than the inner adapter, since the wrapper is the
                // RecyclerView's adapter.
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }, null);
    }

    private void switchAccount() {
        if (clickDao == null) {
            return;
        }
        SwitchSubAccountTask.execute(clickDao.getId(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultType, String apiErrorResponse, ResultDao data) {
                if (Result.isFail(resultType)) {
                    Misc.showToast(mContext, apiErrorResponse);
                    return;
                }
                // After a successful switch the list is fetched again, so the new selected flag
                // and total come from the server.
                getData();
            }
        }, mContext);
    }

    public void refreshView() {
        getData();
    }

    /**
     * Drawers are closed first, then only this panel is made visible inside childView before the
     * drawer opens.
     */
    public void open() {
        drawerLayout.closeDrawers();
        childView.findViewById(R.id.my_drawer_view).setVisibility(View.GONE);
        childView.findViewById(R.id.sub_account_drawer_view).setVisibility(View.VISIBLE);
        drawerLayout.openDrawer(childView);
    }

    /**
     * Closes every open drawer in the layout, not only this one.
     */
    public void close() {
        drawerLayout.closeDrawers();
    }
}
