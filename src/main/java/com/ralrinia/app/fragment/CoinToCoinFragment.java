package com.ralrinia.app.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.TradePairTagsAdapter;
import com.ralrinia.app.adapter.Trade_Exchange_Price_Adapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKCustomNoticeView;
import com.ralrinia.app.customview.BKMultiplexButton;
import com.ralrinia.app.customview.BKSimpleCustomNoticeView;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CoinTransferLayout;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.IceOrderInputView;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.StickyBarLayout;
import com.ralrinia.app.customview.TWAPOrderView;
import com.ralrinia.app.customview.TradeDepthAggregateView;
import com.ralrinia.app.customview.TradeDepthView;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.trade.BuySellTypeView;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.protocol.btckan.GetCurrentCurrencyRateTask;
import com.ralrinia.app.protocol.btckan.GetMarketNoticeTask;
import com.ralrinia.app.protocol.btckan.common.dao.SpotTSDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.BKDepthMerger;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TradeDataUtil;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.math.BigDecimal;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage, TradeTypeDialog.TradeTypeCallback {

    private static CoinToCoinFragment mInstance;

    /**
     * This is 10 * 1000 = 10000 ms between automatic refreshes.
     */
    public static final int AUTO_REFRESH_TIME_MILLS = 10 * 1000;

    private PopupWindow mCoinToCoinPopWindow;

    private NestedScrollView mCoinToCoinSc;

    private RelativeLayout mHeader;

    private RelativeLayout tradeTypeLayout;
    private TextView tradeType;
    private IconTextView tradeTypeIcon;

    private TextView mCoinTv;
    private TextView mMarketPriceHint;
    private TextView mVolumeTip;

    private RelativeLayout showExchange;
    private TextView showExchangeName;
    private IconTextView showExchangeIcon;

    private RecyclerView exchangeCoinList;
    private OrderBookView mOrderBookView;

    private LinearLayout mExchangeSwitch;
    private RelativeLayout exchangeCoinListBack;
    private LinearLayout mMarketInputLayout;

    private LinearLayout mCurrencyLayout;
    private EditText mCurrencyEdit;
    private TextView mCurrencyHint;

    private CoinTransferLayout mCoinTransferLayout;

    private LinearLayout mVolumeLayout;
    private IndicatorSeekBar volSeekBar;

    private BuySellTypeView mBuySellTypeView;

    private TextView mVolume;

    private FrameLayout mIcMore;
    private TextView mAddIc;
    private TextView mReduceIc;

    private TextView mIcMoreRedDot;

    private FullStopInputView mFullStopLayout;

    private IceOrderInputView mIceInputLayout;

    private LinearLayout mStopAndTakeLayout;
    private LinearLayout mStopAndTakeCheckLayout;
    private CustomCheckButton mStopAndTakeCheckButton;
    private LinearLayout mStopAndTakeHintLayout;
    private LinearLayout mStopAndTakeInputLayout;

    private RelativeLayout mOrderLayout;
    private RequestButton mSubmit;
    private BKMultiplexButton mMultiBtn;

    private CoinInputFilter mFilter;
    private CoinInputFilter mAmountFilter;
    private CoinInputFilter mTPFilter;
    private CoinInputFilter mSLFilter;

    private PlusThread plusThread;
    private boolean plusEnable;
    private MiusThread miusThread;
    private boolean miusEnable;
    private boolean isOpen;
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    private long upTime = 0;
    private TextView mTpPriceTv;
    private TextView line, coin, mTpPriceTypeTv;
    private EditText mNewAmountEdit, mTpTriggerPriceEditText ,mSlTriggerPriceEditText;
    private TradeEditText mOrigAmountEdit;
    private LinearLayout mTpPriceLayout, mSlPriceLayout;
    public SpotTSDao mTpSpotTSDao ,mSlSpotTSDao;
    private TextView mSlPriceTv, mSlPriceTypeTv;
    private IconTextView mGoToMarket;
    private IconTextView mGoToWallet;
    private TextView mAdvancedTv;
    private RecyclerView mTickerTagsRv;
    private TradePairTagsAdapter mTagsAdapter;
    private List<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> mRateDaos;
    private LinearLayoutManager mTagsLinearLayoutManager;
    private WebSocketServiceConnectManager mTradeConnectManager;
    private ImageView mTickerIcon;
    private TextView mTickerChg;
    private BKCustomNoticeView mNoticeView;
    private BKSimpleCustomNoticeView mRiskView;
    private boolean isLoadingNotice;
    private StickyBarLayout mContractSticky;
    private ClassicsHeader mClassicsHeader;
    private SmartRefreshLayout mRefreshLayout;
    private WebSocketServiceConnectManager mConnectManager;
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    public static final String UPDATE_ORDER_PARAM_EVENT = "UPDATE_ORDER_PARAM_EVENT";
    public static final String UPDATE_ASSET_PARAM_EVENT = "UPDATE_ASSET_PARAM_EVENT";
    /**
     * Message codes for the fragment's handler. They are kept apart from the 1 and 2 that
     * myHandler uses for long-press steps.
     */
    private static final int AUTO_REFRESH = 300;
    private static final int LOOP_REFRESH = 400;
    private static final int MESSAGE_DELAYED = 200;
    private static final int MESSAGE_SCROLL = 100;
    private static final int MESSAGE_RELOAD_TAB = 500;
    private Trade_Exchange_Price_Adapter offerPrice_adapter;
    private List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> mAnnouncement;
    private LinearLayout mHistoryCommissionMore, mAdvancedEditLayout;
    private IconTextView mAdvancedIc;
    private LinearLayout mTipNotSupportLayout;
    private TradeDepthView mDepthMapView;
    private TradeDepthAggregateView mDepthAggregateMapView;
    private TWAPOrderView mTWAPOrderLayout;
    private double mTWAPTimeSpace;

    private AutoScaleTextView mTipNotSupportText;

    private LinearLayout mExEditLayout;

    private double mCurrentCurrencyBalance;
    private double mCurrentSymbolBalance;

    private TradeDataUtil.TradePairData tradePairData;

    private TradePair mCurrentTradePair;

    private BKDepthMerger bkDepthMerger = new BKDepthMerger();

    private View rootView;
    private SpotOrderListFragment mSpotOrderListFragment;
    private TradeType mTradeType;
    private Timer timer;
    private String currency;
    private String mMoneyCurrency;
    private String mAsksOne;
    private String mBidsOne;
    private String mLast;
    private String mLastTarget;
    private double doubleIceDepth;
    private double tradePrice;

    private int mCurrentDepthIndex = 1;
    private int mCurrentTradeType = 1;
    private String mCurrentTradeTypeString = "";
    private boolean mNeedPreload = true;
    private boolean isOnLongClick = false;
    private double mCurrentCurrencyRate = 0.0;
    private boolean mUserInput = true;
    private boolean mUserAddAndSubtract = false;
    private List<String> subscribeList = new ArrayList<>();
    private String securityPassword = null;
    private Signature signature = null;
    private boolean mIsUserClick = false;
    private boolean isRefreshing = false;
    private int mCurrentOrderPage = 1;
    private int mTotalOrderPage = 1;
    private Handler handler = new MyHandler(this);
    private int currentPositon = -1;
    private String mEventPriceString = "";
    private String mEventAmountString = "";
    private boolean needForceRefreshBottomTab = false;
    private boolean unSub = false;

    class PlusThread extends Thread {
        public void run() {
            // Only clearing isOnLongClick ends this loop, and an interrupt is caught and ignored.
            // The flag is checked before the 100 ms sleep, so one more step can still be posted
            // after it turns false. Message 2 asks myHandler for an increase.
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    // Posting through myHandler makes the edit happen on the thread that owns the
                    // handler, not on this background thread.
                    myHandler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    class MiusThread extends Thread {
        public void run() {
            // Same loop as PlusThread, but it posts message 1, a decrease, every 100 ms while
            // isOnLongClick stays true.
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    // Steps the currency amount down (1) or up (2) while a long press lasts.
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The text is passed through ConvertUtils.reverseReplaceSeparator before it is parsed.
            // If the result is not a number, the BigDecimal constructor throws
            // NumberFormatException.
            String editText = ConvertUtils.reverseReplaceSeparator(mCurrencyEdit.getText().toString());
            switch (msg.what) {
                case 1:
                    // A decrease needs miusEnable, and it is skipped while mAddIc is pressed, so
                    // holding both buttons stops stepping.
                    if (mAddIc != null && miusEnable && !mAddIc.isPressed()) {
                        // An empty field counts as "0", so the step starts from zero instead of
                        // failing to parse.
                        if (Misc.isEmptyOrNull(editText)) {
                            mCurrencyEdit.setText("0");
                            editText = "0";
                        }
                        // The step size is what FormatUtils.getNumberDecimalDigitsString returns
                        // for the current text. toPlainString keeps the result out of exponent
                        // notation, so it can be parsed again on the next tick. Nothing here keeps
                        // the result from going below zero.
                        mCurrencyEdit.setText(new BigDecimal(editText)
                                .subtract(new BigDecimal(FormatUtils.getNumberDecimalDigitsString(editText))).toPlainString());
                    }
                    break;
                case 2:
                    // An increase needs plusEnable, and it is skipped while mReduceIc is pressed.
                    // The empty check below reads the raw field text, not the text from
                    // reverseReplaceSeparator.
                    if (mReduceIc != null && plusEnable && !mReduceIc.isPressed()) {
                        if (Misc.isEmptyOrNull(mCurrencyEdit.getText().toString())) {
                            mCurrencyEdit.setText("0");
                            editText = "0";
                        }
                        mCurrencyEdit.setText(new BigDecimal(editText)
                                .add(new BigDecimal(FormatUtils.getNumberDecimalDigitsString(editText))).toPlainString());
                    }
                    break;
                default:
                    break;
            }
            // This runs for every message, including unknown codes, so the button state always
            // follows the field after a tick.
            setBtnEnable(mCurrencyEdit);
        }
    };

    /**
     * A lazily created singleton. The lock makes concurrent first calls share one instance, and
     * the static field keeps it for the life of the process.
     */
    public static synchronized CoinToCoinFragment getInstance() {
        if (mInstance == null) {
            mInstance = new CoinToCoinFragment();
        }
        return mInstance;
    }

    @Override
    protected List<Fragment> getFragments() {
        return getSpotTab();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_to_coin;
    }

    @Override
    protected String[] getTitles() {
        // A one-element array that holds only the first spot title.
        return new String[]{getSpotTitle().get(0)};
    }

}
