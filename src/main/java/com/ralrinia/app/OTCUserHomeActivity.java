/*
 * Shows an OTC trader's page for the user id passed in the intent. A logged-in viewer can block or
 * unblock that trader, and tapping an ad starts a buy or sell flow. onCreate binds views, sets up
 * the toolbar menu, takes trading pairs from the cache and builds the adapter. loadData fetches
 * any missing pairs and the trader's profile. The profile (userMessage) enables the block menu,
 * and the pairs (otcPairs) supply the target pair for trades. A trade click asks the server for a
 * price and, by the result code, shows a KYC dialog, opens payment setup, transfer-in or an
 * underway order, shows an error, or opens a confirm dialog.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.OTCUserHomeAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.dialog.OTCConfirmDialog;
import com.ralrinia.app.dialog.OTCRemoveBlacklistDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddOTCBlacklistTask;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.OTCInquirePriceTask;
import com.ralrinia.app.protocol.btckan.OTCUserMessageTask;
import com.ralrinia.app.protocol.btckan.OTCUserMessageTask.OTCUserMessage;
import com.ralrinia.app.protocol.btckan.RemoveOTCBlacklistTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.AppIcons;
import com.ralrinia.app.util.OtcNavigator;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class OTCUserHomeActivity extends BaseActivity2 {
    /**
     * Intent key for the viewed trader's id: start writes it and onCreate reads it.
     */
    private static final String EXTRA_USER_ID = "userid";
    /**
     * These package-private fields are filled by the generated view binder when ButterKnife.bind
     * runs in onCreate.
     */
    @Bind(R.id.otc_order)
    RecyclerView otcOrder;
    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;
    @Bind(R.id.line)
    View line;
    private OTCUserHomeAdapter adapter;
    /**
     * Trading pairs, taken from the cache in onCreate or from GetOTCPairTask. While null, the
     * trade flow finds no target pair and no confirm dialog opens.
     */
    private OTCPairDao otcPairs;
    private LinearLayoutManager layoutManager;
    private String userId;
    /**
     * Profile of the viewed trader, null until loadOrders receives one; the more-icon click does
     * nothing until then. The blacklist tasks change its inBlacklist flag in place.
     */
    private OTCUserMessage userMessage;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, OTCUserHomeActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and the fields it fills are used later in this method.
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        View toolBarContent = UiUtils.addToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        if (toolBarContent != null) {
            TextView tvTitle = toolBarContent.findViewById(R.id.wallet_title);
            tvTitle.setVisibility(View.GONE);
            IconTextView iconTextView = (IconTextView) toolBarContent.findViewById(R.id.address_icon);
            iconTextView.setText(AppIcons.bk_new_more2.toIconText());
            // The more icon shows only when a logged-in viewer looks at someone else's page.
            // Equality is tested on the session id, so a missing userId just compares unequal.
            if (!AppSession.getInstance().getUserId().equals(userId) && AppSession.getInstance().isLoggedIn(false)) {
                iconTextView.setVisibility(View.VISIBLE);
            } else {
                iconTextView.setVisibility(View.GONE);
            }
            iconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userMessage != null) {
                        List<String> actions = new ArrayList<>();
                        // An inBlacklist of 1 offers removal; any other value offers blocking.
                        // Only one action is ever listed.
                        if (userMessage.getTrader().getInBlacklist() == 1) {
                            actions.add(getString(R.string.remove_otc_blacklist));
                        } else {
                            actions.add(getString(R.string.tribe_black));
                        }
                        OTCRemoveBlacklistDialog dialog = new OTCRemoveBlacklistDialog(OTCUserHomeActivity.this,
                                actions);
                        dialog.setOnConfirmListener(new OTCRemoveBlacklistDialog.RemoveConfirmListener() {
                            @Override
                            public void onConfirm(String selected) {
                                // Branches on the flag at confirm time, not on the selected label,
                                // which is ignored.
                                if (userMessage.getTrader().getInBlacklist() == 1) {
                                    //移出黑名单
                                    RemoveOTCBlacklistTask.execute(userId, new OnTaskFinishedListener() {
                                        @Override
                                        public void onTaskFinished(int result, String msg, Object data) {
                                            ResultDao resultDao = (ResultDao) data;
                                            handleResult(result, msg, resultDao);
                                        }

                                        public void handleResult(int result, String msg, ResultDao resultDao) {
                                            if (Result.isSuccess(result)) {
                                                // On success the flag is flipped locally, so the
                                                // next menu opens with the opposite action without
                                                // reloading. The server message is toasted either
                                                // way.
                                                userMessage.getTrader().setInBlacklist(0);
                                            }
                                            UiUtils.showToast(OTCUserHomeActivity.this, msg);
                                        }
                                    }, null);
                                } else {
                                    //黑名单
                                    AddOTCBlacklistTask.execute(userId, new OnTaskFinishedListener() {
                                        @Override
                                        public void onTaskFinished(int result, String msg, Object data) {
                                            ResultDao resultDao = (ResultDao) data;
                                            handleResult(result, msg, resultDao);
                                        }

                                        public void handleResult(int result, String msg, ResultDao resultDao) {
                                            if (Result.isSuccess(result)) {
                                                userMessage.getTrader().setInBlacklist(1);
                                            }
                                            UiUtils.showToast(OTCUserHomeActivity.this, msg);
                                        }
                                    }, null);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        // When pairs from an earlier GetOTCPairTask are cached, they are used at once and loadData
        // skips the network fetch.
        String otcPairJson = CacheManager.getInstance().getCache("GetOTCPairTask");
        if (!UiUtils.isEmpty(otcPairJson)) {
            otcPairs = new Gson().fromJson(otcPairJson, OTCPairDao.class);
        }

        // The adapter may receive null pairs here; loadOtcPairs supplies them later through
        // setOtcPairs.
        adapter = new OTCUserHomeAdapter(this, otcPairs, userId);
        otcOrder.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        otcOrder.setLayoutManager(layoutManager);

        adapter.setOnTradeClickListener(new OTCUserHomeAdapter.OnTradeClickListener() {
            @Override
            public void onClick(String id, final TradeType tradeType, final OTCAd otcAd) {
                // A viewer who is not logged in gets nothing further from the click.
                if (UiUtils.checkLogin(OTCUserHomeActivity.this, false)) {
                    if (TradeType.SELL.equals(tradeType)) {
                        // Records the side and coin before the price request, whatever its
                        // outcome.
                        Analytics.trackEvent(Analytics.EVENT_OTC, Analytics.ACTION_SELL, otcAd.getCoin());
                    } else {
                        Analytics.trackEvent(Analytics.EVENT_OTC, Analytics.ACTION_BUY, otcAd.getCoin());
                    }
                    OTCInquirePriceTask.execute(otcAd.getId(), new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(int result, String msg, Object data) {
                            OTCAdPriceDao otcAdPriceDao = (OTCAdPriceDao) data;
                            handleResult(result, msg, otcAdPriceDao);
                        }

                        public void handleResult(int result, String msg, OTCAdPriceDao otcAdPriceDao) {
                            // Verification and payment-method results are checked first, before
                            // any trading pair is needed.
                            if (Result.isNeedKYCVerify(result)) {
                                showKycDialog(AppSession.getInstance().getKycUrl());
                            } else if (Result.isNeedSecondLevelKYCVerify(result)) {
                                showSecondLevelKycDialog(AppSession.getInstance().getKycUrl());
                            } else if (Result.isNeedSetPaymentMethod(result)) {
                                OtcNavigator.toSetPaymentMethod(OTCUserHomeActivity.this);
                            } else {
                                // The pair matching the ad's coin; null while the pairs have not
                                // been loaded.
                                OTCPair targetOTCPair = otcPairs != null
                                        ? otcPairs.getTargetOTCPair(otcAd.getCoin()) : null;
                                // An insufficient-balance result leads to transfer-in only when
                                // the pair is known; otherwise it falls through to the checks
                                // below.
                                if (Result.isNeedOtcAvailableBalance(result) && targetOTCPair != null) {
                                    OtcNavigator.toTransferIn(AppSession.getInstance().isLoggedIn(false),
                                            OTCUserHomeActivity.this,
                                            targetOTCPair.getCoinId(), targetOTCPair.getTokenId(),
                                            targetOTCPair.getCoin());
                                } else if (Result.isHaveOtcUnderwayOrder(result)) {
                                    // Opening the underway order needs the id from the price
                                    // response, so a null response does nothing.
                                    if (otcAdPriceDao != null) {
                                        OtcNavigator.toUnderwayOrder(OTCUserHomeActivity.this, otcAdPriceDao.getId(),
                                                msg);
                                    }
                                } else if (Result.OTCOrderFail(result)) {
                                    showErrorDialog(msg);
                                } else if (Result.isFail(result)) {
                                    UiUtils.showToast(OTCUserHomeActivity.this, msg);
                                } else {
                                    // The success path needs both the price response and the pair;
                                    // without either, nothing happens.
                                    if (otcAdPriceDao != null && targetOTCPair != null) {
                                        // For example, a SELL with a balance of 0 goes to
                                        // transfer-in for the pair's coin instead of opening the
                                        // confirm dialog.
                                        if (tradeType.equals(TradeType.SELL) && otcAdPriceDao.getBalance() <= 0
                                                && targetOTCPair != null) {
                                            OtcNavigator.toTransferIn(AppSession.getInstance().isLoggedIn(false),
                                                    OTCUserHomeActivity.this,
                                                    targetOTCPair.getCoinId(), targetOTCPair.getTokenId(),
                                                    targetOTCPair.getCoin());
                                        } else {
                                            // The dialog gets the ad's own payments, the payments
                                            // listed on the pairs and the ad's currency, beside
                                            // the price response and target pair.
                                            OTCConfirmDialog otcConfirmDialog = new OTCConfirmDialog(OTCUserHomeActivity.this,
                                                    tradeType, otcAd, otcAdPriceDao,
                                                    otcAd.getPayments(),
                                                    otcPairs.getPayments(),
                                                    otcAd.getCurrency(), targetOTCPair);
                                            if (!otcConfirmDialog.isShowing()) {
                                                otcConfirmDialog.show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, OTCUserHomeActivity.this);
                }
            }
        });
    }


    /**
     * Two buttons, matched by index to the listeners: confirm dismisses and opens the KYC web page
     * at url, and cancel only dismisses.
     */
    private void showKycDialog(final String url) {
        BKDialogManager.show(this,
                getResources().getString(R.string.title_tip),
                getResources().getString(R.string.kyc_needed_tip),
                new String[]{getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        KYCWebViewActivity.start(OTCUserHomeActivity.this, url);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }});
    }

    /**
     * Same two-button flow as showKycDialog, with the second-level message, a go-to-KYC label and
     * themed colors.
     */
    private void showSecondLevelKycDialog(final String url) {
        BKDialogManager.showWithColors(this, getResources().getString(R.string.title_tip),
                getResources().getString(R.string.need_second_level),
                this.getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)),
                UiUtils.getAttrResId(this, R.attr.text_primary),
                UiUtils.getAttrResId(this, R.attr.text_normal),
                new String[]{getResources().getString(R.string.tip_go_to_kyc),
                        getResources().getString(R.string.cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        KYCWebViewActivity.start(OTCUserHomeActivity.this, url);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }});
    }

    /**
     * Shows the server message; both buttons only dismiss, so the dialog is purely informational.
     */
    private void showErrorDialog(String message) {
        BKDialogManager.showWithColors(this, getResources().getString(R.string.title_tip),
                message,
                this.getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)),
                UiUtils.getAttrResId(this, R.attr.text_primary),
                UiUtils.getAttrResId(this, R.attr.text_normal),
                new String[]{getResources().getString(R.string.voice_service_ok),
                        getResources().getString(R.string.cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }});
    }

    /**
     * Layout ids handed to the base class for the content and the toolbar.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_otcuser_home;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_wallet;
    }

    /**
     * Pairs are fetched only when the cache did not supply them; the trader's profile is fetched
     * on every call.
     */
    @Override
    public void loadData() {
        if (otcPairs == null) {
            loadOtcPairs();
        }
        loadOrders();
    }

    /**
     * Ids of the list and the empty view, given to the base class's refresh handling.
     */
    @Override
    protected int[] getRefreshViewIds() {
        return new int[]{R.id.otc_order, R.id.empty_view};
    }

    /**
     * Fetches the trader's profile. Loading is hidden whatever the outcome. A null message leaves
     * the earlier state as it was.
     */
    public void loadOrders() {
        OTCUserMessageTask.execute(userId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String msg, Object data) {
                OTCUserMessage message = (OTCUserMessage) data;
                handleResult(result, msg, message);
            }

            public void handleResult(int result, String msg, OTCUserMessage message) {
                hideLoading();
                if (message != null) {
                    // Storing the message is what enables the more-icon menu; the adapter gets the
                    // same object to build its rows.
                    userMessage = message;
                    adapter.setUserMessage(message);
                    // Checked after setUserMessage, so the count reflects the new message; an
                    // empty list shows the empty view and the divider line.
                    if (adapter.getItems().size() == 0) {
                        emptyView.showEmpty(View.GONE, getString(R.string.current_order_empty));
                        emptyView.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, null);
    }

    /**
     * Stores the result and passes it to the adapter without checking the result code, so a failed
     * call can leave otcPairs null.
     */
    public void loadOtcPairs() {
        GetOTCPairTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String msg, Object data) {
                OTCPairDao otcPairDao = (OTCPairDao) data;
                handleResult(result, msg, otcPairDao);
            }

            public void handleResult(int result, String msg, OTCPairDao otcPairDao) {
                otcPairs = otcPairDao;
                adapter.setOtcPairs(otcPairDao);
            }
        }, null);
    }

    /**
     * Logs a page view under this class's simple name each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage(this, Analytics.EVENT_PAGE_VIEW, getClass().getSimpleName());
    }
}
