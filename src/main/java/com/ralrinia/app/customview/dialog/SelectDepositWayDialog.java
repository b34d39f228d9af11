/*
 * Shows a dialog anchored to the bottom of the screen that offers three ways to deposit. onCreate
 * sizes the window, initView wires the three items and the close button, and getData asks
 * GetOTCDefaultCurrencyTask for the fiat currency list and its default. The callback picks a
 * currency code, and checkCurrencyAvailable looks it up in that list. A match is stored in
 * mSelectedCurrencySymbolDao and passed to refreshSelectCurrencyView, which sets the texts of
 * mCryptoItem or dims it. The mCryptoItem and mC2CItem clicks read that shared field and do
 * nothing until a match exists, while mUserItem works at any time.
 */
package com.ralrinia.app.customview.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKShapeUtils;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCDefaultCurrencyTask;
import com.ralrinia.app.protocol.btckan.common.dao.CurrencySymbol;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class SelectDepositWayDialog extends AppCompatDialog {

    private DialogAction dialogAction;

    private Context mContext;

    public TextView mTvCurrencySubTip, mTvCurrencyTip;

    public IconTextView close;

    public ViewGroup mC2CItem;

    public ViewGroup mUserItem;

    public ViewGroup mCryptoItem;

    public static final String GO_BUY_CARD = "GO_BUY_CARD";

    public static final String GO_BUY_C2C = "GO_BUY_C2C";

    public static final String GO_DEPOSIT = "GO_DEPOSIT";

    /**
     * Replaced by the server's list in getData's callback; until then it is empty and lookups find
     * nothing.
     */
    private List<CurrencySymbol> mCurrencyLis = new ArrayList<>();

    /**
     * Stays null until a currency code from the list matches; both OTC entries ignore clicks while
     * it is null.
     */
    private CurrencySymbol mSelectedCurrencySymbolDao;

    /**
     * Holds the code most recently looked up, overwritten when the fallback default is tried.
     */
    private String mDefaultCurrency;

    public SelectDepositWayDialog(@NonNull Context context, DialogAction dialogAction) {
        super(context);
        mContext = context;
        this.dialogAction = dialogAction;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_deposit_way_dialog_layout);
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A zero colour is fully transparent, so the default dialog frame is removed and only the
        // layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The edited gravity and size only take effect once the attributes are written back to the
        // window.
        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // initView must run before getData, because getData's callback can write to the tip
        // TextViews that initView looks up.
        initView();
        getData();
    }

    private void initView() {
        close = findViewById(R.id.close);
        mC2CItem = findViewById(R.id.c2c_item);
        mUserItem = findViewById(R.id.user_item);
        mCryptoItem = findViewById(R.id.crypto_item);
        mTvCurrencyTip = findViewById(R.id.tv_currency_tip);
        mTvCurrencySubTip = findViewById(R.id.tv_currency_sub_tip);

        mCryptoItem.setBackground(BKShapeUtils.getShapeBackground(mContext, 0, R.attr.CLine, 1f, 6f));
        mCryptoItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Ignores the click when no currency is selected or when the selected one supports
                // neither quick nor fiat buying, which is the same case refreshSelectCurrencyView
                // shows as dimmed.
                if (mSelectedCurrencySymbolDao == null || (!mSelectedCurrencySymbolDao.isSupportQuick() && !mSelectedCurrencySymbolDao.isSupportFiat())) {
                    return;
                }
                OTCActivity.startActivity(mContext, false, true, mSelectedCurrencySymbolDao);
                // Quick support takes precedence for the tag, just as it does for the texts: a
                // currency supporting both is logged as "fait_express".
                BKSensorsManager.sendEvent("DepositMethodClick", BKSensorsManager.getMarkerString("secondary_pagetype", mSelectedCurrencySymbolDao.isSupportQuick() ? "fait_express" : "fait_buy"));
                dismiss();
            }
        });
        mC2CItem.setBackground(BKShapeUtils.getShapeBackground(mContext, 0, R.attr.CLine, 1f, 6f));
        mC2CItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // This route only needs a selected currency; unlike the other OTC entry it does
                // not check the support flags.
                if (mSelectedCurrencySymbolDao == null) {
                    return;
                }
                OTCActivity.startActivity(mContext, true, mSelectedCurrencySymbolDao);
                BKSensorsManager.sendEvent("DepositMethodClick", BKSensorsManager.getMarkerString("secondary_pagetype", "fait_c2c"));

                dismiss();
            }
        });
        mUserItem.setBackground(BKShapeUtils.getShapeBackground(mContext, 0, R.attr.CLine, 1f, 6f));
        mUserItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Does not depend on the loaded currency, so this entry works even if getData
                // failed.
                BkAssetHelper.jumpByType(Misc.getActivity(mContext), "to_deposit");
                BKSensorsManager.sendEvent("DepositMethodClick", BKSensorsManager.getMarkerString("secondary_pagetype", "crypto"));

                dismiss();
            }
        });

        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 获取最近一次选中的法币，及法币币种列表
     */
    private void getData() {
        GetOTCDefaultCurrencyTask.execute((code, msg, dao) -> {
            // A failed code or a missing result is reported only as a toast; nothing is selected,
            // so the two OTC entries stay inert.
            if (Result.isFail(code)) {
                Misc.showToast(mContext, msg);
                return;
            }
            if (dao == null) {
                Misc.showToast(mContext, msg);
                return;
            }
            //取最近一次选中的法币币种，如无则按语言环境取CNY或USD，如仍无，则取默认法币
            if (!Misc.isEmptyOrNull(Config.getInstance().getOTCCurrency())) {
                mDefaultCurrency = Config.getInstance().getOTCCurrency();
            } else {
                mDefaultCurrency = Misc.isChineseEnvironment() ? "CNY" : "USD";
            }

            if (Misc.isEmptyOrNull(mDefaultCurrency)) {
                mDefaultCurrency = dao.getDefaultCurrency();
            }

            if (Misc.isEmptyOrNull(mDefaultCurrency)) {
                return;
            }

            // A null or empty list ends the lookup with nothing selected.
            mCurrencyLis = dao.getCurrencies();
            if (mCurrencyLis == null || mCurrencyLis.isEmpty()) {
                return;
            }
            // Falls back to the server default when the preferred code is not in the list. For
            // example, with no saved code outside a Chinese environment and a list holding only
            // CNY with default CNY, "USD" misses, then "CNY" matches. If both miss, nothing is
            // selected.
            checkCurrencyAvailable(mDefaultCurrency);
            if (mSelectedCurrencySymbolDao == null) {
                mDefaultCurrency = dao.getDefaultCurrency();
                checkCurrencyAvailable(mDefaultCurrency);
            }

        }, mContext);
    }

    /**
     * Chooses the tip texts by support flags with quick first; a currency with neither flag makes
     * mCryptoItem unclickable at 0.3 alpha.
     */
    private void refreshSelectCurrencyView(CurrencySymbol currencySymbolDao) {
        if (currencySymbolDao == null) {
            return;
        }
        if (currencySymbolDao.isSupportQuick() || currencySymbolDao.isSupportFiat()) {
            if (currencySymbolDao.isSupportQuick()) {
                mTvCurrencyTip.setText(mContext.getResources().getString(R.string.fiat_buy_crypto_quickly));
                mTvCurrencySubTip.setText(mContext.getResources().getString(R.string.home_deposit_guide_buy_sub));
            } else if (currencySymbolDao.isSupportFiat()) {
                // The currency's code is formatted into the string, so a CNY entry shows its own
                // code in the tip.
                mTvCurrencyTip.setText(String.format(mContext.getResources().getString(R.string.fiat_buy_crypto), currencySymbolDao.getCode()));
                mTvCurrencySubTip.setText(mContext.getResources().getString(R.string.home_deposit_guide_buy_sub_1));
            }
        } else {
            mCryptoItem.setClickable(false);
            mCryptoItem.setAlpha(0.3f);
        }
    }

    /**
     * Scans the list for an exact, case-sensitive code match; on a miss the current selection and
     * views are left unchanged.
     */
    private void checkCurrencyAvailable(String currency) {
        if (Misc.isEmptyOrNull(currency)) {
            return;
        }
        if (mCurrencyLis == null || mCurrencyLis.isEmpty()) {
            return;
        }

        for (CurrencySymbol currencySymbolDao : mCurrencyLis) {
            if (currency.equals(currencySymbolDao.getCode())) {
                mSelectedCurrencySymbolDao = currencySymbolDao;
                refreshSelectCurrencyView(currencySymbolDao);
                // Stopping at the first hit means that if a code appears more than once, the
                // earliest entry is used.
                break;
            }
        }
    }

    public interface DialogAction {
        void onChoice(String deposit);
    }
}
