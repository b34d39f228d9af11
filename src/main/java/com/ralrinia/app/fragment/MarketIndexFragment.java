/*
 * Shows a list of index rows fetched from the URL passed in at creation. The root view is cached
 * and rebuilt only after a theme change, which also creates a fresh adapter and click handlers.
 * Each refresh fetches the URL again and replaces the adapter's list. A tap opens the detail
 * screen for a row's url, and a long press shows the add-custom view.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarketIndexAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketCategoryIndexTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

public class MarketIndexFragment extends AutoRefreshableFragment {

    private View view;
    /**
     * Bundle key that newInstance stores the URL under.
     */
    private static final String URL = "url";
    private MarketIndexAdapter mAdapter;
    private RecyclerViewWithContextMenu indexListView;
    private String mUrl;


    public static MarketIndexFragment newInstance(String url) {
        MarketIndexFragment fragment = new MarketIndexFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.content_sc};
    }

    @Override
    protected String markTrackerValue() {
        return "MarketIndexFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The URL is re-read on every onCreateView call, even when the cached view is reused.
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
        }

        // The tag records the theme at build time; a mismatch rebuilds the view, list and adapter.
        if(view == null || (view.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) view.getTag())){
            // The base class builds the view, and the list is then found inside it by id.
            view = super.onCreateView(inflater, container, savedInstanceState);
            indexListView = (RecyclerViewWithContextMenu)view.findViewById(R.id.index_list);

            view.setTag(Config.getInstance().getThemePreference().getTheme());

            indexListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mAdapter = new MarketIndexAdapter(getContext());
            mAdapter.setOnClickListener(new MarketIndexAdapter.OnItemClickListener() {
                @Override
                public void onClick(String url) {
                    QuotesDetailActivity.startActivity(getContext(), url);
                }

                @Override
                public void onLongClick(String url, View root) {
                    Misc.showAddCustomView(getContext(), root, url);
                }
            });
            indexListView.setAdapter(mAdapter);

            setRefreshAnimationEnabled(false);
        }

        return view;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_index, container, false);
    }

    @Override
    protected void onRefresh() {
        // Each refresh fetches the full list for mUrl; the third argument is passed as null.
        GetMarketCategoryIndexTask.execute(mUrl,
                new OnTaskFinishedListener<GetMarketCategoryIndexTask.MarketIndexDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, GetMarketCategoryIndexTask.MarketIndexDao results) {
                        if (!isAdded())
                            return;

                        // Stops the refresh before the result check, so it also ends on failure,
                        // and a failure keeps the rows already shown.
                        stopRefreshing();
                        if (!Result.isSuccess(resultCode) || results == null) {
                            return;
                        }

                        // Replaces the adapter's rows with the fetched list.
                        mAdapter.updateList(results.list);

                    }
                }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
