/*
 * Shows and edits the signed-in user's account. Each onResume calls loadProfile, which fetches the
 * profile asynchronously, fills the bound views, switches the security-password rows and copies
 * several flags into AppSession. Click handlers open editor screens or dialogs; changing the
 * security password takes two dialog rounds through onActivityResult, with request code 2 storing
 * the old password in a field and code 3 sending old and new together. Logout unregisters the push
 * device, then logs out on the server and clears local session, caches and cookies. needRefresh is
 * returned to the caller when the user leaves.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.dialog.InputDialog;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.fragment.ChatFragmentHelper;
import com.ralrinia.app.fragment.FragmentStore;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.LogoutTask;
import com.ralrinia.app.protocol.account.VerifyCodeTask2;
import com.ralrinia.app.protocol.btckan.ModifySecurityPasswordWithSpTask;
import com.ralrinia.app.protocol.btckan.SetLocationTask;
import com.ralrinia.app.protocol.btckan.UnregisterPushDeviceTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.wordbook.Wordbook;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CacheManager;
import com.ralrinia.app.util.CountryCodeUtils;
import com.ralrinia.app.util.UiUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserPanelActivity extends BaseActivity {


    /**
     * Holds the password from the first security-password dialog until the second dialog's result
     * arrives. It is empty until then and is not cleared after the change request is sent.
     */
    private String oldSecurityPassword = "";
    /**
     * Request codes matched in onActivityResult, where each branch checks its code, RESULT_OK and
     * non-null data on its own.
     */
    private static final int requestVerifyCode = 1;
    private static final int requestOldSecurityPassword = 2;
    private static final int requestNewSecurityPassword = 3;
    /**
     * onModifyNameClick passes the literal 4, which equals this value, so the name editor's result
     * reaches the reload branch in onActivityResult.
     */
    private static final int requestModifyName = 4;
    @Bind(R.id.user_intro_info)
    TextView userIntroInfo;

    private Toolbar toolbar;
    @Bind(R.id.avatar)
    RoundedImageView mAvatar;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.user_id)
    TextView mUserId;
    @Bind(R.id.verify)
    TextView mVerify;
    @Bind(R.id.email)
    TextView mEmail;
    @Bind(R.id.phone_number)
    TextView mPhoneNumber;
    @Bind(R.id.setup_divider)
    LinearLayout mSetupDivider;
    @Bind(R.id.setup_sp_layout)
    LinearLayout mSetupSpLayout;
    @Bind(R.id.change_divider)
    LinearLayout mChangeDivider;
    @Bind(R.id.change_sp_layout)
    LinearLayout mChangeSpLayout;
    @Bind(R.id.forget_sp_layout)
    LinearLayout mForgetSpLayout;
    @Bind(R.id.forget_divider)
    LinearLayout mForgetDivider;
    @Bind(R.id.country_text)
    TextView mCountryText;
    @Bind(R.id.city_text)
    TextView mCityText;
    @Bind(R.id.set_or_modify_pwd_textview)
    TextView mSetOrModifyTextView;

    /**
     * Null until the first successful loadProfile; handlers that read it check for null or fall
     * back to other values.
     */
    private UserProfileTask.ProfileModel profile;
    /**
     * Set alongside profile in loadProfile; onAvatarClick reads it only when profile is null.
     */
    private String avatarUrl;
    /**
     * Area code after UiUtils.formatPhoneArea, taken from the last loaded profile and null before
     * the first load; passed to the phone and password screens.
     */
    private String phoneArea;
    private String phoneNumber;
    private String pendingText;


    /**
     * True from the start of a logout until the server answers, so a second logout cannot start
     * meanwhile.
     */
    private boolean loggingOut = false;
    /**
     * Set when the intro or avatar editor is opened, whether or not anything was saved there;
     * returned to the caller as isNeedRefresh.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_panel);
        toolbar = UiUtils.setupToolbar(this, R.string.me, true);
        UiUtils.setActivityTitle(this, "");

        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent(this, Analytics.EVENT_PAGE_VIEW, getClass().getSimpleName());

        // Reloads on every resume so that changes made in the editor screens show when the user
        // comes back.
        loadProfile();
    }

    @OnClick(R.id.user_intro_layout)
    public void userIntroClick(View view){
        // Passes null as the current intro when the profile has not loaded yet.
        UserIntroEditorActivity.start(this,profile== null?null:profile.getIntro());
        // Set as soon as the editor opens, not when it reports a save.
        needRefresh = true;
    }

    @OnClick(R.id.avatar_layout)
    public void onAvatarClick(View view) {
        AvatarActivity.launch(this, profile == null ? avatarUrl : profile.getAvatar());
        needRefresh = true;
    }

    @OnClick(R.id.phone_layout)
    public void onBindUnBindClick(View view) {

        // Chooses by the text on screen. loadProfile sets exactly the bind_phone string when the
        // profile has no number, so a match means no phone is bound; any other text opens the
        // replace flow with the stored area and number.
        if(mPhoneNumber.getText().toString().equals(getString(R.string.bind_phone))){
            BindPhoneActivity.start(this);
        }else {

        ReplaceBindPhoneActivity.start(this, phoneNumber, phoneArea);
        }
    }

    @OnClick(R.id.email_layout)
    public void onEmailClick(View view) {
        // Does nothing until a profile has loaded, because the activation flag comes from it.
        if (profile != null) {
            EmailActivity.start(this, mEmail.getText().toString(), profile.isActive());
        }
    }

    @OnClick(R.id.setup_sp_layout)
    public void onSetupSecurityClick(View view) {
        SetupSecurityPasswordActivity.start(this);
    }

    @OnClick(R.id.change_sp_layout)
    public void onChangeSecurityClick(View view) {
        // First of two rounds: the dialog returns the current password under request code 2, and
        // onActivityResult then opens the second dialog.
        SecurityPasswordDialog.show(this, requestOldSecurityPassword, R.string.security_password_dialog_title);
    }

    @OnClick(R.id.forget_sp_layout)
    public void onForgotSecurityClick(View view) {
        ForgotSecurityPasswordActivity.start(this);
    }

    @OnClick(R.id.change_pwd_layout)
    public void onChangePasswordClick(View view) {
        // The session flag, not the profile, decides between modifying an existing password and
        // setting one.
        if (AppSession.getInstance().isPasswordSet()) {
            ModifyPasswordActivity.start(this, phoneArea, phoneNumber);
        } else {
            SetOrModifyPasswordActivity.start(this, 1, phoneArea, phoneNumber);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (intent == null || isFinishing()) {
            return;
        }

        switch (requestCode) {

            default:
                break;
        }
    }

    @OnClick(R.id.logout)
    public void onLogoutClick(View view) {
        // Skips when a logout is already running, the activity is closing, or there is no token.
        // The token is set to an empty string rather than null below, so a repeat tap is stopped
        // by loggingOut and not by the token check.
        if (loggingOut
                || isFinishing()
                || AppSession.getInstance().getToken() == null) {
            return;
        }

        // The local login status and token are reset before any server call, so they stay reset
        // even when the server logout fails; only loggingOut is restored in that case.
        AppSession.getInstance().setLoginStatus(-1);
        AppSession.getInstance().setToken("");
        loggingOut = true;
        // The push device is unregistered first and its result code is ignored, so the server
        // logout runs in either outcome.
        UnregisterPushDeviceTask.execute(new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, Void result) {
                LogoutTask.execute(new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMessage, ResultDao result) {
                        // On failure the server message is shown and loggingOut is cleared so the
                        // user can tap again.
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast(UserPanelActivity.this, resultMessage);
                            loggingOut = false;
                        } else {
                            // On success, local state tied to the account is dropped: the session,
                            // the cache, auto-login, the push registration, stored fragments, chat
                            // data and WebView cookies. The screen then closes.
                            AppSession.getInstance().clearSession();
                            CacheManager.getInstance().clear();
                            AppSession.getInstance().setAutoLogin(false);
                            PushManager.unregister();

                            FragmentStore.clear();
                            ChatFragmentHelper.clear();
                            ChatFragmentHelper.clearHistory();
                            ChatFragmentHelper.clearCache();
                            CookieManager cookieManager = CookieManager.getInstance();
                            if (cookieManager.hasCookies()) {
                                cookieManager.removeAllCookie();
                            }
                            UserPanelActivity.this.finish();
                            loggingOut = false;
                        }
                    }
                }, UserPanelActivity.this);
            }
        });
    }

    @OnClick(R.id.name_layout)
    public void onModifyNameClick(View view) {
        // The 4 is requestModifyName, so a confirmed change triggers loadProfile in
        // onActivityResult.
        UserNameModifyActivity.start(this, mName.getText().toString(), 4);
    }

    @OnClick(R.id.city_layout)
    public void onCityClick(View view) {
        final InputDialog dialog = new InputDialog(this);
        String city = mCityText.getText().toString();
        // loadProfile shows the news_tab_not_add placeholder when no city is set. The placeholder
        // is replaced by an empty default so the dialog does not offer it as the current city.
        if (getResources().getString(R.string.news_tab_not_add).equals(city)) {
            city = "";
        }
        dialog.setDialogTitle(R.string.city).setDefaultText(city).setHint(getResources().getString(R.string.city)).setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Sends the entered text as the new location. On success the profile is reloaded
                // so the city row shows what the server stored; on failure a toast shows the
                // server message and the row is unchanged.
                SetLocationTask.execute(dialog.getInputText(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMessage, ResultDao result) {
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast(UserPanelActivity.this, resultMessage);
                        } else {
                            loadProfile();
                        }
                    }
                }, null);
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();

    }

    @OnClick(R.id.verify_layout)
    public void onAuthenticateClick(View view) {
        IdentityAuthenticationActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The four checks are separate ifs, but the request codes differ, so at most one branch
        // runs per result. For example, code 2 with RESULT_OK saves the old password and opens the
        // dialog for code 3, whose result then sends both passwords.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestVerifyCode
                && resultCode == RESULT_OK
                && data != null) {
            // The verification code comes back under the extra "code" and is handed to
            // unbindPhone.
            unbindPhone(data.getStringExtra("code"));
        }

        if (requestCode == requestOldSecurityPassword
                && resultCode == RESULT_OK
                && data != null) {

            // Kept in the field because the new password arrives in a later, separate call of this
            // method.
            oldSecurityPassword = data.getStringExtra("password");
            SecurityPasswordDialog.show(this, requestNewSecurityPassword, R.string.input_new_security_password);
        }
        if (requestCode == requestNewSecurityPassword
                && resultCode == RESULT_OK
                && data != null) {

            String newSecurityPassword = data.getStringExtra("password");
            ModifySecurityPasswordWithSpTask.execute(oldSecurityPassword, newSecurityPassword, new OnTaskFinishedListener<Void>() {
                @Override
                public void onTaskFinished(int resultCode, String resultMessage, Void result) {
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast(UserPanelActivity.this, R.string.msg_change_security_password_error, resultMessage);
                    } else {
                        UiUtils.showToast(UserPanelActivity.this, R.string.msg_success);
                    }
                }
            });
        }

        if (requestCode == requestModifyName
                && resultCode == RESULT_OK
                && data != null) {
            loadProfile();
        }
    }

    /**
     * Submits the verification code. Success shows a toast and closes the screen; failure shows
     * the fail text followed by the server message.
     */
    private void unbindPhone(String code) {
        VerifyCodeTask2.execute(code, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, ResultDao result) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(UserPanelActivity.this, getString(R.string.unbind_phone_fail) + resultMessage);
                } else {
                    UiUtils.showToast(UserPanelActivity.this, R.string.unbind_phone_success);
                    finish();
                }
            }
        }, this);
    }

    /**
     * Fetches the profile asynchronously. On a failed result the callback does nothing, so the
     * views keep whatever they showed before. On success it stores the profile and refreshes every
     * bound view and several AppSession flags.
     */
    private void loadProfile() {
        UserProfileTask.execute(new OnTaskFinishedListener<UserProfileTask.ProfileModel>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, UserProfileTask.ProfileModel result) {

                if (!Result.isFail(resultCode)) {
                    profile = result;
                    // Exactly one set of rows is visible. With a security password enabled, the
                    // change and forget rows and their dividers show and the setup row hides;
                    // without one it is the reverse.
                    if (profile.isSecurityPasswordEnabled()) {
                        mSetupDivider.setVisibility(View.GONE);
                        mSetupSpLayout.setVisibility(View.GONE);
                        mChangeSpLayout.setVisibility(View.VISIBLE);
                        mChangeDivider.setVisibility(View.VISIBLE);
                        mForgetSpLayout.setVisibility(View.VISIBLE);
                        mForgetDivider.setVisibility(View.VISIBLE);
                    } else {
                        mSetupSpLayout.setVisibility(View.VISIBLE);
                        mSetupDivider.setVisibility(View.VISIBLE);
                        mChangeSpLayout.setVisibility(View.GONE);
                        mChangeDivider.setVisibility(View.GONE);
                        mForgetSpLayout.setVisibility(View.GONE);
                        mForgetDivider.setVisibility(View.GONE);
                    }
                    AppSession.getInstance().setSecurityPasswordEnabled(profile.isSecurityPasswordEnabled());

                    // These flags arrive as strings; only "1" counts as true, so null or any other
                    // value gives false.
                    AppSession.getInstance().setTrade("1".equals(profile.getUserIsTrade()));
                    AppSession.getInstance().setAdmin("1".equals(profile.getUserIsAdmin()));
                    avatarUrl = profile.getAvatar();
                    ImageLoader.getInstance().displayImage(avatarUrl, mAvatar);
                    mUserId.setText(profile.getId());
                    mName.setText(profile.getName());
                    mEmail.setText(profile.getEmail());
                    // An empty country or location shows the news_tab_not_add placeholder, which
                    // onCityClick recognizes and clears.
                    if (!UiUtils.isEmpty(profile.getCountry())) {
                        mCountryText.setText(CountryCodeUtils.getCountryName(profile.getCountry()));
                    } else {
                        mCountryText.setText(getResources().getString(R.string.news_tab_not_add));
                    }
                    if (!UiUtils.isEmpty(profile.getLocation())) {
                        mCityText.setText(profile.getLocation());
                    } else {
                        mCityText.setText(getResources().getString(R.string.news_tab_not_add));
                    }
                    phoneArea = UiUtils.formatPhoneArea(profile.getPhone_area());
                    phoneNumber = profile.getPhone_num();
                    // The KYC title is looked up in the wordbook by the level turned into a
                    // string, with an empty string when there is no entry.
                    mVerify.setText(AppSession.getInstance().getWordbookValue(Wordbook.CATEGORY_KYC, Wordbook.ITEM_KYC_TITLE, String.valueOf(profile.getKycLevel()), ""));
                    // An empty number shows bind_phone, the text that onBindUnBindClick compares
                    // against. Otherwise the formatted area, the space string and the number are
                    // joined.
                    if (UiUtils.isEmpty(profile.getPhone_num())) {
                        mPhoneNumber.setText(R.string.bind_phone);
                    } else {
                        mPhoneNumber.setText(phoneArea + getString(R.string.space) + phoneNumber);
                    }

                    // Reads the session flag rather than the profile, matching the choice made in
                    // onChangePasswordClick.
                    if (AppSession.getInstance().isPasswordSet()) {
                        mSetOrModifyTextView.setText(R.string.title_activity_modify_password);
                    } else {
                        mSetOrModifyTextView.setText(R.string.title_activity_set_password);
                    }
                    AppSession.getInstance().setUserName(profile.getName());


                    if(UiUtils.isEmpty(profile.getIntro())){
                        userIntroInfo.setText(R.string.hint_user_intro);
                    }else{
                        userIntroInfo.setText(profile.getIntro());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击返回键返回上一界面时调用此接口
     */
    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity and
        // delivers the result to the caller.
        Intent intent=new Intent();
        intent.putExtra("isNeedRefresh",needRefresh);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    /**
     * 点击Title栏返回键返回上一界面时调用此接口
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sets the same result for the toolbar's home button before handing the item to the
        // superclass.
        if (id == android.R.id.home){
            Intent intent=new Intent();
            intent.putExtra("isNeedRefresh",needRefresh);
            setResult(RESULT_OK,intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the screen without a request code, so no isNeedRefresh result reaches the caller.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, UserPanelActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到个人中心界面
     *启动个人中心时需要带requestCode,在onActivityResult中处理退出个人中心时的刷新操作
     * @param context
     */
    public static void openForResult(Activity context,int requestCode) {
        // The caller's onActivityResult receives RESULT_OK with the isNeedRefresh extra under this
        // requestCode when the user leaves by back or home.
        Intent intent = new Intent(context, UserPanelActivity.class);
        context.startActivityForResult(intent,requestCode);
    }
}
