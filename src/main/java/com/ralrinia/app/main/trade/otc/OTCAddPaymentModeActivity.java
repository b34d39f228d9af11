/*
 * Builds a form for adding an OTC payment method from server-defined fields. Currency choices come
 * from cached OTC pair data, and when the cache is empty they are fetched and then read back from
 * the cache. The payment form config loads in the background into mModel. After a currency and a
 * payment type are picked, one input view per form item is added to mContainer and tracked in
 * inputViewList. Each edit reruns onPostValidChanged, which rebuilds items and turns the confirm
 * button on or off. Confirm first asks for fingerprint or password verification, then submits
 * items with that credential and finishes with RESULT_OK on success.
 */
package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PaymentModeInputView;
import com.ralrinia.app.customview.PaymentModePopWrapper;
import com.ralrinia.app.customview.listener.OnPostValidChangedListener;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.fragment.OTCCurrencySelectorDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddPaymentModeTask;
import com.ralrinia.app.protocol.btckan.GetBankByCardNoTask;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask;
import com.ralrinia.app.protocol.btckan.common.dao.CurrencySymbol;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Desc;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

public class OTCAddPaymentModeActivity extends TakePhotoActivity implements OnPostValidChangedListener {


    /**
     * The flag decides whether the "name" field may be edited instead of staying read-only.
     */
    public static void startActivity(Context context, boolean canModifyRealName) {
        Intent intent = new Intent();
        intent.setClass(context, OTCAddPaymentModeActivity.class);
        intent.putExtra("canModifyRealName",canModifyRealName);
        context.startActivity(intent);
    }

