/*
 * Shows a bottom-sheet confirmation for a quick OTC buy. It lists the payment options from a price
 * quote, shows the selected option's price, quantity and any third-party statement, and places the
 * order when confirm is pressed. The confirm handler calls OTCOrderTask with whatever credentials
 * the fields hold at that moment (fingerprint signature, security password, verification result)
 * and then branches on the result code. Several branches collect a missing credential, store it in
 * those fields and call mConfirm.performClick(), so the same handler runs again and resubmits.
 * onVerifyCodeCallback is how the two-factor dialog feeds back into that loop, and a success or a
 * failure code dismisses this dialog.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OtcConfirmAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.other.BKCommonWebViewActivity;
import com.ralrinia.app.main.trade.otc.OTCOrderDetailsActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OTCOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.push.ExchangeEventExtras;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

/**
 * Implements the verify-code callback so the two-factor dialog opened from the confirm handler can
 * hand its result back to this fragment.
 */
public class OTCQuickConfirmDialog extends DialogFragment implements VerifyCodeDialog1.OnVerifyCodeCallback {

    private Context mContext;
    private OtcConfirmAdapter mOtcConfirmAdapter;
    private TextView mTitle;
    private TextView mCancel;
    private TextView mPriceText;
    private TextView mCurrencyPriceText;
    private RichTextView mStateText;
    private RecyclerView mRv;
    private LinearLayout mStateLayout;
    private TextView mConfirm;
    private OTCPriceDao mOTCPriceDao;
    private String mCurrencySymbol;
    private int mTradeWay;
    private String mAmount;
    /**
     * Two-factor verification passed to OTCOrderTask. It stays null until onVerifyCodeCallback
     * supplies one, and is cleared again on success or when the callback reports result code 0.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    private VerifyDao mVerifyDao;
    /**
     * Gates the OTC_OrderConfirm event. Branches that prompt for a credential set it to false, so
     * the automatic resubmit is not reported as a new confirmation. A failed check sets it back to
     * true.
     */
    private boolean mIsTrack = true;
    /**
     * Payment option currently selected. It starts as the first entry of the quote and changes on
     * item click. The confirm handler and sendOrderEvent both read it.
     */
    private OTCPriceDao.PaymentsDao mPaymentsDao;
    /**
     * Credentials for the next submission. The check callbacks set at most one of mSignature and
     * securityPassword, and clear the other. mLiveBase64 is sent, then cleared after every
     * response.
     */
    private Signature mSignature = null;
    private String securityPassword = null;
    private String mLiveBase64 = null;


    /**
     * Only stores the quote, currency symbol, trade way and amount. The Activity becomes the
     * context used for the adapter, the divider and launching screens.
     */
    public OTCQuickConfirmDialog(@NonNull Activity context, OTCPriceDao dao, String currencySymbol, int tradeWay, String amount) {
        mContext = context;
        mOTCPriceDao = dao;
        mCurrencySymbol = currencySymbol;
        mTradeWay = tradeWay;
        mAmount = amount;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binds every view that initView and refreshPriceLayout use, so it must run before
        // initView.
        View view = inflater.inflate(R.layout.dialog_otc_confirm_layout, container, false);
        mTitle = view.findViewById(R.id.title);
        mCancel = view.findViewById(R.id.cancel);
        mPriceText = view.findViewById(R.id.price_text);
        mCurrencyPriceText = view.findViewById(R.id.currency_price_text);
        mStateText = view.findViewById(R.id.otc_confirm_state_content_text);
        mRv = view.findViewById(R.id.rv);
        mStateLayout = view.findViewById(R.id.otc_confirm_state_layout);
        mConfirm = view.findViewById(R.id.confirm);
        initView();
        return view;
    }

