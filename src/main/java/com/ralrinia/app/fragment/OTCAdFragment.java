/*
 * Shows the OTC ads of one kind (the int type given to newInstance) in a pull-to-refresh list and
 * carries out the row actions the list adapter reports through its callback: delete, edit, take
 * down and enable. Each row action stores the row index in the shared position field and shows a
 * confirm dialog. Confirming starts an async task whose listener reads position again to update
 * that row. The ManagerOtcAdTask.ENABLE request carries either a fingerprint signature or a
 * security password, and the password comes back through onActivityResult; the DISABLE request
 * carries neither. After a change the fragment casts its host to OTCAdManageActivity and asks it
 * to refresh the same type, so the host must be that activity.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OTCAdListAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.main.ksite.TribeMenuActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.trade.otc.OTCAdManageActivity;
import com.ralrinia.app.main.trade.otc.OTCCreateAdActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CancelOTCAdTask;
import com.ralrinia.app.protocol.btckan.GetOTCAdTask;
import com.ralrinia.app.protocol.btckan.ManagerOtcAdTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

/**
 * Registers itself as the refresh listener, so both a pull gesture and autoRefresh end up in
 * onRefresh.
 */
public class OTCAdFragment extends Fragment implements OnRefreshListener {

    /**
     * Kind of ads shown; it is passed to GetOTCAdTask on each load and used by CreateOTCAd to pick
     * the create screen.
     */
    private int type;
    /**
     * True only while the edit flow of a status "1" ad is running: when the take-down in
     * enableOrders succeeds, it opens the edit screen for that ad. cancelOrder and enableOrder
     * reset it to false.
     */
    private boolean editOrder = false;
    /**
     * Index of the row last acted on. Each adapter callback sets it, and the async task listeners
     * read it later, so it must still point at the same row when they finish.
     */
    private int position = 0;
    /**
     * Makes onResume start the automatic refresh only on the first resume.
     */
    private boolean isFirst = true;
    /**
     * Request codes for startActivityForResult; only GET_SECURITY_PASSWORD_REQUEST is checked in
     * onActivityResult.
     */
    static final int BIND_PHONE_REQUEST = 1;
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;
    private LinearLayout emptyView;
    private RecyclerView adList;
    private OTCAdListAdapter adListAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Kept across onCreateView calls, so the layout is inflated and the refresh layout configured
     * once per fragment instance.
     */
    private View rootView;
    /**
     * Password returned by SecurityPasswordDialog; it is set to null when the fingerprint route is
     * used instead.
     */
    private String mSecurityPassword;
    /**
     * Fingerprint signature from BkChecker; it is set to null when the user picks the password
     * route, so each ENABLE request sent from here carries only one of the two.
     */
    private Signature mSignature;

