/*
 * Builds an add-payment-method form from the PaymentFormDao passed in the intent, with one
 * PaymentModeInputView per meta item, and submits it after a signature check. onConfirm validates
 * the required fields and rebuilds items. The BkChecker callback then stores either a signature or
 * a password result, and submitPaymentMode sends everything with AddPaymentModeTask, ending with
 * RESULT_OK for the caller. A picked image lands in the field that last asked for one. For
 * unionpay forms, a filled account number starts a bank lookup that fills the bank-name field.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.customview.PaymentModeInputView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddPaymentModeTask;
import com.ralrinia.app.protocol.btckan.GetBankByCardNoTask;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Desc;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.UiUtils;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加付款方式界面
 */
@SuppressWarnings({"deprecation","ConstantConditions"})
public class OTCPaymentModeDetailActivity extends TakePhotoActivity {
    //PaymentModeInputView中的二维码View
    private PaymentModeInputView qrcodeInputView;
    //付款方式类型
    private String paymentType;

    // Read from the intent in onCreate; when it is null, initViews builds no toolbar and no
    // fields.
    private GetPaymentFormatConfigTask.PaymentFormDao paymentForm;

    // Holds the field views in the order of the meta items; onConfirm walks this list to validate
    // and collect values.
    private List<PaymentModeInputView> inputViews = new ArrayList<>();
    // Rebuilt from inputViews on every confirm; for alipay, submitPaymentMode may overwrite the
    // qrlink entry before sending.
    private List<Desc.Item> items = new ArrayList<>();
    // This and signError are set by the BkChecker callbacks just before submitPaymentMode reads
    // them.
    private Signature signature;
    private String signError;
    private Toolbar toolbar;
    private TextView confirmView;
    // Number of images already held, subtracted from the one-image cap in getCanSelectImageCount;
    // nothing in this class changes it from 0.
    private int imageCount = 0;
    private LinearLayout contentLayout;
    // Set in initViews to the field whose item id is name, which is then prefilled with the KYC
    // real name.
    private PaymentModeInputView nameInputView;
    // Set only for unionpay forms; the bank lookup writes its result here, and the lookup is
    // ignored while this is null.
    private PaymentModeInputView bankNameInputView;

    // Comes from the intent; when true, the name item's readonly flag is cleared before its view
    // is built.
    private boolean canModifyRealName;

    // One task instance is shared by every account-number lookup.
    private GetBankByCardNoTask bankTask = new GetBankByCardNoTask();

    // Opened for a result, so the caller's onActivityResult gets requestCode back with RESULT_OK
    // after a successful submit. The form travels as a Serializable under payment_mode_type.
    public static void start(Activity context,GetPaymentFormatConfigTask.PaymentFormDao paymentFormDao,int requestCode,boolean canModifyRealName) {
        Intent intent = new Intent();
        intent.setClass(context, OTCPaymentModeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payment_mode_type", paymentFormDao);
        bundle.putBoolean("canModifyRealName", canModifyRealName);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getCanSelectImageCount() {
        // Returns the picks left under the one-image cap, floored at 0: imageCount 0 gives 1,
        // imageCount 1 gives 0, and imageCount 3 gives -2, which is clamped to 0.
        return (1 - imageCount) > 0 ? (1 - imageCount) : 0;
    }

    @Override
    protected int getMaxImageCount() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode_detail);
        // The extras are read before initViews because it builds its fields from paymentForm and
        // canModifyRealName.
        if(getIntent() != null){
            paymentForm = (GetPaymentFormatConfigTask.PaymentFormDao)getIntent().getSerializableExtra("payment_mode_type");
            canModifyRealName = getIntent().getBooleanExtra("canModifyRealName", false);
        }

        initViews();
    }

