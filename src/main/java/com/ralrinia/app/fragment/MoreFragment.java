/*
 * Builds the account screen: user header, wallet total, message indicators, feature rows with
 * red-point badges, activity banners and a KYC reminder. getInstance hands out one shared fragment
 * and rebuilds it when the configured theme differs from the one recorded at construction.
 * onCreateView inflates or reuses the root view, binds views through ButterKnife and paints cached
 * data. Whenever the fragment becomes visible (resumed while shown, or unhidden while resumed),
 * onVisibilityChanged calls refreshViews, which starts network requests whose callbacks touch
 * views only while isAdded(). Hiding cancels the delayed cached-count reload posted through
 * MoreFragmentHandler, and every tap is routed by view id through onClick.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ActivityRelatedAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.FunctionView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.StickyScrollView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.event.RedDotClearEvent;
import com.ralrinia.app.manager.CacheManager;
import com.ralrinia.app.manager.RedPointManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.ksite.TribeNotificationActivity;
import com.ralrinia.app.main.ksite.TribeContentActivity;
import com.ralrinia.app.main.kyc.KycIndexActivity;
import com.ralrinia.app.main.my.CoinAssetsActivity;
import com.ralrinia.app.main.my.EarlyWarningActivity;
import com.ralrinia.app.main.my.MiningActivity;
import com.ralrinia.app.main.my.MyOrderActivity;
import com.ralrinia.app.main.my.NotificationSettingsActivity;
import com.ralrinia.app.main.my.PriceSettingsActivity;
import com.ralrinia.app.main.my.SearchUserActivity;
import com.ralrinia.app.main.my.SecuritySettingsActivity;
import com.ralrinia.app.main.my.SystemSettingsActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.main.my.UserPanelActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.net.ResponseCodes;
import com.ralrinia.app.net.service.PushRegistry;
import com.ralrinia.app.net.service.RedPointConfig;
import com.ralrinia.app.protocol.btckan.GetAvatarTask;
import com.ralrinia.app.protocol.btckan.GetCenterBannersTask;
import com.ralrinia.app.protocol.btckan.GetKycInfoTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.protocol.btckan.UnregisterPushDeviceTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.UpgradeManager;
import com.ralrinia.app.util.WalletType;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class MoreFragment extends BaseFragment  {
    /**
     * The single shared instance returned by getInstance. It is cleared in onDestroyView and when
     * the theme switch is tapped, so the next getInstance call builds a new fragment.
     */
    private static MoreFragment sInstance;
    /**
     * The theme recorded when the latest instance was constructed. getInstance compares it with
     * the current configured theme to decide whether the cached instance is stale.
     */
    private static ThemeMode sTheme;
    /**
     * Message code that refreshViews posts with a delay and MoreFragmentHandler handles by
     * rereading the cached message counts.
     */
    private static final int MSG_REFRESH_COUNTS = 2;
    /**
     * redPointCount holds the system-notification count and unreadMessageCount the unread-message
     * count. updateRedDot renders the pair. Both are set by onUnreadCountsChanged, by
     * loadCachedMessageCounts, or are zeroed by the message-icon tap.
     */
    private int redPointCount;
    private int unreadMessageCount = 0;

    /**
     * The last visibility given to mTitle, which lets setTitleVisible skip redundant updates while
     * scrolling.
     */
    private boolean titleVisible;

    /**
     * The root view kept across onCreateView calls. The layout is reused unless the theme id in
     * the view's tag or its context no longer matches.
     */
    private View mRootView;

    /**
     * This Handler is bound to the looper of the thread that constructs the fragment. It holds the
     * fragment weakly, and its pending messages are removed whenever the fragment becomes hidden.
     */
    private Handler refreshHandler = new MoreFragmentHandler(this);
    /**
     * The fields below are filled by MoreFragment$$ViewBinder through ButterKnife.bind and nulled
     * by unbind, so they hold views only while the view hierarchy is bound.
     */
    @Bind(R.id.ic_message)
    IconTextView icMessage;
    @Bind(R.id.other_red_dot)
    TextView otherRedDot;
    @Bind(R.id.layout_trade_related)
    LinearLayout mLayoutTradeRelated;
    @Bind(R.id.avatar)
    RoundedImageView mAvatar;
    @Bind(R.id.login_layout)
    LinearLayout mLoginLayout;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.user_id)
    TextView mUserId;
    @Bind(R.id.user_layout)
    LinearLayout mUserLayout;
    @Bind(R.id.user_tribe_info)
    ViewGroup mUserTribeInfo;
    @Bind(R.id.version)
    TextView mVersion;
    @Bind(R.id.level)
    ImageView mLevel;
    @Bind(R.id.user_panel_layout)
    RelativeLayout mUserPanelLayout;
    @Bind(R.id.skin_switch)
    FunctionView theme_switch;
    @Bind(R.id.vip_img)
    ImageView vipImg;
    @Bind(R.id.upgrade_dot)
    TextView upgradeDot;
    @Bind(R.id.red_dot)
    TextView redDot;
    @Bind(R.id.follow_count)
    TextView followCount;
    @Bind(R.id.fans_count)
    TextView fansCount;
    @Bind(R.id.collection_count)
    TextView collectionCount;
    @Bind(R.id.publish_count)
    TextView publishCount;

    @Bind(R.id.ic_message_layout)
    RelativeLayout icMessageLayout;

    @Bind(R.id.layout_wallet)
    ViewGroup mLayoutWallet;
    @Bind(R.id.total)
    TextView mTotal;
    @Bind(R.id.show)
    IconTextView mShow;
    @Bind(R.id.time)
    TextView mTime;
    /**
     * Anchor for the wallet badge. The wallet tap itself is handled on R.id.wallet.
     */
    @Bind(R.id.wallet_title)
    View mWalletTitle;
    @Bind(R.id.notification)
    View mNotification;
    @Bind(R.id.setting_more)
    View mSettingMore;
    @Bind(R.id.service_more)
    View mServiceMore;
    @Bind(R.id.share_more)
    View mShareMore;
    @Bind(R.id.mining_more)
    TextView mMiningMore;
    @Bind(R.id.kyc_expire)
    RelativeLayout mKycExpireLayout;
    @Bind(R.id.kyc_tip_tv)
    TextView mKycTipTv;
    @Bind(R.id.my_order_setting)
    FunctionView mMyOrderSetting;
    @Bind(R.id.layout_activity_related)
    ViewGroup mLayoutActivityRelated;
    @Bind(R.id.rv_activity_related)
    RecyclerView mRvActivityRelated;
    @Bind(R.id.activity_related_line)
    View mActivityRelatedLine;

    @Bind(R.id.logout_more)
    TextView mLogoutMore;
    @Bind(R.id.logout_more_line)
    View mLogoutMoreLine;
    @Bind(R.id.edit)
    TextView mEdit;
    @Bind(R.id.kyc_setting)
    View mKycSetting;
    @Bind(R.id.trade_related_line)
    View mTradeRelatedLine;
    @Bind(R.id.price_setting)
    View mPriceSetting;
    @Bind(R.id.push_setting)
    View mPushSetting;
    @Bind(R.id.shift_fee_setting)
    View mShiftFeeSetting;
    @Bind(R.id.coin_assets_setting)
    View mCoinAssetsSetting;
    @Bind(R.id.account_password)
    View mAccountPassword;
    @Bind(R.id.scroll_view)
    StickyScrollView mScrollView;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.layout_mining_more)
    ViewGroup mLayoutMiningMore;
    @Bind(R.id.toolbar_layout)
    ViewGroup mToolbarLayout;

    /**
     * One badge per red-point id. refreshBadges creates and attaches each one the first time its
     * id appears, and markBadgeRead resets it to 0 on the matching tap. Any badge whose id never
     * appears stays null, which markBadgeRead tolerates.
     */
    private QBadgeView miningBadge, serviceBadge, notificationBadge, shareBadge, settingBadge, tradeBadge, priceBadge, pushBadge, kycBadge, orderBadge, walletBadge, shiftFeeBadge, coinAssetsBadge, accountPasswordBadge, reservedBadge, themeBadge;
    /**
     * The sum from the last successful wallet load. The initial -1 makes updateTotalBalance show
     * "--" until a balance arrives.
     */
    private double totalBalance = -1;
    private ActivityRelatedAdapter activityAdapter;
    /**
     * The display currency name: CNY when the configured currency type is CNY, USD otherwise.
     * updateTotalBalance looks the symbol up again from this name each time it paints.
     */
    private String currencyUnit;
    /**
     * Token fee title and status, copied from the center banner result and reset to null and 0
     * when the result carries none.
     */
    private String tokenFeeTitle;
    private int tokenFeeStatus;
    /**
     * Whether the last KYC result called for the reminder banner. Each KYC result recomputes it,
     * and showLoggedOutState clears it.
     */
    private boolean kycAlertShown = false;
    /**
     * Set when the user closes the reminder banner. Once true, later KYC results keep the banner
     * hidden for as long as this fragment object lives.
     */
    private boolean kycExpireDismissed = false;
    /**
     * The rule page URL opened by the level icon. It keeps the last non-empty value from
     * loadCenterBanners, and level taps do nothing while it is empty.
     */
    private String tribeRewardRuleUrl;
    /**
     * Guards logout against a second run while the push unregistration calls are still in flight.
     * Both outcomes of the final callback reset it.
     */
    private boolean loggingOut = false;

    /**
     * Records the theme in effect at construction; getInstance later compares against this value.
     */
    public MoreFragment() {
        sTheme = Config.getInstance().getTheme();
    }

    /**
     * Fetches share info for "app" and opens a ShareDialog only when the title, content and QR URL
     * are all non-empty. Any other result ends without a dialog, apart from a possible toast.
     */
    private void showShareDialog() {
        GetShareUrlTask.execute("app", new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, ShareInfoDao result) {
                if (!isAdded()) return;
                // A failure code only produces a toast. A non-null result is still used below.
                if (ResponseCodes.isFail(responseCode)) {
                    UiUtils.showToast(getActivity(), message);
                }
                if (result == null) return;

                if (!UiUtils.isEmpty(result.getTitle()) &&
                        !UiUtils.isEmpty(result.getContent()) &&
                        !UiUtils.isEmpty(result.getQrUrl())
                ) {
                    ShareDialog dialog = new ShareDialog(getActivity(), result.getTitle(), result.getContent(), result.getQrUrl(), null, false);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }, getActivity());
    }

    /**
     * Chooses between the numeric unread badge and the plain dot. Unread 5 shows "5", and unread
     * 150 shows "99+". Unread 0 with 3 system notifications hides the number, shows otherRedDot
     * and switches to the have-messages glyph. Both counts at 0 show the plain message icon with
     * no dot.
     */
    private void updateRedDot() {
        // The bound views are null outside bind/unbind, and this method is reachable from the
        // public onUnreadCountsChanged and from the handler, so it checks them first.
        if (redDot == null || otherRedDot == null || icMessage == null) return;
        if (unreadMessageCount <= 0) {
            redDot.setVisibility(View.GONE);
            if (redPointCount > 0) {
                icMessage.setText("{bk-new-have-messages}");
                otherRedDot.setVisibility(View.VISIBLE);
            } else {
                icMessage.setText("{bk-new-message}");
                otherRedDot.setVisibility(View.GONE);
            }
        } else {
            icMessage.setText("{bk-new-have-messages}");
            redDot.setVisibility(View.VISIBLE);
            otherRedDot.setVisibility(View.GONE);
            if (unreadMessageCount <= 99) {
                redDot.setText(String.valueOf(unreadMessageCount));
            } else {
                redDot.setText("99+");
            }
        }
    }

    /**
     * In simple-version mode the banner section is hidden without any request. Otherwise the
     * "menu" banners of square type are fetched: a non-empty list is shown, and an empty or null
     * list hides the section.
     */
    private void loadActivityBanners() {
        if (Config.getInstance().isSimpleVersion()) {
            mLayoutActivityRelated.setVisibility(View.GONE);
            mActivityRelatedLine.setVisibility(View.GONE);
        } else {
            GetTribeBannersTask.execute("menu", BannerType.SQUARE.getValue(), new OnTaskFinishedListener<TribeBannersDao>() {
                @Override
                public void onTaskFinished(int responseCode, String message, TribeBannersDao dao) {
                    if (!isAdded()) return;
                    // Only a success code changes anything, so a failed request leaves whatever
                    // loadCachedActivityBanners put on screen.
                    if (ResponseCodes.isSuccess(responseCode)) {
                        if (dao == null || dao.getItems() == null || dao.getItems().size() == 0) {
                            mLayoutActivityRelated.setVisibility(View.GONE);
                            mActivityRelatedLine.setVisibility(View.GONE);
                        } else {
                            mLayoutActivityRelated.setVisibility(View.VISIBLE);
                            mActivityRelatedLine.setVisibility(View.VISIBLE);
                            activityAdapter.setData(dao.getItems());
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Stores values for later taps instead of updating views: the rule URL used by the level icon,
     * the shift fee rule URL in Config used by the shift fee row, and the token fee fields.
     */
    private void loadCenterBanners() {
        GetCenterBannersTask.execute(new OnTaskFinishedListener<GetCenterBannersTask.CenterBannerDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCenterBannersTask.CenterBannerDao result) {
                if (!isAdded()) return;
                if (result == null) return;
                if (!UiUtils.isEmpty(result.getTribe_reward_rule_url())) {
                    tribeRewardRuleUrl = result.getTribe_reward_rule_url();
                }
                // Written to Config on every non-null result, even an empty value, because the
                // shift_fee_setting case reads the URL from there.
                Config.getInstance().setShiftFeeRuleUrl(result.getShift_fee_rule_url());
                if (result.getUse_token_fee() != null) {
                    tokenFeeTitle = result.getUse_token_fee().getTitle();
                    tokenFeeStatus = result.getUse_token_fee().getStatus();
                } else {
                    tokenFeeTitle = null;
                    tokenFeeStatus = 0;
                }
            }
        }, null);
    }

    /**
     * Returns the cached fragment unless none exists or the configured theme differs from sTheme.
     * In that case a new fragment is built, and its constructor updates sTheme. synchronized stops
     * two concurrent callers from each creating an instance.
     */
    public static synchronized MoreFragment getInstance() {
        if (sInstance == null || Config.getInstance().getTheme() != sTheme) {
            sInstance = new MoreFragment();
        }
        return sInstance;
    }

    @OnClick({
            R.id.login,
            R.id.follow_count_layout,
            R.id.fans_count_layout,
            R.id.ic_message_layout,
            R.id.user_id,
            R.id.user_name,
            R.id.wallet,
            R.id.notification,
            R.id.layout_upgrade_more,
            R.id.user_panel_layout,
            R.id.layout_service_more,
            R.id.layout_share_more,
            R.id.layout_setting_more,
            R.id.service_protocol,
            R.id.privacy,
            R.id.logout_more,
            R.id.edit,
            R.id.avatar,
            R.id.kyc_setting,
            R.id.kyc_expire,
            R.id.kyc_expire_close,
            R.id.price_setting,
            R.id.push_setting,
            R.id.show,
            R.id.layout_mining_more,
            R.id.collection_count_layout,
            R.id.publish_count_layout,
            R.id.shift_fee_setting,
            R.id.coin_assets_setting,
            R.id.layout_account_password,
            R.id.my_order_setting,
            R.id.level
    })
    public void onClick(View v) {
        // Single handler for every id listed in @OnClick. Cases that need an account send
        // logged-out users to the login screen instead of the target page.
        switch (v.getId()) {
            // Avatar, publish count and user panel share one path. Logged-out users go to login.
            // Logged-in users open their own home page, except in simple-version mode, where the
            // tap does nothing.
            case R.id.avatar:
            case R.id.publish_count_layout:
            case R.id.user_panel_layout:
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.startLogin(getContext());
                } else {
                    if (!Config.getInstance().isSimpleVersion())
                        UserHomeActivity.start(getActivity(), Config.getInstance().getUserId());
                }
                break;
            case R.id.user_id:
            case R.id.user_name:
                if (!Config.getInstance().isSimpleVersion())
                    UserHomeActivity.start(getActivity(), Config.getInstance().getUserId());
                break;
            case R.id.collection_count_layout:
                if (Config.getInstance().getUserIsLogin()) {
                    BKTracker.sendEvent(BkTrackerKeyHelper.COLLECTION, "click", BkTrackerKeyHelper.COLLECTION, 0L);
                    TribeContentActivity.start(v.getContext(), Config.getInstance().getUserId(), "collection");
                    // This return ends the handler just as break would, since nothing follows the
                    // switch.
                    return;
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.fans_count_layout:
                if (Config.getInstance().getUserIsLogin()) {
                    SearchUserActivity.start(v.getContext(), 1, Config.getInstance().getUserId(), false);
                    return;
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.layout_service_more:
                // Each markBadgeRead call passes the same id string that refreshBadges used to
                // attach that badge, which keeps the stored read mark and the visible badge in
                // agreement.
                markBadgeRead(serviceBadge, "5.8");
                UiUtils.openCustomerService(getContext());
                break;
            case R.id.follow_count_layout:
                if (Config.getInstance().getUserIsLogin()) {
                    SearchUserActivity.start(v.getContext(), 2, Config.getInstance().getUserId(), false);
                    return;
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.ic_message_layout:
                if (Config.getInstance().getUserIsLogin()) {
                    // Zeroing both counts and repainting before the notification screen starts
                    // hides the indicators immediately, rather than at the next count update.
                    redPointCount = 0;
                    unreadMessageCount = 0;
                    updateRedDot();
                    TribeNotificationActivity.startActivity(getActivity());
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.wallet:
                if (Config.getInstance().getUserIsLogin()) {
                    UiUtils.openWallet(getActivity(), "assets_to_wallet");
                    markBadgeRead(walletBadge, "5.1");
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.layout_share_more:
                BKTracker.sendEvent(BkTrackerKeyHelper.SHARE, "click", BkTrackerKeyHelper.SHARE, 0L);
                markBadgeRead(shareBadge, "5.9");
                showShareDialog();
                break;
            case R.id.layout_upgrade_more:
                UpgradeManager.getInstance(getActivity()).checkUpdate(true);
                GoogleAnalystics.sendScreen(GoogleAnalystics.UPGRADE);
                break;
            case R.id.login:
                UiUtils.startLogin(getContext());
                break;
            case R.id.logout_more:
                BKDialogManager.show(getActivity(),
                    getResources().getString(R.string.title_tip), getResources()
                        .getString(R.string.logout1),
                    new String[] { getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancel) },
                    new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                            BKTracker.sendEvent(BkTrackerKeyHelper.LOGOUT, "click", BkTrackerKeyHelper.LOGOUT, 0L);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    } }, R.color.blue, UiUtils.getAttrResId(getActivity(), R.attr.text_normal));
                break;
            case R.id.edit:
                UserPanelActivity.start(getActivity());
                break;
            case R.id.kyc_setting:
                if (Config.getInstance().getUserIsLogin()) {
                    markBadgeRead(kycBadge, "5.14");
                    BKTracker.sendEvent(BkTrackerKeyHelper.KYC, "click", BkTrackerKeyHelper.KYC, 0L);
                    openKycIndex();
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.layout_setting_more:
                SystemSettingsActivity.start(getContext());
                markBadgeRead(settingBadge, "5.7");
                break;
            case R.id.show:
                // Flips the balance-visibility setting and repaints from the stored totalBalance
                // without a wallet request. A balance that was never loaded (-1) shows "--" once
                // made visible.
                if (Config.getInstance().getUserIsLogin()) {
                    if (Config.getInstance().isBalanceVisible()) {
                        Config.getInstance().setBalanceVisible(false);
                    } else {
                        Config.getInstance().setBalanceVisible(true);
                    }
                    updateTotalBalance(totalBalance);
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.layout_mining_more:
                MiningActivity.start(getActivity());
                markBadgeRead(miningBadge, "5.5");
                break;
            case R.id.service_protocol:
                // The document URL depends on target type: 101 selects protocolv1, and any other
                // value selects protocolv2.
                String url;
                if (UiUtils.getLanguage().toLowerCase().equals("zh")) {
                    if (101 == Config.getInstance().getTargetType()) {
                        url = Config.getInstance().getInAppUrl(UiUtils.appendLanguage("inapp/doc/protocolv1?lang="));
                    } else {
                        url = Config.getInstance().getInAppUrl(UiUtils.appendLanguage("inapp/doc/protocolv2?lang=en"));
                    }
                } else {
                    if (101 == Config.getInstance().getTargetType()) {
                        url = Config.getInstance().getInAppUrl(UiUtils.appendLanguage("inapp/doc/protocolv1?lang="));
                    } else {
                        url = Config.getInstance().getInAppUrl(UiUtils.appendLanguage("inapp/doc/protocolv2?lang=en"));
                    }
                }
                WebViewActivity.start(getActivity(), url);
                break;
            case R.id.privacy:
                String url2 = Config.getInstance().getInAppUrl(UiUtils.appendLanguage("inapp/doc/privacy?lang="));
                WebViewActivity.start(getActivity(), url2);
                break;
            case R.id.notification:
                if (Config.getInstance().getUserIsLogin()) {
                    EarlyWarningActivity.start(getContext());
                } else {
                    UiUtils.startLogin(getContext());
                }
                // Marked read whether or not the user is logged in, unlike the wallet and KYC
                // rows, which mark read only after a logged-in tap.
                markBadgeRead(notificationBadge, "5.4");
                break;
            case R.id.price_setting:
                PriceSettingsActivity.start(getActivity());
                markBadgeRead(priceBadge, "5.12");
                break;
            case R.id.my_order_setting:
                if (Config.getInstance().getUserIsLogin()) {
                    BKTracker.sendEvent(BkTrackerKeyHelper.MY_ORDER, "click", BkTrackerKeyHelper.MY_ORDER, 0L);
                    markBadgeRead(orderBadge, "5.11");
                    MyOrderActivity.start(getActivity());
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.push_setting:
                NotificationSettingsActivity.start(getActivity());
                markBadgeRead(pushBadge, "5.13");
                break;
            case R.id.kyc_expire:
                UiUtils.openKycPage(getActivity());
                break;
            case R.id.kyc_expire_close:
                // Hides the banner now and sets the flag the KYC callback checks, so later
                // refreshes do not bring it back.
                kycExpireDismissed = true;
                mKycExpireLayout.setVisibility(View.GONE);
                break;
            case R.id.layout_account_password:
                if (Config.getInstance().getUserIsLogin()) {
                    SecuritySettingsActivity.start(getActivity());
                    markBadgeRead(accountPasswordBadge, "5.17");
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.shift_fee_setting:
                if (Config.getInstance().getUserIsLogin()) {
                    BKTracker.sendEvent(BkTrackerKeyHelper.FEE, "click", BkTrackerKeyHelper.FEE, 0L);
                    // Opens the shift fee rule URL that loadCenterBanners stored in Config. Before
                    // that request completes, the URL is whatever Config already held.
                    NewWebViewActivity.start(getActivity() , "", Config.getInstance().getShiftFeeRuleUrl(), null, null, false, false);
                    markBadgeRead(shiftFeeBadge, "5.15");
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.coin_assets_setting:
                if (Config.getInstance().getUserIsLogin()) {
                    CoinAssetsActivity.start(getActivity());
                    markBadgeRead(coinAssetsBadge, "5.16");
                } else {
                    UiUtils.startLogin(getContext());
                }
                break;
            case R.id.level:
                // The level tap does nothing until loadCenterBanners has supplied a non-empty rule
                // URL.
                if (UiUtils.isEmpty(tribeRewardRuleUrl)) return;
                NewWebViewActivity.start(getContext(), UiUtils.getString(R.string.msg_me_site_rule), tribeRewardRuleUrl, UiUtils.getString(R.string.share_source_tip), "", false, true);
                break;
        }
    }

    private void openKycIndex() {
        KycIndexActivity.start(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // re-inflate when the theme changed or the context is different
        if (mRootView == null || (mRootView.getTag() != null && Config.getInstance().getTheme().getId() != (int) mRootView.getTag()) || mRootView.getContext() != getContext()) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(R.layout.fragment_more, container, false);
            // The tag records the theme id the view was inflated under, which later calls compare
            // against the current theme.
            mRootView.setTag(Config.getInstance().getTheme().getId());
        }

        // Binding runs on every call, reused root view included, because onDestroyView unbinds and
        // nulls the fields.
        ButterKnife.bind(this, mRootView);
        ThemeMode theme = Config.getInstance().getTheme();
        if (theme == ThemeMode.DARK) {
            theme_switch.setDrawableId(R.drawable.icon_switch_theme_light);
        } else {
            theme_switch.setDrawableId(R.drawable.icon_switch_theme_dark);
        }

        theme_switch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                markBadgeRead(themeBadge, "5.6");
                BKTracker.sendEvent(BkTrackerKeyHelper.SKIN, "click", BkTrackerKeyHelper.SKIN, 0L);
                // The listener captures theme from this onCreateView call, so a tap switches to
                // the opposite of the theme that was in effect when the view was set up.
                Config.getInstance().setTheme(theme == ThemeMode.DARK ? ThemeMode.LIGHT : ThemeMode.DARK);
                // Dropping the shared instance makes the next getInstance call build a fresh
                // fragment. The "theme_switch" string posted next is not handled by this class,
                // whose only subscriber takes RedDotClearEvent.
                sInstance = null;
                EventBus.getDefault().post("theme_switch");
            }
        });

        if (Config.getInstance().hasNewVersion()) {
            upgradeDot.setVisibility(View.VISIBLE);
        } else {
            upgradeDot.setVisibility(View.GONE);
        }

        // Also recomputed in onVisibilityChanged, so a changed currency type takes effect the next
        // time the fragment becomes visible.
        if (Config.getInstance().getCurrencyType().equals(CurrencyCode.CNY)) {
            currencyUnit = Currency.get("CNY").getName();
        } else {
            currencyUnit = Currency.get("USD").getName();
        }

        activityAdapter = new ActivityRelatedAdapter(getActivity());
        // Banners are laid out four to a row.
        mRvActivityRelated.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvActivityRelated.setAdapter(activityAdapter);
        // Cached banners and badges are painted first, so the screen is filled before the
        // loadActivityBanners request returns and possibly replaces them.
        loadCachedActivityBanners();
        refreshBadges();
        loadActivityBanners();
        // Cached counts are painted only for a logged-in user.
        if (Config.getInstance().getUserIsLogin())
            loadCachedMessageCounts();

        // Paints the balance row from the stored total: -1 ("--") on a fresh instance, or the last
        // loaded sum on a reused one.
        updateTotalBalance(totalBalance);
        mScrollView.setOnScrollListener(new StickyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int y) {
                // The title appears once scrolled past the avatar's bottom edge and hides only
                // back at the top (y <= 0); in between it keeps its current state. With the avatar
                // bottom at 300, scrolling to 320 shows the title, back to 150 leaves it shown,
                // and 0 hides it.
                if (y > mAvatar.getBottom()) {
                    setTitleVisible(true);
                } else if (y <= 0) {
                    setTitleVisible(false);
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clearing the shared instance after the views are released means the next getInstance
        // call returns a new fragment rather than this one.
        sInstance = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before resume, the change is left to onResume, which makes the same visibility call when
        // the fragment is not hidden.
        if (!isResumed()) {
            return;
        }
        onVisibilityChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while shown counts as becoming hidden, which cancels the pending count reload. A
        // fragment that was already hidden got that call when it was hidden.
        if (!isHidden())
            onVisibilityChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden())
            onVisibilityChanged(false);
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);
        // When hidden, this drops the delayed MSG_REFRESH_COUNTS so cached counts are not reloaded
        // off screen. When shown, it restyles the status bar, recomputes the currency unit and
        // calls refreshViews, which starts the network requests.
        if (hidden) {
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
            }
        } else {
            UiUtils.setStatusBarMode(getActivity(), false);
            if (getActivity() != null) {
                // Lays the content out behind the status bar with stable insets. On API 21 and up,
                // the status bar color then comes from the theme attribute background9.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    StatusBarUtils.setStatusBarColor(getActivity(),
                        getResources().getColor(UiUtils.getAttrResId(getActivity(), R.attr.background9)));
                }
            }
            if (Config.getInstance().getCurrencyType().equals(CurrencyCode.CNY)) {
                currencyUnit = Currency.get("CNY").getName();
            } else {
                currencyUnit = Currency.get("USD").getName();
            }
            refreshViews();
        }
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A static nested handler holding a weak reference, so a queued message does not keep the
     * fragment reachable. A message arriving after the fragment is collected is ignored.
     */
    private static class MoreFragmentHandler extends Handler {

        private final WeakReference<MoreFragment> mFragment;

        public MoreFragmentHandler(MoreFragment fragment) {
            mFragment = new WeakReference<MoreFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MoreFragment fragment = mFragment.get();
            if (fragment == null) return;
            switch (msg.what) {
                case MSG_REFRESH_COUNTS:
                    fragment.loadCachedMessageCounts();
                    break;
            }
        }
    }

    @Override
    protected String getPageName() {
        return "MoreFragment";
    }

    /**
     * Receives fresh counts from outside the fragment. They are ignored while hidden, and the next
     * visible refresh reloads the cached counts two seconds later.
     */
    public void onUnreadCountsChanged(int numUnreadMessages, int numSystemNotifications) {
        if (isHidden()) return;
        unreadMessageCount = numUnreadMessages;
        redPointCount = numSystemNotifications;
        updateRedDot();
    }

    /**
     * Requests the user's wallets. On success with at least one coin, it stores the total and
     * repaints. A success with no coins leaves the previous total, and a failure shows a toast.
     * For example, balance 100, tribe null, shift 20, OTC null and contract 5 give 125.
     */
    public void loadWalletBalance() {
        GetWalletsTask.execute(WalletType.MINE.getValue(), "1", new OnTaskFinishedListener<GetWalletsTask.WalletDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetWalletsTask.WalletDao walletDao) {
                if (!isAdded()) return;
                if (ResponseCodes.isFail(responseCode)) {
                    UiUtils.showToast(getActivity(), message);
                } else {
                    if (walletDao == null || walletDao.getCoins() == null || walletDao.getCoins().isEmpty())
                        return;

                    // Null tribe, shift or OTC sub-balances count as 0. The main balance and the
                    // contract balance are added as returned.
                    totalBalance = walletDao.getBalance() + (walletDao.getTribe_balance() == null ? 0 : walletDao.getTribe_balance().getTotal())
                            + (walletDao.getShift_balance() == null ? 0 : walletDao.getShift_balance().getTotal())
                            + (walletDao.getOtc_balance() == null ? 0 : walletDao.getOtc_balance().getTotal())
                            + walletDao.getContract_balance();
                    updateTotalBalance(totalBalance);
                }
            }
        }, null);
    }

    /**
     * When visible, shows the open-eye icon plus the currency symbol and formatted amount for any
     * balance >= 0 (so 0 shows as an amount), and "--" for the -1 value. When hidden, shows the
     * closed-eye icon and asterisks whatever the balance.
     */
    private void updateTotalBalance(double balance) {
        if (Config.getInstance().isBalanceVisible()) {
            UiUtils.setIcon(mShow, BtckanIcons.bk_open_eye, 21);
            if (balance >= 0) {
                mTotal.setText(Currency.get(currencyUnit).getSymbol() + AmountFormatter.format(balance));
            } else {
                mTotal.setText("--");
            }
        } else {
            UiUtils.setIcon(mShow, BtckanIcons.bk_close_eye, 21);
            mTotal.setText("******");
        }
    }

    /**
     * EventBus delivers RedDotClearEvent on the main thread. Rerunning refreshBadges attaches
     * badges only for ids whose field is still empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedPointConfig(RedDotClearEvent event) {
        if (event != null) {
            refreshBadges();
        }
    }

    /**
     * Skips the update when nothing changed, because the scroll listener calls this on every
     * position change.
     */
    private void setTitleVisible(boolean visible) {
        if (titleVisible == visible) return;
        if (visible) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        titleVisible = visible;
    }

    /**
     * Marks the id read in RedPointManager, has the host activity refresh its own red point, and
     * sets the badge number to 0 to hide it. The host must be a MainActivity or the cast throws. A
     * null badge is allowed.
     */
    private void markBadgeRead(QBadgeView badgeView, String id) {
        RedPointManager.getInstance().markRead(id);
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((MainActivity)getActivity()).updateRedPoint();
        }
        if (badgeView != null) {
            badgeView.setBadgeNumber(0);
        }
    }

    /**
     * Builds a badge for each red point with a non-empty id. Type 0 or empty text gives a plain
     * dot (number -1) offset toward the top end; otherwise it gives a small white text label. The
     * switch keeps the new badge only if that id's field is still empty and binds it to its row.
     * Repeated calls therefore never stack badges, and badges for unlisted ids are dropped.
     */
    private void refreshBadges() {
        List<RedPointConfig.RedPointItem> redPoints = RedPointManager.getInstance().getRedPoints();
        // With no red points, nothing is created and existing badges stay as they are.
        if (redPoints == null || redPoints.size() == 0) return;
        for (RedPointConfig.RedPointItem redPoint : redPoints) {
            if (UiUtils.isEmpty(redPoint.id)) continue;
            QBadgeView badgeView = new QBadgeView(getContext());
            badgeView.setShowShadow(false).setBadgeBackgroundColor(getResources().getColor(R.color.red));
            if (redPoint.type == 0 || UiUtils.isEmpty(redPoint.text)) {
                badgeView.setBadgeNumber(-1)
                        .setBadgePadding(3.5f, true)
                        .setBadgeGravity(Gravity.TOP | Gravity.END)
                        .setGravityOffset(20, 0, true);
            } else {
                badgeView.setBadgeText(redPoint.text).setBadgeTextSize(8, true).setBadgePadding(3, true).setBadgeTextColor(getResources().getColor(R.color.white));
            }
            switch (redPoint.id) {
                case "5.7":
                    if (settingBadge == null) {
                        settingBadge = badgeView;
                        settingBadge.bindTarget(mSettingMore);
                    }
                    break;
                case "5.11":
                    if (orderBadge == null) {
                        orderBadge = badgeView;
                        orderBadge.bindTarget(mMyOrderSetting);
                    }
                    break;
                case "5.8":
                    if (serviceBadge == null) {
                        serviceBadge = badgeView;
                        serviceBadge.bindTarget(mServiceMore);
                    }
                    break;
                case "5.9":
                    if (shareBadge == null) {
                        shareBadge = badgeView;
                        shareBadge.bindTarget(mShareMore);
                    }
                    break;
                case "5.14":
                    if (kycBadge == null) {
                        kycBadge = badgeView;
                        kycBadge.bindTarget(mKycSetting);
                    }
                    break;
                case "5.12":
                    if (priceBadge == null) {
                        priceBadge = badgeView;
                        priceBadge.bindTarget(mPriceSetting);
                    }
                    break;
                case "5.3":
                    if (tradeBadge == null) {
                        tradeBadge = badgeView;
                    }
                    break;
                case "5.4":
                    if (notificationBadge == null) {
                        notificationBadge = badgeView;
                        notificationBadge.bindTarget(mNotification);
                    }
                    break;
                case "5.13":
                    if (pushBadge == null) {
                        pushBadge = badgeView;
                        pushBadge.bindTarget(mPushSetting);
                    }
                    break;
                case "5.15":
                    if (shiftFeeBadge == null) {
                        shiftFeeBadge = badgeView;
                        shiftFeeBadge.bindTarget(mShiftFeeSetting);
                    }
                    break;
                case "5.5":
                    if (miningBadge == null) {
                        miningBadge = badgeView;
                        miningBadge.bindTarget(mMiningMore);
                    }
                    break;
                case "5.16":
                    if (coinAssetsBadge == null) {
                        coinAssetsBadge = badgeView;
                        coinAssetsBadge.bindTarget(mCoinAssetsSetting);
                    }
                    break;
                case "5.17":
                    if (accountPasswordBadge == null) {
                        accountPasswordBadge = badgeView;
                        accountPasswordBadge.bindTarget(mAccountPassword);
                    }
                    break;
                // The wallet badge ignores the prepared view and builds its own plain dot without
                // the gravity offset, attached to the wallet title.
                case "5.1":
                    if (walletBadge == null) {
                        walletBadge = new QBadgeView(getContext());
                        walletBadge.setShowShadow(false).setBadgeBackgroundColor(getResources().getColor(R.color.red));
                        walletBadge.setBadgeNumber(-1)
                                .setBadgePadding(3.5f, true)
                                .setBadgeGravity(Gravity.TOP | Gravity.END);
                        walletBadge.bindTarget(mWalletTitle);
                    }
                    break;
                case "5.6":
                    if (themeBadge == null) {
                        themeBadge = badgeView;
                        themeBadge.bindTarget(theme_switch);
                    }
                    break;
            }
        }
    }

    /**
     * Applies the two cached counts only when both strings are non-empty, and a parse failure
     * zeroes both. If either string is empty, the current counts stay and are simply repainted.
     */
    private void loadCachedMessageCounts() {
        String count = CacheManager.getInstance().getString("mAllMsgCount");
        String countRedPoint = CacheManager.getInstance().getString("red_point");

        if (!UiUtils.isEmpty(count) && !UiUtils.isEmpty(countRedPoint)) {
            try {
                unreadMessageCount = Integer.parseInt(count);
                redPointCount = Integer.parseInt(countRedPoint);
            } catch (Exception e) {
                unreadMessageCount = 0;
                redPointCount = 0;
            }
        }
        updateRedDot();
    }

    private void loadCachedActivityBanners() {
        try {
            // Reads the cache entry keyed by "GetTribeBannersTaskmenu" plus the square banner type
            // value, which holds the same list loadActivityBanners requests.
            String json = CacheManager.getInstance().getString("GetTribeBannersTaskmenu" + BannerType.SQUARE.getValue());
            // An empty cache entry leaves the section untouched, whereas a cached empty list hides
            // it.
            if (!UiUtils.isEmpty(json)) {
                TribeBannersDao dao = new Gson().fromJson(json, TribeBannersDao.class);
                if (dao == null || dao.getItems() == null || dao.getItems().isEmpty()) {
                    mLayoutActivityRelated.setVisibility(View.GONE);
                    mActivityRelatedLine.setVisibility(View.GONE);
                } else {
                    mLayoutActivityRelated.setVisibility(View.VISIBLE);
                    mActivityRelatedLine.setVisibility(View.VISIBLE);
                    activityAdapter.setData(dao.getItems());
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed JSON wipes the whole cache, not just this entry.
            CacheManager.getInstance().clear();
        }
    }


    /**
     * Runs on every show. It starts the center banner request and applies simple-version
     * visibility. It then either paints the logged-out state or, for a logged-in user, starts the
     * wallet, profile, avatar and KYC requests and schedules the cached count reload. The footer
     * texts are set in both cases.
     */
    public void refreshViews() {
        loadCenterBanners();
        if (Config.getInstance().isSimpleVersion()) {
            mLayoutWallet.setVisibility(View.GONE);
            mLayoutTradeRelated.setVisibility(View.GONE);
            mTradeRelatedLine.setVisibility(View.GONE);
            mMyOrderSetting.setVisibility(View.GONE);
            mLayoutMiningMore.setVisibility(View.GONE);
        } else {
            mLayoutWallet.setVisibility(View.VISIBLE);
            mLayoutTradeRelated.setVisibility(View.VISIBLE);
            mTradeRelatedLine.setVisibility(View.VISIBLE);
            mMyOrderSetting.setVisibility(View.VISIBLE);
            mLayoutMiningMore.setVisibility(View.VISIBLE);
        }
        if (!Config.getInstance().getUserIsLogin()) {
            showLoggedOutState();
        } else {
            loadWalletBalance();
            icMessageLayout.setVisibility(View.VISIBLE);
            mEdit.setVisibility(View.VISIBLE);
            mLogoutMore.setVisibility(View.VISIBLE);
            mLogoutMoreLine.setVisibility(View.VISIBLE);
            mUserLayout.setVisibility(View.VISIBLE);
            // Simple-version mode overrides the message icon made visible just above and also
            // hides the tribe info row.
            if (Config.getInstance().isSimpleVersion()) {
                icMessageLayout.setVisibility(View.GONE);
                mUserTribeInfo.setVisibility(View.GONE);
            } else {
                icMessageLayout.setVisibility(View.VISIBLE);
                mUserTribeInfo.setVisibility(View.VISIBLE);
            }
            // INVISIBLE rather than GONE keeps the login row's space in the header.
            mLoginLayout.setVisibility(View.INVISIBLE);
            vipImg.setVisibility(View.GONE);

            if (refreshHandler != null) {
                // After 2000 ms, MSG_REFRESH_COUNTS reloads the cached message counts; hiding the
                // fragment before then cancels it.
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_COUNTS, 2000);
            }

            // The profile result fills the header and stores the trade and admin flags, VIP icon
            // and KYC info in Config. A failure code or a null result leaves everything as it was.
            UserProfileTask.execute(new OnTaskFinishedListener<UserProfileTask.ProfileModel>() {
                @Override
                public void onTaskFinished(int code, String message, UserProfileTask.ProfileModel profileModel) {
                    if (!isAdded()) return;
                    if (ResponseCodes.isFail(code)) {
                        return;
                    }
                    if (profileModel == null) return;

                    mUserId.setText("ID " + profileModel.getId());
                    mUserName.setText(profileModel.getName());
                    // Each flag is true only for the exact string "1"; any other value, including
                    // null, stores false.
                    Config.getInstance().setUserIsTrade("1".equals(profileModel.getUserIsTrade()));
                    Config.getInstance().setUserIsAdmin("1".equals(profileModel.getUserIsAdmin()));

                    // The level icon is looked up by name in mipmap, so level 3 gives "lv3".
                    // getIdentifier returns 0 for an unknown name, and setBackgroundResource(0)
                    // then clears the background.
                    String lv = "lv" + profileModel.getLevel();
                    int resId = getContext().getApplicationContext().getResources().getIdentifier(lv, "mipmap",
                        getContext().getApplicationContext().getPackageName());
                    mLevel.setBackgroundResource(resId);

                    // The VIP icon appears only for a non-empty value above 0. Otherwise it stays
                    // hidden from the earlier GONE. The raw value is saved to Config either way.
                    if (!UiUtils.isEmpty(profileModel.getVIcon()) && Integer.parseInt(profileModel.getVIcon()) > 0) {
                        vipImg.setVisibility(View.VISIBLE);
                        int vipIcon = UiUtils.getVipIconRes(profileModel.getVIcon());
                        vipImg.setBackgroundResource(vipIcon);
                    }
                    Config.getInstance().setVIcon(profileModel.getVIcon());

                    Config.getInstance().setKycInfo(profileModel.getKycRealName(), profileModel.getKycUrl(), profileModel.getKycLevel());


                    followCount.setText("" + profileModel.getFollowingsCount());
                    fansCount.setText("" + profileModel.getFollowersCount());

                    collectionCount.setText("" + profileModel.getCollectionCount());
                    publishCount.setText("" + profileModel.getPostCount());
                }
            });

            // Shows the cached avatar URL immediately, or, when none is cached, a URL built from
            // the host and the trimmed user id. GetAvatarTask below then replaces the image and
            // caches the returned URL for the next refresh.
            String url = Config.getInstance().getUserAvatarUrl();
            if (UiUtils.isEmpty(url)) {
                url = Config.getInstance().getHost() + "v1/account/avatar/" + Config.getInstance().getUserId().trim() + "?size=large";
            }
            ImageLoader.getInstance().displayImage(url, mAvatar);

            GetAvatarTask.execute("large", new OnTaskFinishedListener<GetAvatarTask.Avatar>() {
                @Override
                public void onTaskFinished(int code, String message, GetAvatarTask.Avatar avatar) {
                    if (!isAdded()) return;
                    if (ResponseCodes.isSuccess(code)) {
                        ImageLoader.getInstance().displayImage(avatar.getAvatar(), mAvatar);
                        Config.getInstance().setAvatarUrl(avatar.getAvatar());
                    }
                }
            });

            // Picks the reminder text from the KYC level and validDate. Level 0 or less asks for
            // verification. A negative validDate other than -1 reports KYC as already invalid.
            // Otherwise validDate is the days left, and 30 or fewer warn of the coming expiry. A
            // validDate of -1 keeps the default expired text and leaves kycAlertShown as it was.
            GetKycInfoTask.execute(new OnTaskFinishedListener<GetKycInfoTask.KycInfoDao>() {
                @Override
                public void onTaskFinished(int code, String message, GetKycInfoTask.KycInfoDao result) {
                    if (!isAdded()) return;
                    if (result == null) return;
                    if (ResponseCodes.isSuccess(code)) {
                        String tip = getResources().getString(R.string.tip_kyc_expired);
                        int level = result.level;
                        String validDate = UiUtils.isEmpty(result.validDate) ? "" : result.validDate;
                        // An empty validDate counts as 0 days left, so a verified user with no
                        // date takes the 30-or-fewer branch.
                        int valid = UiUtils.isEmpty(result.validDate) ? 0 : Integer.parseInt(validDate);
                        if (level <= 0) {
                            kycAlertShown = true;
                            tip = getResources().getString(R.string.kyc_needed_tip_alert);
                        } else {
                            if (!UiUtils.isEmpty(validDate) && Integer.valueOf(validDate) < 0) {
                                if (Integer.valueOf(validDate) != -1) {
                                    kycAlertShown = true;
                                    String title = UiUtils.isEmpty(result.title) ? "" : result.title;
                                    tip = String.format(getResources().getString(R.string.tip_kyc_invalid_already), title);
                                }

                            } else {
                                // Up to 30 days left triggers the warning. For valid 10, the tip
                                // shows the date 864,000,000 ms (10 days) after now. At 31 or more
                                // the alert is cleared.
                                if (valid <= 30) {
                                    kycAlertShown = true;
                                    // valid is the number of days left
                                    long time = System.currentTimeMillis() + valid * 1000L * 60 * 60 * 24;
                                    String title = UiUtils.isEmpty(result.title) ? "" : result.title;
                                    tip = String.format(getResources().getString(R.string.tip_kyc_will_invalid), title, FormatUtil.formatTime(time, DateFormatUtils.SDF_PATTERN_5));
                                } else {
                                    kycAlertShown = false;
                                }
                            }

                        }
                        mKycTipTv.setText(tip);
                        mKycTipTv.setSelected(true);
                        // A user dismissal overrides any result; otherwise the banner follows
                        // kycAlertShown.
                        if (kycExpireDismissed) {
                            mKycExpireLayout.setVisibility(View.GONE);
                        } else {
                            if (kycAlertShown)
                                mKycExpireLayout.setVisibility(View.VISIBLE);
                            else {
                                mKycExpireLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, null);
        }
        mVersion.setText(String.format(getResources().getString(R.string.msg_app_vision), UiUtils.getVersionName(getContext())));
        mTime.setText(String.format(getResources().getString(R.string.more_settings_bk_privacy), FormatUtil.getCurrentYear()));
    }

    /**
     * Runs one logout at a time, and only while attached to a live activity with stored user info.
     * The local account state (state -1, empty token) is cleared before any network call, so it
     * stays cleared even if unregistration fails. The logged-out layout appears only after push
     * unregistration succeeds.
     */
    public void logout() {
        if (loggingOut) return;
        if (!isAdded() || !UiUtils.isActivityAlive(getActivity())) return;
        if (Config.getInstance().getUserInfo() == null) return;
        Config.getInstance().setUserState(-1);
        Config.getInstance().setUserToken("");


        loggingOut = true;
        UnregisterPushDeviceTask.execute(new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int code, String message, Void result) {
                // The device-unregister callback continues to PushRegistry.unregister whatever its
                // result code.
                PushRegistry.unregister(new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String message, ResultDao resultDao) {
                        // Both outcomes reset loggingOut so a later attempt can run. On failure
                        // the screen keeps the logged-in layout.
                        if (ResponseCodes.isFail(responseCode)) {
                            UiUtils.showToast(getActivity(), message);
                            loggingOut = false;
                        } else {
                            PushRegistry.clear();
                            loggingOut = false;
                            showLoggedOutState();
                        }
                    }
                }, getActivity());
            }
        });
    }

    /**
     * Switches the header and rows to the logged-out layout: masked balance with the closed eye,
     * login row visible, user rows and the logout, edit and message controls hidden, default
     * avatar from the theme attribute, and KYC banner hidden. Does nothing once the activity is no
     * longer alive.
     */
    public void showLoggedOutState() {
        if (!UiUtils.isActivityAlive(getActivity())) return;
        mTotal.setText("******");
        UiUtils.setIcon(mShow, BtckanIcons.bk_close_eye, 21);
        mUserLayout.setVisibility(View.INVISIBLE);
        mUserTribeInfo.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
        vipImg.setVisibility(View.GONE);
        mAvatar.setImageResource(UiUtils.getAttrResId(getContext(), R.attr.more_fragment_avatar));
        kycAlertShown = false;
        mKycExpireLayout.setVisibility(View.GONE);
        mLogoutMoreLine.setVisibility(View.GONE);
        mLogoutMore.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        icMessageLayout.setVisibility(View.GONE);
    }
}
