/*
 * Shows one trading strategy's details and lets the user start, pause, terminate, fund, adjust,
 * share and publish it. Server tasks fill the views and store shared state: detail info,
 * profit-analysis chart data, run status, paged buy and sell order lists, and grid lines. Each
 * action re-fetches detail and status on success, and when the server reports status -1 the
 * handler keeps polling every 10 seconds. A trade-ticker websocket subscription is added in
 * onResume, on connect and after detail loads, and cancelled in onPause. Each tick moves the
 * dashboard needle between the two grid lines that bracket the price, and the grid is re-fetched
 * once the price leaves the known lines.
 */
package com.ralrinia.app.main.trade.strategy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.StrategyDetailOrdersAdapter;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.BKActionBar;
import com.ralrinia.app.customview.BKDashboardView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.HorizontalPercentScaleView;
import com.ralrinia.app.customview.IncomeLineView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PreviewLineView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.circleprogress.BKProgressWheel;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.dialog.EditDialog;
import com.ralrinia.app.dialog.OTCPhoneLimitDialog;
import com.ralrinia.app.fragment.PriceDetailFragment;
import com.ralrinia.app.fragment.StrategyFragment;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.other.BKCommonPayActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCurrentTradePairBalanceTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetStrategyDetailInfoTask;
import com.ralrinia.app.protocol.btckan.GetStrategyDetailOrderListTask;
import com.ralrinia.app.protocol.btckan.GetStrategyGridTask;
import com.ralrinia.app.protocol.btckan.GetStrategyHelperTask;
import com.ralrinia.app.protocol.btckan.GetStrategyPayDataTask;
import com.ralrinia.app.protocol.btckan.GetStrategyPositionInfoTask;
import com.ralrinia.app.protocol.btckan.GetStrategyPreview;
import com.ralrinia.app.protocol.btckan.GetStrategyProfitAnalysisTask;
import com.ralrinia.app.protocol.btckan.GetStrategyStatusTask;
import com.ralrinia.app.protocol.btckan.PauseStrategyTask;
import com.ralrinia.app.protocol.btckan.SetStrategyNameTask;
import com.ralrinia.app.protocol.btckan.StartStrategyTask;
import com.ralrinia.app.protocol.btckan.TerminateStrategyTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAnalysisDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAssetCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailAllOrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrderDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPreview;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.SettingWarnWithGravity;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity is the click listener for the add-funds popup's views,
 * the IHandlerable target that BKHandler messages are routed to, and the IWebSocketPage that
 * receives trade-socket callbacks.
 */
public class MyStrategyDetailsActivity extends BaseRefreshActivity implements View.OnClickListener,IHandlerable,IWebSocketPage {
    /**
     * Sent as the "type" value of the ticker subscription message in subTradeTicker, to subscribe.
     */
    public static final String ADD = "add";
    /**
     * Sent as the "type" value of the ticker subscription message in subTradeTicker, to
     * unsubscribe; used from onPause.
     */
    public static final String CANCEL = "cancel";
    private SparseArray<PriceDetailFragment.HolderView> holderViewHashMap = new SparseArray<>();
    private DecimalFormat depthVolFormat = new DecimalFormat("##0.00", BtckanApplication.getBKDecimalLocal());
    /**
     * Labels for the chart range picker, filled in initDataAndView; index 0 to 3 map to the scope
     * values "1day", "7days", "1month" and "all".
     */
    private List<String> sortFields = new ArrayList<>();
    /**
     * Labels for the chart precision picker; index 0 selects unit "hour", any other index selects
     * "day".
     */
    private List<String> sortPrecision = new ArrayList<>();
    public RelativeLayout mEdit;
    public IconTextView nameEditIc;
    public IconTextView sortPrecisionIcon;
    public TextView orderTitle;
    public LinearLayout orderDetails;
    public LinearLayout orderLayout;
    public TextView mStrategyTv;
    public TextView mStatusTv;
    public TextView mTimeTv;
    public TextView mIncome;
    public TextView mIncomeChg;
    public ImageView mProgressPic;
    public TribeEmptyView mEmptyView;
    public ViewGroup explainLayout;
    public ViewGroup profitTitleLayout;
    public ViewGroup profitRateTitleLayout;
    /**
     * Created in onCreate with this activity as its target; carries the status -1 message and the
     * 10-second status re-poll, and is cleared in onDestroy.
     */
    private BKHandler mBkHandler;
    public TextView mUp;
    public TextView mDown;
    public LinearLayout mSortPrecisionLayout;
    public LinearLayout mSortFieldLayout;
    public IncomeLineView mIncomeLineView;
    public TextView mSortPrecision;
    public TextView mSortField;
    public RadioButton mIncomeChgButton;
    public TextView mUpdate;
    public HorizontalPercentScaleView mPercentLayout;
    public ViewGroup mPercentParentLayout;
    public TextView mProfitRate7day;
    public TextView mSellHangNum;
    public TextView mBuyHangNum;
    public TextView profit;
    public TextView mBuyOrderNumTv;
    public TextView mSellOrderNumTv;
    public TextView mBuyHangFrozenRate;
    public TextView mSellHangFrozenRate;
    public TextView mHint;
    public TextView mSellNum;
    public TextView mBuyNum;
    public TextView mTotalInterestArbitrageNum;
    public TextView mAvgInterestArbitrageNum;
    public BKDashboardView mDashboard;
    public Button mServiceBtn;
    public IconTextView share;
    public LinearLayout mToolbarLayout;
    public RelativeLayout mStatusLayout;
    public LinearLayout mToolbarIconLayout;
    public Toolbar mToolbar;
    public LinearLayout mOrderListLayout;
    public AutofitTextView mRunTimeTv;
    public AutofitTextView mFloatingProfitTv;
    public RelativeLayout mContentLayout;

    public TextView mTitle;

    public IconTextView mToolbarMore;

    public AutofitTextView mTotalAmountTv;

    public AutofitTextView mMaxBackTv;
    public AutofitTextView mStrategyProfit;

    public RadioButton mIncomeButton;

    public TextView mTipEarn;

    public TextView mTipTotalAmountTv;

    public AutofitTextView mWinTime;

    public AutofitTextView mWinRate;

    public AutofitTextView mFundRate;

    private EditText mAddEdit;

    private TextView mAddCurrencyTv;

    private TextView mAvailableAmountTv;

    private Button mConfirmBtn;

    private TextView mTransferTv;

    private TextView mCloseTv;
    public RadioGroup mProfitLayout;
    public BKProgressWheel mProgressWheel;
    public TextView mStatusTip;
    public BKActionBar mFooterActionbar;
    public LinearLayout mFooterLayout;
    public RecyclerView mBuyRv;
    public RecyclerView mSellRv;
    private StrategyDetailOrdersAdapter mBuyAdapter;
    private StrategyDetailOrdersAdapter mSellAdapter;
    /**
     * Footer slide-in and slide-out animations, built once in initDataAndView; the slide-out also
     * sets the footer GONE when it ends.
     */
    TranslateAnimation mShowAction;
    TranslateAnimation mCloseAction;
    public TextView mStrategyTitle;
    private PopupWindow mPopupWindow;
    /**
     * Created with each add-funds popup; refreshBalance sets its allowed decimal places, and a
     * null value makes refreshBalance do nothing.
     */
    private CoinInputFilter mAmountFilter;

    /**
     * Available balances of the pair's quote and base asset, written by getCurrentBalance and
     * reset to 0 when the user must log in.
     */
    private double mCurrentCurrencyBalance;
    private double mCurrentSymbolBalance;
    /**
     * The pair's currency from the loaded strategy; passed to the position record screen and null
     * until detail has loaded.
     */
    private String mCurrency;
    /**
     * Read from the launch intent; every server task on this screen is keyed by it.
     */
    private String mStrategyId;
    /**
     * Latest detail response; set only by a successful getDetail, and most click handlers return
     * early while it is null.
     */
    private StrategyDetailInfoDao mDetailInfoDao;
    /**
     * Trading pair of the strategy, set when the add-funds popup opens; onResume re-reads the
     * balance only once it is non-null.
     */
    private TradePair tradePair;
    /**
     * Shared trade-socket manager obtained in onCreate; subscriptions and page registration both
     * go through it.
     */
    private WebSocketServiceConnectManager mTradeConnectManager;
    /**
     * Ticker subscription key: starts as the intent extra, if one was given, and is replaced by
     * the pair id from each detail response.
     */
    private String mTradeId;
    public NestedScrollView mContentSc;

    /**
     * low and hight are the two adjacent grid lines that currently bracket price; while either is
     * 0 onMessageResponse ignores ticks, and price is also sent with each grid request.
     */
    private float hight,low,price; // 网格范围
    /**
     * Grid line prices from the server; indexOfTranslateX binary-searches it, so it is treated as
     * sorted ascending.
     */
    private List<Float> grid;
    /**
     * True while a grid request is in flight, so ticks outside the grid trigger at most one
     * request at a time.
     */
    private boolean loading;
    /**
     * Theme colors resolved once in initDataAndView and returned by getStrategyStatusColor.
     */
    private int green,orange,textNormoalColor;

    private PreviewLineView previewLineView;
    private PopupWindow PreViewPopupWindow;

    public TextView mTvBuyHangFrozen, mTvSellHangFrozen;

    /**
     * Request code for the parameter-adjust screen; a RESULT_OK for it re-runs refresh.
     */
    public static final int ADJUST_REQUEST = 102;

    private IconTextView mQuestionIc;
    /**
     * True while the one-time explain tip is on screen; set in showTips and cleared in
     * dismissIntro.
     */
    private boolean mIsShowQuestion = false;
    private SpotlightSequence spotlightSequence;

    /**
     * Passing the trade id lets onResume subscribe to the ticker before the detail request has
     * returned.
     */
    public static void startActivity(Context context, String strategyId, String tradeId) {
        Intent intent = new Intent(context, MyStrategyDetailsActivity.class);
        intent.putExtra("mStrategyId", strategyId);
        intent.putExtra("mTradeId", tradeId);
        context.startActivity(intent);
    }
    /**
     * Without a trade id, the ticker subscription waits until getDetail supplies mTradeId from the
     * strategy's pair.
     */
    public static void startActivity(Context context, String strategyId) {
        Intent intent = new Intent(context, MyStrategyDetailsActivity.class);
        intent.putExtra("mStrategyId", strategyId);
        context.startActivity(intent);
    }

