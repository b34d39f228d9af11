/*
 * Shows the user's saved withdrawal addresses and lets them add one to the whitelist, remove it
 * from the whitelist, or delete it from a per-row menu. The filter comes from the fragment
 * arguments: either all addresses or only whitelisted ones. A row menu tap stores the row in
 * mAddressBook and the chosen action in mType, and handleChoiceResult dispatches on them; each
 * action clears both after success and reloads the list through getData. Adding needs a
 * credential: a fingerprint signature from BkChecker, or a password returned from
 * SecurityPasswordDialog via onActivityResult. If the server then asks for a two-factor code, the
 * answer arrives in onVerifyCodeCallback, which resubmits with the same kind of credential.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WithdrawalAddressListAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.dialog.WithdrawalAddressSettingDialog;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddressBookTask;
import com.ralrinia.app.protocol.btckan.AssertAddAddressTask;
import com.ralrinia.app.protocol.btckan.DeleteAddressTask;
import com.ralrinia.app.protocol.btckan.GetWithdrawalAddressListTask;
import com.ralrinia.app.protocol.btckan.RemoveWhiteListAddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Signature;

public class WithdrawAddressListFragment extends ManualRefreshableFragment implements VerifyCodeDialog1.OnVerifyCodeCallback {

    /**
     * Argument key under which newInstance stores the address filter and onCreateContentView reads
     * it back.
     */
    public final static String ADDRESS_TYPE = "address_type";
    /**
     * Request code passed to BindPhoneActivity when the server replies that a phone must be bound
     * first.
     */
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Request code for the password screen; onActivityResult matches on it to collect the entered
     * password.
     */
    private static int GET_PASSWORD = 1;
    RecyclerView mRecyclerView;
    TribeEmptyView mEmptyView;

    private WithdrawalAddressListAdapter mAdapter;
    private String mType;
    /**
     * Row the user last acted on, shared by all three action methods, which read its id and
     * address fields; it is reset to null after any successful action.
     */
    private AddressBookTask.AddressBookDao.AddressBook mAddressBook;
    /**
     * Created lazily and then reused, so repeated "verification not enough" replies show one
     * dialog instead of stacking new ones.
     */
    private SecurityVerifyDialog securityVerifyDialog;
    /**
     * Signature from the latest fingerprint check, or null once the password path is chosen;
     * onVerifyCodeCallback uses it to decide how to resubmit.
     */
    private Signature mSignature;
    /**
     * Kept so a later successful submit can dismiss the two-factor dialog that asked for the code.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    /**
     * Password from the password screen, kept for a resubmit after a two-factor prompt; cleared
     * when a fingerprint check succeeds there.
     */
    private String mSecurityPassword;
    private Dialog mVerifyEmailDialog;
    /**
     * Stays 0, which is AddressType.ALL, when no arguments were set.
     */
    private int mAddressType;

    /**
     * Source-only annotation that limits the ints passed to newInstance to the two constants
     * below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddressType {
        int ALL = 0;
        int WHITE_LIST = 1;
    }

    /**
     * The type travels in the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static Fragment newInstance(@AddressType int type) {
        Fragment fragment = new WithdrawAddressListFragment();
        Bundle arg = new Bundle();
        arg.putInt(ADDRESS_TYPE, type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the caller adds the returned view to the
        // container.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_withdrawal_adderss_list, container, false);
        if (getArguments() != null) {
            mAddressType = getArguments().getInt(ADDRESS_TYPE);
        }
        initView(v);
        return v;
    }

    private void initView(View v) {
        mRecyclerView = v.findViewById(R.id.recycler);
        mEmptyView = v.findViewById(R.id.empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new WithdrawalAddressListAdapter(getContext(), true);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1, 1,
                Misc.getThemeResource(getActivity(), R.attr.divider_default));
        decoration.setMarginLeft(Misc.dpToPx(16));//设置左边缩进16dp
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new WithdrawalAddressListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                // A plain row tap only records the selection; no action runs until a choice is
                // made in the settings dialog.
                mAddressBook = (AddressBookTask.AddressBookDao.AddressBook) mAdapter.getList().get(position);
            }

            @Override
            public void onMoreClick(int position) {
                // The adapter's list is cast to AddressBook, so it must hold only those entries.
                mAddressBook = (AddressBookTask.AddressBookDao.AddressBook) mAdapter.getList().get(position);
                if (mAddressBook == null) {
                    return;
                }
                // The dialog is told whether the row is already whitelisted, and its reply comes
                // back as an action string.
                WithdrawalAddressSettingDialog dialog = new WithdrawalAddressSettingDialog(getActivity(), mAddressBook.isWhiteList());
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                dialog.setOnDialogItemClickListener(new WithdrawalAddressSettingDialog.OnDialogItemClickListener() {
                    @Override
                    public void onChoiceClick(String type) {
                        // An empty or null choice ends the flow with mAddressBook still set but
                        // nothing sent.
                        mType = type;
                        if (Misc.isEmptyOrNull(mType)) {
                            return;
                        }
                        handleChoiceResult();
                    }
                });
            }
        });

    }

    /**
     * Loads the list for mAddressType. stopRefreshing runs before the isAdded check, so the
     * spinner stops even when the fragment has been detached. A failure shows the server message
     * and keeps the old rows; a null payload also keeps them, and checkEmpty runs only after real
     * data is applied.
     */
    private void getData() {
        GetWithdrawalAddressListTask.execute(mAddressType, new OnTaskFinishedListener<AddressBookTask.AddressBookDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultDescription, AddressBookTask.AddressBookDao data) {
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), resultDescription);
                    return;
                }
                if (data != null) {
                    mAdapter.update(data.items);
                    checkEmpty();
                }
            }
        }, null);
    }

    /**
     * Dispatches the stored action: "add", "remove" and "delete" each start a request, and any
     * other string is ignored.
     */
    private void handleChoiceResult() {
        if (Misc.isEmptyOrNull(mType) || mAddressBook == null) {
            return;
        }
        switch (mType) {
            case "add":
                // The callback is registered before verifyWithActivity starts the check.
                // Fingerprint success submits at once with the signature. Choosing the password
                // clears the signature and opens the password screen, whose result arrives in
                // onActivityResult. onFailed does nothing, so the selection simply stays in place.
                BkChecker.getInstance(getActivity()).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {

                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        addToWhiteList(null, mSignature, null);
                    }

                    @Override
                    public void onUsePassword() {
                        mSignature = null;
                        SecurityPasswordDialog.startActivityForResultFromFragment(WithdrawAddressListFragment.this, GET_PASSWORD, R.string.security_password_dialog_title);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                }).verifyWithActivity();
                break;
            case "remove":
                removeWhiteList();
                break;
            case "delete":
                deleteAddressList();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the selected row's id, coin, network, remark, address and memo;
     * mAddressBook must be non-null here or the call throws. verifyDao is null on a first attempt
     * and carries the two-factor answer on a resubmit.
     */
    private void addToWhiteList(String password, Signature signature, VerifyDao verifyDao) {
        //地址簿加入白名单
        AssertAddAddressTask.AssertAddAddressPostDao postDao = new AssertAddAddressTask.AssertAddAddressPostDao("10004", String.valueOf(mAddressBook.getId()), mAddressBook.getCoinKey(), mAddressBook.getNetworkKey(), mAddressBook.getRemark(), mAddressBook.getAddress().getAddress(), mAddressBook.getAddress().getMemo());
        AssertAddAddressTask.executeAddWhiteList(password, signature, postDao, verifyDao, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int responseCode, String responseMessage, ResultDao data) {
                // On success the selection and pending action are cleared, any two-factor dialog
                // is closed, and the list is reloaded so the row shows its new state.
                if (Result.isSuccess(responseCode)) {
                    mAddressBook = null;
                    mType = null;
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }
                    getData();
                    Misc.showToast(getActivity(), responseMessage);
                } else if (Result.isVerificationNotEnough(responseCode)) {
                    // Each failure branch below maps one server condition to a different screen or
                    // dialog; codes that match none only show the message.
                    if (securityVerifyDialog == null) {
                        securityVerifyDialog = new SecurityVerifyDialog(getActivity(), getResources().getString(R.string.tip_verification_not_enough));
                    }
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }

                } else if (Result.isNeedKYCVerify(responseCode)) {
                    showKycDialog(responseCode);
                } else if (Result.isVerifyCodeError(responseCode)) {
                    Misc.showToast(getActivity(), responseMessage);
                } else if (Result.isUserVerifyFail(responseCode)) {
                    Misc.showLoginPromptDialog(getActivity());
                } else if (Result.isNeedBindPhone(responseCode)) {
                    Misc.showToast(getActivity(), responseMessage);
                    BindPhoneActivity.startActivityForResultFromActivity(getActivity(), BIND_PHONE_REQUEST);
                } else if (Result.isTFACode(responseCode)) {
                    // The error payload describes the required two-factor method. The dialog's
                    // callback is this fragment, so the entered code comes back to
                    // onVerifyCodeCallback. With a null payload nothing is shown.
                    if (data != null) {
                        TFADao tfaDao = TFADao.getTFADaoFromJson(data.getErrorDataJson());
                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                .setContext(getActivity())
                                .setCallback(WithdrawAddressListFragment.this)
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build();
                        mVerifyCodeDialog.show();
                    }
                } else if (Result.isNeedBindEmail(responseCode)) {
                    Misc.showToast(getActivity(), responseMessage);
                    EmailActivity.startActivity(getActivity(), "", false);
                } else {
                    Misc.showToast(getActivity(), responseMessage);
                }
            }
        }, getActivity());
    }

    /**
     * Message choice: errorCode equal to BK_ERROR_CODE_NEED_KYC_CODE_ERROR shows the
     * identification text, and any other code shows the video verification text. Confirm dismisses
     * and opens KYC, cancel only dismisses, and both report the click to Sensors analytics. The
     * second colour follows the dark theme setting.
     */
    private void showKycDialog(int errorCode) {
        BKDialogManager.showBKDialog(this.getActivity(), getResources().getString(R.string.public_tips),
                errorCode == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR ? getResources().getString(R.string.kyc_need_identification) : getResources().getString(R.string.kyc_needed_video_tip),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Misc.gotoKyc(WithdrawAddressListFragment.this.getActivity());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }
                }, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    /**
     * Unlike the add path, no credential is asked for; the server message is shown on success and
     * on failure alike, and only success clears the selection and reloads.
     */
    private void removeWhiteList() {
        //地址管理白名单移除
        RemoveWhiteListAddressTask.execute(new RemoveWhiteListAddressTask.PostDao(String.valueOf(mAddressBook.getId())), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int responseCode, String responseMessage, ResultDao data) {
                if (Result.isSuccess(responseCode)) {
                    mAddressBook = null;
                    mType = null;
                    getData();
                }
                Misc.showToast(getActivity(), responseMessage);
            }
        }, getActivity());
    }

    /**
     * Treats a response code of exactly 0 as success, reloading without a toast; any other code
     * shows the message and keeps the selection.
     */
    private void deleteAddressList() {
        //删除地址簿
        DeleteAddressTask.execute(String.valueOf(mAddressBook.getId()), ((responseCode, responseMessage, data) -> {
            if (responseCode == 0) {
                mAddressBook = null;
                mType = null;
                getData();
            } else {
                Misc.showToast(getActivity(), responseMessage);
            }
        }), getActivity());
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    /**
     * Reports a pause as becoming hidden, but only while the fragment is not already hidden, so
     * the hidden state passes through onFragmentHiddenChanged once.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        // The mirror of onPause: a resumed fragment that is not hidden reports itself shown, which
        // triggers onRefresh and reloads the list.
        super.onResume();
        if (!isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Only the change to shown reloads; becoming hidden just informs the base class.
        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInvisibleCallbacks) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInvisibleCallbacks);
        // Reloads when the fragment becomes visible while resumed, so switching back to it
        // refreshes the list.
        if (isResumed() && isVisibleToUser()) {
            onRefresh();
        }
    }

    /**
     * Swaps the list and the empty view by item count, so exactly one of them is visible after a
     * load.
     */
    private void checkEmpty() {
        if (mAdapter != null) {
            if (mAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setType(TribeEmptyView.NO_DATA, R.string.nodata);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, such as from a cancelled password screen, sends nothing, and neither does
        // a selection lost when the fragment was recreated. The password is kept in
        // mSecurityPassword so a later two-factor resend can reuse it.
        if (requestCode == GET_PASSWORD) {
            if (data != null && mAddressBook != null) {
                // The password is read from the "password" extra; mSignature was set to null when
                // the password path was chosen, so only the password is sent.
                mSecurityPassword = data.getStringExtra("password");
                addToWhiteList(mSecurityPassword, mSignature, null);

            }
        }
    }

    @Override
    public void onVerifyCodeCallback(final VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao != null) {
            if (Activity.RESULT_OK == resultDao.getResultCode()) {
                if (!Misc.isEmptyOrNull(mSecurityPassword) || mSignature == null) {
                    addToWhiteList(mSecurityPassword, mSignature, resultDao.getVerifyDao());
                } else {
                    // On this path, fingerprint success replaces the stored signature, drops any
                    // password and submits with the two-factor data; a failure or a switch to
                    // password does nothing, so the request is not resent.
                    BkChecker.getInstance(getActivity()).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {

                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            mSecurityPassword = null;
                            addToWhiteList(null, mSignature, resultDao.getVerifyDao());
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }

                        @Override
                        public void onUsePassword() {

                        }
                    }).verifyWithActivity(false);
                }
            }
        }
    }

}
