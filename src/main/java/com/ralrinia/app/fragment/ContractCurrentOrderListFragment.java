/*
 * Shows the signed-in user's open contract orders for one contract in a list and keeps that list
 * current. getData reloads the whole list from the server, while updateSocket,
 * insertOptimisticOrder and removeOptimisticOrderByUuid change single rows in place. The parent
 * fragment supplies the contract through configDaoUpdate or updateContractId and the symbol
 * through setContractSymbolDao. In return it receives tab-count changes from checkTitle and
 * position-refresh requests after cancels. Cancelling one order or all orders is wrapped in a
 * CallBack, which runs only after a password or fingerprint check when the exchange lock is on.
 * After every data change, checkEmpty decides whether the list, the empty view or the deposit tip
 * is shown.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractCurrentOrderListAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CancelAllOpenContractOrdersTask;
import com.ralrinia.app.protocol.btckan.CancelContractOrderTask;
import com.ralrinia.app.protocol.btckan.GetContractCurrentOrdersTask;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ContractConfigChangedListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.ISortable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.util.ArrayList;

/**
 * Implements the refresh, sort, adapter-callback and contract-config listener contracts, so the
 * parent and the adapter can drive it without knowing its internals.
 */
public class ContractCurrentOrderListFragment extends BaseFragment implements
        IRefreshable,
        ContractCurrentOrderListAdapter.OrderListCallback,
        ISortable,
        ContractConfigChangedListener {
    /**
     * Cached across onCreateView calls and reused unless the theme or the Context has changed, so
     * view lookups happen only when it is re-inflated.
     */
    View rootView;
    private CustomCheckButton sort;
    private ContractCurrentOrderListAdapter mAdapter;
    private LoadRecyclerView mRecyclerView;
    private TribeEmptyView empty;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Starts empty, so getData does nothing until an id arrives from the arguments,
     * updateContractId or configDaoUpdate.
     */
    private String mContractId = "";
    private String mContractName;
    /**
     * Holds 1 when the sort toggle is unchecked and 0 when it is checked. It is sent as a string
     * to the orders request, and the cancel-all button shows only while it is 0.
     */
    private int all = 1;
    private TextView mCancelAll;
    private TextView mEntrustNumTips;
    private TextView mDepositBtn;
    private ViewGroup mEntrustNumLayout;
    private String mExchange = "";
    private TextView mTipTitleTv;
    private TextView mTipDescTv;
    private ViewGroup mAssetsAlertLayout;
    private ContractConfigDao mContractConfigDao;
    private ContractSymbolDao mContractSymbolDao;
    /**
     * Taken from the response's others block and handed to the parent when the other-orders banner
     * is tapped; it is null when the response has no others.
     */
    private String otherContractId;
    /**
     * The last count pushed to the parent's tab title. Starting at zero means an empty first
     * result sends nothing.
     */
    private int lastTabCount = 0;
    /**
     * Selects copy-trading mode: requests then carry the selected portfolio trader id, and tab
     * titles go to a LeadingContractFragment parent instead of a ContractFragment.
     */
    private boolean forCopy = false;
    private boolean argumentsLoaded = false;

    /**
     * The three bundle keys set here are the ones onCreateView reads once on its first run.
     */
    public static ContractCurrentOrderListFragment newInstance(String contractId, String contractName, boolean forCopy) {
        ContractCurrentOrderListFragment contractCurrentOrderListFragment = new ContractCurrentOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contract_id", contractId);
        bundle.putString("contract_name", contractName);
        bundle.putBoolean("bool_param", forCopy);
        contractCurrentOrderListFragment.setArguments(bundle);
        return contractCurrentOrderListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-inflates in three cases: no view yet, a view tagged with a theme other than the
        // current one, or a view built for a different Context. Because && binds tighter than ||,
        // the theme test applies only when a tag is present.
        if (rootView == null || rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag() || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(
                    R.layout.fragment_contract_current_order_list, container,
                    false);
            // The tag records the theme at inflation time, so a later onCreateView can detect a
            // theme switch and rebuild.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            sort = rootView.findViewById(R.id.sort);
            mRecyclerView = rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            empty = rootView.findViewById(R.id.empty);
            mCancelAll = rootView.findViewById(R.id.cancel_all);
            mEntrustNumTips = rootView.findViewById(R.id.entrust_num_tips);
            mEntrustNumLayout = rootView.findViewById(R.id.entrust_num_layout);
            mAssetsAlertLayout = rootView.findViewById(R.id.assets_alert_layout);
            mTipTitleTv = rootView.findViewById(R.id.tip_title);
            mTipDescTv = rootView.findViewById(R.id.tip_desc);
            mDepositBtn = rootView.findViewById(R.id.deposit_btn);
            rootView.findViewById(R.id.cancel_all).setOnClickListener(this::onViewClick);
        }
        // The arguments are read only on the first onCreateView, so a contract id set later
        // through updateContractId or configDaoUpdate is kept.
        if (!argumentsLoaded && getArguments() != null) {
            mContractId = getArguments().getString("contract_id");
            mContractName = getArguments().getString("contract_name");
            forCopy = getArguments().getBoolean("bool_param", false);
            argumentsLoaded = true;
        }
        // Read again on every view creation, so a value persisted by changeSort survives the view
        // being rebuilt.
        all = Config.getInstance().getContractOrderSort();
        // Runs even when rootView is reused, so the adapter and wrapper are recreated and the list
        // stays empty until the next getData fills it.
        initView();
        return rootView;
    }


    /**
     * Builds a fresh adapter and wraps it in LoadMoreWrapper, and the wrapper is what the
     * RecyclerView holds. Every later notify call must therefore go through mLoadMoreWrapper,
     * while data is read and written through mAdapter. It also registers this fragment as the
     * adapter's callback for cancel, unlock and update actions.
     */
    public void initView() {
        // The cast assumes the RecyclerView keeps its default animator. Turning change animations
        // off keeps rows from cross-fading when cancelOrder and updateSocket call
        // notifyItemChanged on one position.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        mAdapter = new ContractCurrentOrderListAdapter(getActivity(), forCopy);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOffset(10);
        mAdapter.setOrderListCallback(this);
        // For example, all = 0 checks the toggle and all = 1 leaves it unchecked.
        sort.setChecked(all != 1);


        // Only updates `all` and publishes it as a fragment result on the parent manager.
        // Persisting the value and reloading happen in changeSort.
        sort.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                all = isChecked ? 0 : 1;
                Bundle bundle = new Bundle();
                bundle.putInt("SORT_CHANGE_ALL", all);
                getParentFragmentManager().setFragmentResult("SORT_CHANGE_EVENT", bundle);
            }
        });

        // Tapping the other-orders banner asks a ContractFragment parent to switch to
        // otherContractId; any other parent type ignores the tap.
        mEntrustNumLayout.setOnClickListener(new OnMultiClickListener(){

            @Override
            public void onMultiClick(View v) {
                if (getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).choosePositionContractPair(otherContractId);
                }
            }
        });

        // Hides the banner until a response reports orders on other contracts.
        checkOtherFuturesTips(0, "");

        // With show_deposit 1 the button opens a deposit flow: direction 2 goes straight to the
        // symbol's deposit page, and any other direction opens the deposit picker and sends an
        // analytics event. With show_deposit 2 it opens a transfer. Direction 2 builds the coin
        // from the symbol's coin and token and passes type 7; any other direction uses the
        // standard coin, token and margin symbol and passes type 12.
        mDepositBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both objects come from separate setters (setContractSymbolDao and
                // configDaoUpdate or setmContractConfigDao), so a tap before both have run is
                // ignored.
                if (mContractConfigDao == null || mContractSymbolDao == null) {
                    return;
                }
                if (mContractConfigDao.getShow_deposit() == 1) {
                    if (mContractSymbolDao.getDirection() == 2) {
                        DepositActivity.startActivity(getContext(), mContractSymbolDao.getSymbol());
                        return;
                    }
                    BkAssetHelper.jumpByType(Misc.getActivity(getContext()), "to_deposit_select");
                    BKSensorsManager.sendEvent("DepositFastClick", BKSensorsManager.getMarkerString("secondary_pagetype", "future"));
                } else if (mContractConfigDao.getShow_deposit() == 2) {
                    if (mContractSymbolDao.getDirection() == 2) {
                        CoinDao coinDao = new CoinDao();
                        coinDao.setCoin("" + mContractSymbolDao.getCoin());
                        coinDao.setToken("" + mContractSymbolDao.getToken());
                        coinDao.setName(mContractSymbolDao.getSymbol());
                        coinDao.setTitle(mContractSymbolDao.getSymbolName());
                        BkAssetHelper.jumpByType(BtckanApplication.getActivity(), "to_transfer", 7, mContractSymbolDao.getExchange(), coinDao);
                    } else {
                        CoinDao coinDao = new CoinDao();
                        coinDao.setCoin("" + mContractSymbolDao.getStdCoin());
                        coinDao.setToken("" + mContractSymbolDao.getStdToken());
                        coinDao.setMarginSymbol(mContractConfigDao.getMarginSymbol());
                        coinDao.setName(mContractSymbolDao.getCurrency());
                        coinDao.setTitle(mContractSymbolDao.getCurrency());
                        BkAssetHelper.jumpByType(BtckanApplication.getActivity(), "to_transfer", 12, mContractSymbolDao.getExchange(), coinDao);
                    }
                }
            }
        });

        // Runs on the new, empty adapter, so the empty view or the tip shows until data arrives.
        checkEmpty();
    }


    /**
     * Annotated for analytics instrumentation. The click is recorded after the cancel-all flow
     * starts, whichever view was clicked.
     */
    @SensorsDataInstrumented
    protected void onViewClick(View v) {
        if (v.getId() == R.id.cancel_all) {
            callAllContractOrders();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String markTrackerValue() {
        return "ContractCurrentOrderListFragment";
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            // Sends a screen event each time the page becomes visible, not only the first time.
            BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_INDEX_CURRENT_ORDERS);
        }
    }


    /**
     * Asks BkChecker for a fingerprint or a password and forwards whichever succeeds to verify
     * along with the pending action. onFailed is empty, so on failure the action held in call
     * never runs.
     */
    private synchronized void verifyLockExchange(CallBack call) {
        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature signature) {
                verify(null, signature, call);
            }

            @Override
            public void onPasswordSucceeded(String value) {
                verify(value, null, call);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        }).verify();
    }

    /**
     * Confirms the credential with the server; exactly one of pwd and signature is expected to be
     * set. On success the lock is released and the deferred action runs. If the unlock used a
     * password and biometrics are available, not switched off by the user and not yet enabled, a
     * dialog offers to enable fingerprint using that password.
     */
    public synchronized void verify(final String pwd, final Signature signature, final CallBack call) {
        SecurityPasswordConfirmTask.execute(pwd, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int code, String msg, Void result) {
                // The server reply can arrive after the fragment has been removed. Returning early
                // avoids using a null activity for toasts or dialogs.
                if (!ContractCurrentOrderListFragment.this.isAdded()) {
                    return;
                }

                // The event counts it as a password unlock only when a password was given and no
                // signature was; every other case is logged as touch.
                BKSensorsManager.sendEvent("UnlockResult",
                        BKSensorsManager.getMarkerString("unlock_type",
                                (!Misc.isEmptyOrNull(pwd) && signature == null) ? "password_id" : "touch_id"),
                        BKSensorsManager.getMarkerString("is_success", code == 0 ? "true" : "false"),
                        BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code))
                );
                if (Result.isFail(code)) {
                    Misc.showToast(ContractCurrentOrderListFragment.this.getActivity(), msg);
                } else {
                    SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                    call.cancel();
                    if (!Misc.isEmptyOrNull(pwd) && signature == null) {
                        BiometricPromptManager mManager = BiometricPromptManager.from(getActivity());
                        if (mManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !mManager.isBiometricSettingEnable()) {
                            BkDialogUtils.BKOpenFingerDialog(getActivity(), mManager, pwd);
                        }
                    }
                }
            }
        }, getActivity());
    }

    /**
     * A single-method holder for a deferred action. Despite its name, it carries both the
     * one-order cancel and the cancel-all dialog until the lock check passes.
     */
    public interface CallBack {
        void cancel();
    }


    /**
     * Builds the confirmation dialog as a CallBack, then either shows it straight away or only
     * after verifyLockExchange succeeds when the exchange lock is on. The dialog names the current
     * contract when the sort toggle is checked, and otherwise all contract orders.
     */
    private void callAllContractOrders() {
        CallBack call = () -> {
            String content;
            if (sort.isChecked()) {
                content = String.format(getString(R.string.spot_cancel_current_contract_order), mContractName);
            } else {
                content = getResources().getString(R.string.spot_cancel_all_contract_order);
            }
            BKDialogManager.showBKDialog(getContext(), getResources().getString(R.string.spot_cancel_order), content,
                    new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                    new DialogInterface.OnClickListener[]{(dialog, which) -> {
                                dialog.dismiss();
                                // The trader id is sent only in copy mode; otherwise null is
                                // passed. The request is scoped by mContractId.
                                CancelAllOpenContractOrdersTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null, mContractId, new OnTaskFinishedListener<ResultDao>() {
                                    @Override
                                    public void onTaskFinished(int code, String msg, ResultDao result) {
                                        if (!ContractCurrentOrderListFragment.this.isAdded()) {
                                            return;
                                        }
                                        // The server message is shown for success and failure
                                        // alike; only success triggers the order reload and the
                                        // parent's position refresh.
                                        Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                                        if (Result.isSuccess(code)) {
                                            getData();
                                            refreshPositionList();
                                        }
                                    }
                                }, null);
                                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                            }
                            , (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                            }
                    }, R.color.blue, Misc.getThemeResource(getContext(), R.attr.text_normal));
        };

        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            verifyLockExchange(call);
        } else {
            call.cancel();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Because the arguments are read only once, an id set here persists across later view
     * recreation.
     */
    public void updateContractId(String contractId) {
        mContractId = contractId;
        getData();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Intentionally a no-op: contract changes reach this fragment through configDaoUpdate or
     * updateContractId.
     */
    @Override
    public void contractIdUpdate(String contractId) {

    }

    /**
     * Asynchronous full reload. It does nothing without a contract id. When logged out it clears
     * the list locally without any request. Otherwise it requests the orders with the trader id
     * (copy mode only), the contract id and `all`, and all UI updates happen in the callback.
     */
    public void getData() {

        if (Misc.isEmptyOrNull(mContractId)) {
            return;
        }

        if (!Config.getInstance().getUserIsLogin()) {
            mAdapter.update(new ArrayList<>());
            checkOtherFuturesTips(0, "");
            checkEmpty();
            // Sends a zero count to the tab title, though checkTitle skips it when the last pushed
            // count is already zero.
            checkTitle(-1, 0);
            return;
        }
        GetContractCurrentOrdersTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null, mContractId, String.valueOf(all),
                new OnTaskFinishedListener<GetContractCurrentOrdersTask.ContractCurrentOrdersDao>() {
                    @Override
                    public void onTaskFinished(
                            int code, String msg, GetContractCurrentOrdersTask.ContractCurrentOrdersDao contractCurrentOrdersDao
                    ) {
                        if (!ContractCurrentOrderListFragment.this.isAdded()) {
                            return;
                        }
                        // A failed request or a missing payload clears the list and hides the
                        // banner; otherContractId keeps its previous value.
                        if (!Result.isSuccess(code) || contractCurrentOrdersDao == null) {
                            mAdapter.update(new ArrayList<>());
                            checkTitle(-1, 0);
                            checkOtherFuturesTips(0, "");
                        } else {
                            if (mAdapter == null || mLoadMoreWrapper == null || mRecyclerView == null) {
                                return;
                            }
                            // The wrapper must be notified because it, not mAdapter, is attached
                            // to the RecyclerView.
                            mAdapter.update(contractCurrentOrdersDao.items);
                            mLoadMoreWrapper.notifyDataSetChanged();
                            mRecyclerView.loadFinish(null);
                            checkTitle(-1, mAdapter.getItemCount());
                            // A missing others block gives 0 and an empty title, which hides the
                            // banner; for example, others.total 2 shows it with the count
                            // highlighted.
                            checkOtherFuturesTips(contractCurrentOrdersDao.others != null ? contractCurrentOrdersDao.others.total : 0, contractCurrentOrdersDao.others != null ? contractCurrentOrdersDao.others.exchange_title : "");
                            otherContractId = contractCurrentOrdersDao.others != null ? contractCurrentOrdersDao.others.contract_id : null;
                        }
                        // Runs after both the success and the failure branch, so visibility always
                        // matches the final list.
                        checkEmpty();
                    }
                }
                , null);
    }

    /**
     * Pushes the order count to the parent's tab title only when it differs from lastTabCount. For
     * example, counts 3 then 3 send one update, and 3 then 0 send two. lastTabCount is updated
     * only when the parent has the expected type, so a mismatched parent leaves later calls free
     * to retry.
     */
    private void checkTitle(int posi, int count) {
        if (lastTabCount == count) {
            return;
        }
        if (!forCopy) {
            if (getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                ((ContractFragment) getParentFragment()).refreshTabTitle(posi, count, -1, -1);
                lastTabCount = count;
            }
        } else {
            if (getParentFragment() != null && getParentFragment() instanceof LeadingContractFragment) {
                ((LeadingContractFragment) getParentFragment()).refreshTabTitle(posi, count, -1, -1);
                lastTabCount = count;
            }
        }
    }

    /**
     * Hides the banner when num is zero or negative. Otherwise it formats the tip with the
     * exchange title, the count, and a plural "s" unless num is 1 or the locale is Chinese. It
     * then colours and bolds the first occurrence of the count's digits; for example, num 3 styles
     * the first "3" in the text.
     */
    private void checkOtherFuturesTips(int num, String exchangeTitle) {
        if (num <= 0) {
            mEntrustNumLayout.setVisibility(View.GONE);
        } else {
            mEntrustNumLayout.setVisibility(View.VISIBLE);
            String n = String.valueOf(num);
            String s = getString(R.string.future_other_order_tips, exchangeTitle, String.valueOf(n), num == 1 || Misc.isChineseEnvironment() ? "" : "s");
            SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
            spannableString.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.orange)), s.indexOf(n),
                    s.indexOf(n) + n.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), s.indexOf(n),
                    s.indexOf(n) + n.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEntrustNumTips.setText(spannableString);
        }
    }

    /**
     * Chooses one of three layouts. With a logged-in user and items, the list shows. When logged
     * out (or with no adapter), the generic empty view shows. When logged in with no items, the
     * server's tip and deposit button show if the config has a tip title or description, and
     * otherwise the empty view shows. The cancel-all button is then set on its own.
     */
    private void checkEmpty() {
        // Callbacks and setters can reach here before the views exist or after detachment, so each
        // guard returns without touching views.
        if (isFragmentNotAddAndDetached()) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        if (empty == null) {
            return;
        }
        empty.setImageType(TribeEmptyView.NO_RECORD);
        if (Config.getInstance().getUserIsLogin() && mAdapter != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mAssetsAlertLayout.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
        } else if (!(Config.getInstance().getUserIsLogin() && mAdapter != null && mAdapter.getItemCount() == 0)) {
            mRecyclerView.setVisibility(View.GONE);
            mAssetsAlertLayout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setType(TribeEmptyView.NO_RECORD, R.string.public_current_order_empty);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            if (mContractConfigDao == null || (Misc.isEmptyOrNull(mContractConfigDao.getTipTitle()) && Misc.isEmptyOrNull(mContractConfigDao.getTipDesc()))) {
                empty.setVisibility(View.VISIBLE);
                empty.setType(TribeEmptyView.NO_RECORD, R.string.public_current_order_empty);
                mAssetsAlertLayout.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.GONE);
                mAssetsAlertLayout.setVisibility(View.VISIBLE);
                mTipTitleTv.setText(Misc.isEmptyOrNull(mContractConfigDao.getTipTitle()) ? "" : mContractConfigDao.getTipTitle());
                mTipDescTv.setText(Misc.isEmptyOrNull(mContractConfigDao.getTipDesc()) ? "" : mContractConfigDao.getTipDesc());
                // show_deposit 1 labels the button as deposit and 2 as transfer; any other value
                // hides it.
                if (mContractConfigDao.getShow_deposit() == 1) {
                    mDepositBtn.setVisibility(View.VISIBLE);
                    mDepositBtn.setText(R.string.fiat_deposit_now);
                } else if (mContractConfigDao.getShow_deposit() == 2) {
                    mDepositBtn.setVisibility(View.VISIBLE);
                    mDepositBtn.setText(R.string.fiat_transfer_now);
                } else {
                    mDepositBtn.setVisibility(View.GONE);
                }
            }
        }
        // Cancel-all is shown only when `all` is 0 and at least one order is listed.
        if (all != 0 || mAdapter == null || mAdapter.getItemCount() <= 0) {
            mCancelAll.setVisibility(View.GONE);
        } else {
            mCancelAll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies one pushed order to the list. A null order or an adapter that is not ready falls
     * back to a full reload. A row matches on a non-empty server id or a non-empty client order
     * id. For example, a push with an empty id and client id "c1" updates the row whose client id
     * is "c1". The tab count and empty state are refreshed afterwards.
     */
    public void updateSocket(ContractOrderDao dao) {
        if (!isAdded()) {
            return;
        }
        if (dao == null) {
            getData();
            return;
        }
        if (mAdapter == null || mLoadMoreWrapper == null) {
            getData();
            return;
        }
        String id = dao.getId();
        String clientOrderId = dao.getClientOrderId();
        int position = -1;
        // Takes the first match and skips null rows, so at most one row is changed per push.
        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
            ContractOrderDao item = mAdapter.getDataList().get(i);
            if (item == null) {
                continue;
            }
            boolean sameId = !Misc.isEmptyOrNull(id) && id.equals(item.getId());
            boolean sameClientOrderId = !Misc.isEmptyOrNull(clientOrderId) && clientOrderId.equals(item.getClientOrderId());
            if (sameId || sameClientOrderId) {
                position = i;
                break;
            }
        }
        // statuses 6, 7 and 8 take the order out of the list
        if (dao.getStatus() == 6 || dao.getStatus() == 7 || dao.getStatus() == 8) {
            // A removal status for an order not in the list is ignored, not inserted.
            if (position >= 0) {
                mAdapter.delItem(position);
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        } else if (position >= 0) {
            // Replaces the whole row object with the pushed one and redraws only that position.
            mAdapter.getDataList().set(position, dao);
            mLoadMoreWrapper.notifyItemChanged(position);
        } else {
            // Unknown orders with a live status are placed at the top. A full notify is used
            // because every position shifts by one.
            mAdapter.getDataList().add(0, dao);
            mLoadMoreWrapper.notifyDataSetChanged();
        }
        checkEmpty();
        checkTitle(-1, mAdapter.getItemCount());
    }

    /**
     * Adds a locally created order before the server confirms it. The adapter handles the
     * placement, and the wrapper is fully notified.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void insertOptimisticOrder(ContractOrderDao dao) {
        if (mAdapter == null || dao == null) return;
        mAdapter.insertOptimisticOrder(dao);
        if (mLoadMoreWrapper != null) mLoadMoreWrapper.notifyDataSetChanged();
        checkEmpty();
        checkTitle(-1, mAdapter.getItemCount());
    }

    /**
     * Returns whether the adapter found and removed the order with this uuid. The empty state and
     * title are rechecked either way, and checkTitle skips an unchanged count.
     */
    @SuppressLint("NotifyDataSetChanged")
    public boolean removeOptimisticOrderByUuid(String uuid) {
        if (mAdapter == null || Misc.isEmptyOrNull(uuid)) return false;
        boolean removed = mAdapter.removeOptimisticOrderByUuid(uuid);
        if (removed && mLoadMoreWrapper != null) mLoadMoreWrapper.notifyDataSetChanged();
        checkEmpty();
        checkTitle(-1, mAdapter.getItemCount());
        return removed;
    }

    /**
     * Stores the mode, persists it for the next view creation, syncs the toggle and reloads.
     */
    @Override
    public void changeSort(int all) {
        this.all = all;
        Config.getInstance().saveContractOrderSort(all);
        sort.setChecked(all != 1);
        getData();
    }

    @Override
    public void refresh() {
        getData();
    }

    /**
     * Wraps the cancel in a CallBack that runs now or after unlock. The position is rechecked when
     * it runs, because the list can change while the unlock prompt is open. The row is marked with
     * status 6 and redrawn before the request. On a non-failure result it reloads. On code 80003
     * it reloads without a toast. On any other failure it restores status 0.
     */
    @Override
    public void cancelOrder(final int position, final String orderId) {
        CallBack call = new CallBack() {
            @Override
            public void cancel() {
                if (mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
                    return;
                }
                mAdapter.getDataList().get(position).setStatus(6);
                mLoadMoreWrapper.notifyItemChanged(position);
                CancelContractOrderTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null, orderId, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, ResultDao result) {
                        if (!ContractCurrentOrderListFragment.this.isAdded()) {
                            return;
                        }
                        // Success shows a cancelling toast; both reload paths also ask the parent
                        // to refresh positions.
                        if (!Result.isFail(code)) {
                            Misc.showToast(getContext(), R.string.spot_cancel_entrust_ing, Toast.LENGTH_SHORT);
                            getData();
                            refreshPositionList();
                        } else if (code == 80003) {
                            getData();
                            refreshPositionList();
                        } else {
                            Misc.showToast(getContext(), msg);
                            // Resets the row only if it still holds the same order id, so an order
                            // that has since moved into this slot is left untouched.
                            if (position < mAdapter.getDataList().size() && mAdapter.getDataList().get(position).getId().equals(orderId)) {
                                mAdapter.getDataList().get(position).setStatus(0);
                                mLoadMoreWrapper.notifyItemChanged(position);
                            }
                        }
                    }
                }, getContext());
            }
        };

        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            verifyLockExchange(call);
        } else {
            call.cancel();
        }

    }

    /**
     * Unlike the private CallBack overload, this delegates the unlock to a ContractFragment parent
     * and carries no pending action.
     */
    @Override
    public void unLock() {
        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            verifyLockExchange();
        }
    }

    /**
     * A plain full reload through refresh and getData.
     */
    @Override
    public void updateOrder() {
        refresh();
    }

    /**
     * Only a ContractFragment parent can run the unlock, so under any other parent this does
     * nothing.
     */
    private synchronized void verifyLockExchange() {
        if (getParentFragment() instanceof ContractFragment) {
            ((ContractFragment) getParentFragment()).verifyLockExchange();
        }
    }

    /**
     * Position refresh is likewise passed only to a ContractFragment parent.
     */
    private void refreshPositionList() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof ContractFragment) {
            ((ContractFragment) fragment).notifyPositionListRefresh();
        }
    }

    /**
     * Only the exchange code is kept; showName is not used.
     */
    @Override
    public void exchangeNameUpdate(String showName, String exchange) {
        mExchange = exchange;
    }

    /**
     * Replaces the config and derives both the exchange and the contract id from it, then reloads.
     * A null config sets the id to "", so getData returns without changing the list.
     */
    @Override
    public void configDaoUpdate(ContractConfigDao mContractConfigDao) {
        this.mContractConfigDao = mContractConfigDao;
        mExchange = mContractConfigDao == null ? "" : mContractConfigDao.getContractInfo().getExchange();
        mContractId = mContractConfigDao != null ? mContractConfigDao.getContractId() : "";
        getData();
    }

    /**
     * Stores the config without reloading, unlike configDaoUpdate. checkEmpty and the deposit
     * button use it on their next run.
     */
    public void setmContractConfigDao(ContractConfigDao mContractConfigDao) {
        this.mContractConfigDao = mContractConfigDao;
    }

    /**
     * The symbol name becomes mContractName for the cancel-all dialog text; a null argument is not
     * accepted here.
     */
    public void setContractSymbolDao(ContractSymbolDao mContractSymbolDao) {
        this.mContractSymbolDao = mContractSymbolDao;
        mContractName = mContractSymbolDao.getSymbolName();
    }

    public void setExchange(String exchange) {
        this.mExchange = exchange;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports the page as hidden.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as shown only when its parent is visible, the grandparent is a visible
        // TradeFragment and this fragment is not hidden. Other pages therefore do not reload on
        // resume.
        if (getParentFragment() != null && !getParentFragment().isHidden() && getParentFragment().getParentFragment() instanceof TradeFragment && !getParentFragment().getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Reloads only when shown, resumed, attached to an activity and visible to the user.
        if (!hidden && isResumed() && getActivity() != null && isVisibleToUser()) {
            getData();
        }
    }
}
