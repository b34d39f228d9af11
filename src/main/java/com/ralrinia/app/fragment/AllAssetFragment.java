/*
 * Hosts two wallet tabs, exchange and Web3, inside a NewTabFragment pager, and keeps one shared
 * static instance. That instance is replaced when the theme preference object changes and cleared
 * when the view is destroyed. The fragment registers with EventBus while its view exists, and on a
 * sub-account change it tells each visible NewAssetFragment child to refresh the tab saved in
 * mSelectPosition. Lifecycle and show/hide changes are forwarded to onFragmentHiddenChanged.
 * changeBKAccount moves the chosen wallet to a given tab and list index.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AssetSecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.event.MainSubAccountChangedEvent;
import com.ralrinia.app.event.MainSubAccountRefreshEvent;
import com.ralrinia.app.main.assets.Web3SearchCoinsActivity;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllAssetFragment extends NewTabFragment {

    /**
     * Shared instance returned by getInstance. It is tied to the theme object recorded in
     * mAppTheme and reset to null in onDestroyView.
     */
    private static AllAssetFragment mInstance;
    private static AppTheme mAppTheme;

    public AllAssetFragment() {
        // Records the theme preference object current at construction, for getInstance to compare
        // later.
        mAppTheme = Config.getInstance().getThemePreference();
    }

    public static AllAssetFragment getInstance() {
        // Compares the theme preference objects by identity, so any new preference object causes a
        // fresh fragment to be built.
        if (null == mInstance || Config.getInstance().getThemePreference() != mAppTheme) {
            mInstance = new AllAssetFragment();
        }
        return mInstance;
    }

    private ViewGroup header;
    protected MagicIndicator magicIndicator;
    private LinearLayout walletContent;
    protected IconTextView mIcSearch;

    /**
     * Tab position inside the selected wallet, set by changeBKAccount and reused by sub-account
     * change events.
     */
    public int mSelectPosition = 0;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected List<Fragment> getFragments() {
        // Rebuilds the list on every call, taking one child from TabsFragmentFactory for each
        // title in getTitles order.
        if (fragmentList != null) {
            fragmentList.clear();
        }
        for (String title : getTitles()) {
            // Titles are matched by their resource strings, so position 0 maps to "exchange_tab"
            // and position 1 maps to "web3_tab".
            if (title.equals(getString(R.string.wallet_exchange_wallet))) {
                fragmentList.add(TabsFragmentFactory.getAllAssetInstance("exchange_tab"));
            } else if (title.equals(getString(R.string.wallet_web3_wallet))) {
                fragmentList.add(TabsFragmentFactory.getAllAssetInstance("web3_tab"));
            }
        }
        return fragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_asset;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.wallet_exchange_wallet), getString(R.string.wallet_web3_wallet)};
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    protected List<Integer> indexWithoutScale() {
        return null;
    }

    @Override
    protected boolean setTabIsScaleTransition() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTabType("ticker");
        setIndicatorType(3);
        // The view is inflated again only when none exists or the theme saved in its tag differs
        // from the current theme.
        if (rootView == null
                || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            header = (ViewGroup) rootView.findViewById(R.id.header);
            magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
            walletContent = (LinearLayout) rootView.findViewById(R.id.wallet_content);
            mIcSearch = (IconTextView) rootView.findViewById(R.id.ic_search);
            // A rebuilt view always opens on the exchange wallet tab.
            mViewPager.setCurrentItem(0);
            initView();
        }
        // EventBus refuses a second registration of the same subscriber, and this method can run
        // again before onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initView() {
        setOnPageChangeCallback(new OnPageChangeCallback() {
            @Override
            public void onPageChangeCallback(int position) {
                // The search icon appears only on the Web3 tab (position 1), and only when the
                // user's Web3 assets are active.
                mIcSearch.setVisibility(position == 1 && Config.getInstance().getUserWeb3AssetActived() ? View.VISIBLE : View.GONE);
            }
        });
        mIcSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Web3SearchCoinsActivity.startActivity(getActivity());
            }
        });
    }

    @Override
    protected String markTrackerValue() {
        return "AllAssetFragment";
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Only hiding has an effect here: it stops the lock helper from reporting visibility
        // changes.
        if (hidden) {
            AssetSecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSubAccountChange(MainSubAccountChangedEvent event) {
        // Events that arrive while detached are ignored.
        if (isAdded()) {
            if (event == null) return;

            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    if (fragment instanceof NewAssetFragment) {
                        ((NewAssetFragment) fragment).refreshTab(mSelectPosition);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSubAccountChange(MainSubAccountRefreshEvent event) {
        if (isAdded()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the cache makes the next getInstance call build a new fragment.
        mInstance = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide changes are acted on only while resumed; onPause and onResume cover the
        // remaining cases.
        if (!isResumed()) {
            return;
        }
        onFragmentHiddenChanged(hidden);
        onChildHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the fragment is not hidden, pausing counts as being hidden, and resuming below
        // counts as being shown again.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header's top margin is set each time the fragment starts.
        Misc.setViewMarginTop(getActivity(), header);
    }

    /**
     * 切换BK子账户
     * @param position 交易所|Web3钱包
     * @param index 币种分类-index
     * @param key 顶部Tab-key
     */
    public void changeBKAccount(int position, int index, String key) {
        // Uses a freshly built fragment list, so position must be 0 or 1; any other value throws
        // IndexOutOfBoundsException.
        Fragment fragment = getFragments().get(position);
        if (fragment instanceof  NewAssetFragment) {
            NewAssetFragment newAssetFragment = (NewAssetFragment) fragment;
            int selectPosition = newAssetFragment.getFragmentPositionByKey(key);
            // Saved so later sub-account change events refresh the same tab.
            mSelectPosition = selectPosition;
            Fragment assetFragment = newAssetFragment.changeFragment(mSelectPosition);
            if (assetFragment instanceof  InnerTabFragment) {
                // A positive index is shifted down by one, and 0 or below is passed unchanged. For
                // example, 3 becomes 2, 1 becomes 0, and 0 stays 0.
                int itemIndex = index > 0 ? index - 1 : index;
                ((InnerTabFragment) assetFragment).changeFragment(itemIndex);
            }
        }
    }


}
