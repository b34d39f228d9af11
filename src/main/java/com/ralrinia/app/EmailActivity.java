/*
 * Email binding screen with two modes chosen by the "active" extra. In replace mode it shows the
 * current address and a button that opens ModifyBindEmailActivity. In bind mode it takes an
 * address and a verification code. Requesting a code checks the address against a pattern, calls
 * GetEmailCodeTask and, on success, starts a 60-second countdown that a Handler drives by
 * reposting itself every second. Submitting checks the address and code, calls BindEmailTask and
 * finishes on success, while text changes in either field restyle the submit button.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BindEmailTask;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.regex.Pattern;

public class EmailActivity extends BaseActivity implements EditTextChangeListener {

  /**
   * Keys written by start and read back in onCreate.
   */
  private static final String EMAIL_EXTRA = "email";
  private static final String ACTIVE_EXTRA = "active";
  @Bind(R.id.email_input) ClearableEditText mEmailEdit;
  @Bind(R.id.submit) TextView mSubmitEmail;
  @Bind(R.id.bind) LinearLayout mBindLayout;
  @Bind(R.id.email) TextView mEmailText;
  @Bind(R.id.contact) TextView mSubmitContact;
  @Bind(R.id.replace) LinearLayout mReplaceLayout;
  @Bind(R.id.toolbar) View mToolbar;
  @Bind(R.id.get_codes_textview)
  TextView getCodesTextview;
  @Bind(R.id.code_input_edittext)
  ClearableEditText codeInputEdittext;
  private String email;
  private boolean active;
  private Handler handler = new Handler();
  /**
   * Shared by startCountdown, which sets it, and countdownRunnable, which counts it down.
   */
  private int countdownSeconds;
  private Runnable countdownRunnable = new Runnable() {

    @Override
    public void run() {
      // The test uses the value before decrementing. From 60, the first run shows 59 and the run
      // at 60 shows 0. The next run sees 0, leaves it at -1 and turns the resend button back on,
      // about 60 seconds after the first post.
      if (countdownSeconds-- > 0) {
        getCodesTextview.setEnabled(false);
        getCodesTextview.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(countdownSeconds)));
        getCodesTextview.setTextColor(getResources().getColor(R.color.color_T12));
        // Each run schedules the next one a second later until the count runs out.
        handler.postDelayed(countdownRunnable, 1000);
      } else {
        getCodesTextview.setEnabled(true);
        getCodesTextview.setText(R.string.resend);
        getCodesTextview.setTextColor(getResources().getColor(R.color.color_T8));
      }
    }
  };

  public static void start(Context context, String email, boolean active) {
    Intent intent = new Intent(context, EmailActivity.class);
    intent.putExtra(EMAIL_EXTRA, email);
    intent.putExtra(ACTIVE_EXTRA, active);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    UiUtils.setupTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_email);
    ButterKnife.bind(this);
    UiUtils.initToolbar(this, R.string.title_activity_replace_bind, true);
    UiUtils.setToolbarRightText(this, "");
    getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    email = getIntent().getStringExtra(EMAIL_EXTRA);
    // Without the extra the screen opens in bind mode.
    active = getIntent().getBooleanExtra(ACTIVE_EXTRA, false);
    mEmailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    if (active) {
      if (mToolbar != null) {
        ((TextView) mToolbar.findViewById(R.id.title)).setText(
            getResources().getString(R.string.email));
      }
      mBindLayout.setVisibility(View.GONE);
      mReplaceLayout.setVisibility(View.VISIBLE);
      mEmailText.setText(email);
    } else {
      if (mToolbar != null) {
        ((TextView) mToolbar.findViewById(R.id.title)).setText(
            getResources().getString(R.string.title_activity_bind_email));
      }
      mBindLayout.setVisibility(View.VISIBLE);
      mReplaceLayout.setVisibility(View.GONE);
    }
    mSubmitEmail.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String email = mEmailEdit.getText().toString();
        if (!UiUtils.isEmpty(email)) {
          Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
          if (!pattern.matcher(email).matches()) {
            UiUtils.showMessage(EmailActivity.this,
                  getResources().getString(R.string.message_input_email));
          } else {
            String code = codeInputEdittext.getText().toString();
            // The code is only checked for emptiness here; the server decides whether it is right.
            if (UiUtils.isEmpty(code)) {
              UiUtils.showMessageRes(EmailActivity.this, R.string.msg_verify_code_can_not_empty);
            } else {
              BindEmailTask.execute(email, code, new OnTaskFinishedListener() {
                @Override public void onTaskFinished(int state, String errorMessage, Object result) {
                  handleBindResult(state, errorMessage, (ResultDao) result);
                }

                public void handleBindResult(int state, String errorMessage, ResultDao result) {
                  // The task may answer after the screen has begun finishing, so it is skipped
                  // then.
                  if (isFinishing()) {
                    return;
                  }
                  if (Result.isFail(state)) {
                    UiUtils.showMessage(EmailActivity.this, errorMessage);
                  } else {
                    UiUtils.showMessageRes(EmailActivity.this, R.string.bind_email_success);
                    finish();
                  }
                }
              }, null);
            }
          }
        }
      }
    });
    mSubmitContact.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Uses the address from the launching intent (the field), not the text typed into
        // mEmailEdit.
        ModifyBindEmailActivity.start(EmailActivity.this, email);
      }
    });

    getCodesTextview.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        String email = mEmailEdit.getText().toString();
        // Same address check as submit, and an empty field is likewise ignored without a message.
        if (!UiUtils.isEmpty(email)) {
          Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
          if (!pattern.matcher(email).matches() && !pattern.matcher(email).matches()) {
            UiUtils.showMessageRes(EmailActivity.this, R.string.msg_signup_not_valid_email);
          } else {
            sendVerificationCode();
          }
        }
      }
    });
    mEmailEdit.setIEditTextChangeListener(this);
    codeInputEdittext.setIEditTextChangeListener(this);
  }

  private void sendVerificationCode() {
    // The typed address is trimmed before sending, and the literal "bind_email" is passed with it.
    GetEmailCodeTask.execute(mEmailEdit.getText().toString().trim(), "bind_email", new OnTaskFinishedListener() {
      @Override
      public void onTaskFinished(int state, String errorMessage, Object result) {
        if (isFinishing()) {
          return;
        }
        if (Result.isSuccess(state)) {
          UiUtils.showToastRes(EmailActivity.this, R.string.msg_send_code_success, Toast.LENGTH_SHORT);
          // The countdown, and so the disabled resend button, starts only after the server reports
          // success.
          startCountdown();
        } else {
          UiUtils.showToast(EmailActivity.this, errorMessage, Toast.LENGTH_SHORT);
        }
      }
    }, null);
  }

  private void startCountdown() {
    // Resets the count to 60 and runs the first tick at once through the handler.
    countdownSeconds = 60;
    handler.post(countdownRunnable);
  }

  @Override
  public void updateSubmitButton(boolean isEnabled) {
    if (!UiUtils.isEmpty(mEmailEdit.getText().toString()) && !UiUtils.isEmpty(codeInputEdittext.getText().toString())) {
      mSubmitEmail.setBackgroundResource(R.drawable.shape_btn_clickable);
    } else {
      mSubmitEmail.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.shape_btn_unclick));
    }
  }
}
