/*
 * Shows the firm-offer list in a recycler view and fills it from GetFirmOfferListTask each time
 * the base class asks for a refresh. The view and adapter are made in onCreateContentView, so
 * onRefresh and initEvent rely on it having run first. On success the task's answer replaces the
 * adapter's rows; on failure it shows the server message and leaves the old rows in place.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.FirmOfferAdapter;
import com.ralrinia.app.main.trade.firm.FirmOfferDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFirmOfferListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

/**
 * 实盘列表: the firm offers, pulled to refresh. A tap opens the offer's detail.
 */
public class FirmOfferListFragment extends NewBaseFragment {

    /**
     * Argument key read back in onCreateContentView; with no arguments it reads as false.
     */
    private static final String CAN_CLICK_USER = "can_click_user";

    private RecyclerView mRecyclerView;
    private FirmOfferAdapter mAdapter;

    /**
     * @param canClickUser whether a row's user opens that user's home page; off on a user's own
     *                     home page.
     */
    public static FirmOfferListFragment newInstance(boolean canClickUser) {
        Bundle args = new Bundle();
        args.putBoolean(CAN_CLICK_USER, canClickUser);
        FirmOfferListFragment fragment = new FirmOfferListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firm_offer_list, parent, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // False when the fragment was made without arguments, for example by a plain constructor
        // rather than newInstance.
        boolean canClickUser = getArguments() != null && getArguments().getBoolean(CAN_CLICK_USER);
        mAdapter = new FirmOfferAdapter(getContext(), canClickUser);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.recycler_view};
    }

    @Override
    protected void onRefresh() {
        // Always asks for page 1 of 20 rows: a refresh reloads the head of the list and there is
        // no paging here.
        GetFirmOfferListTask.execute(1, 20, new OnTaskFinishedListener<GetFirmOfferListTask.FirmOfferListDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetFirmOfferListTask.FirmOfferListDao data) {
                // The answer can arrive after the fragment has left its activity; getActivity and
                // the adapter are not touched then.
                if (!isAdded()) {
                    return;
                }
                // Stopped before the code is checked, so the refresh indicator ends on failure as
                // well as on success.
                stopRefreshing();
                if (Result.isSuccess(code) && data != null) {
                    mAdapter.setData(data.getItems());
                } else {
                    Misc.showToast(getActivity(), message);
                }
            }
        }, getActivity());
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new FirmOfferAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int index) {
                FirmOfferDetailActivity.startActivity(getActivity());
            }
        });
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "FirmOfferListFragment";
    }
}
