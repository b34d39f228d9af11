/*
 * Lets a user set a new security password by answering three security questions.
 * loadSecurityQuestions fills the three labels and stores each Question in its label's tag.
 * Submitting with all three answers filled shows a confirmation dialog, after which
 * SecurityPasswordDialog is started for a result. onActivityResult pairs the question ids from the
 * tags with the typed answers and sends them, with the new password, through
 * ModifySecurityPasswordWithAnswersTask. After a successful change, users whose KYC level is zero
 * or below are offered KYC verification before the screen closes; the reset link likewise depends
 * on the KYC level.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSecurityQuestionsTask;
import com.ralrinia.app.protocol.btckan.ModifySecurityPasswordWithAnswersTask;
import com.ralrinia.app.protocol.btckan.common.model.Answer;
import com.ralrinia.app.protocol.btckan.common.model.Question;
import com.ralrinia.app.protocol.btckan.common.model.Questions;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ForgotSecurityPasswordActivity extends BaseActivity implements TextWatcher {

    /**
     * Request code that onActivityResult matches to recognise the password dialog's result.
     */
    private static final int REQUEST_SET_PASSWORD = 0;

    Toolbar toolbar;
    @Bind(R.id.question1)
    TextView mQuestion1;
    @Bind(R.id.question2)
    TextView mQuestion2;
    @Bind(R.id.question3)
    TextView mQuestion3;
    @Bind(R.id.answer1)
    EditText mAnswer1;
    @Bind(R.id.answer2)
    EditText mAnswer2;
    @Bind(R.id.answer3)
    EditText mAnswer3;
    @Bind(R.id.submit)
    TextView mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_security_password);
        // The keyboard starts hidden, and the window resizes around it when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        toolbar = UiUtils.initToolbar(this, R.string.title_activity_forgot_security_password, true);
        UiUtils.setTitle(this, "");
        // Binding has to follow setContentView because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // All three answer fields share this activity as their watcher, so any edit re-checks the
        // submit button.
        mAnswer1.addTextChangedListener(this);
        mAnswer2.addTextChangedListener(this);
        mAnswer3.addTextChangedListener(this);
        loadSecurityQuestions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onEvent(this, Analytics.EVENT_PAGE_VIEW, getClass().getSimpleName());
    }

    private void loadSecurityQuestions() {
        GetSecurityQuestionsTask.execute(new OnTaskFinishedListener<Questions>() {
            @Override
            public void onTaskFinished(int resultCode, String message, Questions data) {
                // Returns early when the screen is closing, so the labels are not updated after
                // the user has left.
                if (isFinishing()) return;
                if (Result.isSuccess(resultCode)) {
                    // Fewer than three questions, a null list or a failed request leave the labels
                    // untagged, and onActivityResult then sends empty ids for them.
                    if (data != null && data.getmQuestions() != null && data.getmQuestions().size() >= 3) {
                        mQuestion1.setText(data.get(0).getDesc());
                        mQuestion1.setTag(data.get(0));
                        mQuestion2.setText(data.get(1).getDesc());
                        mQuestion2.setTag(data.get(1));
                        mQuestion3.setText(data.get(2).getDesc());
                        mQuestion3.setTag(data.get(2));
                    }
                }
            }
        });
    }

    @OnClick(R.id.submit)
    public void onSubmitClick(View view) {
        String answer1 = mAnswer1.getText().toString();
        String answer2 = mAnswer2.getText().toString();
        String answer3 = mAnswer3.getText().toString();
        // This repeats the all-non-empty check from updateSubmitButton, because the button's look
        // alone does not stop a submit with a blank answer.
        if (!UiUtils.isEmpty(answer1)
                && !UiUtils.isEmpty(answer2)
                && !UiUtils.isEmpty(answer3)) {
            BKDialogManager.showDialog(this, "", getResources().getString(R.string.security_hint), new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The new password is collected only after the user confirms; the answers stay
                    // in their fields until the result comes back.
                    SecurityPasswordDialog.startForResult(ForgotSecurityPasswordActivity.this, REQUEST_SET_PASSWORD, R.string.input_new_security_password, false);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }});
        } else {
            UiUtils.showToastRes(this, R.string.msg_all_questions_must_be_answer);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged acts; the other two watcher callbacks do nothing.
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateSubmitButton() {
        if (!isFinishing()) {
            String answer1 = mAnswer1.getText().toString();
            String answer2 = mAnswer2.getText().toString();
            String answer3 = mAnswer3.getText().toString();
            if (!UiUtils.isEmpty(answer1)
                    && !UiUtils.isEmpty(answer2)
                    && !UiUtils.isEmpty(answer3)) {
                // The clickable background is used when every answer has text, and the theme's
                // unclickable shape otherwise; only the look changes, and the click handler stays
                // active.
                mSubmit.setBackgroundResource(R.drawable.shape_btn_clickable);
            } else {
                mSubmit.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.shape_btn_unclick));
            }
        }
    }

    @OnClick(R.id.reset_tv)
    protected void onResetTvClick(View v) {
        // Users with a KYC level of zero or below only see a notice; all others go to the reset
        // page whose URL comes from AppSession.
        if (AppSession.getInstance().getKycLevel() <= 0) {
            BKDialogManager.showDialog(this, "", getResources().getString(R.string.tip_kyc_needed_when_reset_security), new String[]{
                            getResources().getString(R.string.i_know),},
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                    });
        } else {
            KYCWebViewActivity.start(this, AppSession.getInstance().getResetSecurityKycUrl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold; a cancelled dialog or missing result data sends nothing.
        if (requestCode == REQUEST_SET_PASSWORD
                && resultCode == Activity.RESULT_OK
                && data != null) {
            String answer1 = mAnswer1.getText().toString();
            String answer2 = mAnswer2.getText().toString();
            String answer3 = mAnswer3.getText().toString();
            // The tags set by loadSecurityQuestions carry the question objects; a missing tag
            // becomes an empty id instead of an error.
            Question q1 = mQuestion1 == null ? null : (Question) mQuestion1.getTag();
            Question q2 = mQuestion2 == null ? null : (Question) mQuestion2.getTag();
            Question q3 = mQuestion3 == null ? null : (Question) mQuestion3.getTag();
            String questionId1 = q1 == null ? "" : q1.getId();
            String questionId2 = q2 == null ? "" : q2.getId();
            String questionId3 = q3 == null ? "" : q3.getId();
            // The new password comes back from SecurityPasswordDialog under the "password" extra.
            String securityPassword = data.getStringExtra("password");
            List<Answer> answers = new ArrayList<>();
            // Answers are listed in label order, pairing each question id with the text typed
            // below it.
            answers.add(new Answer(questionId1, answer1));
            answers.add(new Answer(questionId2, answer2));
            answers.add(new Answer(questionId3, answer3));
            ModifySecurityPasswordWithAnswersTask.execute(answers, securityPassword, new OnTaskFinishedListener<Void>() {
                @Override
                public void onTaskFinished(int resultCode, String message, Void data) {
                    // Passes the result to onPasswordModified, a helper on this same anonymous
                    // listener.
                    onPasswordModified(resultCode, message, data);
                }

                public void onPasswordModified(int resultCode, String message, Void data) {
                    // Skips all UI work if the activity is closing when the response arrives.
                    if (isFinishing()) return;
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToastWithMessage(ForgotSecurityPasswordActivity.this, R.string.msg_reset_password_fail, message);
                    } else {
                        UiUtils.showToastRes(ForgotSecurityPasswordActivity.this, R.string.msg_success);
                        // After a successful change, users without KYC are offered verification,
                        // and either choice finishes this screen; users with KYC leave at once.
                        if (AppSession.getInstance().getKycLevel() <= 0) {
                            BKDialogManager.showColoredDialog(ForgotSecurityPasswordActivity.this, getResources().getString(R.string.vefiry_kyc), getResources().getString(R.string.tip_kyc_needed), new String[]{getResources().getString(R.string.go_verify), getResources().getString(R.string.temporaryly_skip)},
                                    new DialogInterface.OnClickListener[]{
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The KYC page is started before finishing, so the
                                                    // user lands on it instead of on the previous
                                                    // screen.
                                                    KYCWebViewActivity.start(ForgotSecurityPasswordActivity.this, AppSession.getInstance().getKycUrl());
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }
                                    }, R.color.blue, UiUtils.getAttrResId(ForgotSecurityPasswordActivity.this, R.attr.text_normal));
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Plain launcher that needs no extras, because the questions are fetched in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ForgotSecurityPasswordActivity.class);
        context.startActivity(intent);
    }
}
