/*
 * Builds a payment-method form from the field list passed in its arguments, checks the form after
 * every change and submits it after an identity check. initView creates one PaymentModeInputView
 * per field and gives each the same listener. Every edit, image change or photo result calls
 * onPostValidChanged, which rebuilds the items list and enables or disables the confirm button.
 * Confirm runs BkChecker, and its success callbacks call addPaymentMode, which sends the current
 * items. For unionpay, a card number of 16 or more characters starts a bank lookup that fills the
 * bank name field.
 */
package com.ralrinia.app.main.trade.otc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PaymentModeInputView;
import com.ralrinia.app.customview.listener.OnPostValidChangedListener;
import com.ralrinia.app.customview.takephoto.app.TakePhoto;
import com.ralrinia.app.customview.takephoto.app.TakePhotoFragment;
import com.ralrinia.app.customview.takephoto.compress.CompressConfig;
import com.ralrinia.app.customview.takephoto.model.LubanOptions;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddPaymentModeTask;
import com.ralrinia.app.protocol.btckan.GetBankByCardNoTask;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask.ItemDao;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask.PaymentFormDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Desc;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OTCPaymentModeDetailFragment extends TakePhotoFragment implements OnPostValidChangedListener {

    //是否支持原图压缩，测试的时候可以修改
    private static final boolean ENABLE_RAW_FILE = true;
    //是否显示默认自带进度条
    private static final boolean SHOW_PROGRESSBAR = true;
    //压缩最大宽高像素
    private static final int WIDTH = 1024;
    private static final int HEIGHT = 1024;
    //压缩最大体积100kb
    private static final int MAX_SIZE = 100 * 1024;

    public LinearLayout content;
    public Button mConfirmBtn;

    /**
     * Subtracted from the single-image limit in getCanSelectImageCount; nothing shown here changes
     * it from 0.
     */
    private int mSelectCount = 0;

    private String securityPassword, paymentType;
    private boolean canModifyRealName;
    /**
     * whichBankInput is set only for the unionpay bank_name field. whichFileInput is the image
     * field last clicked, and it receives the picked image in takeSuccess.
     */
    private PaymentModeInputView whichBankInput, whichFileInput;

    private Signature mSignature;
    private PaymentFormDao dao;
    /**
     * Views are kept in creation order, which is also the order their items are built and
     * submitted in.
     */
    private List<PaymentModeInputView> inputViewList = new ArrayList<>();
    /**
     * Rebuilt from scratch by onPostValidChanged; this is the exact list that addPaymentMode
     * sends.
     */
    private List<Desc.Item> items = new ArrayList<>();
    /**
     * One lookup task instance is shared by every card-number edit.
     */
    private GetBankByCardNoTask task = new GetBankByCardNoTask();
    private PaymentModeInputView.InputValueChangedListener listener = new PaymentModeInputView.InputValueChangedListener() {
        @Override
        public void onImageChanged(View mView, boolean isTakePhoto) {
            if (isTakePhoto) {
                onTakeFromAlbumClick(mView);
            } else {
                onPostValidChanged();
            }
        }

        @Override
        public void onFilled(String inputValue, String type, String comId) {
            onPostValidChanged();
            // A lookup starts only for the unionpay account field once its value has at least 16
            // characters. A 15-digit entry fills no bank name; a 16-digit one does.
            if ("unionpay".equalsIgnoreCase(type) && "account".equalsIgnoreCase(comId) && !Misc.isEmptyOrNull(inputValue) && inputValue.length() >= 16) {
                task.delayedExecute(inputValue, new OnTaskFinishedListener<GetBankByCardNoTask.BankInfoDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, GetBankByCardNoTask.BankInfoDao bankInfoDao) {
                        // The result can arrive after the fragment is detached, so it is dropped
                        // unless the fragment is still added and a bank field exists.
                        if (isAdded() && bankInfoDao != null && Result.isSuccess(resultCode) && whichBankInput != null) {
                            whichBankInput.setInputValue(bankInfoDao.name);
                            onPostValidChanged();
                        }
                    }
                }, null);
            }
        }
    };

    public static OTCPaymentModeDetailFragment newInstance(PaymentFormDao dao, boolean canModifyRealName) {
        OTCPaymentModeDetailFragment fragment = new OTCPaymentModeDetailFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreateView.
        bundle.putSerializable("payment_mode_type", dao);
        bundle.putBoolean("canModifyRealName", canModifyRealName);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected int getCanSelectImageCount() {
        // With mSelectCount 0 this gives 1. Any count of 1 or more gives 0, and Math.max keeps the
        // result from going negative.
        return Math.max(1 - mSelectCount, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_payment_mode_detail, null, false);
        content = root.findViewById(R.id.content);
        mConfirmBtn = root.findViewById(R.id.confirm);

        // With no arguments or no dao, initView never runs, so the form stays empty and confirm
        // gets no click listener.
        if (getArguments() != null) {
            dao = (PaymentFormDao) getArguments().getSerializable("payment_mode_type");
            canModifyRealName = getArguments().getBoolean("canModifyRealName", false);
            if (dao != null) {
                initView();
            }
        }

        return root;
    }

    public void onTakeFromAlbumClick(View mView) {
        if (mView instanceof PaymentModeInputView) {
            whichFileInput = (PaymentModeInputView) mView;
        }
        openImageSelector();
    }

    public void openImageSelector() {
        int selectCount = getCanSelectImageCount();
        // When no slot is left, a toast shows the maximum from getMaxImageCount and the picker is
        // not opened.
        if (selectCount <= 0) {
            Misc.showToast(getContext(), String.format(getString(R.string.tribe_publish_img_count_full), getMaxImageCount()));
            return;
        }

        TakePhoto takePhoto = getTakePhoto();
        // Compression has to be set on TakePhoto before the picker opens, so the picked image is
        // already resized when takeSuccess runs.
        configCompress(takePhoto);
        launchPhotoPicker(selectCount, null);
    }

    private void configCompress(TakePhoto takePhoto) {
        // Luban compression caps images at 1024x1024 pixels and 100 KB.
        CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder()
                .setMaxHeight(HEIGHT)
                .setMaxWidth(WIDTH)
                .setMaxSize(MAX_SIZE)
                .create());
        config.enableReserveRaw(ENABLE_RAW_FILE);
        takePhoto.onEnableCompress(config, SHOW_PROGRESSBAR);
    }

    private void initView() {
        mConfirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                addPaymentPre();
            }
        });

        paymentType = dao.type;
        // The click listener is set before this early return, so a form with no fields still has a
        // working confirm button. Its enabled state comes from the layout, because
        // onPostValidChanged returns early when there are no inputs.
        if (dao.meta == null || dao.meta.items == null || dao.meta.items.size() == 0) {
            return;
        }

        for (ItemDao itemDao : dao.meta.items) {
            PaymentModeInputView paymentInput = new PaymentModeInputView(getContext());
            // Unlocking the name field has to happen before updateView, which builds the view from
            // these attributes.
            if ("name".equals(itemDao.id) && canModifyRealName) {
                itemDao.component.attributes.readonly = false;
            }
            paymentInput.updateView(itemDao, paymentType);
            content.addView(paymentInput);
            inputViewList.add(paymentInput);
            if ("name".equals(itemDao.id)) {
                // The name field is prefilled with the stored KYC real name.
                paymentInput.setInputValue(Config.getInstance().getKycRealName());
            }
            //针对银联的特殊处理
            if ("bank_name".equals(paymentInput.getComponentId()) && "unionpay".equals(paymentType)) {
                whichBankInput = paymentInput;
            }
            paymentInput.setInputValueChangedListener(listener);
        }
        // Runs one check after all fields are added and prefilled, so the button matches the
        // starting values.
        onPostValidChanged();
    }

    private void addPaymentPre() {
        // Each success path keeps only one credential, a fingerprint signature or a password, and
        // clears the other before submitting.
        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature signature) {
                mSignature = signature;
                securityPassword = null;
                addPaymentMode();
            }

            @Override
            public void onPasswordSucceeded(String password) {
                mSignature = null;
                securityPassword = password;
                addPaymentMode();
            }

            @Override
            public void onFailed(int resultCode, String resultInfo) {

            }
        }).verify();
    }

    private void addPaymentMode() {
        //付款支付宝时处理QRLink
        if ("alipay".equals(paymentType)) {
            // For alipay, the QR code is decoded from the picked image and written into the qrlink
            // item that onPostValidChanged built. This reads whichFileInput, which is set only
            // after an image field has been clicked.
            String qrlink = Misc.decodeAliPayQrCode(whichFileInput.getQrBitmap());
            for (com.ralrinia.app.protocol.common.Desc.Item item : items) {
                if (item.id.equals("qrlink")) {
                    item.value = qrlink;
                }
            }
        }
        // Sends the items as they stood after the last check. The button is enabled only when
        // every required field has a value.
        AddPaymentModeTask.execute(securityPassword, mSignature, paymentType, items, new OnTaskFinishedListener<Object>() {
            @Override
            public void onTaskFinished(int code, String info, Object reachTime) {
                // The callback may run after the fragment is detached, so it stops there instead
                // of using the activity.
                if (!isAdded()) return;

                // On success the activity finishes with RESULT_OK. On failure the server message
                // is shown, or a generic retry message when the server message is empty.
                if (Result.isSuccess(code)) {
                    Misc.showToast(getContext(), R.string.msg_success, Toast.LENGTH_SHORT);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    if (!Misc.isEmptyOrNull(info)) {
                        Misc.showToast(getContext(), info, Toast.LENGTH_SHORT);
                    } else {
                        Misc.showToast(getContext(), R.string.msg_fail_and_retry_later, Toast.LENGTH_SHORT);
                    }
                }
            }
        }, getContext());
    }

    @Override
    public void onPostValidChanged() {
        if (inputViewList == null || inputViewList.size() == 0) {
            return;
        }
        if (items != null) {
            // Clearing first stops items from piling up duplicates across calls.
            items.clear();
        }
        for (PaymentModeInputView inputView : inputViewList) {
            // The first empty required field disables confirm and returns, leaving items partly
            // built. For example, with A filled and B required but empty, items holds only A. That
            // partial list cannot be sent while the button is disabled.
            if (inputView.getRequired()) {
                if (Misc.isEmptyOrNull(inputView.getInputValue())) {
                    mConfirmBtn.setEnabled(false);
                    return;
                }
            }

            Desc.Item item = new Desc.Item();
            // Ids and values are trimmed, so "  1234 " is sent as "1234".
            item.id = inputView.getComponentId().trim();
            item.value = inputView.getInputValue().trim();
            items.add(item);
        }
        mConfirmBtn.setEnabled(true);
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result == null || result.getImage() == null || whichFileInput == null) {
            return;
        }
        // Loads the compressed copy rather than the raw file, and shows it in the image field that
        // opened the picker.
        Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath());
        whichFileInput.setQrcodeImage(bitmap);
        onPostValidChanged();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed or cancelled pick still runs a check, so the button reflects the field's
        // current state.
        onPostValidChanged();
    }

    @Override
    public void takeCancel() {
        onPostValidChanged();
    }

    protected int getMaxImageCount() {
        // Only one image can be chosen; this value also fills the "count full" toast.
        return 1;
    }

}