    public TextView mViewPositionRecordTv;

    @Override
    public void handleMessage(Message msg) {
        // what -1 is posted only by getStrategyStatus when the server status is -1; it is shown
        // with local code -3, the stopping layout with progress figures.
        if (msg.what == -1) {
            if (msg.obj instanceof StrategyDetailStatusDao) {
                showStatusLayout(-3, (StrategyDetailStatusDao) msg.obj);
                // Re-polls status every 10 seconds for as long as the server keeps answering -1;
                // onDestroy removes the pending callback.
                mBkHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStrategyStatus();
                    }
                }, 10000);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.title_activity_my_strategy_details, true, true);
        // Resizes the window instead of panning when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Every view field must be bound before initDataAndView runs, because it attaches
        // listeners and sets colors on them.
        sortPrecisionIcon = (IconTextView) findViewById(R.id.sort_precision_icon);
        nameEditIc = (IconTextView) findViewById(R.id.name_edit_ic);
        orderDetails = (LinearLayout) findViewById(R.id.order_details);
        orderLayout = (LinearLayout) findViewById(R.id.order_layout);
        mToolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
        mProgressWheel = (BKProgressWheel) findViewById(R.id.progress_wheel);
        mProgressPic = (ImageView) findViewById(R.id.progress_pic);
        mStatusTip = (TextView) findViewById(R.id.status_tip);
        mStatusLayout = (RelativeLayout) findViewById(R.id.status_layout);
        mFooterActionbar = (BKActionBar) findViewById(R.id.footer_actionbar);
        mFooterLayout = (LinearLayout) findViewById(R.id.footer_layout);
        mStrategyTitle = (TextView) findViewById(R.id.strategy_title);
        mStrategyTv = (TextView) findViewById(R.id.strategy);
        mEdit = (RelativeLayout) findViewById(R.id.edit);
        mStatusTv = (TextView) findViewById(R.id.status);
        mTimeTv = (TextView) findViewById(R.id.time);
        mIncome = (TextView) findViewById(R.id.income);
        mIncomeChg = (TextView) findViewById(R.id.income_chg);
        mUp = (TextView) findViewById(R.id.up);
        mDown = (TextView) findViewById(R.id.down);
        mSortPrecisionLayout = (LinearLayout) findViewById(R.id.sort_precision_layout);
        mSortFieldLayout = (LinearLayout) findViewById(R.id.sort_field_layout);
        mIncomeLineView = (IncomeLineView) findViewById(R.id.incomeLineView);
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mToolbarMore = (IconTextView) findViewById(R.id.toolbar_more);
        share = (IconTextView) findViewById(R.id.share);
        mToolbarIconLayout = (LinearLayout) findViewById(R.id.toolbar_icon_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mOrderListLayout = (LinearLayout) findViewById(R.id.order_list_layout);
        mIncomeChgButton = (RadioButton) findViewById(R.id.income_chg_button);
        mPercentLayout = (HorizontalPercentScaleView) findViewById(R.id.percent_layout);
        mDashboard = (BKDashboardView) findViewById(R.id.dashboard);
        mSortPrecision = (TextView) findViewById(R.id.sort_precision);
        mSortField = (TextView) findViewById(R.id.sort_field);
        mTradePairTv = (TextView) findViewById(R.id.trade_pair_tv);
        mViewPositionRecordTv = (TextView)findViewById(R.id.view_position_record);
        mProfitLayout = (RadioGroup) findViewById(R.id.profit_layout);
        mHint = (TextView) findViewById(R.id.hint);
        mUpdate = (TextView) findViewById(R.id.update);
        mTipEarn = (TextView) findViewById(R.id.tip_earn);
        mStopIcon = (IconTextView) findViewById(R.id.stop_icon);
        mTipTotalAmountTv = (TextView) findViewById(R.id.tip_total_amount_tv);
        mTotalAmountTv = (AutofitTextView) findViewById(R.id.total_amount_tv);
        mIncomeButton = (RadioButton) findViewById(R.id.income_button);
        mRunTimeTv = (AutofitTextView) findViewById(R.id.run_time_tv);
        mFloatingProfitTv = (AutofitTextView) findViewById(R.id.floating_profit_tv);
        mMaxBackTv = (AutofitTextView) findViewById(R.id.max_back_tv);
        mServiceBtn = (Button) findViewById(R.id.service);
        mBuyRv = (RecyclerView) findViewById(R.id.buy_rv);
        mSellRv = (RecyclerView) findViewById(R.id.sell_rv);
        mContentSc = (NestedScrollView) findViewById(R.id.content_sc);
        mBuyOrderNumTv = (TextView) findViewById(R.id.buy_order_num_tv);
        mSellOrderNumTv = (TextView) findViewById(R.id.sell_order_num_tv);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        profitTitleLayout = (ViewGroup) findViewById(R.id.profit_title_layout);
        profitRateTitleLayout = (ViewGroup) findViewById(R.id.profit_rate_title_layout);
        explainLayout = (ViewGroup) findViewById(R.id.explain_layout);
        mPercentParentLayout = (ViewGroup)findViewById(R.id.percent_parent_layout);
        profit = (TextView) findViewById(R.id.profit);
        mProfitRate7day = (TextView)findViewById(R.id.profit_rate_7);
        orderTitle = (TextView)findViewById(R.id.order_title);
        mFundRate = (AutofitTextView)findViewById(R.id.fund_rate);
        mWinTime = (AutofitTextView)findViewById(R.id.win_time);
        mWinRate = (AutofitTextView) findViewById(R.id.win_rate);
        mStrategyProfit = (AutofitTextView)findViewById(R.id.strategy_profit);
        mBuyNum = (TextView)findViewById(R.id.buy_num);
        mSellNum = (TextView)findViewById(R.id.sell_num);
        mTotalInterestArbitrageNum = (TextView)findViewById(R.id.total_interest_arbitrage_num);
        mAvgInterestArbitrageNum = (TextView)findViewById(R.id.avg_interest_arbitrage_num);
        mBuyHangNum = (TextView)findViewById(R.id.buy_hang_num);
        mSellHangNum = (TextView)findViewById(R.id.sell_hang_num);
        mBuyHangFrozenRate = (TextView)findViewById(R.id.buy_hang_frozen_rate);
        mSellHangFrozenRate = (TextView)findViewById(R.id.sell_hang_frozen_rate);
        mTvBuyHangFrozen = (TextView)findViewById(R.id.tv_buy_hang_frozen);
        mTvSellHangFrozen = (TextView)findViewById(R.id.tv_sell_hang_frozen);
        // The manager and the intent extras are read before initDataAndView, so the callbacks it
        // installs see the id and the initial trade id.
        mTradeConnectManager = SocketManager.getTradeSocketInstance();
        mStrategyId = getIntent().getStringExtra("mStrategyId");
        mTradeId = getIntent().getStringExtra("mTradeId");
        // Must exist before any status response arrives, since getStrategyStatus sends its -1
        // message through it.
        mBkHandler = new BKHandler(this);
        initDataAndView();
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_my_strategy_details;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_center_title_more;
    }

    /**
     * Called for a pull-to-refresh; runs the same five requests as refresh.
     */
    @Override
    public void doRefresh() {
        refresh();
    }

    @Override
    protected int[] getRefreshChildren() {
        // Names the content layout as the view the base class's refresh gesture wraps.
        return new int[]{R.id.content_layout};
    }

    /**
     * Five independent requests; each callback updates only its own views, so their completion
     * order does not matter. getOrderList(false) restarts paging at page 1.
     */
    private void refresh() {
        getDetail();
        getProfitAnalysis();
        getStrategyStatus();
        getOrderList(false);
        getGrid();
    }

    private void initDataAndView() {
        textNormoalColor = getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary));
        orange = getResources().getColor(Misc.getThemeResource(this, R.attr.bk_bt9));
        green = getResources().getColor(Misc.getThemeResource(this, R.attr.text_up));
        mToolbarMore.setVisibility(View.VISIBLE);
        mToolbarMore.setTextSize(25);

        // Slides the footer up from one own-height below its place to its place in 1 second.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(1000);

        // The reverse slide, down by one own-height; the end listener below then sets the footer
        // GONE, which hideStatusLayout checks before sliding it back in.
        mCloseAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mCloseAction.setDuration(1000);
        mCloseAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFooterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        initOrderLayout();

        // Fires on every scroll: it dismisses the explain tip, and at the exact bottom requests
        // the next order page.
        mContentSc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom test: the scroll offset equals content height minus viewport height; for
                // example 3000 px of content in a 1800 px viewport triggers at scrollY 1200.
                if(scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    getOrderList(true);
                }
                dismissIntro();
            }
        });
        mEdit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Renaming needs the loaded detail, both to prefill the current name and to store
                // the new one.
                if(mDetailInfoDao == null) return;
                new EditDialog.Builder(MyStrategyDetailsActivity.this)
                        .setTitleText(getResources().getString(R.string.account_title_device_remark))
                        .setDescText(mDetailInfoDao.getStrategy() == null ? "" : mDetailInfoDao.getStrategy().getName())
                        .setHintText(getResources().getString(R.string.input_remark))
                        .setAcceptHint(false)
                        .setMaxLength(13)
                        .setCancelText(getResources().getString(R.string.public_close))
                        .setOnConfirmListener(new EditDialog.OnConfirmListener() {
                            @Override
                            public void confirm(final String input) {
                                SetStrategyNameTask.execute(mStrategyId, input, new OnTaskFinishedListener<ResultDao>() {
                                    @Override
                                    public void onTaskFinished(int result, String message, ResultDao resultDao) {
                                        // The callback can arrive after the screen closed, so it
                                        // stops before touching views.
                                        if(isFinishing()) return;
                                        if(Result.isSuccess(result)){
                                            // On success the name is patched locally without a
                                            // detail re-fetch; the server message is toasted
                                            // whatever the result.
                                            mDetailInfoDao.getStrategy().setName(input);
                                            mStrategyTv.setText(input);
                                        }
                                        Misc.showToast(MyStrategyDetailsActivity.this, message);
                                    }
                                }, MyStrategyDetailsActivity.this);
                            }
                        }).createDialog().show();
            }
        });
        // Position 0 is plain revoke and position 1 is revoke with closing the position; the
        // selected position goes to terminateStrategy as the closePosition string "0" or "1".
        mTerminateList = Arrays.asList(getResources().getString(R.string.strategy_revoke), getResources().getString(R.string.strategy_revoke_close_position));
        mCommonBottomOperateDialog = new CommonBottomOperateDialog<>(this, mTerminateList);
        // -1 leaves no option preselected in the bottom sheet.
        mCommonBottomOperateDialog.setSelectedPos(-1);
        View headerView = getLayoutInflater().inflate(R.layout.strategy_terminate_header, null);
        mCommonBottomOperateDialog.setHeaderView(headerView);
        // Tip text in this header is filled in refreshStrategyInfoLayout with the strategy's input
        // symbol.
        mStrategyTerminateTip1 = (TextView) headerView.findViewById(R.id.strategy_terminate_tip1);
        mCommonBottomOperateDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<String>() {
            @Override
            public void selectedType(String type, int position) {
                terminateStrategy(mStrategyId, String.valueOf(position));
            }
        });
        mFooterActionbar.setAction0Click(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startStrategy(mStrategyId);
            }
        });
        mFooterActionbar.setAction1Click(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The saved preference lets the user skip the pause confirmation after ticking its
                // checkbox once.
                if (Config.getInstance().getStrategyPauseDialogStatus()) {
                    pauseStrategy(mStrategyId);
                } else {
                    BKDialogManager.showBKDialog(MyStrategyDetailsActivity.this,
                            getResources().getString(R.string.operate_confirm),
                            getResources().getString(R.string.strategy_puase_tip),
                            getResources().getString(R.string.bot_next_no_hint),
                            false,
                            new BKDialogManager.OnCheckListener() {
                                @Override
                                public void onCheck(boolean b) {
                                    // The checkbox value is only held here; it is saved only when
                                    // the user confirms.
                                    mIsCheck = b;
                                }
                            },
                            new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mIsCheck) {
                                        Config.getInstance().setStrategyPauseDialogStatus(true);
                                    }
                                    pauseStrategy(mStrategyId);
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling clears the held checkbox value, so a tick is not
                                    // saved by a later confirm.
                                    mIsCheck = false;
                                    dialog.dismiss();
                                }
                            }}, 3,
                            R.color.blue,
                            Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1,
                            getResources().getColor(Misc.getThemeResource(MyStrategyDetailsActivity.this, R.attr.text_secondary)));
                }
            }
        });
        mFooterActionbar.setAction2Click(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Action 2 opens the terminate sheet; the choice made there calls
                // terminateStrategy.
                if (mCommonBottomOperateDialog != null) {
                    mCommonBottomOperateDialog.show();
                }
            }
        });
        mFooterActionbar.setAction3Click(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Action 3 builds a fresh add-funds popup each time.
                createPopupWindow();
            }
        });

        mFooterActionbar.setAction4Click(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Strategies whose link type is "link" open their link in a web view; all others
                // open the adjust screen and report back through ADJUST_REQUEST.
                if(mDetailInfoDao != null && mDetailInfoDao.getStrategy() != null) {
                    if("link".equals(mDetailInfoDao.getStrategy().getLinkType())) {
                        NewWebViewActivity.startActivity(MyStrategyDetailsActivity.this, mDetailInfoDao.getStrategy().getLink(), false);
                    } else {
                        CreateStrategyActivity.startAdjustGridStrategyForResult(MyStrategyDetailsActivity.this, getResources().getString(R.string.title_strategy_adjust_param), mDetailInfoDao.getStrategy().getType(), mDetailInfoDao.getStrategy().getCoin_info(), mStrategyId, ADJUST_REQUEST);
                    }
                }
            }
        });
        mFooterActionbar.setReleaseClick(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 发布
                PublishStrategyActivity.startActivityForResult(MyStrategyDetailsActivity.this, 10001, mStrategyId);
            }
        });
        mToolbarMore.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        mToolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopupWindow();
            }
        });
        // Order matters: the range callback maps list indices 0 to 3 to scopes.
        sortFields.addAll(Arrays.asList(getResources().getString(R.string.strategy_day), getResources().getString(R.string.strategy_7_day), getResources().getString(R.string.stategy_month), getResources().getString(R.string.public_all)));
        sortPrecision.addAll(Arrays.asList(getResources().getString(R.string.public_time1), getResources().getString(R.string.ksite_calendar_day)));
        mSortFieldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OTCPhoneLimitDialog dialog = new OTCPhoneLimitDialog(MyStrategyDetailsActivity.this, sortFields, false);
                dialog.setCallback(new OTCPhoneLimitDialog.TradeTypeCallback() {
                    @Override
                    public void selectedTradeType(String type) {
                        mSortField.setText(type);
                        // Index mapping: 0 gives "1day" and 1 gives "7days", both hourly with the
                        // precision picker enabled; 2 gives "1month" and any other index,
                        // including -1 for unknown text, gives "all", both daily with the
                        // precision icon hidden.
                        int index = sortFields.indexOf(type);
                        if (index == 0) {
                            scope = "1day";
                            unit = "hour";
                            mIncomeLineView.setDateFormat(DateFormatUtils.diffYearSdf);
                            mSortPrecision.setText(getResources().getString(R.string.public_time1));
                            sortPrecisionIcon.setVisibility(View.VISIBLE);
                        } else if (index == 1) {
                            scope = "7days";
                            unit = "hour";
                            mIncomeLineView.setDateFormat(DateFormatUtils.diffYearSdf);
                            mSortPrecision.setText(getResources().getString(R.string.public_time1));
                            sortPrecisionIcon.setVisibility(View.VISIBLE);
                        } else if (index == 2) {
                            scope = "1month";
                            unit = "day";
                            mIncomeLineView.setDateFormat(DateFormatUtils.simpleDateFormatYear);
                            mSortPrecision.setText(getResources().getString(R.string.ksite_calendar_day));
                            sortPrecisionIcon.setVisibility(View.INVISIBLE);
                        } else {
                            scope = "all";
                            unit = "day";
                            mIncomeLineView.setDateFormat(DateFormatUtils.simpleDateFormatYear);
                            mSortPrecision.setText(getResources().getString(R.string.ksite_calendar_day));
                            sortPrecisionIcon.setVisibility(View.INVISIBLE);
                        }
                        // Clears the chart before the new request so the old series is not shown
                        // under the new range.
                        mIncomeLineView.setData(null, MyStrategyDetailsActivity.this.type, 0, false, 0);
                        getProfitAnalysis();
                    }
                });
                // Preselects the current range by passing its list index as a string.
                dialog.show("" + sortFields.indexOf(mSortField.getText().toString()));
            }
        });
        mSortPrecisionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Monthly and full ranges are fixed to daily points, so the precision picker does
                // nothing for them.
                if ("1month".equals(scope) || "all".equals(scope)) {
                    return;
                }
                OTCPhoneLimitDialog dialog = new OTCPhoneLimitDialog(MyStrategyDetailsActivity.this, sortPrecision, false);
                dialog.setCallback(new OTCPhoneLimitDialog.TradeTypeCallback() {
                    @Override
                    public void selectedTradeType(String type) {
                        mSortPrecision.setText(type);
                        // Precision also switches the chart title between hourly and daily profit.
                        if (sortPrecision.indexOf(type) == 0) {
                            profit.setText(getResources().getString(R.string.hour_profit));
                            mIncomeLineView.setDateFormat(DateFormatUtils.diffYearSdf);
                            unit = "hour";
                        } else {
                            profit.setText(getResources().getString(R.string.day_profit));
                            mIncomeLineView.setDateFormat(DateFormatUtils.simpleDateFormatYear);
                            unit = "day";
                        }
                        mIncomeLineView.setData(null, MyStrategyDetailsActivity.this.type, 0, false, 0);
                        getProfitAnalysis();
                    }
                });
                dialog.show("" + sortPrecision.indexOf(mSortPrecision.getText().toString()));
            }
        });
        mProfitLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // "profit_chg" charts the profit rate and "profit" the profit amount; the cached
                // analysis is redrawn at once without a new request.
                if (checkedId == R.id.income_chg_button) {
                    mHint.setVisibility(View.VISIBLE);
                    type = "profit_chg";
                    if (strategyAnalysisDao != null) {
                        // Decimal places come from the pair's price decimals when the input coin
                        // is the pair's currency, and from amount decimals otherwise; both strings
                        // must parse as integers.
                        mIncomeLineView.setData(strategyAnalysisDao.getData(), type, strategyAnalysisDao.getRisk(), false,
                                strategyAnalysisDao.getInput_coin().equals(strategyAnalysisDao.getCoin_info().getCurrency()) ?
                                        Integer.parseInt(strategyAnalysisDao.getCoin_info().getDecimal()) : Integer.parseInt(strategyAnalysisDao.getCoin_info().getAmountDecimal()));
                    }
                    profitTitleLayout.setVisibility(View.GONE);
                    profitRateTitleLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.income_button) {
                    mHint.setVisibility(View.INVISIBLE);
                    type = "profit";
                    profitTitleLayout.setVisibility(View.VISIBLE);
                    profitRateTitleLayout.setVisibility(View.GONE);
                    if (strategyAnalysisDao != null) {
                        // Only the profit-amount chart turns on the risk flag, and only when the
                        // risk value is non-zero.
                        mIncomeLineView.setData(strategyAnalysisDao.getData(), type, strategyAnalysisDao.getRisk(), strategyAnalysisDao.getRisk() == 0 ? false : true,
                                strategyAnalysisDao.getInput_coin().equals(strategyAnalysisDao.getCoin_info().getCurrency()) ?
                                        Integer.parseInt(strategyAnalysisDao.getCoin_info().getDecimal()) : Integer.parseInt(strategyAnalysisDao.getCoin_info().getAmountDecimal()));
                    }
                }
            }
        });

        mViewPositionRecordTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // mCurrency is null here until detail has loaded.
                PositionRecordActivity.startActivity(MyStrategyDetailsActivity.this,mStrategyId,mCurrency);
            }
        });

        mServiceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.startFeedback(MyStrategyDetailsActivity.this);
            }
        });

        explainLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mDetailInfoDao!= null && mDetailInfoDao.getStrategy()!= null) {
                    // The helper key depends on the strategy type compared case-insensitively:
                    // "grid" gives the grid parameter help, any other type the infinite one.
                    GetStrategyHelperTask.getStrategyHelper("grid".toLowerCase().equals(mDetailInfoDao.getStrategy().getType().toLowerCase()) ? "detail_grid_parm" : "detail_infinite_parm", MyStrategyDetailsActivity.this);
                }

            }
        });

        share.setVisibility(View.VISIBLE);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }


    /**
     * Sharing needs both the strategy detail and the profit analysis; both are checked again when
     * the share URL arrives.
     */
    public void share() {
        if(strategy == null || strategyAnalysisDao == null) return;
        GetShareUrlTask.execute("strategy", mStrategyId, new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int result, String message, ShareInfoDao shareInfoDao) {
                if(isFinishing()) return;
                // A failure is toasted, yet the share screen still opens if the response carries a
                // QR URL.
                if(Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                }
                if(null != shareInfoDao && !Misc.isEmptyOrNull(shareInfoDao.getQrUrl())) {
                    if(strategy == null || strategyAnalysisDao == null) {
                        return;
                    }
                    // The chart's date pattern and type are passed so the share screen draws the
                    // same chart as shown here.
                    StrategyShareActivity.startActivity(MyStrategyDetailsActivity.this, shareInfoDao, strategy, strategyAnalysisDao, mStrategyId,
                            mIncomeLineView.getDateFormat().toPattern(), type);
                }
            }
        }, this);
    }

    private void initOrderLayout() {
        mBuyAdapter = new StrategyDetailOrdersAdapter(this, StrategyDetailOrdersAdapter.TRADE_TYPE_BUY);
        mSellAdapter = new StrategyDetailOrdersAdapter(this, StrategyDetailOrdersAdapter.TRADE_TYPE_SELL);
        initRecyclerView(mBuyRv, mBuyAdapter);
        initRecyclerView(mSellRv, mSellAdapter);
        // The buy and sell tints swap with the rise-color preference, and alpha 10 out of 255
        // leaves only a faint tint.
        mBuyRv.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, Config.getInstance().isGreenRiseColor() ?
                R.attr.background12 : R.attr.text_red)));
        if (mBuyRv != null && mBuyRv.getBackground() != null) {
            mBuyRv.getBackground().setAlpha(10);
        }

        mSellRv.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.background12)));
        if (mSellRv != null && mSellRv.getBackground() != null) {
            mSellRv.getBackground().setAlpha(10);
        }
    }

    private void initRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<StrategyDetailOrdersAdapter.ViewHolder> adapter) {
        // Change animations are off so updated rows are redrawn in place.
        recyclerView.setHasFixedSize(true);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, which the
        // bottom-of-list load-more check depends on.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(adapter);
    }

    private void getDetail() {
        GetStrategyDetailInfoTask.execute(mStrategyId, new OnTaskFinishedListener<StrategyDetailInfoDao>() {
            @Override
            public void onTaskFinished(int result, String message, StrategyDetailInfoDao strategyDetailInfoDao) {
                if (isFinishing()) return;
                // The pull-to-refresh spinner stops on every result, failures included.
                stopRefreshing();
                if (Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                    return;
                }
                if (strategyDetailInfoDao != null && !isFinishing()) {
                    mDetailInfoDao = strategyDetailInfoDao;
                    if (strategyDetailInfoDao.getStrategy() != null) {
                        // The pair id from the detail replaces the intent's trade id before
                        // subscribing, so ticks are filtered by the strategy's own pair.
                        mTradeId = strategyDetailInfoDao.getStrategy().getCoin_info().getId();
                    }
                    subTradeTicker(ADD);
                    refreshStrategyInfoLayout(strategyDetailInfoDao);

                    // The explain tip is shown once: not while already showing, and never after
                    // its dismiss listener has saved the config flag.
                    if(!mIsShowQuestion && !Config.getInstance().getStrategyDetailQuestion()) {
                        // Shown after 1 second so the layout has been drawn; showTips does nothing
                        // if the view is not on screen.
                        explainLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showTips(explainLayout, MyStrategyDetailsActivity.this.getResources().getString(R.string.view_index_explan), 101);
                            }
                        },1000);

                        // 默认 3s 后消失
                        explainLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissIntro();
                            }
                        },4000);
                    }
                }
            }
        }, null);
    }
    private void getProfitAnalysis() {
        GetStrategyProfitAnalysisTask.execute(mStrategyId, scope, unit, new OnTaskFinishedListener<StrategyAnalysisDao>() {
            @Override
            public void onTaskFinished(int result, String message, StrategyAnalysisDao analysisDao) {
                // Failures and empty responses are ignored without a toast, so the chart keeps its
                // previous data.
                if (isFinishing() || analysisDao == null) return;
                if(Result.isSuccess(result)) {
                    if (isFinishing()) return;
                    strategyAnalysisDao = analysisDao;
                    // A created time of 0 is shown as "- -".
                    mUpdate.setText(getResources().getString(R.string.strategy_update, analysisDao.getCreated() == 0 ? "- -" : FormatUtil.formatTime(analysisDao.getCreated(), "yyyy-MM-dd HH:mm")));
                    // Uses the current scope, unit and chart type, so a picker change followed by
                    // this call redraws with the new settings.
                    mIncomeLineView.setData(analysisDao.getData(), type, analysisDao.getRisk(), analysisDao.getRisk() == 0 ? false : true,
                            Integer.parseInt(analysisDao.getInput_coin().equals(analysisDao.getCoin_info().getCurrency())? analysisDao.getCoin_info().getDecimal() : analysisDao.getCoin_info().getAmountDecimal()));
                }
            }
        }, null);
    }

    /**
     * Fills every detail view from the response; returns early when it holds no strategy, leaving
     * the previous values in place.
     */
    private void refreshStrategyInfoLayout(StrategyDetailInfoDao strategyDetailInfoDao) {
        strategy = strategyDetailInfoDao.getStrategy();
        if (strategy == null) return;
        // Direction "long" gives the buy-side profit explanation; any other direction gives the
        // sell-side one.
        mHint.setText("long".equals(strategy.getDirection()) ? String.format(getResources().getString(R.string.strategy_base_profit_instructions_buy), strategy.getSymbol()) : String.format(getResources().getString(R.string.strategy_base_profit_instructions_sell), strategy.getSymbol()));
        // 策略标题
        mStrategyTitle.setText("grid".toLowerCase().equals(strategy.getType().toLowerCase()) ? getResources().getString(R.string.title_strategy_grid) : getResources().getString(R.string.title_strategy_infinite));
        mStrategyTv.setText(Misc.isEmptyOrNull(strategy.getName()) ? getResources().getString(R.string.edit_remarks) : strategy.getName());
        mStatusTv.setTextColor(getStrategyStatusColor(strategy.getStatus()));
        mStatusTv.setText(strategy.getStrategyStatus(this));

        // Status "-2" shows the position summary and fetches its figures instead of the
        // pending-order lists.
        if ("-2".equals(strategy.getStatus())) {
            orderLayout.setVisibility(View.GONE);
            orderDetails.setVisibility(View.VISIBLE);
            orderTitle.setText(getResources().getString(R.string.position));
            getStrategyPositionInfo();
        } else {
            orderLayout.setVisibility(View.VISIBLE);
            orderDetails.setVisibility(View.GONE);
            orderTitle.setText(getResources().getString(R.string.spot_price_detail_pending_order));
        }

        mTradePairTv.setText(String.valueOf(strategy.getSymbol() + "/" + strategy.getCurrency()));

        mCurrency = strategy.getCurrency();

        // Created and end times are in seconds; an end time of 0 shows only the start time,
        // otherwise "start - end".
        mTimeTv.setText(strategy.getEndTime() == 0 ? Utils.getYearTime(Long.valueOf(strategy.getCreated()) * 1000L, "yyyy-MM-dd HH:mm") : Utils.getYearTime(Long.valueOf(strategy.getCreated()) * 1000L, "yyyy-MM-dd HH:mm") + " - " + Utils.getYearTime(strategy.getEndTime() * 1000L, "yyyy-MM-dd HH:mm"));
        mTipEarn.setText(String.format(getResources().getString(R.string.tip_strategy_profit), strategy.getInputSymbol()));
        mIncome.setText(String.valueOf(strategy.getProfit()));

        // Color rule used throughout: zero is neutral, positive green, negative red; unparsable
        // text is read as 0.0 and so shown neutral.
        if (ConvertUtils.stringToDouble(strategy.getProfit(), 0.0) == 0.0) {
            mIncome.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        } else {
            mIncome.setTextColor(getResources().getColor(Misc.getThemeResource(this, ConvertUtils.stringToDouble(strategy.getProfit(), 0.0) > 0 ? R.attr.text_green : R.attr.text_red)));
        }

        mIncomeChg.setText("(" + strategy.getProfitRate() + "%)");
        // The rate text is colored by the sign of the profit amount, not of the rate.
        if (ConvertUtils.stringToDouble(strategy.getProfit(), 0.0) == 0.0) {
            mIncomeChg.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        } else {
            mIncomeChg.setTextColor(getResources().getColor(Misc.getThemeResource(this, ConvertUtils.stringToDouble(strategy.getProfit(), 0.0) > 0 ? R.attr.text_green : R.attr.text_red)));
        }

        mTipTotalAmountTv.setText(String.format(getResources().getString(R.string.tip_strategy_total), strategy.getInputSymbol()));
        mTotalAmountTv.setText(FormatUtils.formatAsset(ConvertUtils.stringToDouble(strategy.getAmount(), 0.0)));

        mFundRate.setText(Misc.isEmptyOrNull(strategy.getFund_rate()) ? "--" : strategy.getFund_rate() + "%");

        mWinRate.setText(strategy.getWinRate() + "%");
        // Status "1" shows today's wins together with the cumulative count; any other status shows
        // the cumulative count only.
        mWinTime.setText(!"1".equals(strategy.getStatus()) ? getResources().getString(R.string.cumulative,"" + strategy.getWin_times()) : getString(R.string.today_cumulative, "" + strategy.getToday_win_times(), "" + strategy.getWin_times()));

        // Run time arrives in seconds and is converted to milliseconds for formatting.
        mRunTimeTv.setText(DateFormatUtils.getYearMonthDayHourMinuteSecond(strategy.getRunTime() * 1000L, this));
        // Any missing or "--" part makes the whole floating-profit text "--".
        if (Misc.isEmptyOrNull(strategy.getFloatProfit()) || Misc.isEmptyOrNull(strategy.getFloatProfitRate()) ||
                "--".equals(strategy.getFloatProfit()) || "--".equals(strategy.getFloatProfitRate())) {
            mFloatingProfitTv.setText("--");
            mFloatingProfitTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        } else {
            mFloatingProfitTv.setText(strategy.getFloatProfit() + "(" + ConvertUtils.subZeroAndDot(strategy.getFloatProfitRate()) + "%)");

            if (ConvertUtils.stringToDouble(strategy.getFloatProfit(), 0.0) == 0.0) {
                mFloatingProfitTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            } else {
                mFloatingProfitTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, ConvertUtils.stringToDouble(strategy.getFloatProfit(), 0.0) > 0 ? R.attr.text_green : R.attr.text_red)));
            }
        }
        // Same rule as floating profit: both amount and rate must be present and not "--".
        if (Misc.isEmptyOrNull(strategy.getStrategy_profit()) || Misc.isEmptyOrNull(strategy.getStrategy_profit_rate()) ||
                "--".equals(strategy.getStrategy_profit()) || "--".equals(strategy.getStrategy_profit_rate())) {
            mStrategyProfit.setText("--");
            mStrategyProfit.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        } else {
            mStrategyProfit.setText(strategy.getStrategy_profit() + "(" + ConvertUtils.subZeroAndDot(strategy.getStrategy_profit_rate()) + "%)");
            if (ConvertUtils.stringToDouble(strategy.getStrategy_profit(), 0.0) == 0.0) {
                mStrategyProfit.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            } else {
                mStrategyProfit.setTextColor(getResources().getColor(Misc.getThemeResource(this, ConvertUtils.stringToDouble(strategy.getStrategy_profit(), 0.0) > 0 ? R.attr.text_green : R.attr.text_red)));
            }
        }
        mMaxBackTv.setText(strategy.getBackRate7() + "%");
        if (Misc.isEmptyOrNull(strategy.getProfitRate7()) || "--".equals(strategy.getProfitRate7())) {
            mProfitRate7day.setText("--");
            mProfitRate7day.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        } else {
            mProfitRate7day.setText(strategy.getProfitRate7() + "%");
            if (ConvertUtils.stringToDouble(strategy.getProfitRate7(), 0.0) == 0.0) {
                mProfitRate7day.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            } else {
                mProfitRate7day.setTextColor(getResources().getColor(Misc.getThemeResource(this, ConvertUtils.stringToDouble(strategy.getProfitRate7(), 0.0) > 0 ? R.attr.text_green : R.attr.text_red)));
            }
        }
        mProfitRate7day.setText(strategy.getProfitRate7() + "%");

        mBuyHangNum.setText(String.format(getResources().getString(R.string.order_hang_num), strategy.getBuyHangNum()));
        mSellHangNum.setText(String.format(getResources().getString(R.string.order_hang_num), strategy.getSellHangNum()));

        mStrategyTerminateTip1.setText(String.format(getResources().getString(R.string.strategy_terminate_tip1), strategy.getInputSymbol(), strategy.getInputSymbol()));

        // Server tips take over the status bar as text alone, with both the spinner and the icon
        // hidden.
        if (!Misc.isEmptyOrNull(strategy.getTips())) {
            if(View.GONE == mStatusLayout.getVisibility()) {
                mStatusLayout.setVisibility(View.VISIBLE);
            }
            mProgressWheel.setVisibility(View.GONE);
            mProgressPic.setVisibility(View.GONE);
            mProgressWheel.spin();
            mStatusTip.setText(strategy.getTips());
        } else {
            mStatusLayout.setVisibility(View.GONE);
        }

        // The balance section updates only when the balance and both of its coins are present;
        // otherwise the previous values stay.
        if(strategy.getBalance() != null && strategy.getBalance().getCoin() != null && strategy.getBalance().getStdCoin() != null) {
            StrategyAssetCoinDao stdCoinDao = strategy.getBalance().getStdCoin();
            StrategyAssetCoinDao coinDao = strategy.getBalance().getCoin();

            // Each side's total is its amount held in orders ("period") plus its available amount.
            double buyBalance = ConvertUtils.sum(ConvertUtils.stringToDouble(stdCoinDao.getPeriod(), 0.0), ConvertUtils.stringToDouble(stdCoinDao.getAvailable(), 0.0));
            double sellBalance = ConvertUtils.sum(ConvertUtils.stringToDouble(coinDao.getPeriod(), 0.0), ConvertUtils.stringToDouble(coinDao.getAvailable(), 0.0));
            // The frozen share is held amount over total, with 4 passed as the scale; a zero total
            // gives 0 instead of dividing by zero. Example: 30 held and 70 available give 0.3,
            // shown as 30 percent.
            double buyFrozen = buyBalance == 0 ? 0 : ConvertUtils.div(ConvertUtils.stringToDouble(stdCoinDao.getPeriod(), 0.0), buyBalance, 4);
            double sellFrozen = sellBalance == 0 ? 0 : ConvertUtils.div(ConvertUtils.stringToDouble(coinDao.getPeriod(), 0.0), sellBalance, 4);

            mBuyHangFrozenRate.setText(FormatUtils.formatAsset(ConvertUtils.mul(buyFrozen, 100.0)) + "%");
            mSellHangFrozenRate.setText(FormatUtils.formatAsset(ConvertUtils.mul(sellFrozen, 100.0)) + "%");
            mTvBuyHangFrozen.setText(String.format(getResources().getString(R.string.hang_frozen_rate), strategy.getBalance().getStdCoin().getName()));
            mTvSellHangFrozen.setText(String.format(getResources().getString(R.string.hang_frozen_rate), strategy.getBalance().getCoin().getName()));

            // The percent bar is hidden when both totals sum to 0 or both USDT amounts sum to 0.
            if(ConvertUtils.sum(buyBalance, sellBalance) == 0 ||
                    ConvertUtils.sum(ConvertUtils.stringToDouble(strategy.getBalance().getStdCoin().getUsdtAmount(), 0.0), ConvertUtils.stringToDouble(strategy.getBalance().getCoin().getUsdtAmount(), 0.0)) == 0) {
                mPercentParentLayout.setVisibility(View.GONE);
            } else {
                mPercentParentLayout.setVisibility(View.VISIBLE);
                mPercentLayout.setData(strategy.getBalance().getStdCoin().getName(), strategy.getBalance().getCoin().getName(),
                        buyBalance, sellBalance, ConvertUtils.stringToDouble(strategy.getBalance().getStdCoin().getUsdtAmount(), 0.0), ConvertUtils.stringToDouble(strategy.getBalance().getCoin().getUsdtAmount(), 0.0));
            }
        }
    }

    /**
     * Fetches the pair's available balances for the add-funds popup.
     */
    private void getCurrentBalance(String coin, String std_coin, String token, String std_token, String trade_id) {
        GetCurrentTradePairBalanceTask.execute(coin, std_coin, token, std_token, trade_id, new OnTaskFinishedListener<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao currentTradePairBalanceDao) {
                if (isFinishing()) return;
                // A logged-out user sees zero balances instead of an error.
                if (Result.isNeedLogin(result)) {
                    mCurrentCurrencyBalance = 0d;
                    mCurrentSymbolBalance = 0d;
                    refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance);
                    return;
                }
                // Responses for any pair other than the current tradePair are dropped, so a late
                // answer for an old pair cannot overwrite the shown balance.
                if (Result.isFail(result) || currentTradePairBalanceDao == null || Misc.isEmptyOrNull(currentTradePairBalanceDao.getCallback().getSymbol_id())
                        || !currentTradePairBalanceDao.getCallback().getSymbol_id().equals(tradePair.getId())
                        || mDetailInfoDao.getStrategy() == null) return;
                mCurrentCurrencyBalance = ConvertUtils.stringToDouble(currentTradePairBalanceDao.getCurrencyBalance().getAvailable(), 0.0);
                mCurrentSymbolBalance = ConvertUtils.stringToDouble(currentTradePairBalanceDao.getSymbolBalance().getAvailable(), 0.0);
                refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance);
            }
        }, null);
    }
    /**
     * Does nothing until the add-funds popup exists or when the strategy has no input coin and
     * token.
     */
    private void refreshBalance(double currencyBalance, double symbolBalance) {
        if(mAmountFilter == null || mAvailableAmountTv == null ||
                Misc.isEmptyOrNull(mDetailInfoDao.getStrategy().getInputCoin()) || Misc.isEmptyOrNull(mDetailInfoDao.getStrategy().getInputToken())) return;
        // An input asset equal to the pair's base coin and token shows the base balance with
        // amount decimals; equal to the quote coin and token shows the quote balance with price
        // decimals; anything else leaves the popup unchanged.
        if (mDetailInfoDao.getStrategy().getInputCoin().equals(tradePair.getCoin()) && mDetailInfoDao.getStrategy().getInputToken().equals(tradePair.getToken())) {
            mAmountFilter.setPointLength(Integer.valueOf(tradePair.getAmountDecimal()));
            mAvailableAmountTv.setText(String.format(getResources().getString(R.string.tip_exchange_convert_amount), ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(symbolBalance)), mDetailInfoDao.getStrategy().getInputSymbol()));
        } else if (mDetailInfoDao.getStrategy().getInputCoin().equals(tradePair.getStd_coin()) && mDetailInfoDao.getStrategy().getInputToken().equals(tradePair.getStd_token())) {
            mAmountFilter.setPointLength(Integer.valueOf(tradePair.getDecimal()));
            mAvailableAmountTv.setText(String.format(getResources().getString(R.string.tip_exchange_convert_amount), ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(currencyBalance)), mDetailInfoDao.getStrategy().getInputSymbol()));
        }
    }

    /**
     * Needs the popup's amount field; an empty amount is rejected with a toast before any request.
     */
    public void getStrategyPayData() {
        if (null == mAddEdit || Misc.isEmptyOrNull(mStrategyId)) return;
        if (Misc.isEmptyOrNull(mAddEdit.getText().toString())) {
            Misc.showToast(this, R.string.public_input_amount);
            return;
        }
        GetStrategyPayDataTask.execute(mStrategyId, mAddEdit.getText().toString(), new OnTaskFinishedListener<StrategyCreatedDao>() {
            @Override
            public void onTaskFinished(int result, String message, StrategyCreatedDao strategyCreated) {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                    return;
                }
                if (null != strategyCreated) {
                    if (mAddEdit != null) {
                        Misc.hideSoftInputKeyboard(MyStrategyDetailsActivity.this, mAddEdit);
                    }
                    // The pay screen reports back through PAY_REQUEST, handled in
                    // onActivityResult.
                    BKCommonPayActivity.startActivityForResult(MyStrategyDetailsActivity.this, strategyCreated.getPayData(), true, PAY_REQUEST);
                }
            }
        }, this);
    }

    public void getStrategyStatus() {
        if (Misc.isEmptyOrNull(mStrategyId)) {
            return;
        }
        GetStrategyStatusTask.execute(mStrategyId, new OnTaskFinishedListener<StrategyDetailStatusDao>() {
            @Override
            public void onTaskFinished(int result, String message, StrategyDetailStatusDao statusDao) {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                    return;
                }
                if (null != statusDao) {
                    // contactService 1 replaces the footer actions with the contact-service
                    // button.
                    if (statusDao.getContactService() == 1) {
                        mFooterActionbar.setVisibility(View.GONE);
                        mServiceBtn.setVisibility(View.VISIBLE);
                    }else {
                        mServiceBtn.setVisibility(View.GONE);
                    }
                    // Server status -1 is sent through the handler, which starts the 10-second
                    // poll; isCallTerminate records that stopping was seen.
                    if (statusDao.getStatus() == -1) {
                        mFooterActionbar.setVisibility(View.GONE);
                        Message msg = mBkHandler.obtainMessage();
                        msg.what = statusDao.getStatus();
                        msg.obj = statusDao;
                        mBkHandler.sendMessage(msg);
                        isCallTerminate = true;
                    } else if (statusDao.getStatus() == -2) {
                        mFooterActionbar.setVisibility(View.GONE);
                        getDetail();
                        getOrderList(false);
                        if(isCallTerminate) {
                            showStatusLayout(3);
                        }
                    } else {
                        // Any other status restores the footer, unless service contact is
                        // required, and lets it pick its buttons for that status.
                        mFooterActionbar.setVisibility(statusDao.getContactService() == 1 ? View.GONE : View.VISIBLE);
                        mFooterActionbar.setStatus(statusDao.getStatus());
                    }
                }
            }
        }, null);
    }

    /**
     * Last page received; load-more asks for the page after it.
     */
    private int mPage = 1;
    /**
     * Page size for order requests.
     */
    private int mOffset = 10;
    /**
     * Page of the request in flight; the callback reads it to decide whether an empty result means
     * no orders at all.
     */
    private int mRequestPage = 1;
    /**
     * Page count computed from the last response; 0 until the first response, which blocks
     * load-more.
     */
    private int mMaxPage = 0;

    private void getOrderList(final boolean isLoadMore) {
        // Load-more stops at the last page and is blocked before the first response, when mMaxPage
        // is 0.
        if(isLoadMore && mPage >= mMaxPage) {
            return;
        }

        if (isLoadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }

        GetStrategyDetailOrderListTask.execute(mStrategyId, mRequestPage, mOffset, new OnTaskFinishedListener<StrategyDetailAllOrdersDao>() {
            @Override
            public void onTaskFinished(int result, String message, StrategyDetailAllOrdersDao ordersDao) {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                    return;
                }
                if (null != ordersDao && ordersDao.getBuy() != null && ordersDao.getSell() != null) {
                    // The empty view appears only when page 1 has no buy and no sell orders; an
                    // empty later page leaves the lists shown.
                    if (mRequestPage == 1 && (ordersDao.getBuy().getItems() == null || ordersDao.getBuy().getItems().isEmpty())
                            && (ordersDao.getSell().getItems() == null || ordersDao.getSell().getItems().isEmpty())) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mBuyRv.setVisibility(View.GONE);
                        mSellRv.setVisibility(View.GONE);
                        mEmptyView.setImageType(TribeEmptyView.NO_RECORD);
                        mEmptyView.setText(getResources().getString(R.string.tip_no_orders));
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mBuyRv.setVisibility(View.VISIBLE);
                        mSellRv.setVisibility(View.VISIBLE);
                    }
                    // Buy and sell lists page together, so the larger side's page and count drive
                    // paging.
                    mPage = Math.max(ordersDao.getBuy().getPage(), ordersDao.getSell().getPage());
                    // Page count is the ceiling of the larger count over the page size: counts 23
                    // and 8 give (23 + 9) / 10 = 3 pages.
                    mMaxPage = (Math.max(ordersDao.getBuy().getCount(), ordersDao.getSell().getCount()) + mOffset - 1) / mOffset;
                    // Decimal places default to 2 when the response has no coin info; otherwise
                    // the strings must parse as integers.
                    if (isLoadMore) {
                        addOrder(ordersDao.getBuy().getItems(), ordersDao.getSell().getItems(),
                                ordersDao.getCoinInfo() == null ? 2 : Integer.parseInt(ordersDao.getCoinInfo().getDecimal()),
                                ordersDao.getCoinInfo() == null ? 2 : Integer.parseInt(ordersDao.getCoinInfo().getAmountDecimal()));
                    } else {
                        refreshOrder(ordersDao.getBuy().getItems(), ordersDao.getSell().getItems(),
                                ordersDao.getCoinInfo() == null ? 2 : Integer.parseInt(ordersDao.getCoinInfo().getDecimal()),
                                ordersDao.getCoinInfo() == null ? 2 : Integer.parseInt(ordersDao.getCoinInfo().getAmountDecimal()));
                    }
                }
            }
        }, null);
    }

    /**
     * Replaces both adapters' rows, used for page 1.
     */
    public void refreshOrder(List<StrategyOrderDao> buyList, List<StrategyOrderDao> sellList, int decimal, int amountDecimal) {
        mBuyAdapter.updateList(buyList, decimal, amountDecimal);
        mSellAdapter.updateList(sellList, decimal, amountDecimal);
    }

    /**
     * Appends to both adapters' rows, used for later pages.
     */
    public void addOrder(List<StrategyOrderDao> buyList, List<StrategyOrderDao> sellList, int decimal, int amountDecimal) {
        mBuyAdapter.addList(buyList, decimal, amountDecimal);
        mSellAdapter.addList(sellList, decimal, amountDecimal);
    }

    private void showStatusLayout(int status) {
        showStatusLayout(status, null);
    }
    /**
     * Codes here are local UI states: -3 stopping, -1 pausing and -2 starting show a spinner and
     * slide the footer out; 1, 2 and 3 swap in a success icon and restore after 3 seconds. Cases 1
     * to 3 do not change the status bar's visibility, so it stays as a preceding in-progress state
     * left it.
     */
    private void showStatusLayout(int status, StrategyDetailStatusDao statusDao) {
        switch (status) {
            case -3: // 停止中
                // The slide-out only runs while the footer is visible; its end listener then sets
                // it GONE.
                if (mFooterLayout.getVisibility() == View.VISIBLE) {
                    mFooterLayout.startAnimation(mCloseAction);
                }

                if(View.GONE == mStatusLayout.getVisibility()) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                }
                mProgressWheel.setVisibility(View.VISIBLE);
                mProgressPic.setVisibility(View.GONE);
                mProgressWheel.spin();
                if(statusDao != null) {
                    // isLiquidate 0 shows only the order-cancel progress; any other value also
                    // shows the close-position progress.
                    if (statusDao.getIsLiquidate() == 0) {
                        mStatusTip.setText(String.format(getResources().getString(R.string.exchange_strategy_status_stopping1), statusDao.getCancelSchedule() + "%"));
                    } else {
                        mStatusTip.setText(String.format(getResources().getString(R.string.exchange_strategy_status_stopping2), statusDao.getCancelSchedule() + "%", statusDao.getClosePositionSchedule() + "%"));
                    }
                } else {
                    mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_stopping));
                }
                break;
            case 1: // 暂停成功
                mProgressWheel.setVisibility(View.GONE);
                mProgressPic.setImageResource(R.drawable.icon_success);
                mProgressPic.setVisibility(View.VISIBLE);
                mProgressWheel.stopSpinning();
                mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_pause_success));
                mFooterActionbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideStatusLayout();
                    }
                }, 3000);
                break;
            case 2: // 启动成功
                mProgressWheel.setVisibility(View.GONE);
                mProgressPic.setImageResource(R.drawable.icon_success);
                mProgressPic.setVisibility(View.VISIBLE);
                mProgressWheel.stopSpinning();
                mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_start_success));
                mFooterActionbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideStatusLayout();
                    }
                }, 3000);
                break;
            case 3: // 停止成功
                mProgressWheel.setVisibility(View.GONE);
                mProgressPic.setImageResource(R.drawable.icon_success);
                mProgressPic.setVisibility(View.VISIBLE);
                mProgressWheel.stopSpinning();
                mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_stop_success));
                mFooterActionbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideStatusLayout();
                    }
                }, 3000);
                break;
            case -1: // 暂停中
                if (mFooterLayout.getVisibility() == View.VISIBLE) {
                    mFooterLayout.startAnimation(mCloseAction);
                }

                if(View.GONE == mStatusLayout.getVisibility()) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                }
                mProgressWheel.setVisibility(View.VISIBLE);
                mProgressPic.setVisibility(View.GONE);
                mProgressWheel.spin();
                mStatusTip.setText(getResources().getString(R.string.strategy_suspend));
                break;
            case -2: // 启动中
                if (mFooterLayout.getVisibility() == View.VISIBLE) {
                    mFooterLayout.startAnimation(mCloseAction);
                }

                if(View.GONE == mStatusLayout.getVisibility()) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                }
                mProgressWheel.setVisibility(View.VISIBLE);
                mProgressPic.setVisibility(View.GONE);
                mProgressWheel.spin();
                mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_start));
                break;
            default:
                break;
        }
    }

    private void hideStatusLayout() {
        // The footer slides back in only if the slide-out hid it.
        if(mFooterLayout != null && View.GONE == mFooterLayout.getVisibility()) {
            mFooterLayout.setVisibility(View.VISIBLE);
            mFooterLayout.startAnimation(mShowAction);
        }
        // The status bar is hidden only when the server has no tips for it, so tips set by
        // refreshStrategyInfoLayout stay visible.
        if((mDetailInfoDao == null || mDetailInfoDao.getStrategy() == null || Misc.isEmptyOrNull(mDetailInfoDao.getStrategy().getTips())) && mStatusLayout != null && mStatusLayout.getVisibility() == View.VISIBLE) {
            mStatusLayout.setVisibility(View.GONE);
        }
    }

    public void showMorePopupWindow() {
        // Built once and reused; each item dismisses the menu before acting.
        if(morePopWindow == null) {
            View popupWindowView = LayoutInflater.from(this).inflate(R.layout.strategy_pop_more, null, false);
            ViewGroup viewParameterLayout = (ViewGroup)popupWindowView.findViewById(R.id.view_parameters);
            ViewGroup helpLayout = (ViewGroup)popupWindowView.findViewById(R.id.help);
            ViewGroup previewLayout = (ViewGroup)popupWindowView.findViewById(R.id.preview);
            viewParameterLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    morePopWindow.dismiss();
                    StrategyParameterActivity.startActivity(MyStrategyDetailsActivity.this, mStrategyId);
                }
            });
            helpLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    morePopWindow.dismiss();
                    if(mDetailInfoDao!= null && mDetailInfoDao.getStrategy()!= null) {
                        GetStrategyHelperTask.getStrategyHelper("grid".toLowerCase().equals(mDetailInfoDao.getStrategy().getType().toLowerCase()) ? "detail_grid_help" : "detail_infinite_help", MyStrategyDetailsActivity.this);
                    }
                }
            });
            previewLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    morePopWindow.dismiss();
                    getStrategyPreview();
                }
            });
            morePopWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopWindow.setTouchable(true);
            morePopWindow.setOutsideTouchable(true);
            morePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Shown under the more icon, moved up by 22 dp.
        morePopWindow.showAsDropDown(mToolbarMore, 0, -Misc.dpToPx(22));
    }

    public void startStrategy(String id) {
        // The starting state appears at once, before the server answers.
        showStatusLayout(-2);
        StartStrategyTask.execute(id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String message, ResultDao resultDao) {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                    // On failure the spinner stops, any running footer slide is cancelled, and
                    // hideStatusLayout brings the footer back.
                    mProgressWheel.stopSpinning();
                    mFooterLayout.clearAnimation();
                    hideStatusLayout();
                    return;
                }
                showStatusLayout(2);
                getDetail();
                getStrategyStatus();

                // Other screens listening on EventBus are told to refresh their strategy lists.
                EventBus.getDefault().post(new StrategyFragment.ScrollToTop("Refresh", 0));
            }
        }, this);
    }

    public void pauseStrategy(String id) {
        // The pausing state appears at once, before the server answers.
        showStatusLayout(-1);
        PauseStrategyTask.execute(id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String message, ResultDao resultDao) {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                    mProgressWheel.stopSpinning();
                    mFooterLayout.clearAnimation();
                    hideStatusLayout();
                    return;
                }
                showStatusLayout(1);
                getDetail();
                getStrategyStatus();

                EventBus.getDefault().post(new StrategyFragment.ScrollToTop("Refresh", 0));
            }
        }, this);
    }

    public void terminateStrategy(String id, String closePosition) {
        // No progress state is shown here; the stopping display comes from the status poll once
        // the server reports -1.
        TerminateStrategyTask.execute(id, closePosition, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String message, ResultDao resultDao) {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                    return;
                }
                getDetail();
                getStrategyStatus();
                EventBus.getDefault().post(new StrategyFragment.ScrollToTop("Refresh", 0));
            }
        }, this);
    }

    /**
     * Builds a new bottom popup on every call, so the amount field, filter and balance views are
     * rebound to the new views each time.
     */
    public void createPopupWindow() {
        View contentView = View.inflate(this, R.layout.popup_strategy_add_position, null);
        // Starts at full width and a third of the screen height, then switches to wrap-content
        // height.
        mPopupWindow = new PopupWindow(contentView, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight / 3);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        // Focus on the content view lets it receive the back key, which dismisses the popup.
        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // Swallows touches outside the popup, so only the close button, the back key or a
                // successful payment dismiss it.
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (y < 0))) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mPopupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
        mPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full background brightness when the popup closes, undoing the 0.3 dim
                // set below.
                Misc.setBackgroundAlpha(MyStrategyDetailsActivity.this, 1f);
            }
        });
        Misc.setBackgroundAlpha(this, 0.3f);
        mCloseTv = (TextView) contentView.findViewById(R.id.close);
        mQuestionIc = (IconTextView)contentView.findViewById(R.id.question);
        mAddEdit = (EditText) contentView.findViewById(R.id.add_edit);
        mAddCurrencyTv = (TextView) contentView.findViewById(R.id.add_currency);
        mAvailableAmountTv = (TextView) contentView.findViewById(R.id.available_amount);
        mTransferTv = (TextView) contentView.findViewById(R.id.transfer);
        mConfirmBtn = (Button) contentView.findViewById(R.id.confirm);

        mCloseTv.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mTransferTv.setOnClickListener(this);
        mQuestionIc.setOnClickListener(this);
        InputFilter[] inputFilters = new InputFilter[1];
        mAmountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE);
        inputFilters[0] = mAmountFilter;
        mAddEdit.setFilters(inputFilters);
        // Sets tradePair and fetches its balance; without loaded detail the popup opens with no
        // currency label or balance.
        if (mDetailInfoDao != null && mDetailInfoDao.getStrategy() != null && mDetailInfoDao.getStrategy().getCoin_info() != null) {
            mAddCurrencyTv.setText(mDetailInfoDao.getStrategy().getInputSymbol());
            tradePair = mDetailInfoDao.getStrategy().getCoin_info();
            getCurrentBalance(tradePair.getCoin(), tradePair.getStd_coin(), tradePair.getToken(), tradePair.getStd_token(), tradePair.getId());
        }
    }

    /**
     * Handles the add-funds popup's close, help, transfer and confirm views, wired in
     * createPopupWindow.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.close) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        } else if(id == R.id.question) {
            if(mDetailInfoDao == null || mDetailInfoDao.getStrategy() == null) {
                return;
            }
            // Funding help key follows the same case-insensitive grid or infinite rule as the
            // other help links.
            GetStrategyHelperTask.getStrategyHelper("grid".toLowerCase().equals(mDetailInfoDao.getStrategy().getType().toLowerCase()) ? "detail_grid_funding_amount" : "detail_infinite_funding_amount", this);
        } else if (id == R.id.transfer) {
            // Transfer needs a logged-in user; otherwise the login screen opens.
            if (Config.getInstance().getUserIsLogin()) {
                CoinDao coinDao = new CoinDao();
                coinDao.setCoin(mDetailInfoDao.getStrategy().getInputCoin());
                coinDao.setToken(mDetailInfoDao.getStrategy().getInputToken());
                coinDao.setName(mDetailInfoDao.getStrategy().getInputSymbol());

                BkAssetHelper.jumpByType(this, "to_transfer", 11, coinDao);
            } else {
                Misc.goLoginScreen(this);
            }
        } else if (id == R.id.confirm) {
            getStrategyPayData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the balance on return, for example after a transfer, so the popup shows current
        // funds.
        if (tradePair != null) {
            getCurrentBalance(tradePair.getCoin(), tradePair.getStd_coin(), tradePair.getToken(), tradePair.getStd_token(), tradePair.getId());
        }
        // Subscribes and registers for socket callbacks on every resume; onPause undoes both.
        subTradeTicker(ADD);
        if (mTradeConnectManager != null) {
            mTradeConnectManager.addWebSocketPage(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 10-second status poll so it cannot run after the screen is gone.
        mBkHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticker delivery while the screen is not in front.
        subTradeTicker(CANCEL);
        if (mTradeConnectManager != null) {
            mTradeConnectManager.removeWebSocketPage(this);
        }
    }

    static final int PAY_REQUEST = 101;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful payment refreshes other strategy lists and closes the popup; this screen's
        // own data is not re-fetched here.
        if(requestCode == PAY_REQUEST) {
            if(resultCode == RESULT_OK) {
                EventBus.getDefault().post(new StrategyFragment.ScrollToTop("Refresh", 0));
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        }
        // A successful adjustment refreshes other lists and re-runs this screen's five requests.
        if(requestCode == ADJUST_REQUEST) {
            if(resultCode == RESULT_OK) {
                EventBus.getDefault().post(new StrategyFragment.ScrollToTop("Refresh", 0));
                refresh();
            }
        }
    }
    public void getStrategyPositionInfo() {
        GetStrategyPositionInfoTask.execute(mStrategyId, new OnTaskFinishedListener<GetStrategyPositionInfoTask.StrategyInfoDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetStrategyPositionInfoTask.StrategyInfoDao strategyInfoDao) {
                // An empty response is dropped before the failure check, so such a failure shows
                // no toast.
                if(isFinishing() || strategyInfoDao == null) return;
                if(Result.isFail(result)) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message, Toast.LENGTH_SHORT);
                    return;
                }
                mBuyNum.setText(String.valueOf(strategyInfoDao.buyNum));
                mSellNum.setText(String.valueOf(strategyInfoDao.sellNum));
                // Missing win counts are shown as "0".
                mTotalInterestArbitrageNum.setText(Misc.isEmptyOrNull(strategyInfoDao.winTimes) ? "0" : strategyInfoDao.winTimes);
                mAvgInterestArbitrageNum.setText(Misc.isEmptyOrNull(strategyInfoDao.avgWinTimes) ? "0" : strategyInfoDao.avgWinTimes);
            }
        }, null);
    }
    /**
     * Binary search over grid between two indices; returns the lower index of the adjacent pair
     * that brackets num, or the index of an exact match. Example: grid 10, 20, 30, 40 and num 25
     * go to (1, 3), then (1, 2), and return 1, giving low 20 and hight 30. Negative bounds return
     * 0.
     */
    public int indexOfTranslateX(float num, int minIndex, int maxIndex){
        if(minIndex < 0 || maxIndex < 0){
            return 0;
        }
        // Adjacent or equal bounds end the search with the lower index.
        if(maxIndex == minIndex || maxIndex - minIndex == 1){  //如果两指针之间没有数，直接输出结果
            return minIndex;
        }
        int midIndex = (maxIndex - minIndex) / 2 + minIndex;   //获取中间指针
        float midNum = grid.get(midIndex);
        if(num < midNum){   //如果要查找的数字小于中间数字
            return indexOfTranslateX(num, minIndex, midIndex);
        }else if(num > midNum){   //如果要查找的数字大于中间数字
            return indexOfTranslateX(num, midIndex, maxIndex);
        }else {
            return midIndex;
        }
    }
    /**
     * Re-sends the subscription after each socket connection.
     */
    @Override
    public void onConnected() {
        subTradeTicker(ADD);
    }

    /**
     * Outgoing socket text goes through the shared manager and is dropped when there is none.
     */
    @Override
    public void sendText(String text) {
        if(mTradeConnectManager != null) {
            mTradeConnectManager.sendText(text);
        }
    }
    @Override
    public void reconnect() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onMessageResponse(String message) {
        // Only "trade_ticker" messages for the current mTradeId are handled; malformed JSON is
        // logged and ignored.
        if (Misc.isEmptyOrNull(message) || isFinishing()) return;
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.optString("type", "").equals("trade_ticker")) {
                String trade_id = jsonObject.optString("trade_id");
                if(trade_id.equals(mTradeId)) {
                    // price takes the last trade even when it is not drawn, and becomes the
                    // parameter of the next grid request.
                    price = (float) jsonObject.optDouble("last", 0);
                    // No needle moves until a grid response has set both bracket lines and the
                    // grid list.
                    if(low == 0 || hight == 0 || grid == null || grid.size() == 0) {
                        return;
                    }
                    // Inside the current bracket only the needle moves; outside it a new bracket
                    // is searched for.
                    if(price < low || price >= hight) {
                        // A price below the first or at or above the last grid line needs a new
                        // grid, requested only if none is in flight.
                        if(price < grid.get(0) || price >= grid.get(grid.size()-1)) {
                            if(!loading) {
                                getGrid();
                            }
                            return;
                        }
                        int position = indexOfTranslateX(price, 0, grid.size() - 1);
                        // A match on the last grid line has no upper neighbor, so a new grid is
                        // requested.
                        if(position == grid.size() - 1) {
                            if(!loading) {
                                getGrid();
                            }
                        } else {
                            // Re-bracket: with grid 10, 20, 30, 40 a price moving from 25 to 33
                            // gives position 2, low 30 and hight 40.
                            low = grid.get(position);
                            hight = grid.get(position + 1);
                            mDashboard.setSeekBar(price, hight, low,0);
                        }
                    } else {
                        mDashboard.setSeekBar(price, hight, low,0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onServiceBindSuccess() {

    }


    /**
     * Sends a message like {"sub":"trade_ticker","trade_id":id,"type":"add" or
     * "cancel","deflate":"1"}; does nothing while no trade id is known.
     */
    public void subTradeTicker(String type) {
        if(Misc.isEmptyOrNull(mTradeId)) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub", "trade_ticker");
            jsonObject.put("trade_id", mTradeId);
            jsonObject.put("type", type);
            jsonObject.put("deflate", "1");
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the grid lines around `price`. Before the first ticker, `price` is 0. `loading`
     * stays true until an answer arrives, and onMessageResponse will not start another fetch
     * while it is set.
     */
    public void getGrid() {
        loading = true;
        GetStrategyGridTask.execute(mStrategyId, price, new OnTaskFinishedListener<GetStrategyGridTask.Grid>() {
            @Override
            public void onTaskFinished(int result, String message, GetStrategyGridTask.Grid grid1) {
                // If the screen is finishing, loading is left set and no state is touched.
                if(isFinishing()) {
                    return;
                }
                // Clearing loading before the checks lets a later tick retry after a failed or
                // empty response.
                loading = false;
                if(Result.isFail(result) || grid1 == null || grid1.getGrid() == null) {
                    return;
                }
                // The server's grid and price replace the local ones, and the needle is drawn from
                // that price.
                grid = grid1.getGrid();
                price = grid1.getPrice();
                // No grid, or a price outside the first and last lines, hides the needle.
                if(grid == null || grid.size() == 0 || price < grid.get(0) || price >= grid.get(grid.size()-1)) {
                    mDashboard.hideSeekBar();
                } else {
                    int position = indexOfTranslateX(price, 0, grid.size() - 1);
                    if(position == grid.size() - 1) {
                        // A price matching the last line has no upper bracket, so zeros are passed
                        // as the range and low and hight keep their old values.
                        mDashboard.setSeekBar(price, 0, 0, grid1.getCoin_info().getDecimal());
                    } else {
                        low = grid.get(position);
                        hight = grid.get(position + 1);
                        mDashboard.setSeekBar(price, hight, low, grid1.getCoin_info().getDecimal());
                    }
                }
                loading = false;
            }
        }, null);
    }


    /**
     * Lazily built more menu, reused across openings.
     */
    private PopupWindow morePopWindow;
    public IconTextView mStopIcon;
    public TextView mTradePairTv;
    private TextView mStrategyTerminateTip1;
    /**
     * Terminate options, filled in initDataAndView.
     */
    private List<String> mTerminateList = new ArrayList<>();
    private CommonBottomOperateDialog<String> mCommonBottomOperateDialog;
    /**
     * Checkbox value held from the pause dialog until confirm or cancel.
     */
    private boolean mIsCheck = false;
    /**
     * Latest profit analysis; reused to redraw when the chart type changes and required for
     * sharing.
     */
    private StrategyAnalysisDao strategyAnalysisDao;
    /**
     * Latest strategy from the detail response; required for sharing.
     */
    private StrategyDetailDao strategy;
    /**
     * Defaults to the 7-day range with hourly points.
     */
    private String scope = "7days", unit = "hour";
    /**
     * Chart type, "profit" or "profit_chg", switched by the radio group and passed to the chart
     * and the share screen.
     */
    private String type = "profit";
    /**
     * Becomes true once a status -1 response arrives; after that a -2 response shows the
     * stop-success banner.
     */
    private boolean isCallTerminate;

    /**
     * Status codes are compared as strings: "-1" is orange, "0" and "1" are green, and "2", "-2"
     * or any other value use the secondary text color.
     */
    public int getStrategyStatusColor(String status) {
        if (String.valueOf(-1).equals(status)) {
            return orange;
        } else if (String.valueOf(0).equals(status)) {
            return green;
        } else if (String.valueOf(1).equals(status)) {
            return green;
        } else if (String.valueOf(2).equals(status)) {
            return textNormoalColor;
        } else if (String.valueOf(-2).equals(status)) {
            return textNormoalColor;
        }
        return textNormoalColor;
    }

    public void showPreViewLine(StrategyPreview strategyPreview) {
        // The preview popup is built once; its dismiss listener shows the more icon again.
        if(PreViewPopupWindow == null) {
            View popupWindowView = LayoutInflater.from(MyStrategyDetailsActivity.this).inflate(R.layout.pop_window_preview, null);
            previewLineView = (PreviewLineView) popupWindowView.findViewById(R.id.previewLineView);

            PreViewPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            PreViewPopupWindow.setTouchable(true);
            PreViewPopupWindow.setOutsideTouchable(false);
            PreViewPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            PreViewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mToolbarMore.setVisibility(View.VISIBLE);
                }
            });

            popupWindowView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreViewPopupWindow.dismiss();
                }
            });
        }

        // A preview without strategy, symbol config or grid data is not shown.
        if(strategyPreview.getStrategy()== null || strategyPreview.getSymbol_config() == null ||
                strategyPreview.getGrid_dic() == null) return;

        // The stop line comes from the preview's risk price and is set before the data.
        previewLineView.setStop(strategyPreview.getStat().getRisk_price());
        previewLineView.setData(strategyPreview);
        PreViewPopupWindow.showAsDropDown(mToolbar);
    }

    public void getStrategyPreview() {
        GetStrategyPreview.execute(mStrategyId, new OnTaskFinishedListener<StrategyPreview>() {
            @Override
            public void onTaskFinished(int result, String message, StrategyPreview strategyPreview) {
                if(isFinishing()) return;
                // A failure or an empty preview is toasted and nothing is shown.
                if(Result.isFail(result) || strategyPreview == null) {
                    Misc.showToast(MyStrategyDetailsActivity.this, message);
                    return;
                }
                showPreViewLine(strategyPreview);
            }
        }, this);
    }

    /**
     * Shows a one-step spotlight tip on view, only while it is on screen. The arrow offset is the
     * distance in dp from the nearer screen edge to the view's padded center, minus 15, and
     * gravity is 1 for the left half or 2 for the right. Example: on a 1080 px screen, a view at x
     * 100 with width 200 centers at 200 px from the left edge.
     */
    private void showTips(View view, String message, int order){
        if(null !=view && view.isShown()) {
            mIsShowQuestion = true;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            ViewTarget viewTarget = new ViewTarget(view, message, 2, this);
            spotlightSequence = new SpotlightSequence(this, null);
            // Any dismissal saves the config flag, so getDetail does not show the tip again.
            spotlightSequence.addSpotlight(viewTarget, new SpotlightView.dismissListener() {
                        @Override
                        public void dismiss(boolean skipped) {
                            Config.getInstance().setStrategyDetailQuestion(true);
                        }
                    },
                    new SettingWarnWithGravity(viewTarget, 5,
                            Misc.pxToDp(location[0] < BtckanApplication.mScreenWidth / 2?
                                    location[0] + (view.getWidth() + view.getPaddingLeft() - view.getPaddingRight()) / 2 :
                                    BtckanApplication.mScreenWidth - (location[0] + (view.getWidth() + view.getPaddingLeft() - view.getPaddingRight()) / 2)
                            ) - 15,
                            BtckanApplication.mScreenWidth, location[0] < BtckanApplication.mScreenWidth / 2? 1 : 2, order, "#" + Integer.toHexString(MyStrategyDetailsActivity.this.getResources().getColor(R.color.blue1))), false
            );
            spotlightSequence.startSequence();
        }
    }

    /**
     * Called on scroll and by the timer posted in getDetail; dismisses the spotlight if one was
     * started and clears the showing flag.
     */
    private void dismissIntro() {
        if(mIsShowQuestion) {
            mIsShowQuestion = false;
        }

        if (null != spotlightSequence) spotlightSequence.dismiss();
    }
}
