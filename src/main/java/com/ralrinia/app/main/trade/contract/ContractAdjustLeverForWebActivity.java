/*
 * Lets the user pick a new contract leverage, starting from values passed in a WebContractDao, and
 * submits it to the server. onCreate reads the extra, then initView wires the input field, the
 * horizontal list of preset leverages and the confirm button, and getData fetches the leverage
 * bracket with leverage 0. The first reply (initMultiSeekBar) sets the allowed range and the
 * preset list and writes the current leverage into the field, which fires the text watcher. Every
 * valid edit then schedules a delayed refetch through mBKHandler, and its reply refreshes the max
 * open size, margin and liquidation price. Confirm sends the typed value through
 * UpdateContractSettingsTask and closes the page on success.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ralrinia.app.protocol.btckan.UpdateContractSettingsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContractEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.WebContractDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 专为web页面设计的调整杠杆页面
 */
public class ContractAdjustLeverForWebActivity extends BaseActivity implements IHandlerable {

    /**
     * Intent extra key under which startActivity stores the WebContractDao and onCreate reads it
     * back.
     */
    public static String WEB_CONTRACT_DAO = "web_contract_dao";

    /**
     * The what value of the delayed message that starts getData.
     */
    private static final int MESSAGE = 100;
    /**
     * Delay in milliseconds between the last valid edit and the bracket refetch.
     */
    private static final int MESSAGE_TIME = 1000;

    // 前置
    public EditText mEtCurrentMultiple; // 修改倍数
    public TextView mConfirm; // 确认
    public TextView mOpenMax; // 最大开仓量
    public TextView mTip;

    public ViewGroup mLayoutHeader; // 币安屏蔽

    public ViewGroup mLayoutCashDeposit; // okex
    public TextView mCashDeposit;
    public ViewGroup mLayoutForcePrice; // okex
    public TextView mForcePrice;

    public TextView mAdjustTip;
    public ViewGroup mLayoutMaxOpen; // okex
    public RecyclerView mRv; // 列表
    public ViewGroup mLlArrow; // 箭头


    // 运算参数
    private boolean mIsFirst = true; // 首次加载
    private String mContractId;
    private BKHandler mBKHandler;
    private String mLeverage;
    private String mMarginMode; // isolated / crossed (逐仓 / 全仓) 如果没有传默认为逐仓
    private String mPositionSide; // long 做多 short 做空
    private String mExchange; // okex
    /**
     * Upper and lower bound for typed leverage, set only from the first bracket reply in
     * initMultiSeekBar and 0 before it.
     */
    private double mLeverageMax;
    private double mLeverageMin;
    /**
     * Preset leverage strings shown in the list; replaced by the bracket's items on first load and
     * searched by getIndexFormInput to highlight a match.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Decimal places for the leverage field, from the web DAO; used for the initial text and the
     * CoinInputFilter, while clamping and list taps use the bracket's leverage precision.
     */
    private int mLeverageDecimal = 0;

    // 格式化工具
    private CoinInputFilter mInputFilter;

    private WebContractDao mWebContractDao;

    // 列表
    private ContractAdjustLeverageAdapter mAdapter;

    // 返回数据
    private GetContractLeverageBracketTask.ContractLeverageBracketDao mContractLeverageBracketDao;


