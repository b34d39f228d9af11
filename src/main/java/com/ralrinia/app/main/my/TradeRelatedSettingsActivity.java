/*
 * Shows trade-related settings: the user's KYC level with an expiry warning, an optional switch
 * for paying fees with a token at a discount, and links to a fee-rule web page and coin assets.
 * The discount title and status arrive as intent extras from start and are applied once in
 * onCreate. Each onResume refetches KYC info, which fills kycUrl, kycDaysLeft and kycExpiringSoon
 * that the KYC row click later reads. Toggling the switch posts the choice to the server and flips
 * the switch back if the request fails.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.Config;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycInfoTask;
import com.ralrinia.app.protocol.btckan.SetFeeUseTokenTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 交易相关的设置页面
 */
public class TradeRelatedSettingsActivity extends BaseActivity {

    @Bind(R.id.kyc_level) TextView mKycLevel;//kyc等级
    @Bind(R.id.discount_switch) SwitchButton mDiscountSwitch;
    @Bind(R.id.use_token_for_discount) LinearLayout mUseTokenForDiscount;
    @Bind(R.id.use_token_for_discount_title) TextView mUseTokenForDiscountTitle;
    @Bind(R.id.expire_icon) IconTextView mExpireIcon;//过期

    private Toolbar toolbar;
    private String kycUrl;//KYC url
    private String discountTitle;
    private int discountStatus;
    private boolean discountEnabled;
    /**
     * Set only while a failed submit restores the switch, so the listener ignores that
     * programmatic change instead of sending it back to the server.
     */
    private boolean revertingDiscountSwitch = false;
    private boolean kycExpiringSoon = false;//kyc快过期或者已过期
    /**
     * Negative means already expired and 0 means it expires today; the click handler reads it only
     * when kycExpiringSoon is true.
     */
    private int kycDaysLeft = 0;//kyc距离过期的天数

