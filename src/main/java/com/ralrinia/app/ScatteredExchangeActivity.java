/*
 * Screen that lists coins the user can convert, lets them select some or all, and submits one
 * conversion order. initViews builds the adapter and requests the symbol list, and its result
 * fills the list, systemUserId and tokenInfo. setupListeners wires the selection, confirm and
 * record actions, and it depends on the adapter initViews created. Confirm gets a signature or
 * token from SignatureVerifier and then calls submitOrder. The order result may open phone, email
 * or verify-code screens, and onActivityResult feeds the returned code back into another
 * submitOrder.
 */
package com.ralrinia.app;

import android.app.Activity;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ScatteredAdapter;
import com.ralrinia.app.customview.BKCheckBox;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetScatteredSymbolTask;
import com.ralrinia.app.protocol.btckan.ScatteredOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.ScatteredDao;
import com.ralrinia.app.protocol.btckan.common.dao.ScatteredListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

/**
 * 闪兑
 */
public class ScatteredExchangeActivity extends BaseActivity {

    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in onCreate, so these fields
     * are null before that call.
     */
    @Bind(R.id.toolbar_icon_layout)
    LinearLayout mToolbarIconLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar_layout)
    LinearLayout mToolbarLayout;
    @Bind(R.id.header_tip)
    RelativeLayout mHeaderTip;
    @Bind(R.id.coin_rv)
    RecyclerView mCoinRv;
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.all_select_layout)
    LinearLayout mAllSelectLayout;
    @Bind(R.id.content_layout)
    RelativeLayout mContentLayout;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.tip_currency)
    TextView mTipCurrency;
    @Bind(R.id.amount_text)
    TextView mAmountText;
    @Bind(R.id.coin_text)
    TextView mCoinText;
    @Bind(R.id.all_select_btc)
    BKCheckBox mAllSelectBtc;
    @Bind(R.id.coin_amount_text)
    TextView mCoinAmountText;

    /**
     * Created once in initViews; it holds the selection state that the confirm action sends as the
     * selected ids.
     */
    private ScatteredAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Taken from the list response and sent with each order; it stays null until the list task
     * succeeds.
     */
    private String systemUserId;
    /**
     * Target token from the list response, used to price the selected total and to label the
     * amount and confirm button.
     */
    private ScatteredDao tokenInfo;

    /**
     * Request codes used to tell apart the results of the bind-phone and verify-code screens in
     * onActivityResult.
     */
    static final int REQUEST_BIND_PHONE = 1;
    static final int REQUEST_VERIFY_CODE = 2;

    /**
     * Remembers the result code that asked for verification, so that a later code error can reopen
     * the verify screen with the same code.
     */
    private int resultCode;
    /**
     * Countdown value returned by the verify screen, which is passed back to it if the entered
     * code is rejected.
     */
    private int countTime;
    /**
     * Verification data returned by the verify screen and attached to every later order until a
     * failure resets it.
     */
    private int type;
    private String code;
    private String gaCode;
    private String verifyToken;
    /**
     * Holds the last verifier output. A non-null signature with no token makes onActivityResult
     * rerun the confirm flow.
     */
    private Signature signature;
    /**
     * Kept as a field so the dialog's own buttons and onDestroy can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scattered_exchange);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.smash_coin_convert1, true, true);
        mToolbarMore.setText("{ic-flash-swap-record}");
        mToolbarMore.setTextColor(getResources().getColor(R.color.blue));
        mToolbarMore.setVisibility(View.VISIBLE);
        // initViews must come before setupListeners, because the listeners are registered only
        // when adapter is non-null.
        initViews();

        setupListeners();
    }

    private void setupListeners() {

        // The confirm and select-all listeners are set only inside this check, so calling this
        // before initViews would leave them unwired.
        if (adapter != null) {
            adapter.setOnCheckChangedListener(new ScatteredAdapter.OnCheckChangedListener() {
                @Override
                public void onCheckChanged(int position, boolean isSelect) {
                    // Sets the row to the opposite of the isSelect value the adapter reports, then
                    // refreshes the count.
                    adapter.setItemChecked(position, !isSelect);
                    mCoinAmountText.setText(" " + adapter.getSelectedCount() + " ");
                    // Select-all is checked only when at least one row exists and all are
                    // selected. For example, 3 of 3 checks it, while 2 of 3 or 0 of 0 clears it.
                    if (adapter.getSelectedCount() != 0 && adapter.getSelectedCount() == adapter.getItemCount()) {
                        if (adapter.getSelectedCount() == adapter.getItemCount()) {
                            mAllSelectBtc.setChecked(true);
                        }
                    } else {
                        mAllSelectBtc.setChecked(false);
                    }
                    updateConfirmButton(adapter.getSelectedCount() > 0);

                    // tokenInfo is null until the list result arrives, so the total is shown only
                    // after that.
                    if (tokenInfo != null) {
                        mAmountText.setText(adapter.getTotalAmount(tokenInfo) + " ");
                        mCoinText.setText(tokenInfo.getSymbol());
                    }

                }
            });

            mAllSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is toggled first so its new state decides whether all rows
                    // become selected or all become cleared.
                    mAllSelectBtc.toggle();
                    adapter.setAllChecked(mAllSelectBtc.isChecked());

                    mCoinAmountText.setText(" " + adapter.getSelectedCount() + " ");
                    updateConfirmButton(adapter.getSelectedCount() > 0);

                    if (tokenInfo != null) {
                        mAmountText.setText(adapter.getTotalAmount(tokenInfo) + " ");
                        mCoinText.setText(tokenInfo.getSymbol());
                    }
                }
            });


            mConfirm.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Nothing happens unless the user is logged in.
                    if (UiUtils.ensureLoggedIn(ScatteredExchangeActivity.this, false)) {
                        // The verifier reports either a signature or a token. Each branch clears
                        // the other field so only one credential goes to submitOrder.
                        SignatureVerifier.of(ScatteredExchangeActivity.this).callback(new SignatureVerifier.SignatureCallback() {
                            @Override
                            public void onSignature(Signature signature) {
                                ScatteredExchangeActivity.this.signature = signature;
                                verifyToken = null;
                                submitOrder(verifyToken, signature, type, code, gaCode);
                            }

                            @Override
                            public void onToken(String token) {
                                ScatteredExchangeActivity.this.signature = null;
                                verifyToken = token;
                                // Inside this callback, signature refers to the activity field,
                                // which was just set to null, so the order is sent with the token
                                // only.
                                submitOrder(verifyToken, signature, type, code, gaCode);

                            }

                            @Override
                            public void onError(int errno, String message) {

                            }
                        }).verify();

                    }
                }
            });
        }

        // Opens the conversion record screen and is wired whether or not the adapter exists.
        mToolbarMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ScatteredConvertRecordActivity.start(ScatteredExchangeActivity.this);
            }
        });

    }

    /**
     * Sends the selected ids with the credential and verification data. The listener checks result
     * codes in a fixed order and acts on the first match.
     */
    private void submitOrder(String verifyToken, Signature signature, int type, String code, String gaCode) {
        OnTaskFinishedListener listener =
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int result, String message, Object obj) {
                        handleOrderResult(result, message, (ScatteredOrderTask.ScatteredOrderDao) obj);
                    }

                    public void handleOrderResult(int result, String message, ScatteredOrderTask.ScatteredOrderDao dao) {
                        // Drops results that arrive after the activity is no longer valid, so no
                        // toast or navigation targets a dead screen.
                        if (!UiUtils.isActivityValid(ScatteredExchangeActivity.this)) return;

                        if (Result.isNeedBindPhone(result)) {
                            UiUtils.showToast(ScatteredExchangeActivity.this, message);
                            BindPhoneActivity.startForResult(ScatteredExchangeActivity.this, REQUEST_BIND_PHONE);
                        } else if (Result.isUserVerifyFail(result)) {
                            UiUtils.showUserVerifyDialog(ScatteredExchangeActivity.this);
                        } else if (Result.isNeedBindEmail(result)) {
                            UiUtils.showToast(ScatteredExchangeActivity.this, message);
                            EmailActivity.start(ScatteredExchangeActivity.this, "", false);
                        } else if (Result.isNeedVerifyCode(result)) {
                            // Stored so the isVerifyCodeError branch can reopen the verify screen
                            // for the same code.
                            resultCode = result;
                            VerifyCodeActivity.startForCountdown(ScatteredExchangeActivity.this, result, REQUEST_VERIFY_CODE);
                        } else if (Result.isVerifyCodeError(result)) {
                            UiUtils.showToast(ScatteredExchangeActivity.this, message);
                            VerifyCodeActivity.startWithOptions(ScatteredExchangeActivity.this, true, countTime, resultCode, REQUEST_VERIFY_CODE);
                        } else if (Result.isLargeTransferNeedBindEmail(result)) {
                            // Both dialog buttons dismiss the dialog and close the screen.
                            dialog = UiUtils.showConfirmDialog(ScatteredExchangeActivity.this, message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else if (Result.isFail(result)) {
                            // A plain failure clears the verification data so the next attempt
                            // does not resend a used code.
                            ScatteredExchangeActivity.this.type = 0;
                            ScatteredExchangeActivity.this.code = "";
                            ScatteredExchangeActivity.this.gaCode = "";
                            UiUtils.showToast(ScatteredExchangeActivity.this, message);
                        } else if (dao != null && (Result.isSuccess(result))) {
                            //闪兑成功
                            UiUtils.showToast(ScatteredExchangeActivity.this, getResources().getString(R.string.convert_success));
                            // A successful conversion clears both credentials and closes the
                            // screen.
                            ScatteredExchangeActivity.this.signature = null;
                            ScatteredExchangeActivity.this.verifyToken = null;
                            finish();

                        }
                    }
                };
        // Reads the selection from the adapter at send time, so the selection made when
        // onActivityResult resubmits is the one sent.
        ScatteredOrderTask.execute(adapter.getSelectedIds(), systemUserId, verifyToken, signature, type, code, gaCode, listener, null);
    }


    /**
     * Creates the adapter, sets zero placeholders for the count and amount, and starts the
     * symbol-list request that fills the list.
     */
    private void initViews() {
        adapter = new ScatteredAdapter(this);

        mCoinAmountText.setText(" 0 ");
        // Formats the valuation tip with the currency from app settings.
        mTipCurrency.setText(String.format(getResources().getString(R.string.tip_valuation), AppPreferences.getInstance().getSettings().getCurrency()));
        mAmountText.setText("0");
        mCoinText.setText("KAN");


        OnTaskFinishedListener listener =
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int result, String message, Object obj) {
                        handleListResult(result, message, (ScatteredListDao) obj);
                    }

                    public void handleListResult(int result, String message, ScatteredListDao dao) {
                        if (!UiUtils.isActivityValid(ScatteredExchangeActivity.this)) return;
                        // On failure only a toast appears, and the list, systemUserId and
                        // tokenInfo stay unset.
                        if (Result.isFail(result)) {
                            UiUtils.showToast(ScatteredExchangeActivity.this, message);
                        } else if (dao != null) {
                            // A null or empty symbol list hides the content, shows the empty view
                            // with the limit and currency, and makes select-all unclickable.
                            if (dao.getSymbols() == null || dao.getSymbols().isEmpty()) {
                                mContentLayout.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mAllSelectLayout.setClickable(false);
                                mEmptyView.setMessage(View.GONE, (CharSequence) String.format(getResources().getString(R.string.tip_no_coin_can_scattered),
                                        dao.getLimit(), AppPreferences.getInstance().getSettings().getCurrency()));
                                mAmountText.setText("0");
                                mCoinText.setText("KAN");
                            } else {
                                mContentLayout.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                                mAllSelectLayout.setClickable(true);
                            }

                            // Data, user id and token info are applied in both branches, including
                            // when the list is empty.
                            adapter.setData(dao.getSymbols());
                            systemUserId = dao.getSystemUserId();
                            tokenInfo = dao.getTokenInfo();
                            mConfirm.setText(getResources().getString(R.string.convert) + dao.getTokenInfo().getSymbol());


                            // The layout manager is created only once, so a repeated result reuses
                            // it.
                            if (layoutManager == null) {
                                layoutManager = new LinearLayoutManager(ScatteredExchangeActivity.this);
                            }
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            mCoinRv.setLayoutManager(layoutManager);
                            mCoinRv.setAdapter(adapter);

                        }
                    }
                };
        GetScatteredSymbolTask.execute(listener, null);
    }

    /**
     * Enables the button and switches its background between the active drawable and the theme's
     * disabled-button attribute.
     */
    private void updateConfirmButton(boolean enabled) {
        mConfirm.setEnabled(enabled);
        if (enabled) {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            mConfirm.setBackground(getResources().getDrawable(UiUtils.resolveAttr(this, R.attr.button_bg_enable_false)));
        }
    }

    /**
     * Starts this screen without extras, since it loads all of its data itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScatteredExchangeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here resultCode is the method parameter, not the field. Only a successful verify-code
        // result carrying data is handled.
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The extras fall back to defaults when absent: a countdown of 60 and a type of 0.
            countTime = data.getIntExtra("count_time", 60);
            code = data.getStringExtra("code");
            gaCode = data.getStringExtra("gacode");
            type = data.getIntExtra("type", 0);

            // With a signature but no token, go through the confirm flow again to re-sign
            if (UiUtils.isEmpty(verifyToken) && signature != null) {
                mConfirm.performClick();
            } else {
                // When a token exists, or when neither credential exists, the order is resent
                // directly with the new verification data.
                submitOrder(verifyToken, signature, type, code, gaCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a confirm dialog that is still showing so it does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
