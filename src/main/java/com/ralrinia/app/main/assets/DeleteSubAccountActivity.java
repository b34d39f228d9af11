/*
 * Shows a sub-account's nickname and a list, and deletes that sub-account when the user asks. The
 * SubAccountDao arrives as an intent extra set by startActivity and is read back in onCreate.
 * Pressing delete runs a BkChecker verification, which yields either a fingerprint Signature or a
 * request for the security password dialog. Whichever credential results is passed to
 * DeleteSubAccountTask through handleResponse. The activity closes on success and shows a toast on
 * failure.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.DeleteSubAccountAdapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteSubAccountTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SubAccountDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

public class DeleteSubAccountActivity extends BaseActivity {

    /**
     * Request code for the password dialog, matched in onActivityResult to recognise its reply.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;

    /**
     * Extra key shared by startActivity, which writes the SubAccountDao, and onCreate, which reads
     * it back with getSerializableExtra.
     */
    public static String USER = "user";

    private AutoScaleTextView mName;

    private RecyclerView mRecyclerView;
    private DeleteSubAccountAdapter mAdapter;
    private Button mTransfer;
    private Button mDelete;

    private Toolbar mToolbar;
    private SubAccountDao mSubAccountDao;

    public static void startActivity(Context context, SubAccountDao user) {
        Intent intent = new Intent(context, DeleteSubAccountActivity.class);
        intent.putExtra(USER, user);
        context.startActivity(intent);
    }

    /**
     * Credentials from the last verification; each path clears the other, so the fingerprint path
     * sends a null password and the password path sends a null signature.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    private List<Object> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_sub_account);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mName = (AutoScaleTextView) findViewById(R.id.name);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mTransfer = (Button) findViewById(R.id.transfer);
        mDelete = (Button) findViewById(R.id.delete);
        Misc.initToolbar(this, R.string.delete_sub_account, true);
        Misc.setToolbarTitle(this, "");
        // Null when the activity is started without the extra; initView then shows an empty
        // nickname and deleteAccount returns without doing anything.
        mSubAccountDao = (SubAccountDao) getIntent().getSerializableExtra(USER);
        initView();
    }

    private void getData() {

    }

    private void initView() {
        // The string resource is formatted with the blue colour value and the nickname, and
        // Html.fromHtml renders the resulting markup.
        mName.setText(Html.fromHtml(String.format(getResources().getString(R.string.delete_sub_account_name), getResources().getColor(R.color.blue), mSubAccountDao == null ? "" : mSubAccountDao.getNickName())));
        mAdapter = new DeleteSubAccountAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, LinearLayoutManager.VERTICAL, Misc.getThemeResource(this, R.attr.divider_up));
        divider.setMarginLeft(Misc.dpToPx(15));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mAdapter);

        // Three bare objects; the adapter alone decides what each row displays.
        mList.add(new Object());
        mList.add(new Object());
        mList.add(new Object());
        mAdapter.updateList(mList);

        mTransfer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        mDelete.setEnabled(true);
        mDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                deleteAccount();
            }
        });

    }


    private void deleteAccount() {
        if (mSubAccountDao == null) {
            return;
        }
        // The callback must be registered before verifyWithActivity, which reports through one of
        // these methods; onFailed is empty, so a failed check leaves the screen unchanged.
        BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {

            @Override
            public void onFailed(int order, String tip) {

            }

            @Override
            public void onFingerSucceeded(Signature signature) {
                mSignature = signature;
                mSecurityPassword = null;
                // Fingerprint path: the signature is the credential and the password is explicitly
                // null.
                handleResponse(mSecurityPassword, mSignature);
            }

            @Override
            public void onUsePassword() {
                mSignature = null;
                // The signature is cleared first so the later onActivityResult call sends only the
                // typed password.
                SecurityPasswordDialog.startActivityForResult(DeleteSubAccountActivity.this,
                        GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
            }
        }).verifyWithActivity();
    }

    private void handleResponse(String password, Signature signature) {
        // mSubAccountDao is non-null here because both callers are reached only after
        // deleteAccount's null check.
        DeleteSubAccountTask.execute(password, signature, mSubAccountDao.getId(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao result) {
                // On failure the server's message is toasted and the screen stays open for another
                // attempt; only success finishes the activity.
                if (Result.isFail(code)) {
                    Misc.showToast(DeleteSubAccountActivity.this, message);
                    return;
                }
                finish();
            }
        }, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog or a missing intent triggers no request, and the user can press
        // delete again.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK && data != null) {
            mSecurityPassword = data.getStringExtra("password");
            handleResponse(mSecurityPassword, mSignature);
        }
    }
}