    /**
     * If there is no quote, or it has no payment options, this returns early: the list stays empty
     * and neither cancel nor confirm gets a click listener.
     */
    private void initView() {
        if (mOTCPriceDao == null || mOTCPriceDao.getPayments() == null || mOTCPriceDao.getPayments().isEmpty()) {
            return;
        }
        mOtcConfirmAdapter = new OtcConfirmAdapter(mContext);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds an 8 dp divider between rows, coloured from the theme's background1 attribute.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, 1, Misc.dpToPx(8.0F), Misc.getThemeResource(mContext, R.attr.background1));
        mRv.addItemDecoration(dividerItemDecoration);
        mRv.setAdapter(mOtcConfirmAdapter);
        mOtcConfirmAdapter.setOnConfirmItemClickListener(new OtcConfirmAdapter.OnConfirmItemClickListener() {
            @Override
            public void onItemClick(View view, OTCPriceDao.PaymentsDao dao) {
                mPaymentsDao = dao;
                refreshPriceLayout(dao);
            }
        });
        // The first payment option is the default selection. Its figures fill the price area and
        // it becomes mPaymentsDao before any row is tapped.
        mOtcConfirmAdapter.updateList(mOTCPriceDao.getPayments(), mOTCPriceDao.getRemindMessages(), mCurrencySymbol);
        refreshPriceLayout(mOTCPriceDao.getPayments().get(0));
        mPaymentsDao = mOTCPriceDao.getPayments().get(0);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Makes links inside the statement text respond to taps.
        mStateText.setMovementMethod(CustomLinkMovementMethod.getInstance());
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The confirm event is sent only while mIsTrack is true, and always reports the
                // type as buy for the selected payment option.
                if (mOTCPriceDao != null && mOTCPriceDao.getPayments() != null && !mOTCPriceDao.getPayments().isEmpty() && mIsTrack) {
                    BKSensorsManager.sendEvent("OTC_OrderConfirm",
                            BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("coin", mPaymentsDao.getCoin()),
                            BKSensorsManager.getMarkerString("type", "buy"),
                            BKSensorsManager.getMarkerString("price", mPaymentsDao.getPriceString()),
                            BKSensorsManager.getMarkerString("unit", mPaymentsDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", String.valueOf(mPaymentsDao.getQuantity())),
                            BKSensorsManager.getMarkerString("paymode", String.valueOf(mPaymentsDao.getPaymentType())));
                }
                // Each submission sends the current credential fields along with the quote hash
                // and the selected payment type. On the first press all four credential fields are
                // null.
                OTCOrderTask.execute(mSignature, securityPassword, mLiveBase64, mVerifyDao, mOTCPriceDao.getHash(), mPaymentsDao.getPaymentType(), new OnTaskFinishedListener<OTCOrderTask.OTCOrderDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, OTCOrderTask.OTCOrderDao dao) {
                        // A response that arrives after the fragment is detached is ignored.
                        // Otherwise mLiveBase64 is cleared before any branch runs.
                        if (isAdded()) {
                            mLiveBase64 = null;
                            if (Misc.isValidContextForUse(mContext)) {
                                sendOrderEvent(mAmount, String.valueOf(resultCode));
                                // Result codes are tested in this order and only the first match
                                // acts. sendOrderEvent has already recorded the code, whatever the
                                // branch.
                                if (Result.isNeedSetPaymentMethod(resultCode)) {
                                    BkDialogUtils.BKNeedSetPaymentMethodDialog(getActivity());
                                } else if (Result.isUpdateSetPaymentMethod(resultCode)) {
                                    BkDialogUtils.BKUpdatePaymentMethodDialog(getActivity(), message);
                                } else if (Result.isNeedSetSecurityPassword(resultCode)) {
                                    SetupSecurityPasswordActivity.startActivity(mContext);
                                } else if (Result.isNeedInPutSecurityPassword(resultCode)) {
                                    // Turns tracking off while the user verifies, so the click
                                    // replayed after a successful check skips the confirm event.
                                    mIsTrack = false;
                                    // Verify by fingerprint or security password, then resubmit the order
                                    BkChecker.getInstance(getActivity()).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                        @Override
                                        public void onFingerSucceeded(Signature data) {
                                            // A fingerprint success keeps only the signature and
                                            // drops any password, then performClick reruns the
                                            // confirm handler with it.
                                            mSignature = data;
                                            securityPassword = null;
                                            mConfirm.performClick();
                                        }

                                        @Override
                                        public void onPasswordSucceeded(String password) {
                                            mSignature = null;
                                            securityPassword = password;
                                            mConfirm.performClick();
                                        }

                                        @Override
                                        public void onFailed(int resultCode, String msg) {
                                            // Turns tracking back on so the next manual press is
                                            // reported again.
                                            mIsTrack = true;
                                        }
                                    });
                                } else if (Result.isSecurityPasswordError(resultCode)) {
                                    // Drops the rejected password so the next submission does not
                                    // resend it.
                                    securityPassword = null;
                                    Misc.showToast(getActivity(), message);
                                } else if (Result.isNeedLivenessVerify(resultCode)) {
                                    // The liveness check is not done in this dialog; a toast shows
                                    // the customer-service string instead.
                                    mIsTrack = false;
                                    Misc.showToast(getActivity(), getActivity().getResources().getString(R.string
                                            .public_customer_service));
                                } else if (Result.isTFACode(resultCode)) {
                                    if (dao != null) {
                                        mIsTrack = false;
                                        // The two-factor requirements arrive as JSON in the
                                        // response's error data. The dialog is built with this
                                        // fragment as its callback.
                                        TFADao tfaDao = TFADao.getTFADaoFromJson(dao.getErrorDataJson());
                                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder().setContext(getActivity()).setCallback(OTCQuickConfirmDialog.this).setTFADao(tfaDao).setLoginScope(true).build();
                                        mVerifyCodeDialog.show();
                                    }
                                } else if (Result.isFail(resultCode)) {
                                    Misc.showToast(getActivity(), message);
                                    dismiss();
                                } else if (Result.isSuccess(resultCode)) {
                                    // On success, closes the verification dialog if one was opened
                                    // and drops the verification that has just been used.
                                    if (mVerifyCodeDialog != null) {
                                        mVerifyCodeDialog.dismiss();
                                    }
                                    mVerifyDao = null;
                                    // Third-party orders open the returned URL in a web view;
                                    // every other order opens its details screen.
                                    if (dao.isThirdParty()) {
                                        BKCommonWebViewActivity.startActivity(getActivity(), dao.getUrl(), dao.getOrderId());
                                    } else {
                                        // The password is passed on only when it was the
                                        // credential last used. After a fingerprint, or with no
                                        // password set, an empty string is passed.
                                        if (!Misc.isEmptyOrNull(securityPassword) && mSignature == null) {
                                            OTCOrderDetailsActivity.startActivity(getActivity(), dao.getOrderId(), securityPassword);
                                        } else {
                                            OTCOrderDetailsActivity.startActivity(getActivity(), dao.getOrderId(), "");
                                        }
                                    }
                                    // Clears the credentials before dismissing, so none of them
                                    // carries over to another order.
                                    mSignature = null;
                                    securityPassword = null;
                                    dismiss();
                                }
                            }
                        }
                    }
                }, getActivity());

            }
        });
    }

    /**
     * Builds ExchangeEventExtras from the selected payment option and the result code, serialises
     * it with Gson and sends it as an OTC_TRADE event. It needs mPaymentsDao to be set, which
     * initView guarantees before confirm is clickable. For example, mTradeWay 2 is recorded as the
     * amount way, and any other value as the price way.
     */
    private void sendOrderEvent(String amount, String code) {
        ExchangeEventExtras extras = new ExchangeEventExtras();
        extras.setCoin(mPaymentsDao.getCoin());
        extras.setCurrency(mPaymentsDao.getCurrency());
        extras.setExpressType();
        extras.setCode(code);
        extras.setBuyRole();
        if (mTradeWay == 2) {
            extras.setAmountWay();
        } else {
            extras.setPriceWay();
        }
        // The amount is passed through ConvertUtils.reverseReplaceSeparator before it is recorded.
        extras.setAmount(ConvertUtils.reverseReplaceSeparator(amount));
        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.OTC_TRADE, BkTrackerKeyHelper.OTC_TRADE, new Gson().toJson(extras));
    }


    /**
     * Fills the price area for one payment option and does nothing for null. For example, symbol
     * "$", amount 100, quantity 0.5 and coin XYZ show "$100" and "≈0.5 XYZ".
     */
    private void refreshPriceLayout(OTCPriceDao.PaymentsDao dao) {
        if (dao == null) {
            return;
        }
        mPriceText.setText(mCurrencySymbol + dao.getAmount());
        mCurrencyPriceText.setText("\u2248" + dao.getQuantity() + " " + dao.getCoin());
        // Only third-party payments show a statement
        if ("thirdParty".equals(dao.getBelongTo())) {
            // Even for third-party payments, the statement block appears only when the text is
            // non-empty.
            if (!Misc.isEmptyOrNull(dao.getStatement())) {
                mStateText.setText(dao.getStatement());
                mStateLayout.setVisibility(View.VISIBLE);
            } else {
                mStateLayout.setVisibility(View.GONE);
            }
        } else {
            mStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives the dialog window a transparent background, full width, content height and a
        // slide-in-from-bottom animation. This needs getDialog(), which exists by this callback.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.pop_animation_fromBottom;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        // Result code 0 drops any held verification. Code -1 carries a verification that the order
        // is resubmitted with.
        if (resultDao.getResultCode() == 0) {
            mVerifyDao = null;
        }
        if (-1 == resultDao.getResultCode()) {
            // If the last credential was a fingerprint signature with no password, a new
            // fingerprint or password check runs first, and the verification is attached to the
            // fresh credential. Otherwise the order is resubmitted at once with whatever password
            // is held.
            if (Misc.isEmptyOrNull(securityPassword) && mSignature != null) {
                BkChecker.getInstance(getActivity()).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature data) {
                        mSignature = data;
                        securityPassword = null;
                        mVerifyDao = resultDao.getVerifyDao();
                        mConfirm.performClick();
                    }

                    @Override
                    public void onPasswordSucceeded(String password) {
                        mSignature = null;
                        securityPassword = password;
                        mVerifyDao = resultDao.getVerifyDao();
                        mConfirm.performClick();
                    }

                    @Override
                    public void onFailed(int resultCode, String msg) {
                        // On a failed check the verification is not stored, and tracking is turned
                        // back on for the next manual press.
                        mIsTrack = true;
                    }
                });
            } else {
                mVerifyDao = resultDao.getVerifyDao();
                mConfirm.performClick();
            }
        }
    }

    /**
     * This and the lifecycle overrides below each call the superclass first, then report the event
     * to FragmentTrackHelper for automatic page tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
