/*
 * Shows the signed-in user's profile and sends each row to its editor: a name editor, avatar
 * screen, intro editor, portfolio visibility dialog or P&L period screen. refreshProfile loads the
 * profile with UserProfileTask on every resume, after a name change, after a confirmed portfolio
 * choice and on each PortfolioEvent. Each successful load fills the views, saves the
 * security-password, trader, admin and name values into Config, and keeps the model in
 * mLastProfile for later clicks. isNeedRefresh collects whether anything may have changed and is
 * handed back to the caller as a result extra when the user leaves by back or the toolbar home
 * button.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.dialog.PortfolioOpenSettingsDialog;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.event.PortfolioEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifySecurityPasswordWithSpTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPanelActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell apart the results returned to this screen.
     */
    private static final int VERIFY_CODE_REQUEST = 1;
    private static final int CHANGE_GET_PASSWORD_REQUEST = 2;
    private static final int CHANGE_RETYPE_PASSWORD_REQUEST = 3;
    private static final int MODIFY_USER_NAME_REQUEST = 4;

    private boolean processingClick = false;

    /**
     * Becomes true once an editor is opened or a portfolio change is seen, and is never reset;
     * onBackPressed and the home button send it as the "isNeedRefresh" extra.
     */
    private boolean isNeedRefresh = false;

    /**
     * Stays null until the first successful refresh; the portfolio handlers return early while it
     * is null, and the intro and avatar handlers fall back to null and mAvatarUrl.
     */
    private UserProfileTask.ProfileModel mLastProfile;

    private RoundedImageView mAvatar;
    private String mAvatarUrl;
    private TextView mName;
    private String mPhoneNum;
    private String mAreaCode;
    private TextView mUserId;
    private TextView mCountryText;

    private LinearLayout mPortfolioDisplayModeLayout;
    private TextView mPortfolioDisplayModeText;
    private TextView mPortfolioDisplayDateText;

    private TextView userIntroInfo;
    private String oldIntro;

    /**
     * Holds the first password entry between the two password dialog results, so the change task
     * gets both the saved value and the retyped one.
     */
    private String savedPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_panel);
        Misc.initToolbar(this, R.string.account_me, true);
        Misc.setToolbarTitle(this, "");

        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mUserId = findViewById(R.id.user_id);
        mCountryText = findViewById(R.id.country_text);
        userIntroInfo = findViewById(R.id.user_intro_info);

        // MODE, Date
        mPortfolioDisplayModeLayout = (LinearLayout)findViewById(R.id.portfolio_display_mode_layout);
        mPortfolioDisplayModeText = (TextView)findViewById(R.id.portfolio_display_mode_text);
        mPortfolioDisplayDateText = (TextView)findViewById(R.id.portfolio_display_date_text);

        // The guard keeps EventBus from throwing if this instance is already registered; onDestroy
        // removes the registration again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.user_intro_layout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                userIntroClick(view);
            }
        });

        findViewById(R.id.avatar_layout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                onAvatarClick(view);
            }
        });

        findViewById(R.id.portfolio_display_mode_layout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                onPortfolioDisplayModeClick(view);
            }
        });

        findViewById(R.id.portfolio_display_date_layout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                onPortfolioDisplayDateClick(view);
            }
        });

        findViewById(R.id.name_layout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                onModifyNameClick(view);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.USER_PANEL, getClass().getSimpleName());
        // Reloading on every resume makes edits made in child screens appear as soon as the user
        // comes back.
        refreshProfile();
    }

    public void userIntroClick(View v) {
        // Passes null as the current intro when no profile has loaded yet.
        UserIntroEditorActivity.startActivity(this, mLastProfile == null ? null : mLastProfile.getIntro());
        isNeedRefresh = true;
    }

    public void onAvatarClick(View v) {
        AvatarActivity.startActivity(this,
                mLastProfile == null ? mAvatarUrl : mLastProfile.getAvatar());
        isNeedRefresh = true;
    }

    public void onPortfolioDisplayModeClick(View v) {
        if (mLastProfile == null) {
            return;
        }

        // The dialog type follows the current state: publicTrade 1 gives "TO_CLOSE_TYPE" and 0
        // gives "TO_OPEN_TYPE"; the flag is true only when activePublicTradeMonths is 0 or less.
        PortfolioOpenSettingsDialog dialog = new PortfolioOpenSettingsDialog(this, mLastProfile.getPublicTrade() > 0 ? "TO_CLOSE_TYPE" : "TO_OPEN_TYPE",
                mLastProfile.getActivePublicTradeMonths() > 0 ? false : true, new PortfolioOpenSettingsDialog.DialogAction() {
            @Override
            public void onChoice(boolean action) {
                // Only a confirmed choice (true) marks the caller for refresh and reloads the
                // profile; false leaves everything unchanged.
                if (action) {
                    isNeedRefresh = true;
                    refreshProfile();
                }
            }

            @Override
            public void onSetMonths() {
                PortfolioSettingTotalPnlTimeActivity.startActivity(UserPanelActivity.this, Config.getInstance().getUserId(), mLastProfile.getPublicTradeMonths());
            }
        });
        dialog.show();
    }

    public void onPortfolioDisplayDateClick(View v) {
        if (mLastProfile == null) {
            return;
        }

        PortfolioSettingTotalPnlTimeActivity.startActivity(this, Config.getInstance().getUserId(), mLastProfile.getPublicTradeMonths());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (intent == null) {
            return;
        }

        isFinishing();
    }

    public void onModifyNameClick(View v) {
        // The name now on screen seeds the editor; an OK result with data reloads the profile,
        // which shows the new name.
        String name = mName.getText().toString();
        UserNameModifyActivity.startActivityForResult(this, name, MODIFY_USER_NAME_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK and non-null data, so cancelled or empty results are
        // ignored.
        if (requestCode == VERIFY_CODE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            handleVerifyCodeRequestResult(code);
        }

        if (requestCode == CHANGE_GET_PASSWORD_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // This is the first step of the change: keep the entered password, then ask for the
            // new one with CHANGE_RETYPE_PASSWORD_REQUEST.
            savedPassword = data.getStringExtra("password");
            SecurityPasswordDialog.startActivityForResult(this, CHANGE_RETYPE_PASSWORD_REQUEST, R.string.input_new_security_password);
        }

        if (requestCode == CHANGE_RETYPE_PASSWORD_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String newPassword = data.getStringExtra("password");

            // This is the second step: it relies on savedPassword from the previous result; if
            // that step never ran, the initial empty string is sent.
            ModifySecurityPasswordWithSpTask.execute(savedPassword, newPassword, new OnTaskFinishedListener<Void>() {
                @Override
                public void onTaskFinished(int result, String message, Void object) {
                    if (Result.isFail(result)) {
                        Misc.showFailToast(UserPanelActivity.this, R.string.msg_change_security_password_error, message);
                    } else {
                        Misc.showToast(UserPanelActivity.this, R.string.msg_success);
                    }
                }
            });
        }

        if (requestCode == MODIFY_USER_NAME_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            refreshProfile();
        }
    }

    private void handleVerifyCodeRequestResult(String verifyCode) {
    }

    private void refreshProfile() {
        // A failed load returns at once, so the views, Config and mLastProfile keep their earlier
        // values.
        UserProfileTask.execute(new OnTaskFinishedListener<UserProfileTask.ProfileModel>() {
            @Override
            public void onTaskFinished(int result, String message, final UserProfileTask.ProfileModel object) {
                if (Result.isFail(result)) {
                    return;
                }

                mLastProfile = object;
                // 保存安全密码是否存在
                Config.getInstance().saveSecurityPasswordSetted(object.isSecurityPasswordEnabled());

                // 保存交易员标志
                Config.getInstance().saveUserIsTrader("1".equals(object.getUserIsTrade()));
                // Each flag is true only when the field is exactly "1"; any other value, including
                // null, stores false.
                Config.getInstance().saveUserIsAdmin("1".equals(object.getUserIsAdmin()));

                mAvatarUrl = object.getAvatar();
                ImageLoader.getInstance().displayImage(mAvatarUrl, mAvatar);
                mUserId.setText(object.getId());
                mName.setText(object.getName());
                // An empty or null country code shows the "not added" string instead of a
                // looked-up country name.
                if (!Misc.isEmptyOrNull(object.getCountry())) {
                    mCountryText.setText(Country.getCountryName(object.getCountry()));
                } else {
                    mCountryText.setText(UserPanelActivity.this.getResources().getString(R.string.ksite_news_tab_not_add));
                }

                // The area code goes through Misc.replaceAreaCode before it is stored.
                String tempAreaCode = Misc.replaceAreaCode(object.getPhone_area());
                mAreaCode = tempAreaCode;
                String tempPhoneNum = object.getPhone_num();
                mPhoneNum = tempPhoneNum;

                Config.getInstance().updateUserName(object.getName());

                // user intro info
                if (Misc.isEmptyOrNull(object.getIntro())) {
                    // An empty intro shows a hint string rather than a blank line.
                    userIntroInfo.setText(R.string.account_user_info_hint);
                } else {
                    userIntroInfo.setText(object.getIntro());
                }

                // portfolio display mode
                mPortfolioDisplayModeText.setText(object.getPublicTrade() > 0
                        ? UserPanelActivity.this.getString(R.string.public_profile_portfolio_open)
                        : UserPanelActivity.this.getString(R.string.public_profile_portfolio_hide));

                // The period label comes from getMonths, for example 12 months gives the 1Y
                // string.
                mPortfolioDisplayDateText.setText(getMonths(object.getPublicTradeMonths()));
            }
        });
    }

    /**
     * Turns a month count into a label: 3, 6, 12, 24 and 36 map to their strings, and any other
     * value, such as 0 or 9, falls back to the 3M label.
     */
    private String getMonths(int m) {
        int id = R.string.public_profile_portfolio_3M;
        switch (m) {
            case 3:
                id = R.string.public_profile_portfolio_3M;
                break;
            case 6:
                id = R.string.public_profile_portfolio_6M;
                break;
            case 12:
                id = R.string.public_profile_portfolio_1Y;
                break;
            case 24:
                id = R.string.public_profile_portfolio_2Y;
                break;
            case 36:
                id = R.string.public_profile_portfolio_3Y;
                break;
        }

        return getResources().getString(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PortfolioEvent event) {
        isNeedRefresh = true;
        refreshProfile();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed so it is in place when the activity
        // finishes.
        intent.putExtra("isNeedRefresh", isNeedRefresh);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button reports the same result extra as the back button.
            Intent intent = new Intent();
            intent.putExtra("isNeedRefresh", isNeedRefresh);
            setResult(Activity.RESULT_OK, intent);
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    public static void startActivity(Context context) {
        final Intent intent = new Intent(context, UserPanelActivity.class);
        context.startActivity(intent);
    }

    /**
     * Lets a caller receive the isNeedRefresh extra through its own onActivityResult.
     */
    public static void startActivityForResult(Activity context, int requestCode) {
        final Intent intent = new Intent(context, UserPanelActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
