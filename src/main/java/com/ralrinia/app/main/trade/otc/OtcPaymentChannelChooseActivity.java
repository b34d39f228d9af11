/*
 * Shows the quoted trade channels for buying a coin with fiat under one payment type, and passes
 * the checked channel to the order review screen. Prices come either pre-fetched through the
 * intent or from an inquire-price request in getData. The payment-type list comes from the intent
 * or a background request, and it feeds the choice dialog. Choosing a different type in the dialog
 * updates the id and alias and requests prices again. otcPricesTypeId records which type the shown
 * prices and hash came from, so confirm is ignored until they match the current selection.
 */
package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OtcPaymentChannelAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.dialog.OtcFiatPaymentChooseDialog;
import com.ralrinia.app.event.ActivityNeedFinishEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOtcFiatPaymentsTask;
import com.ralrinia.app.protocol.btckan.GetOtcFiatPaymentsTask.OtcFiatPaymentDao;
import com.ralrinia.app.protocol.btckan.OtcFiatInquirePriceTask;
import com.ralrinia.app.protocol.btckan.OtcFiatInquirePriceTask.OtcFiatPriceDao;
import com.ralrinia.app.protocol.btckan.common.model.OtcPaymentBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场外交易 法币 选择支付渠道
 */

public class OtcPaymentChannelChooseActivity extends BaseActivity {

    /**
     * Keys for extras written in startActivity and read in getIntentData; the payment type id and
     * payment list are stored under literal keys instead.
     */
    private static final String CURRENCY = "CURRENCY";
    private static final String AMOUNT = "AMOUNT";
    private static final String COIN = "COIN";
    private static final String PRICE_DAO = "PRICE_DAO";
    private static final String TRADE_WAY = "TRADEWAY";

    public TextView confirmBtn, costTv, payChannelTv, tipTv;
    public TribeEmptyView emptyView;
    public RecyclerView recyclerView;
    public Group payChannelGroup;
    private Toolbar mToolbar;
    private OtcPaymentChannelAdapter otcPaymentChannelAdapter;
    private String mCurrency, mAmount, mCoin;
    private String otcPaymentTypeId, otcPaymentTypeAlias;
    private OtcFiatPriceDao otcFiatPriceDao;
    private OtcFiatPaymentDao otcFiatPaymentTypeDao;
    private String otcHash, disclaimer, remindKyc;
    private String otcPricesTypeId; // payment type id the shown channels and hash belong to

