/*
 * Lets the user pick a fiat currency and then a deposit route: fast or fiat purchase, C2C, or an
 * on-chain crypto deposit. getData loads the currency list and server default and resolves which
 * currency to preselect. checkCurrencyAvailable turns a code into mSelectedCurrencySymbolDao and
 * refreshSelectCurrencyView updates the header and which options are shown. The fiat-based click
 * handlers do nothing until a currency is selected, and the chosen code is saved to Config so
 * onResume can re-apply it.
 */
package com.ralrinia.app.main.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKShapeUtils;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.OTCCurrencySelectorDialog;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCDefaultCurrencyTask;
import com.ralrinia.app.protocol.btckan.common.dao.CurrencySymbol;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SelectDepositWayActivity extends BaseActivity {

    public Toolbar mToolbar;
    public ImageView mIvIcon;
    public TextView mTvSelectCurrency;
    public ViewGroup mToolbarBtnLayout;
    public TextView mTvCurrencyTip;
    public TextView mTvCurrencySubTip;
    public ViewGroup mC2CItem;
    public ViewGroup mUserItem;
    public ViewGroup mCryptoItem;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, SelectDepositWayActivity.class);
        context.startActivity(intent);
    }

    private String mDefaultCurrency;//对应应用默认法币
    private CurrencySymbol mSelectedCurrencySymbolDao;//当前选择的法币
    private List<CurrencySymbol> mCurrencyLis = new ArrayList<>(); //法币列表
    public ViewGroup mLlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before getData, so the views exist by the time the async callback fills
        // them in.
        setContentView(R.layout.activity_select_deposit_way_layout);
        Misc.initToolbar(this, R.string.fiat_choose_deposit_method, true,true);
        initView();
        getData();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvSelectCurrency = (TextView) findViewById(R.id.tv_select_currency);
        mToolbarBtnLayout = (ViewGroup) findViewById(R.id.toolbar_btn_layout);
        mTvCurrencyTip = (TextView) findViewById(R.id.tv_currency_tip);
        mTvCurrencySubTip = (TextView) findViewById(R.id.tv_currency_sub_tip);
        mC2CItem = (ViewGroup) findViewById(R.id.c2c_item);
        mUserItem = (ViewGroup) findViewById(R.id.user_item);
        mCryptoItem = (ViewGroup) findViewById(R.id.crypto_item);
        mLlContainer = (ViewGroup) findViewById(R.id.ll_container);

        mToolbarBtnLayout.setBackground(BKShapeUtils.getShapeBackground(this, Color.TRANSPARENT, R.attr.CBorder, 0.5f, 4));
        mToolbarBtnLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The picker is unavailable until getData has selected a currency, since the
                // dialog needs the current code to mark.
                if (null == mSelectedCurrencySymbolDao) return;
                //弹出法币选择
                OTCCurrencySelectorDialog<CurrencySymbol> otcCurrencySelectorDialog = new OTCCurrencySelectorDialog<>(SelectDepositWayActivity.this, mCurrencyLis, mSelectedCurrencySymbolDao.getCode(),1);
                // The lambda parameter shadows the field, so the field is reached through
                // SelectDepositWayActivity.this. The picked code is saved even when unchanged, but
                // the view only refreshes when it differs.
                otcCurrencySelectorDialog.setOnSelectedListener(mSelectedCurrencySymbolDao -> {
                    if (!Misc.isEmptyOrNull(mSelectedCurrencySymbolDao.getCode())) {
                        Config.getInstance().saveOTCCurrency(mSelectedCurrencySymbolDao.getCode());
                    }
                    if(!SelectDepositWayActivity.this.mSelectedCurrencySymbolDao.getCode().equals(mSelectedCurrencySymbolDao.getCode())){
                        SelectDepositWayActivity.this.mSelectedCurrencySymbolDao = mSelectedCurrencySymbolDao;
                        mDefaultCurrency = SelectDepositWayActivity.this.mSelectedCurrencySymbolDao.getCode();
                        refreshSelectCurrencyView(SelectDepositWayActivity.this.mSelectedCurrencySymbolDao);
                    }
                });
                otcCurrencySelectorDialog.show(getSupportFragmentManager(), "SelectDepositWayActivity");
            }
        });

        mCryptoItem.setBackground(BKShapeUtils.getShapeBackground(this, Color.TRANSPARENT, R.attr.CLine,1, 6));
        mCryptoItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The purchase option needs a selected currency that supports fast or plain fiat
                // purchase. The analytics value is "fait_express" when fast purchase is supported
                // and "fait_buy" otherwise, matching the tip chosen in refreshSelectCurrencyView.
                if (null == mSelectedCurrencySymbolDao || (!mSelectedCurrencySymbolDao.isSupportQuick() && !mSelectedCurrencySymbolDao.isSupportFiat()))
                    return;
                OTCActivity.startActivity(SelectDepositWayActivity.this, false, true, mSelectedCurrencySymbolDao);
                BKSensorsManager.sendEvent("DepositMethodClick", BKSensorsManager.getMarkerString("secondary_pagetype", mSelectedCurrencySymbolDao.isSupportQuick() ? "fait_express" : "fait_buy"));
            }
        });
        mC2CItem.setBackground(BKShapeUtils.getShapeBackground(this, Color.TRANSPARENT, R.attr.CLine,1, 6));
        mC2CItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null == mSelectedCurrencySymbolDao) return;
                OTCActivity.startActivity(SelectDepositWayActivity.this, true, mSelectedCurrencySymbolDao);
                BKSensorsManager.sendEvent("DepositMethodClick", BKSensorsManager.getMarkerString("secondary_pagetype", "fait_c2c"));
            }
        });
        mUserItem.setBackground(BKShapeUtils.getShapeBackground(this, Color.TRANSPARENT, R.attr.CLine,1, 6));
        mUserItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The crypto deposit route does not depend on the fiat selection, so it has no
                // null check.
                BkAssetHelper.jumpByType(SelectDepositWayActivity.this,"to_deposit");
                BKSensorsManager.sendEvent("DepositMethodClick", BKSensorsManager.getMarkerString("secondary_pagetype", "crypto"));
            }
        });
    }

    private void getData() {
        GetOTCDefaultCurrencyTask.execute((errorCode, errorStr, currencySymbolDao) -> {
            // Both a failed request and a missing payload end here with a toast of the error text
            // and no selection.
            if (Result.isFail(errorCode)) {
                Misc.showToast(SelectDepositWayActivity.this, errorStr);
                return;
            }
            if (null == currencySymbolDao) {
                Misc.showToast(SelectDepositWayActivity.this, errorStr);
                return;
            }
            // Preference order: the code saved in Config, then CNY or USD depending on the
            // language environment, and the server default only if those are empty.
            if (!Misc.isEmptyOrNull(Config.getInstance().getOTCCurrency())){
                mDefaultCurrency = Config.getInstance().getOTCCurrency();
            }else{
                mDefaultCurrency = Misc.isChineseEnvironment() ? "CNY" : "USD";
            }
            if (Misc.isEmptyOrNull(mDefaultCurrency)) {
                mDefaultCurrency = currencySymbolDao.getDefaultCurrency();
            }
            if (!Misc.isEmptyOrNull(mDefaultCurrency)) {
                mCurrencyLis = currencySymbolDao.getCurrencies();
                if (null != mCurrencyLis && !mCurrencyLis.isEmpty()) {
                    // If the preferred code is not in the list, nothing is selected and the server
                    // default is tried. For example, saved "EUR" against a list of USD and CNY
                    // falls through to the server default, and if that is also missing the
                    // container stays hidden.
                    checkCurrencyAvailable(mDefaultCurrency);
                    if(mSelectedCurrencySymbolDao == null){
                        mDefaultCurrency = currencySymbolDao.getDefaultCurrency();
                        checkCurrencyAvailable(mDefaultCurrency);
                    }
                }
            }
        }, this);
    }

    /**
     * Fast purchase takes precedence over fiat purchase when choosing the tip text. If neither is
     * supported, the tips keep whatever text they had before.
     */
    private void refreshSelectCurrencyView(CurrencySymbol currencySymbolDao) {
        if (null == currencySymbolDao) return;
        if (currencySymbolDao.isSupportQuick() || currencySymbolDao.isSupportFiat()){
            if(currencySymbolDao.isSupportQuick()){
                mTvCurrencyTip.setText(getResources().getString(R.string.fiat_buy_crypto_quickly));
                mTvCurrencySubTip.setText(getResources().getString(R.string.home_deposit_guide_buy_sub));
            }else if(currencySymbolDao.isSupportFiat()){
                mTvCurrencyTip.setText(String.format(getResources().getString(R.string.fiat_buy_crypto), currencySymbolDao.getCode()));
                mTvCurrencySubTip.setText(getResources().getString(R.string.home_deposit_guide_buy_sub_1));
            }
        }
        // The C2C option is shown only for currencies marked as supporting custom trading.
        mC2CItem.setVisibility(currencySymbolDao.isSupportCustom() ? View.VISIBLE : View.GONE);
        mTvSelectCurrency.setText(currencySymbolDao.getCode());
        // Glide is only started while the context is still usable, as the callback can arrive
        // after the activity is closing.
        if (Misc.isValidContextForUse(SelectDepositWayActivity.this)) {
            Glide.with(SelectDepositWayActivity.this).load(currencySymbolDao.getIcon()).into(mIvIcon);
        }
        // The container is revealed only once a currency has been applied.
        mLlContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the saved currency whenever the page becomes visible. Before getData fills
        // mCurrencyLis this does nothing, because checkCurrencyAvailable returns on an empty list.
        if (!Misc.isEmptyOrNull(Config.getInstance().getOTCCurrency())){
            mDefaultCurrency = Config.getInstance().getOTCCurrency();
            checkCurrencyAvailable(mDefaultCurrency);
        }
    }

    /**
     * Takes the first entry whose code matches and refreshes the view. With no match, the current
     * selection is left as it was. The parameter shadows the field of the same name.
     */
    private void checkCurrencyAvailable(String mDefaultCurrency) {
        if (Misc.isEmptyOrNull(mDefaultCurrency) || null == mCurrencyLis || mCurrencyLis.isEmpty()) return;
        for (CurrencySymbol currencySymbol : mCurrencyLis) {
            if (mDefaultCurrency.equals(currencySymbol.getCode())){
                mSelectedCurrencySymbolDao = currencySymbol;
                refreshSelectCurrencyView(mSelectedCurrencySymbolDao);
                break;
            }
        }
    }

}
