/*
 * Manages the user's passkeys on a screen that shows either an intro with three feature rows or a
 * list of registered passkeys, chosen by the "bind" extra and by whether the server list comes
 * back empty. To add a passkey, the screen fetches registration options from the server and hands
 * them to BKPasskeyHelper, which creates the credential; the result is then sent back for
 * verification. Renaming and deleting go through server tasks, and each success reloads the list.
 * When the server answers an add or delete with a status that demands more proof, the screen opens
 * the matching dialog or screen, and the verification-code callback replays the pending request
 * with the collected credentials. mBound, mDeleteCredentialId, mSecurityPassword and mSignature
 * carry that pending state between callbacks.
 */
package com.ralrinia.app.main.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PassKeyListAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.EditPasskeyDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeletePasskeyTask;
import com.ralrinia.app.protocol.btckan.GetPasskeyListTask;
import com.ralrinia.app.protocol.btckan.GetRegisterOptionsDaoTask;
import com.ralrinia.app.protocol.btckan.PasskeyVerifyRegisterTask;
import com.ralrinia.app.protocol.btckan.UpdatePasskeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.RegisterOptionsDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKPasskeyHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.DomainVerifier;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PasskeyErrorHandler;
import com.ralrinia.app.util.PasskeySupportChecker;
import com.google.gson.Gson;

import java.security.Signature;

public class BKPasskeyBindActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback {

    /**
     * Request code passed to BindPhoneActivity when an add or delete reply says a phone must be
     * bound first.
     */
    static final int BIND_PHONE_REQUEST = 1010;
    /**
     * Request code whose RESULT_OK reply, carrying a "password" extra, makes onActivityResult
     * resend the add-passkey request with that password.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 1011;

    /**
     * The bound flag is stored under the "bind" key that onCreate reads back: true opens straight
     * on the passkey list, and false opens on the intro layout.
     */
    public static void startActivity(Context context, boolean bound) {
        Intent intent = new Intent(context, BKPasskeyBindActivity.class);
        intent.putExtra("bind", bound);
        context.startActivity(intent);
    }

    /**
     * True while the list layout is shown. It starts from the intent, is cleared by getData when
     * the server returns no credentials, and is set after a server-confirmed registration.
     * onVerifyCodeCallback also uses it to decide whether a retry is a delete.
     */
    private boolean mBound = false;

    private LinearLayout mNoBoundLayout;
    private LinearLayout mBoundLayout;

    private RecyclerView mRecyclerView;
    private PassKeyListAdapter mAdapter;
    private TextView mBtnAddPasskey;

