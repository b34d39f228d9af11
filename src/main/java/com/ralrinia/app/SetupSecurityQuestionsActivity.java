/*
 * Lets the user pick three security questions and answer them, then sends the answers to the
 * server with the security password, which can be null, and any verification code. onCreate binds
 * the views, builds one popup menu per question view and starts loading the question list; once it
 * arrives, the first three entries fill the question views. Tapping a question view rebuilds its
 * menu from the loaded list, and submitting maps each shown question text back to its id. The
 * submit result can send the user to bind a phone or to enter a verification code, and a code
 * returned from that screen triggers a fresh submit with the same answers.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.VerifyCodeActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAllSecurityQuestionsTask;
import com.ralrinia.app.protocol.btckan.SetSecurityPasswordTask;
import com.ralrinia.app.protocol.btckan.common.model.Answer;
import com.ralrinia.app.protocol.btckan.common.model.Question;
import com.ralrinia.app.protocol.btckan.common.model.Questions;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SetupSecurityQuestionsActivity extends BaseActivity {
    /**
     * Key for the password passed by startWithPassword; start and startForResult leave it out, so
     * securityPassword is null on those paths.
     */
    public static final String EXTRA_SECURITY_PASSWORD = "security_password";
    /**
     * REQUEST_BIND_PHONE and REQUEST_VERIFY_CODE are passed to the phone and verification screens;
     * only REQUEST_VERIFY_CODE is acted on in onActivityResult.
     */
    static final int REQUEST_BIND_PHONE = 1;
    static final int REQUEST_VERIFY_CODE = 2;
    static final int REQUEST_SECURITY_CODE = 3;
    private final int requestCode = 100;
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
    Button mSubmit;
    private PopupMenu questionMenu1;
    private PopupMenu questionMenu2;
    private PopupMenu questionMenu3;
    private String securityPassword;
    /**
     * Stays null until loading succeeds; onQuestionClick and findQuestionId both check for that.
     */
    private Questions questions;
    /**
     * Sent with every submit; empty until the verification screen returns a code, then reused for
     * any later resubmit.
     */
    private String verifyCode = "";
    /**
     * Count time reported back by the verification screen, defaulting to 60 when the result
     * carries none; passed on when that screen is reopened after a wrong code.
     */
    private int verifyCountTime;
    /**
     * Result code from the last response that asked for a verification code, kept so the
     * verification screen can be reopened with the same code if the entered code is rejected.
     */
    private int pendingResultCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetupSecurityQuestionsActivity.class);
        context.startActivity(intent);
    }

    public static void startWithPassword(Context context, String securityPassword) {
        Intent intent = new Intent(context, SetupSecurityQuestionsActivity.class);
        intent.putExtra(EXTRA_SECURITY_PASSWORD, securityPassword);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SetupSecurityQuestionsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_security_questions);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_setup_security_questions, true);
        UiUtils.setSubtitle(this, "");
        // Null when started through start or startForResult; passed to SetSecurityPasswordTask as
        // is.
        this.securityPassword = getIntent().getStringExtra(EXTRA_SECURITY_PASSWORD);
        // Each menu is anchored to its own question view and writes the chosen title back into
        // that view; the menus start empty and are filled on each open.
        this.questionMenu1 = createQuestionMenu(this.mQuestion1);
        this.questionMenu2 = createQuestionMenu(this.mQuestion2);
        this.questionMenu3 = createQuestionMenu(this.mQuestion3);
        // Loading runs asynchronously; until it succeeds, taps on the question views are ignored.
        loadQuestions();
        bindListeners();
    }

    private void bindListeners() {
        mAnswer1.addTextChangedListener(answerWatcher);
        mAnswer2.addTextChangedListener(answerWatcher);
        mAnswer3.addTextChangedListener(answerWatcher);

        // Repeats the watcher's emptiness rule, so a blank answer is refused with a toast whatever
        // the button's enabled state.
        mSubmit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String answer1 = mAnswer1.getText().toString();
                String answer2 = mAnswer2.getText().toString();
                String answer3 = mAnswer3.getText().toString();
                if (UiUtils.isEmpty(answer1) || UiUtils.isEmpty(answer2) || UiUtils.isEmpty(answer3)) {
                    UiUtils.showToast(SetupSecurityQuestionsActivity.this, R.string.msg_all_questions_must_be_answer);
                    return;
                }
                submitAnswers();
            }
        });
    }

    // Submit is only enabled while all three answers are filled in
    TextWatcher answerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One watcher serves all three fields, so every change rereads all of them; e.g.
            // answers "a", "", "c" keep Submit disabled until the second is filled.
            boolean enabled = true;
            String answer1 = mAnswer1.getText().toString();
            String answer2 = mAnswer2.getText().toString();
            String answer3 = mAnswer3.getText().toString();
            boolean answer1Empty = UiUtils.isEmpty(answer1);
            boolean answer2Empty = UiUtils.isEmpty(answer2);
            boolean answer3Empty = UiUtils.isEmpty(answer3);
            if (answer1Empty || answer2Empty || answer3Empty) {
                enabled = false;
            }

            mSubmit.setEnabled(enabled);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private PopupMenu createQuestionMenu(final TextView target) {
        PopupMenu pm = new PopupMenu(this, target);
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Replaces the question text in the anchoring view; submitAnswers later maps this
                // text back to an id.
                target.setText(item.getTitle());
                return true;
            }
        });
        return pm;
    }

    @OnClick({R.id.question1, R.id.question2, R.id.question3})
    public void onQuestionClick(View v) {
        // Taps before the list loads, or after loading failed, do nothing.
        if (questions == null) {
            return;
        }

        if (v.getId() == R.id.question1) {
            populateMenu(this.questionMenu1);
            this.questionMenu1.show();
        } else if (v.getId() == R.id.question2) {
            populateMenu(this.questionMenu2);
            this.questionMenu2.show();
        } else if (v.getId() == R.id.question3) {
            populateMenu(this.questionMenu3);
            this.questionMenu3.show();
        }
    }

    // Offers only the questions that are not already selected
    private void populateMenu(PopupMenu pm) {
        Menu menu = pm.getMenu();
        // Cleared first because the same menu object is reused on every open.
        menu.clear();

        String question1 = this.mQuestion1.getText().toString();
        String question2 = this.mQuestion2.getText().toString();
        String question3 = this.mQuestion3.getText().toString();

        Iterator<Question> iterator = questions.iterator();
        while (iterator.hasNext()) {
            Question question = iterator.next();
            String desc = question.getDesc();
            // The current selection of the view being opened is excluded too; e.g. with questions
            // A to E and A, B, C shown, every menu offers just D and E, so the three selections
            // cannot collide.
            if (!desc.equals(question1) && !desc.equals(question2) && !desc.equals(question3)) {
                menu.add(desc);
            }
        }
    }

    private void loadQuestions() {
        GetAllSecurityQuestionsTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                Questions questions = (Questions) result;
                handleQuestions(code, message, questions);
            }

            public void handleQuestions(int code, String message, Questions questions) {
                // On failure questions stays null, leaving the question views inert.
                if (Result.isFail(code)) {
                    UiUtils.showError(SetupSecurityQuestionsActivity.this, R.string.msg_can_not_get_questions, message);
                } else {
                    SetupSecurityQuestionsActivity.this.questions = questions;
                    // Reads entries 0 to 2 directly, so the returned list must hold at least three
                    // questions; these become the default selections.
                    mQuestion1.setText(SetupSecurityQuestionsActivity.this.questions.get(0).getDesc());
                    mQuestion2.setText(SetupSecurityQuestionsActivity.this.questions.get(1).getDesc());
                    mQuestion3.setText(SetupSecurityQuestionsActivity.this.questions.get(2).getDesc());
                }
            }
        });
    }

    public void submitAnswers() {
        // Ids are found by displayed text, so question descriptions are expected to be distinct; a
        // text that matches nothing yields a null id.
        String question1Id = findQuestionId(mQuestion1.getText().toString());
        String question2Id = findQuestionId(mQuestion2.getText().toString());
        String question3Id = findQuestionId(mQuestion3.getText().toString());

        List<Answer> answers = new ArrayList<>();
        answers.add(new Answer(question1Id, mAnswer1.getText().toString()));
        answers.add(new Answer(question2Id, mAnswer2.getText().toString()));
        answers.add(new Answer(question3Id, mAnswer3.getText().toString()));

        // verifyCode is empty on the first submit and carries the code from the verification
        // screen on resubmits.
        SetSecurityPasswordTask.execute(answers, this.verifyCode, this.securityPassword, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleSubmitResult(code, message, (Result) result);
            }

            public void handleSubmitResult(int code, String message, Result result) {
                // The bind-phone and verify-code outcomes are checked before the generic failure
                // branch so they get their own handling.
                if (Result.isNeedBindPhone(code)) {
                    // onActivityResult does not handle this request, so the answers are not resent
                    // automatically after binding a phone.
                    BindPhoneActivity.startActivityForResultFromActivity(SetupSecurityQuestionsActivity.this, REQUEST_BIND_PHONE);
                } else if (Result.isNeedVerifyCode(code)) {
                    // Saved for the wrong-code branch below, which reopens verification with this
                    // same code.
                    pendingResultCode = code;
                    VerifyCodeActivity.startActivityForResultFromActivity(SetupSecurityQuestionsActivity.this, code, REQUEST_VERIFY_CODE, "", "", "set_security_password");
                } else if (Result.isVerifyCodeError(code)) {
                    UiUtils.showToast(SetupSecurityQuestionsActivity.this, message);
                    // Reopens the verification screen with the saved count time; its result again
                    // flows through onActivityResult into another submit.
                    VerifyCodeActivity.startActivityForResultFromActivity(SetupSecurityQuestionsActivity.this, true, verifyCountTime, pendingResultCode, REQUEST_VERIFY_CODE, "set_security_password");
                } else if (Result.isFail(code)) {
                    UiUtils.showError(SetupSecurityQuestionsActivity.this, R.string.msg_set_security_question_error, message);
                } else {
                    UiUtils.hideKeyboard(SetupSecurityQuestionsActivity.this, mAnswer1);
                    UiUtils.showToast(SetupSecurityQuestionsActivity.this, R.string.msg_success);
                    // Records locally that the security password is set before deciding where to
                    // go next.
                    Config.getInstance().saveSecurityPasswordSetted(true);
                    // With no KYC level the user is offered verification; both dialog buttons
                    // close this screen, the first after opening the KYC page in a web view.
                    if (Config.getInstance().getKycLevel() <= 0) {
                        BKDialogManager.showBKDialog(
                            SetupSecurityQuestionsActivity.this,
                            getResources().getString(R.string.vefiry_kyc),
                            getResources().getString(R.string.tip_kyc_needed),
                            new String[]{getResources().getString(R.string.go_verify), getResources().getString(R.string.temporaryly_skip)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NewWebViewActivity.startActivity(SetupSecurityQuestionsActivity.this, "", Config.getInstance().getKycUrl(), null, null, false, false);
                                    dialog.dismiss();
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }},
                            R.color.blue,
                            UiUtils.getAttrColor(SetupSecurityQuestionsActivity.this, R.attr.text_normal));
                    } else {
                        finish();
                    }
                }

            }
        });
    }

    /**
     * Linear search by description; returns null when the list has not loaded or no description
     * matches.
     */
    private String findQuestionId(String desc) {
        if (questions != null) {
            Iterator<Question> iterator = questions.iterator();
            while (iterator.hasNext()) {
                Question q = iterator.next();
                if (q.getDesc().equals(desc)) {
                    return q.getId();
                }
            }
        }
        return null;
    }

    // Resubmits the answers with the code entered in the verification screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verification result that carries data triggers a resubmit; cancelling
        // leaves the form as it was.
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK && data != null) {
            verifyCode = data.getStringExtra("code");
            verifyCountTime = data.getIntExtra("count_time", 60);
            submitAnswers();
        }
    }


}
