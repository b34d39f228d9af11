/*
 * Shows one OTC user's page: that user's ads in a RecyclerView, a toolbar action to blacklist or
 * unblacklist them, and the flow that starts a trade from an ad. The pair list comes from a local
 * cache, or from GetOTCPairTask during refresh when no cache exists. OTCUserMessageTask fills the
 * adapter and enables the blacklist menu. Tapping an ad either opens a chat or runs
 * OTCInquirePriceTask, whose response code passes through a series of cases that each show a
 * dialog or toast. Network callbacks write dao and otcUserMessage, and the click handlers read
 * them.
 */
package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OTCUserHomeAdapter;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.OTCConfirmDialog;
import com.ralrinia.app.dialog.OTCRemoveBlacklistDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddOTCBlacklistTask;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.OTCInquirePriceTask;
import com.ralrinia.app.protocol.btckan.OTCUserMessageTask;
import com.ralrinia.app.protocol.btckan.PostOTCChatTask;
import com.ralrinia.app.protocol.btckan.RemoveOTCBlacklistTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * OTC个人总览
 */
public class OTCUserHomeActivity extends BaseRefreshActivity {

    /**
     * Extra key for the viewed user's id. startActivity writes it and onCreate reads it.
     */
    private static final String ID = "userid";
    public RecyclerView otcOrder;
    public TribeEmptyView emptyView;
    public View line;
    private OTCUserHomeAdapter otcUserHomeAdapter;
    private LinearLayoutManager layoutManager;
    private String userId;
    /**
     * Pair list shared by the adapter and the trade flow. It stays null until the cache or
     * GetOTCPairTask supplies it.
     */
    private OTCPairDao dao;
    /**
     * Latest profile data for the viewed user. It stays null until the first OTCUserMessageTask
     * reply with a body. Its trader's inBlacklist flag is updated in place after blacklist calls.
     */
    private OTCUserMessageTask.OTCUserMessage otcUserMessage;


