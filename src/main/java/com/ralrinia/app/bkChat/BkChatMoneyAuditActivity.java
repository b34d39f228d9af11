/*
 * Lets the user switch a chat session's money audit on or off, pick its coin and amount, and save
 * the change to the server when leaving. The caller's session info arrives as a serializable
 * intent extra. Two ChatAuditMoneyDao copies are built from its audit string: one stays as the
 * baseline and the other is edited by coin selection and the amount field. A per-coin rate, taken
 * from the coin picker or fetched with GetCoinRateTask, drives an approximate value line in CNY or
 * USD. On back press the edited copy is validated and compared with the baseline, and only a
 * valid, changed setting is sent through EditSessionInfoTask, with the updated session info
 * returned as the activity result.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.main.assets.SelectMyCoinActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatAuditMoneyDao;
import com.ralrinia.app.protocol.btckan.EditSessionInfoTask;
import com.ralrinia.app.protocol.btckan.GetCoinRateTask;
import com.ralrinia.app.protocol.btckan.GetSessionInfoBaseTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BkChatMoneyAuditActivity extends BaseActivity {
    /**
     * Request code passed to SelectMyCoinActivity and matched in onActivityResult to recognise the
     * coin picker's reply.
     */
    public static final int REQUEST_SELECT_COIN = 906;
    /**
     * Intent extra key under which startActivityForResult passes the session info in and onCreate
     * reads it back.
     */
    public static final String BASE_SESSION_INFO = "base_session_info";
    private TextView mTitle;
    private LinearLayout mSwitchLayout;
    private SwitchButton mSwitchBtn;
    private ViewGroup mCoinLayout;
    private TextView mCoinName;
    private EditText mAmountEdit;
    private TextView mWorthAbout;
    /**
     * Session info from the caller. Its invite type and audit string seed the screen, and both are
     * updated after a successful save so that setSuccessResult returns the new state.
     */
    private GetSessionInfoBaseTask.BaseSessionInfo mBaseSessionInfo;
    /**
     * Baseline copy of the audit, built once in onCreate and never reassigned; checkChanged and
     * onBackPressed compare the working copy against it.
     */
    private ChatAuditMoneyDao mOriginalAuditDao;
    /**
     * Working copy shown on screen. Coin selection replaces it, and onBackPressed copies the typed
     * amount into its balance.
     */
    private ChatAuditMoneyDao mDisplayAuditDao;
    /**
     * Currency code used both to pick the rate from GetCoinRateTask and to get the symbol shown
     * before the approximate value.
     */
    private String mCurrencyCode;
    /**
     * Price of one unit of the displayed coin in mCurrencyCode. It stays 0 until a rate is known,
     * and 0 hides the approximate value.
     */
    private Double mDisplayRate = 0.0d;

    /**
     * The caller gets RESULT_OK with the updated session under "baseInfo" only after a save
     * succeeds.
     */
    public static void startActivityForResult(Activity activity, GetSessionInfoBaseTask.BaseSessionInfo baseSessionInfo, int requestCode) {
        Intent intent = new Intent(activity, BkChatMoneyAuditActivity.class);
        intent.putExtra(BASE_SESSION_INFO, baseSessionInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_money_audit);

        mTitle = findViewById(R.id.title);
        mSwitchLayout = findViewById(R.id.switch_layout);
        mSwitchBtn = findViewById(R.id.switch_btn);
        mCoinLayout = findViewById(R.id.coin_layout);
        mCoinName = findViewById(R.id.coin_name);
        mAmountEdit = findViewById(R.id.amount_edit);
        mWorthAbout = findViewById(R.id.worth_about);

        Misc.initToolbar(this, R.string.msg_chat_money_audit_setting, true, true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setTextSize(18);

        // Any preferred currency other than CNY falls back to USD, so rates and symbols always use
        // one of these two codes.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrencyCode = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrencyCode = Currency.getInstance("USD").getCurrencyCode();
        }

        // Without session info there is nothing to edit, so the screen closes before any view is
        // filled.
        mBaseSessionInfo = (GetSessionInfoBaseTask.BaseSessionInfo) getIntent().getSerializableExtra(BASE_SESSION_INFO);
        if (mBaseSessionInfo == null) {
            finish();
            return;
        }
        // Two separate instances are built from the same audit string so that edits to the display
        // copy leave the baseline intact for comparison.
        mOriginalAuditDao = new ChatAuditMoneyDao(mBaseSessionInfo.getAudit());
        mDisplayAuditDao = new ChatAuditMoneyDao(mBaseSessionInfo.getAudit());
        // The first draw uses rate 0, so the stored coin and amount appear with the approximate
        // value hidden until getRateFromApi returns a price.
        refreshAudit(mDisplayAuditDao, mDisplayRate);
        getRateFromApi(mDisplayAuditDao.getName());
        // Invite type 3 is the state in which the audit switch starts checked and the coin and
        // amount inputs are enabled.
        refreshSwitch(mBaseSessionInfo.getInviteType() == 3);
        setClickListener();

        // Amount input passes through CoinInputFilter (called with TYPE_EXCHANGE and 8) and is
        // capped at 15 characters.
        InputFilter[] filters = {new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 8), new InputFilter.LengthFilter(15)};
        mAmountEdit.setFilters(filters);
        mAmountEdit.clearFocus();
        mAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes only the approximate value on each edit. The typed amount reaches
                // mDisplayAuditDao only in onBackPressed.
                displayAboutValue(s.toString(), mDisplayRate);
            }
        });
    }

    /**
     * Sets the switch and, in the same step, enables or greys out the coin row and amount field,
     * so they are editable only while the audit is on.
     */
    private void refreshSwitch(boolean isOpenMoneyAudit) {
        if (isOpenMoneyAudit) {
            mSwitchBtn.setChecked(true);
            int color = getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal));
            mCoinName.setTextColor(color);
            mAmountEdit.setTextColor(color);
            mCoinLayout.setEnabled(true);
            mCoinName.setEnabled(true);
            mAmountEdit.setEnabled(true);
        } else {
            mSwitchBtn.setChecked(false);
            int color = getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary));
            mCoinName.setTextColor(color);
            mAmountEdit.setTextColor(color);
            mCoinLayout.setEnabled(false);
            mCoinName.setEnabled(false);
            mAmountEdit.setEnabled(false);
        }
    }


    /**
     * Writes coin name and balance into the views and moves the cursor to the end of the amount.
     * Setting the text also fires the TextWatcher. The last step then redraws the approximate
     * value with the given rate.
     */
    private void refreshAudit(ChatAuditMoneyDao auditDao, Double rate) {
        if (auditDao == null) {
            mCoinName.setText(null);
            mAmountEdit.setText(null);
        } else {
            mCoinName.setText(auditDao.getName());
            mAmountEdit.setText(auditDao.getBalance());
            mAmountEdit.setSelection(mAmountEdit.getText().length());
        }
        displayAboutValue(auditDao.getBalance(), rate);
    }

    /**
     * Empty text counts as balance 0, and a zero or negative balance or rate hides the line. For
     * example, balance "2" at rate 3.5 gives 7.0, formatted by FormatUtils.formatAsset and shown
     * after the currency symbol.
     */
    private void displayAboutValue(String balanceStr, Double rate) {
        double balance = 0d;
        if (!TextUtils.isEmpty(balanceStr)) {
            balance = Double.valueOf(balanceStr);
        }
        if (rate <= 0 || balance <= 0) {
            mWorthAbout.setVisibility(View.GONE);
            return;
        }
        mWorthAbout.setVisibility(View.VISIBLE);
        double about = (balance * rate);
        String aboutStr = FormatUtils.formatAsset(about);
        mWorthAbout.setText(String.format(getString(R.string.about_value), Currency.getInstance(mCurrencyCode).getSymbol() + " " + aboutStr));
    }

    /**
     * 从api获取币单价
     */
    private void getRateFromApi(final String coinName) {
        // With no coin name there is nothing to look up, so the approximate value stays as it is.
        if (TextUtils.isEmpty(coinName)) {
            return;
        }
        GetCoinRateTask.executeSingleCoin(coinName, new OnTaskFinishedListener<GetCoinRateTask.SimpleRateDao>() {
            @Override
            public void onTaskFinished(int ret, String msg, GetCoinRateTask.SimpleRateDao data) {
                // The reply can arrive after the user has left, so nothing is touched once the
                // activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (Result.isFail(ret) || data == null) {
                    return;
                }
                // The reply is applied only if its symbol matches the requested coin, ignoring
                // case. Applying it stores the rate and calls refreshAudit, which rewrites the
                // amount field from mDisplayAuditDao.
                if (coinName.toLowerCase().equals(data.getSymbol().toLowerCase())) {
                    mDisplayRate = data.getRateDouble(mCurrencyCode);
                    refreshAudit(mDisplayAuditDao, mDisplayRate);
                }
            }
        }, null);
    }


    private void setClickListener() {
        // One listener serves both rows and dispatches by view id; it does nothing once the
        // session info is gone.
        OnMultiClickListener listener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mBaseSessionInfo == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.switch_layout:
                        tryChangeSwitch();
                        break;
                    case R.id.coin_layout:
                        // Opens the coin picker, whose choice comes back through onActivityResult
                        // under REQUEST_SELECT_COIN.
                        SelectMyCoinActivity.startActivityForResult(BkChatMoneyAuditActivity.this, "5", REQUEST_SELECT_COIN);
                        break;
                }
            }
        };

        mCoinLayout.setOnClickListener(listener);
        mSwitchLayout.setOnClickListener(listener);
        // Toggling the switch itself runs the same tryChangeSwitch path as tapping its row.
        mSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton sb, boolean isChecked) {
                tryChangeSwitch();
            }
        });
    }

    /**
     * 用户直接点击开关
     */
    private void tryChangeSwitch() {
        // With invite type 2 the switch is forced off and a dialog asks for confirmation: confirm
        // calls closeInviteAndOpenMoneyAudit, cancel leaves it off. With any other type the inputs
        // simply follow the switch's current checked state.
        if (mBaseSessionInfo.getInviteType() == 2) {
            refreshSwitch(false);
            BKWhiteDialogManager.showBKDialog(BkChatMoneyAuditActivity.this, getString(R.string.msg_notification),
                    getString(R.string.chat_setting_type_notice_close_invite_audit),
                    new String[]{getString(R.string.public_confirm), getString(R.string.public_cancel)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeInviteAndOpenMoneyAudit();
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                        }
                    }
                    }, R.color.blue,
                    R.color.text_light);
        } else {
            refreshSwitch(mSwitchBtn.isChecked());
        }
    }

    /**
     * 关闭加好友功能，并开启金额审核
     */
    private void closeInviteAndOpenMoneyAudit() {
        // Sends session type "1" at once, as its own request apart from the save in onBackPressed.
        EditSessionInfoTask.EditItem editItem = new EditSessionInfoTask.EditItem("type", "1");
        EditSessionInfoTask.execute(mBaseSessionInfo.session_id, editItem, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int ret, String msg, ResultDao data) {
                if (isFinishing()) {
                    return;
                }
                Misc.showToast(BkChatMoneyAuditActivity.this, msg);
                // On failure the switch stays off. On success the local invite type becomes 1, the
                // switch turns on and the result is set, so the caller sees the change even if
                // nothing else is saved.
                if (Result.isFail(ret)) {
                    //失败则保持金额审核关闭
                    refreshSwitch(false);
                } else {
                    mBaseSessionInfo.setInviteType(1);
                    refreshSwitch(true);
                    setSuccessResult();
                }
            }
        }, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK reply from the coin picker is handled; the chosen coin comes in the "coin"
        // extra.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_COIN) {
            CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
            if (coinDao == null) {
                return;
            }
            // The new working copy keeps the amount currently typed and takes coin, token and name
            // from the picked coin.
            mDisplayAuditDao = new ChatAuditMoneyDao(coinDao.coin, coinDao.token, mAmountEdit.getText().toString(), coinDao.name);
            mDisplayRate = coinDao.getRate();
            refreshAudit(mDisplayAuditDao, mDisplayRate);
            // The API is asked only when the picker supplied no positive rate.
            if (mDisplayRate <= 0) {
                getRateFromApi(mDisplayAuditDao.getName());
            }
        }
    }

    /**
     * The home arrow goes through onBackPressed, so it gets the same validation and save as the
     * back key.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Calls finish when the switch is on, a coin is set, the name still equals the baseline's,
        // the stored balance is non-empty and the amount field is empty.
        if (mSwitchBtn.isChecked() && !Misc.isEmptyOrNull(mDisplayAuditDao.getCoin()) && mDisplayAuditDao.getName().equals(mOriginalAuditDao.getName()) && !Misc.isEmptyOrNull(mDisplayAuditDao.getBalance()) && Misc.isEmptyOrNull(mAmountEdit.getText().toString())) {
            finish();
        }
        //回退时先设置一次自己输入的值
        mDisplayAuditDao.setBalance(mAmountEdit.getText().toString());

        //验证输入值是否有效，如果无效，询问是否直接退出
        if (!checkValid()) {
            BKWhiteDialogManager.showBKDialog(BkChatMoneyAuditActivity.this, getString(R.string.msg_notification),
                    getString(R.string.msg_chat_money_audit_not_valid),
                    new String[]{getString(R.string.public_confirm), getString(R.string.public_cancel)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                }
            }
            }, R.color.blue,
                    R.color.text_light);
            return;
        }


        //如果有改变，则修改聊天室设置
        if (checkChanged()) {
            // A change is saved and the screen closes once the server replies; otherwise it closes
            // without any request.
            doChangeSettingAndFinish();
        } else {
            finish();
        }
    }

    /**
     * 判断有效性
     * 金额审核只要开启，币单必须有效，其它不管
     *
     * @return true 币单有效
     */
    public boolean checkValid() {
        // The balance checked here is the text copied from the amount field in onBackPressed. When
        // the switch is on, coin, token, balance and name must all be non-empty.
        if (!mSwitchBtn.isChecked()) {
            return true;
        } else {
            if (mDisplayAuditDao == null) {
                return false;
            } else if (TextUtils.isEmpty(mDisplayAuditDao.getCoin())) {
                return false;
            } else if (TextUtils.isEmpty(mDisplayAuditDao.getToken())) {
                return false;
            } else if (TextUtils.isEmpty(mDisplayAuditDao.getBalance())) {
                return false;
            } else if (TextUtils.isEmpty(mDisplayAuditDao.getName())) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 判断修改是否有效
     * 若之前是关闭，现在操作后若开启，则算作改变
     * 若之前是开启，则修改了任何信息都算作改变
     *
     * @return true则详情改变，false不变
     */
    public boolean checkChanged() {
        // When the audit was off (type other than 3), only turning it on counts. When it was on,
        // turning it off counts, and so does any string difference in the four fields; for
        // example, balance "1" against "1.0" is a change.
        int inviteType = mBaseSessionInfo.getInviteType();
        if (inviteType != 3) {
            if (!mSwitchBtn.isChecked()) {
                return false;
            } else {
                return true;
            }
        } else {
            if (!mSwitchBtn.isChecked()) {
                return true;
            } else {
                if (!mDisplayAuditDao.getCoin().equals(mOriginalAuditDao.getCoin())) {
                    return true;
                } else if (!mDisplayAuditDao.getToken().equals(mOriginalAuditDao.getToken())) {
                    return true;
                } else if (!mDisplayAuditDao.getBalance().equals(mOriginalAuditDao.getBalance())) {
                    return true;
                } else if (!mDisplayAuditDao.getName().equals(mOriginalAuditDao.getName())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }


    /**
     * Switch off sends only type "1". Switch on sends type "3" together with the audit JSON from
     * getJsonStr in one request.
     */
    private void doChangeSettingAndFinish() {
        List<EditSessionInfoTask.EditItem> editItems = new ArrayList<>();
        final boolean openGroupAudit;
        if (!mSwitchBtn.isChecked()) {
            openGroupAudit = false;
            EditSessionInfoTask.EditItem typeItem = new EditSessionInfoTask.EditItem("type", "1");
            editItems.add(typeItem);
        } else {
            openGroupAudit = true;
            EditSessionInfoTask.EditItem typeItem = new EditSessionInfoTask.EditItem("type", "3");
            EditSessionInfoTask.EditItem auditItem = new EditSessionInfoTask.EditItem("audit", mDisplayAuditDao.getJsonStr());
            editItems.add(typeItem);
            editItems.add(auditItem);
        }
        EditSessionInfoTask.execute(mBaseSessionInfo.session_id, editItems, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int ret, String msg, ResultDao data) {
                if (isFinishing()) {
                    return;
                }
                Misc.showToast(BkChatMoneyAuditActivity.this, msg);
                // On success the local session gets the new type and audit, and the result is set.
                // After the toast the screen closes whatever the outcome.
                if (Result.isSuccess(ret)) {
                    mBaseSessionInfo.setInviteType(openGroupAudit ? 3 : 1);
                    mBaseSessionInfo.setAudit(openGroupAudit ? mDisplayAuditDao.getJsonStr() : "");
                    setSuccessResult();
                }
                finish();
            }
        }, this);
    }

    /**
     * The result carries the whole session under "baseInfo"; a later call replaces an earlier one.
     */
    private void setSuccessResult() {
        Intent data = new Intent();
        data.putExtra("baseInfo", mBaseSessionInfo);
        setResult(Activity.RESULT_OK, data);
    }

}
