/*
 * Email step of binding a third-party login. The extras carry the access code, bound and type from
 * the phone binding screen. The entered address is checked for format, then checked for an
 * existing account, and the result is forwarded with those extras to
 * ThirdLoginBoundMailNextActivity. The next button's look follows whether the field is empty, the
 * underline turns blue on focus, and touching the scroll area hides the keyboard.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CheckAccountExistTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ThirdLoginBoundMailActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener {

    private ClearableEditText mEmail;
    private TextView mNextStepBtn;
    private View line1;
    private IconTextView leftBtn;

    private NestedScrollView mContentSc;

    /**
     * These are the values used when extras are missing: bound -1 and type 1, unlike the 0
     * defaults that the phone screen reads.
     */
    private int bound = -1;
    private int type = 1;
    private String accessCode;

    /**
     * The bount parameter is stored under the key "bound", which onCreate reads back.
     */
    public static void startActivity(Context context, String accessCode, int bount, int type) {
        Intent i = new Intent();
        i.setClass(context, ThirdLoginBoundMailActivity.class);
        i.putExtra("accessCode", accessCode);
        i.putExtra("bound", bount);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set; accessCode is null if absent.
        Intent intent = getIntent();
        if (intent != null) {
            accessCode = intent.getStringExtra("accessCode");
            bound = intent.getIntExtra("bound", -1);
            type = intent.getIntExtra("type", 1);
        }

        setContentView(R.layout.activity_third_login_bound_email);
        mEmail = (ClearableEditText) findViewById(R.id.email_input_edittext);
        mNextStepBtn = (TextView) findViewById(R.id.next_step_btn);
        leftBtn = (IconTextView) findViewById(R.id.left_btn);
        mContentSc = (NestedScrollView) findViewById(R.id.content_sc);
        line1 = (View) findViewById(R.id.line1);
        /** 软键盘弹出时调整布局 */
        AndroidBug5497Workaround.assistActivity(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);

        // Listeners are attached only after every view is found, because they reference those
        // views.
        initViewAndListener();
    }

    private void initViewAndListener() {
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // An invalid format stops here without any request; analytics still records the
                // click before returning.
                if (!Misc.isValidEmail(mEmail.getText().toString().trim())) {
                    Misc.showToast(ThirdLoginBoundMailActivity.this, R.string.msg_signup_not_valid_email);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The request uses the trimmed address.
                CheckAccountExistTask.execute(mEmail.getText().toString().trim(), new OnTaskFinishedListener<CheckAccountExistTask.ExistDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String errorMsg, CheckAccountExistTask.ExistDao data) {
                        // A success without a result is dropped; a failure shows its message even
                        // without one.
                        if (isFinishing() || Result.isSuccess(resultCode) && data == null) {
                            return;
                        }
                        if (Result.isSuccess(resultCode)) {
                            // The address is read from the field again at callback time, so the
                            // value forwarded is what the field holds when the answer arrives,
                            // together with data.exist and the three binding values.
                            ThirdLoginBoundMailNextActivity.startActivity(ThirdLoginBoundMailActivity.this, mEmail.getText().toString().trim(), data.exist, accessCode, bound, type);
                        } else {
                            Misc.showToast(ThirdLoginBoundMailActivity.this, errorMsg, Toast.LENGTH_SHORT);
                        }
                    }
                }, ThirdLoginBoundMailActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mContentSc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll area hides the keyboard; returning false keeps scrolling and
                // other touch handling working.
                Misc.hideKeyboard(v.getWindowToken(), ThirdLoginBoundMailActivity.this);
                return false;
            }
        });

        mEmail.setOnFocusChangeListener(this);
        mEmail.setOnTouchListener(getEditListener(mContentSc));
        mEmail.setIEditTextChangeListener(this);
    }

    /**
     * 监听获取EditText的触摸事件
     */
    private View.OnTouchListener getEditListener(final NestedScrollView scrollview) {
        View.OnTouchListener editLiseter = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Recomputes the keyboard height on each touch of the email field; returning false
                // lets the field take focus normally.
                Misc.getKeyboardHeight(ThirdLoginBoundMailActivity.this, scrollview);
                return false;
            }
        };
        return editLiseter;
    }

    @Override
    public void textChange(boolean b) {
        // Only the button background changes; the click handler runs its own email check.
        if (Misc.isEmptyOrNull(mEmail.getText().toString())) {
            mNextStepBtn.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
        } else {
            mNextStepBtn.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Misc.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.translucentStatusBar(this, true);
    }

    private boolean resetAllLine() {
        // Returns false, skipping the highlight, when the context is unusable or line1 is missing;
        // otherwise the line goes back to the theme divider colour.
        if (!Misc.isValidContextForUse(this)) {
            return false;
        }
        if (line1 == null) {
            return false;
        }
        line1.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)));
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is not read, so each focus change resets the line and, for the email field,
        // paints it blue.
        if (!resetAllLine())
            return;
        if (view.getId() == R.id.email_input_edittext) {
            line1.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }
}
