/*
 * Shows a user's portfolio positions for one account type as a vertical list, or an empty view
 * when there are no rows. getInstance stores the type and uid as arguments, and
 * onCreateContentView reads them, builds the adapter with the type and starts the first load
 * through onRefresh. The task callback fills the adapter on success, then checkEmpty switches
 * between the list and the empty view.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PortfolioPositionsAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPortfolioPositionsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class PortfolioPositionsFragment extends ManualRefreshableFragment {

    private RecyclerView mRecycler;
    private PortfolioPositionsAdapter positionsAdapter;
    private TribeEmptyView emptyView;

    private String accountType;
    private String uid;

    /**
     * The keys "paramType" and "paramId" must match the ones read in onCreateContentView.
     */
    public static Fragment getInstance(String type, String uid) {
        Fragment fragment = new PortfolioPositionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramType", type);
        bundle.putString("paramId", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_portfolio_positions, null, false);
        mRecycler = view.findViewById(R.id.recycler);
        emptyView = view.findViewById(R.id.empty);
        // Arguments are read before initRecycler because the adapter is built with accountType,
        // and before onRefresh because the request needs both uid and accountType.
        if (getArguments() != null) {
            accountType = getArguments().getString("paramType");
            uid = getArguments().getString("paramId");
        }
        initRecycler();
        onRefresh();
        return view;
    }

    private void initRecycler() {
        emptyView.setImageType(TribeEmptyView.NO_DATA);

        positionsAdapter = new PortfolioPositionsAdapter(getContext(), accountType);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(positionsAdapter);
    }

    @Override
    protected void onRefresh() {
        // The second argument is fixed at 1 here. The callback can arrive after the fragment is
        // detached, so isAdded is checked before any view is touched.
        GetPortfolioPositionsTask.execute(uid, 1, accountType, new OnTaskFinishedListener<GetPortfolioPositionsTask.PortfolioPositionsDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetPortfolioPositionsTask.PortfolioPositionsDao resultDao) {
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                // On failure, or when items is null, the adapter keeps its previous rows, and
                // checkEmpty still runs against them.
                if (Result.isSuccess(resultCode)) {
                    if (resultDao.items != null) {
                        positionsAdapter.refresh(resultDao.items);
                    }
                }

                checkEmpty();
            }
        }, null);

    }


    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    public void checkEmpty() {

        // Exactly one of the empty view and the recycler is visible; a missing adapter counts the
        // same as zero items.
        if (positionsAdapter == null || positionsAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }
}
