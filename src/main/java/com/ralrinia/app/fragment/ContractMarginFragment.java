/*
 * Shows a screen for adding margin to or deducting margin from one contract position. The amount
 * is typed into an edit field or set with a seek bar whose 100 steps span zero to the allowed
 * maximum. The position passed in the arguments first fills the limits and labels. Then two
 * requests run: one loads the leverage brackets, and one reloads the position, replacing the
 * stored order and rebuilding the limits. Every amount change recomputes an estimated liquidation
 * price, through ContractCalculateUtils for okex and otherwise by walking the brackets down from
 * the last one; confirm sends the amount.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.seekbar.OnSeekChangeListener;
import com.ralrinia.app.customview.seekbar.SeekParams;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractMarginSettingTask;
import com.ralrinia.app.protocol.btckan.GetContractLeverageBracketTask;
import com.ralrinia.app.protocol.btckan.GetContractPositionInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCalculateUtils;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Its state is shared by the text watcher, the seek bar listener and the network callbacks, which
 * all read and overwrite the margin limits, bracket index and maintenance values below.
 */
public class ContractMarginFragment extends BaseFragment implements IHandlerable {

    /**
     * Limits typed input to the margin display precision; a new one is built on each initSeekBar
     * call.
     */
    private CoinInputFilter mInputFilter;

    /**
     * Amount field: its text is parsed for every price estimate and sent unchanged by postData.
     */
    private EditText mEtCurrentMultiple;
    // 滑动条
    private IndicatorSeekBar mMultiSeekBar;

    /**
     * Displays mMarginMax followed by the margin symbol.
     */
    private TextView mAddMax;

    /**
     * Enabled only while the entered amount is above mMarginMin.
     */
    private TextView mConfirm;
    private TextView mLeverageMulti;

    /**
     * Shows the estimated liquidation price, or -- when no positive estimate exists.
     */
    private TextView mTvClosePrice;

    private TextView mCurrentPositionMargin;

    private TextView mTip;

    private TextView mContractDirection;

    private double mAvailableBalance; // 可用保证金

    private double mPositionInitialMargin; // 持仓初始保证金

    private double mIsolatedMargin; // 逐仓保证金

    private double mCrossWalletBalance; // 全仓保证金

    /**
     * Never negative after initData; on the seek bar one step equals mMarginMax / 100.
     */
    private double mMarginMax; // 保证金上限

    /**
     * Set to 0 on every initData pass, so any positive amount enables confirm.
     */
    private double mMarginMin; // 保证金下限

    private double mMaintainMargin; // 维持保证金

    private double mContractSize;

    private double mPositionMargin; // 持仓保证金

    private double mMaintainRate;   // 维持保证金率

    /**
     * Cumulative value of the active bracket, used with mMaintainRate in getClosePrice.
     */
    private double mCum;

    /**
     * Value 1 selects the linear price formulas; 2 selects the ones that divide by price and use
     * mContractSize.
     */
    private int mDirection;

    private double mClosePrice1; // 预估清算价格

    private double mClosePrice2; // 预估Lp2清算价格

    private double mMarkPrice; // 标记价格

    private View rootView;

    private String mContractId;

    private int mMarginType; // 1-add margin, 2-deduct margin

    private ContractCommonDao mContractOrder;

    private TextView mTitleAddMax;

    private TextView mTitleClosePrice;

    private TextView mTitleLeverageMulti;

    /**
     * Brackets from the last leverage response; the entry at index level supplies the maintenance
     * rate and cum in use.
     */
    private List<GetContractLeverageBracketTask.ContractLeverageBracketDao.ItemsEntity> mLeverageList = new ArrayList<>();

    /**
     * Needed by the okex estimate, which runs only once this is set.
     */
    private GetContractLeverageBracketTask.ContractLeverageBracketDao mContractLeverageBracketDao;

    private ViewGroup mLlLeverageMulti;

    /**
     * Current bracket index: reset to the last entry before each estimate and lowered by
     * refreshView until the position value fits.
     */
    private int level = 0;

    private double mPositionAmount;