    /**
     * Opens the page for the given contract; the DAO travels as a Serializable extra, matching the
     * getSerializableExtra read in onCreate.
     */
    public static void startActivity(Context context, WebContractDao webContractDao) {
        Intent intent = new Intent(context, ContractAdjustLeverForWebActivity.class);
        intent.putExtra(WEB_CONTRACT_DAO, webContractDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_adjust_lever_for_web);
        Misc.initToolbar(this, R.string.futures_title_adjust_lever, true);
        Misc.setToolbarTitle(this, "");

        mEtCurrentMultiple = (EditText) findViewById(R.id.et_current_multiple);
        mConfirm = (TextView) findViewById(R.id.confirm);
        mOpenMax = (TextView) findViewById(R.id.open_max);
        mTip = (TextView) findViewById(R.id.tip);

        mLayoutHeader = (ViewGroup) findViewById(R.id.layout_header);

        mLayoutCashDeposit = (ViewGroup) findViewById(R.id.layout_cash_deposit);
        mCashDeposit = (TextView) findViewById(R.id.cash_deposit);
        mLayoutForcePrice = (ViewGroup) findViewById(R.id.layout_force_price);
        mForcePrice = (TextView) findViewById(R.id.force_price);

        mAdjustTip = (TextView) findViewById(R.id.adjust_tip);
        mLayoutMaxOpen = (ViewGroup) findViewById(R.id.layout_max_open);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mLlArrow = (ViewGroup) findViewById(R.id.ll_arrow);

        // Without the DAO the views are bound but nothing else happens: no handler, no listeners
        // and no fetch are set up.
        mWebContractDao = (WebContractDao) getIntent().getSerializableExtra(WEB_CONTRACT_DAO);
        if (mWebContractDao == null) {
            return;
        }
        mContractId = mWebContractDao.getContractId();
        mLeverage = mWebContractDao.getCurrentLeverage();
        mLeverageDecimal = mWebContractDao.getDecimal();
        // Any isCrossed value other than 1 maps to isolated, and any isLong value other than 1
        // maps to short.
        mMarginMode = mWebContractDao.getIsCrossed() == 1 ? "crossed" : "isolated";
        mPositionSide = mWebContractDao.getIsLong() == 1 ? "long" : "short";
        // mExchange is assigned only here, so every okex check in this class takes its okex branch
        // once onCreate gets this far.
        mExchange = "okex";

        // Created before getData so that a reply which leads to getDataDelayed finds a handler.
        mBKHandler = new BKHandler(this);
        initView();
        getData();
    }

    private void initView() {
        // 初始化输入
        mEtCurrentMultiple.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 杠杆输入时的判断
                if (mContractLeverageBracketDao != null) {
                    // Unparsable text counts as 0. Anything above mLeverageMax is replaced by the
                    // maximum formatted to the bracket's precision, with the cursor moved to the
                    // end; with max 125, typing 1300 becomes 125. The setText re-enters this
                    // watcher with the clamped value.
                    double inputLeverage = ConvertUtils.stringToDouble(s.toString(), 0.0);
                    if (inputLeverage > mLeverageMax) {
                        mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(mLeverageMax, mContractLeverageBracketDao.getLeveragePrecision()));
                        mEtCurrentMultiple.setSelection(mEtCurrentMultiple.getText().toString().trim().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputString = s.toString();
                // A lone separator is cleared so the field never starts with a dot or comma.
                if (inputString.equals(".") || inputString.equals(",")) {
                    s.replace(0, 1, "");
                }

                int length = s.toString().length();
                // Drops a leading zero from two-character input: 05 becomes 5, while 0. or 0, is
                // kept so decimals can be typed.
                if (length == 2 && inputString.startsWith("0") && !inputString.endsWith(".") && !inputString.endsWith(",")) {
                    s.replace(0, 1, "");
                }

                // 数据为空 直接返回
                if (mContractLeverageBracketDao == null) {
                    return;
                }

                // With a whole-number bracket precision a trailing dot is removed, e.g. 12.
                // becomes 12.
                if (length > 1 && mContractLeverageBracketDao.getLeveragePrecision() == 0) {
                    if (inputString.endsWith(".")) {
                        s.replace(length - 1, length, "");
                    }
                }
                String input = s.toString();
                // Empty or below-minimum input disables confirm, clears the list highlight and
                // shows placeholders instead of figures; with min 1, typing 0.5 lands here.
                if (Misc.isEmptyOrNull(input) || ConvertUtils.stringToDouble(input, 0.0) < mLeverageMin) {
                    mConfirm.setEnabled(false);
                    mAdapter.clearSelectedItem();
                    mLayoutHeader.setVisibility(View.VISIBLE);
                    mOpenMax.setText("- -");
                    mCashDeposit.setText("- -");
                    mForcePrice.setText("- -");
                    return;
                }
                mConfirm.setEnabled(true);

                // A preset equal to the input is highlighted and scrolled to the start of the
                // list; otherwise no item is selected.
                int index = getIndexFormInput(s.toString());
                if (index != -1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(index, 0);
                    mAdapter.setSelectItem(index);
                } else {
                    mAdapter.clearSelectedItem();
                }
                // Refreshes the figures for the new value; for okex this only schedules a fetch.
                getDataFromLeverage();
            }
        });

