/*
 * Shows the lead trader's copy-trading settings and opens an editor screen for each one. Each
 * onResume calls GetCopyTradingSettingTask, keeps the returned object in mCopyTradingSettingsDao
 * and writes its description, profit share and symbol counts into text views. The intro and
 * profit-share click handlers use that stored object and do nothing until a fetch has succeeded.
 * Because the fetch runs on every resume, values changed in an editor screen appear when the user
 * comes back.
 */
package com.ralrinia.app.main.trade.copyTrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.UserIntroEditorActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTradingSettingTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

public class LeadTradeSettingActivity extends BaseActivity {
    /**
     * Last settings object from a successful fetch. It is null until the first success, and the
     * intro and profit-share rows ignore clicks while it is null.
     */
    private GetCopyTradingSettingTask.CopyTradingSettingsDao mCopyTradingSettingsDao;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LeadTradeSettingActivity.class);
        context.startActivity(intent);
    }

    public LinearLayout mLeadOrderIntroLayout;
    public TextView mLeadOrderIntroInfoTv;
    public LinearLayout mProfitShareLayout;
    public TextView mProfitShareTv;
    public LinearLayout mLeadOrderContractLayout;
    public TextView mLeadOrderContractSelectedTv;
    public TextView mLeadOrderContractAllTv;
    private boolean isNeedRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_trade_setting);
        Misc.initToolbar(this, R.string.ksite_copy_lead_trade_setting, true);
        Misc.setToolbarTitle(this, "");
        mLeadOrderIntroLayout = (LinearLayout) findViewById(R.id.lead_order_intro_layout);
        mLeadOrderIntroInfoTv = (TextView) findViewById(R.id.lead_order_intro_info);
        mProfitShareLayout = (LinearLayout) findViewById(R.id.profit_share_layout);
        mProfitShareTv = (TextView) findViewById(R.id.profit_share_tv);
        mLeadOrderContractLayout = (LinearLayout) findViewById(R.id.lead_order_contract_layout);
        mLeadOrderContractSelectedTv =(TextView) findViewById(R.id.lead_order_contract_selected_tv);
        mLeadOrderContractAllTv = (TextView) findViewById(R.id.lead_order_contract_all_tv);
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate re-reads the settings each time the activity returns
        // to the foreground, including after an editor screen closes.
        initData();
    }

    private void initData() {
        getLeadTradingSetting();
    }

    private void getLeadTradingSetting() {
        // On success with a non-null result the object is stored and rendered. On success with
        // null the callback returns early and the previous values stay on screen. On failure the
        // server message is shown as a toast.
        GetCopyTradingSettingTask.execute((code, msg, copyTradingSettingsDao) -> {
            if (Result.isSuccess(code)) {
            if (copyTradingSettingsDao == null) {
                return;
            }
               this.mCopyTradingSettingsDao = copyTradingSettingsDao;
                refreshSetting(copyTradingSettingsDao);
            } else {
                Misc.showToast(this, msg);
            }
        }, null);
    }

    @SuppressLint("SetTextI18n")
    private void refreshSetting(GetCopyTradingSettingTask.CopyTradingSettingsDao daoData) {
        mLeadOrderIntroInfoTv.setText(daoData.getDesc());
        // The profit share string is parsed with 0.0 as the fallback, then multiplied by 100 and
        // formatted with zero decimals before the percent sign is added, so "0.1" gives 10.0 and
        // shows as a whole-number percent. A null profit share gives empty text.
        mProfitShareTv.setText(daoData.getProfitShare() == null ? "" :
                FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(daoData.getProfitShare().getValue(),0.0) * 100,0) + "%");
        // Concatenating with "" turns the count into a String, so setText shows the number instead
        // of treating an int as a resource ID.
        mLeadOrderContractSelectedTv.setText(daoData.getActiveSymbols() + "");
        mLeadOrderContractAllTv.setText(daoData.getTotalSymbols() + "");
    }

    private void initEvent() {
        mLeadOrderIntroLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCopyTradingSettingsDao == null) {
                    return;
                }
                // Hands the current description to the editor so it opens pre-filled.
                UserIntroEditorActivity.startActivity(LeadTradeSettingActivity.this, mCopyTradingSettingsDao.getDesc(), true);
            }
        });
        mProfitShareLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCopyTradingSettingsDao == null) {
                    return;
                }
                CopyTradingAdjustLeverActivity.startActivity(LeadTradeSettingActivity.this, mCopyTradingSettingsDao.getProfitShare());
            }
        });
        mLeadOrderContractLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The symbol list does not depend on the fetched settings, so this row has no null
                // guard.
                CopyTradingSymbolListActivity.startActivity(LeadTradeSettingActivity.this);
            }
        });
    }
}
