/*
 * Drives email, phone, SMS-code, passkey and Google sign-in, plus phone, email and Google sign-up.
 * The public create methods forward to private workers, and each worker sends one request (most of
 * them behind a progress dialog) and routes the reply to handleLoginResultDao. That handler does
 * one of three things: it opens a two-factor or new-device check, opens a Google binding screen,
 * or stores the session and leaves the login screen. Two-factor answers wait in static fields that
 * the next request copies into its LoginTFADao. For the new-device token, that next request must
 * start inside the caller's preLogin, because the field is cleared as soon as preLogin returns.
 * Google sign-in needs startGoogleActivity first, then handleGoogleSignInResult on the returned
 * intent.
 */
package com.ralrinia.app.customview.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.LoginBoundActivity;
import com.ralrinia.app.main.my.LoginBoundPreActivity;
import com.ralrinia.app.main.my.NewDeviceLoginAuthenticationFragment;
import com.ralrinia.app.main.my.SetNewUserPasswordActivity;
import com.ralrinia.app.main.other.MessageActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetDexWalletCheckUserTask;
import com.ralrinia.app.protocol.btckan.LoginV3Task;
import com.ralrinia.app.protocol.btckan.PasskeyAuthenticationOptionsTask;
import com.ralrinia.app.protocol.btckan.SensorAnonyIdTask;
import com.ralrinia.app.protocol.btckan.SignupTask;
import com.ralrinia.app.protocol.btckan.WXLoginCheckTask;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RSAUtils;
import com.ralrinia.app.util.SecurityUtils;
import com.ralrinia.app.util.SignInUpWay;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 统一登录中心管理
 */
public class LoginManager {
    /**
     * Built once by initGoogleLogin and reused by later Google sign-in and sign-out calls; the
     * client stays bound to whichever activity first caused its creation.
     */
    private static GoogleSignInOptions gso;
    private static GoogleSignInClient mGoogleSignInClient;

    /**
     * OAuth client identifier; initGoogleLogin and googleLoginCheck repeat the same literal rather
     * than reading this field, so a change must be made in all three places.
     */
    public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    public final static int PHONE_TYPE = 1;

    public final static int EMAIL_TYPE = 2;

    public final static int SMS_TYPE = 3;

    public final static int GOOGLE_TYPE = 4;

    /**
     * Two-factor answers from VerifyCodeDialog1; every login request copies them into its
     * LoginTFADao, and they are cleared only when a reply is neither a two-factor demand nor a
     * Google-unbound reply.
     */
    private static String loginVerifySmsCode;

    private static String loginVerifyMailcode;

    private static String loginVerifyGacode;

    /**
     * Set by the verify dialog and also by passkeyLogin just before its request, so a passkey
     * login that ends in a two-factor demand still carries the passkey when it is retried.
     */
    private static String loginVefiryPasskey;

    /**
     * One-time token from the new-device check; it holds a value only while preLogin runs inside
     * that callback, and it is also cleared at the start of every result handling.
     */
    private static String loginOttToken;


    /**
     * When true, a successful login opens MainActivity before finishing the current screen; it is
     * reset to true after each successful login, so setting it false affects only the next one.
     */
    public static boolean needMain = true;


    /**
     * Biz type taken from the TFADao after verification; smsLogin and googleBound let it replace
     * their own argument, and handleLoginResultDao clears it on entry.
     */
    private static String bizType2FA;

    /**
     * The create methods are the public entry points and forward unchanged to private workers,
     * except the two Google bound variants, which fix the type (1 email, 2 phone) and blank the
     * identifier they do not use.
     */
    public static void createEmailLogin(FragmentActivity context, String emailAddress, String password, String lang, AfterLoginAction afterLoginAction) {
        emailLogin(context, emailAddress, password, lang, afterLoginAction);
    }

    public static void createPhoneLogin(FragmentActivity context, String mAreaCode, String ean, String password, String lang, AfterLoginAction afterLoginAction) {
        phoneLogin(context, mAreaCode, ean, password, lang, afterLoginAction);
    }

    public static void createSmsLogin(FragmentActivity context, String mAreaCode, String ean,  String password, String smsCode, String change, AfterLoginAction afterLoginAction) {
        smsLogin(context, mAreaCode, ean, password, smsCode,change, afterLoginAction);
    }