    private VerifyCodeDialog1 mVerifyCodeDialog;
    private SecurityVerifyDialog securityVerifyDialog;
    private BKPasskeyHelper mBKPasskeyHelper;
    /**
     * Credential waiting to be deleted, kept so that a retry after extra verification deletes that
     * item. Null or empty means no delete is pending, and then a retry falls back to adding a
     * passkey.
     */
    private String mDeleteCredentialId = "";
    /**
     * Security password from an earlier step. While it is non-empty, onVerifyCodeCallback resends
     * with it directly instead of asking for a fingerprint.
     */
    private String mSecurityPassword;
    /**
     * Fingerprint signature from BkChecker, reused by later retries. The fingerprint callback sets
     * it and clears mSecurityPassword in the same step.
     */
    private Signature mSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkpasskey_bind);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        // A missing extra defaults to false, so the intro layout is shown.
        mBound = getIntent().getBooleanExtra("bind", false);
        initView();
        // The three intro rows share one item layout; bindFeature fills each row with its title,
        // its description and an icon resolved from the current theme.
        bindFeature(findViewById(R.id.item1),
                getResources().getString(R.string.security_passkey_bind_tip_1),
                getResources().getString(R.string.security_passkey_bind_desc_1),
                getDrawable(Misc.getThemeResource(this, R.attr.ic_face_recognition)));
        bindFeature(findViewById(R.id.item2),
                getResources().getString(R.string.security_passkey_bind_tip_2),
                getResources().getString(R.string.security_passkey_bind_desc_2),
                getDrawable(Misc.getThemeResource(this, R.attr.ic_devices)));
        bindFeature(findViewById(R.id.item3),
                getResources().getString(R.string.security_passkey_bind_tip_3),
                getResources().getString(R.string.security_passkey_bind_desc_3),
                getDrawable(Misc.getThemeResource(this, R.attr.ic_protect)));
    }

    /**
     * featureView must contain iv_icon, tv_title and tv_desc, because the setters below are called
     * on the found views without a null check.
     */
    private void bindFeature(View featureView, String tip, String desc, Drawable icon) {
        ImageView iv_icon = featureView.findViewById(R.id.iv_icon);
        TextView tv_title = featureView.findViewById(R.id.tv_title);
        TextView tv_desc = featureView.findViewById(R.id.tv_desc);
        iv_icon.setImageDrawable(icon);
        tv_title.setText(tip);
        tv_desc.setText(desc);
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        mNoBoundLayout = findViewById(R.id.no_bound_layout);
        mBoundLayout = findViewById(R.id.bound_layout);
        mBtnAddPasskey = findViewById(R.id.btn_add_passkey);
        // The helper is created before any click handler can fire, so adding a passkey always has
        // one; onDestroy cancels whatever operation it still has running.
        mBKPasskeyHelper = new BKPasskeyHelper(this);

        // refreshView uses both layouts found above, so this call must stay after the findViewById
        // lines.
        refreshView();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new PassKeyListAdapter(this);
        DividerItemDecoration dividerItemDecoration;
        dividerItemDecoration = new DividerItemDecoration(this,
                1, 1,
                Misc.getThemeResource(this, R.attr.divider_default));
        // The divider is indented 48 dp from the left and drawn between the list rows.
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(48.0F));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new PassKeyListAdapter.OnClickListener() {
            @Override
            public void onEditClick(int position) {
                // Skips the edit if the adapter or its list is missing, or if the row at this
                // position is null.
                if (mAdapter == null || mAdapter.getList() == null
                        || mAdapter.getList().get(position) == null) return;

                new EditPasskeyDialog(BKPasskeyBindActivity.this,
                        mAdapter.getList().get(position).getName(),
                        new EditPasskeyDialog.DialogAction() {
                            @Override
                            public void onSubmit(String passkeyName) {
                                // The credential id is read from the adapter again at submit time,
                                // so it is whatever item sits at this position when the dialog is
                                // confirmed.
                                updatePasskey(mAdapter.getList().get(position).getCredentialId(),
                                        passkeyName);
                            }
                        }).show();
            }

            @Override
            public void onDeleteClick(int position) {
                // Deleting needs device passkey support; without it only a warning dialog is shown
                // and no request is sent.
                if (!PasskeySupportChecker.supportPasskey(BKPasskeyBindActivity.this)) {
                    BKDialogManager.showBKDialog(BKPasskeyBindActivity.this,
                            getResources().getString(R.string.public_warm_tip),
                            getResources().getString(R.string.passkey_no_support_tip));
                    return;
                }

                if (mAdapter == null || mAdapter.getList() == null
                        || mAdapter.getList().get(position) == null) return;

                //当前只有一个通行密钥，需要校验
                if (mAdapter.getItemCount() == 1 && (Config.getInstance().getPasskeyEnable() && Config.getInstance().mDeviceSupportPasskey)
                        && Config.getInstance().getSecondVerifyCountExceptPasskey() <= 1) {
                    // This branch runs when the item is the only passkey, passkeys are enabled in
                    // Config and supported by the device, and at most one other
                    // second-verification method exists. No delete request is sent; the security
                    // dialog is shown instead. The dialog is built once and then reused, and
                    // deletePasskey can also create it with a different message, so whichever path
                    // runs first fixes its text.
                    if (securityVerifyDialog == null) {
                        String message = String.format(getResources().getString(R.string.security_tip),
                                getResources().getString(R.string.security_passkey_bind_title));
                        securityVerifyDialog = new SecurityVerifyDialog(BKPasskeyBindActivity.this, message);
                    }
                    // Calling show only when the dialog is not already showing stops repeated taps
                    // from stacking calls on the same dialog.
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }
                } else {

                    //只有一个通行密钥且不需要校验，删除前先弹窗确认
                    if (mAdapter.getItemCount() == 1) {
                        // For a last passkey that needs no extra check, Delete stores the id and
                        // sends the request with no password, signature or VerifyDao, while Cancel
                        // clears the pending id.
                        BKDialogManager.showBKDialog(BKPasskeyBindActivity.this,
                                getResources().getString(R.string.delete_passkey),
                                getResources().getString(R.string.delete_passkey_tip),
                                new String[]{getResources().getString(R.string.public_delete),
                                        getResources().getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mDeleteCredentialId = mAdapter.getList().get(position).getCredentialId();
                                        deletePasskey(mDeleteCredentialId, null, null,null);
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mDeleteCredentialId = null;
                                        dialog.dismiss();
                                    }
                                }}, R.color.blue, Misc.getThemeResource(BKPasskeyBindActivity.this, R.attr.text_normal));
                    } else {
                        //多个通行密钥
                        mDeleteCredentialId = mAdapter.getList().get(position).getCredentialId();
                        // With two or more passkeys the request goes out at once with no
                        // confirmation; the server can still ask for more verification, which
                        // deletePasskey handles.
                        deletePasskey(mDeleteCredentialId, null, null,null);
                    }
                }
            }
        });

        // Adding a passkey first checks device support, then asks for registration options with no
        // prior credentials, and lets the server's reply decide whether extra verification is
        // needed.
        mBtnAddPasskey.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!PasskeySupportChecker.supportPasskey(BKPasskeyBindActivity.this)) {
                    BKDialogManager.showBKDialog(BKPasskeyBindActivity.this,
                            getResources().getString(R.string.public_warm_tip),
                            getResources().getString(R.string.passkey_no_support_tip));
                    return;
                }
                handleResponse(null, null,null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the bound screen loads the list. Loading on every resume refreshes it when the user
        // comes back from another screen.
        if (mBound) {
            getData();
        }
    }

    private void refreshView() {
        // The two layouts are always set opposite to each other, so exactly one of them is
        // visible.
        mBoundLayout.setVisibility(mBound ? View.VISIBLE : View.GONE);
        mNoBoundLayout.setVisibility(mBound ? View.GONE : View.VISIBLE);
    }

    private void getData() {
        GetPasskeyListTask.execute(new OnTaskFinishedListener<GetPasskeyListTask.PasskeyListDao>() {
            @Override
            public void onTaskFinished(int result, String message,
                                       GetPasskeyListTask.PasskeyListDao dao) {
                // The reply can arrive after the activity has started finishing; returning early
                // keeps it from touching the views then.
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(BKPasskeyBindActivity.this, message);
                    return;
                }
                // The adapter gets the list even when it is empty, and an empty list then switches
                // the screen back to the intro. This method only ever turns the bound state off;
                // it is turned on only after a confirmed registration.
                mAdapter.update(dao.getCredentials());
                if (dao.getCredentials().size() == 0) {
                    mBound = false;
                    refreshView();
                }
            }
        }, this);

    }

    /**
     * After a successful rename the whole list is fetched again, rather than the single row being
     * patched.
     */
    private void updatePasskey(String credentialId, String passkeyName) {
        UpdatePasskeyTask.execute(credentialId, passkeyName, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String message, ResultDao model) {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(BKPasskeyBindActivity.this, message);
                    return;
                }
                getData();
            }
        }, this);
    }


    /**
     * On a first attempt the password, signature and VerifyDao are all null; retries from
     * onVerifyCodeCallback fill in a password or signature plus the code dialog's VerifyDao. The
     * reply checks are tried in order, the first match returns, and any unmatched result shows the
     * server message.
     */
    private void deletePasskey(String credentialId, String password, Signature signature,VerifyDao verifyDao) {
        DeletePasskeyTask.execute(credentialId,password,signature,verifyDao, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String message, ResultDao dao) {
                //删除成功
                if (Result.isSuccess(result)) {
                    // Closes a verification-code dialog that is still open from an earlier retry.
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }
                    // Clearing the pending id means a later verification callback can no longer
                    // replay this delete.
                    mDeleteCredentialId = null;
                    getData();
                    Misc.showToast(BKPasskeyBindActivity.this, message);
                    return;
                }
                // For "not enough verification", the shared security dialog is reused; it is built
                // here with this message only if it does not exist yet.
                if (Result.isVerificationNotEnough(result)) {
                    if(securityVerifyDialog == null) {
                        securityVerifyDialog = new SecurityVerifyDialog(
                                BKPasskeyBindActivity.this,
                                getResources().getString(R.string.tip_verification_not_enough));
                    }
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }
                    return;
                }else if(Result.isNeedKYCVerify(result)){
                    // showKycDialog chooses its text from this exact result code.
                    showKycDialog(result);
                    return;
                }
                if (Result.isVerifyCodeError(result)) {
                    Misc.showToast(BKPasskeyBindActivity.this, message);
                    return;
                }
                if(Result.isUserVerifyFail(result)){
                    Misc.showLoginPromptDialog(BKPasskeyBindActivity.this);
                    return;
                }
                if(Result.isNeedBindPhone(result)) {
                    Misc.showToast(BKPasskeyBindActivity.this,message);
                    BindPhoneActivity.startActivityForResultFromActivity(BKPasskeyBindActivity.this, BIND_PHONE_REQUEST);
                    return;
                }
                // The reply's error-data JSON is turned into a TFADao that tells the code dialog
                // what to ask for. Each time, a new dialog replaces the one held in
                // mVerifyCodeDialog, and its outcome returns through onVerifyCodeCallback. A null
                // dao shows nothing.
                if(Result.isTFACode(result)) {
                    if (dao != null) {
                        TFADao mTFADao = TFADao.getTFADaoFromJson(dao.getErrorDataJson());
                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder().setContext(BKPasskeyBindActivity.this).setCallback(BKPasskeyBindActivity.this).setTFADao(mTFADao).setLoginScope(true).build();
                        mVerifyCodeDialog.show();
                    }
                    return;
                }
                if(Result.isNeedBindEmail(result)){
                    Misc.showToast(BKPasskeyBindActivity.this,message);
                    EmailActivity.startActivity(BKPasskeyBindActivity.this,"",false);
                    return;
                }

                Misc.showToast(BKPasskeyBindActivity.this, message);
            }
        },this);
    }

    /**
     * BK_ERROR_CODE_NEED_KYC_CODE_ERROR selects the identification message, and every other code
     * reaching here selects the video tip. Confirm closes the dialog and opens the KYC flow;
     * cancel only closes it. The cancel text colour follows the dark theme setting.
     */
    private void showKycDialog(int result) {
        String title = getResources().getString(R.string.public_tips);
        String content;
        if (result == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR) {
            content = getResources().getString(R.string.kyc_need_identification);
        } else {
            content = getResources().getString(R.string.kyc_needed_video_tip);
        }
        BKDialogManager.showBKDialog(BKPasskeyBindActivity.this, title, content,
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        Misc.gotoKyc(BKPasskeyBindActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1
        );
    }

    // 获取通行密钥注册选项，成功后调起系统创建通行密钥
    private void handleResponse(String password, Signature signature,VerifyDao verifyDao) {
        // This takes the same credentials as deletePasskey. The success branch also requires a
        // non-null model, so a success with no body falls through to the checks below.
        GetRegisterOptionsDaoTask.execute(password, signature,verifyDao,new OnTaskFinishedListener<RegisterOptionsDao>() {
            @Override
            public void onTaskFinished(int result, String message, RegisterOptionsDao model) {
                if (Result.isSuccess(result) && model != null) {
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }
                    // The options are turned back into JSON for the system credential request, and
                    // the relying party name is passed separately. The challenge from these same
                    // options is sent with the created credential so the server can pair the two.
                    mBKPasskeyHelper.registerPasskey(new Gson().toJson(model.getOptions()),
                            model.getOptions().getRp().getName(), new BKPasskeyHelper.CredentialCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    // 正确创建通行密钥，把通行密钥结果发送给服务器验证
                                    PasskeyVerifyRegisterTask.execute(result,
                                            model.getOptions().getChallenge(), (i, s, resultDao) -> {
                                                // Only a server-confirmed registration switches the
                                                // screen to the list and reloads it; the server
                                                // message is shown as a toast whether or not it
                                                // succeeded.
                                                if (Result.isSuccess(i)) {
                                                    mBound = true;
                                                    refreshView();
                                                    getData();
                                                }
                                                Misc.showToast(BKPasskeyBindActivity.this, s);
                                    }, BKPasskeyBindActivity.this);
                                }

                                @Override
                                public void onError(Exception e) {
                                    // Failures from the system credential flow go to
                                    // PasskeyErrorHandler, and nothing is sent to the server.
                                    PasskeyErrorHandler.handleCreateCredentialError(BKPasskeyBindActivity.this, e);
                                }
                            });
                    return;
                }
                // From here the handling follows deletePasskey, except that this method has no KYC
                // branch.
                if (Result.isVerificationNotEnough(result)) {
                    if(securityVerifyDialog == null) {
                        securityVerifyDialog = new SecurityVerifyDialog(
                                BKPasskeyBindActivity.this,
                                getResources().getString(R.string.tip_verification_not_enough));
                    }
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }
                    return;
                }
                if (Result.isVerifyCodeError(result)) {
                    Misc.showToast(BKPasskeyBindActivity.this, message);
                    return;
                }
                if(Result.isUserVerifyFail(result)){
                    Misc.showLoginPromptDialog(BKPasskeyBindActivity.this);
                    return;
                }
                if(Result.isNeedBindPhone(result)) {
                    Misc.showToast(BKPasskeyBindActivity.this,message);
                    BindPhoneActivity.startActivityForResultFromActivity(BKPasskeyBindActivity.this, BIND_PHONE_REQUEST);
                    return;
                }
                // As in deletePasskey, a new code dialog built from the reply's error data
                // replaces mVerifyCodeDialog; when model is null nothing is shown.
                if(Result.isTFACode(result)) {
                    if (model != null) {
                        TFADao mTFADao = TFADao.getTFADaoFromJson(model.getErrorDataJson());
                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder().setContext(BKPasskeyBindActivity.this).setCallback(BKPasskeyBindActivity.this).setTFADao(mTFADao).setLoginScope(true).build();
                        mVerifyCodeDialog.show();
                    }
                    return;
                }
                if(Result.isNeedBindEmail(result)){
                    Misc.showToast(BKPasskeyBindActivity.this,message);
                    EmailActivity.startActivity(BKPasskeyBindActivity.this,"",false);
                    return;
                }

                Misc.showToast(BKPasskeyBindActivity.this, message);
            }
        },this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the security-password request is handled. The password is stored so that later
        // verify-code retries reuse it, and it is sent with whatever signature is held and a
        // VerifyDao built from 0 and three nulls.
        if ((requestCode == GET_SECURITY_PASSWORD_REQUEST) && (resultCode == RESULT_OK)
                && (data != null)) {
            mSecurityPassword = data.getStringExtra("password");
            handleResponse(mSecurityPassword, mSignature,
                    new VerifyDao(0,null,null,null));
        }
    }


    //callbacks
    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        // A result code of 0 ends the flow and drops any pending delete, -1 retries the pending
        // request, and every other code is ignored.
        if (resultDao == null) {
            return;
        }
        if (0 == resultDao.getResultCode()) {
            mDeleteCredentialId = null;
            return;
        }
        if (-1 == resultDao.getResultCode()) {
            // If a password is held, or no signature exists yet, the retry goes out at once with
            // the stored credentials. Otherwise the user proves identity by fingerprint first. In
            // both cases the retry is a delete when the screen is bound and an id is pending, and
            // an add otherwise.
            if ((!Misc.isEmptyOrNull(mSecurityPassword)) || (mSignature == null)) {
                //输入密码后
                if (mBound && !Misc.isEmptyOrNull(mDeleteCredentialId)) {
                    deletePasskey(mDeleteCredentialId, mSecurityPassword, mSignature,resultDao.getVerifyDao());
                    return;
                }
                // 如果是密码验证，上一步点击的是新增通行密钥 handleResponse
                handleResponse(mSecurityPassword, mSignature, resultDao.getVerifyDao());
                return;
            }
            // A successful fingerprint stores the new signature and clears the password, so later
            // retries send only the signature together with this dialog's VerifyDao.
            BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                @Override
                public void onFingerSucceeded(Signature signature) {
                    mSignature = signature;
                    mSecurityPassword = null;
                    if (mBound && !Misc.isEmptyOrNull(mDeleteCredentialId)) {
                        deletePasskey(mDeleteCredentialId, null, mSignature,resultDao.getVerifyDao());
                        return;
                    }
                    // 如果是指纹验证，上一步点击的是新增通行密钥 handleResponse
                    handleResponse(null, mSignature,resultDao.getVerifyDao());
                }

                @Override
                public void onFailed(int status, String errorMessage) {

                }

                @Override
                public void onUsePassword() {

                }
            }).verifyWithActivity(false);
        }
    }

    // 获取详细的域名验证解决方案
    private String getResolutionSteps(String domain) {
        return "解决方案:\n" +
                "1. 在服务器创建文件: https://" + domain + "/.well-known/assetlinks.json\n" +
                "2. 文件内容格式:\n" +
                "[\n" +
                "  {\n" +
                "    \"relation\": [\"delegate_permission/common.handle_all_urls\"],\n" +
                "    \"target\": {\n" +
                "      \"namespace\": \"android_app\",\n" +
                "      \"package_name\": \"" + getPackageName() + "\",\n" +
                "      \"sha256_cert_fingerprints\": [\n" +
                "        \"" + DomainVerifier.getAppSignatureFingerprint(this) + "\"\n" +
                "      ]\n" +
                "    }\n" +
                "  }\n" +
                "]";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any passkey operation the helper still has running when the screen is destroyed.
        if (mBKPasskeyHelper != null) {
            mBKPasskeyHelper.cancelCurrentOperation();
        }
    }
}
