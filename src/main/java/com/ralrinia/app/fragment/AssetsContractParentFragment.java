/*
 * Hosts one contract-asset tab for each recognized exchange in the server's tag list. Tags cached
 * in the local database are parsed at view creation, so tabs can be built before any network
 * reply. getTitles and getFragments both walk cacheTagDao with the same filter, keeping titles,
 * fragments and tabKeys index-aligned. A refresh runs when the fragment becomes visible or a child
 * posts REFRESH_EVENT. It broadcasts the reply to the children and rebuilds the tabs only when the
 * exchange keys change. Hide toggles are forwarded to each child that listens for them.
 */
package com.ralrinia.app.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.assets.HideAssetsListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsContractTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssetsContractParentFragment extends InnerTabFragment implements HideAssetsListener {

    private View rootView;
    private List<String> tabKeys = new ArrayList<>();
    /**
     * The source for both tab titles and tab fragments; while it is null or has no tags, no tabs
     * are built.
     */
    private GetAssetsContractTask.AssetsContractBalanceDao cacheTagDao;
    public static final String REFRESH_EVENT = "refresh_event";

    public static AssetsContractParentFragment newInstance() {
        AssetsContractParentFragment fragment = new AssetsContractParentFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setSelectedColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
        try {
            Gson gson = new Gson();
            // When the cached JSON fails to parse, the stored entry is overwritten with an empty
            // string and cacheTagDao keeps its previous value.
            cacheTagDao = gson.fromJson(BKTribeCacheDBManager.getInstance().getData("GetAssetsContractTask"), GetAssetsContractTask.AssetsContractBalanceDao.class);
        } catch (Exception e) {
            BKTribeCacheDBManager.getInstance().insertData("GetAssetsContractTask", "");
        }
        // The root view is reused across view recreations unless the theme stored in its tag
        // differs from the current theme. For example, switching theme makes the next call inflate
        // a fresh view.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }
        // Child fragments request a reload by setting a result under REFRESH_EVENT on this
        // fragment's child manager. The listener is tied to this fragment's lifecycle.
        getChildFragmentManager().setFragmentResultListener(REFRESH_EVENT, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                getAssetsContract();
            }
        });
        // The tab indicator is hidden when there are fewer than two tabs. The observer below
        // repeats this check whenever the adapter's data changes.
        if (mTabPagerAdapter.getCount() < 2) {
            mMagicIndicator.setVisibility(View.GONE);
        } else {
            mMagicIndicator.setVisibility(View.VISIBLE);
        }
        mTabPagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mTabPagerAdapter.getCount() < 2) {
                    mMagicIndicator.setVisibility(View.GONE);
                } else {
                    mMagicIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }

    private void getAssetsContract() {
        GetAssetsContractTask.execute(new OnTaskFinishedListener<GetAssetsContractTask.AssetsContractBalanceDao>() {
            @Override
            public void onTaskFinished(int statusCode, String statusMessage, GetAssetsContractTask.AssetsContractBalanceDao dao) {
                if (!isAdded()) return;
                // A failed or empty reply only toasts, leaving the current tabs, children and
                // cache untouched.
                if (Result.isFail(statusCode) || dao == null) {
                    Misc.showToast(getActivity(), statusMessage);
                    return;
                }
                // Create a Bundle instance and add the data to it
                Bundle bundle = new Bundle();
                bundle.putSerializable("serial_data", dao);
                // Share the Bundle with any Fragments that are listening for this result
                getChildFragmentManager().setFragmentResult("okex", bundle);
                getChildFragmentManager().setFragmentResult("binance", bundle);
                // Collects every exchange in server order, including unrecognized ones. tabKeys
                // holds only recognized ones, so any unrecognized tag makes the lists differ and
                // triggers a rebuild on each successful refresh.
                List<String> exchangeKeys = new ArrayList<>();
                if (dao.tags != null) {
                    for (GetAssetsContractTask.ExchangeBean bean : dao.tags) {
                        exchangeKeys.add(bean.exchange);
                    }
                }
                // 缓存数据
                cacheTagDao = dao;
                // List equality is order-sensitive, so a reordered tag list also rebuilds. The
                // comparison must come before getTitles, because getTitles refills tabKeys from
                // the new cacheTagDao.
                if (!exchangeKeys.equals(tabKeys)) {
                    // Java evaluates arguments left to right, so getTitles updates tabKeys before
                    // getFragments creates new child instances from the same tags.
                    refreshInnerTab(Arrays.asList(getTitles()), getFragments());
                }
            }
        }, null);
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        if (cacheTagDao != null && cacheTagDao.tags != null) {
            for (GetAssetsContractTask.ExchangeBean bean : cacheTagDao.tags) {
                if ("okex".equalsIgnoreCase(bean.exchange)) {
                    fragmentList.add(AssetsContractFragment.newInstance("okex"));
                } else if ("binance".equalsIgnoreCase(bean.exchange)) {
                    fragmentList.add(AssetsContractFragment.newInstance("binance"));
                }
            }
        }
        return fragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets_contract_parent;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    @Override
    protected String[] getTitles() {
        if (tabKeys != null) {
            tabKeys.clear();
        }
        List<String> names = new ArrayList<>();
        if (cacheTagDao != null && cacheTagDao.tags != null) {
            for (GetAssetsContractTask.ExchangeBean bean : cacheTagDao.tags) {
                if ("okex".equalsIgnoreCase(bean.exchange)) {
                    names.add(bean.name);
                    tabKeys.add(bean.exchange);
                } else if ("binance".equalsIgnoreCase(bean.exchange)) {
                    names.add(bean.name);
                    tabKeys.add(bean.exchange);
                }
            }
        }
        return names.toArray(new String[]{});
    }

    @Override
    public void hide(boolean isHide) {
        if (mFragmentList != null) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof HideAssetsListener) {
                    ((HideAssetsListener) fragment).hide(isHide);
                }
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
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (!hidden) {
            getAssetsContract();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, fetching happens only when nested directly in a NewAssetFragment, with both
        // that parent and this fragment visible. Otherwise the fetch waits for the next time the
        // fragment is shown.
        if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment
                && !getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing is reported as becoming hidden, so the superclass sees the same hidden
        // transition that hiding the fragment would produce.
        onFragmentHiddenChanged(true);
    }
}
