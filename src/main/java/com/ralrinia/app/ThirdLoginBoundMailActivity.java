/*
 * Sign-in step that asks for an email address, checks it, and asks the server whether an account
 * with that address exists before moving on. start passes an access code and a bound value through
 * the Intent. onCreate reads them, inflates the layout, binds the views and only then registers
 * the listeners, because setListeners uses the bound fields. Tapping next validates the trimmed
 * address locally, runs CheckAccountExistTask, and on success launches
 * ThirdLoginBoundMailNextActivity with the address, the exist flag and the stored extras. The
 * other listeners hide the keyboard or scroll around it, and restyle the next button and the
 * divider.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CheckAccountExistTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeHelper;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class ThirdLoginBoundMailActivity extends BaseActivity implements View.OnFocusChangeListener, EditTextChangeListener {

    @Bind(R.id.content_sc)
    NestedScrollView mContentSc;
    @Bind(R.id.left_btn)
    IconTextView leftBtn;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.email_input_edittext)
    ClearableEditText mEmail;
    @Bind(R.id.next_step_btn)
    TextView mNextStepBtn;

    /**
     * Both values come only from the launching Intent and are passed on unchanged to the next
     * screen. bound stays -1 when the extra or the Intent is missing.
     */
    private String accessCode;
    private int bound = -1;

    public static void start(Context context, String accessCode, int bound){
        Intent intent = new Intent();
        intent.setClass(context, ThirdLoginBoundMailActivity.class);
        intent.putExtra("accessCode", accessCode);
        intent.putExtra("bound", bound);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            accessCode = intent.getStringExtra("accessCode");
            bound = intent.getIntExtra("bound", -1);
        }
        setContentView(R.layout.activity_third_login_bound_email);
        // Binding has to follow setContentView, because the views are found in the inflated
        // layout.
        ButterKnife.bind(this);

        ThemeHelper.applyTheme(this);
        // ADJUST_RESIZE shrinks the window while the keyboard shows, so the scroll view can keep
        // the field visible. STATE_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setListeners();
    }

    private void setListeners() {
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UiUtils.isValidEmail(mEmail.getText().toString().trim())){
                    UiUtils.showToast(ThirdLoginBoundMailActivity.this, R.string.msg_signup_not_valid_email);
                }else{
                  CheckAccountExistTask.execute(mEmail.getText().toString().trim(), new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(int resultCode, String message, Object o) {
                            handleCheckResult(resultCode, message, (CheckAccountExistTask.ExistDao) o);
                        }

                        public void handleCheckResult(int resultCode, String message, CheckAccountExistTask.ExistDao existDao) {
                            // The task reports back later. If the activity is already closing by
                            // then, no screen is launched and no message is shown.
                            if (isFinishing()) {
                                return;
                            }

                            // A failure shows its message even without a result; a success without one does nothing.
                            if(existDao != null || Result.isFail(resultCode)){
                                if (Result.isSuccess(resultCode)) {
                                    // existDao.exist tells the next screen whether the account
                                    // already exists. accessCode and bound are passed on exactly
                                    // as received.
                                    ThirdLoginBoundMailNextActivity.launch(ThirdLoginBoundMailActivity.this, mEmail.getText().toString().trim(), existDao.exist, accessCode, bound);

                                } else {
                                    UiUtils.showMessage(ThirdLoginBoundMailActivity.this, message, Toast.LENGTH_SHORT);
                                }
                            }

                        }
                    }, ThirdLoginBoundMailActivity.this);
                }
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mContentSc.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UiUtils.hideKeyboard(v.getWindowToken(), ThirdLoginBoundMailActivity.this);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });

        mEmail.setOnFocusChangeListener(this);

        // Touching the field scrolls the content, so the field stays in view while the keyboard
        // opens.
        mEmail.setOnTouchListener(createKeyboardHideListener(mContentSc));
        mEmail.setIEditTextChangeListener(this);
    }

    private View.OnTouchListener createKeyboardHideListener(final NestedScrollView contentScroll) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UiUtils.scrollContent(ThirdLoginBoundMailActivity.this, contentScroll);
                return false;
            }
        };
    }



    /**
     * Called through EditTextChangeListener. The background is chosen from the field's current
     * text: any non-empty text gives the clickable shape, and empty text gives the theme's unclick
     * shape.
     */
    @Override
    public void updateNextButton(boolean enable) {

        if (!UiUtils.isEmpty(mEmail.getText().toString())) {
            mNextStepBtn.setBackgroundResource(R.drawable.shape_btn_clickable);
        } else {
            mNextStepBtn.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.shape_btn_unclick));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen is left, so it doesn't stay up over whatever comes
        // next.
        UiUtils.hideSoftInput(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBar(this, true);
    }


    /**
     * Paints line1 with the theme's divider_up color and returns true only when UiUtils allows
     * divider highlighting and line1 is bound.
     */
    private boolean updateDividerColor() {
        boolean activated = false;
        if (UiUtils.supportsDividerHighlight(this) && (line1 != null)) {
            line1.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_up)));
            activated = true;
        }
        return activated;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The switch runs only after the divider has been recolored. A view with id
        // phone_input_edittext then turns the line blue, and any other id keeps the theme color.
        if (updateDividerColor()) {
            switch (v.getId()) {
                case R.id.phone_input_edittext: {
                    line1.setBackgroundColor(getResources().getColor(R.color.blue));
                    break;
                }
            }
        }
    }

}
