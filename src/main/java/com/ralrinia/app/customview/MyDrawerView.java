/*
 * Builds and drives the "my" side drawer panel: it looks up the views inside an already inflated
 * drawer child, fills them from Config and from async tasks, and sends every tap through one click
 * listener that switches on the view id. The constructor registers with EventBus, ties that
 * registration to the child's window attach and detach, then runs initView before refreshView,
 * because refreshView relies on the fields initView assigns. refreshView branches on login state:
 * when logged in it starts profile, avatar and KYC tasks whose callbacks update the views in
 * whatever order they return; otherwise it resets to placeholders. Red dots are read from
 * BKRedPointDBManager, cleared per key when a row is tapped, and reapplied when a
 * RedPointConfigFinishEvent arrives. Logout chains a push-device unregister into the logout
 * request and is guarded against re-entry by processingClick.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKRedPointDBManager;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.event.LeadTraderChangedEvent;
import com.ralrinia.app.event.RedPointConfigFinishEvent;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.ScanActivity;
import com.ralrinia.app.main.assets.WithdrawalAddressListActivity;
import com.ralrinia.app.main.ksite.TribeContentActivity;
import com.ralrinia.app.main.kyc.KycIndexActivity;
import com.ralrinia.app.main.my.AboutActivity;
import com.ralrinia.app.main.my.InvestmentNoteActivity;
import com.ralrinia.app.main.my.MiningActivity;
import com.ralrinia.app.main.my.NotificationSettingsActivity;
import com.ralrinia.app.main.my.PriceSettingsActivity;
import com.ralrinia.app.main.my.SearchUserActivity;
import com.ralrinia.app.main.my.SecuritySettingsActivity;
import com.ralrinia.app.main.my.SystemSettingsActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.main.my.UserPanelActivity;
import com.ralrinia.app.main.other.BKIDEActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.LogoutTask;
import com.ralrinia.app.protocol.account.SystemMessage;
import com.ralrinia.app.protocol.btckan.GetAvatarTask;
import com.ralrinia.app.protocol.btckan.GetCenterBannersTask;
import com.ralrinia.app.protocol.btckan.GetKycInfoTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.UnregisterPushDeviceTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpgradeManager;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Not a View itself: it wraps a DrawerLayout and the child it opens, and it dereferences every
 * view looked up in initView without null checks, so childView must already contain all of those
 * ids when the constructor runs.
 */
public class MyDrawerView {

    /**
     * Fired after the login state flips: from the profile callback when the last seen state was
     * logged out, and after a successful logout.
     */
    public interface Callback {
        void loginStatusChange();
    }

    private Context context;
    private ViewGroup childView;
    private DrawerLayout drawerLayout;
    public LinearLayout mLoginLayout;
    public RoundedImageView mAvatar;
    public LinearLayout mUserLayout;
    public TextView mUserName, mUserId;
    public  TextView mLogout;
    public  TextView mEdit;
    public FunctionView theme_switch;
    public FunctionView mKycSetting;
    public RelativeLayout mUserPanelLayout;
    public LinearLayout mLayoutTradeRelated;
    private Callback mCallback;
    /**
     * Login state as last seen by this object. It is seeded in initView, set false on logout and
     * re-read from Config once a profile loads, so loginStatusChange fires once per transition
     * into logged in rather than on every refresh.
     */
    private boolean mLastLoginStatus;
    private boolean mShowKycExpire = false; // 是否展示KYC身份过期
    /**
     * Sticky once the user closes the KYC banner: later KYC results keep it hidden for the life of
     * this object, and refreshLogoutView does not reset it.
     */
    private boolean mCloseKycExpireClicked = false;
    /**
     * Written only by the getBannerDao callback; it becomes 0 with a null title when the banner
     * response has no token-fee section.
     */
    private int tradeDiscountStatus;
    private String mSiteRuleUrl;
    private String tradeDiscountTitle;
    public TextView followCount, fansCount, collectionCount, mKycTipTv, publishCount;
    public ImageView vipImg;
    public FunctionView mScan, mPriceSetting, mPushSetting, mWithdrawalAddressSetting, mLayoutSettingMore,mShiftFeeSetting,
            mCoinAssetsSetting, mLayoutAccountSecurity, mLayoutMiningMore, mLayoutShareMore, mLayoutUpgradeMore, mSwitchHost,
            mAbout;
    public IconTextView mKycExpireClose;
    public ViewGroup mKycExpire;
    public KLevelView mUserLevel;

