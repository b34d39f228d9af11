/*
 * Lets the user choose a new leverage for one contract position and submits it. `newInstance`
 * packs the position details into arguments, and `onCreateView` unpacks them, wires the views in
 * `initView` and then calls `getData` to fetch the leverage bracket. The first successful bracket
 * response fills the input, the bounds and the leverage list through `initMultiSeekBar`. After
 * that, each edit runs the text watcher, which validates the input and calls
 * `getDataFromLeverage`: for okex this refetches the bracket after a one-second debounce, and for
 * other exchanges it recomputes the maximum open amount from the cached tiers. Confirm sends the
 * value through `UpdateContractSettingsTask`, posts a refresh event and closes the hosting
 * activity.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractAdjustLeverageAdapter;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractLeverageBracketTask;
import com.ralrinia.app.protocol.btckan.GetContractLeverageBracketTask.ContractLeverageBracketDao;
import com.ralrinia.app.protocol.btckan.UpdateContractSettingsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContractEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 调整合约杠杆
 */
public class ContractAdjustLeverFragment extends BaseFragment implements IHandlerable {

    /**
     * Argument keys for the bundle built in newInstance; the trade id and the copy flag use the
     * literal keys "tradeId" and "bool_param" instead of constants.
     */
    public static final String CONTRACT_ORDER = "contract_order";
    public static final String IS_MULTI_LEVERAGE = "is_multi_leverage";
    public static String LEVERAGE = "leverage";
    public static String EXCHANGE = "exchange";
    public static String CONTRACT_ID = "contract_id";
    public static String POSITION_SIDE = "position_side";
    /**
     * Compared against "isolated" in several places; any other value is handled as the
     * non-isolated case.
     */
    public static String MARGIN_MODE = "margin_mode";//全仓 逐仓
    private View rootView;
    private EditText mEtCurrentMultiple;
    private TextView mConfirm;//确认调整
    private BKHandler mBKHandler;
    /**
     * Message code and delay in milliseconds used by getDataDelayed to debounce okex bracket
     * requests.
     */
    private int MESSAGE = 100;
    private int MESSAGE_TIME = 1000;
    /**
     * 界面信息
     */
    private TextView mOpenMax;//最多可开
    private ContractCommonDao mContractOrder;
    private String mExchange;
    private TextView mTip;//倍率超过某个值  则显示提示

    /**
     * 合约信息
     */
    private String mContractId;
    /**
     * Passed through unchanged as the first argument of the update request in postData.
     */
    private String mLeadingContractTradeId;
    private boolean mIsMultiLeverage;//是否多空独立杠杆
    String mMarginMode;
    private String mPositionSide;
    private String mLeverage;
    /**
     * True until the first successful bracket response; while it is true getData sends a leverage
     * of 0 and the response triggers initMultiSeekBar.
     */
    private boolean mIsFirst = true;
    /**
     * Latest successful bracket response; it stays null until the first one arrives, and the
     * watcher, item click and calculators depend on it.
     */
    private ContractLeverageBracketDao mContractLeverageBracketDao;
    /**
     * Leverage option strings from the bracket; the typed value is looked up here to highlight the
     * matching list item.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Strategy type sent with both requests; it stays "0" unless a contract order supplies one.
     */
    private String mStrategyType = "0";
    /**
     * okex
     * 保证金、强平价格的布局
     */
    private ViewGroup mLayoutHeader;
    private ViewGroup mLayoutCashDeposit;
    private TextView mCashDeposit;
    private ViewGroup mLayoutForcePrice;
    private TextView mForcePrice;
    private CoinInputFilter mInputFilter;
    private TextView mAdjustTip;
    private ViewGroup mLayoutMaxOpen;

    /**
     * okex 到binance的切换适配
     */
    private RecyclerView mRv;
    private ContractAdjustLeverageAdapter mAdapter;
    /**
     * Input bounds read once from the first bracket response; both are 0 until then.
     */
    private double mLeverageMax;
    private double mLeverageMin;
    private ViewGroup mLlArrow;
    /**
     * When true, bracket requests carry the selected portfolio trader id instead of null.
     */
    private boolean forCopy=false;