    /**
     * Parsed from the cached pair JSON; stays null until parsing succeeds.
     */
    private OTCPairDao mOTCPairDao;
    public EditText mCurrencyTv;
    public EditText mPaymentTv;
    public LinearLayout mContainer;
    public Button mConfirmBtn;
    /**
     * Filled asynchronously by getPaymentForm. While it is null, the currency list is not filtered
     * and the payment type picker does nothing.
     */
    private GetPaymentFormatConfigTask.GetPaymentFormatConfigDao mModel;
    /**
     * Only one of the password and the signature is set per submission, depending on which check
     * succeeded.
     */
    private String securityPassword;
    private Signature mSignature;
    /**
     * Subtracted from the single allowed image to give the remaining slots; with 0 one image can
     * still be chosen.
     */
    private int mSelectCount = 0;
    private String paymentType;
    private GetBankByCardNoTask task = new GetBankByCardNoTask();
    /**
     * Kept in step with the views added to mContainer; items is rebuilt from it on every validity
     * check.
     */
    private List<PaymentModeInputView> inputViewList = new ArrayList<>();
    private List<Desc.Item> items = new ArrayList<>();
    /**
     * The unionpay bank_name field that the card-number lookup fills in.
     */
    private PaymentModeInputView whichBankInput;
    /**
     * The input view that last asked for an image; takeSuccess puts the picked picture there.
     */
    private PaymentModeInputView whichFileInput;
    private boolean canModifyRealName = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_mode);
        Misc.initToolbar(this, getResources().getString(R.string.otc_buy_crypto_payment), true);
        Misc.setToolbarTitle(this, "");
        mConfirmBtn = (Button) findViewById(R.id.confirm);
        mCurrencyTv = (EditText) findViewById(R.id.select_currency);
        mPaymentTv = (EditText) findViewById(R.id.select_payment);
        mContainer = (LinearLayout) findViewById(R.id.container);

        if(getIntent() != null){
            canModifyRealName = getIntent().getBooleanExtra("canModifyRealName",false);
        }
        initView();

        // With an empty cache the pairs are fetched first; otherwise they are parsed at once.
        String otcPairs = BKTribeCacheDBManager.getInstance().getData(GetOTCPairTask.class.getSimpleName());

        if (Misc.isEmptyOrNull(otcPairs)) {
            getOtcPairs();
        } else {
            initOtcPairData();
        }


        // Started regardless of the pair data, so the form config and the pairs load
        // independently.
        getPaymentForm();

    }

    private void getOtcPairs() {
        GetOTCPairTask.execute(new OnTaskFinishedListener<OTCPairDao>() {
            @Override
            public void onTaskFinished(int code, String msg, OTCPairDao result) {
                // Ignores the code and result and rereads the cache, so a failed fetch just leaves
                // mOTCPairDao null.
                initOtcPairData();
            }
        }, null);
    }

    private String selectedCurrency = "";

    private void initOtcPairData() {
        String otcPairs = BKTribeCacheDBManager.getInstance().getData(GetOTCPairTask.class.getSimpleName());

        if (!Misc.isEmptyOrNull(otcPairs)) {
            Gson gson = new Gson();
            try {
                mOTCPairDao = gson.fromJson(otcPairs, OTCPairDao.class);
                // The first currency becomes the default. An empty list throws here and is
                // swallowed, leaving mOTCPairDao set but the selection unchanged.
                selectedCurrency = mOTCPairDao.getCurrencies().get(0).getCode();
                mCurrencyTv.setText(selectedCurrency==null?"":selectedCurrency);
            } catch (Exception e) {

            }
        }
    }


    private void initView() {
        mCurrencyTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Retries parsing on click in case the cache was filled after onCreate.
                if (mOTCPairDao == null) {
                    initOtcPairData();
                }
                if (mOTCPairDao != null) {
                    // Offer only currencies that have a payment form; fall back to all of them
                    List<CurrencySymbol> currencies = new ArrayList<>();
                    // For example, with pairs CNY and USD and forms only for CNY, only CNY is
                    // offered; if no pair has a form, both are offered.
                    if (mModel != null && mModel.types!=null&&mModel.types.size()>0){
                        for (CurrencySymbol symbol : mOTCPairDao.getCurrencies()) {
                            for (GetPaymentFormatConfigTask.PaymentFormDao dao : mModel.types) {
                                if(symbol.getCode().equals(dao.currency)){
                                    currencies.add(symbol);
                                    break;
                                }
                            }
                        }
                    }
                    if (currencies.isEmpty()){
                        currencies.addAll(mOTCPairDao.getCurrencies());
                    }

                    OTCCurrencySelectorDialog<CurrencySymbol> dialog = new OTCCurrencySelectorDialog<>(OTCAddPaymentModeActivity.this,
                            currencies,
                            selectedCurrency,
                            -1);
                    dialog.setOnSelectedListener(new OTCCurrencySelectorDialog.OnSelectedListener<CurrencySymbol>() {
                        @Override
                        public void onSelectedListener(CurrencySymbol data) {
                            // Picking the current currency again keeps the form. A different one
                            // clears the fields and the chosen payment type before switching.
                            if (selectedCurrency.equalsIgnoreCase(data.getCode())) {
                                return;
                            }
                            resetInputViews();
                            selectedCurrency = data.getCode();
                            mCurrencyTv.setText(selectedCurrency);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "OTC_Payment");
                }
            }
        });

        mPaymentTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                initPopWrapper();

            }
        });

        mConfirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                addPaymentPre();
            }
        });
    }

    /**
     * Drops every dynamic field and disables confirm; only onPostValidChanged turns it back on.
     */
    private void resetInputViews() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (inputViewList != null) {
            inputViewList.clear();
        }
        mPaymentTv.setText("");
        mConfirmBtn.setEnabled(false);
    }

    private void initDynamicInputView(GetPaymentFormatConfigTask.PaymentFormDao paymentFormDao) {

        // Reset comes first so fields of a previously chosen type never stay on screen. A form
        // with no items leaves the container empty and paymentType unchanged.
        resetInputViews();
        if (paymentFormDao.meta == null || paymentFormDao.meta.items == null || paymentFormDao.meta.items.size() == 0) {
            return;
        }
        paymentType = paymentFormDao.type;

        for (GetPaymentFormatConfigTask.ItemDao itemDao : paymentFormDao.meta.items) {
            PaymentModeInputView inputTextView = new PaymentModeInputView(this);

            // This changes the config item held in mModel, so the field stays editable if the same
            // form is built again.
            if("name".equals(itemDao.id) && canModifyRealName){
                itemDao.component.attributes.readonly = false;
            }

            inputTextView.updateView(itemDao, paymentType);
            mContainer.addView(inputTextView);
            inputViewList.add(inputTextView);
            if ("name".equals(itemDao.id)) {
                // The name field is filled in advance with the real name from KYC.
                inputTextView.setInputValue(Config.getInstance().getKycRealName());
            }
            if ("bank_name".equals(inputTextView.getComponentId()) && "unionpay".equals(paymentType)) {
                whichBankInput = inputTextView;
            }

            inputTextView.setInputValueChangedListener(listener);
        }
        // Runs a first check on the new fields; while a required field is empty, confirm stays
        // disabled.
        onPostValidChanged();
    }

    @Override
    protected int getMaxImageCount() {
        return 1;
    }

    @Override
    protected int getCanSelectImageCount() {
        // One image at most, minus those already chosen, and never below zero.
        return Math.max(1 - mSelectCount, 0);
    }

    @Override
    public void onPostValidChanged() {
        // With no fields there is nothing to check, and the button keeps its state, which reset
        // left disabled.
        if (inputViewList == null || inputViewList.size() == 0) {
            return;
        }
        if (items != null) {
            items.clear();
        }
        // The first required empty field disables confirm and stops, leaving items only partly
        // rebuilt. For example, with name filled and a required account empty, items holds only
        // name. All ids and values are trimmed.
        for (PaymentModeInputView inputView : inputViewList) {
            if (inputView.getRequired() && Misc.isEmptyOrNull(inputView.getInputValue())) {
                mConfirmBtn.setEnabled(false);
                return;
            }
            Desc.Item item = new Desc.Item();
            item.id = inputView.getComponentId().trim();
            item.value = inputView.getInputValue().trim();
            items.add(item);
        }
        mConfirmBtn.setEnabled(true);
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result == null || result.getImage() == null) {
            return;
        }
        // The compressed copy is decoded and shown in the requesting field. If no field asked for
        // it, the image is ignored.
        String localPath = result.getImage().getCompressPath();
        if (whichFileInput != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
            whichFileInput.setQrcodeImage(bitmap);
            onPostValidChanged();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Rechecks validity after a failed or cancelled pick so the button matches the fields.
        onPostValidChanged();
    }

    @Override
    public void takeCancel() {
        onPostValidChanged();
    }

    private void addPaymentPre() {
        BkChecker.getInstance(this)
                .setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        securityPassword = null;
                        addPaymentMode();
                    }

                    @Override
                    public void onPasswordSucceeded(String safePsw) {
                        mSignature = null;
                        securityPassword = safePsw;
                        addPaymentMode();
                    }
                })
                .verify();
    }

    private void addPaymentMode() {
        if ("alipay".equals(paymentType)) {
            // For alipay, the qrlink value is replaced with the text decoded from the chosen QR
            // image rather than anything typed.
            String qrCode = Misc.decodeAliPayQrCode(whichFileInput.getQrBitmap());
            for (Desc.Item item : items) {
                if (item.id.equals("qrlink")) {
                    item.value = qrCode;
                }
            }
        }

        AddPaymentModeTask.execute(securityPassword,
                mSignature,
                paymentType,
                items,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String msg, Object result) {
                        // Results that arrive after the screen is closing are dropped.
                        if (isFinishing()) return;
                        if (Result.isSuccess(code)) {
                            Misc.showToast(OTCAddPaymentModeActivity.this, R.string.otc_added_payment_method_toast, Toast.LENGTH_SHORT);
                            // Lets a caller that started this screen for a result know a method
                            // was added.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Shows the server message when there is one, otherwise a generic
                            // retry message.
                            if (!Misc.isEmptyOrNull(msg)) {
                                Misc.showToast(OTCAddPaymentModeActivity.this, msg, Toast.LENGTH_SHORT);
                            } else {
                                Misc.showToast(OTCAddPaymentModeActivity.this, R.string.msg_fail_and_retry_later, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }, this);
    }

    private void initPopWrapper() {
        // Does nothing until the form config has loaded.
        if (mModel == null || mModel.types == null || null == selectedCurrency) {
            return;
        }
        PaymentModePopWrapper wrapper = new PaymentModePopWrapper(OTCAddPaymentModeActivity.this, mContainer, mModel, selectedCurrency);
        wrapper.setPayItemClickListener(new PaymentModePopWrapper.PayItemClickListener() {
            @Override
            public void clickItem(int pos, GetPaymentFormatConfigTask.PaymentFormDao paymentFormDao) {
                // The fields are built first because building clears mPaymentTv; the title is set
                // afterwards so it stays visible.
                initDynamicInputView(paymentFormDao);
                mPaymentTv.setText(paymentFormDao.title);

            }
        });
    }

    private void getPaymentForm() {

        GetPaymentFormatConfigTask.execute(new OnTaskFinishedListener<GetPaymentFormatConfigTask.GetPaymentFormatConfigDao>() {
            @Override
            public void onTaskFinished(int code, String msg, final GetPaymentFormatConfigTask.GetPaymentFormatConfigDao result) {
                // Skips the update if the activity can no longer be used. A null result leaves
                // mModel null.
                if (!Misc.isValidContextForUse(OTCAddPaymentModeActivity.this)) {
                    return;
                }
                mModel = result;

            }
        }, null);

    }

    private PaymentModeInputView.InputValueChangedListener listener = new PaymentModeInputView.InputValueChangedListener() {
        @Override
        public void onFilled(String currentInputValue, String paymentMode, String componentId) {
            onPostValidChanged();
            // Look up the bank name once a union pay card number is long enough
            if (!Misc.isEmptyOrNull(paymentMode) && "unionpay".equalsIgnoreCase(paymentMode)) {
                if ("account".equalsIgnoreCase(componentId)) {
                    // The bank lookup starts only for a unionpay account of at least 16
                    // characters; for example, 16 digits start it and 15 do not.
                    if (!Misc.isEmptyOrNull(currentInputValue) && currentInputValue.length() >= 16) {
                        task.delayedExecute(currentInputValue, new OnTaskFinishedListener<GetBankByCardNoTask.BankInfoDao>() {

                            @Override
                            public void onTaskFinished(int code, String msg, GetBankByCardNoTask.BankInfoDao result) {
                                if (isFinishing() || result == null) return;
                                if (Result.isSuccess(code)) {
                                    if (whichBankInput != null) {
                                        // Fills in the looked-up bank name and rechecks the form,
                                        // since bank_name may be a required field.
                                        whichBankInput.setInputValue(result.name);
                                        onPostValidChanged();
                                    }
                                }
                            }
                        }, null);
                    }
                }
            }
        }

        @Override
        public void onImageChanged(View view, boolean isCameraChanged) {
            // A camera or album request opens the picker for that field; any other image change
            // only triggers a recheck.
            if (isCameraChanged) {
                onTakeFromAlbumClick(view);
            } else {
                onPostValidChanged();
            }
        }
    };

    public void onTakeFromAlbumClick(View view) {
        // Only a PaymentModeInputView becomes the target; any other view keeps the previous
        // target.
        if (view instanceof PaymentModeInputView) {
            whichFileInput = (PaymentModeInputView) view;
        }
        doImageSelector();
    }
}
