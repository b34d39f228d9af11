/*
 * Shows a bottom-sheet dialog that collects two-factor codes (authenticator, email, SMS) and
 * optionally a passkey response, then reports them through OnVerifyCodeCallback. A Builder
 * supplies the TFADao, login parameters and callback. onCreate binds the views and initView
 * chooses which methods to show, and refreshRequiredVerifyView rebuilds one CustomVerifyCodeView
 * per chosen non-passkey method. Switching methods goes through VerifyWaySelectDialog or a
 * CodeVerifyWayChangeEvent, and codes already typed are cached and refilled across the rebuild.
 * postData turns the filled codes into a way number and a ResultDao with result code -1, while
 * cancel and a passkey event with a status other than -1 report result code 0.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.CustomVerifyCodeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.event.CodeVerifyWayChangeEvent;
import com.ralrinia.app.event.PasskeyVerifyResultEvent;
import com.ralrinia.app.main.other.BKPasskeyVerifyActivity;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.model.AttestationVerifyModel;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyCodeDialog1 extends Dialog {
    private Activity mContext;
    private final List<ClearableEditText> editTextList = new ArrayList<>();
    private TextView mCancel;
    private TextView mContactCustomer;
    private LinearLayout mContainer;
    private Button mConfirm;
    private final TFADao mTFADao;
    /**
     * Taken from the SMS view in postData and passed on in the result; it stays null when no SMS
     * view exists.
     */
    private String tmpToken;
    private String tmpTokenType;
    private View mSwitchOtherVerifyBtn;
    private int mWay;
    /**
     * Codes typed before switching methods, held only until refreshRequiredVerifyView refills them
     * and then cleared.
     */
    private String tmpSmsCode;
    private String tmpEmailCode;
    private String tmpGaCode;
    private final DialogInterface.OnDismissListener mOnDismissListener;
    private String mail;
    private String areaCode;
    private String phone;
    private String googleAccessCode;
    private boolean loginScope;
    private OnVerifyCodeCallback mOnCallback;
    /**
     * Raw passkey result from the latest PasskeyVerifyResultEvent; when non-empty, passkey is
     * dropped from the switch options and the response is attached by postData.
     */
    private String mPasskeyResponse;
    /**
     * True when the current required list holds a passkey entry, which gets no input view and
     * instead launches BKPasskeyVerifyActivity.
     */
    private boolean mPasskeyVerfiryFirst = false;
    /**
     * True only when a passkey is required and needCount is 1, so a successful passkey submits and
     * dismisses without any typed code.
     */
    private boolean mPasskeyVerfiryEnough = false;
    // 需要验证的列表
    private List<TFADao.TFAInnerDao> mRequiredVerifyList = new ArrayList<>();

    /**
     * Only copies builder values; views are inflated later in onCreate, so no view field is usable
     * until the dialog is shown.
     */
    private VerifyCodeDialog1(Builder builder) {
        super(builder.context, R.style.BK_BottomSheetDialog);
        this.mContext = builder.context;
        this.mOnDismissListener = builder.onDismissListener;
        this.mTFADao = builder.tfaDao;
        this.mail = builder.mail;
        this.areaCode = builder.areaCode;
        this.phone = builder.phone;
        this.googleAccessCode = builder.googleAccessCode;
        this.loginScope = builder.loginScope;
        setOnCallback(builder.callback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_code1);

        Window window = getWindow();
        if (window != null) {
            // ADJUST_PAN pans the window so the focused code field stays visible above the soft
            // keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.setDimAmount(0.7f);
        }

        mCancel = findViewById(R.id.cancel);
        mContactCustomer = findViewById(R.id.contact_customer);
        mConfirm = findViewById(R.id.confirm);
        mContainer = findViewById(R.id.container);
        mSwitchOtherVerifyBtn = findViewById(R.id.switch_other_verify);

        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.confirm).setOnClickListener(this::onViewClicked);
        // Back press and outside taps cannot close the dialog; it ends through cancel, a passkey
        // event, or a dismiss by the caller.
        setCancelable(false);
        setOnDismissListener(mOnDismissListener);

        // Must run after the findViewById calls above because initView uses mContainer and
        // mSwitchOtherVerifyBtn.
        initView(mTFADao);

    }



    /**
     * Attached to every field in editTextList; confirm is enabled only when checkAllEdit finds
     * each field non-blank after trimming, and the disabled color comes from the theme attribute.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mConfirm.setEnabled(
                    checkAllEdit());

            if(mConfirm.isEnabled()){
                mConfirm.setTextColor(Color.WHITE);
            }else{
                mConfirm.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTQuaternary)));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * JSON of the passkey entry's options, written in refreshRequiredVerifyView and handed to
     * BKPasskeyVerifyActivity.
     */
    private String passkeyOptions;

    private void initView(TFADao tfaDao) {
        mContactCustomer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.gotoCustomerService(mContext);
            }
        });
        // Before opening the selector, the current inputs are copied into the tmp fields so they
        // survive the view rebuild that follows a choice.
        mSwitchOtherVerifyBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // 缓存临时数据
                int childCount = mContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // The cast relies on mContainer holding only CustomVerifyCodeView children,
                    // which refreshRequiredVerifyView ensures.
                    CustomVerifyCodeView childAt = (CustomVerifyCodeView) mContainer.getChildAt(i);
                    if (childAt == null || childAt.getEditTextView() == null || childAt.getEditTextView().getText() == null) {
                        continue;
                    }
                    switch (childAt.getVerifyType()) {
                        case CustomVerifyCodeView.VERIFY_GA: {
                            tmpGaCode = childAt.getEditTextView().getText().toString();
                            break;
                        }
                        case CustomVerifyCodeView.VERIFY_MAIL: {
                            tmpEmailCode = childAt.getEditTextView().getText().toString();
                            break;
                        }
                        case CustomVerifyCodeView.VERIFY_SMS: {
                            tmpSmsCode = childAt.getEditTextView().getText().toString();
                            break;
                        }
                    }
                }


                // 显示列表
                List<TFADao.TFAInnerDao> showVerifyList;
                // Once a passkey response exists it is removed from both the required list and the
                // offered list, so the selector cannot ask for it again.
                if(!Misc.isEmptyOrNull(mPasskeyResponse)){
                    //移除passkey
                    mRequiredVerifyList.removeIf(item->item.getVerifyType()== CustomVerifyCodeView.VERIFY_PASSKEY);
                    //移除passkey
                    showVerifyList = mTFADao.getVerifyList().stream().filter(item->item.getVerifyType()!= CustomVerifyCodeView.VERIFY_PASSKEY).collect(Collectors.toList());
                }else {
                    //所有验证方式
                    showVerifyList = new ArrayList<>(mTFADao.getVerifyList());
                }
                VerifyWaySelectDialog selectDialog = new VerifyWaySelectDialog(getContext(),showVerifyList , mRequiredVerifyList,
                        new VerifyWaySelectDialog.DialogAction() {

                            @Override
                            public void onChoice(List<TFADao.TFAInnerDao> list, int notifyDataSetChanged) {
                                if(list == null || list.isEmpty()){
                                    return;
                                }
                                // A null or empty choice leaves the current views untouched;
                                // otherwise the choice is sorted in place by display order before
                                // rebuilding.
                                list.sort(Comparator.comparingInt(TFADao.TFAInnerDao::getDisplay_order));
                                //刷新需要验证的列表
                                refreshRequiredVerifyView(list);
                            }
                        });
                selectDialog.show();
            }
        });
        // With no methods or a needCount below 1 no views are built, though the switch and support
        // listeners are already set.
        if (tfaDao == null || tfaDao.getVerifyList() == null
                || tfaDao.getVerifyList().isEmpty()
                || tfaDao.getNeedCount() < 1) {
            return;
        }

        // 先取必选的验证方式，再用非必选的补足所需数量
        List<TFADao.TFAInnerDao> requiredVerifyList = new ArrayList<>();
        // Required methods come first, then optional ones fill the remaining slots in the order
        // set by Builder.setTFADao. Example: list [R (required), A, B] with needCount 2 yields R
        // then A, and both are then sorted by display order.
        requiredVerifyList.addAll(Stream.concat(
                        tfaDao.getVerifyList().stream().filter(item -> item.getRequired() == 1).limit(mTFADao.getNeedCount()),
                        tfaDao.getVerifyList().stream().filter(item -> item.getRequired() != 1)
                )
                .limit(mTFADao.getNeedCount())
                .sorted(Comparator.comparingInt(TFADao.TFAInnerDao::getDisplay_order))
                .collect(Collectors.toList()));

        refreshRequiredVerifyView(requiredVerifyList);
        int requiredCount = (int) requiredVerifyList.stream().filter(item ->item.getRequired() == 1).count();
        // The switch button is hidden when there is no alternative: every method is needed, or all
        // needed slots are already filled by required methods (for example 2 required methods with
        // needCount 2).
        if (tfaDao.getNeedCount() == tfaDao.getVerifyList().size() || tfaDao.getNeedCount() == requiredCount) {
            mSwitchOtherVerifyBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for an empty list, for instance when only a passkey entry produced no input
     * field.
     */
    private boolean checkAllEdit() {
        for (ClearableEditText editText : editTextList) {
            String str = editText.getText().toString().trim();
            if (Misc.isEmptyOrNull(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cancel reports result code 0 before dismissing. Confirm only calls postData, which does not
     * dismiss, so the dialog stays open unless the callback closes it.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            if (mOnCallback != null) {
                ResultDao resultDao = new ResultDao();
                resultDao.setResultCode(0);
                mOnCallback.onVerifyCodeCallback(resultDao);
            }
            dismiss();
        } else if (id == R.id.confirm) {
            postData();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reads the code of each child view by its type; a type with no view leaves its code null,
     * which drives the way number below.
     */
    private void postData() {
        int childCount = mContainer.getChildCount();
        String gaCode = null;
        String emailCode = null;
        String smsCode = null;
        for (int i = 0; i < childCount; i++) {
            CustomVerifyCodeView childAt = (CustomVerifyCodeView) mContainer.getChildAt(i);
            // A null child aborts the whole submit without calling the callback.
            if (childAt == null) {
                return;
            }
            switch (childAt.getVerifyType()) {
                case CustomVerifyCodeView.VERIFY_GA: {
                    gaCode = childAt.getEditTextView().getText().toString();
                    break;
                }
                case CustomVerifyCodeView.VERIFY_MAIL: {
                    emailCode = childAt.getEditTextView().getText().toString();
                    break;
                }
                case CustomVerifyCodeView.VERIFY_SMS: {
                    smsCode = childAt.getEditTextView().getText().toString();
                    this.tmpToken = childAt.getTmpToken();
                    this.tmpTokenType = childAt.getTmpTokenType();
                    break;
                }
            }
        }

        // Picks the way number from which codes are non-empty: all three 8, SMS+GA 3, SMS+email 6,
        // GA+email 7, SMS alone 0, email alone 5, GA alone 2, none 0. Example: SMS and email
        // filled, GA empty gives 6.
        if (!Misc.isEmptyOrNull(smsCode) && !Misc.isEmptyOrNull(emailCode) && !Misc.isEmptyOrNull(gaCode)) {
            mWay = 8;
        } else if (!Misc.isEmptyOrNull(smsCode) && !Misc.isEmptyOrNull(gaCode)) {
            mWay = 3;
        } else if (!Misc.isEmptyOrNull(smsCode) && !Misc.isEmptyOrNull(emailCode)) {
            mWay = 6;
        } else if (!Misc.isEmptyOrNull(gaCode) && !Misc.isEmptyOrNull(emailCode)) {
            mWay = 7;
        } else if (!Misc.isEmptyOrNull(smsCode)) {
            mWay = 0;
        } else if (!Misc.isEmptyOrNull(emailCode)) {
            mWay = 5;
        } else if (!Misc.isEmptyOrNull(gaCode)) {
            mWay = 2;
        } else {
            mWay = 0;
        }

        if (mOnCallback != null) {
            ResultDao rusult = new ResultDao();
            VerifyDao verifyDao = new VerifyDao(mWay, smsCode, gaCode, emailCode);
            rusult.setVerifyDao(verifyDao);

            rusult.setSmsCode(smsCode);
            rusult.setGACode(gaCode);
            rusult.setEmailCode(emailCode);
            rusult.setTmpToken(tmpToken);
            rusult.setTmpTokenType(this.tmpTokenType);
            // The passkey response is kept raw in passkey and also parsed with Gson into an
            // AttestationVerifyModel, wrapped under the "attestationResponse" key in
            // verifyDao.webauthn.
            if(!Misc.isEmptyOrNull(mPasskeyResponse)){
                rusult.passkey = mPasskeyResponse;
              AttestationVerifyModel attestationVerifyModel = new Gson().fromJson(mPasskeyResponse, AttestationVerifyModel.class);
              Map <String,Object> attestationResponse = new HashMap<>();
              attestationResponse.put("attestationResponse",attestationVerifyModel);
              verifyDao.webauthn =  attestationResponse;
            }
            // -1 marks a submitted result; cancel and passkey failure use 0.
            rusult.setResultCode(-1);
            mOnCallback.onVerifyCodeCallback(rusult);
        }
    }


    public void setOnCallback(OnVerifyCodeCallback onCallback) {
        this.mOnCallback = onCallback;
    }

    /**
     * Plain holder handed to OnVerifyCodeCallback; the codes appear both as fields here and inside
     * verifyDao.
     */
    public static class ResultDao {
        public int verifyType;
        public String tmpToken;
        public String tmpTokenType;
        public String smsCode;
        public String gaCode;
        public String emailCode;
        public int way;
        public int resultCode;
        public VerifyDao verifyDao;
        public String passkey;

        public void setVerifyDao(VerifyDao verifyDao) {
            this.verifyDao = verifyDao;
        }

        public VerifyDao getVerifyDao() {

            return verifyDao;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public void setGACode(String gaCode) {
            this.gaCode = gaCode;
        }

        public void setEmailCode(String emailCode) {
            this.emailCode = emailCode;
        }

        public void setWay(int way) {
            this.way = way;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public String getGACode() {
            return gaCode;
        }

        public String getEmailCode() {
            return emailCode;
        }

        public int getWay() {
            return way;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setTmpToken(String tmpToken) {
            this.tmpToken = tmpToken;
        }

        public void setTmpTokenType(String tmpTokenType) {
            this.tmpTokenType = tmpTokenType;
        }

        public int getVerifyType() {
            return verifyType;
        }

        public void setVerifyType(int verifyType) {
            this.verifyType = verifyType;
        }
    }


    /**
     * Invoked on cancel (result code 0), on submit (-1), and on a passkey event whose status is
     * not -1 (0).
     */
    public interface OnVerifyCodeCallback {
        void onVerifyCodeCallback(ResultDao result);
    }

    /**
     * loginScope defaults to true when setLoginScope is not called.
     */
    public static class Builder {
        private Activity context;
        public TFADao tfaDao;
        private DialogInterface.OnDismissListener onDismissListener;
        private OnVerifyCodeCallback callback;
        private String mail;
        private String areaCode;
        private String phone;
        private String googleAccessCode;
        private boolean loginScope = true;

        public Builder setContext(Activity activity) {
            this.context = activity;
            return this;
        }

        /**
         * tfaDao must be non-null here. The verify list is sorted in place by order, which decides
         * which optional methods initView picks first.
         */
        public Builder setTFADao(TFADao tfaDao) {
            this.tfaDao = tfaDao;
            if (tfaDao.getVerifyList() != null && !tfaDao.getVerifyList().isEmpty()) {
                tfaDao.getVerifyList().sort(Comparator.comparingInt(TFADao.TFAInnerDao::getOrder));
            }
            return this;
        }

        // 设置登录入参
        public Builder setLoginParams(String mail, String areaCode, String phone, String googleAccessCode) {
            this.mail = mail;
            this.areaCode = areaCode;
            this.phone = phone;
            this.googleAccessCode = googleAccessCode;
            return this;
        }

        public Builder setLoginScope(boolean loginScope) {
            this.loginScope = loginScope;
            return this;
        }

        public Builder setCallback(OnVerifyCodeCallback callback) {
            this.callback = callback;
            return this;
        }


        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * A context must have been set, since the Dialog constructor uses it.
         */
        public VerifyCodeDialog1 build() {

            return new VerifyCodeDialog1(this);
        }
    }

    
    @Override
    public void show() {
        // Layout attributes are set after super.show so they apply to the created window, pinning
        // it full width at the bottom; each show also sends a page-view analytics event.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        BKSensorsManager.sendEvent("VerificationPageview");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Each child view's pending handler messages are cleared after the dialog closes.
        clearHandlerMessage();
    }

    private void clearHandlerMessage() {
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CustomVerifyCodeView childAt = (CustomVerifyCodeView) mContainer.getChildAt(i);
            childAt.clearHandlerMessage();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids EventBus rejecting a second registration of the same
        // subscriber; unregistration happens on detach, so events reach the dialog only while it
        // is attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
    //Passkey 验证
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasskeyResponse(PasskeyVerifyResultEvent event){
        // The stored response is reset first. Only status -1 is treated as success here; any other
        // status reports result code 0 and closes the dialog. On success the response is kept, and
        // when passkey alone is enough the codes are submitted and the dialog closes, otherwise
        // confirm later includes it.
        if(event == null){
            return;
        }
        mPasskeyResponse = "";
        if(event.status!=-1){
            if(mOnCallback!=null){
                VerifyCodeDialog1.ResultDao rusult = new VerifyCodeDialog1.ResultDao();
                rusult.setResultCode(0);
                mOnCallback.onVerifyCodeCallback(rusult);
            }
            dismiss();
            return;
        }
        mPasskeyResponse = event.response;
        // 仅需passkey验证时，验证成功后直接提交
        if(mPasskeyVerfiryEnough){
            //提交验证
            postData();
            dismiss();
        }
    }

    //切换验证方式返回数据处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyWayChange(CodeVerifyWayChangeEvent event){
        if(event == null || event.daoList == null ){
            return;
        }
        // Events that arrive while the dialog is hidden or before its views exist are ignored.
        if(!isShowing() || mContainer == null){
            return;
        }
        event.daoList.sort(Comparator.comparingInt(TFADao.TFAInnerDao::getDisplay_order));
        //刷新需要验证的列表
        refreshRequiredVerifyView(event.daoList);
    }

    //刷新需要验证方式
    private void refreshRequiredVerifyView(List<TFADao.TFAInnerDao> tempVerifyList){
        // An empty or null list keeps the current views, lists and flags as they are.
        if(tempVerifyList == null || tempVerifyList.isEmpty()){
            return;
        }
        mContainer.removeAllViews();
        if(mRequiredVerifyList!=null){
            mRequiredVerifyList.clear();
            mRequiredVerifyList.addAll(tempVerifyList);
        }
        if(editTextList!=null){
            editTextList.clear();
        }
        mPasskeyVerfiryFirst = false;
        // Passkey entries set the flag and store their options but create no view, so editTextList
        // only tracks typed codes.
        for (TFADao.TFAInnerDao dao : tempVerifyList) {
            int index = tempVerifyList.indexOf(dao);
            if (dao.getVerifyType() == CustomVerifyCodeView.VERIFY_PASSKEY) {
                //Passkey
                mPasskeyVerfiryFirst = true;
                Gson gson = new Gson();
                passkeyOptions = gson.toJson(dao.getOptions());
                continue;
            }

            CustomVerifyCodeView customVerifyCodeView = new CustomVerifyCodeView(mContext);
            customVerifyCodeView.setViewData(new ArrayList<>(Collections.singletonList(dao)));
            // The same biz type is passed for both request code types.
            customVerifyCodeView.setExtraRequestCodeType(mTFADao.getBizType(),mTFADao.getBizType());
            customVerifyCodeView.setExtraParams(areaCode, this.phone, this.mail, this.googleAccessCode);
            customVerifyCodeView.setNeedAutoGeetest(false);
            customVerifyCodeView.setLoginScope(loginScope);
            customVerifyCodeView.setBizType(mTFADao.getBizType());
            mContainer.addView(customVerifyCodeView);
            editTextList.add(customVerifyCodeView.getEditTextView());
        }
        //是否仅需passkey验证即可
        if(mPasskeyVerfiryFirst && mTFADao.getNeedCount() == 1){
            mPasskeyVerfiryEnough = true;
        }else {
            mPasskeyVerfiryEnough = false;
        }
        if(editTextList!=null){
            for (ClearableEditText editText : editTextList) {
                // Listeners are attached before the refill below, so refilled codes fire the
                // watcher and update the confirm button.
                editText.addTextChangedListener(mTextWatcher);
            }
        }
        if(mPasskeyVerfiryFirst){
            // Posting defers the launch to a later UI-thread turn; every rebuild that contains a
            // passkey entry starts the activity again, with request code 1001.
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    BKPasskeyVerifyActivity.startActivity(mContext,passkeyOptions,mTFADao.getVerifyList(),mRequiredVerifyList, 1001);
                }
            });
        }

        // 回填临时数据
        int childCount = mContainer.getChildCount();
        // Refills cached codes into the matching new views; methods not shown simply lose their
        // cached value.
        for (int i = 0; i < childCount; i++) {
            CustomVerifyCodeView childAt = (CustomVerifyCodeView) mContainer.getChildAt(i);
            if (childAt == null) {
                continue;
            }
            TextView textView = childAt.getEditTextView();
            if (textView == null) {
                continue;
            }
            switch (childAt.getVerifyType()) {
                case CustomVerifyCodeView.VERIFY_GA: {
                    if (!Misc.isEmptyOrNull(tmpGaCode)) {
                        textView.setText(tmpGaCode);
                    }
                    break;
                }
                case CustomVerifyCodeView.VERIFY_MAIL: {
                    if (!Misc.isEmptyOrNull(tmpEmailCode)) {
                        textView.setText(tmpEmailCode);
                    }
                    break;
                }
                case CustomVerifyCodeView.VERIFY_SMS: {
                    if (!Misc.isEmptyOrNull(tmpSmsCode)) {
                        textView.setText(tmpSmsCode);
                    }
                    break;
                }
            }
        }
        // Clearing makes each cached code usable by one rebuild only.
        tmpSmsCode = null;
        tmpEmailCode = null;
        tmpGaCode = null;
    }
}