    /**
     * Registers the fragment with the tracker under its simple class name before building the
     * argument bundle.
     */
    public static ContractAdjustLeverFragment newInstance(String leading_contract_trade_id,String contractId, String leverage, String exchange,
                                   String margin_mode,String positionSide, ContractCommonDao contractOrder,boolean isMultiLeverage,boolean forCopy) {
        ContractAdjustLeverFragment fragment = new ContractAdjustLeverFragment();
        TrackerFragmentUtils.getmInstance().addFirstTab(ContractAdjustLeverFragment.class.getSimpleName(),
                new IndexBean(fragment.markTrackerValue(),false));
        Bundle bundle = new Bundle();
        bundle.putString("tradeId", leading_contract_trade_id);
        bundle.putString(CONTRACT_ID, contractId);
        bundle.putString(LEVERAGE, leverage);
        bundle.putString(EXCHANGE, exchange);
        bundle.putString(POSITION_SIDE, positionSide);
        bundle.putSerializable(CONTRACT_ORDER, contractOrder);
        bundle.putString(MARGIN_MODE, margin_mode);
        bundle.putBoolean(IS_MULTI_LEVERAGE,isMultiLeverage);
        bundle.putBoolean("bool_param",forCopy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contract_adjust_lever, container, false);
        mEtCurrentMultiple = rootView.findViewById(R.id.et_current_multiple);
        mConfirm = rootView.findViewById(R.id.confirm);
        mOpenMax = rootView.findViewById(R.id.open_max);
        mTip = rootView.findViewById(R.id.tip);

        mLayoutHeader = rootView.findViewById(R.id.layout_header);
        mLayoutCashDeposit = rootView.findViewById(R.id.layout_cash_deposit);
        mCashDeposit = rootView.findViewById(R.id.cash_deposit);
        mLayoutForcePrice = rootView.findViewById(R.id.layout_force_price);
        mForcePrice = rootView.findViewById(R.id.force_price);
        mAdjustTip = rootView.findViewById(R.id.adjust_tip);
        mLayoutMaxOpen = rootView.findViewById(R.id.layout_max_open);

        mRv = rootView.findViewById(R.id.rv);
        mLlArrow = rootView.findViewById(R.id.ll_arrow);

        if (getArguments() != null) {
            mLeadingContractTradeId = getArguments().getString("tradeId");
            mContractId = getArguments().getString(CONTRACT_ID);
            mLeverage = getArguments().getString(LEVERAGE);
            mPositionSide = getArguments().getString(POSITION_SIDE);
            mMarginMode = getArguments().getString(MARGIN_MODE);
            mIsMultiLeverage = getArguments().getBoolean(IS_MULTI_LEVERAGE,false);
            mContractOrder = (ContractCommonDao) getArguments().getSerializable(CONTRACT_ORDER);
            forCopy=getArguments().getBoolean("bool_param");
            // When an order is supplied, its exchange, side and strategy type replace the argument
            // values; the position side argument is then ignored.
            if(mContractOrder!=null){
                mExchange = mContractOrder.getExchange();
                // Side code 1 maps to "long"; any other code, not only 2, maps to "short".
                mPositionSide = mContractOrder.getPosition_side() == 1 ? "long" : "short";//1:多 2:空
                mStrategyType = mContractOrder.getStrategy_type();
            }else{
                mExchange = getArguments().getString(EXCHANGE);
            }

        }
        // Created before getData runs, so debounced requests scheduled from the watcher always
        // have a handler.
        mBKHandler = new BKHandler(this);

        // initView must run first, because the bracket callback and the watcher use mAdapter,
        // which initView creates.
        initView();
        getData();
        return rootView;
    }

