/*
 * Shows coin search results in a themed list and reports taps to a callback supplied by the
 * caller. newInstance stores whether balances are shown in the arguments. onCreateView reads that
 * flag, inflates or reuses the cached root view, and has initView wire the adapter, divider and
 * click forwarding. setSearchResult, called by the owner once the view exists, filters and ranks
 * the given coins by symbol against the key. checkEmpty then swaps between the list and a
 * no-result view.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SelectAllCoinsAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchAllCoinsResultFragment extends BaseFragment {

    private OnCallback mOnCallback;
    private SelectAllCoinsAdapter mAdapter;
    private View rootView;
    private TribeEmptyView mEmptyView;
    public static final String WITH_BALANCE = "with_balance";
    private boolean mWithBalance;
    private RecyclerView mRvCoins;
    /**
     * Orders by abbreviation, not by the symbol used for matching. If either coin is null, the
     * pair is treated as equal.
     */
    private final Comparator<BkCoinDao> comparator = new Comparator<BkCoinDao>() {
        @Override
        public int compare(BkCoinDao o1, BkCoinDao o2) {
            if(o1 == null || o2 == null) {
                return 0;
            }
            return o1.getAbbreviation().compareTo(o2.getAbbreviation());
        }
    };

    public static SearchAllCoinsResultFragment newInstance(boolean withBalance) {
        SearchAllCoinsResultFragment fragment = new SearchAllCoinsResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(WITH_BALANCE, withBalance);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "SelectAllCoinsResultFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cached root is reused unless it is missing, was built under a different theme than
        // the current preference (stored as its tag), or belongs to another context. Reuse keeps
        // the adapter and list state when the view is recreated.
        if (rootView == null || rootView.getTag() != null && !(Config.getInstance().getThemePreference().getTheme() == (int) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_search_all_coins_result, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mRvCoins = rootView.findViewById(R.id.rv_coins);
            mEmptyView = rootView.findViewById(R.id.empty);

            // Without arguments the flag stays false.
            if(getArguments() != null) {
                mWithBalance = getArguments().getBoolean(WITH_BALANCE);
            }

            initView();
        }
        return rootView;
    }

    private void initView() {
        mAdapter =new SelectAllCoinsAdapter(getActivity(), mWithBalance,true);
        mRvCoins.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, 1, Misc.getThemeResource(getActivity(), R.attr.divider_default));
        itemDecoration.setMarginLeft((int) Misc.dpToPx(49));
        mRvCoins.addItemDecoration(itemDecoration);
        mRvCoins.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new SelectAllCoinsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BkCoinDao item) {
                // Taps are dropped when no callback has been set.
                if (null != mOnCallback) {
                    mOnCallback.onItemClick(item);
                }
            }
        });
    }

    /**
     * onCreateView must have run first, because mAdapter is created in initView.
     */
    public void setSearchResult(@Nullable String key, List<BkCoinDao> searchResult) {
        // An empty or null key shows the given list unfiltered and unsorted, and the empty view is
        // not updated on this path.
        if(Misc.isEmptyOrNull(key)) {
            mAdapter.updateList(searchResult);
            return;
        }
        // Matching is case-insensitive on the trimmed symbol, and coins whose symbol does not
        // contain the key are left out.
        String searchKey = key.toLowerCase().trim();
        List<BkCoinDao> topList = new ArrayList<>();
        List<BkCoinDao> list = new ArrayList<>();
        BkCoinDao exactMatchCoin = null;
        for (BkCoinDao coin : searchResult) {
            if (searchKey.equals(coin.getSymbol().toLowerCase().trim())) {
                exactMatchCoin = coin;
            } else if (coin.getSymbol().toLowerCase().trim().contains(searchKey)) {
                if (coin.getSymbol().toLowerCase().trim().startsWith(searchKey)) {
                    topList.add(coin);
                } else {
                    list.add(coin);
                }
            }
        }
        // The final order is the exact match, then prefix matches, then other substring matches,
        // each group sorted by abbreviation. For example, the key eth with ETH, SETH and ETHW
        // (abbreviations matching symbols) gives ETH, ETHW, SETH.
        Collections.sort(topList, comparator);
        Collections.sort(list, comparator);
        topList.addAll(list);
        if (null != exactMatchCoin) {
            topList.add(0, exactMatchCoin);
        }
        mAdapter.updateList(topList);
        checkEmpty();

    }

    public void setOnCallback(OnCallback onCallback) {
        mOnCallback = onCallback;
    }

    public interface OnCallback {

        void onItemClick(BkCoinDao coin);
    }

    public void checkEmpty() {
        if(mRvCoins == null || mEmptyView == null) {
            return;
        }
        // A missing adapter counts as empty, so the no-result view is shown.
        if(mAdapter == null || mAdapter.getItemCount() == 0) {
            mRvCoins.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_RESULT, "");
        } else {
            mRvCoins.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