    public static void createWxLogin(FragmentActivity context, WXLoginCheckTask.WXLoginCheckDao dao, AfterLoginAction afterLoginAction) {
        wxLogin(context, dao, afterLoginAction);
    }

    public static void createGoogleSign(FragmentActivity context, String idToken, String googleId, String lang, String googleEmail, String agentId, AfterLoginAction afterLoginAction) {
        googleSign(context, idToken, googleId, lang, googleEmail, agentId, afterLoginAction);
    }

    public static void createGoogleBoundEmail(FragmentActivity context, String emailAddress, String password, String invitecode, String lang, AfterLoginAction afterLoginAction) {
        googleBound(context, 1, "", "", emailAddress, password, invitecode, lang, afterLoginAction);
    }

    public static void createGoogleBoundPhone(FragmentActivity context, String mAreaCode, String ean, String password, String invitecode, String lang, AfterLoginAction afterLoginAction) {
        googleBound(context, 2, mAreaCode, ean, "", password, invitecode, lang, afterLoginAction);
    }

    public static void createPhoneSign(FragmentActivity context, String mAreaCode, String ean, String password, String verifycode, String lang, String agentId, AfterLoginAction afterLoginAction) {
        phoneSign(context, mAreaCode, ean, password, verifycode, lang, agentId, afterLoginAction);
    }

    public static void createEmailSign(FragmentActivity context, String emailAddress, String password, String verifycode, String lang, String agentId, AfterLoginAction afterLoginAction) {
        mailSign(context, emailAddress, password, verifycode, lang, agentId, afterLoginAction);
    }


    /**
     * Asks the server whether a passkey exists before a passkey login; the answer arrives on
     * passkeyCheckAction, not through AfterLoginAction.
     */
    public static void checkPasskeyLoginOptions(FragmentActivity context, String phoneNumber, String emailAddress, PasskeyCheckAction passkeyCheckAction) {
        passkeyPasskeyOptions(context, phoneNumber, emailAddress, passkeyCheckAction);
    }

    public static void createPasskeyLogin(FragmentActivity context, String email, String phoneCode, String phoneNumber, String language, String passkey, AfterLoginAction afterLoginAction) {
        passkeyLogin(context, email, phoneCode, phoneNumber, language, passkey, afterLoginAction);
    }


