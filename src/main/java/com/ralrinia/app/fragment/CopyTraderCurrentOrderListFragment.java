/*
 * Shows the signed-in user's current copy-trading contract positions in a list, with a total
 * unrealized PNL line and a tip about positions on other contracts. Lists come from
 * GetContractOrderListTask, either on request from the parent LeadingContractFragment or after a
 * contract_account socket push. contract_mark_price pushes update ROE, PNL and mark price in place
 * without a reload. Socket subscriptions are sent as add/cancel pairs around config, contract and
 * sort changes and around visibility, and the mark-price ones cover only the items the adapter
 * holds when they are sent.
 */
package com.ralrinia.app.fragment;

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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.CopyTraderCurrentOrderListAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.main.trade.contract.ContractPositionDetailActivity;
import com.ralrinia.app.protocol.btckan.GetContractOrderListTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.OthersBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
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

public class CopyTraderCurrentOrderListFragment extends BaseFragment implements IRefreshable, IWebSocketPage, ISortable, ContractConfigChangedListener{

    private LoadMoreWrapper mLoadMoreWrapper;

    private LoadRecyclerView contractListRv;

    private TribeEmptyView emptyView;
    private CopyTraderCurrentOrderListAdapter mAdapter;
    /**
     * Cleared in the fetch callback but never read in the shown code.
     */
    private boolean mNeedLoading = false;
    /**
     * Sort value sent to the order-list request and stored through Config; 1 leaves the sort
     * button unchecked and 0 checks it.
     */
    private int all = 1;
    /**
     * Item count last sent to the parent's tab title, so the title is refreshed only when the
     * count changes.
     */
    private int lastTabCount = 0;

    private ViewGroup mTotalProfitLayout;
    private TextView mEntrustNumTips;
    private ViewGroup mEntrustNumLayout;
    /**
     * Contract opened by a tap on the other-contracts tip; kept from the last response whose
     * others block was non-null.
     */
    private String otherContractId;

    /**
     * Set before a cancel so that the next fetch callback sends the matching add once the new item
     * list is in the adapter.
     */
    private boolean isCancel;
    public final static String CANCEL = "cancel";
    public final static String ADD = "add";

