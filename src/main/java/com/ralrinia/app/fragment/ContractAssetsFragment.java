/*
 * Shows a list of contract assets in a RecyclerView, with an empty-state layout that appears when
 * the adapter reports zero items. The root view is inflated once and reused across onCreateView
 * calls until the app theme changes. On creation the list is seeded from an AssetsContractFragment
 * parent, and later data arrives through invalidateViewsByNewData. Resume, pause, hide and show
 * events re-read the preferred currency and the current user: a currency switch clears the loaded
 * flag, and a user switch replaces the list with a no-record empty view.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractAssetsAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;

@Deprecated
public class ContractAssetsFragment extends BaseLazyLoadFragment {

    /**
     * Cached across onCreateView calls; its tag holds the theme id it was built with.
     */
    private View rootView;
    private RecyclerView contractList;

    private ContractAssetsAdapter contractAssetsAdapter;
    /**
     * Last non-null assets passed to invalidateViewsByNewData.
     */
    private Assets assets;

    /**
     * Code for CNY or USD, depending on the preferred currency; it decides which rate is applied
     * to the assets.
     */
    public String mCurrency;

    /**
     * User ID seen at the last change() call, used to detect an account switch.
     */
    private String userID;
    private TribeEmptyView emptyView;
    private NestedScrollView emptyViewLayout;

    private String accountType;


    /**
     * The account type is stored under the "type" key.
     */
    public static ContractAssetsFragment newInstance(String accountType) {
        ContractAssetsFragment fragment = new ContractAssetsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",accountType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected View onCreateContentView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract_assets, container, false);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onRefresh() {
        isVisibleToUser();
    }

    @Override
    protected String markTrackerValue() {
        return "ContractAssetsFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Currency and user ID are re-read on every call, even when the cached view is reused.
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        }else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        userID = Config.getInstance().getUserId();
        if(getArguments()!=null){
            accountType = getArguments().getString("accountType");
        }
        // The view is rebuilt when none exists or when its tag holds a theme other than the
        // current one; a cached view without a tag is reused as is. Without this check, a theme
        // change would keep the view inflated under the old theme.
        if (null == rootView || (rootView.getTag() != null && (Config.getInstance().getThemePreference().getTheme() != (int)rootView.getTag()))) {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            contractList = (RecyclerView) rootView.findViewById(R.id.contract_list);
            emptyView = rootView.findViewById(R.id.empty_view);
            emptyViewLayout = rootView.findViewById(R.id.empty_view_layout);
            initViewAndEvent();
        }
        setRefreshEnabled(false);//这个不支持下拉刷新
        return rootView;
    }

    private void initViewAndEvent() {
        emptyView.setImageType(TribeEmptyView.NO_SEARCH_RESULT);

        // The adapter is built with the currency that is current at view creation.
        contractAssetsAdapter = new ContractAssetsAdapter(getActivity(),mCurrency);
        contractList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contractList.setAdapter(contractAssetsAdapter);
        Fragment parent = getParentFragment();
        // Seeds the list from the parent's active assets, because invalidateViewsByNewData skips
        // the adapter while it is still null.
        if (parent != null && parent instanceof AssetsContractFragment) {
            invalidateViewsByNewData(((AssetsContractFragment) parent).getActiveAssets());
        }
        // Only onChanged is overridden, so the empty layout follows whole-set change
        // notifications, not item-range ones.
        contractAssetsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(contractAssetsAdapter.getItemCount() == 0){
                    emptyViewLayout.setVisibility(View.VISIBLE);
                }else{
                    emptyViewLayout.setVisibility(View.GONE);
                }
            }
        });
        contractAssetsAdapter.setOnItemClick(new ContractAssetsAdapter.OnItemClick() {
            @Override
            public void onItemClick(AssetsBean bean) {
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Currency is checked only when the fragment is shown, resumed, attached and visible to
        // the user.
        if(!hidden){
            if(isResumed() && getActivity() != null && isVisibleToUser()){
                String c ;
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    c = Currency.getInstance("CNY").getCurrencyCode();
                }else {
                    c = Currency.getInstance("USD").getCurrencyCode();
                }
                // Only a changed currency clears the loaded flag; an unchanged one leaves it as it
                // is.
                if(!mCurrency.equals(c)){
                    setLoaded(false);
                    mCurrency = c;
                }
                change();
            }
        }else{
            // Hiding always clears the loaded flag.
            setLoaded(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shown path is replayed only when this fragment and its AssetsContractFragment parent
        // are both visible; under any other parent nothing is replayed.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof AssetsContractFragment) {
            if(!getParentFragment().isHidden() && !this.isHidden()){
                onFragmentHiddenChanged(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is handled the same way as being hidden.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeAfterCreateView) {
        super.onVisibleToUserChanged(visibleToUser, invokeAfterCreateView);
        change();
    }

    public void change(){
        // A null stored ID, or a current ID that differs from it, means the account changed: the
        // list is hidden and the no-record image is shown. The current ID is stored afterwards, so
        // the swap happens once per change.
        if(userID == null || !Config.getInstance().getUserId().equals(userID)){
            emptyView.setVisibility(View.VISIBLE);
            contractList.setVisibility(View.GONE);
            emptyView.setImageType(TribeEmptyView.NO_RECORD);
        }
        userID = Config.getInstance().getUserId();
    }


    public void invalidateViewsByNewData(Assets assets) {
        // Null input is ignored and the previous assets are kept.
        if (assets != null) {
            this.assets = assets;
            if (contractAssetsAdapter != null) {
                // The rate is the CNY rate only when the currency is "CNY", otherwise 1.0. For
                // example, with CNY and a CNY rate of 7.2 the adapter gets 7.2; with USD it gets
                // 1.0. If the adapter does not exist yet, the assets are stored but not shown.
                contractAssetsAdapter.update(assets.getAssets(), "CNY".equals(mCurrency)?assets.getRate().getCny():1.0,"");
            }
        }
    }

    public void hideAssets() {
        if (contractAssetsAdapter != null) {
            // Rebinds every row without new data, which also fires onChanged and re-evaluates the
            // empty layout.
            contractAssetsAdapter.notifyDataSetChanged();
        }
    }

}