    /**
     * onCreate dereferences getArguments() directly, so the fragment needs an arguments bundle; a
     * bundle without the "type" key reads as 0.
     */
    public static OTCAdFragment newInstance(int type) {
        OTCAdFragment fragment = new OTCAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls reuse the cached root view; only the first call inflates it and configures
        // the refresh layout.
        if (rootView == null) {
            // Inflated with a null parent, so the view is not attached here; the fragment manager
            // attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_otc_ad, null);
            emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
            adList = (RecyclerView) rootView.findViewById(R.id.ad_list);

            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
            ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);

            // Only pull-down refresh is used; loading more at the bottom is turned off, both the
            // automatic and the manual kind.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setHeaderHeight(50);
        }
        // A new adapter is built on every call, even when rootView is reused, and it replaces the
        // list's previous adapter below.
        adListAdapter = new OTCAdListAdapter(getActivity());
        try {
            // Payment methods come from the JSON cached under the key "GetOTCPairTask"; if nothing
            // is cached, no payments are set on the adapter.
            String string = BKTribeCacheDBManager.getInstance().getData("GetOTCPairTask");
            if (!Misc.isEmptyOrNull(string)) {
                OTCPairDao otcPairDao = new Gson().fromJson(string, OTCPairDao.class);
                if (otcPairDao != null) {
                    adListAdapter.setPayments(otcPairDao.getPayments());
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed cached JSON is logged and the cache manager is told to clear its data, so
            // the view is still built, just without payments.
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        adList.setAdapter(adListAdapter);
        adList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reports each row action with its index p, and each handler stores it in
        // position before showing its dialog.
        adListAdapter.setCallback(new OTCAdListAdapter.OTCAdCallback() {
            @Override
            public void cancelOrder(final int p) {
                // Deleting never continues to the edit screen, so any flag left from an earlier
                // edit is cleared.
                editOrder = false;
                position = p;

                // The first button confirms and runs cancelOTCAd for the stored position; the
                // second button only closes the dialog.
                BKDialogManager.showBKDialog(getActivity(), getResources().getString(R.string.otc_ad_delete_popup_title),
                        getActivity().getString(R.string.delete_otc_order), new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOTCAd();
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }});
                // The analytics event is sent when the dialog is shown, not when the user
                // confirms.
                GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ADS, GoogleAnalystics.DELETE_ADS, "");
            }

            @Override
            public void editOrder(int p) {
                position = p;
                // A status "1" ad is first taken down through enableOrders with editOrder set to
                // true, and the edit screen opens when that task succeeds; an ad with any other
                // status opens the edit screen at once.
                if ("1".equals(adListAdapter.getDataList().get(position).getStatus())) {
                    editOrder = true;
                    BKDialogManager.showBKDialog(getActivity(), getActivity().getString(R.string.otc_ad_confirm_edit),
                            getActivity().getString(R.string.edit_otc_order), new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    enableOrders();
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }});
                } else {
                    ((OTCAdManageActivity) getActivity()).setChangOrCreateAd(true);
                    // Marks on the host that an ad is being changed, then opens the edit screen
                    // with this row's OTCAd.
                    OTCCreateAdActivity.startActivity(getActivity(), true, adListAdapter.getDataList().get(position));
                }
                GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ADS, GoogleAnalystics.EDIT_ADS, "");
            }

            @Override
            public void enableOrder(int p) {
                position = p;
                editOrder = false;
                // Title and message depend on the row's status: "1" gets the down_otc_order texts
                // and any other value gets the up texts.
                BKDialogManager.showBKDialog(getActivity(), "1".equals(adListAdapter.getDataList().get(position).getStatus()) ? getActivity().getString(R.string.down_otc_order_title)
                        : getActivity().getString(R.string.otc_ad_up_popup_title),
                        "1".equals(adListAdapter.getDataList().get(position).getStatus()) ? getActivity().getString(R.string.down_otc_order)
                                : getActivity().getString(R.string.up_otc_order), new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // The status is read again when the user confirms. "1" leads to
                                // the take-down without verification; any other value leads to the
                                // verified ENABLE path.
                                if ("1".equals(adListAdapter.getDataList().get(position).getStatus())) {
                                    enableOrders();
                                } else {
                                    // onFingerSucceeded sends ENABLE at once with the signature.
                                    // onUsePassword opens SecurityPasswordDialog, whose result
                                    // arrives in onActivityResult. onFailed does nothing.
                                    BkChecker.getInstance(getActivity()).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                                        @Override
                                        public void onFingerSucceeded(Signature signature) {
                                            mSignature = signature;
                                            // The inline assignment clears any earlier password,
                                            // so the request carries only the signature. Verify
                                            // type 0 with a null code, token and extra is passed
                                            // here, the same as in the password path.
                                            handleGetSecurityPasswordResponse(mSecurityPassword = null, mSignature, 0, null, null, null);
                                        }

                                        @Override
                                        public void onUsePassword() {
                                            mSignature = null;
                                            // The signature is dropped first, so the later ENABLE
                                            // request from onActivityResult uses the password
                                            // alone.
                                            SecurityPasswordDialog.startActivityForResultFromFragment(OTCAdFragment.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                        }
                                    }).verifyWithActivity();
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }});
                // Analytics use the row's status at the moment the dialog opens: unlist for "1",
                // list otherwise.
                if ("1".equals(adListAdapter.getDataList().get(position).getStatus())) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ADS, GoogleAnalystics.UNLIST_ADS, "");
                } else {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ADS, GoogleAnalystics.LIST_ADS, "");
                }
            }
        });
        // Tapping the empty placeholder marks the host as changing ads, then starts ad creation
        // for this fragment's type.
        emptyView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ((OTCAdManageActivity) getActivity()).setChangOrCreateAd(true);
                CreateOTCAd();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Loads the ads of this type. A result with ads replaces the whole adapter list. A failure,
     * null data or zero ads hides the list and shows the empty view.
     */
    public void getOTCAd() {
        GetOTCAdTask.execute(type, new OnTaskFinishedListener<OTCAdDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, OTCAdDao otcAdDao) {
                // The task finishes asynchronously and the fragment may be detached by then; in
                // that case views and getActivity are left alone.
                if (!isAdded()) {
                    return;
                }
                // The refresh header is stopped for every result that reaches an attached
                // fragment, whether it succeeded or not.
                stopRefreshing();
                if (otcAdDao != null && !Result.isFail(resultCode) && otcAdDao.getList().size() != 0) {
                    adList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adListAdapter.refresh(otcAdDao.getList());
                } else {
                    adList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, null);
    }

    /**
     * Deletes the ad at position only if the index is inside the current list; an out-of-range
     * index sends no request.
     */
    public void cancelOTCAd() {
        if (position >= 0 && position < adListAdapter.getDataList().size()) {
            String adId = adListAdapter.getDataList().get(position).getId();
            CancelOTCAdTask.execute(new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String resultMsg, ResultDao resultDao) {
                    // A failed delete leaves the list as it is; only a successful one removes the
                    // row.
                    if (!isAdded() || Result.isFail(resultCode)) {
                        return;
                    }
                    Misc.showToast(getActivity(), resultMsg);
                    // position is read when the response arrives, so the row removed is whichever
                    // index it holds at that moment.
                    adListAdapter.remove(position);
                    // If that was the last row, the empty placeholder replaces the list.
                    if (adListAdapter.isEmpty()) {
                        adList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    ((OTCAdManageActivity) getActivity()).refresh(type);
                }
            }, adId, null);
        }
    }

    /**
     * Reloads the list the same way a pull to refresh does.
     */
    public void refresh() {
        getOTCAd();
    }

    public void enableOrders() {
        // The bounds check covers a list that may have changed since the dialog was shown.
        if (position >= 0 && position < adListAdapter.getDataList().size()) {
            if ("1".equals(adListAdapter.getDataList().get(position).getStatus())) {
                // DISABLE is the take-down request, sent without verification. Rows whose
                // status is not "1" are ignored.
                ManagerOtcAdTask.execute(ManagerOtcAdTask.DISABLE, adListAdapter.getDataList().get(position).getId(),
                        new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int resultCode, String resultMsg, ResultDao resultDao) {
                                if (!isAdded() || Result.isFail(resultCode)) {
                                    return;
                                }
                                Misc.showToast(getActivity(), resultMsg);
                                OTCAd adDao = adListAdapter.getDataList().get(position);
                                // On success the row is set to status "0" and redrawn locally,
                                // without waiting for the host to refresh.
                                adListAdapter.getDataList().get(position).setStatus("0");
                                adListAdapter.notifyItemChanged(position);
                                ((OTCAdManageActivity) getActivity()).refresh(type);
                                // Only the edit flow sets this flag, so a plain take-down ends
                                // here, while an edit continues to the edit screen with the
                                // updated ad.
                                if (editOrder) {
                                    ((OTCAdManageActivity) getActivity()).setChangOrCreateAd(true);
                                    OTCCreateAdActivity.startActivity(getActivity(), true, adListAdapter.getDataList().get(position));
                                }
                            }
                        }, null);
            }
        }
    }

    /**
     * Sends ENABLE for the row at position with the password or the signature, plus a VerifyDao
     * built from the last four arguments. The second parameter is a local that shadows the field
     * of the same name.
     */
    private void handleGetSecurityPasswordResponse(String mPassword, Signature mSignature, int verifyType, String verifyCode, String verifyToken, String extra) {
        ManagerOtcAdTask.execute(mPassword, mSignature, new VerifyDao(verifyType, verifyCode, verifyToken, extra), ManagerOtcAdTask.ENABLE, adListAdapter.getDataList().get(position).getId(),
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMsg, ResultDao resultDao) {
                        if (!isAdded()) {
                            return;
                        }
                        // On success the row is set to status "1" locally. Otherwise the result
                        // code is tested branch by branch, and the first match picks the follow-up
                        // screen, dialog or toast; a toast of resultMsg is the fallback.
                        if (Result.isSuccess(resultCode)) {
                            Misc.showToast(getActivity(), R.string.msg_success);
                            OTCAd adDao = adListAdapter.getDataList().get(position);
                            adListAdapter.getDataList().get(position).setStatus("1");
                            adListAdapter.notifyItemChanged(position);
                            ((OTCAdManageActivity) getActivity()).refresh(type);
                        } else if (Result.isNeedBindPhone(resultCode)) {
                            BindPhoneActivity.startActivityForResultFromActivity(getActivity(), BIND_PHONE_REQUEST);
                        } else if (Result.isNeedSetPaymentMethod(resultCode)) {
                            BkDialogUtils.BKNeedSetPaymentMethodDialog(getActivity());
                        } else if (Result.isUpdateSetPaymentMethod(resultCode)) {
                            BkDialogUtils.BKUpdatePaymentMethodDialog(getActivity(), resultMsg);
                        } else if (Result.isUserVerifyFail(resultCode)) {
                            Misc.showLoginPromptDialog(getActivity());
                        } else if (Result.isVerifyCodeError(resultCode)) {
                            Misc.showToast(getActivity(), resultMsg);
                        } else if (Result.isNeedBindEmail(resultCode)) {
                            EmailActivity.startActivity(getActivity(), "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                            View.OnClickListener goEmailVerify = new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            };
                            View.OnClickListener skipEmailVerify = new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            };
                            Misc.showVerifyEmailDialog(getActivity(), resultMsg, goEmailVerify, skipEmailVerify);
                        } else {
                            Misc.showToast(getActivity(), resultMsg);
                        }
                    }
                }, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the security password request is handled. A cancelled dialog or missing data sends
        // nothing, so the ad stays as it was.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mSecurityPassword = data.getStringExtra("password");
                // mSignature is null at this point, because onUsePassword cleared it before
                // opening the dialog.
                handleGetSecurityPasswordResponse(mSecurityPassword, mSignature, 0, null, null, null);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both the pull gesture and autoRefresh arrive here and reload the list.
        getOTCAd();
    }

    /**
     * stop refreshing
     */
    public void stopRefreshing() {
        // refreshLayout exists only once onCreateView has run; a load that finishes before then
        // has no header to stop.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // autoRefresh shows the header and fires onRefresh, which loads the ads; later resumes
        // keep the list already shown.
        if (isFirst) {
            refreshLayout.autoRefresh();
            isFirst = false;
        }
        // The resume is reported to the tracker every time, not only on the first resume.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    public void CreateOTCAd() {
        // Type 1 maps to TradeType.BUY and 2 to TradeType.SELL. Any other value, including the 0
        // read when the argument is missing, opens TribeMenuActivity with "create_ad".
        if (type == 1) {
            OTCCreateAdActivity.startActivity(getActivity(), TradeType.BUY.getId());
        } else if (type == 2) {
            OTCCreateAdActivity.startActivity(getActivity(), TradeType.SELL.getId());
        } else {
            TribeMenuActivity.startActivity(getActivity(), "create_ad");
        }
    }


    public int getType() {
        return type;
    }

    /**
     * This override and the ones below keep the default lifecycle behaviour and only pass the
     * event on to the Sensors Data fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