    public static void startActivity(Context context, String UserId) {
        Intent intent = new Intent(context, OTCUserHomeActivity.class);
        intent.putExtra(ID, UserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otcOrder = findViewById(R.id.otc_order);
        emptyView = findViewById(R.id.empty_view);
        line = findViewById(R.id.line);
        userId = getIntent().getStringExtra(ID);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        View view = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            final TextView toolbarTitle = view.findViewById(R.id.wallet_title);
            IconTextView iconTextView = view.findViewById(R.id.address_icon);
            iconTextView.setText(BtckanIcons.bk_common_dot3_bold.getText());
            toolbarTitle.setVisibility(View.GONE);
            // The overflow icon is shown only when viewing another user's page while the current
            // user is a trader. Otherwise it is hidden, though the click listener below is still
            // attached.
            if (!Config.getInstance().getUserId().equals(userId) && Config.getInstance().getUserIsTrader()) {
                iconTextView.setVisibility(View.VISIBLE);
            } else {
                iconTextView.setVisibility(View.GONE);
            }
            iconTextView.setOnClickListener(v -> {
                // Before the profile has loaded there is no blacklist flag to read, so the click
                // is only tracked and otherwise ignored.
                if (otcUserMessage == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                List<String> list = new ArrayList<>();
                // An inBlacklist value of 1 offers the remove option; any other value offers
                // adding the user to the blacklist.
                if (otcUserMessage.getTrader().getInBlacklist() == 1) {
                    list.add(getString(R.string.otc_remove_blacklist));
                } else {
                    list.add(getString(R.string.ksite_tribe_black));
                }
                OTCRemoveBlacklistDialog dialog = new OTCRemoveBlacklistDialog(this, list);
                // The chosen value is not inspected. The callback re-reads the flag and calls the
                // opposite task: with flag 1 it removes, otherwise it adds. On success the local
                // flag is flipped, so the next menu offers the reverse action. The server message
                // is toasted on success and failure.
                dialog.setCallback(value -> {
                    if (otcUserMessage.getTrader().getInBlacklist() == 1) {
                        RemoveOTCBlacklistTask.execute(userId, (responseCode, respString, resultDao) -> {
                            if (Result.isSuccess(responseCode)) {
                                otcUserMessage.getTrader().setInBlacklist(0);
                            }
                            Misc.showToast(this, respString);
                        }, null);
                    } else {
                        AddOTCBlacklistTask.execute(userId, (responseCode, respString, resultDao) -> {
                            if (Result.isSuccess(responseCode)) {
                                otcUserMessage.getTrader().setInBlacklist(1);
                            }
                            Misc.showToast(this, respString);
                        }, null);
                    }
                });
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Pair data cached under GetOTCPairTask's simple class name is parsed with Gson. With no
        // cached JSON, dao stays null and the adapter is built with null until doRefresh fetches
        // the list.
        String dataJson = BKTribeCacheDBManager.getInstance().getData(GetOTCPairTask.class.getSimpleName());
        if (!Misc.isEmptyOrNull(dataJson)) {
            dao = new Gson().fromJson(dataJson, OTCPairDao.class);
        }
        otcUserHomeAdapter = new OTCUserHomeAdapter(this, dao, userId);
        otcOrder.setAdapter(otcUserHomeAdapter);
        layoutManager = new LinearLayoutManager(this);
        otcOrder.setLayoutManager(layoutManager);

        otcUserHomeAdapter.setOnItemClickListener((view1, type, ad) -> {
            // Trading needs a logged-in user, so a guest is sent to the login screen and the tap
            // goes no further.
            if (!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(this);
                return;
            }
            // An ad with trade status 2 skips the price query. It opens a P2P chat with the ad's
            // owner once PostOTCChatTask reports success.
            if (ad.getTradeStatus() == 2) {
                PostOTCChatTask.execute(this, ad.getUserId(), (responseCode, respString, resultDao) -> {
                    if (Result.isSuccess(responseCode)) {
                        BkChatHelper.startP2PChat(OTCUserHomeActivity.this, ad.getUserId(), true);
                    }
                });
            } else {
                if (type.equals(TradeType.SELL)) {
                    // A sell needs a security password. When the helper returns false, the flow
                    // stops here.
                    boolean isContinue = Misc.setupSecurityPasswordIfNotSet(this, false);
                    if (!isContinue) {
                        return;
                    }
                }
                if (TradeType.SELL.equals(type)) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC, GoogleAnalystics.SELL_IN_MERCHANT, ad.getCoin());
                } else {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC, GoogleAnalystics.BUY_IN_MERCHANT, ad.getCoin());
                }
                // The response checks run in this order, and each matching branch returns, so only
                // the first match acts. The generic isFail toast is reached only by codes that
                // none of the earlier checks handle.
                OTCInquirePriceTask.execute(ad.getId(), (responseCode, respString, resultDao) -> {
                    if (Result.isNeedKYCVerify(responseCode)) {
                        showKycDialog(Config.getInstance().getKycUrl(), responseCode);
                        return;
                    }
                    if (Result.isNeedSecondLevelKYCVerify(responseCode)) {
                        showNeedSecondLevelKycDialog(Config.getInstance().getKycUrl());
                        return;
                    }

                    if (Result.isNeedSetPaymentMethod(responseCode)) {
                        BkDialogUtils.BKNeedSetPaymentMethodDialog(this);
                        return;
                    }
                    if (Result.isUpdateSetPaymentMethod(responseCode)) {
                        BkDialogUtils.BKUpdatePaymentMethodDialog(this, respString);
                        return;
                    }
                    // pair list may not be loaded yet
                    OTCPair otcPair = dao != null ? dao.getTargetOTCPair(ad.getCoin()) : null;
                    // Without a matching pair the balance dialog cannot be built, so this case
                    // falls through to the later checks.
                    if (Result.isNeedOtcAvailableBalance(responseCode) && otcPair != null) {
                        BkDialogUtils.BkNoAvailableBalanceDialog(Config.getInstance().getUserIsTrader(),
                                this,
                                otcPair.getCoinId(),
                                otcPair.getTokenId(),
                                otcPair.getCoin());
                        return;
                    }
                    if (Result.isHaveOtcUnderwayOrder(responseCode)) {
                        // The underway-order dialog needs the order id from resultDao. With no
                        // body nothing is shown, but the flow still ends.
                        if (resultDao != null) {
                            BkDialogUtils.BKIsHaveOtcUnderwayOrderDialog(this, resultDao.getId(), respString);
                        }
                        return;
                    }
                    if (Result.isNeedContactCustomToKyc(responseCode)) {
                        BKDialogManager.showBKDialog(
                                this,
                                "",
                                respString,
                                new String[]{getResources().getString(R.string.public_customer_service),
                                        getResources().getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{
                                        (dialog, which) -> {
                                            Misc.startFeedback(this);
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        },
                                        ((dialog, which) -> {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        })
                                },
                                R.color.blue,
                                Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1
                        );
                        return;
                    }
                    // An order failure shows the server's text in a dialog instead of a toast.
                    if (Result.OTCOrderFail(responseCode)) {
                        showOTCOrderFailMessageDialog(respString);
                        return;
                    }
                    if (Result.isFail(responseCode)) {
                        Misc.showToast(this, respString);
                        return;
                    }
                    // The success path needs both the price reply and the pair. A non-null otcPair
                    // also means dao is non-null, which dao.getPayments below relies on.
                    if (resultDao != null && otcPair != null) {
                        // A sell with a balance of zero or less, such as 0, shows the no-balance
                        // dialog instead of the confirmation.
                        if (type.equals(TradeType.SELL) && resultDao.getBalance() <= 0) {
                            BkDialogUtils.BkNoAvailableBalanceDialog(
                                    Config.getInstance().getUserIsTrader(),
                                    this,
                                    otcPair.getCoinId(),
                                    otcPair.getTokenId(),
                                    otcPair.getCoin());
                            return;
                        }
                        // The confirmation receives both the ad's own payment methods and the pair
                        // list's payments, along with the trade type, ad, price reply, currency
                        // and pair.
                        OTCConfirmDialog otcConfirmDialog = new OTCConfirmDialog(this,
                                type,
                                ad,
                                resultDao,
                                ad.getPayments(),
                                dao.getPayments(),
                                ad.getCurrency(), otcPair);
                        if (!otcConfirmDialog.isShowing()) {
                            otcConfirmDialog.show();
                        }
                    }
                }, this);
            }

        });
    }

    /**
     * Code BK_ERROR_CODE_NEED_KYC_CODE_ERROR gets the identification message and any other code
     * gets the video message. The confirm button dismisses the dialog and opens KYC; the cancel
     * button only dismisses.
     */
    private void showKycDialog(String kycUrl, int responseCode) {
        String title = getResources().getString(R.string.public_tips);
        String message;
        if (responseCode == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR) {
            message = getResources().getString(R.string.kyc_need_identification);
        } else {
            message = getResources().getString(R.string.kyc_needed_video_tip);
        }
        BKDialogManager.showBKDialog(this, title, message,
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        (dialog, which) -> {
                            dialog.dismiss();
                            Misc.gotoKyc(this);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                }, R.color.blue,
                Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    /**
     * Same two-button pattern as showKycDialog, but with theme-attribute colours and a fixed
     * second-level message.
     */
    private void showNeedSecondLevelKycDialog(String kycUrl) {
        String title = getResources().getString(R.string.public_tips);
        String message = getResources().getString(R.string.need_second_level);
        BKDialogManager.showBKDialog(this, title, message,
                getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)),
                Misc.getThemeResource(this, R.attr.text_primary),
                Misc.getThemeResource(this, R.attr.text_normal),
                new String[]{getResources().getString(R.string.kyc_tip_go_to_kyc), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        (dialog, which) -> {
                            dialog.dismiss();
                            Misc.gotoKyc(this);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                });
    }

    /**
     * Both buttons only dismiss the dialog, which exists to display the server's message.
     */
    private void showOTCOrderFailMessageDialog(String respString) {
        String title = getResources().getString(R.string.public_tips);
        String message = respString;
        BKDialogManager.showBKDialog(this, title, message,
                getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)),
                Misc.getThemeResource(this, R.attr.text_primary),
                Misc.getThemeResource(this, R.attr.text_normal),
                new String[]{getResources().getString(R.string.msg_voice_service_ok), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                });
    }


    @Override
    public int getChildLayout() {
        // Content layout that this activity supplies to BaseRefreshActivity.
        return R.layout.activity_otcuser_home;
    }

    @Override
    public int getChildToolbar() {
        // Toolbar layout that this activity supplies to BaseRefreshActivity.
        return R.layout.toolbar_wallet;
    }

    @Override
    public void doRefresh() {
        // The pair list is fetched only when neither the cache nor an earlier refresh has supplied
        // it. The user message is fetched again on every refresh.
        if (dao == null) {
            getOTCPairDao();
        }
        getOTCUserMessage();
    }

    @Override
    protected int[] getRefreshChildren() {
        // Ids of the list and empty view returned to the base refresh activity.
        return new int[]{R.id.otc_order, R.id.empty_view};
    }

    public void getOTCUserMessage() {
        OTCUserMessageTask.execute(userId, (responseCode, respString, resultDao) -> {
            // stopRefreshing runs for every reply, even one without a body, so the refresh
            // indicator always ends. Only a non-null body replaces otcUserMessage and the adapter
            // data.
            stopRefreshing();
            if (resultDao != null) {
                otcUserMessage = resultDao;
                otcUserHomeAdapter.refresh(resultDao);
                // If the refreshed adapter holds no items, the empty view with the no-orders text
                // is shown, along with the divider line.
                if (otcUserHomeAdapter.getmData().size() == 0) {
                    emptyView.setType(TribeEmptyView.NO_RESULT, getString(R.string.public_current_order_empty));
                    emptyView.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
            }
        }, null);
    }

    public void getOTCPairDao() {
        // A null reply keeps any earlier dao but is still passed to the adapter's refresh. This
        // callback does not stop the refresh indicator; getOTCUserMessage does that.
        GetOTCPairTask.execute((responseCode, respString, resultDao) -> {
            if (resultDao != null) {
                dao = resultDao;
            }
            otcUserHomeAdapter.refresh(resultDao);
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view on every resume, not only the first.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.MERCHANT, getClass().getSimpleName());
    }
}
