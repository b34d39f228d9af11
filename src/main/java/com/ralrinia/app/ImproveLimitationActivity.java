/*
 * Shows the user's amount limit for one currency and lets them apply to raise it. The spinner
 * offers the exchange currencies of the default coin and preselects either a currency code passed
 * in the starting intent or the default coin's currency. Each resume and each spinner change fetch
 * the limit detail for the selected currency, then fill totals, remaining amount, rules, info and
 * the state of the improve button. Tapping improve sends a raise request. Permission or video
 * replies offer a dialog that opens identity verification, and a success reloads the detail.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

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
import com.ralrinia.app.util.UiUtils;

public class ImproveLimitationActivity extends BaseActivity {
    @Bind(R.id.spinner)
    Spinner mCurrencySpinner;
    @Bind(R.id.number)
    TextView mNumber;
    @Bind(R.id.unit)
    TextView mUnit;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.improve)
    TextView mImprove;
    @Bind(R.id.info)
    TextView mInfo;
    @Bind(R.id.remaining_num)
    TextView mRemainingNum;
    @Bind(R.id.remaining_unit)
    TextView mRemainingUnit;
    @Bind(R.id.rules)
    TextView mRules;

    /**
     * Intent extra key for the preset currency code, written by start and read in onCreate.
     */
    private static String EXTRA_PARAM_ID = "PARAM_ID";
    //预设币种
    private String mPresetCurrency;
    /**
     * Next-raise status from the last detail reply; it picks the improve button's wordbook label
     * and whether the button is clickable.
     */
    private int mNextValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_limitation);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.title_activity_real_name_authentication, true);
        this.mPresetCurrency = getIntent().getStringExtra(EXTRA_PARAM_ID);
        // The default coin is mapped to its billing currency, which both chooses the spinner list
        // and serves as the fallback selection.
        String currency = BillCoin.getInstance().getBillCoin(Misc.getDefaultCoin());

        UiUtils.setCurrencySpinnerItems(this, this.mCurrencySpinner, Config.getInstance().getExchangeCurrencies(currency));

        if (UiUtils.isEmpty(this.mPresetCurrency)) {
            UiUtils.selectSpinnerItem(this.mCurrencySpinner, currency);
        } else {
            //预设币种
            this.selectCurrency(this.mCurrencySpinner, this.mPresetCurrency);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume refreshes the limits after the user returns, for example from
        // identity verification.
        this.loadLimitationDetail();
    }

    @OnItemSelected(R.id.spinner)
    public void onPriceReferenceSelect() {
        this.loadLimitationDetail();
    }

    private void loadLimitationDetail() {
        // With no selected item, as with an empty currency list, the request is skipped entirely.
        // The item's toString is the currency sent with the request.
        Currency currency = (Currency) this.mCurrencySpinner.getSelectedItem();
        if (currency != null) {
            GetAmountLimitationDetailTask.execute(currency.toString(), new OnTaskFinishedListener<GetAmountLimitationDetailTask.DetailDao>() {
                @Override
                public void onTaskFinished(int requestCode, String message, GetAmountLimitationDetailTask.DetailDao noticeList) {
                    this.handleDetail(requestCode, message, noticeList);
                }

                public void handleDetail(int requestCode, String message, GetAmountLimitationDetailTask.DetailDao detailDao) {
                    // A failure shows the returned message and keeps the old values, while a
                    // success with a null body leaves the screen unchanged.
                    if (Result.isFail(requestCode)) {
                        UiUtils.showMessage(ImproveLimitationActivity.this, message);
                    } else if (detailDao != null) {
                        mTip.setText(detailDao.getNextAmountDesc());
                        //info
                        if (UiUtils.isEmpty(detailDao.getNextInfo())) {
                            //info 条件为null：隐藏
                            mInfo.setVisibility(View.GONE);
                        } else {
                            //info 不为null：显示
                            mInfo.setVisibility(View.VISIBLE);
                            mInfo.setText(detailDao.getNextInfo());
                        }

                        mNumber.setText(detailDao.getCurrentTotal());
                        mUnit.setText(detailDao.getTip());
                        mRemainingNum.setText(detailDao.getCurrentRemaining());
                        mRemainingUnit.setText(UiUtils.getCurrencyUnit());
                        mRules.setText(detailDao.getRules());
                        // The status also becomes the wordbook key, so a value of 2 looks up the
                        // button label for "2".
                        mNextValue = detailDao.getNextValue();

                        //提额状态
                        mImprove.setText(Config.getInstance().getWord(Wordbook.CATEGORY_AMOUNTLIMITS, Wordbook.ITEM_AMOUNTLIMITS_STATUS, String.valueOf(mNextValue), ""));

                        //状态为0或2时可点击，其余状态按钮置灰不可点击
                        if (0 == mNextValue || 2 == mNextValue) {
                            mImprove.setClickable(true);
                            mImprove.setTextColor(getResources().getColor(UiUtils.getAttrResourceId(ImproveLimitationActivity.this, R.attr.text_link)));

                        } else {
                            // A non-clickable view no longer passes taps on to improveClick, so
                            // the gray button cannot send a request.
                            mImprove.setClickable(false);
                            mImprove.setTextColor(getResources().getColor(UiUtils.getAttrResourceId(ImproveLimitationActivity.this, R.attr.text_secondary)));

                        }

                    }
                }
            }, this);
        }
    }

    @OnClick(R.id.improve)
    public void improveClick() {
        Currency currency = (Currency) this.mCurrencySpinner.getSelectedItem();
        if (currency != null) {
            GetImproveApplyTask.execute(currency.toString(), new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int requestCode, String message, ResultDao listDao) {
                    this.handleImproveResult(requestCode, message, listDao);
                }

                public void handleImproveResult(int requestCode, String message, ResultDao listDao) {
                    // These two checks and the failure check below are separate ifs, so the
                    // failure test is still made after either dialog is shown.
                    if (Result.isNoPermission(requestCode)) {
                        //去身份认证页面
                        UiUtils.showConfirmDialog(ImproveLimitationActivity.this, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                IdentityAuthenticationActivity.start(ImproveLimitationActivity.this);
                            }
                        });
                    }
                    if (Result.isNeedVideo(requestCode)) {
                        //去身份认证页面
                        UiUtils.showConfirmDialog(ImproveLimitationActivity.this, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                IdentityAuthenticationActivity.start(ImproveLimitationActivity.this);
                            }
                        });
                    }
                    // On success the detail is reloaded, so the button label, its clickability and
                    // the amounts match the new state.
                    if (Result.isFail(requestCode)) {
                        UiUtils.showMessage(ImproveLimitationActivity.this, message);
                    } else {
                        //提额成功
                        loadLimitationDetail();
                    }

                }
            }, this);
        }

    }

    /**
     * Scans from the last item down and selects the first match it meets, so with duplicate codes
     * the later item wins; with no match the selection stays unchanged. Every adapter item must be
     * a Currency, and passing false to setSelection skips the animation.
     */
    public void selectCurrency(Spinner spinner, String currency) {
        SpinnerAdapter adapter = spinner.getAdapter();

        for (int i = adapter.getCount() - 1; i >= 0; --i) {
            Currency currencyItem = (Currency) adapter.getItem(i);
            if (currencyItem.getCurrencyCode().equals(currency)) {
                spinner.setSelection(i, false);
                break;
            }
        }

    }

    /**
     * The currency code is the preset for the spinner; an empty code makes onCreate fall back to
     * the default coin's currency.
     */
    public static void start(Context context, String currency) {
        Intent starter = new Intent(context, ImproveLimitationActivity.class);
        starter.putExtra(EXTRA_PARAM_ID, currency);
        context.startActivity(starter);
    }
}
