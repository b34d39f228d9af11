/*
 * Shows the open contract positions of the user given as "paramId" and keeps their mark price,
 * unrealized profit and return on equity live from the contract socket. getData loads the
 * positions into the adapter. While the page is resumed, visible and registered with the socket
 * manager, subMarkPrice sends one subscription per row, and onMessageResponse recomputes the
 * matching rows from each pushed mark price and redraws only those rows. Pausing or hiding cancels
 * the subscriptions and unregisters the page; resuming inside a visible trade or contract-assets
 * parent restores them. The adapter's data list is the shared state: subscriptions are built from
 * it and pushed prices are written back into its items.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderLeadPositionTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CopyTraderLeadPositionFragment extends BaseFragment implements IRefreshable, IWebSocketPage {
    View rootView;
    private LoadRecyclerView contractListRv;
    private LoadMoreWrapper mLoadMoreWrapper;
    private CopyTraderPositionHoldAdapter mAdapter;
    private TribeEmptyView emptyView;
    /**
     * Chooses what the request gets for its loading display: the context when true, null
     * otherwise; every callback resets it to false.
     */
    private boolean mNeedLoading = false;

    private DecimalFormat roeFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal()); //回报率 保留两位小数
    private DecimalFormat priceFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal()); //标记价格
    /**
     * Read from the arguments on every onCreateView and compared with the logged-in user id to
     * pick the adapter mode.
     */
    private String requestUserId;

    public static CopyTraderLeadPositionFragment newInstance(String paramId) {
        CopyTraderLeadPositionFragment fragment = new CopyTraderLeadPositionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramId", paramId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is rebuilt when none exists, when the theme has changed since its tag
        // was set, or when it belongs to another context; otherwise the existing views are reused.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_copy_trader_position, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            contractListRv = (LoadRecyclerView) rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            emptyView = (TribeEmptyView) rootView.findViewById(R.id.emptyView);
        }
        if (getArguments() != null) {
            requestUserId = getArguments().getString("paramId");
        }
        initView();
        checkEmpty();
        refresh();
        return rootView;
    }

    public void initView() {
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
        ((DefaultItemAnimator) contractListRv.getItemAnimator()).setSupportsChangeAnimations(false);//解决列表刷新闪烁问题
        // The adapter gets 1 when the page shows the logged-in user's own positions and 3 for
        // anyone else's.
        mAdapter = new CopyTraderPositionHoldAdapter(getActivity(), Config.getInstance().getUserId().equals(requestUserId) ? 1 : 3);
        mLoadMoreWrapper = new LoadMoreWrapper<ContractCommonDao>(mAdapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        contractListRv.setAdapter(mLoadMoreWrapper);
        contractListRv.setLayoutManager(mLinearLayoutManager);
        // After each load, notifyDataSetChanged re-checks emptiness here; the per-row
        // notifyItemChanged calls from price pushes do not reach onChanged.
        mLoadMoreWrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }
        });
    }

    public void getData() {
        // Logged-out users get the empty view without any request being sent.
        if (!Config.getInstance().getUserIsLogin()) {
            checkEmpty();
            return;
        }
        GetCopyTraderLeadPositionTask.execute(requestUserId, new OnTaskFinishedListener<GetCopyTraderLeadPositionTask.CopyTraderPositionDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCopyTraderLeadPositionTask.CopyTraderPositionDao data) {
                if(!isAdded()) return;
                mNeedLoading = false;
                // Bails out if any list view has not been set up yet.
                if (mAdapter == null || mLoadMoreWrapper == null || contractListRv == null || emptyView == null) return;
                if (Result.isSuccess(code)) {
                    if (data == null) return;
                    List<ContractCommonDao> allList = data.items;
                    if (allList == null) return;
                    if (allList.size() > 0) {
                        mAdapter.upData(data.items);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        //页面更换数据，所以要清除下
                        mAdapter.upData(new ArrayList<>());
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                    // Subscribes the newly loaded rows only while the page is on screen; otherwise
                    // onFragmentHiddenChanged subscribes them when the page becomes visible.
                    if (isResumed() && getActivity() != null && isVisibleToUser()) {
                        subMarkPrice(ADD);
                    }
                }
                // Runs after failures too; successes with a null body or null list return before
                // reaching it.
                checkEmpty();
            }
        }, mNeedLoading ? getContext() : null);
    }

    private void checkEmpty() {
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
        // Logged-out state, a missing adapter or zero rows all show the empty view.
        if (!Config.getInstance().getUserIsLogin() || mAdapter == null || mAdapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            contractListRv.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contractListRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Treats a pause as hiding, so subscriptions are cancelled whenever the page leaves the
        // foreground.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resubscribes only when the parent is shown, the grandparent is a TradeFragment or the
        // parent is an AssetsContractFragment, the grandparent is shown, and this fragment itself
        // is not hidden.
        if (getParentFragment() != null && !getParentFragment().isHidden() && (getParentFragment().getParentFragment() instanceof TradeFragment || getParentFragment() instanceof AssetsContractFragment) && !getParentFragment().getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            // Cancel messages for the current rows are sent before the page is taken off the
            // socket manager's list.
            subMarkPrice(CANCEL);
            SocketManager.getContractSocketInstance().removeWebSocketPage(this);
        } else if (isResumed() && getActivity() != null && isVisibleToUser()) {
            //如果多个fragment显示，缓存中的不理会
            SocketManager.getContractSocketInstance().addWebSocketPage(this);
            BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_INDEX_CURRENT_POSITION);
            subMarkPrice(ADD);
        }
    }

    /**
     * Values for the "type" field of subscription messages.
     */
    private static final String CANCEL = "cancel";
    private static final String ADD = "add";

    /**
     * Sends one add or cancel message per loaded position, and nothing for an empty list. Rows
     * loaded later by getData are subscribed when the page is resumed and visible.
     */
    private void subMarkPrice(String type) {
        if (mAdapter == null) return;
        if (mAdapter.getDataList() == null) return;
        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
            ContractCommonDao contractCommonDao = (ContractCommonDao) mAdapter.getDataList().get(i);
            // Each message names the mark-price channel, the row's contract id as trade_pair, its
            // exchange, and add or cancel.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "contract_mark_price");
                jsonObject.put("trade_pair", contractCommonDao.getContract_id());
                jsonObject.put("exchange", contractCommonDao.getExchange());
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
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void reconnect() {
        // Sends add for every loaded row again once the socket reconnects.
        subMarkPrice(ADD);
    }


    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void onMessageResponse(String message) {
        if (Misc.isEmptyOrNull(message)) {
            return;
        }
        // Any parsing or runtime failure inside is swallowed, dropping the rest of that message;
        // rows already updated keep their new values.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String messageType = jsonObject.optString("type", "");
            //根据主推类型判断分发数据
            if (messageType.equals("contract_mark_price")) {
                if (mAdapter == null) return;
                if (mAdapter.getDataList() == null) return;
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    ContractCommonDao contractCommonDao = (ContractCommonDao) mAdapter.getDataList().get(i);
                    // Matches rows by contract id, so every row with that id is updated.
                    if (contractCommonDao.getContract_id().equals(jsonObject.optString("trade_pair", ""))) {
                        Double mark_price = jsonObject.optDouble("mark_price");
                        Double multiple = contractCommonDao.getCurrent_position_side() == 2 ? -1d : 1d;//多仓或者空仓
                        Double unrealized_pnl = 0d; //未实现盈亏
                        Double roe = 0d; //回报率
                        // Only rows with direction 1 get computed values; other rows have profit
                        // and return written as 0.
                        if (contractCommonDao.getDirection() == 1) {
                            // Profit is sign times price difference times position amount: cost
                            // 100, mark 110 and amount 2 give 20, or -20 when the position side is
                            // 2.
                            unrealized_pnl = multiple * (mark_price - ConvertUtils.stringToDouble(contractCommonDao.getCost_price(), 0d)) * ConvertUtils.stringToDouble(contractCommonDao.getPosition_amount(), 0d);
                            //binance 计算方式和其余的不同
                            if ("binance".equals(contractCommonDao.getExchange())) {
                                // Binance return divides by the mark price, so a zero mark price
                                // skips the row without updating it. Cost 100, mark 110 and
                                // leverage 10 give 10 × 10 / 110 ≈ 0.909, shown as 90.91.
                                if (mark_price == 0) {
                                    continue;
                                }
                                roe = multiple * (mark_price - ConvertUtils.stringToDouble(contractCommonDao.getCost_price(), 0d)) * ConvertUtils.stringToDouble(contractCommonDao.getLeverage(), 0d) / mark_price;
                            } else {
                                // Other exchanges divide by the cost price, and a cost of zero, or
                                // one that parses to the default 0, skips the row. The same
                                // numbers give 10 × 10 / 100 = 1, shown as 100.00.
                                if (ConvertUtils.stringToDouble(contractCommonDao.getCost_price(), 0d) == 0) {
                                    continue;
                                }
                                roe = multiple * (mark_price - ConvertUtils.stringToDouble(contractCommonDao.getCost_price(), 0d)) * ConvertUtils.stringToDouble(contractCommonDao.getLeverage(), 0d) / ConvertUtils.stringToDouble(contractCommonDao.getCost_price(), 0d);
                            }

                            // Turns the ratio into a percentage before it is formatted with two
                            // decimals.
                            roe *= 100;
                        }

                        contractCommonDao.setRoe(roeFormat.format(roe));

                        // Builds a pattern with as many decimal places as the row's price
                        // precision: precision 2 gives "###0.00", and 110 formats as "110.00".
                        // Applying it for every row stops one row's precision from carrying into
                        // the next.
                        String priceformart = "###0.";
                        for (int j = 0; j < contractCommonDao.getPrice_precision(); j++) {
                            priceformart += "0"; //动态添加0
                        }
                        priceFormat.applyPattern(priceformart);
                        contractCommonDao.setUnrealized_pnl(unrealized_pnl);
                        contractCommonDao.setMark_price(priceFormat.format(mark_price));
                        // Redraws only the changed row; change animations were turned off in
                        // initView.
                        mLoadMoreWrapper.notifyItemChanged(i);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void refresh() {
        // Refresh reloads the positions through getData.
        getData();
    }
}