    /**
     * 图片获取成功回调
     */
    @Override
    public void takeSuccess(TResult result) {
        // qrcodeInputView is set only when onTakeFromAlbumClick received a PaymentModeInputView,
        // so with no target field the picked image is dropped.
        if (result == null || result.getImage() == null || qrcodeInputView == null) {
            return;
        }
        //显示图片
        Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath());
        // The bitmap kept in this view is the one submitPaymentMode later encodes for alipay.
        qrcodeInputView.setQrcodeImage(bitmap);
    }

    /**
     * 图片获取失败回调
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }

    /**
     * 取消图片选择回调
     */
    @Override
    public void takeCancel() {

    }

    // Remembers which field asked for an image so that takeSuccess can place the picked picture
    // there, then opens the picker.
    public void onTakeFromAlbumClick(View view) {
        if (view instanceof PaymentModeInputView) {
            qrcodeInputView = (PaymentModeInputView) view;
        }
        openImageSelector();
    }

    private PaymentModeInputView.InputValueChangedListener inputListener = new PaymentModeInputView.InputValueChangedListener() {
        @Override
        public void onImageChanged(View v, boolean showMenu) {
            // Only a change that asks to show the menu opens the picker; other image changes need
            // no action here.
            if (showMenu) {
                onTakeFromAlbumClick(v);
            }
        }

        @Override
        public void onFilled(String text, String type, String componentId) {
            // Only the account field of a unionpay form starts a bank lookup; other forms and
            // fields are ignored.
            if ("unionpay".equals(type) && "account".equals(componentId)) {
                onBankNoFilled(text);
            }
        }
    };

    /**
     * 初始化ViewS
     */
    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content);
        if (paymentForm != null) {
            // The form's title is formatted into the add-payment-mode string to make the toolbar
            // title.
            toolbar = UiUtils.setupToolbar(this, String.format(getResources().getString(R.string.title_add_payment_mode), paymentForm.title), true);
            UiUtils.setSubtitle(this, "");
            if (null != toolbar) {
                confirmView = (TextView) toolbar.findViewById(R.id.confirm);
                confirmView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        onConfirm();
                    }
                });
            }

            paymentType = paymentForm.type;

            // With no meta items the screen keeps only its toolbar, and nameInputView stays null,
            // so no name is prefilled.
            if (paymentForm.getMetaItems() == null || paymentForm.getMetaItems().size() == 0) {
                return;
            }

            for (int i = 0; i < paymentForm.getMetaItems().size(); i++) {
                GetPaymentFormatConfigTask.ItemDao item = paymentForm.getMetaItems().get(i);
                PaymentModeInputView view = new PaymentModeInputView(this);

                // The readonly flag is cleared on the item itself before updateView, so the name
                // field renders editable when the caller allowed it.
                if("name".equals(item.id) && canModifyRealName){
                     item.component.attributes.readonly = false;
                }

                view.updateView(item, paymentForm.type);
                view.setInputValueChangedListener(inputListener);
                contentLayout.addView(view);
                inputViews.add(view);
                // If several items had the id name, the last one would be the one kept.
                if("name".equals(item.id)){
                    nameInputView = view;
                }

                // Matched on the view's component id after updateView, and only for unionpay, so
                // other forms never receive lookup results.
                if("bank_name".equals(view.getComponentId()) && "unionpay".equals(paymentType)){
                    bankNameInputView = view;
                }
            }
        }

        if(nameInputView != null){
            // Runs after all the views are built, so the KYC real name replaces whatever
            // updateView put in the name field.
            nameInputView.setInputValue(Config.getInstance().getKycRealName());
        }
    }

        private void onBankNoFilled(String bankNo) {
            // Numbers shorter than 16 characters are not looked up, so partial input sends no
            // request.
            if(UiUtils.isEmpty(bankNo)
                    || bankNo.length() < 16 ){
                return;
            }

            bankTask.delayedExecute(bankNo, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultCode, String errorMsg, Object data) {
                    handleResult(resultCode, errorMsg, (GetBankByCardNoTask.BankInfoDao)data);
                }

                public void handleResult(int resultCode, String errorMsg, GetBankByCardNoTask.BankInfoDao data) {
                    // The result is dropped if the screen is gone, the lookup failed or returned
                    // nothing, or the form has no bank-name field.
                    if(!UiUtils.isActivityAlive(OTCPaymentModeDetailActivity.this)
                            || data == null
                            || !Result.isSuccess(resultCode)
                            || bankNameInputView == null){
                        return;
                    }

                    // Overwrites whatever is in the bank-name field with the looked-up name.
                    bankNameInputView.setInputValue(data.name);
                }
            },null);
        }

    /**
     * 提交数据，申请签名
     */
    private void onConfirm() {
        // An empty form has nothing to submit, so no signature is requested.
        if (inputViews == null || inputViews.size() == 0){
            return;
        }

        // Clearing first keeps values from an earlier, rejected attempt out of this submission.
        if(items != null){
            items.clear();
        }

        for (PaymentModeInputView view : inputViews) {
            // The first required field that is blank stops the whole confirm with a toast. A
            // QR-type field asks for an upload, and any other field says it may not be empty.
            // Fields after it are not checked.
            if (view.getRequired() && UiUtils.isEmpty(view.getInputValue())) {
                if (view.isQrcodeType()) {
                    UiUtils.showToast(this, String.format(getResources().getString(R.string.need_upload_qrcode), view.getInputTitle()), Toast.LENGTH_SHORT);
                } else {
                    UiUtils.showToast(this, String.format(getResources().getString(R.string.input_not_allow_empty), view.getInputTitle()), Toast.LENGTH_SHORT);
                }
                return;
            } else {
                Desc.Item item = new Desc.Item();
                // Both the id and the value are trimmed, so a value of "  abc " is sent as "abc".
                item.id = view.getComponentId().trim();
                item.value = view.getInputValue().trim();
                items.add(item);
            }
        }

        //申请签名
        BkChecker.getInstance(this).setCheckCallback(new BkChecker.OnCheckCallback() {
            // The callback is registered on the shared BkChecker before verify() is called on it,
            // so whichever outcome verify reports reaches this activity.
            @Override
            public void onFingerSucceeded(Signature sign) {
                // Both outcomes go on to submit. A fingerprint sets the signature and clears
                // the password; a typed password does the reverse. So AddPaymentModeTask gets exactly one of
                // the two.
                OTCPaymentModeDetailActivity.this.signature = sign;
                OTCPaymentModeDetailActivity.this.signError = null;
                OTCPaymentModeDetailActivity.this.submitPaymentMode();
            }

            @Override
            public void onPasswordSucceeded(String error) {
                OTCPaymentModeDetailActivity.this.signature = null;
                OTCPaymentModeDetailActivity.this.signError = error;
                OTCPaymentModeDetailActivity.this.submitPaymentMode();
            }

            // A failed check leaves signature and signError unchanged and submits nothing.
            @Override
            public void onFailed(int state, String msg) {

            }
        }).verify();
    }

    /**
     * 提交付款方式数据
     */
    private void submitPaymentMode() {
        //支付宝：用二维码图片替换qrlink的值
        if ("alipay".equals(paymentType)) {
            // qrcodeInputView is the last field that asked for an image. Its bitmap is turned into
            // a string by bitmapToString, and that string is placed in every item whose id is
            // qrlink.
            String filePath = UiUtils.bitmapToString(qrcodeInputView.getQrBitmap());
            for (Desc.Item item : items) {
                if (item.id.equals("qrlink")) {
                    item.value = filePath;
                }
            }
        }
        // signError and signature come from the BkChecker callback that ran just before this call.
        AddPaymentModeTask.execute(signError, signature, paymentType, items, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, Object data) {
                // Results that arrive after the screen has closed are ignored.
                if (!UiUtils.isActivityAlive(OTCPaymentModeDetailActivity.this)) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    UiUtils.showToast(OTCPaymentModeDetailActivity.this, R.string.msg_success, Toast.LENGTH_SHORT);
                    // Setting RESULT_OK before finish lets the list screen, which started this one
                    // for a result, reload its data.
                    OTCPaymentModeDetailActivity.this.setResult(RESULT_OK);
                    OTCPaymentModeDetailActivity.this.finish();
                } else {
                    // The server's message is shown when present; otherwise the generic
                    // retry-later text is shown.
                    if (!UiUtils.isEmpty(errorMsg)) {
                        UiUtils.showToast(OTCPaymentModeDetailActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    } else {
                        UiUtils.showToast(OTCPaymentModeDetailActivity.this, R.string.msg_fail_and_retry_later, Toast.LENGTH_SHORT);
                    }
                }
            }
        }, this);
    }
}
