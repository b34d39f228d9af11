/*
 * Shows a status dialog with four verification methods, SMS, Google, email and passkey, each
 * marked on or off from the Config singleton when the dialog is created. A method that is on gets
 * a green check and the opened text and takes no taps. A method that is off gets an orange warning
 * icon, the go-open text and the shared onClickListener. That listener opens
 * SecuritySettingsActivity, as a single task or normally, unless the dialog was built only to
 * dismiss, and then dismisses in every case. show() sizes the window to 70% of the stored screen
 * width.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.SecuritySettingsActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class SecurityVerifyDialog extends Dialog{
    /**
     * Row containers; only rows for methods that are off, including a supported passkey that is
     * off, receive the click listener.
     */
    private ViewGroup mPhoneVerify,mGoogleVerify,mEmailVerify, mPasskeyVerify;
    private IconTextView mIcPhone,mIcGoogle,mIcEmail, mIcPasskey;
    private TextView mTvPhone,mTvGoogle,mTvEmail, mTvPasskey, mTvTitlePasskey;

    private TextView mTitleTv;
    private String title;
    /**
     * Kept for resource lookups and for launching the settings screen from the listener.
     */
    private Context context;
    /**
     * Makes the listener call startActivitySingleTask instead of startActivity.
     */
    private boolean mIsSingleTask;
    /**
     * When true, a tap on a row only closes the dialog without opening settings.
     */
    private boolean mOnlyDismiss;

    /**
     * Chained defaults: empty title, single-task launch, and settings opened on tap.
     */
    public SecurityVerifyDialog(Context context) {
        this(context, "");
    }

    public SecurityVerifyDialog(Context context, String title) {
        this(context, title, true);
    }

    public SecurityVerifyDialog(Context context, String title, boolean isSingleTask) {
        this(context, title, isSingleTask, false);
    }

    /**
     * Applies the bk_style_common_dialog style; views are not built until onCreate.
     */
    public SecurityVerifyDialog(Context context, String title, boolean isSingleTask, boolean onlyDismiss) {
        super(context, R.style.bk_style_common_dialog);
        this.context = context;
        this.title = title;
        this.mIsSingleTask = isSingleTask;
        this.mOnlyDismiss = onlyDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_security_verify);

        mIcPhone = (IconTextView) findViewById(R.id.ic_phone);
        mIcGoogle = (IconTextView) findViewById(R.id.ic_google);
        mIcEmail = (IconTextView) findViewById(R.id.ic_email);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvGoogle = (TextView) findViewById(R.id.tv_google);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mPhoneVerify = (ViewGroup) findViewById(R.id.phone_verify);
        mGoogleVerify = (ViewGroup) findViewById(R.id.google_verify);
        mEmailVerify = (ViewGroup) findViewById(R.id.email_verify);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mIcPasskey = (IconTextView) findViewById(R.id.ic_passkey);
        mTvPasskey = (TextView) findViewById(R.id.tv_passkey);
        mPasskeyVerify = (ViewGroup) findViewById(R.id.passkey_verify);
        mTvTitlePasskey = (TextView) findViewById(R.id.tv_title_passkey);


        // When Misc.isEmptyOrNull reports the title empty or null, the layout's own title text
        // stays.
        if (!Misc.isEmptyOrNull(title)) {
            mTitleTv.setText(title);
        }

        // Each flag is read once here, so the rows do not change if Config changes while the
        // dialog is open.
        if (Config.getInstance().getIsSecondSmsVerifyOpen()){
            mIcPhone.setText("{bk-circle-check-thin}");
            mIcPhone.setTextColor(context.getResources().getColor(R.color.green));
            mTvPhone.setText(context.getResources().getString(R.string.public_tip_notification_opened));
            mTvPhone.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            mIcPhone.setText("{bk-common-report-thin}");
            mIcPhone.setTextColor(context.getResources().getColor(R.color.orange));
            mTvPhone.setText(context.getResources().getString(R.string.public_go_open));
            mTvPhone.setTextColor(context.getResources().getColor(R.color.color_T8));
            // Only the off branch attaches the listener, so a row for an enabled method ignores
            // taps.
            mPhoneVerify.setOnClickListener(onClickListener);
        }

        if (Config.getInstance().getIsSecondGoogleVerifyOpen()) {
            mIcGoogle.setText("{bk-circle-check-thin}");
            mIcGoogle.setTextColor(context.getResources().getColor(R.color.green));
            mTvGoogle.setText(context.getResources().getString(R.string.public_tip_notification_opened));
            mTvGoogle.setTextColor(context.getResources().getColor(R.color.green));
        }else {
            mIcGoogle.setText("{bk-common-report-thin}");
            mIcGoogle.setTextColor(context.getResources().getColor(R.color.orange));
            mTvGoogle.setText(context.getResources().getString(R.string.public_go_open));
            mTvGoogle.setTextColor(context.getResources().getColor(R.color.color_T8));
            mGoogleVerify.setOnClickListener(onClickListener);
        }

        if (Config.getInstance().getIsSecondEmailVerifyOpen()){
            mIcEmail.setText("{bk-circle-check-thin}");
            mIcEmail.setTextColor(context.getResources().getColor(R.color.green));
            mTvEmail.setText(context.getResources().getString(R.string.public_tip_notification_opened));
            mTvEmail.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            mIcEmail.setText("{bk-common-report-thin}");
            mIcEmail.setTextColor(context.getResources().getColor(R.color.orange));
            mTvEmail.setText(context.getResources().getString(R.string.public_go_open));
            mTvEmail.setTextColor(context.getResources().getColor(R.color.color_T8));
            mEmailVerify.setOnClickListener(onClickListener);
        }

        // Passkey has a third state: on an unsupported device all passkey texts use the tertiary
        // theme color, the unsupported text is shown, and no listener is attached, whatever
        // getPasskeyEnable returns.
        if (!Config.getInstance().mDeviceSupportPasskey) {
            mIcPasskey.setText("{bk-common-report-thin}");
            mIcPasskey.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
            mTvPasskey.setText(context.getResources().getString(R.string.device_unsupported));
            mTvPasskey.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
            mTvTitlePasskey.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
        } else {
            // On supported devices the title gets the normal text color before the enabled check.
            mTvTitlePasskey.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
            if (Config.getInstance().getPasskeyEnable()) {
                mIcPasskey.setText("{bk-circle-check-thin}");
                mIcPasskey.setTextColor(context.getResources().getColor(R.color.green));
                mTvPasskey.setText(context.getResources().getString(R.string.public_tip_notification_opened));
                mTvPasskey.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                mIcPasskey.setText("{bk-common-report-thin}");
                mIcPasskey.setTextColor(context.getResources().getColor(R.color.orange));
                mTvPasskey.setText(context.getResources().getString(R.string.public_go_open));
                mTvPasskey.setTextColor(context.getResources().getColor(R.color.color_T8));
                mPasskeyVerify.setOnClickListener(onClickListener);
            }
        }
    }

    View.OnClickListener onClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // mOnlyDismiss skips navigation entirely; otherwise mIsSingleTask picks the launch
            // method.
            if (!mOnlyDismiss) {
                if (mIsSingleTask) {
                    SecuritySettingsActivity.startActivitySingleTask(context);
                } else {
                    SecuritySettingsActivity.startActivity(context);
                }
            }
            // Dismissal happens in every case, after any launch.
            dismiss();
        }
    };

    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        // getWindow() can return null, in which case the default size stays.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Runs after super.show(); width is 70% of BtckanApplication.mScreenWidth, truncated
            // to int, e.g. 1080 px gives 756 px, while height keeps its existing value.
            int windowWidth = (int) (BtckanApplication.mScreenWidth * 0.7);
            lp.width = windowWidth;
            dialogWindow.setAttributes(lp);
        }
    }
}
