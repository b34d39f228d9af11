/*
 * Shows the amount limit for the chosen currency and lets the user apply to raise it. The spinner
 * is filled from the configured exchange currencies, and the currency preselected is the one
 * passed in PARAM_ID, or the default. refreshLimitation fetches the limit details and fills the
 * text views. It runs on resume and whenever the spinner selection changes. The status it stores
 * in mStatus decides whether the improve control can be tapped. improveClick sends the
 * application, may send the user on to identity verification, and refreshes the figures once the
 * request has not failed.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.kyc.KycIndexActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.asset.BillCoin;
import com.ralrinia.app.protocol.btckan.GetAmountLimitationDetailTask;
import com.ralrinia.app.protocol.btckan.GetImproveApplyTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.wordbook.Wordbook;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.Misc;

/**
 * 提额
 */
public class ImproveLimitationActivity extends BaseActivity {

    private Spinner mCurrencySpinner;
    private TextView mTip;
    private TextView mNumber;
    private TextView mUnit;
    private TextView mRemainingNum;
    private TextView mRemainingUnit;
    private TextView mRules;
    private TextView mImprove;
    private TextView mInfo;
    /**
     * Status code from the last limit fetch; it chooses the improve label from the wordbook and
     * whether the control is clickable.
     */
    private int mStatus;
    /**
     * Intent extra key for the currency code to preselect; it is written by startActivity and read
     * in onCreate.
     */
    private static String PARAM_ID = "PARAM_ID";// 币种id
    private String mCurrency;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_limitation);

        mCurrencySpinner = (Spinner) this.findViewById(R.id.spinner);
        mNumber = (TextView) findViewById(R.id.number);
        mUnit = (TextView) findViewById(R.id.unit);
        mTip = (TextView) findViewById(R.id.tip);
        mImprove = (TextView) findViewById(R.id.improve);
        mInfo = (TextView) findViewById(R.id.info);
        mRemainingNum = (TextView) findViewById(R.id.remaining_num);
        mRemainingUnit = (TextView) findViewById(R.id.remaining_unit);
        mRules = (TextView) findViewById(R.id.rules);

        Misc.initToolbar(this, R.string.title_activity_real_name_authentication, true);

        // Null or empty when the caller passed no currency, in which case the default selection is
        // used below.
        mCurrency = getIntent().getStringExtra(PARAM_ID);

        // 默认币种
        final String billCoin = BillCoin.getInstance().getBillCoin(Misc.getDefaultCoin());
        // The spinner must be filled before either selection call, because selectSpinner reads its
        // adapter items as Currency objects.
        Misc.setSpinnerItemsRight(this, mCurrencySpinner, Config.getInstance()
                .getExchangeCurrencies(billCoin));
        if (Misc.isEmptyOrNull(mCurrency)) {
            Misc.selectDefaultCurrency(mCurrencySpinner, billCoin);
        } else {
            selectSpinner(mCurrencySpinner, mCurrency);
        }

        // 启用
        findViewById(R.id.improve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                improveClick();
            }
        });


        // Each new spinner choice triggers a fresh fetch for that currency.
        mCurrencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshLimitation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so figures changed elsewhere, for example after
        // verification, are shown again.
        refreshLimitation();

    }

    private void refreshLimitation() {
        // Nothing is requested while the spinner has no selection.
        Currency currency = (Currency) mCurrencySpinner.getSelectedItem();
        if (currency == null) {
            return;
        }

        GetAmountLimitationDetailTask.execute(currency.toString(),
                new OnTaskFinishedListener<GetAmountLimitationDetailTask.DetailDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String errorMessage, GetAmountLimitationDetailTask.DetailDao data) {
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(ImproveLimitationActivity.this, errorMessage);
                            return;
                        }
                        if (data == null) return;

                        mTip.setText(data.getNextAmountDesc());

                        if (!Misc.isEmptyOrNull(data.getNextInfo())) {
                            mInfo.setVisibility(View.VISIBLE);
                            mInfo.setText(data.getNextInfo());
                        } else {
                            mInfo.setVisibility(View.GONE);
                        }

                        mNumber.setText(data.getCurrentTotal());
                        mUnit.setText(data.getTip());

                        mRemainingNum.setText(data.getCurrentRemaining());
                        // The unit for the remaining amount always comes from the default coin,
                        // not from the spinner choice.
                        mRemainingUnit.setText(Misc.getDefaultCoin());
                        mRules.setText(data.getRules());

                        mStatus = data.getNextValue();
                        // The status is turned into text through the wordbook, with an empty
                        // string as the fallback.
                        mImprove.setText(Config.getInstance().getWord(Wordbook.CATEGORY_AMOUNTLIMITS,
                                Wordbook.ITEM_AMOUNTLIMITS_STATUS, String.valueOf(mStatus), ""));
                        // Only statuses 0 and 2 allow a new application; every other value greys
                        // the control out and makes it unclickable.
                        if (mStatus == 0 || mStatus == 2) {
                            mImprove.setClickable(true);
                            mImprove.setTextColor(getResources().getColor(Misc.getThemeResource(ImproveLimitationActivity.this
                                    , R.attr.text_link)));
                        } else {
                            mImprove.setClickable(false);
                            mImprove.setTextColor(getResources().getColor(Misc.getThemeResource(ImproveLimitationActivity.this
                                    , R.attr.text_secondary)));
                        }
                    }
                }, this);
    }

    public void improveClick() {
        Currency currency = (Currency) mCurrencySpinner.getSelectedItem();
        if (currency == null) {
            return;
        }


        GetImproveApplyTask.execute(
                currency.toString(),
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String errorMessage, ResultDao data) {

                        // A no-permission reply offers a confirm dialog that opens the identity
                        // verification index.
                        if (Result.isNoPermission(resultCode)) {
                            Misc.showConfirmDialog(ImproveLimitationActivity.this, errorMessage,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            KycIndexActivity.startActivity(ImproveLimitationActivity.this);
                                        }
                                    }
                            );
                        }

                        // A reply that requires video verification leads to the same verification
                        // index screen.
                        if (Result.isNeedVideo(resultCode)) {
                            Misc.showConfirmDialog(ImproveLimitationActivity.this, errorMessage,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 需要视频认证
                                            KycIndexActivity.startActivity(ImproveLimitationActivity.this);
                                        }
                                    }
                            );
                        }

                        // Any failure shows the message and skips the refresh; every other result
                        // reloads the figures so the new status appears.
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(ImproveLimitationActivity.this, errorMessage);
                            return;
                        }
                        refreshLimitation();

                    }
                }
                , this);
    }

    /**
     * （倒叙）查找币种的位置并选择好
     */
    public void selectSpinner(Spinner spinner, String value) {
        // Scans from the last item down and selects the first match, so if a code appears twice
        // the later position wins. When nothing matches, the selection is left as it was;
        // setSelection with false skips the animation.
        Adapter adapter = spinner.getAdapter();
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            if (((Currency) adapter.getItem(i)).getCurrencyCode().equals(value)) {
                spinner.setSelection(i, false);
                break;
            }
        }
    }

    /**
     * The coin may be null; onCreate then falls back to the default currency.
     */
    public static void startActivity(Context context, String coin) {
        Intent intent = new Intent(context, ImproveLimitationActivity.class);
        intent.putExtra(PARAM_ID, coin);
        context.startActivity(intent);
    }
}