    /**
     * Blocks a second logout from starting while the unregister and logout tasks are in flight;
     * the logout callback clears it in both its failure and success branches.
     */
    private boolean processingClick = false;

    /**
     * Context is taken from the DrawerLayout. Activity starts, dialogs and the MainActivity casts
     * further down all use it.
     */
    public MyDrawerView(DrawerLayout drawerLayout, ViewGroup childView) {
        this.drawerLayout = drawerLayout;
        this.childView = childView;
        this.context = drawerLayout.getContext();
        // EventBus throws if a subscriber is registered twice, so every register and unregister in
        // this class is guarded by isRegistered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Unregistering on detach stops the bus from holding this object and delivering events to
        // views that are off screen; re-registering on attach resumes delivery when the drawer
        // child returns.
        childView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(MyDrawerView.this)) {
                    EventBus.getDefault().register(MyDrawerView.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(MyDrawerView.this)) {
                    EventBus.getDefault().unregister(MyDrawerView.this);
                }
            }
        });
        initView();
        refreshView();
    }

    /**
     * Binds the view fields, sets up the theme toggle and the shared click listener, and applies
     * the red dots stored in the database. It runs once, from the constructor.
     */
    private void initView() {

        mLayoutTradeRelated =  childView.findViewById(R.id.layout_trade_related);
        mAvatar = childView.findViewById(R.id.avatar);
        mLoginLayout = childView.findViewById(R.id.login_layout);
        mUserName = childView.findViewById(R.id.user_name);
        mUserId = childView.findViewById(R.id.user_id);
        mUserLayout = childView.findViewById(R.id.user_layout);
        mUserPanelLayout = childView.findViewById(R.id.user_panel_layout);
        theme_switch = childView.findViewById(R.id.skin_switch);
        vipImg = childView.findViewById(R.id.vip_img);

        followCount = childView.findViewById(R.id.follow_count);
        fansCount = childView.findViewById(R.id.fans_count);
        collectionCount = childView.findViewById(R.id.collection_count);
        publishCount = childView.findViewById(R.id.publish_count);
        mKycTipTv = childView.findViewById(R.id.kyc_tip_tv);
        mLogout = childView.findViewById(R.id.logout);
        mEdit = childView.findViewById(R.id.edit);
        mKycSetting = childView.findViewById(R.id.kyc_setting);
        mPriceSetting = childView.findViewById(R.id.price_setting);
        mSwitchHost = childView.findViewById(R.id.switch_host);
        mPushSetting =  childView.findViewById(R.id.push_setting);
        mShiftFeeSetting = childView.findViewById(R.id.shift_fee_setting);
        mCoinAssetsSetting = childView.findViewById(R.id.coin_assets_setting);
        mLayoutMiningMore =  childView.findViewById(R.id.layout_mining_more);
        mLayoutUpgradeMore =  childView.findViewById(R.id.layout_upgrade_more);
        mLayoutSettingMore =  childView.findViewById(R.id.layout_setting_more);
        mLayoutShareMore =  childView.findViewById(R.id.layout_share_more);
        mLayoutAccountSecurity = childView.findViewById(R.id.layout_account_security);
        mScan = childView.findViewById(R.id.scan);
        mKycExpireClose = childView.findViewById(R.id.kyc_expire_close);
        mKycExpire = childView.findViewById(R.id.kyc_expire);
        mUserLevel = childView.findViewById(R.id.user_level);
        mWithdrawalAddressSetting =  childView.findViewById(R.id.withdrawal_address_setting);
        mAbout = childView.findViewById(R.id.layout_about);

        mLastLoginStatus = Config.getInstance().getUserIsLogin();

        // The icon shows the theme the user would switch to: a dark theme gets the light icon, and
        // the reverse.
        final AppTheme appTheme = Config.getInstance().getThemePreference();
        if (appTheme == AppTheme.DARK) {
            theme_switch.setDrawableId(R.drawable.icon_switch_theme_light);
            mEdit.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            theme_switch.setDrawableId(R.drawable.icon_switch_theme_dark);
            mEdit.setTextColor(context.getResources().getColor(R.color.blue));
        }
        theme_switch.setSwitchBtnVisibility(View.VISIBLE);
        theme_switch.setArrowVisibility(View.GONE);

        // The toggle saves the opposite of the theme read when this method ran, then posts the
        // plain string "theme_switch" so that subscribers elsewhere can apply it.
        theme_switch.setSwitchBtnCheckedChanged(new FunctionView.SwitchBtnCheckedChanged() {
            @Override
            public void onSwitchedChanged(SwitchButton view, boolean isChecked) {
                BKTracker.sendEvent(BkTrackerKeyHelper.SKIN, BkTrackerKeyHelper.SKIN, BkTrackerKeyHelper.SKIN, 0L);
                Config.getInstance().saveThemePreference(appTheme == AppTheme.DARK ? AppTheme.LIGHT : AppTheme.DARK);
                EventBus.getDefault().post("theme_switch");
            }
        });

        // The upgrade row shows the app's version name as its content text, set here and again at
        // the end of refreshView.
        mLayoutUpgradeMore.setContentVisibility(View.VISIBLE);
        refreshRnVersionView();
        // A single listener serves every tappable row and dispatches on the view id. Each branch
        // falls through to trackViewOnClick at the end, except the kyc_expire early return, which
        // calls it itself before returning.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int id = v.getId();
                // When logged out this opens the login screen; when logged in it opens the user's
                // own home page, unless the app runs as the simple version, in which case the tap
                // does nothing.
                if (id == R.id.avatar || id == R.id.user_panel_layout || id == R.id.publish_count_layout) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                    } else {
                        if (!Config.getInstance().isSimpleVersion()) {
                            UserHomeActivity.startActivity(context, Config.getInstance().getUserId());
                        }
                    }
                } else if (id == R.id.user_id || id == R.id.user_name) {
                    if (!Config.getInstance().isSimpleVersion()) {
                        UserHomeActivity.startActivity(context, Config.getInstance().getUserId());
                    }
                } else if (id == R.id.login) {
                    Misc.goLoginScreen(context);
                } else if (id == R.id.follow_count_layout) {
                    if (Config.getInstance().getUserIsLogin()) {
                        SearchUserActivity.startActivity(context, 2, Config.getInstance().getUserId(), false);
                    }else {
                        Misc.goLoginScreen(context);
                    }
                } else if (id == R.id.fans_count_layout) {
                    if (Config.getInstance().getUserIsLogin()) {
                        SearchUserActivity.startActivity(context, 1, Config.getInstance().getUserId(), false);
                    }else {
                        Misc.goLoginScreen(context);
                    }
                } else if (id == R.id.collection_count_layout) {
                    if (Config.getInstance().getUserIsLogin()) {
                        BKTracker.sendEvent(BkTrackerKeyHelper.COLLECTION,"click", BkTrackerKeyHelper.COLLECTION, 0L);
                        TribeContentActivity.startActivity(context,  Config.getInstance().getUserId(),"collection");
                    }else {
                        Misc.goLoginScreen(context);
                    }
                } else if (id == R.id.price_setting) {
                    PriceSettingsActivity.startActivity(context);
                    updateAndHideRedDot(mPriceSetting, "5.12");
                } else if (id == R.id.push_setting) {
                    NotificationSettingsActivity.startActivity(context);
                    updateAndHideRedDot(mPushSetting, "5.13");
                } else if (id == R.id.layout_setting_more) {
                    SystemSettingsActivity.startActivity(context);
                    updateAndHideRedDot(mLayoutSettingMore, "5.7");
                } else if (id == R.id.layout_mining_more) {
                    MiningActivity.startActivity(context);
                    updateAndHideRedDot(mLayoutMiningMore, "5.5");
                } else if (id == R.id.layout_share_more) {
                    BKTracker.sendEvent(BkTrackerKeyHelper.RECOMMEND,"click", BkTrackerKeyHelper.RECOMMEND, 0L);
                    updateAndHideRedDot(mLayoutShareMore, "5.9");
                    doShareApp();
                } else if (id == R.id.kyc_expire_close) {
                    mCloseKycExpireClicked = true;
                    mKycExpire.setVisibility(View.GONE);
                } else if (id == R.id.kyc_expire) {
                    if (!Config.getInstance().isSecondVerifyTwoOpen()) {
                        SecuritySettingsActivity.startActivity(context);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Misc.gotoKyc(context);
                } else if (id == R.id.kyc_setting) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                    }else {
                        updateAndHideRedDot(mKycSetting, "5.14");
                        BKTracker.sendEvent(BkTrackerKeyHelper.KYC,"click", BkTrackerKeyHelper.KYC, 0L);
                        getKycUrl();
                    }
                } else if (id == R.id.shift_fee_setting) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                    }else {
                        BKTracker.sendEvent(BkTrackerKeyHelper.FEE,"click", BkTrackerKeyHelper.FEE, 0L);
                        NewWebViewActivity.startActivity(context, "", Config.getInstance().getShiftFeeRuleLink(), null, null, false, false);
                        updateAndHideRedDot(mShiftFeeSetting, "5.15");
                    }
                } else if (id == R.id.coin_assets_setting) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                    } else {
                        InvestmentNoteActivity.startActivity(context);
                        updateAndHideRedDot(mCoinAssetsSetting, "5.16");
                    }
                } else if (id == R.id.layout_account_security) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                    } else {
                        SecuritySettingsActivity.startActivity(context);
                        updateAndHideRedDot(mLayoutAccountSecurity, "5.17");
                    }
                } else if (id == R.id.layout_upgrade_more) {
                    UpgradeManager.getInstance(context).checkUpgradeImmediately(true);
                    GoogleAnalystics.sendScreen(GoogleAnalystics.UPGRADE);

                } else if (id == R.id.logout) {
                    BKDialogManager.showBKDialog(context, context.getResources().getString(R.string.public_security_notice),
                            context.getResources().getString(R.string.account_logout), new String[]{
                                    context.getResources().getString(R.string.public_sure),
                                    context.getResources().getString(R.string.public_cancel)},
                            new DialogInterface.OnClickListener[]{(dialog, which) -> {
                                onLogoutClick();
                                BKTracker.sendEvent(BkTrackerKeyHelper.LOGOUT,"click", BkTrackerKeyHelper.LOGOUT, 0L);
                                dialog.dismiss();

                                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                            }, (dialog, which) -> {
                                dialog.dismiss();

                                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                            }}, R.color.blue, Misc.getThemeResource(context, R.attr.text_normal));

                } else if (id == R.id.edit) {
                    UserPanelActivity.startActivity(context);
                } else if (id == R.id.scan) {
                    ScanActivity.startActivity(context);
                } else if (id == R.id.switch_host) {
                    BKIDEActivity.startActivity(context);
                } else if (id == R.id.withdrawal_address_setting) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                    } else {
                        WithdrawalAddressListActivity.startActivity(context);
                    }
                }else if (id == R.id.layout_about){
                    AboutActivity.startActivity(context);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // Only the views attached here reach the listener. The login button and the four counter
        // layouts are looked up by id on the spot because no field keeps them.
        mAvatar.setOnClickListener(onClickListener);
        mUserId.setOnClickListener(onClickListener);
        mUserName.setOnClickListener(onClickListener);
        childView.findViewById(R.id.login).setOnClickListener(onClickListener);
        childView.findViewById(R.id.follow_count_layout).setOnClickListener(onClickListener);
        childView.findViewById(R.id.fans_count_layout).setOnClickListener(onClickListener);
        childView.findViewById(R.id.collection_count_layout).setOnClickListener(onClickListener);
        childView.findViewById(R.id.publish_count_layout).setOnClickListener(onClickListener);
        mPriceSetting.setOnClickListener(onClickListener);
        mPushSetting.setOnClickListener(onClickListener);
        mLayoutSettingMore.setOnClickListener(onClickListener);
        mUserPanelLayout.setOnClickListener(onClickListener);
        mLayoutMiningMore.setOnClickListener(onClickListener);
        mLayoutShareMore.setOnClickListener(onClickListener);
        mKycExpireClose.setOnClickListener(onClickListener);
        mKycExpire.setOnClickListener(onClickListener);
        mKycSetting.setOnClickListener(onClickListener);
        mLayoutAccountSecurity.setOnClickListener(onClickListener);
        mShiftFeeSetting.setOnClickListener(onClickListener);
        mCoinAssetsSetting.setOnClickListener(onClickListener);
        mLayoutUpgradeMore.setOnClickListener(onClickListener);
        mWithdrawalAddressSetting.setOnClickListener(onClickListener);
        mLogout.setOnClickListener(onClickListener);
        mEdit.setOnClickListener(onClickListener);
        mScan.setOnClickListener(onClickListener);
        mSwitchHost.setOnClickListener(onClickListener);
        mAbout.setOnClickListener(onClickListener);

        // Applies the dots stored at startup. Later changes arrive through refreshRedPointConfig.
        updateRedPointStatus();

    }

    /**
     * Public and safe to call again: each call starts a banner request and, when logged in,
     * profile, avatar and KYC requests. Their callbacks write the same views independently, in
     * whatever order they complete.
     */
    public void refreshView() {
        getBannerDao();
        // The host-switch row is shown only in debuggable builds.
        mSwitchHost.setVisibility(Misc.isDebuggable(context) ? View.VISIBLE : View.GONE);
        if (Config.getInstance().isSimpleVersion()) {
            mLayoutTradeRelated.setVisibility(View.GONE);
            mLayoutMiningMore.setVisibility(View.GONE);
        }else {
            mLayoutTradeRelated.setVisibility(View.VISIBLE);
            mLayoutMiningMore.setVisibility(View.VISIBLE);
        }

        if (Config.getInstance().getUserIsLogin()) {
            mEdit.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
            mUserLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.INVISIBLE);
            // A failed result or a null model leaves the header as it is, with no error shown.
            UserProfileTask.execute(new OnTaskFinishedListener<UserProfileTask.ProfileModel>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTaskFinished(int result, String message, UserProfileTask.ProfileModel profileModel) {
                    if (Result.isFail(result) || profileModel == null) {
                        return;
                    }
                    mUserId.setText("ID " +profileModel.getId());
                    mUserName.setText(profileModel.getName());
                    mUserLevel.setVisibility(View.VISIBLE);
                    mUserLevel.setUserSiteLevel(new UserLevelDao(4,
                            profileModel.getTradeLevel(), profileModel.getHideTradeLevel(), profileModel.getId(),
                            profileModel.getName(), "sidebar"));

                    // Reads the leader-trader flag before saveProfileConfig overwrites it, so the
                    // event is posted only on a change: for example, false before and true after
                    // posts one LeadTraderChangedEvent.
                    boolean originLeaderTradeStatus = Config.getInstance().getUserLeaderTrader();
                    UserProfileTask.saveProfileConfig(profileModel);

                    if (originLeaderTradeStatus != Config.getInstance().getUserLeaderTrader()) {
                        EventBus.getDefault().post(new LeadTraderChangedEvent());
                    }

                    // The counts are concatenated into Strings because TextView.setText(int) would
                    // treat a bare int as a string resource id.
                    followCount.setText(profileModel.getFollowingsCount() + "");
                    fansCount.setText(profileModel.getFollowersCount() + "");
                    collectionCount.setText(profileModel.getCollectionCount() + "");
                    publishCount.setText(profileModel.getPostCount() + "");

                    // Fires the callback only when this object last saw the user logged out, then
                    // re-reads the state so that later refreshes do not fire it again.
                    if (!mLastLoginStatus && mCallback != null) {
                        mCallback.loginStatusChange();
                        mLastLoginStatus = Config.getInstance().getUserIsLogin();
                    }
                }
            });
            // Shows an avatar at once from the cached URL or, when none is cached, from a URL
            // built from the host plus "v1/account/avatar/", the trimmed user id and "?size=large"
            // (id " 42 " gives ".../avatar/42?size=large"). GetAvatarTask then replaces the image
            // and caches the fresh URL.
            String avatarUrl = Config.getInstance().getUserAvatarUrl();
            if (Misc.isEmptyOrNull(avatarUrl)) {
                avatarUrl = Config.getInstance().getHost() + "v1/account/avatar/"
                        + Config.getInstance().getUserId().trim() + "?size=large";
            }
            ImageLoader.getInstance().displayImage(avatarUrl, mAvatar);

            GetAvatarTask.execute("large", new OnTaskFinishedListener<GetAvatarTask.Avatar>() {
                @Override
                public void onTaskFinished(int result, String message, GetAvatarTask.Avatar avatar) {

                    if (Result.isSuccess(result)) {
                        ImageLoader.getInstance().displayImage(avatar.getAvatar(), mAvatar);
                        Config.getInstance().saveUserAvatarUrl(avatar.getAvatar());
                    }
                }
            });

            // With second verification off, the banner shows the "verification not enough" tip and
            // the method returns here, so no KYC request is made.
            if (!Config.getInstance().isSecondVerifyTwoOpen() && Config.getInstance().getUserIsLogin()) {
                mKycTipTv.setText(R.string.tip_verification_not_enough);
                mKycTipTv.setSelected(true);
                mKycExpire.setVisibility(View.VISIBLE);
                return;
            }

            GetKycInfoTask.execute(new OnTaskFinishedListener<GetKycInfoTask.KycInfoDao>() {
                @Override
                public void onTaskFinished(int result, String message, GetKycInfoTask.KycInfoDao data) {
                    if (data == null || !Result.isSuccess(result)) {
                        return;
                    }

                    // validDate must be empty or a decimal integer, because parseInt and valueOf
                    // throw on any other text. An empty value counts as 0 days and so falls into
                    // the "expires soon" case below.
                    String kycTip = context.getResources().getString(R.string.tip_kyc_expired);
                    int level = data.level;
                    int days = Misc.isEmptyOrNull(data.validDate) ? 0 : Integer.parseInt(Misc.isEmptyOrNull(data.validDate) ? "" : data.validDate);

                    // Case order matters. A level of 0 or below asks for KYC; a negative validDate
                    // other than -1 means already invalid. A value of exactly -1 keeps the default
                    // expired tip and leaves mShowKycExpire as it was. Up to 30 days means it will
                    // expire (for example "10" gives the date ten days from now), and anything
                    // above 30 hides the banner.
                    if (level <= 0) {
                        mShowKycExpire = true;
                        kycTip = context.getResources().getString(R.string.kyc_needed_tip_alert);
                    } else if (!Misc.isEmptyOrNull(data.validDate) && Integer.valueOf(data.validDate) < 0) {
                        if (Integer.valueOf(data.validDate) != -1) {
                            mShowKycExpire = true;
                            kycTip = String.format(context.getResources().getString(R.string.tip_kyc_invalid_already),
                                    Misc.isEmptyOrNull(data.title) ? "" : data.title);
                        }
                    } else if (days <= 30) {
                        mShowKycExpire = true;
                        // The 24L makes the multiplication long: 30 days is 2,592,000,000 ms,
                        // which is more than int's 2,147,483,647.
                        String expireDate = DateFormatUtils
                                .BKTimeStampToDate(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000, DateFormatUtils.simpleDateFormatYear);
                        kycTip = String.format(context.getResources().getString(R.string.tip_kyc_will_invalid),
                                Misc.isEmptyOrNull(data.title) ? "" : data.title, expireDate);
                    } else {
                        mShowKycExpire = false;
                    }

                    mKycTipTv.setText(kycTip);
                    mKycTipTv.setSelected(true);

                    // The user's close wins over everything; otherwise the banner follows
                    // mShowKycExpire as set by the cases above.
                    if (mCloseKycExpireClicked) {
                        mKycExpire.setVisibility(View.GONE);
                    } else if (mShowKycExpire) {
                        mKycExpire.setVisibility(View.VISIBLE);
                    } else {
                        mKycExpire.setVisibility(View.GONE);
                    }
                }
            }, null);

        } else {
            // Logged out: no network calls besides the banner request already started, just the
            // placeholder state.
            refreshLogoutView();
        }
        refreshRnVersionView();
    }

    /**
     * Guarded against a null row, since this is called from both initView and refreshView.
     */
    private void refreshRnVersionView() {

        if (mLayoutUpgradeMore != null) {
            mLayoutUpgradeMore.setContentText(Misc.getAppVersionName(context));
        }
    }

    /**
     * Resets the header to its logged-out placeholders: the default themed avatar, "- -" counters,
     * and hidden level, VIP, edit, logout and KYC views. It does nothing when Misc reports the
     * context unusable, and it also runs after a successful logout.
     */
    public void refreshLogoutView() {
        if (!Misc.isValidContextForUse(context)) {
            return;
        }
        mUserLayout.setVisibility(View.INVISIBLE);
        mLoginLayout.setVisibility(View.VISIBLE);
        vipImg.setVisibility(View.GONE);
        mAvatar.setImageResource(Misc.getThemeResource(context, R.attr.more_fragment_avatar));
        mShowKycExpire = false;
        mKycExpire.setVisibility(View.GONE);
        mLogout.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        followCount.setText("- -");
        fansCount.setText("- -");
        collectionCount.setText("- -");
        publishCount.setText("- -");
        mUserLevel.setVisibility(View.GONE);

    }

    /**
     * Only the upgrade dot is ever hidden here. Dots listed in the database are turned on, and
     * stay hidden only when updateAndHideRedDot has cleared their key from the list. Null or empty
     * keys, and keys with no case below, are skipped.
     */
    public void updateRedPointStatus() {
        if (Config.getInstance().getIsNeedShowUpgradeDot()) {
            mLayoutUpgradeMore.setRedDotVisibility(View.VISIBLE);
        }else {
            mLayoutUpgradeMore.setRedDotVisibility(View.GONE);
        }
        List<SystemMessage.RedPointBeanDto> redPointConfigList = BKRedPointDBManager.getInstance().getMoreTabRedPointConfig();
        if (redPointConfigList==null || redPointConfigList.size()==0) {
            return;
        }
        for (SystemMessage.RedPointBean redPointConfig : redPointConfigList) {
            if (Misc.isEmptyOrNull(redPointConfig.key)) {
                continue;
            }
            switch (redPointConfig.key) {
                case "5.12":
                    mPriceSetting.setRedDotVisibility(View.VISIBLE);
                    break;
                case "5.13":
                    mPushSetting.setRedDotVisibility(View.VISIBLE);
                    break;
                case "5.14":
                    mKycSetting.setRedDotVisibility(View.VISIBLE);
                    break;
                case "5.15":
                    mShiftFeeSetting.setRedDotVisibility(View.VISIBLE);
                    break;
                case "5.16":
                    mCoinAssetsSetting.setRedDotVisibility(View.VISIBLE);
                    break;
                case "5.17":
                    mLayoutAccountSecurity.setRedDotVisibility(View.VISIBLE);
                    break;
                case "5.5":
                    mLayoutMiningMore.setRedDotVisibility(View.VISIBLE);
                    break;
                case "5.9":
                    mLayoutShareMore.setRedDotVisibility(View.VISIBLE);
                    break;
                case "5.7":
                    mLayoutSettingMore.setRedDotVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Records the key as seen in the database, asks MainActivity to refresh its own red dots, then
     * hides this row's dot. context must be a MainActivity, or the cast throws ClassCastException.
     */
    private void updateAndHideRedDot(FunctionView functionView, String key) {
        BKRedPointDBManager.getInstance().updateRedPointStatusByKey(key);
        if (context!=null) {
            ((MainActivity) context).needRefreshRedPoint();
        }
        functionView.setRedDotVisibility(View.GONE);
    }

    /**
     * Opens the KYC index screen; it does no URL lookup.
     */
    private void getKycUrl() {
        KycIndexActivity.startActivity(context);
    }

    /**
     * Asks for the "invite" share info when logged in and for "app" otherwise. A failure shows the
     * message as a toast, but the dao is still checked afterwards.
     */
    private void doShareApp() {
        GetShareUrlTask.execute(Config.getInstance().getUserIsLogin() ? "invite" : "app", new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(final int result, final String message, final ShareInfoDao dao) {
                if (Result.isFail(result)) {
                    Misc.showToast(context, message);
                }
                // Only a logged-in user with a non-empty invite URL gets the invite web page, plus
                // a ShareDialog over it when title, content and QR URL are all present. Logged-out
                // users see nothing beyond a possible error toast.
                if (Config.getInstance().getUserIsLogin() && dao != null && !Misc.isEmptyOrNull(dao.getInviteUrl())) {
                    NewWebViewActivity.startActivity(context, dao.getInviteUrl(), false, false);
                    if (!Misc.isEmptyOrNull(dao.getTitle()) && !Misc.isEmptyOrNull(dao.getContent()) && !Misc.isEmptyOrNull(dao.getQrUrl())) {
                        Dialog shareDialog = new ShareDialog((MainActivity) context, dao.getTitle(), dao.getContent(), dao.getQrUrl(), dao.getCopy_url(), null, false);
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                }
            }
        }, context);
    }

    /**
     * Ignores the result code and returns only on a null dao. The shift-fee link is saved even
     * when it is null or empty, overwriting the previous value, while the rule URL is replaced
     * only when the new one is non-empty.
     */
    private void getBannerDao() {
        GetCenterBannersTask.execute(new OnTaskFinishedListener<GetCenterBannersTask.CenterBannerDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetCenterBannersTask.CenterBannerDao centerBannerDao) {
                if (centerBannerDao == null) {
                    return;
                }
                if (!Misc.isEmptyOrNull(centerBannerDao.getTribe_reward_rule_url())) {
                    mSiteRuleUrl = centerBannerDao.getTribe_reward_rule_url();
                }
                Config.getInstance().saveShiftFeeRuleLink(centerBannerDao.getShift_fee_rule_url());
                if (centerBannerDao.getUse_token_fee() != null) {
                    tradeDiscountTitle = centerBannerDao.getUse_token_fee().getTitle();
                    tradeDiscountStatus = centerBannerDao.getUse_token_fee().getStatus();
                } else {
                    tradeDiscountTitle = null;
                    tradeDiscountStatus = 0;
                }
            }
        }, null);
    }

    /**
     * Returns without doing anything while a logout is running, when the context is unusable, or
     * when no password is stored in Config. The default asset group is reset before any network
     * call and is not restored if logout then fails.
     */
    public void onLogoutClick() {
        if (processingClick) {
            return;
        }
        if (!Misc.isValidContextForUse(context)) {
            return;
        }

        if (Config.getInstance().getUserPassword() == null) {
            return;
        }
        Config.getInstance().saveDefaultCoinAssetGroupID(-1);
        Config.getInstance().saveDefaultCoinAssetGroupName("");
        processingClick = true;
        // The logout request starts whatever result the push-unregister returns, so a failed
        // unregister does not block logout.
        UnregisterPushDeviceTask.execute(new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int result, String message, Void data) {
                LogoutTask.execute(new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int result, String message, ResultDao data) {
                        if (Result.isFail(result)) {
                            Misc.showToast(context, message);
                            processingClick = false;
                            return;
                        }
                        // Clears the local session through logoutConfig before the header is
                        // reset, and marks the user logged out so that a later login fires the
                        // callback again.
                        LogoutTask.logoutConfig();
                        processingClick = false;
                        refreshLogoutView();
                        mLastLoginStatus = false;
                        if (mCallback != null) {
                            mCallback.loginStatusChange();
                        }
                    }
                }, context);
            }
        });
    }

    /**
     * childView hosts both the sub-account panel and this panel, so it closes any open drawer and
     * switches which panel is visible before opening, then records a SidebarView analytics event.
     */
    public void open() {
        drawerLayout.closeDrawers();
        childView.findViewById(R.id.sub_account_drawer_view).setVisibility(View.GONE);
        childView.findViewById(R.id.my_drawer_view).setVisibility(View.VISIBLE);

        drawerLayout.openDrawer(childView);

        BKSensorsManager.sendEvent("SidebarView");
    }

    public void close() {
        drawerLayout.closeDrawers();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Delivered on the main thread, which the red-dot view updates require; a null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedPointConfig(RedPointConfigFinishEvent event){
        if (event!=null) {
            updateRedPointStatus();
        }
    }

}
