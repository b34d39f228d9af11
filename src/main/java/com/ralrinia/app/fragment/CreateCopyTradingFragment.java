/*
 * Builds the form for setting up copy trading of one trader. The arguments carry a trader id and a
 * serialized configuration, and onCreateView uses that configuration to fill hints, units, decimal
 * input filters, contract symbols and two percentage seek bars. The selected per-order mode
 * (mSelectType) sets the quantity field's range, unit and decimals, and the user can change it
 * through a mode dialog that is built on first use. Text watchers on quantity and max amount check
 * each value against its configured range and share one flag that decides whether the host
 * CreateCopyTradingActivity may enable its confirm button. createCopyTradingOrder then sends the
 * trader id, the mode key and the raw text of five inputs to CreateCopyTradingTask, and shows a
 * message only when the task fails.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTradingSymbolSimpleAdapter;
import com.ralrinia.app.customview.BKCopyTradingEditTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CoinTransferLayout;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.seekbar.OnSeekChangeListener;
import com.ralrinia.app.customview.seekbar.SeekParams;
import com.ralrinia.app.dialog.CopyTradingPerOrderModeDialog;
import com.ralrinia.app.main.trade.copyTrading.CreateCopyTradingActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateCopyTradingTask;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingOrderConfigDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class CreateCopyTradingFragment extends BaseFragment {


    private IconTextView mOrderQuestionIc;
    private LinearLayout mQuantitySwitchLayout;
    private BKCopyTradingEditTextView mQuantityEdit;
    /**
     * Title and tips of the selected mode, shown by the order question icon; both are reset
     * whenever a new mode is chosen in the mode dialog.
     */
    private String mOrderQuestionTitle;
    private String mOrderQuestionTips;
    private BKCopyTradingEditTextView mStopLossEdit;
    private BKCopyTradingEditTextView mPerTakeProfitEdit;
    private BKCopyTradingEditTextView mPerStopLossEdit;
    private IconTextView mMaxAmountQuestionIc;
    private TextView mDailyPositionsTv;
    private BKCopyTradingEditTextView mMaxAmountEdit;
    private LinearLayout mMoreSettingBtn;
    private LinearLayout mMoreParamLayout;
    private IconTextView mMoreParamIc;
    private IconTextView mContractSettingIc;
    private CoinTransferLayout mCoinTransferLayout;
    private TextView mQuantitySwitchTipsText;

    /**
     * Created on the first tap of the quantity switch and reused after that, so it keeps the type
     * list it was first built with.
     */
    private CopyTradingPerOrderModeDialog mCopyTradingPerOrderModeDialog;
    private LinearLayout mContractSettingLayout;
    private AppCompatTextView mPositionModelTv;
    private RecyclerView mCopyContractRv;
    private CopyTradingSymbolSimpleAdapter mCopyTradingSymbolSimpleAdapter;
    private IndicatorSeekBar mTakeProfitSeekBar;
    private IndicatorSeekBar mStopLossSeekBar;

    /**
     * Order configuration taken from mCopyTradingConfigDao. It stays null when either is missing,
     * and then initDataAndView leaves every section at its layout defaults.
     */
    private CopyTradingOrderConfigDao mConfig;
    /**
     * Starts as the first configured type and changes only through the mode dialog callback; its
     * key is what createCopyTradingOrder sends as the mode.
     */
    private CopyTradingOrderConfigDao.ConfigTypeDao mSelectType;
    /**
     * Kept as a field so refreshView can change its decimal count when the mode changes, without
     * replacing the filter on the quantity field.
     */
    private CoinInputFilter mQuantityFilter;
    private CopyTradingOrderConfigDao.ConfigTypeDao mStopLossConfig;
    private CoinInputFilter mStopLossAmountFilter;
    private String mCloseMode;
    private CopyTradingOrderConfigDao.ConfigTypeDao mPerTakeProfitConfig;
    private CoinInputFilter mPerTakeProfitAmountFilter;
    private CopyTradingOrderConfigDao.ConfigTypeDao mPerStopLossConfig;
    private CoinInputFilter mPerStopLossAmountFilter;
    private CopyTradingOrderConfigDao.ContractConfigDao mContractConfig;
    private CopyTradingOrderConfigDao.ConfigTypeDao mMaxAmountConfig;
    private CoinInputFilter mMaxAmountFilter;
    /**
     * False at start, so the extra parameters section begins collapsed; each tap on
     * mMoreSettingBtn flips it and reapplies visibility.
     */
    private boolean mMoreParamShow = false;

    /**
     * Written only by the quantity and max-amount watchers; checkDataCanConfirm combines it with
     * non-empty checks on both fields.
     */
    private boolean mCanConfirm = false;

    private CopyTradingConfigDao mCopyTradingConfigDao;
    /**
     * Trader id from the "paramId" argument; createCopyTradingOrder refuses to send while it is
     * null or empty.
     */
    public String mTraderId;

    /**
     * The keys used here must match those read in onCreateView. The config goes in as
     * Serializable, so it comes back from the arguments when the fragment is recreated.
     */
    public static CreateCopyTradingFragment newInstance(String paramId, CopyTradingConfigDao copyTradingConfigDao) {
        Bundle args = new Bundle();
        CreateCopyTradingFragment fragment = new CreateCopyTradingFragment();
        args.putString("paramId", paramId);
        args.putSerializable("copyTradingConfigDao", copyTradingConfigDao);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_copy_trading, container, false);
        mOrderQuestionIc = view.findViewById(R.id.order_question_ic);
        mQuantitySwitchLayout = view.findViewById(R.id.quantity_switch_layout);
        mQuantityEdit = view.findViewById(R.id.quantity_edit);
        mStopLossEdit = view.findViewById(R.id.copy_stop_loss_edit);
        mPerTakeProfitEdit = view.findViewById(R.id.per_take_profit_edit);
        mPerStopLossEdit = view.findViewById(R.id.per_stop_loss_edit);
        mMaxAmountQuestionIc = view.findViewById(R.id.max_amount_question_ic);
        mDailyPositionsTv = view.findViewById(R.id.daily_positions_tv);
        mMaxAmountEdit = view.findViewById(R.id.max_amount_edit);
        mMoreSettingBtn = view.findViewById(R.id.more_setting_btn);
        mMoreParamLayout = view.findViewById(R.id.more_param_layout);
        mMoreParamIc = view.findViewById(R.id.more_setting_ic);
        mContractSettingIc = view.findViewById(R.id.contract_setting_ic);
        mCoinTransferLayout = view.findViewById(R.id.coin_transfer_layout);
        mQuantitySwitchTipsText = view.findViewById(R.id.quantity_switch_tips_text);
        mContractSettingLayout = view.findViewById(R.id.contract_setting_layout);
        mPositionModelTv = view.findViewById(R.id.position_model_tv);
        mCopyContractRv = view.findViewById(R.id.copy_contract_rv);
        mTakeProfitSeekBar = view.findViewById(R.id.take_profit_seek_bar);
        mStopLossSeekBar = view.findViewById(R.id.stop_loss_seek_bar);

        // Arguments are read before initDataAndView because every section is built from
        // mCopyTradingConfigDao; without arguments the form stays unconfigured, but listeners are
        // still attached.
        if (getArguments() != null) {
            mTraderId = getArguments().getString("paramId");
            mCopyTradingConfigDao = (CopyTradingConfigDao) getArguments().getSerializable("copyTradingConfigDao");
        }

        initDataAndView();
        initEvent();

        return view;
    }

    /**
     * Fills each section only when its part of the config is present, so a missing section keeps
     * its layout defaults. Each Integer.parseInt on a decimal string throws NumberFormatException
     * if the config holds anything other than an integer.
     */
    private void initDataAndView() {
        // mConfig is assigned inside the condition, so it stays null whenever the outer dao is
        // null.
        if (mCopyTradingConfigDao != null && (mConfig = mCopyTradingConfigDao.getConfig())!= null) {
            setMoreParamVisibility();
            // The adapter is created here, before the contract section below fills it with
            // symbols.
            mCopyTradingSymbolSimpleAdapter = new CopyTradingSymbolSimpleAdapter(getActivity());
            mCopyContractRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mCopyContractRv.setAdapter(mCopyTradingSymbolSimpleAdapter);

            List<CopyTradingOrderConfigDao.ConfigTypeDao> type = mConfig.getType();
            if (type != null && !type.isEmpty()) {
                // The first type is the default mode until the user picks another in the mode
                // dialog.
                mSelectType = type.get(0);
                mOrderQuestionTips = mSelectType.getTips();
                mOrderQuestionTitle = mSelectType.getTitle();
                mDailyPositionsTv.setText(String.format(getResources().getString(R.string.ksite_copy_avg_daily_positions_times), mCopyTradingConfigDao.getDayAverage()));
                // The filter starts with the first type's decimal count and a total length of 16;
                // refreshView later changes only the decimal count.
                mQuantityFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, Integer.parseInt(type.get(0).getDecimal()));
                mQuantityFilter.setNumberLength(16);
                InputFilter[] limitFilter = {
                        mQuantityFilter
                };
                mQuantityEdit.getAmountEdit().setFilters(limitFilter);

                // refreshView needs both mSelectType and mQuantityFilter to be set, so it runs
                // only inside this branch.
                refreshView();
            }

            if ((mMaxAmountConfig = mConfig.getMaxAmount()) != null) {
                // The hint shows the allowed range as "min - max"; for example, min 10 and max
                // 5000 give "10 - 5000", and the max-amount watcher shows the same text as its
                // error.
                mMaxAmountEdit.getAmountEdit().setHint(mMaxAmountConfig.getMin() + " - " + mMaxAmountConfig.getMax());
                mMaxAmountEdit.getUnitTx().setText(mConfig.getCoin());
                mMaxAmountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, Integer.parseInt(mMaxAmountConfig.getDecimal()));
                mMaxAmountFilter.setNumberLength(16);
                InputFilter[] limitFilter = {
                        mMaxAmountFilter
                };
                mMaxAmountEdit.getAmountEdit().setFilters(limitFilter);

            }


            // 合约
            mContractConfig = mConfig.getContractConfig();
            if (mContractConfig != null) {

                // Shows the first margin mode's title, which needs getMarginMode() to hold at
                // least one entry; otherwise get(0) throws.
                mPositionModelTv.setText(mContractConfig.getMarginMode().get(0).getTitle());
                // The adapter is updated only for a non-empty list, so an empty or missing list
                // leaves it as constructed.
                if (mContractConfig.getList() != null && !mContractConfig.getList().isEmpty()) {
                    mCopyTradingSymbolSimpleAdapter.updateList(mContractConfig.getList());
                }
            }

            // 跟单止损
            if ((mStopLossConfig = mConfig.getStopLoss()) != null) {
                // The copy stop loss is an amount in the config coin, with its hint taken from the
                // config, unlike the two per-order fields below, which are percents.
                mStopLossEdit.getAmountEdit().setHint(mStopLossConfig.getHint());
                mStopLossEdit.getUnitTx().setText(mConfig.getCoin());
                mStopLossAmountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, Integer.parseInt(mStopLossConfig.getDecimal()));
                mStopLossAmountFilter.setNumberLength(16);
                InputFilter[] limitFilter = {
                        mStopLossAmountFilter
                };
                mStopLossEdit.getAmountEdit().setFilters(limitFilter);

            }

            // 单笔止盈
            if ((mPerTakeProfitConfig = mConfig.getPerTakeProfit()) != null) {
                // The per-order take profit is a percent, entered here or set from the take-profit
                // seek bar.
                mPerTakeProfitEdit.getAmountEdit().setHint("0.0");
                mPerTakeProfitEdit.getUnitTx().setText("%");
                mPerTakeProfitAmountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, Integer.parseInt(mPerTakeProfitConfig.getDecimal()));
                mPerTakeProfitAmountFilter.setNumberLength(16);
                InputFilter[] limitFilter = {
                        mPerTakeProfitAmountFilter
                };
                mPerTakeProfitEdit.getAmountEdit().setFilters(limitFilter);
                // An initial value of 0 puts the seek bar at progress 0 and leaves the field empty
                // with its "0.0" hint.
                initTakeProfitSeekBar(mPerTakeProfitConfig, 0);
            }

            // 单笔止损
            if ((mPerStopLossConfig = mConfig.getPerStopLoss()) != null) {
                mPerStopLossEdit.getAmountEdit().setHint("0.0");
                mPerStopLossEdit.getUnitTx().setText("%");
                mPerStopLossAmountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, Integer.parseInt(mPerStopLossConfig.getDecimal()));
                mPerStopLossAmountFilter.setNumberLength(16);
                InputFilter[] limitFilter = {
                        mPerStopLossAmountFilter
                };
                mPerStopLossEdit.getAmountEdit().setFilters(limitFilter);
                initPerStopLossSeekBar(mPerStopLossConfig, 0);
            }
        }
    }

    /**
     * Config min and max are fractions, scaled by 100 into percents. Six tick labels are made: the
     * min, then five steps of max/5 counting up from 0. For example, max "0.5" and min "0.01" give
     * labels for 1, 10, 20, 30, 40 and 50 percent. The starting progress is value as a share of
     * the max, on a 0 to 100 scale.
     */
    private void initTakeProfitSeekBar(CopyTradingOrderConfigDao.ConfigTypeDao configTypeDao, double value) {
        List<String> ticks = new ArrayList<>();

        double mLeverageMax = ConvertUtils.stringToDouble(configTypeDao.getMax(), 0) * 100;
        double mLeverageMin = ConvertUtils.stringToDouble(configTypeDao.getMin(), 0) * 100;
        // The step is rounded to the config's decimal places, so five steps add up to the max only
        // when rounding leaves d unchanged.
        double d = ConvertUtils.div(mLeverageMax, 5, Integer.parseInt(configTypeDao.getDecimal()));

        // Only the first label uses the config's decimals; the five step labels are formatted with
        // 0 decimals.
        ticks.add(FormatUtils.formatContractAmount(mLeverageMin, Integer.parseInt(configTypeDao.getDecimal())) + "%");
        double dd = 0;
        for (int i = 0; i < 5; i++) {
            dd += d;
            ticks.add(FormatUtils.formatContractAmount(dd, 0) + "%");
        }

        mTakeProfitSeekBar.setTickCount(6);
        mTakeProfitSeekBar.customTickTexts(ticks.toArray(new String[ticks.size()]));
        mTakeProfitSeekBar.setDecimalScale(Integer.parseInt(configTypeDao.getDecimal()));
        mTakeProfitSeekBar.setProgress((float) ((value / mLeverageMax) * 100));
        mTakeProfitSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only drags by the user write into the field; progress set from code, such as the
                // setProgress call above, leaves the text as it is.
                if (!seekParams.fromUser) {
                    return;
                }
                // The min and max captured here are the scaled percent values computed above, not
                // the raw config strings.
                setSeekBarValue(mPerTakeProfitEdit.getAmountEdit(), mLeverageMax, mLeverageMin, seekParams.progressFloat, Integer.parseInt(configTypeDao.getDecimal()));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * Same tick and progress mapping as initTakeProfitSeekBar, applied to mStopLossSeekBar and the
     * per-order stop-loss field.
     */
    private void initPerStopLossSeekBar(CopyTradingOrderConfigDao.ConfigTypeDao configTypeDao, double value) {
        List<String> ticks = new ArrayList<>();

        double mLeverageMax = ConvertUtils.stringToDouble(configTypeDao.getMax(), 0) * 100;
        double mLeverageMin = ConvertUtils.stringToDouble(configTypeDao.getMin(), 0) * 100;
        double d = ConvertUtils.div(mLeverageMax, 5, Integer.parseInt(configTypeDao.getDecimal()));

        ticks.add(FormatUtils.formatContractAmount(mLeverageMin, Integer.parseInt(configTypeDao.getDecimal())) + "%");
        double dd = 0;
        for (int i = 0; i < 5; i++) {
            dd += d;
            ticks.add(FormatUtils.formatContractAmount(dd, 0) + "%");
        }

        mStopLossSeekBar.setTickCount(6);
        mStopLossSeekBar.customTickTexts(ticks.toArray(new String[ticks.size()]));
        mStopLossSeekBar.setDecimalScale(Integer.parseInt(configTypeDao.getDecimal()));
        mStopLossSeekBar.setProgress((float) ((value / mLeverageMax) * 100));
        mStopLossSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (!seekParams.fromUser) {
                    return;
                }
                setSeekBarValue(mPerStopLossEdit.getAmountEdit(), mLeverageMax, mLeverageMin, seekParams.progressFloat, Integer.parseInt(configTypeDao.getDecimal()));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * Maps seek bar progress (0 to 100) back to a percent: progress times max/100, raised to at
     * least the min. With max 50 and min 1, progress 30 gives 15 and progress 0 gives 1. This
     * class attaches no watcher to the per-order fields, so the confirm state does not change
     * here.
     */
    public void setSeekBarValue(EditText editText, double mMax, double mMin, float progress, int decimal) {
        editText.setText(FormatUtils.formatAmountDouble(Math.max(progress * (mMax / 100), mMin), decimal));
    }

    /**
     * Applies the selected mode to the quantity field: its title, its "min - max" hint, its unit
     * and the decimal count of the existing filter. Text already typed is not checked again here;
     * the range check runs in the quantity watcher on the next edit.
     */
    private void refreshView() {
        mQuantitySwitchTipsText.setText(mSelectType.getTitle());
        mQuantityEdit.getAmountEdit().setHint(mSelectType.getMin() + " - " + mSelectType.getMax());
        mQuantityEdit.getUnitTx().setText(mSelectType.getUnit());
        mQuantityFilter.setPointLength(Integer.parseInt(mSelectType.getDecimal()));
    }

    private void initEvent() {
        mOrderQuestionIc.setOnClickListener(view -> {
            // Without a config there are no tips to show, so the tap does nothing.
            if (mCopyTradingConfigDao.getConfig() == null) {
                return;
            }
            BKDialogManager.showBKDialog(getContext(),
                    mOrderQuestionTitle,
                    mOrderQuestionTips,
                    new String[]{
                            getResources().getString(R.string.public_notice_know)
                    },
                    new DialogInterface.OnClickListener[]{
                            (dialog, which) -> {
                                dialog.dismiss();
                            }
                    }, 3);
        });
        mQuantitySwitchLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The activity is needed as the dialog's context; a detached fragment ignores the
                // tap.
                if (getActivity() == null) {
                    return;
                }
                // The dialog lists the configured types, so there is nothing to offer when the
                // list is missing or empty.
                if (mCopyTradingConfigDao == null || mCopyTradingConfigDao.getConfig() == null || mCopyTradingConfigDao.getConfig().getType() == null || mCopyTradingConfigDao.getConfig().getType().isEmpty()) {
                    return;
                }
                if (mCopyTradingPerOrderModeDialog == null) {
                    // The lambda parameter shares the field's name, so the field is reached
                    // through CreateCopyTradingFragment.this.
                    mCopyTradingPerOrderModeDialog = new CopyTradingPerOrderModeDialog(getActivity(), mCopyTradingConfigDao.getConfig().getType(), mSelectType -> {
                        CreateCopyTradingFragment.this.mSelectType = mSelectType;
                        CreateCopyTradingFragment.this.mOrderQuestionTips = CreateCopyTradingFragment.this.mSelectType.getTips();
                        CreateCopyTradingFragment.this.mOrderQuestionTitle = CreateCopyTradingFragment.this.mSelectType.getTitle();
                        // refreshView reapplies range, unit and decimals to the quantity field for
                        // the newly chosen mode.
                        refreshView();
                    });
                }
                // Prevents a second show call while the dialog is already on screen from a quick
                // repeat tap.
                if (!mCopyTradingPerOrderModeDialog.isShowing()) {
                    mCopyTradingPerOrderModeDialog.show();
                }
            }
        });

        mMaxAmountQuestionIc.setOnClickListener(view -> {
            if (mCopyTradingConfigDao.getConfig() == null || mCopyTradingConfigDao.getConfig().getMaxAmount() == null) {
                return;
            }
            BKDialogManager.showBKDialog(getContext(),
                    getResources().getString(R.string.ksite_copy_max_order_amt),
                    mCopyTradingConfigDao.getConfig().getMaxAmount().getTips(),
                    new String[]{
                            getResources().getString(R.string.public_notice_know)
                    },
                    new DialogInterface.OnClickListener[]{
                            (dialog, which) -> {
                                dialog.dismiss();
                            }
                    }, 3);
        });
        mMoreSettingBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mMoreParamShow = !mMoreParamShow;
                setMoreParamVisibility();
            }
        });

        mContractSettingIc.setOnClickListener(view -> {
            if (mCopyTradingConfigDao.getConfig() == null || mCopyTradingConfigDao.getConfig().getContractConfig() == null) {
                return;
            }
            BKDialogManager.showBKDialog(getContext(),
                    getResources().getString(R.string.ksite_copy_futures_settings),
                    mCopyTradingConfigDao.getConfig().getContractConfig().getTip(),
                    new String[]{
                            getResources().getString(R.string.public_notice_know)
                    },
                    new DialogInterface.OnClickListener[]{
                            (dialog, which) -> {
                                dialog.dismiss();
                            }
                    }, 3);
        });
        // Both watchers turn the text into a double with a default of 0, so empty or unparsable
        // text is checked as 0.
        mQuantityEdit.getAmountEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                double inputMoney = ConvertUtils.stringToDouble(editable.toString(), 0);
                // With no mode selected there is no range to check, so the confirm state is left
                // as it was.
                if (mSelectType == null) {
                    return;
                }
                // For example, with min 10 and max 1000, an input of 5 shows "10 - 1000" and
                // clears the flag, while 500 hides the error and sets the flag only if max amount
                // shows no error.
                if (inputMoney > ConvertUtils.stringToDouble(mSelectType.getMax(), 0)
                        || inputMoney < ConvertUtils.stringToDouble(mSelectType.getMin(), 0)) {
                    mQuantityEdit.getErrorTx().setVisibility(View.VISIBLE);
                    mQuantityEdit.getErrorTx().setText(mSelectType.getMin() + " - " + mSelectType.getMax());
                    // mCanConfirm is shared with the max-amount watcher, so it is true only when
                    // neither field shows its range error. Empty text counts as 0, which
                    // shows the range error whenever the min is above 0.
                    mCanConfirm = false;
                } else {
                    mQuantityEdit.getErrorTx().setVisibility(View.GONE);
                    mCanConfirm = mMaxAmountEdit.getErrorTx().getVisibility() != View.VISIBLE;
                }
                checkDataCanConfirm();
            }
        });

        mMaxAmountEdit.getAmountEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                double inputMoney = ConvertUtils.stringToDouble(editable.toString(), 0);
                // The max-amount range is read from the config on each edit rather than from
                // mMaxAmountConfig, so a missing section just skips validation.
                if (mCopyTradingConfigDao == null || mCopyTradingConfigDao.getConfig() == null || mCopyTradingConfigDao.getConfig().getMaxAmount() == null) {
                    return;
                }
                // Bounds are inclusive: a value equal to the min or the max passes.
                if (inputMoney > ConvertUtils.stringToDouble(mCopyTradingConfigDao.getConfig().getMaxAmount().getMax(), 0)
                        || inputMoney < ConvertUtils.stringToDouble(mCopyTradingConfigDao.getConfig().getMaxAmount().getMin(), 0)) {
                    mMaxAmountEdit.getErrorTx().setVisibility(View.VISIBLE);
                    mMaxAmountEdit.getErrorTx().setText(mCopyTradingConfigDao.getConfig().getMaxAmount().getMin() + " - " + mCopyTradingConfigDao.getConfig().getMaxAmount().getMax());
                    // Shares mCanConfirm with the quantity watcher. The flag is true only when
                    // neither field shows its range error.
                    mCanConfirm = false;
                } else {
                    mMaxAmountEdit.getErrorTx().setVisibility(View.GONE);
                    mCanConfirm = mQuantityEdit.getErrorTx().getVisibility() != View.VISIBLE;
                }
                checkDataCanConfirm();
            }
        });
        mContractSettingLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
    }

    /**
     * Enables the host's confirm button only when both quantity and max amount are non-empty and
     * neither shows a range error. Stop-loss and the per-order fields do not affect it. Nothing
     * happens unless the host is a CreateCopyTradingActivity.
     */
    private void checkDataCanConfirm() {
        if (getActivity() != null && getActivity() instanceof CreateCopyTradingActivity) {
            ((CreateCopyTradingActivity) getActivity()).setConfirmBtnStatus(!Misc.isEmptyOrNull(mQuantityEdit.getAmountEdit().getText().toString()) && !Misc.isEmptyOrNull(mMaxAmountEdit.getAmountEdit().getText().toString()) && mCanConfirm);
        }

    }

    /**
     * The icon text is an Iconify token, pointing up while the section is expanded and down while
     * it is collapsed.
     */
    private void setMoreParamVisibility() {
        mMoreParamLayout.setVisibility(mMoreParamShow ? View.VISIBLE : View.GONE);
        String mIcStr = mMoreParamShow ? "{otc-create-ad-up}" : "{otc-create-ad-down}";
        mMoreParamIc.setText(mIcStr);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    /**
     * Only the trader id is checked here; ranges are not checked again. Field texts are sent as
     * typed, so empty optional fields go as empty strings.
     */
    public void createCopyTradingOrder() {
        // The activity supplies the toast context and is passed to the task.
        if (getActivity() == null) {
            return;
        }
        if (Misc.isEmptyOrNull(mTraderId)) {
            Misc.showToast(getActivity(), String.format(getResources().getString(R.string.input_not_allow_empty), "traderId"));
            return;
        }

        // mSelectType must be non-null here, since its key is read directly for the request.
        CreateCopyTradingTask.createExecute(mTraderId, mSelectType.getKey(), mQuantityEdit.getAmountEdit().getText().toString(), mMaxAmountEdit.getAmountEdit().getText().toString(), mStopLossEdit.getAmountEdit().getText().toString(), mPerTakeProfitEdit.getAmountEdit().getText().toString(), mPerStopLossEdit.getAmountEdit().getText().toString(), mCloseMode, (code, message, outMap) -> {
            // The callback can arrive after the fragment is detached, and then getActivity would
            // give no context for the toast.
            if (!isAdded()) {
                return;
            }
            // Only failures are shown here; a successful result gets no handling in this method.
            if (Result.isFail(code)) {
                Misc.showToast(getActivity(), message);
            }
        }, getActivity());
    }
}