    private DecimalFormat roeFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());
    /**
     * Its pattern is rewritten for each mark-price update to match that item's price precision, so
     * it holds no fixed pattern between updates.
     */
    private DecimalFormat priceFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());
    private ContractConfigDao mContractConfigDao;
    private String contract_id;
    private String exchange = "";
    private TextView profitTextView;
    private TextView unrealized;
    private TextView symbol;
    private CustomCheckButton sort;

    private RelativeLayout mTopOperator;
    /**
     * Others block of the latest response: count, exchange title and contract id for the tip.
     */
    private OthersBean othersBean;
    public static CopyTraderCurrentOrderListFragment newInstance(){
        CopyTraderCurrentOrderListFragment f = new CopyTraderCurrentOrderListFragment();
        return f;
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

    @Override
    public void configDaoUpdate(ContractConfigDao contractConfigDao) {
        // Exchange and contract id fall back to "" when the dao is null; cancel then add re-issues
        // the account and mark-price subscriptions for the items held now.
        this.mContractConfigDao = contractConfigDao;
        exchange = mContractConfigDao == null ? "" : mContractConfigDao.getContractInfo().getExchange();
        if (mAdapter != null) mAdapter.setmContractConfigDao(mContractConfigDao);
        contract_id = mContractConfigDao != null? mContractConfigDao.getContractId(): "";
        subscribe("cancel");
        subscribe("add");
    }

    @Override
    public void contractIdUpdate(String contractId) {
        // Only cancel is sent here; the add waits for the fetch callback so the mark-price
        // subscriptions follow the new contract's items.
        this.contract_id = contractId;
        isCancel = true;
        subscribe("cancel");
        getData(true);
    }

    @Override
    public void exchangeNameUpdate(String exchangeName, String exchangeTitle) {
        this.exchange = exchangeName;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    /**
     * Root view kept across onCreateView calls so views are reused when theme and context are
     * unchanged.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates again when there is no view yet, when the theme stored in the tag differs from
        // the current theme, or when the context has changed; otherwise the found views are kept.
        if (rootView == null
                || (rootView != null && rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())
                || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_copy_trader_current_order_list, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            sort = rootView.findViewById(R.id.sort);
            mTopOperator = rootView.findViewById(R.id.mTopOperator);

            contractListRv = rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);

            emptyView = rootView.findViewById(R.id.emptyView);
            profitTextView = rootView.findViewById(R.id.profit);
            unrealized = rootView.findViewById(R.id.unrealized);
            symbol = rootView.findViewById(R.id.symbol);
            mTotalProfitLayout = rootView.findViewById(R.id.total_profit_layout);
            mEntrustNumTips = rootView.findViewById(R.id.entrust_num_tips);
            mEntrustNumLayout = rootView.findViewById(R.id.entrust_num_layout);
        }
        all = Config.getInstance().getContractOrderSort();
        // Runs on every call, so a new adapter and wrapper replace the old ones even when the root
        // view is reused, and the list is empty until the next fetch.
        initView();
        checkEmpty();
        return rootView;
    }

    public void initView() {
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
        checkOtherFuturesTips(0, "");
        if (contractListRv.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) contractListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        contractListRv.setHasFixedSize(true);
        contractListRv.setItemAnimator(null);

        // success asks the parent to reload its entrust orders and itself; verify only resets the
        // parent's submit text.
        mAdapter = new CopyTraderCurrentOrderListAdapter(getActivity());
        mAdapter.setCallBack(new CopyTraderCurrentOrderListAdapter.CallBack() {
            @Override
            public void success() {
                if (getParentFragment() != null && getParentFragment() instanceof LeadingContractFragment) {
                    ((LeadingContractFragment)getParentFragment()).notifyEntrustOrderListRefresh(null);
                    ((LeadingContractFragment)getParentFragment()).onRefresh(null);
                }
            }

            @Override
            public void verify() {
                if (getParentFragment() != null && getParentFragment() instanceof LeadingContractFragment) {
                    ((LeadingContractFragment)getParentFragment()).setSubmitDefaultText();
                }
            }
        });

        mAdapter.setOnItemClickListener(new CopyTraderCurrentOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String instrumentId) {
                if (Misc.isEmptyOrNull(instrumentId)) {
                    return;
                }
                ContractPositionDetailActivity.startActivity(getContext(), instrumentId, "ct_trader_order_position", true);
            }

            @Override
            public void onItemContractNameClick(String instrumentId) {
                if (getParentFragment() instanceof LeadingContractFragment) {
                    ((LeadingContractFragment) getParentFragment()).choosePositionContractPair(instrumentId);
                }
            }
        });
        // The wrapper is what the RecyclerView shows, so notifications must go through it for the
        // empty check below to run.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        contractListRv.setAdapter(mLoadMoreWrapper);
        contractListRv.setLayoutManager(linearLayoutManager);

        // Re-runs the empty check on every full data-set change.
        mLoadMoreWrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }
        });

        sort.setChecked(all !=1);
        // Checked maps to 0 and unchecked to 1; the value is only posted under SORT_CHANGE_EVENT
        // on the parent fragment manager, with no save or reload here.
        sort.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                all = isChecked ==true? 0:1;
                Bundle bundle=new Bundle();
                bundle.putInt("SORT_CHANGE_ALL", all);
                getParentFragmentManager().setFragmentResult("SORT_CHANGE_EVENT",bundle);
            }
        });

        mEntrustNumLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getParentFragment() instanceof LeadingContractFragment) {
                    ((LeadingContractFragment) getParentFragment()).choosePositionContractPair(otherContractId);
                }
            }
        });
    }


    /**
     * A count of zero or less hides the tip. Otherwise the resource gets the exchange title, the
     * count and an "s" suffix unless the count is 1 or the Chinese environment applies; the first
     * occurrence of the count text is then coloured orange and bolded, e.g. count 12 covers two
     * characters from that index.
     */
    private void checkOtherFuturesTips(int entrustNum, String exchangeTitle) {
        if (mEntrustNumLayout == null || mEntrustNumTips == null) {
            return;
        }
        if (entrustNum <= 0) {
            mEntrustNumLayout.setVisibility(View.GONE);
        } else {
            mEntrustNumLayout.setVisibility(View.VISIBLE);
            String countString = String.valueOf(entrustNum);
            String entrustTips = getString(R.string.copy_lead_trade_orders_tip, exchangeTitle, countString, (entrustNum == 1 || Misc.isChineseEnvironment()) ? "" : "s");
            SpannableStringBuilder builder = new SpannableStringBuilder(entrustTips);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), entrustTips.indexOf(countString), entrustTips.indexOf(countString) + countString.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), entrustTips.indexOf(countString), entrustTips.indexOf(countString) + countString.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEntrustNumTips.setText(builder);
        }
    }

    /**
     * Does nothing when the view has not built the adapter yet.
     */
    public void notifySortTypeChanged() {
        if (mAdapter != null) {
            mAdapter.notifySortTypeChanged();
            refresh();
        }
    }

    @Override
    public void changeSort(int type) {
        this.all = type;
        isCancel = true;
        Config.getInstance().saveContractOrderSort(all);
        sort.setChecked(all != 1);
        subscribe("cancel");
        subscribe("add");
        getData(false);
    }

    public void getData(boolean needLoading) {
        // Signed out means no request; the empty view is shown instead.
        if (!Config.getInstance().getUserIsLogin()) {
            checkEmpty();
            return;
        }
        GetContractOrderListTask.execute(BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false), contract_id, all, "", new OnTaskFinishedListener<GetContractOrderListTask.ContractOrderList>() {
            @Override
            public void onTaskFinished(int result, String message, GetContractOrderListTask.ContractOrderList data) {
                // The callback can arrive after the fragment is detached or before the views
                // exist, so both cases stop here with nothing changed.
                if (!isAdded()) return ;
                if (data == null) {
                    return ;
                }
                mNeedLoading = false;
                if (mAdapter == null || mLoadMoreWrapper == null || contractListRv == null || emptyView == null) {
                    return;
                }
                othersBean = data.getOthers();

                // A null or empty item list is stored as an empty list, so rows from an earlier
                // response never remain.
                if (data.getItems() != null && !data.getItems().isEmpty()) {
                    mAdapter.upData(data.getItems());
                    mLoadMoreWrapper.notifyDataSetChanged();
                    computeTotalUnrealizedPNL(data.getItems());
                } else {
                    mAdapter.upData(new ArrayList<ContractCommonDao>());
                    mLoadMoreWrapper.notifyDataSetChanged();
                    computeTotalUnrealizedPNL(null);
                }


                checkEmpty();
                if (othersBean == null) {
                    checkOtherFuturesTips(0, "");
                } else {
                    checkOtherFuturesTips(othersBean.total, othersBean.exchange_title);
                    otherContractId = othersBean.contract_id;
                }

                // The tab count is pushed only to a LeadingContractFragment parent; with another
                // parent lastTabCount stays unchanged and the check repeats next time.
                if (mAdapter != null && lastTabCount != mAdapter.getItemCount()) {
                    if (getParentFragment() != null && getParentFragment() instanceof LeadingContractFragment) {
                        ((LeadingContractFragment) getParentFragment()).refreshTabTitle(-1, -1, mAdapter.getItemCount(), -1);
                        lastTabCount = mAdapter.getItemCount();
                    }
                }



                if (isCancel) {
                    isCancel = false;
                    subscribe("add");
                }
            }
        }, null);
    }


    /**
     * Sums the stored unrealized PNL of all items and formats it with the first item's margin
     * precision and symbol, e.g. 20 and -5 give 15. No items shows "--" for both values, and the
     * layout stays visible either way.
     */
    private void computeTotalUnrealizedPNL(List<ContractCommonDao> datas) {
        if (datas == null || datas.size() == 0) {
            setProfit("-- ", "--");
            mTotalProfitLayout.setVisibility(View.VISIBLE);
            return;
        }
        mTotalProfitLayout.setVisibility(View.VISIBLE);
        double totoalUnrealizedPNL =0.0;
        for(int i = 0; i < datas.size(); i ++) {
            totoalUnrealizedPNL += datas.get(i).getUnrealized_pnl();
        }
        ContractCommonDao data = datas.get(0);
        setProfit(FormatUtils.formatContractAmount(totoalUnrealizedPNL, data.getMargin_precision_display()), data.getMargin_symbol());
    }

    /**
     * Pads the amount with spaces and sets the normal theme text colour; any exception here is
     * caught and the views keep their earlier text.
     */
    private void setProfit(String profit, String instName) {
        if (profitTextView == null || getActivity() == null) {
            return ;
        }
        try{
            symbol.setText(instName);
            int color = BtckanApplication.getResourceColor(Misc.getThemeResource(getActivity(), R.attr.text_normal));
            profitTextView.setTextColor(color);

            profitTextView.setText(" " + profit + " ");

        } catch (Exception e) {

        }
    }

    /**
     * The list shows only when signed in and the adapter has items; otherwise the empty view
     * replaces it.
     */
    private void checkEmpty() {
        if (isFragmentNotAddAndDetached()) return;
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
        if (Config.getInstance().getUserIsLogin() && mAdapter != null && mAdapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            contractListRv.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contractListRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is treated like hiding: subscriptions are cancelled and the page leaves the
        // socket.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers only when this fragment and its parent are visible and either the
        // grandparent is a TradeFragment or the parent is an AssetsContractFragment, whose own
        // parent must then be visible too.
        if (this.getParentFragment() != null && !this.getParentFragment().isHidden() &&
                (this.getParentFragment().getParentFragment() instanceof TradeFragment ||
                        this.getParentFragment() instanceof AssetsContractFragment
                ) &&
                !this.getParentFragment().getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean isHidden) {
        super.onFragmentHiddenChanged(isHidden);
        // Cancel is sent before the page is removed from the socket; adding registers the page
        // first, then subscribes.
        if (isHidden) {
            subscribe(CANCEL);
            SocketManager.getContractSocketInstance().removeWebSocketPage(this);
        } else {
            if (isResumed() && getActivity() != null && isVisibleToUser()) {
                SocketManager.getContractSocketInstance().addWebSocketPage(this);
                subscribe(ADD);
                if (isResumed() && getActivity() != null &&  isVisibleToUser()) {

                }
            }
        }
    }


    /**
     * Sends {"sub":"contract_account","type":type}, then one mark-price message per adapter item;
     * a JSON error skips only the account message.
     */
    public void subscribe(String type) {
        try{
            JSONObject obj = new JSONObject();
            obj.put("sub", "contract_account");
            obj.put("type", type);
            sendText(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subMarkPrice(type);
    }

    /**
     * Items that arrive after this call get no mark-price subscription until the next add.
     */
    private void subMarkPrice(String type) {
        if (mAdapter == null || mAdapter.getDataList() == null) {
            return;
        }
        for(int i = 0; i < mAdapter.getDataList().size(); i ++) {
            ContractCommonDao data = (ContractCommonDao) mAdapter.getDataList().get(i);
            JSONObject obj = new JSONObject();
            try{
                obj.put("sub", "contract_mark_price");
                obj.put("trade_pair", data.getContract_id());
                obj.put("exchange", data.getExchange());
                obj.put("type", type);
                sendText(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void sendText(String msg) {
        SocketManager.getContractSocketInstance().sendText(msg);
    }

    @Override
    public void reconnect() {
        // After a reconnect, only add is sent, which covers the account and the current items.
        subscribe(ADD);
    }

    @Override
    public void onMessageResponse(String message) {
        if (!Misc.isEmptyOrNull(message)) {
            JSONObject jsonObject = null;
            try{
                jsonObject = new JSONObject(message);
                // Pushes are told apart by their "type" field; other values are ignored.
                String sub = jsonObject.optString("type", "");
                if (sub.equals("contract_account")) {
                    // An account push reloads the whole list without a loading indicator.
                    getData(false);
                } else if (sub.equals("contract_mark_price")) {
                    if (mAdapter == null || mAdapter.getDataList() == null) {
                        return;
                    }
                    // Every item whose contract id equals the pushed trade_pair is updated, so
                    // several rows can change from one push.
                    for(int i = 0; i < mAdapter.getDataList().size(); i ++) {
                        ContractCommonDao data = (ContractCommonDao) mAdapter.getDataList().get(i);
                        if (data.getContract_id().equals(jsonObject.optString("trade_pair", ""))) {
                            double markPrice =  jsonObject.optDouble("mark_price");
                            // side 2 is short, so profit runs opposite to the price move
                            double side = data.getCurrent_position_side() == 2 ? -1.0 : 1.0;
                            double roe = 0;
                            double unrealizedPNL = 0;
                            // Other directions keep ROE and PNL at 0, and those zeros are still
                            // stored and shown.
                            if (data.getDirection() == 1) {
                                //有效仓位
                                unrealizedPNL = (markPrice - ConvertUtils.stringToDouble(data.getCost_price(), 0.0)) * ConvertUtils.stringToDouble(data.getPosition_amount(), 0.0) * side;
                                // For the one exchange named here ROE divides by the mark price,
                                // elsewhere by the cost; with leverage 10 the example gives
                                // 10*10/110 ≈ 0.909 against 10*10/100 = 1.0. A zero divisor skips
                                // the item, which keeps its earlier values and is not redrawn.
                                if ("binance".equals(exchange)) {
                                    if (markPrice == 0 ) {
                                        continue;
                                    }
                                    roe = (markPrice - ConvertUtils.stringToDouble(data.getCost_price(), 0.0)) * ConvertUtils.stringToDouble(data.getLeverage(), 0.0) * side / markPrice;
                                } else {
                                    if (0 == ConvertUtils.stringToDouble(data.getCost_price(), 0.0)) {
                                        continue;
                                    }
                                    roe = (markPrice - ConvertUtils.stringToDouble(data.getCost_price(), 0.0)) * ConvertUtils.stringToDouble(data.getLeverage(), 0.0) * side / ConvertUtils.stringToDouble(data.getCost_price(), 0.0);
                                }
                            }
                            // ROE is stored as a percentage with two decimals, e.g. 1.0 becomes
                            // "100.00".
                            data.setRoe(roeFormat.format(roe * 100));
                            String format = "###0.";

                            // One zero per decimal of price precision, e.g. precision 2 gives
                            // "###0.00" and 110 shows as "110.00".
                            for(int x = 0; x < data.getPrice_precision(); x ++) {
                                format +="0";
                            }
                            priceFormat.applyPattern(format);

                            data.setUnrealized_pnl(unrealizedPNL);

                            data.setMark_price(priceFormat.format(markPrice));
                            mLoadMoreWrapper.notifyItemChanged(i);
                        }
                    }
                    // The total is recomputed from all held items after the loop, even when no
                    // item matched the push.
                    computeTotalUnrealizedPNL(mAdapter.getDataList());
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void refresh() {
        getData(false);
    }
}
