/*
 * Shows at most three bot positions for the user id passed as paramId and reports the height it
 * needs to its parent fragment. onCreateContentView builds the views and loads once through
 * onRefresh, whose result fills the adapter and then calls checkEmpty. checkEmpty switches between
 * the empty view and the list and publishes the height as the fragment result "height".
 * onVisibleToUserChanged publishes the height again each time the page becomes visible.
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
import com.ralrinia.app.main.ksite.PortfolioHistoryActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPortfolioPositionsTask;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioPositionModel;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PortfolioBotsFragment extends ManualRefreshableFragment {
    private String uid;
    private View mHistoryMore;
    private RecyclerView mRecycler;
    private ViewGroup mViewAllPosition;
    private PortfolioPositionsAdapter copyTradingFutureAdapter;
    private TribeEmptyView mFutureEmpty;
    private ViewGroup mFuturePositionView;

    public static Fragment getInstance(String id){
        Fragment fragment = new PortfolioBotsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramId",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_trading_bots,null,false);
        mHistoryMore = view.findViewById(R.id.history_more);
        mRecycler = view.findViewById(R.id.recycler);
        mViewAllPosition = view.findViewById(R.id.view_all_position);
        mFutureEmpty = view.findViewById(R.id.future_empty);
        mFuturePositionView = view.findViewById(R.id.future_positon_layout);

        // Without arguments uid stays null and is passed on as null to the request and the history
        // screens.
        if (getArguments() != null) {
            uid = getArguments().getString("paramId");
        }

        mViewAllPosition.setOnClickListener(this::onClickView);
        mHistoryMore.setOnClickListener(this::onClickView);

        // Pull to refresh is turned off, and the data is loaded here by calling onRefresh
        // directly.
        setRefreshEnabled(false);

        initRecycler();
        onRefresh();

        return view;
    }

    @SensorsDataInstrumented
    public void onClickView(View v) {
        // Both targets open the bot history for uid, with history_more also passing true; every
        // click is then reported to Sensors analytics.
        int id = v.getId();
        if (id == R.id.view_all_position) {
            PortfolioHistoryActivity.startActivity(getContext(),"bot",uid);

        } else if (id == R.id.history_more) {
            PortfolioHistoryActivity.startActivity(getContext(),"bot",uid,true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initRecycler(){
        mFutureEmpty.setImageType(TribeEmptyView.NO_DATA);
        copyTradingFutureAdapter = new PortfolioPositionsAdapter(getContext(), "bot");
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(copyTradingFutureAdapter);
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // by itself.
        mRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onRefresh(){
        // Requests bot positions for uid, with 0 as the second argument; results that arrive after
        // the fragment is no longer added are dropped.
        GetPortfolioPositionsTask.execute(uid, 0, "bot", new OnTaskFinishedListener<GetPortfolioPositionsTask.PortfolioPositionsDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetPortfolioPositionsTask.PortfolioPositionsDao data) {
                if (!isAdded()){
                    return;
                }

                if (Result.isSuccess(resultCode)) {
                    List<PortfolioPositionModel> items = data.items;
                    if (items != null) {
                        // Only the first three items are shown, passed as a view over the returned
                        // list.
                        if (items.size() > 3){
                            copyTradingFutureAdapter.refresh(data.items.subList(0,3));
                        }else {
                            copyTradingFutureAdapter.refresh(data.items);
                        }
                    }
                }
                // Runs whether or not the request succeeded, so the empty view follows whatever
                // the adapter currently holds.
                checkEmpty();
            }
        }, null);
    }

    /**
     * Height is converted from dp to pixels: 230dp for the empty view, otherwise 133dp per row
     * plus 93dp, so three rows give 3 × 133 + 93 = 492dp.
     */
    public void checkEmpty(){
        if (copyTradingFutureAdapter == null || copyTradingFutureAdapter.getItemCount() == 0){
            mFutureEmpty.setVisibility(View.VISIBLE);
            mFuturePositionView.setVisibility(View.GONE);
            height = Misc.dpToPx(230.0F);
        }else {
            mFutureEmpty.setVisibility(View.GONE);
            mFuturePositionView.setVisibility(View.VISIBLE);
            height = Misc.dpToPx(copyTradingFutureAdapter.getItemCount() * 133 + 93);
        }
        Bundle result = new Bundle();
        result.putInt("height",height);
        getParentFragmentManager().setFragmentResult("height",result);
    }

    /**
     * Starts at -1, so nothing is published on visibility until checkEmpty has computed a height.
     */
    private int height = -1;
    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeResumeWhileInit) {
        super.onVisibleToUserChanged(visibleToUser, invokeResumeWhileInit);

        if (visibleToUser) {
            if (height > 0){
                Bundle result = new Bundle();
                result.putInt("height",height);
                getParentFragmentManager().setFragmentResult("height",result);
            }
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }
}
