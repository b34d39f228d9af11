/*
 * Shows the web3 assets that match a search key, with an empty view when none match, and passes
 * taps to a registered OnCallback. The host creates it with newInstance, which stores a
 * withdraw/deposit type that is handed to the adapter. Results come in through setSearchResult
 * with the full list, the key and a rate. Matching ignores case and surrounding spaces on the
 * symbol: an exact match goes first, then symbols starting with the key, then symbols containing
 * it. Each of the last two groups is sorted by abbreviation. The root view is cached across
 * onCreateView calls.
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
import com.ralrinia.app.adapter.Web3SearcAllCoinAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Web3SearchAllCoinResultFragment extends BaseFragment {

    private View rootView;
    private RecyclerView mRvCoins;
    private TribeEmptyView mEmptyView;
    private Web3SearcAllCoinAdapter mAdapter;

    /**
     * Read from the arguments in onCreateView, defaulting to 0, and fixed into the adapter when it
     * is created.
     */
    private int mWithdrawDepositType = 0;
    /**
     * Kept from the latest setSearchResult call and passed to the adapter unchanged.
     */
    private double mRate;


    /**
     * Orders by abbreviation, while matching uses the symbol. A null element compares equal to
     * anything, so it sorts as a tie.
     */
    private final Comparator<Web3AssetsBean> comparator = new Comparator<Web3AssetsBean>() {
        @Override
        public int compare(Web3AssetsBean o1, Web3AssetsBean o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            return o1.getAbbreviation().compareTo(o2.getAbbreviation());
        }
    };


    @Override
    protected String markTrackerValue() {
        return "SelectAllCoinsResultFragment";
    }

    public static Web3SearchAllCoinResultFragment newInstance(int type) {
        Web3SearchAllCoinResultFragment fragment = new Web3SearchAllCoinResultFragment();
        Bundle args = new Bundle();
        args.putInt("withdraw_deposit_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse the cached view unless the theme or context changed
        if (rootView != null && (rootView.getTag() == null ||
                Config.getInstance().getThemePreference().getTheme() == (int) rootView.getTag())) {
            // Identity check: a view inflated for a different context is rebuilt, even when the
            // theme still matches.
            if (rootView.getContext() == getContext())
                return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_search_all_coins_result, container, false);
        // The theme id in the tag is what the reuse check above compares against.
        rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        mRvCoins = rootView.findViewById(R.id.rv_coins);
        mEmptyView = rootView.findViewById(R.id.empty);
        if (getArguments() != null) {
            mWithdrawDepositType = getArguments().getInt("withdraw_deposit_type", 0);
        }
        initView();
        return rootView;
    }

    private void initView() {
        mAdapter = new Web3SearcAllCoinAdapter(getActivity(), mWithdrawDepositType);
        mRvCoins.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),
                1, 1,
                Misc.getThemeResource(getActivity(), R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(49));
        divider.setMarginRight(Misc.dpToPx(-6));
        mRvCoins.addItemDecoration(divider);
        mRvCoins.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new Web3SearcAllCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Web3AssetsBean asset) {
                // Taps are ignored when no callback has been registered.
                if (mOnCallback != null) {
                    mOnCallback.onItemClick(asset);
                }
            }
        });
    }

    /**
     * An empty or null key shows the list unfiltered, in its given order.
     */
    public void setSearchResult(String key, List<Web3AssetsBean> list, double rate) {
        mRate = rate;
        if (Misc.isEmptyOrNull(key)) {
            mAdapter.updateList(list,mRate);
            checkEmpty();
            return;
        }
        // Example: key " BT " becomes "bt". With symbols WBTC, BTC and Bt, Bt is the exact match,
        // BTC starts with "bt" and WBTC only contains it, giving [Bt, BTC, WBTC]. Only one exact
        // match is kept, the last one in the list.
        key = key.toLowerCase().trim();
        Web3AssetsBean exactlyMatched = null;
        List<Web3AssetsBean> startsWithList = new ArrayList<>();
        List<Web3AssetsBean> containsList = new ArrayList<Web3AssetsBean>();
        for (Web3AssetsBean coin : list) {
            if (key.equals(coin.getSymbol().toLowerCase().trim())) {
                exactlyMatched = coin;
                continue;
            }
            if (coin.getSymbol().toLowerCase().trim().contains(key)) {
                if (coin.getSymbol().toLowerCase().trim().startsWith(key)) {
                    startsWithList.add(coin);
                } else {
                    containsList.add(coin);
                }
            }
        }
        Collections.sort(startsWithList, comparator);
        Collections.sort(containsList, comparator);

        startsWithList.addAll(containsList);
        if (exactlyMatched != null) {
            // The exact match is placed at index 0 after the two sorted groups are joined, so it
            // always leads the results.
            startsWithList.add(0, exactlyMatched);
        }
        mAdapter.updateList(startsWithList,mRate);
        checkEmpty();
    }

    public interface OnCallback {
        void onItemClick(Web3AssetsBean asset);
    }

    private OnCallback mOnCallback;

    public void setOnCallback(OnCallback callback) {
        this.mOnCallback = callback;
    }

    /**
     * Does nothing before the views exist. With no adapter or no items, the list is hidden and the
     * NO_RESULT empty view is shown.
     */
    public void checkEmpty() {
        if (mRvCoins == null || mEmptyView == null) {
            return;
        }
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mRvCoins.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_RESULT, "");
        } else {
            mRvCoins.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
