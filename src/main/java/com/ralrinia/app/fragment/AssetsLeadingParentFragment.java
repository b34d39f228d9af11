/*
 * Hosts the lead-trading tabs of the assets page, one tab for each recognised tag in an
 * AssetsContractBalanceDao. The data is taken first from the cache and then from
 * GetAssetsContractTask.executeLeading. cacheTagDao is shared state that getTitles and
 * getFragments both walk in the same order with the same key filter, so each title lines up with
 * its page; getTitles also records the keys it kept in tabKeys. Each successful fetch posts the
 * data to child fragments under the LeadingAccount keys, and rebuilds the tabs only when the key
 * list has changed. The page refetches when children post REFRESH_EVENT, when it is shown, and
 * when it resumes under a visible NewAssetFragment.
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带单账户和带单合约 父Fragment
 */

public class AssetsLeadingParentFragment extends InnerTabFragment implements HideAssetsListener {

    /**
     * Result key that children post on this fragment's child FragmentManager to ask for a new
     * executeLeading call. The bundle they send is ignored.
     */
    public static final String REFRESH_EVENT = "refresh_event";
    private View rootView;
    /**
     * Keys of the tabs currently built, refilled by each getTitles call. They are compared against
     * fresh responses to decide whether the tabs must be rebuilt.
     */
    private List<String> tabKeys = new ArrayList<>();
    /**
     * Latest tag data. It is null when the cache is empty or unreadable, which produces no tabs.
     */
    private GetAssetsContractTask.AssetsContractBalanceDao cacheTagDao;

    public static AssetsLeadingParentFragment newInstance() {
        AssetsLeadingParentFragment fragment = new AssetsLeadingParentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setSelectedColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));

        try {
            String cacheJson = BKTribeCacheDBManager.getInstance().getData("GetAssetsLeadingTask");
            Gson gson = new Gson();
            // A null cache string makes Gson return null, so there are no tabs until the first
            // response arrives.
            cacheTagDao = gson.fromJson(cacheJson, GetAssetsContractTask.AssetsContractBalanceDao.class);
        } catch (Exception e) {
            // Unparseable cached JSON is replaced by an empty string, so later reads do not fail
            // the same way.
            BKTribeCacheDBManager.getInstance().insertData("GetAssetsLeadingTask", "");
        }
        // The root view is kept across view re-creation. It is rebuilt only the first time, or
        // when the theme stored in its tag differs from the current theme.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }

        // Registering again for the same key replaces the earlier listener, and the listener is
        // tied to this fragment's lifecycle.
        getChildFragmentManager().setFragmentResultListener(REFRESH_EVENT, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                getAssetsLeading();
            }
        });

        // The indicator is shown only with two or more tabs. The observer below applies the same
        // rule again whenever the adapter's data changes.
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
    private void getAssetsLeading() {
        GetAssetsContractTask.executeLeading(new OnTaskFinishedListener<GetAssetsContractTask.AssetsContractBalanceDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetAssetsContractTask.AssetsContractBalanceDao cacheTagDao) {
                // The parameter shadows the field, so the field is written through
                // AssetsLeadingParentFragment.this below.
                if (!isAdded()) return;
                if (Result.isFail(result) || cacheTagDao == null) {
                    Misc.showToast(getActivity(), msg);
                } else {
                    Bundle data = new Bundle();
                    data.putSerializable("serial_data", cacheTagDao);
                    // Both keys receive the same bundle. A result set before a child registers its
                    // listener is held for that key until it does, and only the latest one is
                    // kept.
                    getChildFragmentManager().setFragmentResult(LeadingAccount.BOT, data);
                    getChildFragmentManager().setFragmentResult(LeadingAccount.CONTRACT, data);
                    // oldTabKeys holds every tag key of the response just received, without any
                    // filtering.
                    List<String> oldTabKeys = new ArrayList<>();
                    if (cacheTagDao.tags != null) {
                        for (GetAssetsContractTask.ExchangeBean exchangeBean : cacheTagDao.tags) {
                            oldTabKeys.add(exchangeBean.key);
                        }
                    }
                    AssetsLeadingParentFragment.this.cacheTagDao = cacheTagDao;
                    // tabKeys holds only leader_bot and leader_futures entries, so a response with
                    // any other key always differs and causes a rebuild; for example, tags
                    // [leader_bot, other] give [leader_bot, other] against [leader_bot]. getTitles
                    // runs first as the earlier argument, refilling tabKeys before getFragments
                    // reads the new cacheTagDao.
                    if(!oldTabKeys.equals(AssetsLeadingParentFragment.this.tabKeys)){
                        refreshInnerTab(Arrays.asList(getTitles()), getFragments());
                    }

                }

            }
        }, null);

    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> mFragments = new ArrayList<>();
        // Keys match case-insensitively and unrecognised keys get no page. This filter must stay
        // identical to the one in getTitles so that each title pairs with its page.
        if (cacheTagDao != null && cacheTagDao.tags != null) {
            for (GetAssetsContractTask.ExchangeBean exchangeBean : cacheTagDao.tags) {
                // The wallet tab matches LeadingAccount.BOT, while the contract tab matches the
                // literal leader_futures, not LeadingAccount.CONTRACT.
                if (LeadingAccount.BOT.equalsIgnoreCase(exchangeBean.key)) {
                    //查帐户资产
                    mFragments.add(AssetsWalletFragment.newInstance("strategy", 8));
                } else if ("leader_futures".equalsIgnoreCase(exchangeBean.key)) {
                    //带单合约
                    mFragments.add(AssetsContractFragment.newInstance("leader"));
                }
            }
        }
        return mFragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets_contract_parent;
    }

    @Override
    protected String[] getTitles() {
        List<String> mTitles = new ArrayList<>();
        if (tabKeys != null) {
            // Clearing here makes tabKeys reflect only the titles returned by this call.
            tabKeys.clear();
        }
        if (cacheTagDao != null && cacheTagDao.tags != null) {
            for (GetAssetsContractTask.ExchangeBean exchangeBean : cacheTagDao.tags) {
                if (LeadingAccount.BOT.equalsIgnoreCase(exchangeBean.key)) {
                    mTitles.add(exchangeBean.name);
                    this.tabKeys.add(exchangeBean.key);
                } else if ("leader_futures".equalsIgnoreCase(exchangeBean.key)) {
                    mTitles.add(exchangeBean.name);
                    this.tabKeys.add(exchangeBean.key);
                }
            }
        }
        return mTitles.toArray(new String[]{});
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    @Override
    public void hide(boolean hide) {
        // Only children that implement HideAssetsListener are told; any others are skipped.
        if (mFragmentList != null) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof HideAssetsListener) {
                    ((HideAssetsListener) fragment).hide(hide);
                }
            }
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Every show triggers a refetch; the hidden case adds nothing beyond the superclass.
        if (!hidden) {
            getAssetsLeading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming counts as being shown only when neither this fragment nor its NewAssetFragment
        // parent is hidden; pausing always counts as hidden.
        if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment && !getParentFragment().isHidden() && !this.isHidden()) {
            onFragmentHiddenChanged(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    /**
     * A source-only annotation that groups string keys. BOT serves both as a tag key and as a
     * fragment result key, while CONTRACT is used here only as a result key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LeadingAccount {
        String BOT = "leader_bot";//带单账户
        String CONTRACT = "leader_contract";//带单合约
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

}