    /**
     * tradeWay is the payment type id. A non-null price dao skips the first price request. A null
     * payment dao makes getPaymentType fetch the list in the background. Both daos travel as
     * Serializable extras.
     */
    public static void startActivity(Context context, String coin, String currency, String amount, String tradeWay, @Nullable OtcFiatPaymentDao otcFiatPaymentTypedao, OtcFiatPriceDao otcFiatPriceDao) {
        Intent i = new Intent();
        i.putExtra(CURRENCY, currency);
        i.putExtra(AMOUNT, amount);
        i.putExtra(COIN, coin);
        i.putExtra("payment_mode_type", tradeWay);
        i.putExtra("serial_data", otcFiatPaymentTypedao);
        i.putExtra(PRICE_DAO, otcFiatPriceDao);
        i.setClass(context, OtcPaymentChannelChooseActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_payment_way_choose_layout);
        // EventBus throws if the same subscriber registers twice, so this guard keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        costTv = findViewById(R.id.cost);
        payChannelTv = findViewById(R.id.pay_channel);
        payChannelGroup = findViewById(R.id.pay_channel_group);
        recyclerView = findViewById(R.id.recycler);
        confirmBtn = findViewById(R.id.confirm_btn);
        emptyView = findViewById(R.id.empty_view);
        tipTv = findViewById(R.id.tip1);
        // getIntentData must run first because initView shows the amount, currency and alias.
        // initView must run before the branch below because both paths call the adapter it
        // creates.
        getIntentData();
        initToolbar();
        initView();
        getPaymentType();
        if (otcFiatPriceDao == null) {
            getData();
        } else { // intent 提前传值
            // Prices passed in the intent are taken to belong to the intent's payment type, so
            // marking them with that id lets confirm proceed without a request.
            otcPricesTypeId = otcPaymentTypeId;
            otcHash = otcFiatPriceDao.hash;
            disclaimer = otcFiatPriceDao.disclaimer;
            remindKyc = otcFiatPriceDao.remindKyc;
            otcPaymentChannelAdapter.update(otcFiatPriceDao.prices, otcFiatPriceDao.lastRamp);
            checkEmpty();
        }
        findViewById(R.id.icon).setOnClickListener(v -> {
            showChooseDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        payChannelTv.setOnClickListener(v -> {
            showChooseDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void getIntentData() {
        mCurrency = getIntent().getStringExtra(CURRENCY);
        mAmount = getIntent().getStringExtra(AMOUNT);
        mCoin = getIntent().getStringExtra(COIN);
        otcPaymentTypeId = getIntent().getStringExtra("payment_mode_type");
        otcFiatPaymentTypeDao = (OtcFiatPaymentDao) getIntent().getSerializableExtra("serial_data"); // 支付方式
        otcFiatPriceDao = (OtcFiatPriceDao) getIntent().getSerializableExtra(PRICE_DAO);
        // 获取支付方式名称
        if (otcFiatPaymentTypeDao != null && otcFiatPaymentTypeDao.payments != null) {
            // The loop does not break, so with duplicate ids the last matching name wins. With no
            // match, the alias stays null and the channel label shows nothing.
            for (OtcPaymentBean bean : otcFiatPaymentTypeDao.payments) {
                if (bean.getPaymentTypeId().equals(otcPaymentTypeId)) {
                    otcPaymentTypeAlias = bean.getName();
                }
            }
        }
    }

    private void initToolbar() {
        mToolbar = Misc.initToolbar(this, R.string.fiat_select_trading_channel, true);
        payChannelGroup.setVisibility(View.VISIBLE);
        confirmBtn.setText(R.string.fiat_preview_order);
        Misc.setToolbarTitle(this, ""); // 保留Toolbarn但是不显示文字
    }

    private void initView() {
        tipTv.setText(R.string.fiat_pay);
        // For example, amount "100" and currency "USD" show as "100 USD".
        costTv.setText(mAmount + " " + mCurrency);
        payChannelTv.setText(otcPaymentTypeAlias);
        otcPaymentChannelAdapter = new OtcPaymentChannelAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(otcPaymentChannelAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(12)));
        confirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Confirm does nothing until a channel is checked and the shown prices belong to the
                // selected payment type; the disabled background set in checkEmpty is only visual.
                if (otcPaymentChannelAdapter.getCheckedChannel() == null || !TextUtils.equals(otcPaymentTypeId, otcPricesTypeId)) return;
                // The hash and texts passed on are the ones saved from the same price response
                // that filled the adapter.
                OtcThirdFiatPaymentOrderReviewActivity.startActivity(OtcPaymentChannelChooseActivity.this, mCoin, mCurrency, mAmount, otcPaymentTypeId, otcPaymentTypeAlias, disclaimer, remindKyc, otcPaymentChannelAdapter.getCheckedChannel(), otcHash);
            }
        });
    }

    private void getData() {
        // Any missing input returns without a request or a toast, so whatever list is shown stays
        // as it was.
        if (Misc.isEmptyOrNull(mAmount) || Misc.isEmptyOrNull(mCurrency) || Misc.isEmptyOrNull(mCoin))
            return;
        // The id is captured at request time. If the user switches type again before this response
        // arrives, the response is tagged with the type it was asked for, and confirm keeps
        // ignoring it.
        final String requestTypeId = otcPaymentTypeId;
        OtcFiatInquirePriceTask.execute(mCoin, mCurrency, mAmount, otcPaymentTypeId, new OnTaskFinishedListener<OtcFiatPriceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, OtcFiatPriceDao otcFiatPriceDao) {
                // A response that arrives after the activity starts finishing is dropped, so no
                // views are updated.
                if (isFinishing()) return;
                // On failure, the earlier list and otcPricesTypeId are kept. After a type switch
                // they still differ from the selected id, so confirm stays inert.
                if (!Result.isSuccess(resultCode)) {
                    Misc.showToast(OtcPaymentChannelChooseActivity.this, message, Toast.LENGTH_SHORT);
                    return;
                }
                // A successful but null result leaves the list, hash and type tag unchanged.
                if (otcFiatPriceDao != null) {
                    otcPricesTypeId = requestTypeId;
                    otcHash = otcFiatPriceDao.hash;
                    disclaimer = otcFiatPriceDao.disclaimer;
                    remindKyc = otcFiatPriceDao.remindKyc;
                    otcPaymentChannelAdapter.update(otcFiatPriceDao.prices, otcFiatPriceDao.lastRamp);
                    checkEmpty();
                }
            }
        }, this);
    }


    private void checkEmpty() {
        if (emptyView == null) return;
        emptyView.setImageType(TribeEmptyView.NO_OTC_PAYMMENT_CHANNEL);
        // An empty price list swaps the recycler for the empty view and greys the button. The
        // click guard in initView is what actually blocks confirm.
        if (otcPaymentChannelAdapter == null || otcPaymentChannelAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            confirmBtn.setBackgroundResource(R.drawable.btn_solid_blue_radius_6_disable);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            confirmBtn.setBackgroundResource(R.drawable.btn_solid_blue_radius_6);
        }
    }

    private void showChooseDialog() {
        OtcFiatPaymentChooseDialog d = new OtcFiatPaymentChooseDialog(this, otcPaymentTypeId, mCurrency, new OtcFiatPaymentChooseDialog.DialogAction() {
            @Override
            public void onChoice(OtcPaymentBean bean) {
                // Choosing the type already selected costs no request.
                if (bean.getPaymentTypeId().equals(otcPaymentTypeId)) return;
                otcPaymentTypeId = bean.getPaymentTypeId();
                otcPaymentTypeAlias = bean.getName();
                payChannelTv.setText(bean.getName());
                // The label shows the new type at once while the list still shows the old prices
                // until the response lands. The id check in confirm covers that gap.
                getData();
            }
        });
        // If the background fetch in getPaymentType has not finished, the dialog gets whatever is
        // cached at the moment it opens, possibly null.
        d.refreshCache(otcFiatPaymentTypeDao);
        d.show();
    }

    private void getPaymentType() {
        if (otcFiatPaymentTypeDao == null) {
            // The fetched list only serves the choice dialog. It does not set otcPaymentTypeAlias,
            // which getIntentData takes only from the intent's list.
            GetOtcFiatPaymentsTask.execute(mCurrency, new OnTaskFinishedListener<OtcFiatPaymentDao>() {
                @Override
                public void onTaskFinished(int resultCode, String message, OtcFiatPaymentDao otcFiatPaymentDao) {
                    if (!Result.isSuccess(resultCode) || otcFiatPaymentDao == null) return;
                    otcFiatPaymentTypeDao = otcFiatPaymentDao;
                }
            }, null);
        }
    }

    /**
     * BUS
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(ActivityNeedFinishEvent event) {
        // Any posted ActivityNeedFinishEvent closes this screen; delivery happens on the main
        // thread.
        if (event == null) return;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
