/*
 * Builds the assets screen as a tab pager of wallet sub-fragments, with a KYC/verification banner
 * above it. Tab titles and fragments come from a display config parsed from the local cache into a
 * static field. getTitles and getFragments both keep only entries with support == 1, in list
 * order, so title i matches fragment i. Both fall back to a fixed six-tab list when the config or
 * its display list is missing or empty. getInstance hands out one shared instance, rebuilt when
 * the theme changes and cleared in onDestroyView. Hiding, pausing and resuming all funnel into
 * onFragmentHiddenChanged, which re-checks the security dialog, the banner and the cached config.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AssetSecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.customview.assets.HideAssetsListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.event.AssetsHideEvent;
import com.ralrinia.app.main.my.SecuritySettingsActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewAssetFragment extends InnerTabFragment {

    /**
     * Shared instance returned by getInstance; onDestroyView sets it to null so the next call
     * creates a fresh fragment.
     */
    private static NewAssetFragment mInstance = null;

    /**
     * Set by the KYC callback when its result calls for the banner, then read right away to choose
     * the banner's visibility.
     */
    private boolean mShowKycExpire = false;
    /**
     * Once the close button is tapped this stays true for the life of this instance, so later KYC
     * results keep the banner hidden even when mShowKycExpire is true.
     */
    private boolean mCloseKycExpireClicked = false;

    private ViewGroup header;
    private TextView kycTipTv;
    private RelativeLayout kycExpire;
    private TextView mKycExpireClose;
    private MagicIndicator magicIndicator;
    private CustomViewPager viewpager;
    private LinearLayout walletContent;

    private List<Fragment> fragmentList = new ArrayList<>();

    private SecurityVerifyDialog securityVerifyDialog;

    /**
     * Theme in effect when the last instance was constructed; getInstance compares it with the
     * current preference to decide whether to build a new instance.
     */
    private static AppTheme mAppTheme;
    /**
     * Static so that getInstance and getCache can refresh it before any view exists; while it is
     * null, every reader takes the fixed fallback paths.
     */
    private static AppDisplayConfig mAppDisplayConfig;

    /**
     * Limits the security verification dialog to one showing per fragment instance, however often
     * the fragment is shown again.
     */
    private boolean hasShowSecurityVerifyDialog = false;


    public NewAssetFragment() {
        mAppTheme = Config.getInstance().getThemePreference();
    }

    /**
     * Reuses the instance unless none exists or the theme changed, then reloads the cached display
     * config on every call, so callers see the latest config even for a reused instance.
     */
    public static NewAssetFragment getInstance() {
        if (mInstance == null || Config.getInstance().getThemePreference() != mAppTheme) {
            mInstance = new NewAssetFragment();
        }
        getCache();
        return mInstance;
    }

    @Override
    protected List<Fragment> getFragments() {
        // Cleared and refilled in place because onGetMessage walks this same list to forward hide
        // events.
        fragmentList.clear();
        if (mAppDisplayConfig != null && mAppDisplayConfig.getAssets() != null && mAppDisplayConfig.getAssets().getDisplay() != null && !mAppDisplayConfig.getAssets().getDisplay().isEmpty()) {
            for (int i = 0; i < mAppDisplayConfig.getAssets().getDisplay().size(); i++) {
                AppDisplayConfig.DisplayDao displayDao = mAppDisplayConfig.getAssets().getDisplay().get(i);
                // Same support == 1 filter as getTitles, which keeps fragment positions aligned
                // with tab titles.
                if (displayDao.getSupport() == 1) {
                    fragmentList.add(TabsFragmentFactory.getWalletContentInstance(displayDao.getKey()));
                }
            }
        } else {
            // The fallback maps each localized title back to a wallet key by comparing strings, so
            // fragment order follows the title order: summary, exchange, contract, strategy, copy,
            // financial.
            String[] titles = getTitles();
            for (String title : titles) {
                if (title.equals(getString(R.string.wallet_overview))) {
                    fragmentList.add(TabsFragmentFactory.getWalletContentInstance("summary"));
                } else if (title.equals(getString(R.string.market_goods))) {
                    fragmentList.add(TabsFragmentFactory.getWalletContentInstance("exchange"));
                } else if (title.equals(getString(R.string.assets_strategy))) {
                    fragmentList.add(TabsFragmentFactory.getWalletContentInstance("strategy"));
                } else if (title.equals(getString(R.string.futures_futures))) {
                    fragmentList.add(TabsFragmentFactory.getWalletContentInstance("contract"));
                } else if (title.equals(getString(R.string.investment))) {
                    fragmentList.add(TabsFragmentFactory.getWalletContentInstance("financial"));
                } else if (title.equals(getString(R.string.copytrading_follow))) {
                    fragmentList.add(TabsFragmentFactory.getWalletContentInstance("copy"));
                }
            }
        }
        return fragmentList;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_asset;
    }

    @Override
    protected String[] getTitles() {
        // Example: display entries A (support 1), B (support 0) and C (support 1) yield titles [A,
        // C]; B is dropped here and in getFragments alike.
        if (mAppDisplayConfig != null && mAppDisplayConfig.getAssets() != null && mAppDisplayConfig.getAssets().getDisplay() != null && !mAppDisplayConfig.getAssets().getDisplay().isEmpty()) {
            List<AppDisplayConfig.DisplayDao> displayDaos = mAppDisplayConfig.getAssets().getDisplay();
            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < displayDaos.size(); i++) {
                if (displayDaos.get(i).getSupport() == 1) {
                    tempList.add(displayDaos.get(i).getTitle());
                }
            }
            return tempList.toArray(new String[tempList.size()]);
        } else {
            return new String[]{
                    getString(R.string.wallet_overview),
                    getString(R.string.market_goods),
                    getString(R.string.futures_futures),
                    getString(R.string.assets_strategy),
                    getString(R.string.copytrading_follow),
                    getString(R.string.investment)
            };
        }
    }


    //从缓存中获取app展示配置
    private static void getCache() {
        try {
            // Reads the raw JSON stored under the task's name; an empty or null value leaves any
            // earlier config in place.
            String cache = BKTribeCacheDBManager.getInstance().getData("GetAppDisPlayConfigTask");
            if (!Misc.isEmptyOrNull(cache)) {
                mAppDisplayConfig = new Gson().fromJson(cache, AppDisplayConfig.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // When the JSON does not parse, the cache manager's data is cleared, and the previous
            // mAppDisplayConfig, if any, stays in use.
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    //app展示配置
    public AppDisplayConfig getAppDisplayConfig() {
        return mAppDisplayConfig;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setSelectedColor(getResources().getColor((Misc.getThemeResource(getContext(), R.attr.text_normal))));
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setTag(Config.getInstance().getThemePreference().getTheme());
        header = (ViewGroup) view.findViewById(R.id.header);
        kycTipTv = (TextView) view.findViewById(R.id.kyc_tip_tv);
        kycExpire = (RelativeLayout) view.findViewById(R.id.kyc_expire);
        mKycExpireClose = (TextView) view.findViewById(R.id.kyc_expire_close);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        viewpager = (CustomViewPager) view.findViewById(R.id.viewpager);
        walletContent = (LinearLayout) view.findViewById(R.id.wallet_content);
        view.findViewById(R.id.kyc_expire_close).setOnClickListener(this::onClick);
        view.findViewById(R.id.kyc_expire).setOnClickListener(this::onClick);

        if (mAppDisplayConfig != null) {
            if (viewpager != null && mAppDisplayConfig.getAssets() != null && !Misc.isEmptyOrNull(mAppDisplayConfig.getAssets().getDefaultIndex())
                    && mAppDisplayConfig.getAssets().getDisplay() != null) {
                // Position counts only supported entries, so it is a tab index rather than a
                // config index. Example: summary (1), exchange (0), contract (1) with default key
                // "contract" selects tab 1, not 2.
                int position = -1;
                for (int i = 0; i < mAppDisplayConfig.getAssets().getDisplay().size(); i++) {
                    if (mAppDisplayConfig.getAssets().getDisplay().get(i).getSupport() != 1) continue;
                    position++;
                    if (mAppDisplayConfig.getAssets().getDefaultIndex().equals(mAppDisplayConfig.getAssets().getDisplay().get(i).getKey())) {
                        viewpager.setCurrentItem(position);
                    }
                }
            }
        }

        // onFragmentHiddenChanged calls this too; when logged out, the method itself hides the
        // banner.
        if (Config.getInstance().getUserIsLogin()) {
            GetKycInfoTask();
        }
        // Guarded because onCreateView can run again for the reused instance, and EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    @Override
    protected String markTrackerValue() {
        return "NewAssetFragment";
    }

    @Override
    public void onFragmentHiddenChanged(boolean isHidden) {
        super.onFragmentHiddenChanged(isHidden);
        // Only the shown case does work here; hiding, including the true passed from onPause, does
        // nothing beyond the inherited handling.
        if (!isHidden) {
            try {
                // The dialog appears only when the user is logged in, second verification is off
                // and this instance has not shown it yet; the dialog object is created once and
                // reused.
                if (!(Config.getInstance().isSecondVerifyTwoOpen()) && !hasShowSecurityVerifyDialog && Config.getInstance().getUserIsLogin()) {
                    if (securityVerifyDialog == null) {
                        securityVerifyDialog = new SecurityVerifyDialog(getContext(), getResources().getString(R.string.tip_verification_not_enough));
                    }
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                        hasShowSecurityVerifyDialog = true;
                    }
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    kycExpire.setVisibility(View.GONE);
                }
                // Refreshes the banner and reloads the cached config each time the fragment
                // becomes visible.
                GetKycInfoTask();
                getCache();
                AssetSecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(true);
            } catch (Exception e) {

            }
        }
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kyc_expire_close:
                mCloseKycExpireClicked = true;
                kycExpire.setVisibility(View.GONE);
                break;
            case R.id.kyc_expire:
                // With second verification off, the banner leads to security settings instead of
                // KYC. The early return tracks the click itself because it skips the shared
                // tracking call at the end.
                if (!Config.getInstance().isSecondVerifyTwoOpen()) {
                    SecuritySettingsActivity.startActivity(getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Misc.gotoKyc(getActivity());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取KYC认证信息
     */
    public void GetKycInfoTask() {
        // Three outcomes, in order: logged out hides the banner; logged in without second
        // verification shows a fixed tip that cannot be closed, with no request; otherwise the KYC
        // info is fetched asynchronously.
        if (!Config.getInstance().getUserIsLogin()) {
            kycExpire.setVisibility(View.GONE);
            return;
        }

        if (!Config.getInstance().isSecondVerifyTwoOpen() && Config.getInstance().getUserIsLogin()) {
            kycTipTv.setText(R.string.tip_verification_not_enough);
            kycTipTv.setSelected(true);
            kycExpire.setVisibility(View.VISIBLE);
            mKycExpireClose.setVisibility(View.GONE);
            return;
        }

        GetKycInfoTask.execute(new OnTaskFinishedListener<GetKycInfoTask.KycInfoDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, GetKycInfoTask.KycInfoDao myInfo) {
                // When the inherited isFragmentNotAddAndDetached check is true, or the views or
                // myInfo are null, the banner is left as is; a non-success status code also leaves
                // it untouched.
                if ((isFragmentNotAddAndDetached()) || kycTipTv == null || kycExpire == null || myInfo == null)
                    return;
                String tip = "";
                if (Result.isSuccess(statusCode)) {
                    tip = getResources().getString(R.string.tip_kyc_expired);
                    int level = myInfo.level;
                    String validDate = Misc.isEmptyOrNull(myInfo.validDate) ? "" : myInfo.validDate;
                    // validDate is read as a day count. An empty value counts as 0 days, which
                    // falls into the 30-day branch when level is above 0.
                    int days = Misc.isEmptyOrNull(myInfo.validDate) ? 0 : Integer.parseInt(validDate);
                    // Branch order: no KYC level; then a negative day count other than -1, shown
                    // as already invalid; then at most 30 days, shown as expiring soon; otherwise
                    // no banner. A value of -1 changes neither the flag nor the default expired
                    // tip.
                    if (level <= 0) {
                        mShowKycExpire = true;
                        tip = getResources().getString(R.string.kyc_needed_tip_alert);
                    } else if (!Misc.isEmptyOrNull(validDate) && Integer.valueOf(validDate) < 0) {
                        if (Integer.valueOf(validDate) != -1) {
                            mShowKycExpire = true;
                            tip = String.format(getResources().getString(R.string.tip_kyc_invalid_already), Misc.isEmptyOrNull(myInfo.title) ? "" : myInfo.title);
                        }
                    } else if (days <= 30) {
                        mShowKycExpire = true;
                        // The 24L keeps the product in long: 30 days is 2,592,000,000 ms, beyond
                        // int's 2,147,483,647. Example: days = 10 adds 864,000,000 ms to now, and
                        // that moment is formatted as a date.
                        long timeStamp = (System.currentTimeMillis() + days * 24L * 60 * 60 * 1000);
                        tip = String.format(getResources().getString(R.string.tip_kyc_will_invalid), Misc.isEmptyOrNull(myInfo.title) ? "" : myInfo.title, DateFormatUtils.BKTimeStampToDate(timeStamp, DateFormatUtils.simpleDateFormatYear));
                    } else {
                        mShowKycExpire = false;
                    }
                    kycTipTv.setText(tip);
                    kycTipTv.setSelected(true);

                    // A close by the user wins over any later result for this instance.
                    if (mCloseKycExpireClicked) {
                        kycExpire.setVisibility(View.GONE);
                    } else if (mShowKycExpire) {
                        kycExpire.setVisibility(View.VISIBLE);
                    } else {
                        kycExpire.setVisibility(View.GONE);
                    }
                }
            }
        }, null);
    }

    public void refreshTab(int Position) {
        // Titles and fragments are rebuilt from the current config before the page is selected, so
        // Position refers to the new tab order.
        refreshInnerTab(Arrays.asList(getTitles()), getFragments(), true);
        setViewPagerCurrentPage(Position);
        refreshAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the shared instance makes the next getInstance build a new fragment instead of
        // reusing one whose view is gone.
        mInstance = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide changes that arrive before resume are ignored; onResume covers that case by calling
        // the handler when the fragment is not hidden.
        if (!isResumed()) return;
        onFragmentHiddenChanged(hidden);
        onChildHiddenChanged(hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing while visible counts as being hidden and resuming while visible counts as being
        // shown, so backgrounding and foregrounding the app also run the visibility logic.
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
    public boolean isVisibleToUser() {
        return super.isVisibleToUser();
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }


    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AssetsHideEvent event) {
        // Forwards the hide flag only to child fragments that implement HideAssetsListener, and
        // only once the inherited mCommonNavigator is set.
        if (event != null && mCommonNavigator != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof HideAssetsListener) {
                    ((HideAssetsListener) fragmentList.get(i)).hide(event.isHide());
                }
            }
        }
    }

    public boolean hasChildNodes() {
        return true;
    }

    /**
     * Returns 0 when there is no config or no titles. Positions count only supported entries, so they match
     * tab indexes. An unknown key returns the last counted index, or -1 when nothing is supported.
     */
    public int getFragmentPositionByKey(String key) {
        if (mAppDisplayConfig == null || mAppDisplayConfig.getAssets() == null || getTitles().length == 0) return 0;
        List<AppDisplayConfig.DisplayDao> displayDaos = mAppDisplayConfig.getAssets().getDisplay();
        int index = -1;
        if (displayDaos != null && !displayDaos.isEmpty()) {
            for (int i = 0; i < displayDaos.size(); i++) {
                AppDisplayConfig.DisplayDao displayDao = displayDaos.get(i);
                if (displayDao.getSupport() == 1) {
                    index++;
                    // key must not be null, since equals is called on it.
                    if (key.equals(displayDao.getKey())) {
                        return index;
                    }
                }
            }
        }
        return index;
    }
}
