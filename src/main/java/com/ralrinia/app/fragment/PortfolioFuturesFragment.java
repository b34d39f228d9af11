/*
 * Shows up to three open futures positions for the user id passed in the arguments, and tells the
 * parent fragment manager how tall its content should be. Creating the view binds the widgets,
 * builds the adapter and fetches positions right away. The fetch callback fills the adapter, then
 * checkEmpty switches between the empty view and the positions list and publishes a pixel height
 * under the "height" result key. The last computed height is kept in a field so it can be
 * published again whenever the fragment becomes visible.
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
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PortfolioFuturesFragment extends ManualRefreshableFragment {
    private View mHistoryMore;
    private RecyclerView mRecycler;
    private String uid;
    private PortfolioPositionsAdapter copyTradingFutureAdapter;
    private ViewGroup mViewAllPosition;
    private TribeEmptyView mFutureEmpty;
    private ViewGroup mFuturePositionView;
    /**
     * Last height in pixels sent to the parent. It stays -1 until checkEmpty has run, which lets
     * onVisibleToUserChanged skip republishing.
     */
    private int height = -1;

    /**
     * Stores the user id under "paramId", which onCreateContentView reads back, so a fragment
     * built without this factory has a null uid.
     */
    public static Fragment getInstance(String uid) {
        Fragment fragment = new PortfolioFuturesFragment();
        Bundle args = new Bundle();
        args.putString("paramId", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_trading_futures, null, false);
        mHistoryMore = rootView.findViewById(R.id.history_more);
        mRecycler = rootView.findViewById(R.id.recycler);
        mViewAllPosition = rootView.findViewById(R.id.view_all_position);
        mFutureEmpty = rootView.findViewById(R.id.future_empty);
        mFuturePositionView = rootView.findViewById(R.id.future_positon_layout);
        // Both clickable areas share onClickView, which tells them apart by view id.
        mViewAllPosition.setOnClickListener(this::onClickView);
        mHistoryMore.setOnClickListener(this::onClickView);
        if (getArguments() != null) {
            uid = getArguments().getString("paramId");
        }
        setRefreshEnabled(false);
        // The adapter must exist before onRefresh, because the task callback and checkEmpty both
        // use it.
        initRecycler();

        onRefresh();

        return rootView;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @SensorsDataInstrumented
    public void onClickView(View view) {

        switch (view.getId()) {
            case R.id.view_all_position:
                // Both entries open the history screen for "futures" with this uid; they differ
                // only in the extra true argument passed for history_more.
                PortfolioHistoryActivity.startActivity(getContext(), "futures", uid);
                break;
            case R.id.history_more:
                PortfolioHistoryActivity.startActivity(getContext(), "futures", uid, true);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initRecycler() {
        mFutureEmpty.setImageType(TribeEmptyView.NO_DATA);
        copyTradingFutureAdapter = new PortfolioPositionsAdapter(getContext(), "futures");
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(copyTradingFutureAdapter);
        mRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onRefresh() {
        GetPortfolioPositionsTask.execute(uid, 0,
                "futures",
                new OnTaskFinishedListener<GetPortfolioPositionsTask.PortfolioPositionsDao>() {
                    @Override
                    public void onTaskFinished(int statusCode, String message, GetPortfolioPositionsTask.PortfolioPositionsDao result) {
                        // The callback may arrive after the fragment is detached, when its views
                        // and the parent fragment manager must not be touched.
                        if (!isAdded()) {
                            return;
                        }
                        if (Result.isSuccess(statusCode)) {
                            if (result.items != null) {
                                // show at most three positions
                                if (result.items.size() > 3) {
                                    copyTradingFutureAdapter.refresh(result.items.subList(0, 3));
                                } else {
                                    copyTradingFutureAdapter.refresh(result.items);
                                }
                            }
                        }
                        // Runs on failure too, so a failed first load still shows the empty view
                        // and publishes a height.
                        checkEmpty();
                    }
                }, null);
    }

    public void checkEmpty(){
        if (copyTradingFutureAdapter == null || copyTradingFutureAdapter.getItemCount() == 0){
            mFutureEmpty.setVisibility(View.VISIBLE);
            mFuturePositionView.setVisibility(View.GONE);
            // The empty state uses a fixed 230 dp, converted to pixels.
            height = Misc.dpToPx(230.0F);
        } else {
            mFutureEmpty.setVisibility(View.GONE);
            mFuturePositionView.setVisibility(View.VISIBLE);
            // A 93 dp base plus 133 dp per row. For example, three positions give 93 + 133 × 3 =
            // 492 dp before conversion to pixels.
            height = Misc.dpToPx(93 + 133 * (copyTradingFutureAdapter.getItemCount()));
        }

        Bundle result = new Bundle();
        result.putInt("height", height);

        // Any listener registered on the parent fragment manager for the "height" key receives
        // this value.
        getParentFragmentManager().setFragmentResult("height",result);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean forced) {
        super.onVisibleToUserChanged(isVisibleToUser, forced);
        // Republishes the cached height when this fragment becomes visible, so the shared "height"
        // key carries its value rather than the last one sent by a sibling that uses the same key.
        if (isVisibleToUser && height > 0) {
            Bundle result = new Bundle();
            result.putInt("height", height);
            getParentFragmentManager().setFragmentResult("height", result);
        }
    }
}