    @Deprecated
    private static void initGoogleLogin(FragmentActivity context) {
        // Options ask for email, id, profile, an ID token and a server auth code for the client
        // ID; built only on first use.
        if (gso == null) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().requestProfile()
                    .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                    .requestServerAuthCode("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com").build();


        }
        // Created from the first context passed in; later activities reuse this same client.
        if (mGoogleSignInClient == null){
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        }
    }

    /**
     * Creates the client if needed, then signs out; the completion listener is empty and
     * exceptions are swallowed, so the caller gets no report of success or failure.
     */
    public static void signOutGoogle(FragmentActivity context) {
        try {
            if (mGoogleSignInClient == null) {
                initGoogleLogin(context);
            }
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                        }
                    });
        } catch (Exception e) {
        }
    }


    /**
     * The caller's onActivityResult must match this request code and pass the returned intent to
     * handleGoogleSignInResult.
     */
    public static final int VERIFY_CODE_GOOGLE_REQUEST = 103;

    public static void startGoogleActivity(FragmentActivity context) {
        // Runs first so mGoogleSignInClient is non-null before the sign-in intent is taken from
        // it.
        initGoogleLogin(context);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        context.startActivityForResult(signInIntent, VERIFY_CODE_GOOGLE_REQUEST);
    }

    /**
     * Reads the account from the sign-in intent. An ApiException, a null account or a missing ID
     * token all end in the same login-failed toast, and afterLoginAction is not called in those
     * cases.
     */
    public static void handleGoogleSignInResult(FragmentActivity context, Intent data, AfterLoginAction afterLoginAction) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount acct = task.getResult(ApiException.class);
            if (acct != null && !Misc.isEmptyOrNull(acct.getIdToken())) {
                googleLoginCheck(context, acct.getIdToken(), acct.getId(), afterLoginAction);
            } else {
                Misc.showToast(context, R.string.msg_login_fail, Toast.LENGTH_SHORT);
            }
        } catch (ApiException e) {
            Misc.showToast(context, R.string.msg_login_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends the Google ID token and account id with the current two-factor fields; the reply is
     * handled as a third-party login with empty identifiers, so on success no account name is
     * saved for the next login.
     */
    private static void googleLoginCheck(FragmentActivity context, String idToken, String userId, AfterLoginAction afterLoginAction) {
        final Dialog dialog = Misc.showProgressDialog(context, false);
        LoginV3Task.executeGoogle(idToken, userId, "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com", new LoginV3Task.LoginTFADao(loginVerifySmsCode, loginVerifyGacode, loginVerifyMailcode, bizType2FA, loginOttToken, loginVefiryPasskey), new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int reurlCode, String msg, AccountV4Dao dao) {
                Misc.forceCloseDialog(dialog);
                handleLoginResultDao(context, SignInUpWay.Third, "", "", "", "",reurlCode, msg, dao, afterLoginAction);
            }
        }, null);
    }

    private static void phoneLogin(FragmentActivity context, String mAreaCode, String ean, String password, String lang, AfterLoginAction afterLoginAction) {
        //需要登录
        final String accountName = FormatUtils.apiFormatAreaCode(mAreaCode) + ean;
        final Dialog dialog = Misc.showProgressDialog(context, false);
        // Type 2 selects the phone form of LoginV3Task.execute (emailLogin passes 1, passkeyLogin
        // 3); the LoginTFADao is built now, so it holds the two-factor fields as they are at call
        // time, not at reply time.
        LoginV3Task.execute(2, accountName, password, new LoginV3Task.LoginTFADao(loginVerifySmsCode, loginVerifyGacode, loginVerifyMailcode, bizType2FA, loginOttToken, loginVefiryPasskey), new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int reurlCode, String msg, AccountV4Dao dao) {
                Misc.forceCloseDialog(dialog);
                // Only a wrong-password reply reports afterLogin(false), and it does so before
                // handleLoginResultDao, which still runs and shows msg when the code is neither a
                // two-factor nor a Google-unbound code.
                if (reurlCode == Result.BK_ERROR_CODE_USER_PASSWORD_FAIL) {
                    if (afterLoginAction != null) {
                        afterLoginAction.afterLogin(false);
                    }
                }
                handleLoginResultDao(context, SignInUpWay.PHONE, mAreaCode, ean, "", "",reurlCode, msg, dao, afterLoginAction);
            }
        }, null);
    }


    /**
     * Account name is the API-formatted area code followed by the local number, the same form
     * handleLoginResultDao rebuilds when saving the session.
     */
    private static void smsLogin(FragmentActivity context, String mAreaCode, String ean,  String password, String smsCode, String change, AfterLoginAction afterLoginAction) {
        //需要登录
        final String accountName = FormatUtils.apiFormatAreaCode(mAreaCode) + ean;
        final Dialog dialog = Misc.showProgressDialog(context, false);
        // The first call has bizType2FA null, so the password is sent and the biz slot takes
        // change. Once verification sets bizType2FA to, say, B and a new smsLogin follows, the
        // password goes as null and the biz slot carries B.
        LoginV3Task.executeSms(accountName, !Misc.isEmptyOrNull(bizType2FA) ? null : password, smsCode, new LoginV3Task.LoginTFADao(loginVerifySmsCode, loginVerifyGacode, loginVerifyMailcode, !Misc.isEmptyOrNull(bizType2FA) ? bizType2FA : change, loginOttToken, loginVefiryPasskey), new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int reurlCode, String msg, AccountV4Dao dao) {
                Misc.forceCloseDialog(dialog);
                handleLoginResultDao(context, SignInUpWay.PHONE, mAreaCode, ean, "", "",reurlCode, msg, dao, afterLoginAction);
            }
        }, null);
    }

    private static void emailLogin(FragmentActivity context, String emailAddress, String password, String lang, AfterLoginAction afterLoginAction) {
        //需要登录
        final Dialog dialog = Misc.showProgressDialog(context, false);
        // Type 1 is the email form; on success the session is saved under emailAddress.
        LoginV3Task.execute(1, emailAddress, password, new LoginV3Task.LoginTFADao(loginVerifySmsCode, loginVerifyGacode, loginVerifyMailcode, bizType2FA, loginOttToken, loginVefiryPasskey), new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int reurlCode, String msg, AccountV4Dao dao) {
                Misc.forceCloseDialog(dialog);
                handleLoginResultDao(context, SignInUpWay.EMAIL, "", "", emailAddress, "",reurlCode, msg, dao, afterLoginAction);
            }
        }, null);
    }

    private static void passkeyLogin(FragmentActivity context, String email, String phoneCode, String phoneNumber, String language, String passkey, AfterLoginAction afterLoginAction) {

        // With neither identifier there is no request, no dialog and no callback to
        // afterLoginAction.
        if (Misc.isEmptyOrNull(email) && Misc.isEmptyOrNull(phoneNumber)) {
            return;
        }
        final Dialog dialog = Misc.showProgressDialog(context, false);
        // Stored in the shared field before the LoginTFADao below is built, so the passkey reaches
        // the server inside the two-factor data.
        loginVefiryPasskey = passkey;
        String accountStr = null;
        // Email takes precedence; the phone account is built only when no email was given.
        if (Misc.isEmptyOrNull(email)) {
            accountStr = FormatUtils.apiFormatAreaCode(phoneCode) + phoneNumber;
        }
        // The third argument carries the language where the other execute callers pass a password.
        LoginV3Task.execute(3, !Misc.isEmptyOrNull(email) ? email : accountStr, language, new LoginV3Task.LoginTFADao(loginVerifySmsCode, loginVerifyGacode, loginVerifyMailcode, bizType2FA, loginOttToken, loginVefiryPasskey), new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int reurlCode, String msg, AccountV4Dao dao) {
                Misc.forceCloseDialog(dialog);
                // The reply is handled under whichever identifier was used, so the session and
                // last-login info match the account the user typed.
                if (!Misc.isEmptyOrNull(email)) {
                    handleLoginResultDao(context, SignInUpWay.EMAIL, "", "", email, "",reurlCode, msg, dao, afterLoginAction);
                } else {
                    handleLoginResultDao(context, SignInUpWay.PHONE, phoneCode, phoneNumber, "", "",reurlCode, msg, dao, afterLoginAction);
                }
            }
        }, null);
    }

    private static void wxLogin(FragmentActivity context, WXLoginCheckTask.WXLoginCheckDao dao, AfterLoginAction afterLoginAction) {
    }

    private static void phoneSign(FragmentActivity context, String mAreaCode, String ean, String password, String verifycode, String lang, String agentId, AfterLoginAction afterLoginAction) {
       //需要登录
        final String nickNameStr = FormatUtils.apiFormatAreaCode(mAreaCode) + ean;
        // Both nickname and account name are the formatted area code plus number.
        final String accountName = FormatUtils.apiFormatAreaCode(mAreaCode) + ean;

        SignupTask.signupWithPhone(nickNameStr, accountName, password, 0, verifycode, lang, agentId, new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, AccountV4Dao dao) {
                // A failed signup shows the signup-failed toast with the server message and never
                // reaches handleLoginResultDao.
                if (Result.isFail(returnCode)) {
                    Misc.showFailToast(context, R.string.msg_signup_fail, msg);
                } else {
                    // Successful signup is handled as a phone login, which saves the session and
                    // may finish the activity; the analytics steps below run afterwards
                    // regardless.
                    handleLoginResultDao(context, SignInUpWay.PHONE, mAreaCode, ean, "", "",returnCode, msg, dao, afterLoginAction);
                    final String accessToken = null;
                    // Links the analytics anonymous id to the new account when one exists; the
                    // reply is ignored.
                    String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
                    if (!Misc.isEmptyOrNull(anonymousId)) {
                        SensorAnonyIdTask.execute(anonymousId, context, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int returnCode, String msg, ResultDao dao) {

                            }
                        });
                    }
                    // Records the registration with the label phone; mailSign sends email instead.
                    GoogleAnalystics.sendEvent(GoogleAnalystics.REGIST, GoogleAnalystics.REGIST, "phone");
                }
            }
        }, context);
    }

    /**
     * Email signup uses the address as both nickname and account name and follows the same success
     * path as phoneSign.
     */
    private static void mailSign(FragmentActivity context, String emailAddress, String password, String verifycode, String lang, String agentId, AfterLoginAction afterLoginAction) {
        //请求邮箱注册接口
        SignupTask.signupWithEmail(emailAddress, emailAddress, password, 0, verifycode, lang, agentId, new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, AccountV4Dao dao) {
                if (Result.isFail(returnCode)) {
                    Misc.showFailToast(context, R.string.msg_signup_fail, msg);
                } else {
                    handleLoginResultDao(context, SignInUpWay.EMAIL, "", "", emailAddress, "",returnCode, msg, dao, afterLoginAction);

                    final String accessToken = null;
                    String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
                    if (!Misc.isEmptyOrNull(anonymousId)) {
                        SensorAnonyIdTask.execute(anonymousId, context, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int returnCode, String msg, ResultDao dao) {

                            }
                        });
                    }
                    GoogleAnalystics.sendEvent(GoogleAnalystics.REGIST, GoogleAnalystics.REGIST, "email");
                }
            }
        }, context);
    }

    /**
     * Registers through Google with the email, ID token and Google id. The reply is handled as a
     * third-party login, so the email goes only to the two-factor dialog and is not saved as the
     * account name.
     */
    private static void googleSign(FragmentActivity context, String idToken, String googleId, String lang, String mGoogleEmail, String agentId, AfterLoginAction afterLoginAction) {
        final Dialog dialog = Misc.showProgressDialog(context, false);
        LoginV3Task.executeGoogleSign(mGoogleEmail, idToken, googleId, lang, agentId, new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, AccountV4Dao dao) {
                Misc.forceCloseDialog(dialog);
                handleLoginResultDao(context, SignInUpWay.Third, "", "", mGoogleEmail, "",returnCode, msg, dao, afterLoginAction);
            }
        }, null);
    }


    /**
     * Binds a Google login to an existing account. Once verification has set bizType2FA, it
     * replaces lang in the biz slot of the LoginTFADao, as in smsLogin.
     */
    private static void googleBound(FragmentActivity context, int type, String mAreaCode, String ean, String emailAddress, String password, String invitecode, String lang, AfterLoginAction afterLoginAction) {
        final Dialog dialog = Misc.showProgressDialog(context, false);
        String phoneNumber = FormatUtils.apiFormatAreaCode(mAreaCode) + ean;
        // type 1 binds by email, otherwise by phone number
        LoginV3Task.executeGoogleBound(type, type == 1 ? emailAddress : phoneNumber, password, invitecode, new LoginV3Task.LoginTFADao(loginVerifySmsCode, loginVerifyGacode, loginVerifyMailcode, !Misc.isEmptyOrNull(bizType2FA) ? bizType2FA : lang, loginOttToken, loginVefiryPasskey), new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, AccountV4Dao dao) {
                Misc.forceCloseDialog(dialog);
                // Handled as a third-party login, so success saves no account name, while area
                // code, number and email still go to the two-factor dialog.
                handleLoginResultDao(context, SignInUpWay.Third, mAreaCode, ean, emailAddress, "",returnCode, msg, dao, afterLoginAction);
            }
        }, null);
    }



    /**
     * Reports through passkeyCheckAction only when the request succeeds with a body; on failure
     * the server message, if any, is toasted and the action is not called.
     */
    private static void passkeyPasskeyOptions(FragmentActivity context, String phoneNumber, String emailAddress, @NonNull final PasskeyCheckAction passkeyCheckAction) {

        PasskeyAuthenticationOptionsTask.execute(phoneNumber, emailAddress, new OnTaskFinishedListener<PasskeyAuthenticationOptionsTask.PasskeyOptionsResultDao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, PasskeyAuthenticationOptionsTask.PasskeyOptionsResultDao dao) {
                if (!Result.isFail(returnCode) && dao != null) {
                    if (dao.getOptions() != null) {
                        // Options are re-serialised to JSON for the caller; the last flag is true
                        // only when isSetPassword equals 1.
                        passkeyCheckAction.checkPasskeyOptions(new Gson().toJson(dao.getOptions()), true, dao.getIsSetPassword() == 1);
                    } else {
                        // No options means no usable passkey: null JSON and false, with the
                        // password flag still reported.
                        passkeyCheckAction.checkPasskeyOptions(null, false, dao.getIsSetPassword() == 1);
                    }

                } else {
                    if (!Misc.isEmptyOrNull(msg)) {
                        Misc.showToast(context, msg, Toast.LENGTH_SHORT);
                    }
                }
            }
        }, context);
    }


    /**
     * Central reply handler for every login and signup path; it decides between two-factor, Google
     * binding, success and failure, and it owns resetting the shared two-factor fields.
     */
    private static void handleLoginResultDao(FragmentActivity context, SignInUpWay loginWay, String areacode, String uid, String email, String googleEmail,int returnCode, String msg, AccountV4Dao dao, AfterLoginAction afterLoginAction) {
        // Token and biz type are one-shot: cleared on every reply, so they are set again only by a
        // verification callback.
        loginOttToken = null;
        bizType2FA = null;
        // A two-factor code whose error data parses into a TFADao opens a verification UI and
        // returns without saving anything.
        if (Result.isTFACode(returnCode) && dao != null) {
            TFADao tfaDao = TFADao.getTFADaoFromJson(dao.getErrorDataJson());
            if (tfaDao != null) {
                // Login from a new device needs approval from an old device; the fragment receives
                // the ott and its expiry through the bundle.
                if (tfaDao.isNeedOldDeviceAuthenrize()) {
                    NewDeviceLoginAuthenticationFragment newDeviceLoginAuthenticationFragment = new NewDeviceLoginAuthenticationFragment();
                    newDeviceLoginAuthenticationFragment.setOldDeviceVerifyInterface(new OldDeviceVerifyInterface() {
                        @Override
                        public void onVerify(String ott) {
                            //前置登录接口
                            if (afterLoginAction != null) {
                                // Set only for the duration of preLogin and cleared right after,
                                // so a retry must build its request synchronously inside preLogin
                                // to carry the token.
                                loginOttToken = ott;
                                bizType2FA = tfaDao.getBizType();
                                afterLoginAction.preLogin();
                                loginOttToken = null;
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("paramId", tfaDao.getOtt());
                    bundle.putInt("expire_time", tfaDao.getExpire());
                    newDeviceLoginAuthenticationFragment.setArguments(bundle);
                    newDeviceLoginAuthenticationFragment.show(context.getSupportFragmentManager(), "newDeviceLoginAuthentication");

                } else {
                    // Other two-factor demands open the code dialog with the login identifiers;
                    // only a RESULT_OK answer stores the codes and triggers preLogin.
                    new VerifyCodeDialog1.Builder().setContext(context).setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                        @Override
                        public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
                            if (resultDao != null && resultDao.getResultCode() == Activity.RESULT_OK) {
                                loginVerifySmsCode = resultDao.smsCode;
                                loginVerifyMailcode = resultDao.emailCode;
                                loginVerifyGacode = resultDao.gaCode;
                                loginVefiryPasskey = resultDao.passkey;
                                loginOttToken = null;
                                // Each code field is overwritten, including with null, so a code
                                // left over from an earlier verification cannot leak into this
                                // retry.
                                bizType2FA = tfaDao.getBizType();
                                if (afterLoginAction != null) {
                                    afterLoginAction.preLogin();
                                }
                            }
                        }
                    }).setTFADao(tfaDao).setLoginParams(email, areacode, uid, googleEmail).setLoginScope(true).build().show();
                }
                // Skips the success path; the session is saved only after the retried login
                // succeeds.
                return;
            }
        } else {
            // Google account not yet bound: email_exist equal to 1 opens the binding screen for an
            // existing email, any other value opens the pre-binding screen, and both get the
            // temporary token and biz type.
            if (returnCode == Result.BK_ERROR_CODE_GOOGLE_UNBIND) {
                if (dao != null) {
                    int emailExist = dao.email_exist;
                    if (emailExist == 1) {
                        LoginBoundActivity.startActivity(context, dao.tmp_token, dao.biz_type, dao.email, emailExist);
                    } else {
                        LoginBoundPreActivity.startActivity(context, dao.tmp_token, dao.biz_type, dao.email, emailExist);
                    }
                }
            } else {
                // Any other outcome ends the two-factor round, so all six shared fields are
                // cleared whether the login worked or not.
                bizType2FA = loginOttToken = loginVerifyGacode = loginVerifySmsCode = loginVerifyMailcode = loginVefiryPasskey = null;
                if (dao != null && !Result.isFail(returnCode)) {//OK
                    String accessToken;
                    try {
                        // The token arrives Base64 encoded without line wraps and RSA-encrypted
                        // with the server signing key; it is decrypted with the public key, and a
                        // failure saves an empty token rather than aborting the login.
                        accessToken = new String(RSAUtils.decryptByPublicKey(Base64.decode(dao.user.access_token.getBytes(), Base64.NO_WRAP), SecurityUtils.getServerSignPublicKey()));
                    } catch (Exception e) {
                        accessToken = "";
                        e.printStackTrace();
                    }
                    // Only the trade setting from the reply is kept in the display config saved
                    // with the session.
                    AppDisplayConfig appDisplayConfig = new AppDisplayConfig();
                    appDisplayConfig.setTrade(dao.trade);
                    String configStr = new Gson().toJson(appDisplayConfig);
                    // Email logins save the address, phone logins save area code plus number, and
                    // third-party or unknown ways save no account and clear the last-login info.
                    if (SignInUpWay.EMAIL == loginWay) {
                        Config.getInstance().saveUserLogin(SignInUpWay.EMAIL, email, configStr, accessToken, "1".equals(dao.user.isset_password), dao);//保存用户信息
                        Config.getInstance().saveLastLoginInfo("", "", email, SignInUpWay.EMAIL);//保存最近一次登录信息
                    } else if (SignInUpWay.PHONE == loginWay) {
                        String account = FormatUtils.apiFormatAreaCode(areacode) + uid;//需要自己拼接
                        Config.getInstance().saveUserLogin(SignInUpWay.PHONE, account, configStr, accessToken, "1".equals(dao.user.isset_password), dao);//保存用户信息
                        Config.getInstance().saveLastLoginInfo(areacode, uid, "", SignInUpWay.PHONE);//保存最近一次登录信息
                    } else if (SignInUpWay.Third == loginWay) {
                        Config.getInstance().saveUserLogin(SignInUpWay.Third, "", configStr, accessToken, "1".equals(dao.user.isset_password), dao);//保存用户信息
                        Config.getInstance().saveLastLoginInfo("", "", "", null);//保存最近一次登录信息
                    } else {
                        Config.getInstance().saveUserLogin(SignInUpWay.Third, "", configStr, accessToken, "1".equals(dao.user.isset_password), dao);//保存用户信息
                        Config.getInstance().saveLastLoginInfo("", "", "", null);//保存最近一次登录信息
                    }
                    //登录成功初始化BKCHAT
                    BkChatHelper.initBkChat();
                    // Test environment ids are pushed with a test_ prefix so they do not collide
                    // with production push aliases.
                    if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
                        PushManager.login("test_" + Config.getInstance().getUserId());
                    } else {
                        PushManager.login(Config.getInstance().getUserId());
                    }
                    // Flags the first login and a login-state change for other screens;
                    // afterLogin(true) runs before the screen is finished.
                    Config.getInstance().saveIsFirstLogin(true);
                    Config.getInstance().LoginStateChange = true;
                    if (afterLoginAction != null) {
                        afterLoginAction.afterLogin(true);
                    }
                    BKSensorsManager.login(dao.user.id);
                    //如果需要关闭当前界面
                    if (Misc.isValidContextForUse(context)) {
                        // The login activity is finished with RESULT_OK either way; MainActivity
                        // opens only when needMain is true.
                        if (needMain) {
                            Intent intent = new Intent();
                            intent.setClass(context, MainActivity.class);
                            context.startActivity(intent);
                        }
                        context.setResult(Activity.RESULT_OK, null);
                        context.finish();
                        // A new account without a password is sent to set one with the phone
                        // identifiers, which are empty strings for email or third-party logins.
                        if (!dao.user.isset_password.equals("1") && dao.user.is_new == 1) {
                            Config.getInstance().checkEmailBind = false;
                            SetNewUserPasswordActivity.startActivity(context, areacode, uid);
                        }
                    }
                    //登录以后走原逻辑,重置needMain
                    needMain = true;
                    // Old messages are dropped and the DEX config is fetched again for the new
                    // user.
                    MessageActivity.clearMessages();
                    //登录时，需要重新拉取DEXConfig
                    GetDexWalletCheckUserTask.getConfig();
                } else {
                    // Reached for failure codes and for a success code with no body; the server
                    // message is shown as-is.
                    Misc.showToast(context, msg);//登录失败
                }
            }
        }
    }

}
