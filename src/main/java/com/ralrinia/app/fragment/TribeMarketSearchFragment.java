/*
 * Market picker screen with two lists built on TribeMarketSearchAdapter: a history list from the
 * comma-separated string stored in Config, and a custom list filled from the ticker ids returned
 * by GetCustomTickerTask. Clicking a row in either list returns that id to the host activity under
 * the extra "market" with RESULT_OK and finishes the activity. A click in the custom list also
 * saves the id to history first. The delete button clears the stored history and hides the history
 * section.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TribeMarketSearchFragment extends BaseFragment {
    private RecyclerView historyRecycler;
    private RecyclerView customRecycler;
    private IconTextView historyDelete;
    private LinearLayout historyLayout;
    private TribeMarketSearchAdapter historyAdapter;
    private TribeMarketSearchAdapter customAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with the fragment's context and no parent; the container argument
        // is not used.
        LayoutInflater _inflater = LayoutInflater.from(getContext());
        View view = _inflater.inflate(R.layout.fragment_tribe_market_search, null);
        historyRecycler = view.findViewById(R.id.history_recycler);
        customRecycler = view.findViewById(R.id.custom_recycler);
        historyLayout = view.findViewById(R.id.history_layout);
        historyDelete = view.findViewById(R.id.history_delete);
        // The click goes to onClickView, which also reports it to SensorsData tracking.
        historyDelete.setOnClickListener(this::onClickView);
        initHistory();
        initCustom();
        return view;
    }

    private void initHistory() {
        historyRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        historyAdapter = new TribeMarketSearchAdapter(getContext());
        historyRecycler.setAdapter(historyAdapter);
        String history = Config.getInstance().getMarketSearchHistory();
        List<String> list = new ArrayList<>();
        // Example: a stored value of "a,b" gives two ids; a null or empty value gives an empty
        // list, and the history section is then hidden.
        if (!Misc.isEmptyOrNull(history)) {
            list.addAll(Arrays.asList(history.split(",")));
        }
        historyAdapter.update(list);
        // A history click returns the id without saving it to history again.
        historyAdapter.setListener(new TribeMarketSearchAdapter.OnItemClick() {
            @Override
            public void onItemClick(String market) {
                setResultOk(market);
            }
        });
        checkHistoryEmpty();
    }

    private void initCustom() {
        customRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        customAdapter = new TribeMarketSearchAdapter(getContext());
        customRecycler.setAdapter(customAdapter);
        customAdapter.setListener(new TribeMarketSearchAdapter.OnItemClick() {
            @Override
            public void onItemClick(String market) {
                Config.getInstance().saveMarketSearchHistory(market);
                setResultOk(market);
            }
        });

        // The request is asynchronous; the custom list stays empty until it returns, and a null
        // dao leaves it unchanged.
        GetCustomTickerTask.getCustomTickers(new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int taskStatus, String message, GetCustomTickerTask.CustomTickerDao dao) {
                // A reply that arrives after the fragment is detached is dropped.
                if (!isAdded()) return;
                if (dao != null) {
                    List<String> ids = new ArrayList<>();
                    List<CustomTicker> list = dao.getTickers();
                    if (list != null) {
                        for (CustomTicker customTicker : list) {
                            ids.add(customTicker.getId());
                        }
                    }
                    customAdapter.update(ids);
                }
            }
        });
    }


    private void setResultOk(String market) {
        // The result is set only while the host activity exists and is not already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("market", market);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    protected String markTrackerValue() {
        return "TribeMarketSearchFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * The SensorsData annotation pairs with the trackViewOnClick call at the end of this method.
     */
    @SensorsDataInstrumented
    public void onClickView(View view) {
        if (view.getId() == R.id.history_delete) {
            Config.getInstance().clearMarketSearchHistory();
            if (historyAdapter != null) {
                historyAdapter.clear();
            }
            checkHistoryEmpty();
        }
        // Tracking runs on every click, whatever the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void checkHistoryEmpty() {
        // The whole history section is hidden when the adapter is missing or has no rows.
        if (historyAdapter == null || historyAdapter.getItemCount() <= 0) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }
}
