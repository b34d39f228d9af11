/*
 * Shows the user's open contract positions, fetches them with GetContractOrderListTask and keeps
 * them current through websocket subscriptions. onCreateView builds or reuses the views, and
 * initView wires the adapter and the controls. getData fills the adapter, recomputes the total
 * unrealized profit and calls checkEmpty, which switches between the list, the empty view and the
 * alert layout and reports the row count to a parent ContractFragment. Sort changes, contract
 * changes and config changes unsubscribe with CANCEL, refetch, and then re-subscribe with ADD from
 * the fetch callback through the isCancel flag. Closing all positions may first need a password or
 * fingerprint check, then a confirmation dialog, before ContractClosePositionTask runs.
 */
package com.ralrinia.app.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.ContractOrderListAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.main.trade.contract.ContractPositionDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractClosePositionTask;
import com.ralrinia.app.protocol.btckan.GetContractOrderListTask;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCalculateUtils;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ContractConfigChangedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.ISortable;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.security.Signature;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a refresh target, a websocket page receiving account and mark-price pushes, a sortable
 * list and a listener for contract config changes, all driving the same getData path.
 */
public class ContractOrderListFragment extends BaseFragment implements IRefreshable ,IWebSocketPage, ISortable, ContractConfigChangedListener {
    /**
     * Kept across onCreateView calls so the inflated hierarchy is reused unless the theme or the
     * context changed.
     */
    View rootView;
    /**
     * Sent as the "type" field of subscription messages; CANCEL also sets isCancel so the next
     * successful fetch re-subscribes with ADD.
     */
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    private CustomCheckButton sort;
    private TextView profitTextView;
    private TextView unrealized;
    private TextView symbol;
    private TribeEmptyView emptyView;
    private LoadRecyclerView contractListRv;
    private ContractOrderListAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private String contract_id;
    private boolean isAssets;
    /**
     * Sort flag passed to GetContractOrderListTask: 1 means the sort button is unchecked, 0 means
     * checked; assets mode forces 1.
     */
    private int all = 1;
    /**
     * Last row count pushed to the parent tab title, compared in checkEmpty so the title is only
     * refreshed when the count changes.
     */
    private int lastTabCount = 0;
    /**
     * Formats ROE percentages with two decimals in the app's decimal locale, for example 0.1234
     * times 100 gives "12.34".
     */
    private DecimalFormat roeFormat = new DecimalFormat("###0.00",BtckanApplication.getBKDecimalLocal());
    /**
     * Its pattern is replaced per row in onMessageResponse by applyPattern, so the pattern given
     * here only lasts until the first mark-price push.
     */
    private DecimalFormat priceFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());
    private RelativeLayout mTopOperator;
    /**
     * Compared against one exchange string to decide whether a total unrealized profit can be
     * shown, and passed to ROE calculation and analytics events.
     */
    private String exchange = "";
    /**
     * Passed to the list task and used in the cache key read in assets mode; in assets mode
     * onCreateView only fetches when it is non-empty.
     */
    private String mParamExchange = "";
    private ViewGroup mEntrustNumLayout;
    private TextView mEntrustNumTips;
    /**
     * Contract id of positions held on another exchange, taken from the response's "others" block;
     * tapping the tip switches the parent to it.
     */
    private String otherContractId;
    /**
     * While true, getData hands the task a Context, otherwise null; every response resets it to
     * false.
     */
    private boolean mNeedLoading = false;
    /**
     * Supplies the tip title, the tip description and the show_deposit mode for the empty state
     * and the deposit button, and is shared with the adapter.
     */
    private ContractConfigDao mContractConfigDao;

    //无仓位时的提示页
    private ViewGroup mAssetsAlertLayout;
    private TextView mTipTitleTv;
    private TextView mTipDescTv;
    private TextView mCloseAllBtn;
    private ViewGroup mTotalProfitLayout; //总未实现盈亏layout

    /**
     * Read only by the deposit button, where direction 2 selects the coin-margined deposit and
     * transfer routes.
     */
    private ContractSymbolDao mContractSymbolDao;

    private View mCloseAllLine;
    private TextView mDepositBtn;

    /**
     * Stores both values in the arguments Bundle; onCreateView reads the isAssets flag back from
     * it.
     */
    public static ContractOrderListFragment newInstance(boolean isAssets, String contractId) {
        ContractOrderListFragment fragment = new ContractOrderListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isAssets", isAssets);
        args.putString("contract_id", contractId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments set, getBoolean("isAssets") returns false, so this instance runs in
     * trade-page mode.
     */
    public static ContractOrderListFragment newInstance() {
        ContractOrderListFragment fragment = new ContractOrderListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "ContractOrderListFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-inflates when no view exists yet, when the theme stored in the tag differs from the
        // current theme, or when the view belongs to another Context; otherwise the cached views
        // are reused, though initView still runs below.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != ((int) rootView.getTag())) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_contract_order_list, container, false);
            // Records the theme used for this inflation so the next onCreateView can detect a
            // theme switch.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            sort = rootView.findViewById(R.id.sort);
            mTopOperator = rootView.findViewById(R.id.mTopOperator);
            contractListRv = rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            emptyView = rootView.findViewById(R.id.emptyView);
            profitTextView = rootView.findViewById(R.id.profit);
            unrealized = rootView.findViewById(R.id.unrealized);
            symbol = rootView.findViewById(R.id.symbol);
            mEntrustNumTips = rootView.findViewById(R.id.entrust_num_tips);
            mEntrustNumLayout = rootView.findViewById(R.id.entrust_num_layout);
            mTotalProfitLayout = rootView.findViewById(R.id.total_profit_layout);
            mAssetsAlertLayout = rootView.findViewById(R.id.assets_alert_layout);
            mTipTitleTv = rootView.findViewById(R.id.tip_title);
            mTipDescTv = rootView.findViewById(R.id.tip_desc);
            mCloseAllBtn = rootView.findViewById(R.id.close_all_btn);
            mCloseAllLine = rootView.findViewById(R.id.close_all_layout_line);
            mDepositBtn = rootView.findViewById(R.id.deposit_btn);

            // A freshly inflated view has no rows yet, so the parent's tab counters are reset to
            // zero.
            if(getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                ((ContractFragment) getParentFragment()).refreshTabTitle(0, 0, 0, 0);
            }
        }
        // Restores the persisted sort flag; assets mode overrides it with 1 just below.
        all = Config.getInstance().getContractOrderSort();
        isAssets = getArguments().getBoolean("isAssets");
        initView();
        // Assets mode hides the sort bar and the other-exchange tip and clears contract_id, so the
        // request is not limited to one contract.
        if (isAssets) {
            mTopOperator.setVisibility(View.GONE);
            mEntrustNumLayout.setVisibility(View.GONE);
            contract_id = "";
            all = 1;
            if(!Misc.isEmptyOrNull(mParamExchange)) {
                getData(true);
            }
        }
        checkEmpty();
        // The listener is bound to this fragment's lifecycle, so a REFRESH_EVENT result refetches
        // without scrolling only while the fragment is alive.
        getParentFragmentManager().setFragmentResultListener("REFRESH_EVENT", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if("REFRESH_EVENT".equals(requestKey)) {
                    getData(false);
                }
            }
        });
        return rootView;
    }

    /**
     * Runs on every onCreateView, so a new adapter and wrapper replace any earlier ones even when
     * the cached rootView is reused.
     */
    public void initView() {
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
        checkOtherFuturesTips(0, "");
        // Turns off change animations and then drops the animator, so the frequent
        // notifyItemChanged calls from mark-price pushes redraw rows in place.
        if (contractListRv.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) contractListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        contractListRv.setHasFixedSize(true);
        contractListRv.setItemAnimator(null);
        mAdapter = new ContractOrderListAdapter(getActivity(), isAssets);
        mAdapter.setCallBack(new ContractOrderListAdapter.CallBack() {
            @Override
            public void success() {
                if (getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).notifyEntrustOrderListRefresh(null);
                    ((ContractFragment) getParentFragment()).onRefresh(null);
                }
                getData(false);
            }

            @Override
            public void verify() {
                if (getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).setSubmitDefaultText();
                }
            }
        });
        mAdapter.setOnItemClickListener(new ContractOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String positionId) {
                // Rows without a position id do not open the detail page.
                if(Misc.isEmptyOrNull(positionId)) {
                    return;
                }
                ContractPositionDetailActivity.startActivity(getContext(), positionId, false);
            }

            @Override
            public void onItemContractNameClick(String contractPair) {
                // In assets mode a tap on the pair name opens the trade page through a type id; on
                // the trade page the parent switches to that pair instead.
                if(isAssets) {
                    Misc.doActionByTypeId(getActivity(), "contract_trade", contractPair, null);
                } else {
                    if(getParentFragment() instanceof ContractFragment) {
                        ((ContractFragment) getParentFragment()).choosePositionContractPair(contractPair);
                    }
                }
            }
        });
        // The RecyclerView is given the wrapper, not the adapter, so every notify call in this
        // class goes to mLoadMoreWrapper; the adapter keeps a reference back to it.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mAdapter.setmLoadMoreWrapper(mLoadMoreWrapper);
        mAdapter.setmContractConfigDao(mContractConfigDao);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contractListRv.setAdapter(mLoadMoreWrapper);
        contractListRv.setLayoutManager(layoutManager);

        // Runs checkEmpty on every notifyDataSetChanged; row-level notifyItemChanged calls do not
        // reach onChanged, so mark-price updates do not rerun it.
        mLoadMoreWrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }
        });
        // Checked state mirrors all: checked when all is 0, unchecked when it is 1.
        sort.setChecked(all != 1);


        sort.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean t) {
                if(isFragmentNotAddAndDetached()) {
                    return;
                }
                // Maps the toggle to the flag: checked (t true) gives 0, unchecked gives 1.
                int index = !t ? 1 : 0;
                changeSort(index);
                if (getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).refreshEntrustSort(all + "");
                }
                // For a logged-in user, checked hides the close-all button and shows the total
                // profit row, and unchecked does the reverse; computeTotalUnrealizedPNL may still
                // hide the total later.
                if(Config.getInstance().getUserIsLogin()) {
                    mCloseAllBtn.setVisibility(t ? View.GONE : View.VISIBLE);
                    mTotalProfitLayout.setVisibility(t ? View.VISIBLE : View.GONE);
                }
            }
        });

        // The tip about positions on another exchange switches the parent ContractFragment to
        // otherContractId.
        mEntrustNumLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).choosePositionContractPair(otherContractId);
                }
            }
        });

        // Tapping the unrealized label only shows an explanatory dialog with a single dismiss
        // button.
        unrealized.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                BKDialogManager.showBKDialog(getContext(), "",
                        getContext().getResources().getString(R.string.futures_upnl_tip),
                        getContext().getResources().getString(R.string.futures_i_know),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false);
            }
        });


        mCloseAllBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Needs a current contract; in assets mode contract_id is "" so the button does
                // nothing.
                if(Misc.isEmptyOrNull(contract_id)) {
                    return;
                }
                BKSensorsManager.sendEvent("Contract_CloseAllClick", BKSensorsManager.getMarkerString("exchange", exchange));
                callAllContractOrders();
            }
        });

        mDepositBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both the config and the symbol are needed to choose and fill the route.
                if(mContractConfigDao == null || mContractSymbolDao == null) {
                    return;
                }

                // show_deposit 1 opens deposit and 2 opens transfer; any other value does nothing.
                if(mContractConfigDao.getShow_deposit() == 1) {
                    if(mContractSymbolDao.getDirection() == 2) {
                        //如果是币本位 则直接跳转充币页
                        DepositActivity.startActivity(getContext(), mContractSymbolDao.getSymbol());
                    } else {
                        BkAssetHelper.jumpByType(Misc.getActivity(getContext()), "to_deposit_select");
                        BKSensorsManager.sendEvent("DepositFastClick",
                                BKSensorsManager.getMarkerString("secondary_pagetype", "future"));
                    }
                } else if(mContractConfigDao.getShow_deposit() == 2) {
                    //跳转划转
                    if(mContractSymbolDao.getDirection() == 2) {
                        // For direction 2 the transfer uses the contract's own coin and token,
                        // with transfer type 7.
                        CoinDao coinDao = new CoinDao();
                        coinDao.setCoin(mContractSymbolDao.getCoin() + "");
                        coinDao.setToken(mContractSymbolDao.getToken()+  "");
                        coinDao.setName(mContractSymbolDao.getSymbol());
                        coinDao.setTitle(mContractSymbolDao.getSymbolName());
                        BkAssetHelper.jumpByType(BtckanApplication.getActivity(), "to_transfer", 7, mContractSymbolDao.getExchange(), coinDao);
                    } else {
                        // Otherwise the transfer uses the standard coin and token plus the
                        // config's margin symbol, with transfer type 12.
                        CoinDao coinDao = new CoinDao();
                        coinDao.setCoin(mContractSymbolDao.getStdCoin() + "");
                        coinDao.setToken(mContractSymbolDao.getStdToken() + "");
                        coinDao.setMarginSymbol(mContractConfigDao.getMarginSymbol());
                        coinDao.setName(mContractSymbolDao.getCurrency());
                        coinDao.setTitle(mContractSymbolDao.getCurrency());
                        BkAssetHelper.jumpByType(BtckanApplication.getActivity(), "to_transfer", 12, mContractSymbolDao.getExchange(), coinDao);
                    }
                }
            }
        });
    }

    @Override
    public void changeSort(int sortIndxe) {
        all = sortIndxe;
        Config.getInstance().saveContractOrderSort(all);
        sort.setChecked(all != 1);
        // Must run before getData replaces the rows, because subMarkPrice builds its cancel
        // messages from the rows currently in the adapter.
        subscribe(CANCEL);
        getData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * When top is true, a successful non-empty response scrolls the list back to its first row.
     */
    public void getData(boolean top) {

        // Logged out: no request is made; the other-exchange tip is hidden and checkEmpty shows
        // the empty view.
        if (!Config.getInstance().getUserIsLogin()) {
            checkOtherFuturesTips(0, "");
            checkEmpty();
            return;
        }
        // The final argument is a Context only while mNeedLoading is true, otherwise null.
        GetContractOrderListTask.execute(null, contract_id, all, mParamExchange, new OnTaskFinishedListener<GetContractOrderListTask.ContractOrderList>() {
            @Override
            public void onTaskFinished(int id, String message, GetContractOrderListTask.ContractOrderList result) {
                // Responses that arrive after the fragment is removed are dropped without touching
                // views.
                if(!isAdded()){
                    return;
                }
                mNeedLoading = false;
                // Views may not exist yet if the response arrives before onCreateView has run.
                if (mAdapter == null || mLoadMoreWrapper == null || contractListRv == null || emptyView == null) {
                    return;
                }
                if (Result.isSuccess(id)) {
                    // In assets mode the list shown comes from the JSON cached under
                    // "GetContractOrderListTask_" plus mParamExchange, not from the network
                    // result; a parse failure makes result null.
                    if(isAssets) {
                        try {
                            result = new Gson().fromJson(BKTribeCacheDBManager.getInstance().getData("GetContractOrderListTask_" + mParamExchange), GetContractOrderListTask.ContractOrderList.class);
                        } catch (Exception e) {
                            result = null;
                        }
                    }
                    // A null result returns before the tips, the re-subscription and checkEmpty,
                    // so the previous rows stay on screen.
                    if(result == null) {
                        return;
                    }
                    if (result.getItems().size() > 0) {
                        for(ContractCommonDao dao : result.getItems()) {
                            // For coin-unit, coin-margined rows with a non-zero mark price, the
                            // displayed amount is position amount times contract size divided by
                            // mark price, e.g. 10 × 100 / 50000 = 0.02, rounded to the margin
                            // precision; the zero check avoids dividing by zero.
                            if(dao.getDirection() == 2 && "coin".equals(dao.getTrade_unit()) && ConvertUtils.stringToDouble(dao.getMark_price(), 0.00d) != 0) {//币本位 面值 * 合约张数/标记价格 = 仓位价值
                                dao.setPosition_amount_display(ConvertUtils.convertDoubleToString(ConvertUtils.div(ConvertUtils.stringToDouble(dao.getPosition_amount(), 0.0) * ConvertUtils.stringToDouble(dao.getContract_size(), 0.0),
                                        ConvertUtils.stringToDouble(dao.getMark_price(), 0.0), dao.getMargin_precision_display())));//币本位显示币
                                dao.setClose_amount_display(ConvertUtils.convertDoubleToString(ConvertUtils.div(ConvertUtils.stringToDouble(dao.getClose_amount(), 0.0) * ConvertUtils.stringToDouble(dao.getContract_size(), 0.0),
                                        ConvertUtils.stringToDouble(dao.getMark_price(), 0.0), dao.getMargin_precision_display())));//币本位显示币
                            }
                        }
                        // Notifying the wrapper fires the observer registered in initView, which
                        // runs checkEmpty.
                        mAdapter.upData(result.getItems());
                        mLoadMoreWrapper.notifyDataSetChanged();
                        computeTotalUnrealizedPNL(result.getItems());
                        if(top) {
                            contractListRv.scrollToPosition(0);
                        }
                    } else {
                        // An empty response clears the rows and hides the total profit row.
                        mAdapter.upData(new ArrayList<ContractCommonDao>());
                        mLoadMoreWrapper.notifyDataSetChanged();
                        computeTotalUnrealizedPNL(null);
                    }
                } else {
                    // On failure the rows are kept, but result is nulled so the tip is hidden and
                    // otherContractId is cleared.
                    result = null;
                }
                // Takes the count and the exchange title of positions on another exchange, or 0
                // and "" when absent.
                checkOtherFuturesTips(result != null && result.getOthers() != null ? result.getOthers().total : 0,
                        result != null && result.getOthers() != null ? result.getOthers().exchange_title : "");

                otherContractId = result != null && result.getOthers() != null ? result.getOthers().contract_id : null;

                // Completes the CANCEL-then-ADD cycle, so mark-price subscriptions cover the rows
                // just loaded.
                if (isCancel) {
                    subscribe(ADD);
                }
                checkEmpty();
            }
        }, mNeedLoading ? getContext(): null);
    }

    /**
     * Shows a summed unrealized profit only for one exchange, only while sort is checked, and only
     * when no row has direction 2; e.g. 1.5 and -0.25 sum to 1.25, formatted with the first row's
     * margin precision.
     */
    private void computeTotalUnrealizedPNL(List<ContractCommonDao> order){

        if(isFragmentNotAddAndDetached()) {
            return;
        }
        if(mTotalProfitLayout == null) {
            return;
        }
        //没有仓位或者不是binance 都不用计算 直接移除
        if(order == null || order.isEmpty() || !"binance".equals(exchange)) {
            // Shows placeholders when there are no rows or the exchange is not the supported one.
            setProfit("-- ", "--");
            mTotalProfitLayout.setVisibility(View.GONE);
            return;
        }
        // While sort is unchecked the row is only hidden; its text is left unchanged.
        if(!sort.isChecked()) { //sort 选中的时候才会显示的
            mTotalProfitLayout.setVisibility(View.GONE);
            return;
        }

        //binance 支持总未实现盈亏
        double sumUnrealizedPNL = 0;
        for(int i = 0; i < order.size(); i++) {
            ContractCommonDao dao = order.get(i);
            // A single direction-2 row cancels the whole sum, since the rows would not share one
            // margin unit.
            if(2 == dao.getDirection()) {
                //有币本位仓位 就不显示
                setProfit("-- ", "--");
                mTotalProfitLayout.setVisibility(View.GONE);
                return;
            }

            sumUnrealizedPNL = sumUnrealizedPNL + dao.getUnrealized_pnl();
        }

        // The list is known to be non-empty here; the first row's margin symbol and precision are
        // used for the total.
        ContractCommonDao dao = order.get(0);
        String symbolStr = dao.getMargin_symbol();
        setProfit(FormatUtils.formatContractAmount(sumUnrealizedPNL, dao.getMargin_precision_display()), symbolStr);
        mTotalProfitLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        getData(false);
    }

    @Override
    public void contractIdUpdate(String id) {
        contract_id = id;
        subscribe(CANCEL);
        getData(true);
    }

    /**
     * Builds the other-exchange tip and highlights the count in bold orange; the span covers the
     * first occurrence of the count digits in the text, and "s" is appended for counts above 1
     * outside a Chinese locale.
     */
    private void checkOtherFuturesTips(int total, String exchangTitle) {
        if(isFragmentNotAddAndDetached()) {
            return;
        }

        if(mEntrustNumLayout == null || mEntrustNumTips == null) {
            return;
        }

        // No other positions, or assets mode, hides the tip.
        if(total <= 0 || isAssets) {
            mEntrustNumLayout.setVisibility(View.GONE);
            return;
        }
        mEntrustNumLayout.setVisibility(View.VISIBLE);
        String countString = String.valueOf(total);
        String text = getString(R.string.future_other_position_tips, exchangTitle, countString,  total > 1 && !Misc.isChineseEnvironment() ? "s" : "");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                text.indexOf(countString),  text.indexOf(countString) + countString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                text.indexOf(countString),  text.indexOf(countString) + countString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        mEntrustNumTips.setText(spannableString);
    }

    /**
     * Chooses one of three states: logged out, rows present, or empty; the empty state shows
     * either the plain empty view or the config tip.
     */
    private void checkEmpty() {
        if (isFragmentNotAddAndDetached()) {
            return;
        }

        if (mAdapter == null || emptyView == null || contractListRv == null || mAssetsAlertLayout == null) {
            return;
        }
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
        // Logged out: only the empty view is visible.
        if (!Config.getInstance().getUserIsLogin()) {
            mCloseAllBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            contractListRv.setVisibility(View.GONE);
            mAssetsAlertLayout.setVisibility(View.GONE);
        } else if (!mAdapter.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            mCloseAllBtn.setVisibility(sort.isChecked() ? View.GONE : View.VISIBLE);
            contractListRv.setVisibility(View.VISIBLE);
            mAssetsAlertLayout.setVisibility(View.GONE);
        } else {
            contractListRv.setVisibility(View.GONE);
            mCloseAllBtn.setVisibility(View.GONE);
            // An empty list on the trade page shows the config tip when it has a title or a
            // description, with the button text and visibility set by show_deposit.
            if(mContractConfigDao != null && !isAssets && (!Misc.isEmptyOrNull(mContractConfigDao.getTipTitle()) || !Misc.isEmptyOrNull(mContractConfigDao.getTipDesc()))) {
                emptyView.setVisibility(View.GONE);
                mAssetsAlertLayout.setVisibility(View.VISIBLE);
                mTipTitleTv.setText(mContractConfigDao.getTipTitle());
                mTipDescTv.setText(mContractConfigDao.getTipDesc());
                if(mContractConfigDao.getShow_deposit() == 1) {
                    mDepositBtn.setVisibility(View.VISIBLE);
                    mDepositBtn.setText(R.string.fiat_deposit_now);
                } else if(mContractConfigDao.getShow_deposit() == 2) {
                    mDepositBtn.setVisibility(View.VISIBLE);
                    mDepositBtn.setText(R.string.fiat_transfer_now);
                } else {
                    mDepositBtn.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                mAssetsAlertLayout.setVisibility(View.GONE);
            }
        }
        // Reports the wrapped adapter's item count to the parent tab title, passing -1 for the
        // other three slots, and remembers the count so unchanged counts are skipped.
        if (mAdapter != null && lastTabCount != mAdapter.getItemCount() && getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
            ((ContractFragment) getParentFragment()).refreshTabTitle(mAdapter != null ? mAdapter.getItemCount() : 0, -1, -1, -1);
            lastTabCount = mAdapter.getItemCount();
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Lets the adapter react to the new sort type, then refetches.
     */
    public void notifySortTypeChanged() {
        if (mAdapter != null) {
            mAdapter.notifySortTypeChanged();
            refresh();
        }
    }

    /**
     * Pausing is handled like hiding: subscriptions are cancelled and the page leaves the socket.
     */
    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-subscribes on resume only when the parent and the grandparent are visible and the
        // chain belongs to a TradeFragment or an AssetsContractFragment, and this fragment itself
        // is not hidden.
        if (getParentFragment() != null && !getParentFragment().isHidden() &&
                ((getParentFragment().getParentFragment() instanceof TradeFragment) || getParentFragment() instanceof AssetsContractFragment) &&
                !getParentFragment().getParentFragment().isHidden()) {
            if(!isHidden()){
                onFragmentHiddenChanged(false);
            }
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            subscribe(CANCEL);
            SocketManager.getContractSocketInstance().removeWebSocketPage(ContractOrderListFragment.this);

        } else if (isResumed() && getActivity() != null && isVisibleToUser()) {
            SocketManager.getContractSocketInstance().addWebSocketPage(ContractOrderListFragment.this);
            subscribe(ADD);
            BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_INDEX_CURRENT_POSITION);
        }
    }

    @Override
    public void onMessageResponse(String text) {
        if(!Misc.isEmptyOrNull(text)) {
            try {
                JSONObject json = new JSONObject(text);
                String type = json.optString("type", "");
                if(type.equals("contract_account")) {
                    getData(false);
                } else if(type.equals("contract_mark_price")) {
                    if(mAdapter == null || mAdapter.getDataList() == null) {
                        return;
                    }
                    for(int i = 0; i < mAdapter.getDataList().size(); i++) {
                        ContractCommonDao contractDao = (ContractCommonDao) mAdapter.getDataList().get(i);
                        // Every row whose contract id equals the pushed trade_pair is updated, so
                        // duplicate pairs all receive the new price.
                        if(contractDao.getContract_id().equals(json.optString("trade_pair", ""))) {
                            double mark_price = json.optDouble("mark_price");
                            double pnl = 0;
                            double roe = 0;

                            if(contractDao.getDirection() == 2) {
                                // A zero mark price skips a coin-margined row entirely, so its
                                // profit, ROE and price stay as they were.
                                if(mark_price == 0) {
                                    continue;
                                }
                                if("coin".equals(contractDao.getTrade_unit())) {//币本位显示币需要计算  面值 * 合约张数/标记价格 = 仓位价值
                                    contractDao.setPosition_amount_display(ConvertUtils.convertDoubleToString(ConvertUtils.div(ConvertUtils.stringToDouble(contractDao.getPosition_amount(), 0.0) * ConvertUtils.stringToDouble(contractDao.getContract_size(), 0.0),
                                            mark_price, contractDao.getMargin_precision_display())));
                                    contractDao.setClose_amount_display(ConvertUtils.convertDoubleToString(ConvertUtils.div(ConvertUtils.stringToDouble(contractDao.getClose_amount(), 0.0) * ConvertUtils.stringToDouble(contractDao.getContract_size(), 0.0),
                                            mark_price, contractDao.getMargin_precision_display())));//币本位显示币
                                }
                            }
                            // With no cost price or leverage, profit and ROE are both set to 0
                            // rather than calculated.
                            if(ConvertUtils.stringToDouble(contractDao.getCost_price(), 0.0) == 0 || ConvertUtils.stringToDouble(contractDao.getLeverage(), 0.0) == 0) {
                                pnl = 0;
                                roe = 0;
                            } else {
                                pnl = ContractCalculateUtils.calculateUnrealizedProfit(contractDao.getDirection(), ConvertUtils.stringToDouble(contractDao.getPosition_amount(), 0.0), mark_price,
                                        ConvertUtils.stringToDouble(contractDao.getCost_price(), 0.0), contractDao.getCurrent_position_side(), ConvertUtils.stringToDouble(contractDao.getContract_size(), 0.0));
                                roe = ContractCalculateUtils.calculateROE(exchange, contractDao.getDirection(), ConvertUtils.stringToDouble(contractDao.getLeverage(), 0.0), ConvertUtils.stringToDouble(contractDao.getPosition_amount(), 0.0), mark_price,
                                        ConvertUtils.stringToDouble(contractDao.getCost_price(), 0.0), contractDao.getCurrent_position_side(), ConvertUtils.stringToDouble(contractDao.getContract_size(), 0.0));
                            }

                            contractDao.setRoe(roeFormat.format((roe * 100)));
                            // Builds a pattern with one "0" per digit of price precision, e.g.
                            // precision 3 gives "###0.000", which formats 65000.5 as "65000.500".
                            String pricePattern = "###0.";
                            for(int index = 0; index < contractDao.getPrice_precision(); index ++) {
                                pricePattern += "0";
                            }
                            priceFormat.applyPattern(pricePattern);
                            contractDao.setUnrealized_pnl(pnl);
                            contractDao.setMark_price(priceFormat.format(mark_price));
                            // Row-level refresh keeps other rows untouched and does not rerun
                            // checkEmpty.
                            mLoadMoreWrapper.notifyItemChanged(i);
                        }
                    }

                    // Recomputed once after all rows are updated, from the adapter's current data.
                    computeTotalUnrealizedPNL(mAdapter.getDataList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onServiceBindSuccess() {
    }

    @Override
    public void sendText(final String text) {
        // Every message from this page goes through the shared contract socket instance.
        SocketManager.getContractSocketInstance().sendText(text);
    }

    @Override
    public void reconnect() {
        // After a reconnect, the account and mark-price subscriptions are sent again with ADD.
        subscribe(ADD);
    }

    /**
     * Records whether this call cancels, sends the account subscription, then one mark-price
     * message per loaded row with the same type.
     */
    public void subscribe(String type) {
        if (type.equals(CANCEL)) {
            isCancel = true;
        } else {
            isCancel = false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("sub", "contract_account");
            json.put("type", type);
            sendText(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subMarkPrice(type);
    }

    private void subMarkPrice(String type) {

        // With no rows loaded, no mark-price messages are sent.
        if(mAdapter == null || mAdapter.getDataList() == null) {
            return;
        }
        for(int i = 0; i < mAdapter.getDataList().size(); i++) {
            ContractCommonDao contractDao = (ContractCommonDao) mAdapter.getDataList().get(i);
            // Each message carries the row's contract id as trade_pair and its exchange, so adding
            // and cancelling must be done while the same rows are loaded.
            JSONObject json = new JSONObject();
            try {
                json.put("sub", "contract_mark_price");
                json.put("trade_pair", contractDao.getContract_id());
                json.put("exchange", contractDao.getExchange());
                json.put("type", type);
                sendText(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Before initView creates the adapter the config is only stored, and initView hands it over;
     * afterwards it is forwarded and the empty state is redrawn.
     */
    public void setmContractConfigDao(ContractConfigDao configDao) {
        mContractConfigDao = configDao;
        if(mAdapter != null) {
            mAdapter.setmContractConfigDao(configDao);
            checkEmpty();
        }
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * True after a CANCEL subscription; the next successful getData sees it and re-subscribes with
     * ADD.
     */
    private boolean isCancel;

    /**
     * Wraps the symbol in parentheses, resets the profit color to the theme's normal text color
     * and ignores any exception while setting text.
     */
    private void setProfit(String profitStr, String symbolStr) {
        if (profitTextView == null || getActivity() == null) {
            return;
        }
        try {
            symbol.setText("(" + symbolStr + ")");
            profitTextView.setTextColor(BtckanApplication.getResourceColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_normal)));
            profitTextView.setText(" " + FormatUtils.formatTsOnly(profitStr) + " ");
        } catch (Exception e) {
        }
    }


    @Override
    public void configDaoUpdate(ContractConfigDao configDao) {
        mContractConfigDao = configDao;
        if(mAdapter != null) {
            mAdapter.setmContractConfigDao(configDao);
        }
        exchange = (configDao == null ? "" : configDao.getContractInfo().getExchange());
        contract_id = (configDao != null ? configDao.getContractId() : "");
        subscribe(CANCEL);
        getData(true);
    }

    @Override
    public void exchangeNameUpdate(String exchange, String exchangTitle) {
        // Only the exchange code is stored; the title argument is not used here.
        this.exchange = exchange;
    }

    //合约全部平仓逻辑
    private void callAllContractOrders() {
        // The callback's cancel method shows the close-all confirmation, choosing one of two
        // exchange labels by comparing exchange.
        CallBack callBack = new CallBack() {
            @Override
            public void cancel() {
                BKDialogManager.showBKDialog(getContext(), "",
                        String.format(getResources().getString(R.string.future_closeall_confirm), ("binance".equals(exchange)? getResources().getString(R.string.future_binance) : getResources().getString(R.string.future_okx))),
                        new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Closes every position of the current contract_id; the
                                // confirmation dialog is the only gate before the request.
                                ContractClosePositionTask.ContractClosePositionPostDao contractClosePositionPostDao = new ContractClosePositionTask.ContractClosePositionPostDao(contract_id, 1, 1);
                                // On success, toasts the server message and refreshes the parent
                                // and this list; the result event is sent in both cases, with the
                                // server message as the failure reason.
                                ContractClosePositionTask.execute(contractClosePositionPostDao, (code, message, result) -> {
                                    if (Result.isSuccess(code)) {
                                        Misc.showToast(getActivity(), message);
                                        if (getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                                            ((ContractFragment) getParentFragment()).notifyEntrustOrderListRefresh(null);
                                            ((ContractFragment) getParentFragment()).onRefresh(null);
                                        }
                                        getData(false);
                                    }
                                    BKSensorsManager.sendEvent("Contract_CloseAllResult",
                                            BKSensorsManager.getMarkerString("exchange", exchange),
                                            BKSensorsManager.getMarkerString("is_success", Result.isSuccess(code) ? "true" : "false"),
                                            BKSensorsManager.getMarkerString("fail_reason", Result.isSuccess(code) ? "0" : message));
                                }, getActivity());
                            }

                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }}, R.color.blue, Misc.getThemeResource(getContext(), R.attr.text_normal));
            }
        };

        // With the security lock on, the confirmation only appears after a successful
        // verification; otherwise it appears at once.
        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            verifyLockExchange(callBack);
        } else {
            callBack.cancel();
        }
    }

    /**
     * Routes a fingerprint signature or a password into verify; a failed check does nothing, so no
     * dialog appears.
     */
    private synchronized void verifyLockExchange(final CallBack callback) {
        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature signature) {
                verify(null, signature, callback);
            }

            @Override
            public void onPasswordSucceeded(String password) {
                verify(password, null, callback);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        }).verify();
    }

    /**
     * Confirms the credential with the server and logs an unlock event; on failure it toasts and
     * stops, and on success it unlocks, runs the callback and may offer fingerprint login.
     */
    public synchronized void verify(final String pwd, final Signature signature,
                                    final CallBack callBack) { // 这里加上向服务器验证手续

        SecurityPasswordConfirmTask.execute(pwd, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int id, String message, Void result) {
                if(!isAdded()){
                    return;
                }
                BKSensorsManager.sendEvent("UnlockResult",
                        BKSensorsManager.getMarkerString("unlock_type", !Misc.isEmptyOrNull(pwd) && signature == null ? "password_id" : "touch_id"),
                        BKSensorsManager.getMarkerString("is_success", id == 0 ? "true" : "false"),
                        BKSensorsManager.getMarkerString("fail_reason", String.valueOf(id)));

                if (Result.isFail(id)) {

                    Misc.showToast(getActivity(), message);
                    return;
                }
                SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                callBack.cancel();

                //判断是否提醒开启指纹
                if (!Misc.isEmptyOrNull(pwd) && signature == null) {
                    BiometricPromptManager biometricPromptManager = BiometricPromptManager.from(getActivity());
                    if (biometricPromptManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !biometricPromptManager.isBiometricSettingEnable()) {
                        BkDialogUtils.BKOpenFingerDialog(getActivity(), biometricPromptManager, pwd);
                    }
                }
            }

        }, getActivity());
    }

    /**
     * Single-method hook run after verification passes, or at once when no lock is set.
     */
    public interface CallBack {
        void cancel();
    }

    /**
     * Needed by the deposit button; until it is set, that button does nothing.
     */
    public void setContractSymbolDao(ContractSymbolDao mContractSymbolDao) {
        this.mContractSymbolDao = mContractSymbolDao;
    }
}
