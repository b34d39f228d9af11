/*
 * Shows a list of IndexLineBean entries in a vertical RecyclerView, newest time first, with a
 * no-data panel whenever the adapter has no rows. Callers push data through updateData, which may
 * run before or after the view exists. The list is copied into a cache and sorted, then handed to
 * the adapter only if one has been created. onCreateView replays the cache into a fresh adapter,
 * so data sent before the view was built is still shown.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Kchart.bean.IndexLineBean;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.QuotesHistoryTrendAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuotesHistoryTrendFragment extends BaseFragment {

    private View view;
    private LinearLayout noData;

    private RecyclerView recyclerView;
    /**
     * Outlives the view and is the single source the adapter is fed from; it starts empty, not
     * null.
     */
    private List<IndexLineBean> cachedIndexLineBeanList = new ArrayList<>();

    private QuotesHistoryTrendAdapter mAdapter;

    @Override
    protected String markTrackerValue() {
        return "QuotesHistoryTrendFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quotes_history_trend, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        noData = (LinearLayout) view.findViewById(R.id.no_data);

        // A new adapter is made for each view; updateData relies on mAdapter being null until this
        // point to know the view is not ready.
        mAdapter = new QuotesHistoryTrendAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        initRecycler();

        // The cache is never null here, so a view built before any data arrives replays an empty
        // list and checkEmpty shows the no-data panel.
        if (cachedIndexLineBeanList != null) {
            mAdapter.updateData(cachedIndexLineBeanList);
            checkEmpty();
        }
        return view;
    }

    /**
     * A null list is ignored and the earlier data stays; otherwise the caller's elements are
     * copied into the cache first, so the sort below does not reorder the caller's list.
     */
    public void updateData(final List<IndexLineBean> list) {
        if (list != null) {
            if (cachedIndexLineBeanList == null) {
                cachedIndexLineBeanList = new ArrayList<>();
            }
            cachedIndexLineBeanList.clear();
            cachedIndexLineBeanList.addAll(list);
            // newest first
            Collections.sort(cachedIndexLineBeanList, new Comparator<IndexLineBean>() {
                @Override
                public int compare(IndexLineBean i1, IndexLineBean i2) {

                    // Descending by time: comparing an entry at time 100 with one at 200 returns
                    // 1, so the 200 entry comes first.
                    if (i1.getTime() < i2.getTime()) {
                        return 1;
                    }
                    if (i1.getTime() == i2.getTime()) {
                        return 0;
                    }
                    return -1;
                }
            });

            // Before onCreateView the data is only cached; onCreateView pushes it to the adapter
            // later.
            if (mAdapter != null) {
                mAdapter.updateData(cachedIndexLineBeanList);
                checkEmpty();
            }
        }
    }


    private void initRecycler() {
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    private void checkEmpty() {
        // Swaps visibility between the list and the no-data panel by the adapter's row count, so
        // it must run after each adapter update.
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