        // 列表
        mAdapter = new ContractAdjustLeverageAdapter(this, 0);
        mAdapter.setOnItemClickListener(new ContractAdjustLeverageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String leverage, int position) {
                // Tapping a preset only writes it into the field; the text watcher then validates
                // it, highlights it and schedules the refetch.
                mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(ConvertUtils.stringToDouble(leverage, 0.0), mContractLeverageBracketDao.getLeveragePrecision()));
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRv.setAdapter(mAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the arrow once the last item is visible, so it only shows while more
                // presets lie to the right.
                if (mRv.getLayoutManager() instanceof LinearLayoutManager) {
                    int totalCount = mRv.getAdapter().getItemCount();
                    int lastPos = ((LinearLayoutManager) mRv.getLayoutManager()).findLastVisibleItemPosition();
                    mLlArrow.setVisibility(lastPos == totalCount -1 ? View.GONE : View.VISIBLE);
                }
            }
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                postData();
            }
        });

        mLlArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mRv != null && mRv.getAdapter() != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                    // Jumps to the last preset; the click is then reported to Sensors analytics.
                    linearLayoutManager.scrollToPositionWithOffset(mRv.getAdapter().getItemCount() - 1, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Margin is shown for okex, and the liquidation price only in isolated mode.
        if ("okex".equals(mExchange)) {
            mLayoutCashDeposit.setVisibility(View.VISIBLE);
            mLayoutForcePrice.setVisibility("isolated".equals(mMarginMode) ? View.VISIBLE : View.GONE);
        } else {
            mLayoutCashDeposit.setVisibility(View.GONE);
            mLayoutForcePrice.setVisibility(View.GONE);
        }
    }

    /**
     * Normalises the input with subZeroAndDot before an exact string search, so it matches only if
     * the normalised text equals a preset string; returns -1 when none does.
     */
    public int getIndexFormInput(String input) {
        input = ConvertUtils.subZeroAndDot(input);
        return mList.indexOf(input);
    }

    public void postData() {
        // With no contract id there is nothing to submit.
        if (Misc.isEmptyOrNull(mContractId)) {
            return;
        }

        // 先根据 isolated / crossed (逐仓 / 全仓) 来确定是 调整杠杆 还是 调整多仓杠杆还是 调整空仓杠杆
        String type = UpdateContractSettingsTask.LEVERAGE;
        // Isolated positions set long or short leverage separately; crossed mode, or an
        // unrecognised side, keeps the plain LEVERAGE type.
        if ("isolated".equals(mMarginMode)) {
            if ("long".equals(mPositionSide)) {
                type = UpdateContractSettingsTask.LEVERAGE_LONG;
            } else if ("short".equals(mPositionSide)) {
                type = UpdateContractSettingsTask.LEVERAGE_SHORT;
            }
        }
        // Sends the raw field text, not a parsed number, together with the margin mode.
        UpdateContractSettingsTask.executeForWeb(BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false), mContractId, type, mEtCurrentMultiple.getText().toString(), mMarginMode, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultcode, String message, ResultDao data) {
                if (Result.isFail(resultcode)) {
                    Misc.showToast(ContractAdjustLeverForWebActivity.this, message);
                    return;
                }
                // 通知刷新
                EventBus.getDefault().post(new ContractEvent("refresh_info"));

                Misc.showToast(ContractAdjustLeverForWebActivity.this, message);
                finish();
            }
        }, null);
    }

    /**
     * Parses the field (0 when unparsable) and updates the open-size figures by exchange. It then
     * shows mTip when the value exceeds the bracket's risk leverage: with risk 20, input 25 shows
     * it and 20 hides it.
     */
    private void getDataFromLeverage() {
        double leverage = ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0);

        if ("okex".equals(mExchange)) {
            getDataDelayed();
        } else {
            getMaxOpenBinance(leverage);
        }

        if (mContractLeverageBracketDao != null) {
            if (leverage > ConvertUtils.stringToDouble(mContractLeverageBracketDao.getLeverageRisk(), 0.0)) {
                mTip.setVisibility(View.VISIBLE);
            } else {
                mTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 加个延时去走输入
    public void getDataDelayed() {
        // Cancels any pending fetch before posting a new one, so a burst of edits yields one
        // request MESSAGE_TIME after the last; edits at 0 and 300 ms fetch at 1300 ms.
        if (mBKHandler != null) {
            mBKHandler.removeMessages(MESSAGE);
            Message msg = Message.obtain();
            msg.what = MESSAGE;
            mBKHandler.sendMessageDelayed(msg, MESSAGE_TIME);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the delayed fetch message starts getData here.
        if (msg.what == MESSAGE) {
            getData();
        }
    }

    private void getData() {
        // Side is 2 only for short positions; long, empty or any other value sends 1.
        int side = 1;
        if (!Misc.isEmptyOrNull(mPositionSide) && !"long".equals(mPositionSide) && "short".equals(mPositionSide)) {
            side = 2;
        }
        double leverage = 0;
        // The first request sends leverage 0; later ones send the typed value.
        if (!mIsFirst) {
            leverage = ConvertUtils.apiDoubleStringToDouble(mEtCurrentMultiple.getText().toString(), 0.0);
        }

        GetContractLeverageBracketTask.execute(BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false), mContractId, mMarginMode, side, leverage, "-1", new OnTaskFinishedListener<GetContractLeverageBracketTask.ContractLeverageBracketDao>() {
            @Override
            public void onTaskFinished(int resultcode, String message, GetContractLeverageBracketTask.ContractLeverageBracketDao data) {
                if (Result.isFail(resultcode)) {
                    Misc.showToast(ContractAdjustLeverForWebActivity.this, message);
                    return;
                }
                if (data != null) {
                    mContractLeverageBracketDao = data;
                    // Range, presets and initial text are set only on the first reply.
                    // initMultiSeekBar's setText runs while mIsFirst is still true, and the
                    // delayed refetch it schedules runs after the flag is cleared.
                    if (mIsFirst) {
                        initMultiSeekBar(data);
                        mIsFirst = false;
                    }

                    if ("okex".equals(mExchange)) {
                        refreshViewForOkex();
                    }
                }
            }
        }, this);
    }

    /**
     * Writes the initial leverage before installing the CoinInputFilter, so that text does not
     * pass through the filter. The setText also fires the watcher, which highlights the matching
     * preset and schedules the first refetch.
     */
    private void initMultiSeekBar(GetContractLeverageBracketTask.ContractLeverageBracketDao bracketDao) {
        mLeverageMax = ConvertUtils.stringToDouble(bracketDao.getLeverageMax(), 0.0);
        mLeverageMin = ConvertUtils.stringToDouble(bracketDao.getLeverageMin(), 0.0);
        mList = bracketDao.getLeverageItems();
        mAdapter.setData(mList);

        mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(ConvertUtils.stringToDouble(mLeverage, 0.0), mLeverageDecimal));
        mEtCurrentMultiple.setSelection(mEtCurrentMultiple.getText().toString().trim().length());
        mEtCurrentMultiple.requestFocus();
        mEtCurrentMultiple.setFocusable(true);
        mEtCurrentMultiple.setFocusableInTouchMode(true);
        mInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mLeverageDecimal);
        mEtCurrentMultiple.setFilters(new InputFilter[]{mInputFilter});
    }

    /**
     * Fills the tips, the maximum open size with its quantity unit, the position margin with its
     * margin symbol, and the liquidation price prefixed by its unit and formatted to the price
     * precision; any empty value shows the placeholder.
     */
    private void refreshViewForOkex() {
        if (mContractLeverageBracketDao != null) {
            if (!Misc.isEmptyOrNull(mContractLeverageBracketDao.getTips())) {
                mAdjustTip.setVisibility(View.VISIBLE);
                mAdjustTip.setText(mContractLeverageBracketDao.getTips());
            } else {
                mAdjustTip.setVisibility(View.GONE);
            }

            if (!Misc.isEmptyOrNull(mContractLeverageBracketDao.getMax_open())) {
                mOpenMax.setText(mContractLeverageBracketDao.getMax_open() + " " + mContractLeverageBracketDao.getQuantityUnit());
            } else {
                mOpenMax.setText("- -");
            }

            if (!Misc.isEmptyOrNull(mContractLeverageBracketDao.getPosition_margin())) {
                mCashDeposit.setText(mContractLeverageBracketDao.getPosition_margin() + " " + mContractLeverageBracketDao.getMarginSymbol());
            } else {
                mCashDeposit.setText("- -");
            }

            if (!Misc.isEmptyOrNull(mContractLeverageBracketDao.getLiquidation_price())) {
                mForcePrice.setText(mContractLeverageBracketDao.getPrice_unit() + FormatUtils.formatPrice(ConvertUtils.stringToDouble(mContractLeverageBracketDao.getLiquidation_price(), 0.0), mContractLeverageBracketDao.getPrice_precision()));
            } else {
                mForcePrice.setText("- -");
            }
        }
    }

    /**
     * Walks the tiers in list order, keeping the last index whose maxLeverage is at least the
     * chosen value and stopping at the first lower one; with tiers 125, 100, 50 and a choice of 75
     * it picks 100. If even the first tier is below the choice, index 0 is used.
     */
    public void getMaxOpenBinance(double selectedLever) {
        if (mContractLeverageBracketDao != null) {
            List<GetContractLeverageBracketTask.ContractLeverageBracketDao.ItemsEntity> items = mContractLeverageBracketDao.getItems();
            if (items != null && !items.isEmpty()) {
                int targetIndex = 0;
                for (int i = 0; i < items.size(); i++) {
                    String maxLeverageString = items.get(i).getMaxLeverage();
                    double maxLeverage = ConvertUtils.stringToDouble(maxLeverageString, 0.0);
                    if (maxLeverage >= selectedLever) {
                        targetIndex = i;
                    } else {
                        break;
                    }
                }

                // An open ceiling above 100000000000 hides the header with INVISIBLE, so its space
                // in the layout is kept.
                if (ConvertUtils.stringToDouble(items.get(targetIndex).getOpenCeil(), 0.0) > 100000000000.0) {
                    // 币安屏蔽
                    mLayoutHeader.setVisibility(View.INVISIBLE);
                } else {
                    mLayoutHeader.setVisibility(View.VISIBLE);
                }
                mOpenMax.setText(FormatUtils.formatVol(ConvertUtils.stringToDouble(items.get(targetIndex).getOpenCeil(), 0.0)) + " " + items.get(targetIndex).getPositionUnit());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed fetch so no request starts after the page is destroyed.
        if (mBKHandler != null) {
            mBKHandler.removeMessages(MESSAGE);
        }
    }

}
