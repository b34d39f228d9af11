/*
 * Lets the user pick small coin balances from a list and convert them, in one order, into the
 * token given by the server's token info. initData fills the adapter, the recipient id and the
 * token info from GetScatteredSymbolTask. initEvent then attaches the selection and confirm
 * handlers to that adapter, and each selection change recomputes the count, the select-all box,
 * the converted amount and whether confirm is enabled. Confirm makes sure a security password
 * exists, then runs a fingerprint or password check. On success that check calls order, which
 * submits the selected items and routes the result code to a dialog, another screen, a toast or
 * finishing the activity.
 */
package com.ralrinia.app.main.assets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ScatteredAdapter;
import com.ralrinia.app.customview.BKCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetScatteredSymbolTask;
import com.ralrinia.app.protocol.btckan.ScatteredOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.ScatteredDao;
import com.ralrinia.app.protocol.btckan.common.dao.ScatteredListDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

public class ScatteredExchangeActivity extends BaseActivity {
    private RelativeLayout mHeaderTip;
    private RecyclerView mCoinRv;
    private TextView mAmountText;
    private TextView mCoinText;
    private BKCheckBox mAllSelectBtc;
    private TextView mCoinAmountText;
    private TextView mConfirm;
    private LinearLayout mAllSelectLayout;
    private TextView mTitle;
    private IconTextView mToolbarMore;
    private LinearLayout mToolbarIconLayout;
    private Toolbar mToolbar;
    private LinearLayout mToolbarLayout;
    private RelativeLayout mContentLayout;
    private TribeEmptyView mEmptyView;
    private TextView mTipCurrency;
    private ScatteredAdapter mScatteredAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Recipient id taken from the list response's getSystemUserId and passed to every order; it
     * stays null until that response arrives.
     */
    private String mToId;
    /**
     * Target token from the list response; the amount and symbol texts are recomputed only while
     * this is non-null.
     */
    private ScatteredDao mTokenInfo;
    /**
     * Held in a field so onDestroy can dismiss it if the activity is destroyed while it is still
     * showing.
     */
    private Dialog mVerifyEmailDialog;

    // 为指纹验证准备 start
    private Signature mSignature;
    /**
     * After a successful check at most one of mSignature and mSecurityPassword is non-null,
     * because each success callback clears the other before ordering.
     */
    private String mSecurityPassword;
    /**
     * Created on the first verification-not-enough result and reused for later ones, so repeated
     * failures never stack dialogs.
     */
    private SecurityVerifyDialog securityVerifyDialog;
    // 为指纹验证准备 end

    private int mWay;
    private String mSmsCode;
    private String mGaCode;
    private String mEmailCode;

    /**
     * Passed to BindPhoneActivity when an order fails because no phone is bound.
     */
    static final int BIND_PHONE_REQUEST = 1;  // The request code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scattered_exchange);
        mHeaderTip = findViewById(R.id.header_tip);
        mCoinRv = findViewById(R.id.coin_rv);
        mAmountText = findViewById(R.id.amount_text);
        mCoinText = findViewById(R.id.coin_text);
        mAllSelectBtc = findViewById(R.id.all_select_btc);
        mCoinAmountText = findViewById(R.id.coin_amount_text);
        mConfirm = findViewById(R.id.confirm);
        mAllSelectLayout = findViewById(R.id.all_select_layout);
        mTitle = findViewById(R.id.title);
        mToolbarMore = findViewById(R.id.toolbar_more);
        mToolbarIconLayout = findViewById(R.id.toolbar_icon_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarLayout = findViewById(R.id.toolbar_layout);
        mContentLayout = findViewById(R.id.content_layout);
        mEmptyView = findViewById(R.id.empty_view);
        mTipCurrency = findViewById(R.id.tip_currency);
        Misc.initToolbar(this, R.string.swap_smash_coin_convert, true, true);
        // Icon-font glyph shown in the toolbar; clicking it opens the conversion record screen.
        mToolbarMore.setText("{bk-common-history-thin}");
        mToolbarMore.setTextColor(getResources().getColor(R.color.blue));
        mToolbarMore.setVisibility(View.VISIBLE);
        // initData must run first, because it creates mScatteredAdapter synchronously and
        // initEvent only attaches the list, select-all and confirm listeners when that adapter is
        // non-null.
        initData();
        initEvent();
    }

