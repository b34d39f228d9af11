/*
 * Shows the account's spot asset balances in a list, fetched for the "exchange" account type when
 * the fragment becomes visible inside its parent. onResume and onFragmentHiddenChanged decide when
 * to load, getSpotAssets runs the request, refreshSpotAssetList hands the result to the adapter,
 * and checkEmpty switches between the list and the empty view. The display currency comes from the
 * preferred-currency setting. The current currency and symbol given to the adapter are set by the
 * parent, through the setters or the "UPDATE_ASSET_PARAM_EVENT" fragment result, and take effect
 * only on the next load.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SpotAssetsAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsByAccountTypeTask;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class SpotAssetListFragment extends BaseFragment {

    private String mCurrency;
    private Assets mAssets;
    private AssetsRate mAssetRate;

    private LoadRecyclerView mSpotAssetRv;
    private TribeEmptyView emptyView;
    private String mAssetsType = "exchange";
    private SpotAssetsAdapter mSpotAssetsAdapter;
    private String mCurrentCurrency;
    private String mCurrentSymbol;
    View rootView;
    /**
     * Starts as an immutable empty list so checkEmpty can test it before the first successful
     * load.
     */
    protected List<AssetsBean> mAssetsBeanList = Collections.emptyList();

    public static SpotAssetListFragment newInstance() {
        SpotAssetListFragment fragment = new SpotAssetListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "SpotAssetListFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across view recreation and rebuilt only when none exists, when its
        // tag records a theme other than the current one, or when it belongs to another context; a
        // view without a tag is not rebuilt for theme reasons.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_spot_asset_list, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mSpotAssetRv = rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            emptyView = rootView.findViewById(R.id.emptyView);
        }
        // Any preferred currency other than CNY falls back to USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = "CNY";
        } else {
            mCurrency = "USD";
        }
        // Runs on every call, even when the kept view is reused, so the list gets a fresh adapter
        // with no rows until the next load.
        initView();
        getParentFragmentManager().setFragmentResultListener("UPDATE_ASSET_PARAM_EVENT", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                // Missing or empty values are ignored, so an update can change only the currency
                // or only the symbol.
                if ("UPDATE_ASSET_PARAM_EVENT".equals(requestKey)) {
                    String currency = bundle.getString("mCurrentCurrency");
                    if (!Misc.isEmptyOrNull(currency)) {
                        mCurrentCurrency = currency;
                    }
                    String symbol = bundle.getString("mCurrentSymbol");
                    if (!Misc.isEmptyOrNull(symbol)) {
                        mCurrentSymbol = symbol;
                    }
                }
            }
        });
        return rootView;
    }

    public void initView() {
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
        ((DefaultItemAnimator) mSpotAssetRv.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mSpotAssetRv.setLayoutManager(layoutManager);
        mSpotAssetsAdapter = new SpotAssetsAdapter(getActivity());
        mSpotAssetRv.setAdapter(mSpotAssetsAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public void getSpotAssets() {
        // Both this fragment and its parent must be shown; with no parent no request is made.
        if (!isHidden() && getParentFragment() != null && !getParentFragment().isHidden()) {
            GetAssetsByAccountTypeTask.execute(mAssetsType, (code, errorMsg, obj) -> {
                // The callback can arrive after the fragment is detached, when the activity and
                // views can no longer be used, so the result is dropped.
                if (!isAdded()) return;

                // A failure or an empty body shows the server message and re-checks the empty
                // state, leaving any earlier mAssets in place.
                if (Result.isFail(code) || obj == null) {
                    Misc.showToast(getActivity(), errorMsg);
                    checkEmpty();
                } else {
                    mAssets = obj;
                    refreshSpotAssetList();
                }
            });
        }
    }

    private void refreshSpotAssetList() {
        // Only a non-empty asset list together with a rate updates the adapter; otherwise
        // checkEmpty is not reached, and the list and empty view keep their previous state.
        if (mAssets.getAssets() != null && !mAssets.getAssets().isEmpty() && mAssets.getRate() != null) {
            mAssetRate = mAssets.getRate();
            mAssetsBeanList = mAssets.getAssets();
            mSpotAssetsAdapter.updateList(mAssets.getAssets(), mAssetRate,
                    mCurrentCurrency, mCurrentSymbol, mAssets.getPettyThresholdDouble(), mCurrency);
            checkEmpty();
        }
    }

    public void checkEmpty() {
        if (mSpotAssetRv == null || emptyView == null) return;
        // A missing adapter, response, asset list or cached list all count as empty.
        if (mSpotAssetsAdapter == null || mAssets == null || mAssets.getAssets() == null || mAssets.getAssets().isEmpty() || mAssetsBeanList == null || mAssetsBeanList.isEmpty()) {
            // Logged-out users see neither the list nor the empty view.
            if (!Config.getInstance().getUserIsLogin()) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            mSpotAssetRv.setVisibility(View.GONE);
            emptyView.setType(TribeEmptyView.NO_RESULT, "");
        } else {
            mSpotAssetRv.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is treated as hiding; onFragmentHiddenChanged then returns at once, so no load
        // starts.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when this fragment, its parent and the grandparent are shown, and the parent
        // either sits under a TradeFragment or is a CoinToCoinFragment.
        if (getParentFragment() != null && !getParentFragment().isHidden() &&
                (getParentFragment().getParentFragment() instanceof TradeFragment
                        || getParentFragment() instanceof CoinToCoinFragment)
                && !getParentFragment().getParentFragment().isHidden() && !this.isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    /**
     * 切换时的回调
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // isResumed is false during onPause, so the call made from there also stops here.
        if (hidden || !isResumed()) return;

        // The parent check comes first, so without a parent the visibility helper is never asked.
        if (getParentFragment() != null && isVisibleToUser()) {
            getSpotAssets();
        }
    }

    /**
     * Stored for the next load; the adapter is not updated until then.
     */
    public void setCurrentCurrency(String currentCurrency) {
        mCurrentCurrency = currentCurrency;
    }

    public void setCurrentSymbol(String currentSymbol) {
        mCurrentSymbol = currentSymbol;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