    /**
     * Created in onCreateView before initView posts to it, and cleared in onDestroy.
     */
    private BKHandler mBkHandler;

    /**
     * Number of seek bar ticks; it must match the five labels built in initSeekBar.
     */
    public static final int COUNT = 5;

    /**
     * What-code of the message initView posts with a ten-second delay.
     */
    public static final int MSG = 100;

    public static final String MARGIN_TYPE = "margin_type";
    public static final String CONTRACT_ORDER = "contract_order";

    /**
     * Upper limit for adding, used as mMarginMax when mMarginType is 1.
     */
    private double mMaxAddMargin;

    /**
     * Upper limit for deducting, used as mMarginMax for any other margin type.
     */
    private double mMaxRemoveMargin;

    /**
     * Registers the fragment with the tracker under its class name, then stores the arguments
     * under the keys that onCreateView reads back. The contract_id and bool_param keys are
     * literals there too, so both places must change together.
     */
    public static ContractMarginFragment newInstance(int marginType, String contractId, ContractCommonDao contractOrder, boolean forCopy) {
        ContractMarginFragment fragmentR = new ContractMarginFragment();
        TrackerFragmentUtils.getmInstance().addFirstTab(ContractMarginFragment.class.getSimpleName(), new IndexBean(fragmentR.markTrackerValue(), false));
        Bundle args = new Bundle();
        args.putInt(MARGIN_TYPE, marginType);
        args.putString("contract_id", contractId);
        args.putSerializable(CONTRACT_ORDER, contractOrder);
        args.putBoolean("bool_param", forCopy);
        fragmentR.setArguments(args);
        return fragmentR;
    }