    private void initEvent() {
        if (mScatteredAdapter != null) {
            mScatteredAdapter.setOnItemClickListener(new ScatteredAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, boolean isSelect) {
                    // The adapter reports the item's state before the tap, so passing its negation
                    // toggles the item.
                    mScatteredAdapter.updateItemSelected(position, !isSelect);
                    mCoinAmountText.setText(" " + mScatteredAdapter.getSelectedNum() + " ");
                    // The select-all box is checked only when every item is selected: with 3
                    // items, 2 selected leaves it unchecked and 3 selected checks it. When the
                    // count is nonzero and equals the item count, the inner test below always
                    // holds.
                    if (mScatteredAdapter.getSelectedNum() == 0 || mScatteredAdapter.getSelectedNum() != mScatteredAdapter.getItemCount()) {
                        mAllSelectBtc.setChecked(false);
                    } else {
                        if (mScatteredAdapter.getSelectedNum() == mScatteredAdapter.getItemCount()) {
                            mAllSelectBtc.setChecked(true);
                        }
                    }
                    // Confirm stays disabled until at least one item is selected.
                    canConfirm(mScatteredAdapter.getSelectedNum() > 0 ? true : false);
                    if (mTokenInfo != null) {
                        // The converted total is computed by the adapter from the current
                        // selection and the target token info.
                        mAmountText.setText(mScatteredAdapter.getSelectedConvertKAN(mTokenInfo) + " ");
                        mCoinText.setText(mTokenInfo.getSymbol());
                    }
                }
            });
            mAllSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box is toggled first and its new state is pushed to the adapter, so all
                    // items end up selected or all unselected.
                    mAllSelectBtc.toggle();
                    mScatteredAdapter.updateSelectAll(mAllSelectBtc.isChecked());
                    mCoinAmountText.setText(" " + mScatteredAdapter.getSelectedNum() + " ");
                    canConfirm(mScatteredAdapter.getSelectedNum() > 0 ? true : false);
                    if (mTokenInfo != null) {
                        mAmountText.setText(mScatteredAdapter.getSelectedConvertKAN(mTokenInfo) + " ");
                        mCoinText.setText(mTokenInfo.getSymbol());
                    }
                }
            });

            mConfirm.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The order is only attempted once a security password exists; otherwise the
                    // tap does nothing more.
                    final boolean securityPasswordExisted = Misc.setupSecurityPasswordIfNotSet(ScatteredExchangeActivity.this, false);
                    if (!securityPasswordExisted) {
                        return;
                    }
                    // The callback is set before verify() so that the result of this check reaches
                    // the handlers below.
                    BkChecker.getInstance(ScatteredExchangeActivity.this).setCheckCallback(new BkChecker.OnCheckCallback() {
                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            // A fingerprint success orders with the signature and no password.
                            mSignature = signature;
                            mSecurityPassword = null;
                            order(mSecurityPassword, mSignature, mWay, mSmsCode, mGaCode, mEmailCode);
                        }

                        @Override
                        public void onPasswordSucceeded(String password) {
                            // A password success orders with the password and no signature.
                            mSignature = null;
                            mSecurityPassword = password;
                            order(mSecurityPassword, mSignature, mWay, mSmsCode, mGaCode, mEmailCode);
                        }

                        @Override
                        public void onFailed(int checkMode, String error) {

                        }
                    }).verify();
                }
            });
        }

        mToolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                ScatteredConvertRecordActivity.startActivity(ScatteredExchangeActivity.this);
            }
        });
    }

    /**
     * Builds the extra verification from the current fields and submits the adapter's selected
     * items to mToId. The result is checked in a fixed order: insufficient verification, phone
     * binding, login, email binding, code error, large-transfer email check, generic failure, then
     * success.
     */
    private void order(String password, Signature signature, int way, String sms, String ga, String email) {
        VerifyDao verifyDao = new VerifyDao(way, sms, ga, email);
        ScatteredOrderTask.execute(mScatteredAdapter.getSelectedDao(), mToId, password, signature, verifyDao, new OnTaskFinishedListener<ScatteredOrderTask.ScatteredOrderDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ScatteredOrderTask.ScatteredOrderDao data) {

                // The response can arrive after the activity has gone, so the UI is only touched
                // while its context is still usable.
                if (!Misc.isValidContextForUse(ScatteredExchangeActivity.this)) {
                    return;
                }
                if (Result.isVerificationNotEnough(resultCode)) {
                    if (null == securityVerifyDialog) {
                        securityVerifyDialog = new SecurityVerifyDialog(ScatteredExchangeActivity.this, getResources().getString(R.string.tip_verification_not_enough));
                    }
                    // A dialog that is still on screen is not shown again.
                    if(!securityVerifyDialog.isShowing()){
                        securityVerifyDialog.show();
                    }
                } else {
                    if (Result.isNeedBindPhone(resultCode)) {
                        Misc.showToast(ScatteredExchangeActivity.this, message);
                        // The phone screen is started for a result using BIND_PHONE_REQUEST.
                        BindPhoneActivity.startActivityForResultFromActivity(ScatteredExchangeActivity.this, BIND_PHONE_REQUEST);
                    } else if (Result.isUserVerifyFail(resultCode)) {
                        Misc.showLoginPromptDialog(ScatteredExchangeActivity.this);
                    } else if (Result.isNeedBindEmail(resultCode)) {
                        Misc.showToast(ScatteredExchangeActivity.this, message);
                        EmailActivity.startActivity(ScatteredExchangeActivity.this, "", false);
                    }  else if (Result.isVerifyCodeError(resultCode)){
                        Misc.showToast(ScatteredExchangeActivity.this, message);
                    } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                        // Both dialog buttons dismiss it and close this screen, so the user leaves
                        // the conversion either way.
                        mVerifyEmailDialog = Misc.showVerifyEmailDialog(ScatteredExchangeActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mVerifyEmailDialog.dismiss();
                                ScatteredExchangeActivity.this.finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mVerifyEmailDialog.dismiss();
                                ScatteredExchangeActivity.this.finish();
                            }
                        });
                    }  else  {
                        if (Result.isFail(resultCode)) {
                            // A failed order clears the extra verification, so the next attempt
                            // starts with none.
                            mWay = 0;
                            mSmsCode = "";
                            mGaCode = "";
                            mEmailCode = "";
                            Misc.showToast(ScatteredExchangeActivity.this, message);
                        } else {
                            // The screen finishes only when the result is a success and data is
                            // non-null; any other outcome reaching here leaves it open with no
                            // message.
                            if (data != null) {
                                if (Result.isSuccess(resultCode)) {
                                    Misc.showToast(ScatteredExchangeActivity.this, getResources().getString(R.string.convert_success));
                                    // Credentials are cleared before finishing so they are not
                                    // kept on the activity.
                                    mSignature = null;
                                    mSecurityPassword = null;
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Shows zero totals and the default symbol before the request returns, then fills the list and
     * order parameters from the response.
     */
    private void initData() {
        mScatteredAdapter = new ScatteredAdapter(this);
        mCoinAmountText.setText(" 0 ");
        // The valuation tip is built with the preferred currency's code, which is read from Config
        // at this point.
        mTipCurrency.setText(String.format(getResources().getString(R.string.tip_valuation), Config.getInstance().getPreferredCurrency().getCurrency()));
        mAmountText.setText("0");
        mCoinText.setText("KAN");
        GetScatteredSymbolTask.execute(new OnTaskFinishedListener<ScatteredListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ScatteredListDao data) {
                if (!Misc.isValidContextForUse(ScatteredExchangeActivity.this)) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(ScatteredExchangeActivity.this, message);
                } else {
                    if (data != null) {
                        // A null or empty symbol list hides the content, shows the empty view with
                        // the server's limit and currency, and makes the select-all row
                        // unclickable.
                        if (data.getSymbols() == null || data.getSymbols().isEmpty()) {
                            mContentLayout.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mAllSelectLayout.setClickable(false);
                            mEmptyView.setType(TribeEmptyView.NO_RESULT, String.format(getResources().getString(R.string.tip_no_coin_can_scattered), data.getLimit(), Config.getInstance().getPreferredCurrency().getCurrency()));
                            mAmountText.setText("0");
                            mCoinText.setText("KAN");
                        } else {
                            mContentLayout.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            mAllSelectLayout.setClickable(true);
                        }
                        // The adapter is updated even when the list is empty, so an earlier
                        // selection cannot survive a reload.
                        mScatteredAdapter.updateList(data.getSymbols());
                        mToId = data.getSystemUserId();
                        mTokenInfo = data.getTokenInfo();
                        // The layout manager is created once and reused if this callback runs
                        // again.
                        if (mLinearLayoutManager == null) {
                            mLinearLayoutManager = new LinearLayoutManager(ScatteredExchangeActivity.this);
                        }
                        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mCoinRv.setLayoutManager(mLinearLayoutManager);
                        mCoinRv.setAdapter(mScatteredAdapter);
                    }
                }
            }
        }, null);
    }

    /**
     * Enables or disables confirm and swaps its background; the disabled background is looked up
     * from a theme attribute, so it follows the current theme.
     */
    private void canConfirm(boolean canConfirm) {
        mConfirm.setEnabled(canConfirm);
        if (canConfirm) {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            mConfirm.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.button_bg_enable_false)));
        }
    }

    public static void startActivity(Context context) {
        Intent scatteredIntent = new Intent(context, ScatteredExchangeActivity.class);
        context.startActivity(scatteredIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaving the email dialog attached to a destroyed activity.
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }
}