    /**
     * 获取kyc信息
     */
    private void loadKycInfo() {
        GetKycInfoTask.execute(new OnTaskFinishedListener<GetKycInfoTask.KycInfoDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, GetKycInfoTask.KycInfoDao kycInfoDao) {
                // The callback can arrive after the activity is finishing or after onDestroy
                // unbound the views, which nulls mKycLevel; either way the result is dropped.
                if (isFinishing() || mKycLevel == null) {
                    return;
                }
                if (Result.isFail(responseCode)) {
                    return;
                }
                if (kycInfoDao == null) {
                    return;
                }
                // kycUrl stays unset when any check above returns early, which makes the KYC row
                // click do nothing until a load succeeds.
                kycUrl = kycInfoDao.url;
                //显示kyc等级
                showKycLevel(kycInfoDao.level);
                //显示过期标识
                checkKycExpiry(kycInfoDao.validDate);
            }
        }, null);
    }

    //用于折扣的状态设置
    private void setupDiscountSwitch() {
        // An empty title means the discount feature is off and the row is hidden; the status extra
        // is then ignored.
        if (!discountEnabled)
            mUseTokenForDiscount.setVisibility(View.GONE);
        else {
            mUseTokenForDiscount.setVisibility(View.VISIBLE);
            mUseTokenForDiscountTitle.setText(discountTitle);
            mDiscountSwitch.setChecked(discountStatus == 1);
        }

        // The listener is attached after the initial setChecked, so restoring the status from the
        // intent does not submit it; it is attached even when the row is hidden.
        mDiscountSwitch.setOnCheckedChangeListener (new SwitchButton.OnCheckedChangeListener () {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean checked) {
                if (revertingDiscountSwitch)
                    return;
                submitDiscountSetting(checked?1:0);
            }
        });
    }

    //kyc 点击事件
    private void handleKycClick() {
        if (!Config.getInstance().getUserIsLogin())
            UiUtils.goToLogin(this);
        else {
            //kyc 地址为空时不处理
            boolean invalidUser = UiUtils.isEmpty(kycUrl);

            if (invalidUser) {
                return;
            }

            // When expiry is near, the tip text is chosen from kycDaysLeft: for example -3 gives
            // the already-expired text, 0 the expires-today text, and 12 fills the day count into
            // the remaining-days text.
            if (kycExpiringSoon) {
                String tip;
                //已过期
                if(kycDaysLeft < 0)
                    tip = String.format(getResources().getString(R.string.tip_kyc_expired_already_alert));
                else if (kycDaysLeft == 0) //今天将过期
                    tip = String.format(getResources().getString(R.string.tip_kyc_expired_soon_alert));
                else    //剩余天数
                    tip = String.format(getResources().getString(R.string.tip_kyc_expired_alert), String.valueOf(kycDaysLeft));

                // The first button opens the KYC page and also finishes this screen, so it closes
                // behind the KYC page; the second only closes the dialog. Each handler reports the
                // click to the analytics helper.
                BKDialogManager.showBKDialog(this, getResources().getString(R.string.update_kyc),
                        tip,
                        new String[] {getResources().getString(R.string.go_update), getResources().getString(R.string.cancel)},
                        new DialogInterface.OnClickListener[] {new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                UiUtils.openKycPage(TradeRelatedSettingsActivity.this);
                                dialog.dismiss();
                                finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }}, R.color.blue, UiUtils.getAttrColor(this, R.attr.text_normal));
            } else {
                //跳转到kyc 页面，查看进度
                UiUtils.openKycPage(this);
            }
        }
    }

    //显示kyc等级
    private void showKycLevel(int kycLevel) {
        // Level 0 or below shows the verify-now prompt; level 2, for example, is formatted into
        // the level text.
        if(kycLevel <= 0) {
            mKycLevel.setText(getString(R.string.verify_now));
        } else {
            mKycLevel.setText(String.format(getResources().getString(R.string.kyc_level_word),
                    Integer.valueOf(kycLevel)));
        }
    }

    /**
     * The date string is parsed with Integer.valueOf as a day count, so a non-numeric value throws
     * NumberFormatException. With 30 the icon shows and kycExpiringSoon becomes true; with 31 the
     * icon hides. On an empty value the icon visibility and kycDaysLeft keep their previous
     * values.
     */
    private void checkKycExpiry(String kycValidDate) {
        //kycValidDate 为null或空时，感叹号不展示
        if (UiUtils.isEmpty(kycValidDate)){
            kycExpiringSoon = false;
            return;
        }
        //不超过30天时提醒
        kycDaysLeft = Integer.valueOf(kycValidDate);
        if (kycDaysLeft <= 30) {
            mExpireIcon.setVisibility(View.VISIBLE);
            kycExpiringSoon = true;
        } else {
            mExpireIcon.setVisibility(View.GONE);
            kycExpiringSoon = false;
        }
    }


    /**
     * The extra keys title and status must match what onCreate reads; status 1 means the switch
     * starts on, any other value off.
     */
    public static void start(Context context, String title, int status) {
        Intent intent = new Intent();
        intent.setClass(context, TradeRelatedSettingsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_related_settings);
        ButterKnife.bind(this);
        //init header
        toolbar = UiUtils.setupToolbar(this, R.string.title_trade_related, true);
        UiUtils.setToolbarSubtitle(this, "");

        if (getIntent() != null) {
            discountTitle = getIntent().getStringExtra("title");
            discountStatus = getIntent().getIntExtra("status", 0);
            if (UiUtils.isEmpty(discountTitle))
                discountEnabled = false;
            else
                discountEnabled = true;
        }
        // Runs after the extras are read, since it uses discountTitle, discountStatus and
        // discountEnabled.
        setupDiscountSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, which is what the mKycLevel check in the KYC
        // callback detects.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.kyc_settings, R.id.shift_fee_settings, R.id.coin_assets})
    protected void onLayoutClick(View view) {
        // The ids are the three rows wired in the view binder; any other id does nothing.
        switch (view.getId()) {
            case R.id.kyc_settings:
                handleKycClick();
                break;
            case R.id.shift_fee_settings:
                // The empty title is passed through as is; the URL comes from Config.
                NewWebViewActivity.startActivity(this, "", Config.getInstance().getShiftFeeRuleLink(), null,
                        null, false, false);
                break;
            case R.id.coin_assets:
                CoinAssetsActivity.start(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the level and expiry each time the
        // screen returns to the foreground, such as after the KYC page.
        loadKycInfo();
    }

    /**
     * 提交折扣使用设置
     * @param use 1 设置为使用， 0 不使用
     */
    private void submitDiscountSetting(int use) {
        SetFeeUseTokenTask.execute(use, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao resultDao) {
                if (isFinishing())
                    return;
                // On failure the switch is set to the opposite of what was sent, e.g. a failed
                // use=1 unchecks it; the flag around setChecked keeps that change from triggering
                // another submit.
                if(!Result.isSuccess(code)) {
                    revertingDiscountSwitch = true;
                    mDiscountSwitch.setChecked(!(use == 1));
                    revertingDiscountSwitch = false;
                    UiUtils.showToastWithDuration(TradeRelatedSettingsActivity.this, R.string.msg_fail_and_retry_later, Toast.LENGTH_SHORT);
                }
                else {
                    UiUtils.showToastWithDuration(TradeRelatedSettingsActivity.this, R.string.msg_success, Toast.LENGTH_SHORT);
                }
            }
        }, null);
    }
}