    /**
     * When true, every request sends the trader id of the selected portfolio; otherwise the trader
     * id is null.
     */
    private boolean forCopy;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contract_adjust_margin, container, false);
        mEtCurrentMultiple = rootView.findViewById(R.id.et_current_multiple);
        mMultiSeekBar = rootView.findViewById(R.id.multi_seek_bar);
        mConfirm = rootView.findViewById(R.id.confirm);
        mTip = rootView.findViewById(R.id.tip);
        mCurrentPositionMargin = rootView.findViewById(R.id.current_position_margin);
        mAddMax = rootView.findViewById(R.id.add_max);
        mTvClosePrice = rootView.findViewById(R.id.close_price);
        mLeverageMulti = rootView.findViewById(R.id.leverage_multi);
        mContractDirection = rootView.findViewById(R.id.contract_direction);
        mTitleAddMax = rootView.findViewById(R.id.title_add_max);
        mTitleClosePrice = rootView.findViewById(R.id.title_close_price);
        mTitleLeverageMulti = rootView.findViewById(R.id.title_leverage_multi);
        mLlLeverageMulti = rootView.findViewById(R.id.ll_leverage_multi);
        // Arguments are read before initView and initData, because both depend on mContractOrder
        // and mMarginType; a missing margin type defaults to adding.
        if (getArguments() != null) {
            mContractId = getArguments().getString("contract_id");
            mMarginType = getArguments().getInt(MARGIN_TYPE, 1);
            mContractOrder = (ContractCommonDao) getArguments().getSerializable(CONTRACT_ORDER);
            forCopy = getArguments().getBoolean("bool_param");
        }
        // The handler must exist before initView, which posts a delayed message through it.
        mBkHandler = new BKHandler(this);
        initView();
        initData();
        // getData and refreshContractInfo start asynchronous requests whose results arrive later
        // and recompute the estimate.
        getData();
        refreshContractInfo();
        // Setting the field to the formatted minimum fires the text watcher. Since 0 is not above
        // the minimum of 0, confirm starts disabled and the thumb starts at the beginning; the
        // cursor is then moved to the end.
        if (mContractOrder != null) {
            mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(mMarginMin, mContractOrder.getMargin_precision_display()));
            mEtCurrentMultiple.setSelection(mEtCurrentMultiple.getText().toString().trim().length());
        }
        return rootView;
    }

    private void initView() {
        mBkHandler.sendEmptyMessageDelayed(MSG, 10 * 1000);
        mEtCurrentMultiple.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps by magnitude: an amount above mMarginMax is replaced by the formatted
                // maximum, so with a maximum of 12.5, typing 20 becomes 12.5. The setText call
                // re-enters this watcher with the new text.
                if (mContractOrder != null) {
                    if (Math.abs(ConvertUtils.stringToDouble(s.toString(), 0.0)) > Math.abs(mMarginMax)) {
                        mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(mMarginMax, mContractOrder.getMargin_precision_display()));
                        mEtCurrentMultiple.setSelection(mEtCurrentMultiple.getText().toString().trim().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone decimal separator is removed, and a two-character entry starting with 0
                // loses the 0. So 05 becomes 5, while 0. and 0, are kept.
                String string = s.toString();
                if (string.equals(".") || string.equals(",")) {
                    s.replace(0, 1, "");
                }
                if (s.toString().length() == 2 && string.startsWith("0") && !string.endsWith(".") && !string.endsWith(",")) {
                    s.replace(0, 1, "");
                }
                // Amounts at or below mMarginMin, including empty text parsed as 0, disable
                // confirm and reset the thumb.
                if (mContractOrder != null) {
                    if (Math.abs(ConvertUtils.stringToDouble(s.toString(), 0.0)) <= Math.abs(mMarginMin)) {
                        mConfirm.setEnabled(false);
                        mMultiSeekBar.setProgress((float) mMarginMin);
                    } else {
                        mConfirm.setEnabled(true);
                    }
                    if (!Misc.isEmptyOrNull(s.toString())) {
                        // The thumb is left alone while the user drags it, so the text set by the
                        // seek listener does not push it back.
                        if (mMultiSeekBar.isTouching()) {
                        } else {
                            // Converts the amount to a percentage of the maximum: with a maximum
                            // of 200 each step is 2, so 50 puts the thumb at 25. A maximum of 0
                            // returns here, before any price estimate runs.
                            double gearValue = mMarginMax / 100;
                            if (gearValue == 0) {
                                return;
                            } else {
                                mMultiSeekBar.setProgress((float) FormatUtils.formatAmount(ConvertUtils.div(ConvertUtils.stringToDouble(s.toString(), 0.0), gearValue, mContractOrder.getMargin_precision_display()), mContractOrder.getMargin_precision_display()));
                            }
                        }
                    }
                    // For okex the estimate comes from ContractCalculateUtils. Other exchanges
                    // restart the bracket search at the last entry, loading its rate and cum
                    // before refreshView steps down.
                    if ("okex".equals(mContractOrder.getExchange())) {
                        getForcePrice(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
                    } else if (mLeverageList != null) {
                        level = mLeverageList.size() - 1;
                        if (level >= 0) {
                            mMaintainRate = ConvertUtils.stringToDouble(mLeverageList.get(level).getMaintainRate(), 0.0);
                            mCum = ConvertUtils.stringToDouble(mLeverageList.get(level).getCum(), 0.0);
                        }
                        refreshView(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
                    }
                }
            }
        });
        mMultiSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Skips progress changes made in code, such as those set by the text watcher.
                if (seekParams.fromUser) {
                    if (mContractOrder != null) {
                        // Maps the thumb back to an amount: progress 30 with a maximum of 200
                        // gives 60, and results below mMarginMin are raised to it. setText also
                        // runs the text watcher, so the estimate is computed there as well.
                        double gearValue = mMarginMax / 100;
                        double cap = (seekParams.progress * gearValue) < mMarginMin ? mMarginMin : (seekParams.progress * gearValue);
                        mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(cap, mContractOrder.getMargin_precision_display()));
                        if ("okex".equals(mContractOrder.getExchange())) {
                            getForcePrice(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
                        } else if (mLeverageList != null) {
                            level = mLeverageList.size() - 1;
                            if (level >= 0) {
                                mMaintainRate = ConvertUtils.stringToDouble(mLeverageList.get(level).getMaintainRate(), 0.0);
                                mCum = ConvertUtils.stringToDouble(mLeverageList.get(level).getCum(), 0.0);
                            }
                            refreshView(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        // Each click submits the current amount through postData.
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                postData();
            }
        });
        // The leverage row and the tip stay hidden; initData hides the tip again after every
        // refresh.
        mLlLeverageMulti.setVisibility(View.GONE);
        mTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Copies numeric fields from mContractOrder, parsing each string with 0 as the fallback, then
     * sets limits, labels and the seek bar. It runs once from onCreateView and again after each
     * position reload, so these values always come from the newest order while the amount field
     * keeps its text. Without an order nothing changes.
     */
    private void initData() {
        if (mContractOrder == null) {
            return;
        }
        mMarginMin = 0;
        mContractSize = ConvertUtils.stringToDouble(mContractOrder.getContract_size(), 0.0);
        mDirection = mContractOrder.getDirection();
        mPositionMargin = ConvertUtils.stringToDouble(mContractOrder.getPosition_margin(), 0.0);
        mMaintainMargin = ConvertUtils.stringToDouble(mContractOrder.getMaintain_margin(), 0.0);
        mPositionInitialMargin = ConvertUtils.stringToDouble(mContractOrder.getPositionInitialMargin(), 0.0);
        mCrossWalletBalance = ConvertUtils.stringToDouble(mContractOrder.getCrossWalletBalance(), 0.0);
        mAvailableBalance = ConvertUtils.stringToDouble(mContractOrder.getAvailable_balance(), 0.0);
        mIsolatedMargin = ConvertUtils.stringToDouble(mContractOrder.getIsolated_margin(), 0.0);
        mMaxAddMargin = ConvertUtils.stringToDouble(mContractOrder.getMaxAddMargin(), 0.0);
        mMaxRemoveMargin = ConvertUtils.stringToDouble(mContractOrder.getMaxRemoveMargin(), 0.0);
        // Type 1 takes the add limit and add labels; any other type takes the deduct limit and
        // deduct labels, including the _short direction string.
        if (mMarginType == 1) {
            mMarginMax = mMaxAddMargin;
            mMarginMin = 0;
            mContractDirection.setText(String.format(getResources().getString(R.string.contract_direction_long), mContractOrder.getContract_name()));
            mTitleAddMax.setText(R.string.futures_add_max);
            mTitleClosePrice.setText(R.string.futures_add_close_price);
            mTitleLeverageMulti.setText(R.string.add_leverage_multi);
        } else {
            mMarginMax = mMaxRemoveMargin;
            mMarginMin = 0;
            mContractDirection.setText(String.format(getResources().getString(R.string.contract_direction_short), mContractOrder.getContract_name()));
            mTitleAddMax.setText(R.string.futures_sub_max);
            mTitleClosePrice.setText(R.string.futures_sub_close_price);
            mTitleLeverageMulti.setText(R.string.sub_leverage_multi);
        }
        mTip.setVisibility(View.INVISIBLE);
        // A negative limit is treated as 0, so the seek bar mapping and the clamp never work over
        // a negative range.
        if (mMarginMax <= 0.0) {
            mMarginMax = 0.0;
        }
        mAddMax.setText(FormatUtils.formatTsOnly(FormatUtils.formatAmountDouble(mMarginMax, mContractOrder.getMargin_precision_display())) + " " + mContractOrder.getMargin_symbol());
        mLeverageMulti.setText(mContractOrder.getLeverage() + " X");
        mCurrentPositionMargin.setText(FormatUtils.formatTsOnly(mContractOrder.getPosition_margin()) + " " + mContractOrder.getMargin_symbol());
        initSeekBar(mContractOrder);
    }

    /**
     * Loads the leverage brackets for the contract and strategy type. The isAdded check drops
     * results that arrive after the fragment is detached, when getActivity may be null. On
     * success, okex needs only the stored bracket object, while other exchanges load the bracket
     * list through getLeverageConfig. A null body with a success code changes nothing.
     */
    private void getData() {
        final String traderId;
        if (forCopy) {
            traderId = BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false);
        } else {
            traderId = null;
        }
        GetContractLeverageBracketTask.execute(traderId, mContractId, "", 0, 0, mContractOrder.getStrategy_type(), new OnTaskFinishedListener<GetContractLeverageBracketTask.ContractLeverageBracketDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetContractLeverageBracketTask.ContractLeverageBracketDao contractLeverageBracketDao) {
                if (ContractMarginFragment.this.isAdded()) {
                    if (Result.isFail(resultCode)) {
                        Misc.showToast(getActivity(), msg);
                    } else {
                        if (contractLeverageBracketDao != null) {
                            mContractLeverageBracketDao = contractLeverageBracketDao;
                            if ("okex".equals(mContractOrder.getExchange())) {
                                getForcePrice(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
                            } else {
                                getLeverageConfig(contractLeverageBracketDao);
                            }
                        }
                    }
                }
            }
        }, getActivity());
    }

    /**
     * Sends the field text as the amount, together with position side, margin type and strategy
     * type. No request is made if the contract id is empty or the order or seek bar is missing.
     * Success closes the host activity; failure reloads the position so the limits match the
     * server again, then shows the message.
     */
    public void postData() {
        if (Misc.isEmptyOrNull(mContractId) || mMultiSeekBar == null || mContractOrder == null) {
            return;
        }
        ContractMarginSettingTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null, mContractId, mEtCurrentMultiple.getText().toString(), mContractOrder.getPosition_side(), mMarginType, mContractOrder.getStrategy_type(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, ResultDao resultDao) {
                if (!ContractMarginFragment.this.isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    refreshContractInfo();
                    Misc.showToast(getActivity(), msg);
                } else {
                    getActivity().finish();
                }
            }
        }, null);
    }

    /**
     * Reloads the position. When one comes back, it replaces mContractOrder and reruns initData to
     * rebuild limits, labels and ticks. It then recomputes the estimate from the amount still in
     * the field. A failure only shows a toast and keeps the previous order.
     */
    public void refreshContractInfo() {
        if (mContractOrder == null) {
            return;
        }
        GetContractPositionInfoTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null, mContractId, mContractOrder.getPosition_side(), mContractOrder.getMargin_mode(), mContractOrder.getStrategy_type(), new OnTaskFinishedListener<GetContractPositionInfoTask.ContractPositionInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetContractPositionInfoTask.ContractPositionInfoDao contractPositionInfoDao) {
                if (ContractMarginFragment.this.isAdded()) {
                    if (Result.isFail(resultCode)) {
                        Misc.showToast(getActivity(), msg);
                    } else {
                        if (contractPositionInfoDao != null && contractPositionInfoDao.getPosition() != null) {
                            mContractOrder = contractPositionInfoDao.getPosition();
                            initData();
                            if ("okex".equals(mContractOrder.getExchange())) {
                                getForcePrice(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
                            } else {
                                refreshView(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
                            }
                        }
                    }
                }
            }
        }, null);
    }


    /**
     * Labels the five ticks as the formatted minimum, three blanks, and the formatted maximum with
     * the margin symbol. It then sets the decimal scale and the input filter to the margin display
     * precision; setFilters replaces the field's filters with this single one.
     */
    private void initSeekBar(ContractCommonDao contractCommonDao) {
        List<String> tickValueList = new ArrayList<>();
        tickValueList.add(FormatUtils.formatAmountDouble(mMarginMin, contractCommonDao.getMargin_precision_display()));
        for (int i = 1; i < 4; i++) {
            tickValueList.add("");
        }
        tickValueList.add(FormatUtils.formatAmountDouble(mMarginMax, contractCommonDao.getMargin_precision_display()) + " " + contractCommonDao.getMargin_symbol());
        mMultiSeekBar.setTickCount(COUNT);
        mMultiSeekBar.customTickTexts(tickValueList.toArray(new String[tickValueList.size()]));
        mMultiSeekBar.setDecimalScale(contractCommonDao.getMargin_precision_display());
        mInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, contractCommonDao.getMargin_precision_display());
        mEtCurrentMultiple.setFilters(new InputFilter[]{mInputFilter});
    }

    /**
     * Stores the bracket list and starts at its last entry, loading that bracket's rate and cum
     * before refreshView checks whether the position value fits. An empty list returns before
     * level, rate or cum change.
     */
    private void getLeverageConfig(GetContractLeverageBracketTask.ContractLeverageBracketDao contractLeverageBracketDao) {
        if (mContractOrder == null) {
            return;
        }
        if (contractLeverageBracketDao == null) {
            return;
        }
        mLeverageList = contractLeverageBracketDao.getItems();
        if (mLeverageList.size() == 0) {
            return;
        }
        level = mLeverageList.size() - 1;
        mMaintainRate = ConvertUtils.stringToDouble(mLeverageList.get(level).getMaintainRate(), 0.0);
        mCum = ConvertUtils.stringToDouble(mLeverageList.get(level).getCum(), 0.0);
        refreshView(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
    }

    /**
     * changePrice is the entered amount; zero shows the liquidation price reported for the
     * position, or -- when it is not positive. Otherwise it builds the margin after the change and
     * estimates a liquidation price with the current bracket. If the position value at that price
     * lies outside the bracket, it moves one bracket lower and calls itself again. Nothing is
     * shown when level is outside the list.
     */
    private void refreshView(double changePrice) {
        if (mContractOrder != null) {
            if (mLeverageList != null && level < mLeverageList.size() && level >= 0) {
                if (changePrice == 0.0) {
                    if (ConvertUtils.stringToDouble(ConvertUtils.bigDoubleFormat(mContractOrder.getLiquidation_price()), 0.0) <= 0.0) {
                        mTvClosePrice.setText("--");
                    } else {
                        mTvClosePrice.setText(mContractOrder.getPrice_unit() + FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(ConvertUtils.bigDoubleFormat(mContractOrder.getLiquidation_price()), 0.0), mContractOrder.getPrice_precision()));
                    }
                } else {
                    double margin;
                    // With a position margin of 100 and an amount of 20, adding gives 120 and
                    // deducting gives 80.
                    if (mMarginType == 1) {
                        margin = ConvertUtils.sum(changePrice, ConvertUtils.stringToDouble(mContractOrder.getPosition_margin(), 0.0));
                    } else {
                        margin = ConvertUtils.sub(ConvertUtils.stringToDouble(mContractOrder.getPosition_margin(), 0.0), changePrice);
                    }

                    mClosePrice1 = getClosePrice(margin);
                    // Level 0 has no lower bracket to try, so it goes straight to the LP2
                    // comparison.
                    if (level == 0) {
                        getClosePriceLp2(margin);
                        return;
                    }
                    mPositionAmount = ConvertUtils.stringToDouble(mContractOrder.getPosition_amount(), 0.0);
                    double cost = 0.0;
                    // Position value at the estimated price: for direction 2 with a nonzero
                    // contract size it is amount times size divided by price; otherwise it is
                    // amount times price.
                    if (2 == mDirection) {
                        if (0.0 == mContractSize) {
                            cost = Math.abs(ConvertUtils.mul(mPositionAmount, mClosePrice1));
                        } else {
                            cost = Math.abs(ConvertUtils.mul(mPositionAmount, mContractSize) / mClosePrice1);
                        }
                    } else {
                        cost = Math.abs(ConvertUtils.mul(mPositionAmount, mClosePrice1));
                    }
                    // 持仓价值超出当前档位时降一档重新计算
                    if (cost > ConvertUtils.stringToDouble(mLeverageList.get(level).getOpenCeil(), 0.0) ||
                            cost <= ConvertUtils.stringToDouble(mLeverageList.get(level).getOpenFloor(), 0.0)) {
                        // A bracket is kept only when floor < value <= ceil, so a value of 60000
                        // against a ceil of 50000 drops one bracket. Since level 0 returned
                        // earlier, the new level is never negative. The recursion ends at a
                        // fitting bracket or at level 0.
                        level = level - 1;
                        if (level >= 0) {
                            mMaintainRate = ConvertUtils.stringToDouble(mLeverageList.get(level).getMaintainRate(), 0.0);
                            mCum = ConvertUtils.stringToDouble(mLeverageList.get(level).getCum(), 0.0);
                            refreshView(ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0));
                        }
                        return;
                    }
                    // The bracket fits, so mClosePrice1 goes into the LP2 comparison as it stands.
                    getClosePriceLp2(margin);
                }
            }
        }
    }

    /**
     * 计算预估清算价
     */
    private double getClosePrice(double changeMargin) {
        // The sign is -1 when the current position side is 1 and +1 otherwise, and it flips again
        // for direction 2; both formulas use it.
        int orderDirection = 1;
        if (mContractOrder.getCurrent_position_side() == 1) {
            orderDirection = -1;
        } else {
            orderDirection = 1;
        }
        if (2 == mDirection) {
            orderDirection = orderDirection * (-1);
        }
        double positionMargin = changeMargin;
        double positionAmount = ConvertUtils.stringToDouble(mContractOrder.getPosition_amount(), 0.0);
        double avgOpenPrice = ConvertUtils.stringToDouble(mContractOrder.getCost_price(), 0.0);
        double closePrice = 0.0;
        // A zero position amount returns 0, which getFinalClosePrice treats as no estimate.
        if (positionAmount == 0.0) {
            return closePrice;
        }
        // Linear formula: (margin + cum + amount × average price × sign) / (amount × (sign +
        // rate)). With sign -1, margin 100, cum 0, amount 1, price 1000 and rate 0.005, this is
        // -900 / -0.995, about 904.52.
        if (1 == mDirection) {
            closePrice = FormatUtils.formatAmount((positionMargin + mCum + positionAmount * avgOpenPrice * orderDirection) / (positionAmount * (orderDirection + mMaintainRate)), mContractOrder.getPrice_precision());
        } else {
            closePrice = FormatUtils.formatAmount((positionAmount * mContractSize * (orderDirection + mMaintainRate)) / (positionMargin + mCum + mContractSize * positionAmount / avgOpenPrice), mContractOrder.getPrice_precision());
        }
        return closePrice;
    }


    /**
     * Computes a deduction limit, floored at 0 and rounded to margin precision. For binance it
     * subtracts the value from getMaintain_margin_rate from the position margin. Otherwise it
     * takes the smaller of the isolated margin and isolated minus initial margin, so isolated 50
     * and initial 30 give 20.
     */
    private double getSubMarginMax() {
        if (mContractOrder == null) {
            return 0.0;
        }
        if ("binance".equals(mContractOrder.getExchange())) {
            return FormatUtils.formatAmount(Math.max(0.0, ConvertUtils.stringToDouble(mContractOrder.getPosition_margin(), 0.0) - ConvertUtils.stringToDouble(mContractOrder.getMaintain_margin_rate(), 0.0)), mContractOrder.getMargin_precision_display());
        } else {
            double data = Math.min(mIsolatedMargin, ConvertUtils.sub(mIsolatedMargin, mPositionInitialMargin));
            return FormatUtils.formatAmount(Math.max(0.0, data), mContractOrder.getMargin_precision_display());
        }
    }

    /**
     * 计算预估Lp2清算价
     */
    private void getClosePriceLp2(double changeMargin) {
        // A second estimate is made only for position side 3 with actual side 1. In every other
        // case mClosePrice2 is 0, so getFinalClosePrice falls back to mClosePrice1.
        if (mContractOrder == null || mLeverageList == null) {
            return;
        }
        int index = 0;
        if (mContractOrder.getPosition_side() != 3 || mContractOrder.getActualPositionSide() != 1) {
            mClosePrice2 = 0.0;
        } else {
            mPositionAmount = ConvertUtils.stringToDouble(mContractOrder.getPosition_amount(), 0.0);
            mMarkPrice = ConvertUtils.stringToDouble(mContractOrder.getMark_price(), 0.0);
            // The position is valued at the mark price, using the same direction 2 and contract
            // size rules as refreshView.
            double value = 0.0;
            if (2 == mDirection) {
                if (0.0 == mContractSize) {
                    value = ConvertUtils.mul(mPositionAmount, mMarkPrice);
                } else {
                    value = ConvertUtils.mul(mPositionAmount, mContractSize) / mMarkPrice;
                }
            } else {
                value = ConvertUtils.mul(mPositionAmount, mMarkPrice);
            }
            // Takes the first bracket with floor <= value <= ceil, the floor being inclusive here,
            // unlike in refreshView; index stays 0 when none matches.
            for (int i = 0; i < mLeverageList.size(); i++) {
                if (value <= ConvertUtils.stringToDouble(mLeverageList.get(i).getOpenCeil(), 0.0) && ConvertUtils.stringToDouble(mLeverageList.get(i).getOpenFloor(), 0.0) <= value) {
                    index = i;
                    break;
                }
            }
            // mMaintainRate and mCum are overwritten with this bracket's values, so they no longer
            // match level until they are reloaded.
            mMaintainRate = ConvertUtils.stringToDouble(mLeverageList.get(index).getMaintainRate(), 0.0);
            mCum = ConvertUtils.stringToDouble(mLeverageList.get(index).getCum(), 0.0);
            mClosePrice2 = getClosePrice(changeMargin);
        }
        getFinalClosePrice();
    }

    /**
     * Chooses the estimate to show: if only one price is positive, that one wins. If both are, the
     * one nearer the mark price wins, comparing price differences for direction 1 and differences
     * of reciprocals otherwise. With mark 1000, estimates 900 and 950 give gaps of 100 and 50, so
     * 950 is shown. A tie keeps mClosePrice1, and a non-positive result shows --.
     */
    private void getFinalClosePrice() {
        double finalClosePrice = 0.0;
        if (mClosePrice2 <= 0.0) {
            finalClosePrice = mClosePrice1;
        } else if (mClosePrice2 > 0.0 && mClosePrice1 <= 0.0) {
            finalClosePrice = mClosePrice2;
        } else if (mClosePrice2 > 0.0 && mClosePrice1 >= 0.0) {
            double sub1, sub2;
            if (1 == mDirection) {
                sub1 = Math.abs(ConvertUtils.sub(mClosePrice1, mMarkPrice));
                sub2 = Math.abs(ConvertUtils.sub(mClosePrice2, mMarkPrice));
            } else {
                sub1 = Math.abs(ConvertUtils.sub(1 / mClosePrice1, 1 / mMarkPrice));
                sub2 = Math.abs(ConvertUtils.sub(1 / mClosePrice2, 1 / mMarkPrice));
            }
            finalClosePrice = sub1 > sub2 ? mClosePrice2 : mClosePrice1;
        }
        if (finalClosePrice <= 0.0) {
            mTvClosePrice.setText("--");
        } else {
            mTvClosePrice.setText(mContractOrder.getPrice_unit() + ConvertUtils.subZeroAndDot(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(ConvertUtils.bigDoubleFormat(finalClosePrice), 0.0), mContractOrder.getPrice_precision())));
        }
    }

    /**
     * The okex estimate waits until the bracket response is stored. It negates the amount for
     * deduction so the helper gets a signed change, and shows the result after the currency symbol
     * at price precision.
     */
    public void getForcePrice(double mChangeMargin) {
        if (mContractOrder != null && mContractLeverageBracketDao != null) {
            if (mMarginType == 2) {
                mChangeMargin = mChangeMargin * -1;
            }
            mTvClosePrice.setText(CurrencyType.fromCurrency(mContractOrder.getCurrency()).getSymbol() + FormatUtils.formatContractAmount(ContractCalculateUtils.getForcePriceOkex(mChangeMargin, mContractOrder, mContractLeverageBracketDao, mContractOrder.getMargin_mode(), 0.0), mContractOrder.getPrice_precision()));
        }
    }

    /**
     * Removing every callback and message keeps the delayed MSG from reaching a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBkHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Tag that newInstance registers with the tracker.
     */
    @Override
    protected String markTrackerValue() {
        return "ContractMarginFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

}
