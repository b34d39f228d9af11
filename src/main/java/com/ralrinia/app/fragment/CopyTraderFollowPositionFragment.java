/*
 * Shows the signed-in user's copy-trade follower positions in a list and keeps their unrealized
 * PNL and ROE live from contract mark-price websocket pushes. onCreateView builds or reuses the
 * root view, initView wires the adapter, sort button and tip row, and refresh starts getData,
 * which replaces the adapter rows and updates the empty state, the parent's tab count, the
 * other-exchange tip and the total PNL. Mark-price subscriptions are sent per row as add or cancel
 * messages: getData re-sends them around each data swap, and visibility and lifecycle changes
 * attach or detach the page from the contract socket. The sort flag `all` is shared between the
 * check button, Config and the position request.
 */
package com.ralrinia.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.CopyTraderPositionHoldAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.trade.contract.ContractPositionDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderFollowPositionTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ContractConfigChangedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.ISortable;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyTraderFollowPositionFragment extends BaseFragment implements IRefreshable,
        IWebSocketPage, ISortable, ContractConfigChangedListener {
    private LoadRecyclerView contractListRv;
    private CopyTraderPositionHoldAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private ViewGroup emptyView;
    private ViewGroup goFollowTrade;
    /**
     * Passed to getData's request as a choice between the context and null, and reset to false on
     * each response.
     */
    private boolean mNeedLoading = false;
    private RelativeLayout mTopOperator;
    private CustomCheckButton sort;
    private ViewGroup mTotalProfitLayout;
    private TextView profitTextView;
    private TextView unrealized;
    private TextView symbol;
    /**
     * Both formats are shared fields; priceFormat's pattern is rewritten for each pushed row in
     * onMessageResponse, so its pattern always belongs to the last row formatted.
     */
    private DecimalFormat roeFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());
    private DecimalFormat priceFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());
    private TextView mEntrustNumTips;
    private ViewGroup mEntrustNumLayout;
    /**
     * Sent as the "type" field of each mark-price subscription message built by subMarkPrice.
     */
    private static final String ADD = "add";
    private static final String CANCEL = "cancel";
    /**
     * Sort flag sent with the position request; 1 leaves the sort button unchecked and 0 checks
     * it. It is reloaded from Config on every onCreateView.
     */
    private int all = 1;
    private String mContractName;
    private String contractId;
    /**
     * Arguments are read only once, so a contractId later replaced by configDaoUpdate is not reset
     * when the view is created again.
     */
    private boolean argumentsLoaded = false;
    /**
     * Kept across onCreateView calls so the same view tree can be reused when nothing relevant
     * changed.
     */
    View rootView;

    /**
     * Contract id taken from the response's "others" block and opened when the tip row is tapped.
     */
    private String otherContractId;

    /**
     * The two argument keys must match the ones read back in onCreateView.
     */
    public static CopyTraderFollowPositionFragment newInstance(String contract_id, String contract_name) {
        CopyTraderFollowPositionFragment fragment = new CopyTraderFollowPositionFragment();
        Bundle args = new Bundle();
        args.putString("contract_id", contract_id);
        args.putString("contract_name", contract_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates again when there is no view yet, when the theme stored in the view's tag
        // differs from the current theme, or when the view belongs to another context; otherwise
        // every cached view reference is kept.
        if (rootView == null
                || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())
                || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_copy_trader_position, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            contractListRv = rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            emptyView = rootView.findViewById(R.id.emptyView);
            goFollowTrade = rootView.findViewById(R.id.go_follow_trade);
            sort = rootView.findViewById(R.id.sort);
            mTopOperator = rootView.findViewById(R.id.mTopOperator);
            mTotalProfitLayout = rootView.findViewById(R.id.total_profit_layout);
            profitTextView = rootView.findViewById(R.id.profit);
            unrealized = rootView.findViewById(R.id.unrealized);
            symbol = rootView.findViewById(R.id.symbol);
            mEntrustNumTips = rootView.findViewById(R.id.entrust_num_tips);
            mEntrustNumLayout = rootView.findViewById(R.id.entrust_num_layout);
        }
        all = Config.getInstance().getContractOrderSort();


        if (!argumentsLoaded && getArguments() != null) {
            contractId = getArguments().getString("contract_id");
            mContractName = getArguments().getString("contract_name");
            argumentsLoaded = true;
        }

        // initView builds a new adapter on every call, so checkEmpty and the refresh that follow
        // always work on the freshly set adapter.
        initView();
        checkEmpty();
        refresh();
        return rootView;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    public void initView() {
        // Hides the other-exchange tip until a response reports a positive count.
        checkOtherFuturesTips(0, "");
        ((DefaultItemAnimator) contractListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new CopyTraderPositionHoldAdapter(getActivity(), 2);
        mAdapter.setCallBack(new CopyTraderPositionHoldAdapter.CallBack() {
            @Override
            public void success(int position) {
                if (getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).notifyEntrustOrderListRefresh(null);
                    ((ContractFragment) getParentFragment()).onRefresh(null);
                }
                getData();
            }

            @Override
            public void verify() {
                if (getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).setSubmitDefaultText();
                }
            }
        });
        mAdapter.setOnItemClickListener(new CopyTraderPositionHoldAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String contractId) {
                // Rows without a contract id open nothing.
                if (Misc.isEmptyOrNull(contractId)) return;
                ContractPositionDetailActivity.startActivity(getContext(), contractId, "ct_follower_order_position", true);
            }

            @Override
            public void onItemContractNameClick(String contractId) {
                if (getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).choosePositionContractPair(contractId);
                }
            }
        });
        // The RecyclerView is given the wrapper, so every notification below goes through
        // mLoadMoreWrapper and not mAdapter.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        contractListRv.setAdapter(mLoadMoreWrapper);
        contractListRv.setLayoutManager(layoutManager);

        // Only onChanged is overridden, so notifyDataSetChanged in getData updates the empty state
        // while the per-row notifyItemChanged calls from price pushes do not.
        mLoadMoreWrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }
        });

        // Checked means all is not 1, so a saved value of 0 shows the button checked.
        sort.setChecked(all != 1);
        sort.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // The listener only records the new flag and posts it as a SORT_CHANGE_EVENT
                // fragment result; it neither saves the flag nor fetches, which changeSort does.
                all = isChecked ? 0 : 1;
                Bundle bundle = new Bundle();
                bundle.putInt("SORT_CHANGE_ALL", all);
                getParentFragmentManager().setFragmentResult("SORT_CHANGE_EVENT", bundle);
            }
        });
        goFollowTrade.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The strategy tab is set on Config before the jump.
                Config.getInstance().mStrategyTab = "futures";
                BkAssetHelper.jumpByType(getActivity(), "to_copytrading");
            }
        });

        mEntrustNumLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).choosePositionContractPair(otherContractId);
                }
            }
        });
    }

    /**
     * Sums every row's unrealized PNL and formats it with the first row's margin precision and
     * symbol; rows with 1.5, -0.25 and 2 give 3.25. An empty or null list shows placeholders
     * instead.
     */
    private void computeTotalUnrealizedPNL(List<ContractCommonDao> list) {
        if (list == null || list.size() == 0) {
            setProfit("-- ", "--");
            mTotalProfitLayout.setVisibility(View.VISIBLE);
            return;
        }
        mTotalProfitLayout.setVisibility(View.VISIBLE);
        double total = 0;
        for (int i = 0; i < list.size(); i++) {
            ContractCommonDao dao = list.get(i);
            total += dao.getUnrealized_pnl();
        }
        ContractCommonDao dao = list.get(0);
        setProfit(FormatUtils.formatContractAmount(total, dao.getMargin_precision_display()), dao.getMargin_symbol());
    }

    private void setProfit(String total, String symbols) {
        if (profitTextView == null || getActivity() == null) {
            return;
        }
        // Any failure while setting the texts is ignored and the previous texts stay.
        try {
            symbol.setText(symbols);
            int color = BtckanApplication.getResourceColor(Misc.getThemeResource(getActivity(), R.attr.text_normal));
            profitTextView.setTextColor(color);
            profitTextView.setText(" " + total + " ");
        } catch (Exception e) {

        }
    }

    private void checkOtherFuturesTips(int total, String exchange) {
        if (mEntrustNumLayout == null || mEntrustNumTips == null) return;
        // A count of zero or less hides the tip row, which is how callers clear it.
        if (total <= 0) {
            mEntrustNumLayout.setVisibility(View.GONE);
            return;
        }
        mEntrustNumLayout.setVisibility(View.VISIBLE);
        String num = String.valueOf(total);
        // The plural suffix "s" is added unless the count is 1 or the app runs in a Chinese
        // environment; a count of 3 fills num with "3".
        String tips = getString(R.string.copy_trade_copy_orders_tip, exchange, num, total == 1 || Misc.isChineseEnvironment() ? "" : "s");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
        // The first occurrence of the count text in the formatted tip is coloured orange and made
        // bold.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                tips.indexOf(num), tips.indexOf(num) + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                tips.indexOf(num), tips.indexOf(num) + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEntrustNumTips.setText(spannableString);
    }

    public void getData() {
        if (!isAdded()) return;
        // A signed-out user gets no request, only the empty view.
        if (!Config.getInstance().getUserIsLogin()) {
            checkEmpty();
            return;
        }
        // The request carries the current sort flag and contract id; when the callback runs, the
        // fragment may already be detached, hence the isAdded check.
        GetCopyTraderFollowPositionTask.execute(all, contractId, new OnTaskFinishedListener<GetCopyTraderFollowPositionTask.CopyTraderPositionDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCopyTraderFollowPositionTask.CopyTraderPositionDao data) {
                if (!isAdded())
                    return;
                mNeedLoading = false;
                if (mAdapter == null || mLoadMoreWrapper == null ||
                        contractListRv == null ||
                        emptyView == null) {
                    return;
                }
                // A null response leaves the rows as they were and also skips the tab count, tip,
                // empty view and total updates.
                if (data == null || data.items == null) {
                    return;
                }
                if (Result.isSuccess(code)) {
                    // When the page is live, subscriptions are cancelled for the old rows before
                    // the swap and added for the new rows after it; when it is not,
                    // onFragmentHiddenChanged adds them later.
                    boolean live = isResumed() && isVisibleToUser();
                    if (live) subMarkPrice(CANCEL);
                    // Both branches replace the rows, so an empty result clears the list instead
                    // of keeping stale positions.
                    if (data.items.size() > 0) {
                        mAdapter.upData(data.items);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        mAdapter.upData(new ArrayList<>());
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                    if (live) subMarkPrice(ADD);
                }
                // The tab count uses the adapter's count, which still holds the previous rows when
                // the request code is not a success.
                if (getParentFragment() instanceof ContractFragment) {
                    ((ContractFragment) getParentFragment()).refreshTabTitle(-1, -1, -1, mAdapter.getItemCount());
                }
                if (data.others != null) {
                    otherContractId = data.others.contract_id;
                    checkOtherFuturesTips(data.others.total, data.others.exchange_title);
                } else {
                    checkOtherFuturesTips(0, "");
                }
                checkEmpty();
                computeTotalUnrealizedPNL(mAdapter.getDataList());
            }
        },mNeedLoading ? getContext() : null);

    }

    private void checkEmpty() {
        // The empty view wins when the user is signed out, when there is no adapter yet, or when
        // it has no rows.
        if (!Config.getInstance().getUserIsLogin() || mAdapter == null || mAdapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            contractListRv.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contractListRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeSort(int which) {
        // Saves the flag, syncs the button, re-sends cancel then add for the current rows without
        // a visibility check, and fetches with the new flag.
        all = which;
        Config.getInstance().saveContractOrderSort(all);
        sort.setChecked(all != 1);
        subMarkPrice(CANCEL);
        subMarkPrice(ADD);
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is treated as hiding: subscriptions are cancelled and the page leaves the
        // contract socket.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reattaches only when the parent is shown, either the grandparent is a
        // TradeFragment or the parent is an AssetsContractFragment, and both the grandparent and
        // this fragment are not hidden.
        if (getParentFragment() != null && !getParentFragment().isHidden()) {
            if (getParentFragment().getParentFragment() instanceof TradeFragment ||
                    (getParentFragment() instanceof AssetsContractFragment)) {
                if (!getParentFragment().getParentFragment().isHidden() && !isHidden()) {
                    onFragmentHiddenChanged(false);
                }
            }
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            subMarkPrice(CANCEL);
            SocketManager.getContractSocketInstance().removeWebSocketPage(this);
            return;
        }

        // Showing reattaches only when resumed, attached to an activity and visible to the user,
        // and then it re-adds subscriptions for the current rows.
        if (isResumed() && getActivity() != null && isVisibleToUser()) {
            SocketManager.getContractSocketInstance().addWebSocketPage(this);
            BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_INDEX_CURRENT_POSITION);
            subMarkPrice(ADD);
        }
    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Sends one JSON message per row holding "sub" contract_mark_price, the row's contract id as
     * trade_pair, its exchange and the add or cancel type; with no adapter or no list nothing is
     * sent.
     */
    private void subMarkPrice(String type) {
        if (mAdapter == null || mAdapter.getDataList() == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
            ContractCommonDao data = (ContractCommonDao) mAdapter.getDataList().get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "contract_mark_price");
                jsonObject.put("trade_pair", data.getContract_id());
                jsonObject.put("exchange", data.getExchange());
                jsonObject.put("type", type);
                sendText(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendText(String text) {
        SocketManager.getContractSocketInstance().sendText(text);
    }

    @Override
    public void reconnect() {
        // After a reconnect, subscriptions for the current rows are sent again.
        subMarkPrice(ADD);
    }

    @Override
    public void onMessageResponse(String message) {
        if (!Misc.isEmptyOrNull(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String type = jsonObject.optString("type", "");
                if (type.equals("contract_mark_price")) {// 标记价格，用于计算未实现盈亏和收益率
                    if (mAdapter == null || mAdapter.getDataList() == null) {
                        return;
                    }
                    for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                        ContractCommonDao data = (ContractCommonDao) mAdapter.getDataList().get(i);
                        // Every row whose contract id equals the pushed trade_pair is updated, so
                        // duplicate ids are all refreshed.
                        if (data.getContract_id().equals(jsonObject.optString("trade_pair", ""))) {
                            // optDouble yields NaN when mark_price is missing or not numeric.
                            double mark_price = jsonObject.optDouble("mark_price");
                            // 仓位方向：2 为反向，其余为正向
                            int PNL_POSITION;
                            if (data.getCurrent_position_side() == 2) {
                                PNL_POSITION = -1;
                            } else {
                                PNL_POSITION = 1;
                            }
                            double roe = 0;
                            double unrealized_pnl = 0;
                            // Only rows with direction 1 get PNL and ROE computed; all other rows
                            // have a ROE of 0 and a PNL of 0 written below.
                            int positionMode = 1;
                            if (data.getDirection() == positionMode) {
                                if ("binance".equals(data.getExchange())) {
                                    // 币安
                                    unrealized_pnl = (mark_price - ConvertUtils.stringToDouble(data.getCost_price(), 0d)) * ConvertUtils.stringToDouble(data.getPosition_amount(), 0d) * PNL_POSITION;
                                    // A zero mark price skips the row entirely, so the PNL already
                                    // computed is not stored and the row is not redrawn.
                                    if (mark_price == 0) continue;// 标记价格异常
                                    roe = (mark_price - ConvertUtils.stringToDouble(data.getCost_price(), 0d)) * ConvertUtils.stringToDouble(data.getLeverage(), 0d) * PNL_POSITION / mark_price;
                                } else {
                                    // 非币安交易所
                                    unrealized_pnl = (mark_price - ConvertUtils.stringToDouble(data.getCost_price(), 0d)) * ConvertUtils.stringToDouble(data.getPosition_amount(), 0d) * PNL_POSITION;
                                    // A zero cost price would divide by zero in the ROE, so the
                                    // row is skipped and keeps its old values.
                                    if (ConvertUtils.stringToDouble(data.getCost_price(), 0d) == 0) continue;// 合仓均价异常
                                    roe = (mark_price - ConvertUtils.stringToDouble(data.getCost_price(), 0d)) * ConvertUtils.stringToDouble(data.getLeverage(), 0d) * PNL_POSITION / ConvertUtils.stringToDouble(data.getCost_price(), 0d);
                                }
                            }
                            data.setRoe(roeFormat.format(roe * 100));
                            // The pattern gets one "0" after the point per unit of the row's price
                            // precision; a precision of 3 builds "###0.000".
                            String pattern = "###0.";
                            int target = data.getPrice_precision();
                            for (int j = 0; j < target; j++) {
                                pattern = pattern + "0";
                            }
                            priceFormat.applyPattern(pattern);

                            data.setUnrealized_pnl(unrealized_pnl);
                            data.setMark_price(priceFormat.format(mark_price));
                            // Only the changed row is redrawn through the wrapper, which does not
                            // reach the onChanged observer.
                            mLoadMoreWrapper.notifyItemChanged(i);
                        }
                    }
                    // The total is recomputed once after all matching rows have been updated.
                    computeTotalUnrealizedPNL(mAdapter.getDataList());
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void refresh() {
        getData();
    }

    @Override
    public void configDaoUpdate(ContractConfigDao config) {
        // A null config clears the contract id to an empty string; the adapter receives the config
        // before the list is fetched again.
        contractId = config == null ? "" : config.getContractId();
        if (mAdapter != null) {
            mAdapter.setmContractConfigDao(config);
        }
        getData();
    }

    @Override
    public void exchangeNameUpdate(String exchangeName, String exchangeTitle) {

    }

    @Override
    public void contractIdUpdate(String contractId) {

    }
}