    private void initView() {
        mEtCurrentMultiple.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clamps any value above the maximum, for example typing 150 with a maximum of 125
                // replaces the text with 125. This re-enters the watcher, and the cursor is then
                // moved to the end. The null check stops clamping to 0 before the bounds are
                // loaded.
                if (mContractLeverageBracketDao != null && ConvertUtils.stringToDouble(charSequence.toString(),0.0)>mLeverageMax){
                    mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(mLeverageMax,mContractLeverageBracketDao.getLeveragePrecision()));
                    mEtCurrentMultiple.setSelection(mEtCurrentMultiple.getText().toString().trim().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();

                // 如果第一个字符如果是符号，则清除
                if (temp.equals(".") || temp.equals(",")) {
                    editable.replace(0, 1, "");
                }
                // 输入的长度(此时已输入进去)
                int len = editable.length();
                // 如果起始位置为0, 且第二位跟的不是".", 则清除第一个字符
                if(len==2){
                    if(temp.startsWith("0") && !temp.endsWith(".") && !temp.endsWith(",")){
                        editable.replace(0, 1, "");
                    }
                }

                // Before the bracket arrives, only the separator and zero cleanup above applies.
                if(mContractLeverageBracketDao == null){
                    // 没有值
                    return;
                }
                // 判断十进制的位数 如果位数为0 输入小数点的要删掉
                if (len > 1 && mContractLeverageBracketDao.getLeveragePrecision() == 0) {
                    if (temp.endsWith(".")) {
                        editable.replace(len - 1, len, "");
                    }
                }

                // 空处理
                if (Misc.isEmptyOrNull(editable.toString()) || ConvertUtils.stringToDouble(editable.toString(), 0.0) < mLeverageMin) {
                    mConfirm.setEnabled(false);

                    mAdapter.clearSelectedItem();

                    mLayoutHeader.setVisibility(View.VISIBLE);
                    mOpenMax.setText("- -");
                    mCashDeposit.setText("- -");
                    mForcePrice.setText("- -");

                    return;
                }
                mConfirm.setEnabled(true);

                // An exact match in mList scrolls to that item and highlights it; otherwise any
                // highlight is cleared.
                int selectItem = getIndexFormInput(editable.toString());
                if(selectItem != -1){
                    ((LinearLayoutManager)mRv.getLayoutManager()).scrollToPositionWithOffset(selectItem, 0);
                    mAdapter.setSelectItem(selectItem);
                }else {
                    mAdapter.clearSelectedItem();
                }

                // 获取数据
                getDataFromLeverage();
            }
        });

        mAdapter = new ContractAdjustLeverageAdapter(getActivity(), 0);
        mAdapter.setOnItemClickListener(new ContractAdjustLeverageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String leverage, int pos) {
                // Writes the formatted item value into the input, which runs the watcher and so
                // does the highlighting and refreshing.
                mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(ConvertUtils.stringToDouble(leverage,0.0),mContractLeverageBracketDao.getLeveragePrecision()));
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRv.setAdapter(mAdapter);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The arrow is hidden only while the last item is visible, and shown again when
                // scrolling back.
                if(mRv.getLayoutManager() instanceof LinearLayoutManager){

                    int count = mRv.getAdapter().getItemCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager)mRv.getLayoutManager()).findLastVisibleItemPosition();


                    mLlArrow.setVisibility(lastVisibleItemPosition == count - 1 ? View.GONE : View.VISIBLE);
                }
            }
        });


        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // 调用 改变杠杆接口
                postData();
            }
        });

        // Jumps the list to its last item.
        mLlArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRv != null && mRv.getAdapter() != null){
                    ((LinearLayoutManager)mRv.getLayoutManager()).scrollToPositionWithOffset(mRv.getAdapter().getItemCount() - 1, 0);
                }
            }
        });

        // The margin row is shown only for okex, and the liquidation price row only for okex in
        // isolated mode.
        if ("okex".equals(mExchange)) {
            // okex用户 才能看到红框位置
            mLayoutCashDeposit.setVisibility(View.VISIBLE);
            mLayoutForcePrice.setVisibility(("isolated".equals(mMarginMode)) ? View.VISIBLE : View.GONE);
        } else {
            // 隐藏okex红框位置
            mLayoutCashDeposit.setVisibility(View.GONE);
            mLayoutForcePrice.setVisibility(View.GONE);
        }
    }

    /**
     * Normalizes the text with `subZeroAndDot` and returns its index in mList, or -1 when no item
     * matches.
     */
    public int getIndexFormInput(String leverage){
        leverage = ConvertUtils.subZeroAndDot(leverage);
        return mList.indexOf(leverage);
    }

    /**
     * 调整倍率接口
     */
    public void postData() {
        // Without a contract id nothing is sent.
        if (Misc.isEmptyOrNull(mContractId)) {
            return;
        }

        // The general leverage field is used unless the mode is isolated with independent
        // long/short leverage. In that case the side picks the long or short field, and an unknown
        // side falls back to the general one.
        String positionSide = UpdateContractSettingsTask.LEVERAGE;
        if ("isolated".equals(mMarginMode) && mIsMultiLeverage) {
            if ("long".equals(mPositionSide)) {
                positionSide = UpdateContractSettingsTask.LEVERAGE_LONG;
            } else if ("short".equals(mPositionSide)) {
                positionSide = UpdateContractSettingsTask.LEVERAGE_SHORT;
            }
        }
        // Sends the input text exactly as typed.
        UpdateContractSettingsTask.execute(mLeadingContractTradeId,
                mContractId, positionSide, mEtCurrentMultiple.getText().toString(), mMarginMode, mStrategyType, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int status, String message, ResultDao dao) {
                        // On failure the message is shown and the screen stays open for another
                        // try.
                        if (Result.isFail(status)) {
                            Misc.showToast(getActivity(), message);
                            return;
                        }


                        /**
                         * 更新界面的杠杆值
                         */
                        EventBus.getDefault().post(new ContractEvent("refresh_info"));

                        Misc.showToast(getContext(), message);
                        getActivity().finish();
                    }
                }, null);
    }

    /**
     * 根据输入的杠杆刷新最多可开等数据及风险提示
     */
    private void getDataFromLeverage() {
        // 获取输入的杠杆
        double currentLeverage = ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0);
        // Okex values come from the server, so a debounced refetch is used; other exchanges
        // compute the maximum open amount locally from the cached tiers.
        if ("okex".equals(mExchange)) {
            getDataDelayed();
        }else{
            getMaxOpenBinance(currentLeverage);
        }

        if (mContractLeverageBracketDao != null) {
            // 获取风险限额
            double leverageRisk = ConvertUtils.stringToDouble(mContractLeverageBracketDao.getLeverageRisk(), 0.0);
            // The risk tip appears only when the input is strictly above the risk limit; equal to
            // the limit hides it.
            if (currentLeverage > leverageRisk) {
                // 超过 风险限额之后 需要显示 提示
                mTip.setVisibility(View.VISIBLE);
                return;
            }
            mTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 延时获取数据
     */
    public void getDataDelayed() {
        // Removing the pending message before sending makes this a debounce: typing 1, 2 and 5
        // within a second results in a single request, one second after the last keystroke.
        if (mBKHandler != null) {
            mBKHandler.removeMessages(MESSAGE);
            Message message = Message.obtain();
            message.what = MESSAGE;
            mBKHandler.sendMessageDelayed(message, MESSAGE_TIME);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the debounce message triggers a refetch.
        if (msg.what == MESSAGE) {
            getData();
        }
    }

    /**
     * 获取数据的接口 币安、okex之间的转换
     */
    private void getData() {
        // Without an order, "long" maps to 1, "short" maps to 2 and any other side to 1. With an
        // order, its own code is used, and with neither an order nor a side the value is 1.
        int position_side;
        if(mContractOrder == null && !Misc.isEmptyOrNull(mPositionSide)){
            if("long".equals(mPositionSide)){
                position_side= 1;
            }else if("short".equals(mPositionSide)){
                position_side= 2;
            }else {
                position_side= 1;
            }
        }else {
            position_side= mContractOrder == null ? 1 : mContractOrder.getPosition_side();
        }

        // 输入的倍率
        double currentLeverage = 0;
        // The first request sends 0; later requests send the typed leverage so the server can
        // compute values for it.
        if(!mIsFirst){
            currentLeverage = ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0);
        }

        GetContractLeverageBracketTask.execute(forCopy? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false):null,
                mContractId, mMarginMode, position_side, currentLeverage, mStrategyType, new OnTaskFinishedListener<ContractLeverageBracketDao>() {
            @Override
            public void onTaskFinished(int status, String message, ContractLeverageBracketDao dao) {
                // On failure the previous bracket data stays in place.
                if (Result.isFail(status)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                if (dao != null) {
                    mContractLeverageBracketDao = dao;
                    // During initMultiSeekBar the setText call runs the watcher while mIsFirst is
                    // still true. For okex this schedules a refetch, which runs a second later
                    // with mIsFirst false and therefore sends the real leverage.
                    if (mIsFirst) {
                        // 第一次加载数据 初始化各种信息
                        initMultiSeekBar(dao);
                        mIsFirst = false;
                    }
                    // 只有此时才需要更新 梯度表的数据
                    if ("okex".equals(mExchange))
                        refreshViewForOkex();
                }
            }
        },getContext());
    }

    /**
     * 首次获取数据后 初始化杠杆输入框和梯度列表
     */
    private void initMultiSeekBar(ContractLeverageBracketDao dao) {

        // Missing or unparsable bounds become 0.
        mLeverageMax = ConvertUtils.stringToDouble(dao.getLeverageMax(), 0.0);
        mLeverageMin = ConvertUtils.stringToDouble(dao.getLeverageMin(), 0.0);

        // Binance always uses the general leverage. Otherwise an isolated, independent-leverage
        // position uses its side's value, and mLeverage keeps the argument value if the side is
        // neither long nor short.
        if ("binance".equals(mExchange)) {
            mLeverage = dao.getLeverage();
        } else {
            // okex交易所
            if("isolated".equals(mMarginMode) && mIsMultiLeverage){
                if("long".equals(mPositionSide)){
                    mLeverage = dao.getLeverageLong();
                }else if("short".equals(mPositionSide)){
                    mLeverage = dao.getLeverageShort();
                }
            }else{
                mLeverage = dao.getLeverage();
            }
        }

        mList = dao.getLeverageItems();
        mAdapter.setData(mList);

        // The text is set before the filter is installed, so the initial value is not passed
        // through the new filter.
        mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(ConvertUtils.stringToDouble(mLeverage,0.0),dao.getLeveragePrecision()));
        mEtCurrentMultiple.setSelection(mEtCurrentMultiple.getText().toString().trim().length());
        mEtCurrentMultiple.requestFocus();
        // 设置输入框内容判断
        mEtCurrentMultiple.setFocusable(true);
        mEtCurrentMultiple.setFocusableInTouchMode(true);
        // 设置输入限制
        mInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, dao.getLeveragePrecision());
        mEtCurrentMultiple.setFilters(new InputFilter[]{mInputFilter});
    }

    /**
     * 刷新okex各个值  从梯度表获取
     */
    private void refreshViewForOkex() {
        // Each of the four values shows the server value with its unit, or dashes when the value
        // is empty.
        if (mContractLeverageBracketDao != null) {
            // 设置提示信息
            if (!Misc.isEmptyOrNull(mContractLeverageBracketDao.getTips())) {
                mAdjustTip.setVisibility(View.VISIBLE);
                mAdjustTip.setText(mContractLeverageBracketDao.getTips());
            } else {
                mAdjustTip.setVisibility(View.GONE);
            }
            // 最多可开
            if (!Misc.isEmptyOrNull(mContractLeverageBracketDao.getMax_open())) {
                mOpenMax.setText(mContractLeverageBracketDao.getMax_open() + " " + mContractLeverageBracketDao.getQuantityUnit());
            } else {
                mOpenMax.setText("- -");
            }

            // 保证金
            if (!Misc.isEmptyOrNull(mContractLeverageBracketDao.getPosition_margin())) {
                mCashDeposit.setText(mContractLeverageBracketDao.getPosition_margin() + " " + mContractLeverageBracketDao.getMarginSymbol());
            } else {
                mCashDeposit.setText("- -");
            }

            // 强平价格
            if (!Misc.isEmptyOrNull(mContractLeverageBracketDao.getLiquidation_price())) {

                // The price unit is prefixed to the liquidation price, which is formatted with the
                // bracket's price precision.
                mForcePrice.setText(mContractLeverageBracketDao.getPrice_unit() + FormatUtils.formatPrice(
                        ConvertUtils.stringToDouble(mContractLeverageBracketDao.getLiquidation_price(), 0.0),
                        mContractLeverageBracketDao.getPrice_precision()));
            } else {
                mForcePrice.setText("- -");
            }
        }
    }

    /**
     * 仅影响 最大可开
     *
     * @param currentLeverage 当前输入的杠杆
     */
    public void getMaxOpenBinance(double currentLeverage) {
        // Walks the tiers while each tier's maximum leverage is at least the input, keeping the
        // last such index, and stops at the first tier below it. With maxima 125, 100, 50 and an
        // input of 60, index ends at 1. If the first tier is already below the input, index stays
        // 0. The correct tier is found only when the tiers are listed by descending maximum.
        if (mContractLeverageBracketDao != null) {
            List<ContractLeverageBracketDao.ItemsEntity> items = mContractLeverageBracketDao.getItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            // 阶梯的下标 默认是0
            int index = 0;
            for (int i = 0; i < items.size(); i++) {
                // 由于没有interval所以判断的逻辑 只能是 上阶梯的最大杠杆大于当前杠杆 且 下阶梯的最大杠杆小于当前杠杆(记录下标)，直到最后一个
                if(ConvertUtils.stringToDouble(items.get(i).getMaxLeverage(), 0.0) >= currentLeverage){
                    index = i;
                }else {
                    break;
                }
            }
            // 在ceil 大于1000亿时 隐藏头部布局
            if (ConvertUtils.stringToDouble(items.get(index).getOpenCeil(), 0.0) > 1E11) {
                // 隐藏价格，是因为最后一个阶梯会溢出显示
                mLayoutHeader.setVisibility(View.INVISIBLE);
            } else {
                mLayoutHeader.setVisibility(View.VISIBLE);
            }

            // The ceiling of the chosen tier is shown with that tier's position unit.
            mOpenMax.setText(FormatUtils.formatVol(ConvertUtils.stringToDouble(items.get(index).getOpenCeil(), 0.0)) + " " + items.get(index).getPositionUnit());
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the pending message prevents a debounced bracket request from running after the
        // fragment is destroyed.
        super.onDestroy();
        // 取消获取数据
        if (mBKHandler != null) {
            mBKHandler.removeMessages(MESSAGE);
        }
    }

    @Override
    protected String markTrackerValue() {
        // Value registered with the tracker in newInstance.
        return "ContractAdjustLeverFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
