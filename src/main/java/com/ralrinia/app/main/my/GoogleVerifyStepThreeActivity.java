/*
 * Runs the final step: it collects the authenticator code and submits either a bind request (type
 * 1) or a change request (any other type). onCreate places exactly one CustomVerifyCodeView in
 * mContainer and registers its edit text in editTextList, and the text watcher enables confirm
 * only while that field is not blank. postData reads the code and calls the task chosen by mType.
 * If the server answers with a two-factor code, VerifyCodeDialog1 is shown; its callback stores
 * mVerifyDao and calls postData again, so the retry carries that verification. Dismissing the
 * dialog resets mVerifyDao to null, so a later submit starts without it.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.CustomVerifyCodeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.UserBindGATask;
import com.ralrinia.app.protocol.btckan.UserChangeGATask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GoogleVerifyStepThreeActivity extends BaseActivity {
    private int mType;
    private TextView mTitle;
    private Button mConfirm;
    private ViewGroup mLayoutResetTip;
    private LinearLayout mContainer;
    private final List<ClearableEditText> editTextList = new ArrayList<>();
    /**
     * Null on the first submit; it is set only by the verification dialog callback and cleared
     * when that dialog is dismissed.
     */
    private VerifyDao mVerifyDao;
    public static final String TYPE = "type";
    public static final int BIND_PHONE_REQUEST = 100;
    public static final int RESET = 0;
    public static final int OPEN = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface GoogleType {

    }

    public static void startActivity(Context context, int type) {
        Intent in = new Intent(context, GoogleVerifyStepThreeActivity.class);
        in.putExtra(TYPE, type);
        context.startActivity(in);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so this window setting is applied
        // before any content is inflated.
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_or_reset_google_verify);
        mTitle = findViewById(R.id.title);
        mConfirm = findViewById(R.id.confirm);
        mLayoutResetTip = findViewById(R.id.layout_reset_tip);
        mContainer = findViewById(R.id.container);

        Misc.initToolbar(this, R.string.security_change_authenticator, true, true);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mType = getIntent().getIntExtra(TYPE, 0);
        mTitle.setText(mType == 1 ? R.string.security_link_authenticator : R.string.security_change_authenticator);
        // The reset tip is hidden only for type 1 (bind) and shown for every other type.
        mLayoutResetTip.setVisibility(mType == 1 ? View.GONE : View.VISIBLE);

        // The container must hold only CustomVerifyCodeView children, because postData and
        // clearHandlerMessage cast every child to that class. Any other view there would throw
        // ClassCastException.
        mContainer.removeAllViews();
        CustomVerifyCodeView verifyCodeView = new CustomVerifyCodeView(this);
        List<TFADao.TFAInnerDao> data = new ArrayList<>();
        TFADao.TFAInnerDao dao = new TFADao.TFAInnerDao();
        // A single entry of type "authenticator" makes the view show one code field.
        dao.setType("authenticator");
        data.add(dao);
        verifyCodeView.setViewData(data);
        mContainer.addView(verifyCodeView);
        // editTextList ends up with exactly one field, the one the watcher and checkAllEdit
        // inspect.
        editTextList.add(verifyCodeView.getEditTextView());

        for (ClearableEditText editText : editTextList) {
            editText.addTextChangedListener(mTextWatcher);
        }

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                postData();
            }
        });
    }


    /**
     * Returns false at the first field whose trimmed text is empty; for example, "  " counts as
     * empty. An empty list returns true.
     */
    private boolean checkAllEdit() {
        for (ClearableEditText editText : editTextList) {
            boolean isEmpty = Misc.isEmptyOrNull(editText.getText().toString().trim());
            if (isEmpty) {
                return false;
            }
        }
        return true;
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The confirm state is re-evaluated on every edit, so clearing the field disables
            // submission again.
            mConfirm.setEnabled(checkAllEdit());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void postData() {
        // code stays null if the container has no children. With several children the last one's
        // text would win, and the text is not trimmed.
        String code = null;
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            CustomVerifyCodeView view = (CustomVerifyCodeView) mContainer.getChildAt(i);
            if (view != null) {
                code = view.getEditTextView().getText().toString();
            }
        }

        // Type 1 binds, and any other value changes. Both tasks receive the current mVerifyDao,
        // which is null unless a dialog retry set it.
        if (mType == 1) {
            UserBindGATask.execute(code, mVerifyDao, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String error, ResultDao dao) {
                    if (Result.isSuccess(resultCode)) {
                        Misc.showToast(GoogleVerifyStepThreeActivity.this, R.string.msg_success);
                        SecuritySettingsActivity.startActivitySingleTask(GoogleVerifyStepThreeActivity.this);
                    } else if (Result.isTFACode(resultCode) && dao != null) {
                        TFADao tfaDao = TFADao.getTFADaoFromJson(dao.getErrorDataJson());
                        VerifyCodeDialog1.Builder builder = new VerifyCodeDialog1.Builder();
                        builder.setContext(GoogleVerifyStepThreeActivity.this)
                                .setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                    @Override
                                    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
                                        // A null result or a result code of 0 ends here with no
                                        // retry.
                                        if (resultDao == null || resultDao.getResultCode() == 0) {
                                            return;
                                        }
                                        // Stores the dialog's verification and then re-enters
                                        // postData, which re-reads the code and picks the same
                                        // task by mType.
                                        mVerifyDao = resultDao.getVerifyDao();
                                        postData();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Clears the stored verification so a later manual submit
                                        // does not reuse it.
                                        if (mVerifyDao != null) {
                                            mVerifyDao = null;
                                        }
                                    }
                                })
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build().show();
                    } else if (Result.isFail(resultCode)) {
                        Misc.showToast(GoogleVerifyStepThreeActivity.this, error);
                    }

                }
            }, this);
            // The return stops the bind path from falling through to the change request below.
            return;
        }

        // The change path mirrors the bind branch above, including the dialog-driven retry through
        // postData.
        UserChangeGATask.execute(code, mVerifyDao, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String error, ResultDao dao) {
                if (Result.isSuccess(resultCode)) {
                    Misc.showToast(GoogleVerifyStepThreeActivity.this, R.string.msg_success);
                    SecuritySettingsActivity.startActivitySingleTask(GoogleVerifyStepThreeActivity.this);
                } else if (Result.isTFACode(resultCode) && dao != null) {
                    TFADao tfaDao = TFADao.getTFADaoFromJson(dao.getErrorDataJson());
                    VerifyCodeDialog1.Builder builder = new VerifyCodeDialog1.Builder();
                    builder.setContext(GoogleVerifyStepThreeActivity.this)
                            .setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                @Override
                                public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
                                    if (resultDao == null || resultDao.getResultCode() == 0) {
                                        return;
                                    }
                                    mVerifyDao = resultDao.getVerifyDao();
                                    postData();
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (mVerifyDao != null) {
                                        mVerifyDao = null;
                                    }
                                }
                            })
                            .setTFADao(tfaDao)
                            .setLoginScope(true)
                            .build().show();
                } else if (Result.isFail(resultCode)) {
                    Misc.showToast(GoogleVerifyStepThreeActivity.this, error);
                }

            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The container's children are never removed, so each verify
        // view is still reachable here to clear its pending handler messages.
        clearHandlerMessage();
    }


    private void clearHandlerMessage() {
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            CustomVerifyCodeView view = (CustomVerifyCodeView) mContainer.getChildAt(i);
            view.clearHandlerMessage();
        }
    }
}
