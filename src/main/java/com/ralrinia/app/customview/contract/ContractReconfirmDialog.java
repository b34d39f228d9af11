/*
 * Shows a bottom-sheet dialog that sums up a futures order before it is submitted. The
 * constructors only store the order fields, and the views are built in onCreate on first show.
 * prepareData turns the fields into title/content rows for the main list; when the
 * take-profit/stop-loss flag is set, prepareDataTS fills a second list. initButton then sets the
 * submit text and colour from order side, position side, panel and exchange. Submitting dismisses
 * the dialog and notifies the submit listener. If the "don't show again" toggle is on, it also
 * sends a settings update and, on success, notifies the update listener.
 */
package com.ralrinia.app.customview.contract;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractReconfirmAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.UpdateContractSettingsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractReconfirmDialog extends Dialog {

    private Context mContext;
    private String mContractId;
    private String mPanel;                  // split等等

    /**
     * Has two roles: the value "order_confirm_close" picks the close-all button text, and the key
     * is sent to the settings update when the user opts out. An empty key skips that update.
     */
    private String mReconfirmKey;                // 下单场景
    public static final String STOP_PROFT = "stop_proft";
    public static final String STOP_LOSS = "stop_loss";

    private String mCurrency;               // USD
    private String mSymbol;                 // BTC
    private String mUnit;                   // BTC
    /**
     * Picks which rows prepareData builds: 1, 2, 4 or 5. Any other value leaves the main list
     * empty.
     */
    private int mOrderType;
    private int mContractDirection;     // 合约方向 0-反向合约 1-正向合约
    private String mContractName;         // 合约名，例：BTC永续
    private String mMarginSymbol;         // 保证金币种
    private String mPrice;                 // 下单价格
    private String mStopPrice;             // 触发价格
    private String mEnPrice;               // 止盈止损委托价
    private String mQuantity;           // 数量
    /**
     * The value 1 takes the buy/long branches: rise-colour button, buy texts, and ">=" for
     * take-profit with "<=" for stop-loss. Every other value takes the sell branches.
     */
    private int mOrderSide;
    /**
     * Values 3, 1 and 2 choose the submit text in initButton. Any other value keeps the button's
     * default text from the layout.
     */
    private int mPositionSide;
    /**
     * Only set through setLiquidationPrice. While null or empty, prepareData leaves out the
     * liquidation row.
     */
    private String mLiquidationPrice;   // 预估爆仓价
    private String mCost;               // 预估成本
    private String mExchange;
    private String mMode;//仓位模式

    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager mLinearLayoutManager2;
    private ContractReconfirmAdapter mOperatorAdapter;
    private ContractReconfirmAdapter mOperatorAdapterTS;
    /**
     * Each map holds the keys "title" and "content". This same list instance is handed to the
     * adapter and refilled in place.
     */
    private List<Map<String, String>> mOperatorTitleList = new ArrayList<>();
    private List<Map<String, String>> mOperatorTitleListTS = new ArrayList<>();
    private OnSubmitClickListener mOnSubmitClickListener;
    private OnUpdateListener mOnUpdateListener;
    public RecyclerView mListView;
    public RequestButton mSubmit;
    public IconTextView mNeverShow;
    public TextView mTitle;
    public TextView mTip;
    public RecyclerView mListView2;
    public LinearLayout mTsListLayout;


    /**
     * Passed as the first argument to UpdateContractSettingsTask.execute. The constructors that
     * don't take it pass "".
     */
    private String mLeadingContractTradeId; //跟单仓位id

    /**
     * Starts false for every new dialog. The checkbox icon and its label both flip it, and the
     * submit handler reads it.
     */
    private boolean isShowCancelSelected = false;

    /**
     * Both fields hold theme attribute ids, not drawables. setSubmitBg resolves them for the
     * current theme.
     */
    private int mBtnRedBg;
    private int mBtnGreenBg;

    private String handleType = STOP_PROFT;     //当前操作 /* STOP_PROFT：止盈，STOP_LOSS：止损 */
    /**
     * If this is still empty when onCreate runs, it becomes the "last price" string. Call
     * setPriceType before show to keep a different value.
     */
    private String priceType = "";              //价格类型

    private boolean isTSChecked;//是否打开止盈止损
    private String  mTpTriggerPrice;
    private String  mTpPrice;
    /**
     * 1 labels the take-profit trigger as last price. Any other value labels it as mark price.
     */
    private int     mTpPriceType;

    private String  mSlTriggerPrice;
    private String  mSlPrice;
    /**
     * Same rule as mTpPriceType, for the stop-loss trigger.
     */
    private int     mSlPriceType;


    /**
     * Used without a copy-trade id or take-profit/stop-loss. It delegates with id "", the flag
     * false, zero price types and empty prices.
     */
    public ContractReconfirmDialog(@NonNull Context context, String contractId, String reconfirmKey, int orderSide, int positionSide, String panel, int orderType,
                                   int contractDirection, String currency, String symbol, String marginSymbol, String price, String stopPrice, String enPrice,
                                   String quantity, String cost, String unit,String exchange,String mode) {
        this("",context,contractId,reconfirmKey,orderSide,positionSide,panel,orderType,contractDirection,currency,symbol,marginSymbol,price,stopPrice,enPrice,
                quantity,cost,unit,exchange,mode,false,0,"","",0,"","");
    }

    /**
     * Like the first constructor, but keeps the copy-trade id.
     */
    public ContractReconfirmDialog(String leadingContractTradeId, @NonNull Context context, String contractId, String reconfirmKey, int orderSide, int positionSide, String panel, int orderType,
                                   int contractDirection, String currency, String symbol, String marginSymbol, String price, String stopPrice, String enPrice,
                                   String quantity, String cost, String unit,String exchange,String mode) {
        this(leadingContractTradeId,context,contractId,reconfirmKey,orderSide,positionSide,panel,orderType,contractDirection,currency,symbol,marginSymbol,price,stopPrice,enPrice,
                quantity,cost,unit,exchange,mode,false,0,"","",0,"","");
    }

    /**
     * Take-profit/stop-loss variant with an empty copy-trade id.
     */
    public ContractReconfirmDialog(@NonNull Context context, String contractId, String reconfirmKey, int orderSide, int positionSide, String panel, int orderType,
                                   int contractDirection, String currency, String symbol, String marginSymbol, String price, String stopPrice, String enPrice,
                                   String quantity, String cost, String unit,String exchange,String mode, boolean isTSChecked, int tpPriceType,String  tpTriggerPrice,String tpPrice, int slPriceType,String  slTriggerPrice,String slPrice) {
        this("",context,contractId,reconfirmKey,orderSide,positionSide,panel,orderType,contractDirection,currency,symbol,marginSymbol,price,stopPrice,enPrice,
                quantity,cost,unit,exchange,mode,isTSChecked,tpPriceType,tpTriggerPrice,tpPrice,slPriceType,slTriggerPrice,slPrice);
    }

    /**
     * Only stores values. No view exists until onCreate, so the setters called before show still
     * affect the built rows.
     */
    public ContractReconfirmDialog(String leadingContractTradeId, @NonNull Context context, String contractId, String reconfirmKey, int orderSide, int positionSide, String panel, int orderType,
                                   int contractDirection, String currency, String symbol, String marginSymbol, String price, String stopPrice, String enPrice,
                                   String quantity, String cost, String unit,String exchange,String mode, boolean isTSChecked, int tpPriceType,String  tpTriggerPrice,String tpPrice, int slPriceType,String  slTriggerPrice,String slPrice) {
        super(context, R.style.bk_style_edit_dialog);
        mContext = context;
        mContractId = contractId;
        mPanel = panel;
        mOrderSide = orderSide;
        mPositionSide = positionSide;
        mOrderType = orderType;
        mContractDirection = contractDirection;
        mReconfirmKey = reconfirmKey;
        mCurrency = currency;
        mSymbol = symbol;
        mPrice = price;
        mStopPrice= stopPrice;
        mEnPrice = enPrice;
        mQuantity = quantity;
        mCost = cost;
        mUnit = unit;
        mMarginSymbol = marginSymbol;
        mExchange = exchange;
        mMode = mode;
        mLeadingContractTradeId = leadingContractTradeId;
        this.isTSChecked = isTSChecked;
        this.mTpPrice = tpPrice ;
        this.mTpTriggerPrice = tpTriggerPrice;
        this.mTpPriceType = tpPriceType ;
        this.mSlPrice = slPrice ;
        this.mSlTriggerPrice = slTriggerPrice;
        this.mSlPriceType = slPriceType ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_contract_reconfirm_operate);
        // Anchors the window to the bottom at full width with wrapped height, so it opens as a
        // sheet that slides up.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.pop_animation_fromBottom);

        mListView = (RecyclerView) findViewById(R.id.list);
        mSubmit = (RequestButton) findViewById(R.id.submit);
        mNeverShow = (IconTextView) findViewById(R.id.never_show);
        mTitle = (TextView) findViewById(R.id.title);
        mTip = (TextView) findViewById(R.id.tip);

        mListView2 = (RecyclerView) findViewById(R.id.list2);
        mTsListLayout = (LinearLayout) findViewById(R.id.ts_list_layout);

        // mBtnGreenBg is the rise-colour attribute that buy orders use. With green-rise off, a buy
        // button gets the red background and a sell button the green one.
        mBtnGreenBg = Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2;
        mBtnRedBg = Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2;

        if (Misc.isEmptyOrNull(priceType)) {
            priceType = mContext.getResources().getString(R.string.public_last_price);
        }

        // Builds the main rows from the current fields. setContractName and setLiquidationPrice
        // only show up here if they were called before show.
        initListView();

        // With the flag off, the take-profit/stop-loss section is hidden and its adapter is never
        // created.
        mTsListLayout.setVisibility(isTSChecked
                ? View.VISIBLE
                : View.GONE);
        if(isTSChecked){
            initListViewTS();
        }

        // Must run after the findViewById calls above, because it writes to mSubmit, mTip and
        // mTitle.
        initButton();
        // 点击事件
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        dismiss();
                        break;

                    case R.id.never_show:
                    // The icon and its text label share one toggle, so tapping either one flips
                    // the same state.
                    case R.id.never_show_tv:
                        isShowCancelSelected = !isShowCancelSelected;
                        updateCheckbox();
                        break;
                }
                // Reports the click to the analytics helper after the action has been handled,
                // whichever view was tapped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        };
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.never_show).setOnClickListener(clickListener);
        findViewById(R.id.never_show_tv).setOnClickListener(clickListener);

    }

    /**
     * Fills mOperatorTitleList first, then attaches a new vertical layout manager and adapter and
     * hands them the list.
     */
    private void initListView() {
        prepareData();

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOperatorAdapter = new ContractReconfirmAdapter(mContext);
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.setAdapter(mOperatorAdapter);
        mOperatorAdapter.upDateList(mOperatorTitleList);
    }
    /**
     * Same steps as initListView, for the take-profit/stop-loss rows in the second RecyclerView.
     */
    private void initListViewTS() {
        prepareDataTS();

        mLinearLayoutManager2 = new LinearLayoutManager(mContext);
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mOperatorAdapterTS = new ContractReconfirmAdapter(mContext);
        mListView2.setLayoutManager(mLinearLayoutManager2);
        mListView2.setAdapter(mOperatorAdapterTS);
        mOperatorAdapterTS.upDateList(mOperatorTitleListTS);
    }


    /**
     * Rebuilds only the main list. The adapter check makes this a no-op before onCreate, and in
     * that case the new values are picked up when the dialog is first shown.
     */
    public void refresh() {
        if (mOperatorAdapter != null && mOperatorTitleList != null) {
            mOperatorTitleList.clear();
            prepareData();
            mOperatorAdapter.upDateList(mOperatorTitleList);
        }
    }

    /**
     * Collects (title, content) pairs for the current order type, then copies them into
     * mOperatorTitleList as maps. Prices are formatted with FormatUtils.formatTsOnly and joined to
     * their unit with a space.
     */
    private void prepareData() {
        List<Pair<String, String>> list = new ArrayList<>();
        // Price rows always use the quote currency as their unit, whatever the contract direction.
        String priceUnit = mCurrency;   // 默认价格单位

        // For example, with direction 1 and margin symbol "USDT" the liquidation row ends in
        // "USDT"; with direction 0 it ends in mCurrency, for example "USD".
        String currency = 1 == mContractDirection ? mMarginSymbol : mCurrency;      // 合约方向 0-反向合约 1-正向合约；正向合约取 保证金币种，反向合约取报价币种

        String formatPrice = FormatUtils.formatTsOnly(mPrice);

        String formatQuantity = FormatUtils.formatTsOnly(mQuantity);
        String formatLiquidationPrice = FormatUtils.formatTsOnly(mLiquidationPrice);
        String formatCost = FormatUtils.formatTsOnly(mCost);
        switch (mOrderType) {
            case 1:        //限价单
                // With no contract name set, the label joins symbol and currency, for example
                // "BTC" + "USD" gives "BTCUSD".
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_futures), Misc.isEmptyOrNull(mContractName) ? mSymbol + priceUnit : mContractName));
                // A price that is not numeric is shown as given, with no unit added.
                list.add(Pair.create(mContext.getResources().getString(R.string.public_price), Misc.isDouble(mPrice) ? formatPrice + " " + priceUnit : mPrice));
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_trade_amount), formatQuantity + " " + mUnit));
                // The liquidation row only appears once a non-empty price has been set.
                if (!Misc.isEmptyOrNull(mLiquidationPrice)) {
                    list.add(Pair.create(mContext.getResources().getString(R.string.future_liq_price), Misc.isEmptyOrNull(mLiquidationPrice) ? mContext.getResources().getString(R.string.calculating) : formatLiquidationPrice + " " + currency));
                }
                // Leaves out the cost row when the cost parses to 0 or falls back to the 0
                // default.
                if (ConvertUtils.stringToDouble(mCost, 0d) != 0d) {
                    list.add(Pair.create(mContext.getResources().getString(R.string.futures_needed_cost), formatCost + " " + mMarginSymbol));
                }
                break;
            // Market order: the price row shows the market-price label instead of a number.
            case 2:       //市价单
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_futures), Misc.isEmptyOrNull(mContractName) ? mSymbol + priceUnit : mContractName));
                list.add(Pair.create(mContext.getResources().getString(R.string.public_price), mContext.getResources().getString(R.string.spot_market_price)));
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_trade_amount), formatQuantity + " " + mUnit));
                if (!Misc.isEmptyOrNull(mLiquidationPrice)) {
                    list.add(Pair.create(mContext.getResources().getString(R.string.future_liq_price), Misc.isEmptyOrNull(mLiquidationPrice) ? mContext.getResources().getString(R.string.calculating) : formatLiquidationPrice + " " + currency));
                }
                if (ConvertUtils.stringToDouble(mCost, 0d) != 0d) {
                    list.add(Pair.create(mContext.getResources().getString(R.string.futures_needed_cost), formatCost + " " + mMarginSymbol));
                }
                break;
            // Shows a trigger price and an entrust price. An entrust price that is not numeric is
            // shown as the market-price label.
            case 4:  //止盈止损单
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_futures), Misc.isEmptyOrNull(mContractName) ? mSymbol + priceUnit : mContractName));
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_trigger_price), FormatUtils.formatTsOnly(mStopPrice) + " " + priceUnit));
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_entrust_price), !Misc.isDouble(mEnPrice) ? mContext.getResources().getString(R.string.spot_market_price) : FormatUtils.formatTsOnly(mEnPrice) + " " + priceUnit));
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_trade_amount), formatQuantity + " " + mUnit));
                if (!Misc.isEmptyOrNull(mLiquidationPrice)) {
                    list.add(Pair.create(mContext.getResources().getString(R.string.future_liq_price), Misc.isEmptyOrNull(mLiquidationPrice) ? mContext.getResources().getString(R.string.calculating) : formatLiquidationPrice + " " + currency));
                }
                if (ConvertUtils.stringToDouble(mCost, 0d) != 0d) {
                    list.add(Pair.create(mContext.getResources().getString(R.string.futures_needed_cost), formatCost + " " + mMarginSymbol));
                }
                break;
            // Trailing-type order: the entrust row always shows the market-price label.
            case 5://追踪委托单
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_futures), Misc.isEmptyOrNull(mContractName) ? mSymbol + priceUnit : mContractName));
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_trigger_price), FormatUtils.formatTsOnly(mStopPrice) + " " + priceUnit));
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_entrust_price), mContext.getResources().getString(R.string.spot_market_price)));
                list.add(Pair.create(mContext.getResources().getString(R.string.futures_trade_amount), formatQuantity + " " + mUnit));
                if (!Misc.isEmptyOrNull(mLiquidationPrice)) {
                    list.add(Pair.create(mContext.getResources().getString(R.string.future_liq_price), Misc.isEmptyOrNull(mLiquidationPrice) ? mContext.getResources().getString(R.string.calculating) : formatLiquidationPrice + " " + currency));
                }
                if (ConvertUtils.stringToDouble(mCost, 0d) != 0d) {
                    list.add(Pair.create(mContext.getResources().getString(R.string.futures_needed_cost), formatCost + " " + mMarginSymbol));
                }
                break;
        }
        // The pairs are built in a local list first, so the field list is cleared and refilled in
        // place and the adapter's reference stays valid.
        if (mOperatorTitleList != null) {
            mOperatorTitleList.clear();
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            Pair<String, String> pair = list.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("title", pair.first);
            map.put("content", pair.second);
            mOperatorTitleList.add(map);
        }
    }

    /**
     * Adds two rows for each leg that has a trigger price: the order kind with its price, and the
     * trigger condition. A leg with an empty trigger price is left out.
     */
    private void prepareDataTS() {
        List<Pair<String, String>> list = new ArrayList<>();

        if(!Misc.isEmptyOrNull(mTpTriggerPrice)){
            // A take-profit price that parses to 0 gives a market take-profit showing the
            // market-price label. For example, "65000" gives a limit row "65000 USD".
            list.add(Pair.create(mContext.getResources().getString(ConvertUtils.stringToDouble(mTpPrice, 0d) == 0d ? R.string.futures_tpsl_tp_market:R.string.futures_tpsl_tp_limit),ConvertUtils.stringToDouble(mTpPrice, 0d) == 0d ? mContext.getResources().getString(R.string.futures_market_price): mTpPrice + " " + mCurrency));
            // The condition is built as label + comparator + price with no spaces. For a buy (side
            // 1), mark-price type and trigger "70000", it gives "<mark price>>=70000 USD".
            list.add(Pair.create(mContext.getResources().getString(R.string.futures_trigger_type), mContext.getResources().getString(1 == mTpPriceType ? R.string.public_last_price : R.string.public_mark_price) + (mOrderSide == 1 ? ">=" :"<=")+mTpTriggerPrice+" "+mCurrency));
        }

        if(!Misc.isEmptyOrNull(mSlTriggerPrice)){
            list.add(Pair.create(mContext.getResources().getString(ConvertUtils.stringToDouble(mSlPrice, 0d) == 0d ? R.string.futures_tpsl_sl_market:R.string.futures_tpsl_sl_limit),ConvertUtils.stringToDouble(mSlPrice, 0d) == 0d ? mContext.getResources().getString(R.string.futures_market_price): mSlPrice + " " + mCurrency));
            // The comparator is the reverse of take-profit: for a buy, stop-loss fires at "<=" the
            // trigger price.
            list.add(Pair.create(mContext.getResources().getString(R.string.futures_trigger_type), mContext.getResources().getString(1 == mSlPriceType ? R.string.public_last_price : R.string.public_mark_price) + (mOrderSide == 1 ? "<=" : ">=")+mSlTriggerPrice+" "+mCurrency));
        }
        if (mOperatorTitleListTS != null) {
            mOperatorTitleListTS.clear();
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            Pair<String, String> pair = list.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("title", pair.first);
            map.put("content", pair.second);
            mOperatorTitleListTS.add(map);
        }
    }

    /**
     * Colours the button by order side, picks its text, and copies that text to the title. It also
     * wires up the submit action.
     */
    private void initButton() {
        setSubmitBg(mOrderSide == 1 ? mBtnGreenBg : mBtnRedBg);
        // Closing a position on the "okex" exchange overrides the position-side texts with
        // close-all text and a visible tip. Mode "single" picks the first tip, and any other mode
        // picks the second.
        if("order_confirm_close".equals(mReconfirmKey) && "okex".equals(mExchange)){
            mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_all_close_position));//一键平仓
            mTip.setVisibility(View.VISIBLE);
            if("single".equals(mMode)){
                mTip.setText(mContext.getResources().getString(R.string.future_okx_close_all_tips1));
            }else{
                mTip.setText(mContext.getResources().getString(R.string.future_okx_close_all_tips2));
            }
        }else{
            // Position side 3 uses the long/short texts on the "split" panel and the
            // buy-open/sell-open texts elsewhere.
            if(mPositionSide == 3){
                if("split".equals(mPanel)){
                    mSubmit.setDefaultText(mContext.getResources().getString(mOrderSide == 1 ? R.string.futures_do_long:R.string.futures_do_short));//做多     做空
                }else{
                    mSubmit.setDefaultText(mContext.getResources().getString(mOrderSide == 1 ? R.string.futures_buy_open_long:R.string.futures_sell_open_short));//买入开多
                }
            }else if(mPositionSide == 1){
                mSubmit.setDefaultText(mContext.getResources().getString(mOrderSide == 1 ? R.string.futures_buy_open_long:R.string.futures_sell_close_long));//买入开多    卖出平多
            }else if(mPositionSide == 2){
                mSubmit.setDefaultText(mContext.getResources().getString(mOrderSide == 1 ? R.string.futures_buy_close_short:R.string.futures_sell_open_short));//买入平空    卖出开空
            }
            // On the normal path, the tip is hidden and cleared.
            mTip.setVisibility(View.GONE);
            mTip.setText("");
        }
        // Must come after setDefaultText so that the title matches the chosen button text.
        mTitle.setText(mSubmit.getDefaultText());

        mSubmit.setOnClickListener(new OnMultiClickListener() {

            @Override
                public void onMultiClick(View view) {
                    // The dialog is dismissed before the submit listener runs. The optional
                    // settings update finishes asynchronously, so onSettingUpdate fires after the
                    // dialog is gone.
                    dismiss();
                    if(mOnSubmitClickListener != null){
                        mOnSubmitClickListener.onSubmit();
                    }
                    if(isShowCancelSelected){
                        if(!Misc.isEmptyOrNull(mReconfirmKey)){
                            // Sends "0" for the reconfirm key, together with the copy-trade id and
                            // contract id.
                            UpdateContractSettingsTask.execute(mLeadingContractTradeId, mContractId, mReconfirmKey, "0", new OnTaskFinishedListener<ResultDao>() {
                                @Override
                                public void onTaskFinished(int result, String msg, ResultDao data) {
                                    // A failed update is ignored: no listener call and no message.
                                    if (Result.isSuccess(result)) {
                                        if(mOnUpdateListener != null){
                                            mOnUpdateListener.onSettingUpdate();
                                        }
                                    }
                                }
                            }, null);
                        }
                    }
            }
        });
    }

    /**
     * Turns the theme attribute into a resource id for the current theme before loading the
     * drawable.
     */
    private void setSubmitBg(int background) {
        mSubmit.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, background)));
    }

    /**
     * Draws the toggle with icon-font tokens: a blue check when selected, and an empty square in
     * the tertiary text colour otherwise.
     */
    private void updateCheckbox() {
        if (isShowCancelSelected) {
            mNeverShow.setText("{otc-check}");
            mNeverShow.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            mNeverShow.setText("{bk-square-checkbox-unselected-thin}");
            mNeverShow.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        }
    }


    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.mOnSubmitClickListener = onSubmitClickListener;
    }

    /**
     * Only takes effect if called before show, or if followed by refresh().
     */
    public void setContractName(String contractName) {
        this.mContractName = contractName;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.mOnUpdateListener = onUpdateListener;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    /**
     * Only takes effect if called before show, or if followed by refresh(). While the value is
     * empty, the liquidation row is left out.
     */
    public void setLiquidationPrice(String liquidationPrice) {
        this.mLiquidationPrice = liquidationPrice;
    }

    /**
     * Called after the dialog has been dismissed, whether or not a settings update is sent.
     */
    public interface OnSubmitClickListener {
        void onSubmit();
    }

    /**
     * Called only when the opt-out settings update reports success.
     */
    public interface OnUpdateListener {
        void onSettingUpdate();
    }
}
