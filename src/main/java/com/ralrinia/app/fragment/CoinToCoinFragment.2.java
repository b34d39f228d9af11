package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.Trade_Exchange_Price_Adapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKCustomNoticeView;
import com.ralrinia.app.customview.BKMultiplexButton;
import com.ralrinia.app.customview.BKSimpleCustomNoticeView;
import com.ralrinia.app.customview.CoinTransferLayout;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.IceOrderInputView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.StickyBarLayout;
import com.ralrinia.app.customview.TWAPOrderView;
import com.ralrinia.app.customview.TradeDepthAggregateView;
import com.ralrinia.app.customview.TradeDepthView;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.trade.BuySellTypeView;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.btckan.GetOfferPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TradeDataUtil;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * Coin-to-coin trading screen. It is built on InnerTabFragment and also serves as the
 * pull-to-refresh listener, a WebSocket page and the trade type dialog callback.
 */
public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage, TradeTypeDialog.TradeTypeCallback {

    private EditText mCurrencyEdit;
    private LinearLayout mCurrencyLayout;
    private TextView mAddIc;
    private TextView mReduceIc;
    private TextView mCurrencyHint;
    private TextView mVolume;
    private TextView mVolumeTip;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mVolumeLayout;
    private EditText mNewAmountEdit;
    private TextView mCoinTv;
    private IndicatorSeekBar volSeekBar;
    private RequestButton mSubmit;//提交 各种状态
    private LinearLayout mHistoryCommissionMore;//成交/委托 查看更多
    private StickyBarLayout mContractSticky;//类似可以滑动嵌套的布局
    private NestedScrollView mCoinToCoinSc;//nestedscropllview
    private LinearLayout mExchangeSwitch;
    private RelativeLayout mHeader;

    private TextView coin;


    private Trade_Exchange_Price_Adapter offerPrice_adapter;
    private String currency;
    private boolean isOpen;
    private int mCurrentTradeType = 1;
    private String mMoneyCurrency;//交易法币
    private TextView mMarketPriceHint;

    //止盈止损
    private CustomCheckButton mStopAndTakeCheckButton;
    private LinearLayout mStopAndTakeLayout;
    private LinearLayout mStopAndTakeCheckLayout;
    private LinearLayout mAdvancedEditLayout;
    private IconTextView mAdvancedIc;
    private TextView mAdvancedTv;
    private LinearLayout mStopAndTakeInputLayout;
    private LinearLayout mStopAndTakeHintLayout;
    private EditText mTpTriggerPriceEditText;
    private EditText mSlTriggerPriceEditText;

    private LinearLayout mExEditLayout;
    private TextView mSlPriceTypeTv;
    private TextView mSlPriceTv;
    private TextView mTpPriceTypeTv;
    private TextView mTpPriceTv;
    private LinearLayout mSlPriceLayout;
    private LinearLayout mTpPriceLayout;

    //WebSocket 专用于行情
    private WebSocketServiceConnectManager mConnectManager;
    //WebSocket 交易使用 用于用户
    private WebSocketServiceConnectManager mTradeConnectManager;//tradeConnectManager

    private View rootView;
    private BuySellTypeView mBuySellTypeView;
    private IconTextView tradeTypeIcon;
    private TextView tradeType;
    private RelativeLayout mOrderLayout;
    private RelativeLayout tradeTypeLayout;
    private IconTextView showExchangeIcon;
    private TextView showExchangeName;
    private RelativeLayout showExchange;
    private RecyclerView exchangeCoinList;
    private RelativeLayout exchangeCoinListBack;
    private TextView line;
    private TradePair mCurrentTradePair;
    private IceOrderInputView mIceInputLayout;
    private LinearLayout mMarketInputLayout;
    private TWAPOrderView mTWAPOrderLayout;
    private IconTextView mGoToMarket;
    private IconTextView mGoToWallet;
    private BKMultiplexButton mMultiBtn;
    private FrameLayout mIcMore;//冰山 跟踪 较多
    private TextView mIcMoreRedDot;//橘红色圆点
    private OrderBookView mOrderBookView;//盤口
    private BKCustomNoticeView mNoticeView;
    private TradeDepthView mDepthMapView;//深度图
    private TradeDepthAggregateView mDepthAggregateMapView;//深度聚合圖
    private FullStopInputView mFullStopLayout;
    private CoinTransferLayout mCoinTransferLayout;
    private LinearLayout mTipNotSupportLayout;
    private AutoScaleTextView mTipNotSupportText;
    private TradeEditText mOrigAmountEdit;
    private BKSimpleCustomNoticeView mRiskView;
    private TextView mTickerChg;
    private RecyclerView mTickerTagsRv;
    private ImageView mTickerIcon;
    private boolean mNeedPreload = true;//是否需要预加载出来
    private TradeDataUtil.TradePairData tradePairData;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // re-created view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both socket managers are shared instances from SocketManager. This fragment only holds
        // references to them.
        mTradeConnectManager = SocketManager.getTradeSocketInstance();
        mConnectManager = SocketManager.getInstance();
        setNeedSticky(true);
        setIndicatorType("NoIndicator");
        // Tab text colors are resolved from theme attributes, so selected and normal tabs follow
        // the current theme.
        setSelectedcolor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
        setNormalColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
        //设置当前界面为未显示解锁界面
        SecurityPassWordLockViewHelper.getInstance().setNeedShowLockView(false);
        // Only a CNY preference selects CNY. Any other preferred currency falls back to USD for
        // both the fiat code and the display symbol.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();
            currency = CurrencyType.CNY.getSymbol();
        } else {
            mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();
            currency = CurrencyType.USD.getSymbol();
        }
        // Every findViewById below depends on rootView, so nothing can be looked up before this
        // call.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The root view is tagged with the theme it was created under.
        rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        mCurrencyEdit = (EditText) rootView.findViewById(R.id.currency_edit);
        // The trade type is reset to 1 each time the view is created, whatever value was left from
        // an earlier view.
        mCurrentTradeType = 1;
        coin = (TextView) rootView.findViewById(R.id.coin);
        mContractSticky = (StickyBarLayout) rootView.findViewById(R.id.contract_sticky);
        mExchangeSwitch = (LinearLayout) this.rootView.findViewById(R.id.exchange_switch);
        volSeekBar = (IndicatorSeekBar) this.rootView.findViewById(R.id.vol_seek_bar);
        mOrigAmountEdit = rootView.findViewById(R.id.amount_edit);
        mCoinTv = rootView.findViewById(R.id.coin_text_tv);
        mHeader = (RelativeLayout) rootView.findViewById(R.id.header);
        mReduceIc = (TextView) this.rootView.findViewById(R.id.reduce_ic);
        mCurrencyEdit = (EditText) this.rootView.findViewById(R.id.currency_edit);
        mAddIc = (TextView) this.rootView.findViewById(R.id.add_ic);
        mCurrencyHint = (TextView) this.rootView.findViewById(R.id.currency_hint);
        mVolume = (TextView) this.rootView.findViewById(R.id.volume);
        mVolumeTip = (TextView) this.rootView.findViewById(R.id.volume_tip);
        mVolumeLayout = (LinearLayout) this.rootView.findViewById(R.id.volume_layout);
        mDepthMapView = (TradeDepthView) rootView.findViewById(R.id.depthMapView);
        mDepthAggregateMapView = (TradeDepthAggregateView) rootView.findViewById(R.id.depthAggregateMapView);
        mExEditLayout = rootView.findViewById(R.id.ex_edit_layout);
        mOrderLayout = (RelativeLayout) rootView.findViewById(R.id.order_layout);
        mRefreshLayout = (SmartRefreshLayout) this.rootView.findViewById(R.id.refresh_layout);
        mCurrencyLayout = (LinearLayout) this.rootView.findViewById(R.id.currency_layout);
        mSubmit = (RequestButton) this.rootView.findViewById(R.id.submit);
        mHistoryCommissionMore = (LinearLayout) rootView.findViewById(R.id.history_commission_more);
        coin = (TextView) this.rootView.findViewById(R.id.coin);
        showExchangeName = (TextView) this.rootView.findViewById(R.id.show_exchange_name);
        showExchangeIcon = (IconTextView) this.rootView.findViewById(R.id.show_exchange_icon);
        showExchange = (RelativeLayout) this.rootView.findViewById(R.id.show_exchange);
        exchangeCoinList = (RecyclerView) this.rootView.findViewById(R.id.exchange_coin_list);
        line = (TextView) this.rootView.findViewById(R.id.line);
        mBuySellTypeView = (BuySellTypeView) this.rootView.findViewById(R.id.spot_type_view);
        tradeType = (TextView) this.rootView.findViewById(R.id.trade_type);
        tradeTypeIcon = (IconTextView) this.rootView.findViewById(R.id.trade_type_icon);
        tradeTypeLayout = (RelativeLayout) this.rootView.findViewById(R.id.trade_type_layout);
        exchangeCoinListBack = (RelativeLayout) this.rootView.findViewById(R.id.exchange_coin_list_back);
        mCoinToCoinSc = rootView.findViewById(R.id.sticky_bar_layout_header);
        mMarketPriceHint = rootView.findViewById(R.id.market_price_hint);
        mMarketInputLayout = rootView.findViewById(R.id.market_input_layout);
        mIceInputLayout = rootView.findViewById(R.id.ice_input_layout);
        mTWAPOrderLayout = rootView.findViewById(R.id.twap_input_layout);
        mFullStopLayout = rootView.findViewById(R.id.full_stop_layout);
        mGoToMarket = rootView.findViewById(R.id.go_to_market);
        mGoToWallet = rootView.findViewById(R.id.go_to_wallet);
        mMultiBtn = rootView.findViewById(R.id.multi_btn);
        mIcMore = rootView.findViewById(R.id.ic_more);
        mIcMoreRedDot = rootView.findViewById(R.id.ic_more_red_dot);
        mOrderBookView = rootView.findViewById(R.id.order_book);
        mCoinTransferLayout = rootView.findViewById(R.id.coin_transfer_layout);
        mTipNotSupportText = rootView.findViewById(R.id.tip_not_support_text);
        mTipNotSupportLayout = rootView.findViewById(R.id.tip_not_support_layout);
        mRiskView = rootView.findViewById(R.id.risk_view);
        mTickerChg = rootView.findViewById(R.id.ticker_chg);
        mTickerTagsRv = rootView.findViewById(R.id.ticker_tags_rv);
        mTickerIcon = rootView.findViewById(R.id.ticker_icon);
        mStopAndTakeLayout = rootView.findViewById(R.id.stop_and_take_layout);
        mStopAndTakeCheckLayout = rootView.findViewById(R.id.stop_and_take_check_layout);
        mStopAndTakeCheckButton = rootView.findViewById(R.id.stop_and_take_check);
        mAdvancedEditLayout = rootView.findViewById(R.id.advanced_edit_layout);
        mAdvancedTv = rootView.findViewById(R.id.advanced_tv);
        mAdvancedIc = rootView.findViewById(R.id.advanced_ic);
        mStopAndTakeInputLayout = rootView.findViewById(R.id.stop_and_take_input_layout);
        mTpTriggerPriceEditText = rootView.findViewById(R.id.take_profit_trigger_price_editText);
        mSlTriggerPriceEditText = rootView.findViewById(R.id.stop_loss_trigger_price_editText);
        mStopAndTakeHintLayout = rootView.findViewById(R.id.stop_and_take_hint_layout);
        mTpPriceLayout = rootView.findViewById(R.id.tp_price_layout);
        mTpPriceTypeTv = rootView.findViewById(R.id.tp_price_type_tv);
        mTpPriceTv = rootView.findViewById(R.id.tp_price_tv);
        mSlPriceLayout = rootView.findViewById(R.id.sl_price_layout);
        mSlPriceTypeTv = rootView.findViewById(R.id.sl_price_type_tv);
        mSlPriceTv = rootView.findViewById(R.id.sl_price_tv);
        mNoticeView = rootView.findViewById(R.id.notice_view);
        // The amount input is the EditText inside the TradeEditText. It can only be read after
        // mOrigAmountEdit has been found above.
        mNewAmountEdit = mOrigAmountEdit.getEdit();
        mOrigAmountEdit.setHasInputHideLeft(false);

        // Runs after all view lookups, so both init steps see bound fields.
        initDataAndView();
        initEvent();
        // A pair that is already selected wins. Otherwise, pair data stored under type 1 is
        // restored. If that data is malformed, the JsonSyntaxException is only printed and no pair
        // is applied. A null result is skipped the same way.
        if (mCurrentTradePair != null) {
            refreshCurrencyAndSymbol(mCurrentTradePair);
        } else {
            try {
                tradePairData = TradeDataUtil.getTradePairData(1);
                if (tradePairData != null) {
                    refreshCoinPair(tradePairData);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Toggles the exchange price list. Closing collapses it and unsubscribes. Opening first
        // stops auto refresh and empties the adapter, then fetches again, so rows from an earlier
        // open are not shown.
        showExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only the label and the animation are switched here. isOpen is not changed in
                // this listener.
                if (isOpen) {//关闭
                    showExchangeName.setText(getActivity().getResources().getString(R.string.public_expand));
                    closeAnimate();
                    unSubscribe();
                } else {//打开
                    showExchangeName.setText(getActivity().getResources().getString(R.string.public_collapse));
                    openAnim();
                    // offerPrice_adapter is assigned only after this listener is registered. This
                    // works because the listener runs on a click, which comes after onCreateView
                    // has finished.
                    offerPrice_adapter.setAutoRefresh(false);
                    offerPrice_adapter.clear();
                    getExchangeTradeCoin();
                }
                // The analytics click event is recorded after either branch has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        offerPrice_adapter = new Trade_Exchange_Price_Adapter(getActivity());

        // Default item animations are turned off, so replaced rows are drawn in place without
        // change animations.
        exchangeCoinList.setItemAnimator(null);
        exchangeCoinList.setLayoutManager(new LinearLayoutManager(getActivity()));
        exchangeCoinList.setAdapter(offerPrice_adapter);
        offerPrice_adapter.setOnItemClickListener(new Trade_Exchange_Price_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's current list. Each item is cast to
                // OfferPrice.Price and its id opens the quotes detail page.
                QuotesDetailActivity.startActivity(getActivity(),
                        ((GetOfferPriceTask.OfferPrice.Price) offerPrice_adapter.getList().get(position)).getId());
            }
        });

        // The back row does the same as the close branch of the toggle, but it unsubscribes before
        // updating the label and animating.
        exchangeCoinListBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                unSubscribe();
                showExchangeName.setText(getActivity().getResources().getString(R.string.public_expand));
                closeAnimate();
            }
        });
        // Called last, once the adapter and all listeners exist. getCoinPair receives false and an
        // empty string.
        refresh();
        reSet();
        getCoinPair(false, "");
        return rootView;
    }

    //空布局先渲染出来，然后隐藏
    public void preloadOnType() {
        // This runs only once per fragment instance. The flag is cleared right away, before the
        // posted tasks run, so repeated calls never queue a second preload.
        if (mNeedPreload) {
            // Each preload is posted to its view's queue, so it runs later instead of inside the
            // current call.
            mFullStopLayout.post(() -> {
                preloadLayout(mFullStopLayout);
            });
            mIceInputLayout.post(() -> {
                preloadLayout(mIceInputLayout);
            });
            mTWAPOrderLayout.post(() -> {
                preloadLayout(mTWAPOrderLayout);
            });
            mNeedPreload = false;
        }
    }

    /**
     * Forces one measure and layout pass on a view, then hides it. Whatever its visibility was
     * before, the view ends up GONE.
     */
    private void preloadLayout(View view) {
        view.setVisibility(View.VISIBLE);
        // Both dimensions use UNSPECIFIED with size 0, so the view measures to its own preferred
        // size without parent limits.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The view is laid out at the origin using exactly the measured width and height.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setVisibility(View.GONE);
    }

}
