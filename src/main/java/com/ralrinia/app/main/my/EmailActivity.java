/*
 * Shows either a form that binds an email address to the account or, when the address is already
 * active, a screen that shows it and offers to change it. onCreate picks the layout from the
 * extras that startActivity puts on the intent. In bind mode the user asks for a code with
 * getEmailCode, whose success starts a 60-second resend countdown run by mRunnable on mHandler,
 * then sends the address and code through BindEmailTask. A second-factor reply opens a
 * verification dialog whose proof is kept in mVerifyDao and fed back by clicking submit again.
 * Success stores the address in Config and closes the screen.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BindEmailTask;
import com.ralrinia.app.protocol.btckan.GetUserVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.regex.Pattern;

public class EmailActivity extends BaseActivity implements IEditTextChangeListener {

    private ClearableEditText mEmailEdit;
    private TextView mSubmitEmail;
    private LinearLayout mBindLayout;
    private TextView mEmailText;
    private TextView mSubmitContact;
    private LinearLayout mReplaceLayout;
    private View mToolbar;
    private TextView getCodesTextview;
    private ClearableEditText codeInputEdittext;

    /**
     * Created while the activity is built, so it posts to that thread's looper, normally the main
     * thread, and mRunnable can update views directly.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left before a code can be resent; resetCountDown sets it to 60 and mRunnable counts
     * it down, ending at -1.
     */
    private int mCounter;
    /**
     * Address passed in by the launcher; in replace mode it is shown and handed on to
     * ModifyBindEmailActivity.
     */
    private String mEmail;
    private boolean mEmailActive;

    /**
     * Second-factor proof from the last verification dialog: null on a first submit, set just
     * before the retry click and cleared when the dialog closes.
     */
    private VerifyDao mVerifyDao;
    private static final String EMAIL = "email";
    private static final String ACTIVE = "active";

    /**
     * Stores the address and its active flag under EMAIL and ACTIVE for onCreate; a missing ACTIVE
     * extra reads as false, which gives bind mode.
     */
    public static void startActivity(Context context, String email, boolean active) {
        Intent intent = new Intent(context, EmailActivity.class);
        intent.putExtra(EMAIL, email);
        intent.putExtra(ACTIVE, active);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        mEmailEdit = (ClearableEditText) findViewById(R.id.email_input);
        mSubmitEmail = (TextView) findViewById(R.id.submit);
        mBindLayout = (LinearLayout) findViewById(R.id.bind);
        mEmailText = (TextView) findViewById(R.id.email);
        mSubmitContact = (TextView) findViewById(R.id.contact);
        mReplaceLayout = (LinearLayout) findViewById(R.id.replace);
        mToolbar = findViewById(R.id.toolbar);
        getCodesTextview = findViewById(R.id.get_codes_textview);
        codeInputEdittext = findViewById(R.id.code_input_edittext);
        // The toolbar is set up with a title resource and then blanked; the title view is filled
        // in below according to the mode.
        Misc.initToolbar(this, R.string.title_activity_replace_bind, true);
        Misc.setToolbarTitle(this, "");


        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mEmail = getIntent().getStringExtra(EMAIL);
        mEmailActive = getIntent().getBooleanExtra(ACTIVE, false);

        mEmailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // An active address hides the bind form and shows the replace section with the current
        // address; otherwise only the bind form is visible.
        if (mEmailActive) {
            if (mToolbar != null) {
                TextView title = (TextView) mToolbar.findViewById(R.id.title);
                title.setText(getResources().getString(R.string.account_email));
            }
            mBindLayout.setVisibility(View.GONE);
            mReplaceLayout.setVisibility(View.VISIBLE);
            mEmailText.setText(mEmail);
        } else {
            if (mToolbar != null) {
                TextView title = (TextView) mToolbar.findViewById(R.id.title);
                title.setText(getResources().getString(R.string.security_bind_email));
            }
            mBindLayout.setVisibility(View.VISIBLE);
            mReplaceLayout.setVisibility(View.GONE);
        }

        mSubmitEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address ends the click silently; only a malformed one shows a toast.
                String email = mEmailEdit.getText().toString();
                if (Misc.isEmptyOrNull(email)) {
                    return;
                }

                Pattern p = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
                if (!p.matcher(email).matches()) {
                    Misc.showToast(EmailActivity.this, getResources().getString(R.string.message_input_email));
                    return;
                }

                String codeInput = codeInputEdittext.getText().toString();
                if(Misc.isEmptyOrNull(codeInput)){
                    Misc.showToast(EmailActivity.this, R.string.public_code_can_not_empty);
                    return;
                }

                // mVerifyDao is read when the call is made, so the first submit sends null and the
                // retry from the dialog sends the proof stored just before performClick.
                BindEmailTask.execute(email, codeInput, mVerifyDao, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, ResultDao resultDao) {

                        // The reply can arrive after the user has left, so all UI work is skipped
                        // then.
                        if (isFinishing()) {
                            return;
                        }

                        // A second-factor demand opens a dialog built from the error data; with no
                        // result data nothing is shown and the submit just ends.
                        if (Result.isTFACode(resultCode)) {
                            if (resultDao != null) {
                                TFADao tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
                                new VerifyCodeDialog1.Builder()
                                        .setContext(EmailActivity.this)
                                        .setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                            @Override
                                            public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
                                                // Any result other than a cancel stores the proof
                                                // and runs this whole click handler again, so the
                                                // address and code are rechecked and BindEmailTask
                                                // is called with the new mVerifyDao.
                                                if (resultDao != null && resultDao.getResultCode() != Activity.RESULT_CANCELED) {
                                                    mVerifyDao = resultDao.getVerifyDao();
                                                    mSubmitEmail.performClick();
                                                }
                                            }
                                        })
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // Clearing on dismiss makes a later manual submit
                                                // start again without proof; a retry that already
                                                // started was handed its own reference when the call
                                                // was made, so it is unaffected.
                                                if (mVerifyDao != null) {
                                                    mVerifyDao = null;
                                                }
                                            }
                                        })
                                        .setTFADao(tfaDao)
                                        .setLoginScope(true)
                                        .build().show();
                            }
                            return;
                        } else if (Result.isFail(resultCode)) {
                            Misc.showToast(EmailActivity.this, msg);
                        } else {
                            Misc.showToast(EmailActivity.this, R.string.account_bind_email_success);
                            // The new address is written to Config before finishing, so later
                            // reads show that an email is set.
                            Config.getInstance().saveUserEmailSet(true);
                            Config.getInstance().saveUserProfileEmail(email);
                            finish();
                        }
                    }
                }, null);
            }
        });

        mSubmitContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the first button opens ModifyBindEmailActivity
                // with the current address, and both buttons dismiss the dialog.
                BKDialogManager.showBKDialog(EmailActivity.this, "", getResources().getString(R.string.public_security_change_hint),
                        new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ModifyBindEmailActivity.startActivity(EmailActivity.this, mEmail);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }});
            }
        });

        getCodesTextview.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Requesting a code uses the same empty and format checks as submit, without the
                // code field, before calling getEmailCode.
                String editTextInput = mEmailEdit.getText().toString();
                if(Misc.isEmptyOrNull(editTextInput)){
                    return;
                }

                Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
                if((!emailPattern.matcher(editTextInput).matches())&&(!emailPattern.matcher(editTextInput).matches())){
                    Misc.showToast(EmailActivity.this,R.string.msg_signup_not_valid_email);
                    return;
                }

                getEmailCode();
            }
        });

        mEmailEdit.setIEditTextChangeListener(this);
        codeInputEdittext.setIEditTextChangeListener(this);
    }

    // Ticks once per second, disabling the resend button until the counter runs out
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement: after resetCountDown sets 60, the first run tests 60 and shows 59,
            // the sixtieth tests 1 and shows 0, and the sixty-first tests 0, leaves mCounter at -1
            // and re-enables the button, about 60 seconds after the first post.
            if(mCounter-- > 0){
                getCodesTextview.setEnabled(false);
                getCodesTextview.setText(String.format(getResources().getString(R.string.seconds_later_resend),String.valueOf(mCounter)));
                getCodesTextview.setTextColor(getResources().getColor(R.color.color_T12));
                // Each tick schedules the next one only while counting, so the chain stops by
                // itself in the else branch.
                mHandler.postDelayed(mRunnable, 1000);
            }else{
                getCodesTextview.setEnabled(true);
                getCodesTextview.setText(R.string.public_resend);
                getCodesTextview.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    private void getEmailCode(){
        // Asks for a code for the trimmed address with the literal arguments as shown; only a
        // success reply starts the countdown, and any other reply shows the server message.
        String email = mEmailEdit.getText().toString().trim();
        GetUserVerifyCodeTaskV3.execute(0,"email","bind_email",email,"",new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {

            @Override
            public void onTaskFinished(int resultCode, String result, GetUserVerifyCodeTaskV3.SmsCodeDao smsCodeDao) {

                if (isFinishing()) {
                    return;
                }

                if(Result.isSuccess(resultCode)){
                    Misc.showToast(EmailActivity.this,R.string.msg_send_code_success, Toast.LENGTH_SHORT);
                    resetCountDown();
                }else{
                    Misc.showToast(EmailActivity.this,result, Toast.LENGTH_SHORT);
                }
            }
        }, null);

    }

    /**
     * Restarts the count at 60 and runs the first tick at once rather than a second later, so the
     * button is disabled as soon as the send succeeds.
     */
    private void resetCountDown(){
        mCounter = 60;
        mHandler.post(mRunnable);
    }

    @Override
    public void textChange(boolean isNull) {
        // The isNull argument is ignored; both fields are read again so submit looks active only
        // when the address and the code are both non-empty. Only the background changes: the
        // button still takes clicks, and its handler does its own checks.
        if(!Misc.isEmptyOrNull(mEmailEdit.getText().toString())&&!Misc.isEmptyOrNull(codeInputEdittext.getText().toString())){
            mSubmitEmail.setBackgroundResource(R.drawable.shape_btn_clickable);
        }else{
            mSubmitEmail.setBackgroundResource(Misc.getThemeResource(this,R.attr.shape_btn_unclick));
        }
    }
}
