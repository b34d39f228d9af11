/*
 * Shows the details screen for one trading strategy. Separate network tasks load the summary, the
 * profit chart, the run status, the paged buy and sell orders and the pair price, and each reply
 * binds only its own views. Footer actions start, pause, terminate or adjust the strategy, or open
 * a popup for adding funds that leads to a payment screen. A stopping status is polled through the
 * UI handler until it becomes stopped. While resumed, a socket ticker moves a dashboard marker
 * between grid price levels and refetches the grid when the price leaves it.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.SocketMessageListener;
import com.ralrinia.app.adapter.StrategyOrderAdapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.BKActionBar;
import com.ralrinia.app.customview.BKDashboardView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.HorizontalPercentScaleView;
import com.ralrinia.app.customview.IncomeLineView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.circleprogress.BKProgressWheel;
import com.ralrinia.app.customview.handler.MessageHandler;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.dialog.InputDialog;
import com.ralrinia.app.dialog.OTCPhoneLimitDialog;
import com.ralrinia.app.fragment.PriceDetailFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCurrentTradePairBalanceTask;
import com.ralrinia.app.protocol.btckan.GetStrategyDetailInfoTask;
import com.ralrinia.app.protocol.btckan.GetStrategyDetailOrderListTask;
import com.ralrinia.app.protocol.btckan.GetStrategyGridTask;
import com.ralrinia.app.protocol.btckan.GetStrategyHelperTask;
import com.ralrinia.app.protocol.btckan.GetStrategyPayDataTask;
import com.ralrinia.app.protocol.btckan.GetStrategyPositionInfoTask;
import com.ralrinia.app.protocol.btckan.GetStrategyProfitAnalysisTask;
import com.ralrinia.app.protocol.btckan.GetStrategyStatusTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.PauseStrategyTask;
import com.ralrinia.app.protocol.btckan.SetStrategyNameTask;
import com.ralrinia.app.protocol.btckan.StartStrategyTask;
import com.ralrinia.app.protocol.btckan.TerminateStrategyTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAnalysisDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAssetCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailAllOrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrderDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.DurationUtils;
import com.ralrinia.app.util.MessageCallback;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three roles: click listener for the add-funds popup's controls, socket listener for ticker
 * messages, and message callback for uiHandler. Through that callback, handleUiMessage receives
 * the stopping-status updates that loadStrategyStatus forwards.
 */
public class MyStrategyDetailsActivity extends BaseActivity2 implements View.OnClickListener, SocketMessageListener, MessageCallback {

    /**
     * Request code for the payment screen opened by submitPayment. A RESULT_OK under this code
     * closes the add-funds popup in onActivityResult; any other result leaves it open.
     */
    static final int REQUEST_CODE_PAY = 101;
    /**
     * Request code given to the parameter-adjust screen opened from footer action 4. When that
     * screen returns RESULT_OK under code 102, onActivityResult reloads every section through
     * loadAllData.
     */
    public static final int REQUEST_CODE_ADJUST = 102;

    /**
     * Values for the "type" field of the ticker subscription JSON. "add" is sent from onResume and
     * "cancel" from onPause, so the subscription only lasts while the screen is in the foreground.
     */
    public static final String ADD_SUBSCRIBE_TYPE = "add";
    public static final String CANCEL_SUBSCRIBE_TYPE = "cancel";

    @Bind(R.id.content_layout)
    RelativeLayout mContentLayout;
    @Bind(R.id.edit)
    RelativeLayout mEdit;
    @Bind(R.id.strategy_title)
    TextView mStrategyTitle;
    @Bind(R.id.status)
    TextView mStatusTv;
    @Bind(R.id.strategy)
    TextView mStrategyTv;
    @Bind(R.id.trade_pair_tv)
    TextView mTradePairTv;
    @Bind(R.id.name_edit_ic)
    IconTextView nameEditIc;
    @Bind(R.id.time)
    TextView mTimeTv;
    @Bind(R.id.view_position_record)
    TextView mViewPositionRecordTv;
    @Bind(R.id.profit)
    TextView profit;
    @Bind(R.id.income_button)
    RadioButton mIncomeButton;
    @Bind(R.id.income)
    TextView mIncome;
    @Bind(R.id.income_chg_button)
    RadioButton mIncomeChgButton;
    @Bind(R.id.income_chg)
    TextView mIncomeChg;
    @Bind(R.id.invest_coin)
    TextView mInvestCoinTv;
    @Bind(R.id.tip_earn)
    TextView mTipEarn;
    @Bind(R.id.total_amount_tv)
    AutoScaleTextView mTotalAmountTv;
    @Bind(R.id.tip_total_amount_tv)
    TextView mTipTotalAmountTv;
    @Bind(R.id.run_time_tv)
    AutofitTextView mRunTimeTv;
    @Bind(R.id.floating_profit_tv)
    AutoScaleTextView mFloatingProfitTv;
    @Bind(R.id.orders_tv)
    AutofitTextView mOrdersTv;
    @Bind(R.id.year_earnings_tv)
    AutoScaleTextView mYearEarningsTv;
    @Bind(R.id.exchange_odds)
    AutofitTextView mExchangeOdds;
    @Bind(R.id.max_back_tv)
    AutoScaleTextView mMaxBackTv;
    @Bind(R.id.last_transactions_tv)
    AutofitTextView mLastTransactionsTv;
    @Bind(R.id.dashboard)
    BKDashboardView mDashboard;
    @Bind(R.id.percent_layout)
    HorizontalPercentScaleView mPercentLayout;
    @Bind(R.id.percent_parent_layout)
    ViewGroup mPercentParentLayout;
    @Bind(R.id.content_sc)
    NestedScrollView mContentSc;
    @Bind(R.id.order_details)
    LinearLayout orderDetails;
    @Bind(R.id.order_title)
    TextView orderTitle;
    @Bind(R.id.order_layout)
    LinearLayout orderLayout;
    @Bind(R.id.order_list_layout)
    LinearLayout mOrderListLayout;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.sort_field)
    TextView mSortField;
    @Bind(R.id.sort_field_layout)
    LinearLayout mSortFieldLayout;
    @Bind(R.id.sort_precision_icon)
    IconTextView sortPrecisionIcon;
    @Bind(R.id.sort_precision)
    TextView mSortPrecision;
    @Bind(R.id.sort_precision_layout)
    LinearLayout mSortPrecisionLayout;
    @Bind(R.id.buy_order_num_tv)
    TextView mBuyOrderNumTv;
    @Bind(R.id.buy_rv)
    RecyclerView mBuyRv;
    @Bind(R.id.sell_order_num_tv)
    TextView mSellOrderNumTv;
    @Bind(R.id.sell_rv)
    RecyclerView mSellRv;
    @Bind(R.id.update)
    TextView mUpdate;
    @Bind(R.id.incomeLineView)
    IncomeLineView mIncomeLineView;
    @Bind(R.id.footer_layout)
    LinearLayout mFooterLayout;
    @Bind(R.id.status_layout)
    RelativeLayout mStatusLayout;
    @Bind(R.id.footer_actionbar)
    BKActionBar mFooterActionbar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;
    @Bind(R.id.toolbar_layout)
    LinearLayout mToolbarLayout;
    @Bind(R.id.toolbar_icon_layout)
    LinearLayout mToolbarIconLayout;
    @Bind(R.id.buy)
    TextView buy;
    @Bind(R.id.buy_num)
    TextView buyNum;
    @Bind(R.id.sell)
    TextView sell;
    @Bind(R.id.sell_num)
    TextView sellNum;
    @Bind(R.id.profit_title_layout)
    ViewGroup profitTitleLayout;
    @Bind(R.id.profit_rate_title_layout)
    ViewGroup profitRateTitleLayout;
    @Bind(R.id.service)
    Button mServiceBtn;
    @Bind(R.id.question)
    IconTextView mQuestion;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.profit_layout)
    RadioGroup mProfitLayout;
    @Bind(R.id.down)
    TextView mDown;
    @Bind(R.id.up)
    TextView mUp;
    @Bind(R.id.hint)
    TextView mHint;
    @Bind(R.id.status_tip)
    TextView mStatusTip;
    @Bind(R.id.icon1)
    TextView mIcon1;
    @Bind(R.id.text1)
    TextView mText1;
    @Bind(R.id.progress_pic)
    ImageView mProgressPic;
    @Bind(R.id.progress_wheel)
    BKProgressWheel mProgressWheel;
    @Bind(R.id.stop_icon)
    IconTextView mStopIcon;

    /**
     * Views of the add-funds popup. They are looked up again each time showAddPositionPopup
     * inflates a fresh layout, and they stay null until the popup is first shown.
     * updateAvailableAmount and submitPayment check for that null before using them.
     */
    private IconTextView helpIcon;
    private TextView closeButton;
    private TextView addCurrencyText;
    private TextView availableAmountText;
    private EditText addAmountEdit;
    private TextView transferText;
    private Button confirmButton;

    /**
     * Both ids come from the launching intent. strategyId keys every strategy request; tradeId
     * keys the price request and the ticker subscription, and it filters incoming ticker messages.
     */
    private String strategyId;
    private String tradeId;
    /**
     * Latest replies of the detail and profit-analysis requests. strategyInfo stays null until the
     * first successful detail load, so handlers that depend on it do nothing before then.
     * analysisData lets the radio group redraw the chart without a new request.
     */
    private StrategyDetailInfoDao strategyInfo;
    private StrategyAnalysisDao analysisData;
    /**
     * Set from the strategy's coin info when the add-funds popup opens. Once it is set, onResume
     * refreshes the pair balances for it, and balance replies for any other pair id are dropped.
     */
    private TradePair tradePair;
    private MessageHandler uiHandler;

    private PopupWindow moreMenu;
    private PopupWindow addPositionPopup;
    private SparseArray<PriceDetailFragment.PriceDetailListener> priceListeners = new SparseArray<>();
    private DecimalFormat priceFormat = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance());

    private List<String> sortFieldOptions = new ArrayList<>();
    private List<String> precisionOptions = new ArrayList<>();
    /**
     * Input filter on the add-funds amount field. It starts with the filter's default digit count,
     * and updateAvailableAmount narrows it to the input coin's precision once balances arrive.
     */
    private DecimalInputFilter amountFilter;

    /**
     * Set once a stopping status (-1) has been seen. A later stopped status (-2) shows the
     * stop-success banner only if this flag is set. A strategy that was already stopped when the
     * screen opened therefore shows no banner.
     */
    private boolean statusChanged;
    /**
     * Mirrors the skip checkbox of the pause confirm dialog. It is written to AppSession only when
     * the user confirms, and cancelling clears it.
     */
    private boolean dontShowPauseTip = false;
    private List<String> terminateOptions = new ArrayList<>();
    private CommonBottomOperateDialog<String> terminateDialog;

    /**
     * Query range and bucket size for the profit chart, which the sort-field picker always sets as
     * a pair. "hour" occurs only with "1day" or "7days"; "1month" and "all" force "day".
     */
    private String dateRange = "7days";
    private String precision = "hour";

    private double currencyBalance;
    private double symbolBalance;
    /**
     * Which series the chart draws. The default is the rate series "profit_chg"; the radio group
     * switches between that and the absolute series "profit".
     */
    private String profitType = "profit_chg";
    /**
     * Paging state for the order lists. lastPage is the highest page already shown, requestPage is
     * the page being fetched, and totalPages is derived from the larger of the buy and sell
     * counts. pageSize fixes how many rows each side gets per request.
     */
    private int lastPage = 1;
    private int pageSize = 10;
    private int requestPage = 1;
    private int totalPages = 0;
    private SocketManager socketManager;
    /**
     * Latest traded price and the grid band [lowerGridPrice, upperGridPrice) that contains it.
     * While either bound is zero, no band is known and ticker messages stop after storing the
     * price.
     */
    private float lastPrice;
    private float lowerGridPrice;
    private float upperGridPrice;
    /**
     * Grid price levels from the last grid request. The binary search in findGridIndex assumes
     * they are in ascending order.
     */
    private List<Float> gridPrices;
    /**
     * True while a grid request is pending. It stops repeated out-of-range ticker prices from
     * starting more than one reload at a time.
     */
    private boolean gridLoading;
    /**
     * Footer slide animations built in initViews. Hiding ends by setting the footer to GONE, and
     * hideStatusView only slides the footer back in from that GONE state.
     */
    TranslateAnimation showAnimation;
    TranslateAnimation hideAnimation;
    private StrategyOrderAdapter buyAdapter;
    private StrategyOrderAdapter sellAdapter;

    private String currencyCode;

    /**
     * Launches this screen for one strategy and trade pair. The two extra keys must match the ones
     * onCreate reads back.
     */
    public static void start(Context context, String strategyId, String tradePairId) {
        Intent intent = new Intent(context, MyStrategyDetailsActivity.class);
        intent.putExtra("mStrategyId", strategyId);
        intent.putExtra("mTradeId", tradePairId);
        context.startActivity(intent);
    }


    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case -1:
                // Only what == -1 is handled, which matches the stopping status that
                // loadStrategyStatus forwards. It is drawn as type -3, the stopping progress view
                // with cancel and close-position percentages. Each reply that is still -1 sends
                // another message and schedules another check. The loop ends when the status
                // changes or when onDestroy clears the handler.
                if (msg.obj instanceof StrategyDetailStatusDao) {
                    updateStatusView(-3, (StrategyDetailStatusDao) msg.obj);
                    // 每10秒钟刷新一次当前的状态
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStrategyStatus();
                        }
                    }, 1000 * 10);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initViews, which touches the bound views right away.
        // onDestroy unbinds them again.
        ButterKnife.bind(MyStrategyDetailsActivity.this);
        UiUtils.setupToolbar(this, R.string.title_activity_my_strategy_details, true, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        socketManager = SocketManager.getInstance();
        strategyId = getIntent().getStringExtra("mStrategyId");
        tradeId = getIntent().getStringExtra("mTradeId");
        // The handler routes messages back to handleUiMessage on this activity. It must exist
        // before any status reply can post to it.
        uiHandler = new MessageHandler(this);
        initViews();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_strategy_details;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_center_title_more;
    }

    @Override
    public void initData() {
        // The five requests started here are independent, so their callbacks can arrive in any
        // order. Each callback binds only its own views and checks isFinishing first.
        loadAllData();
    }

    @Override
    protected int[] getScrollableIds() {
        return new int[]{R.id.content_layout};
    }

    /**
     * Also called after a successful parameter adjustment. loadOrderList(false) restarts paging at
     * page 1, so the order lists are replaced rather than appended.
     */
    private void loadAllData() {
        loadStrategyDetail();
        loadProfitAnalysis();
        loadStrategyStatus();
        loadOrderList(false);
        loadTradePairPrice();
    }


    private void initViews() {
        mToolbarMore.setVisibility(View.VISIBLE);

        // Both animations move only vertically, by the footer's own height, over 1000 ms. Show
        // goes from 1.0 (one full height below its place) to 0; hide goes from 0 down to 1.0.
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(1000);
        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(1000);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // A translate animation only moves the drawing, so the footer would pop back after
            // hiding without this step. Setting GONE at the end keeps it hidden.
            @Override
            public void onAnimationEnd(Animation animation) {
                mFooterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setupOrderLists();
        // The bottom is reached exactly when scrollY equals the content height minus the viewport
        // height. At that point the next order page is requested, and loadOrderList ignores the
        // call once all pages are loaded.
        mContentSc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    loadOrderList(true);
                }
            }
        });
        // Renames the strategy. The dialog is prefilled with the current name (empty if no
        // strategy object) and limited to 13 characters. On success the local model and title are
        // updated without a reload, and the server message is toasted in either case.
        mEdit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (strategyInfo != null) {
                    new InputDialog.Builder(MyStrategyDetailsActivity.this)
                            .setTitle(getResources().getString(R.string.title_device_remark)).setContent(strategyInfo.getStrategy() == null ? "" : strategyInfo.getStrategy().getName())
                            .setHint(getResources().getString(R.string.input_remark)).setCancelable(false).setMaxLength(13).setNegativeText(getResources().getString(R.string.close))
                            .setOnConfirmListener(new InputDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(String name) {
                                    SetStrategyNameTask.execute(strategyId, name, new OnTaskFinishedListener<ResultDao>() {
                                        @Override
                                        public void onTaskFinished(int code, String msg, ResultDao data) {
                                            if (!isFinishing()) {
                                                if (Result.isSuccess(code)) {
                                                    strategyInfo.getStrategy().setName(name);
                                                    mStrategyTv.setText(name);
                                                }
                                                UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                                            }
                                        }
                                    }, MyStrategyDetailsActivity.this);
                                }
                            }).build().show();
                }
            }
        });

        // The dialog position maps straight to the clearPosition argument of terminateStrategy.
        // Position 0 revokes only, and 1 revokes and also closes the position; they are sent as
        // "0" and "1".
        terminateOptions = Arrays.asList(getResources().getString(R.string.strategy_revoke),
                getResources().getString(R.string.strategy_revoke_close_position));
        terminateDialog = new CommonBottomOperateDialog<>(this, terminateOptions);
        // -1 leaves no option preselected when the sheet opens.
        terminateDialog.setSelectedPosition(-1);
        terminateDialog.setHeaderView(getLayoutInflater().inflate(R.layout.strategy_terminate_header, null));
        terminateDialog.setOnItemSelectedListener(new CommonBottomOperateDialog.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String item, int position) {
                terminateStrategy(strategyId, String.valueOf(position));
            }
        });

        // Footer actions 0 to 4 are start, pause, terminate, add funds and adjust parameters.
        // Which of them are visible depends on setStatus, called from loadStrategyStatus.
        mFooterActionbar.setAction0Click(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startStrategy(strategyId);
            }
        });
        mFooterActionbar.setAction1Click(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // If the user has already ticked the skip box, the pause runs at once. Otherwise a
                // confirm dialog with a skip checkbox runs first.
                if (AppSession.getInstance().isPauseTipHidden()) {
                    pauseStrategy(strategyId);
                } else {
                    BKDialogManager.showConfirmDialog(MyStrategyDetailsActivity.this, getResources().getString(R.string.operate_confirm), getResources().getString(R.string.strategy_puase_tip), getResources().getString(R.string.next_no_hint), false, new BKDialogManager.OnCheckedListener() {
                                @Override
                                public void onChecked(boolean checked) {
                                    dontShowPauseTip = checked;
                                }
                            }, new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The skip choice is saved only on confirm. Ticking the box
                                    // and then cancelling keeps the tip for next time, because
                                    // cancel also resets the flag.
                                    if (dontShowPauseTip) {
                                        AppSession.getInstance().setPauseTipHidden(true);
                                    }
                                    pauseStrategy(strategyId);
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dontShowPauseTip = false;
                                    dialog.dismiss();
                                }
                            }},
                            3, R.color.blue, AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1,
                            getResources().getColor(UiUtils.getAttrResId(MyStrategyDetailsActivity.this, R.attr.text_secondary)));
                }
            }
        });
        mFooterActionbar.setAction2Click(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (terminateDialog != null) {
                    terminateDialog.show();
                }
            }
        });
        mFooterActionbar.setAction3Click(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showAddPositionPopup();
            }
        });
        // Needs the loaded strategy for its type and coin info. The adjust screen's result comes
        // back under REQUEST_CODE_ADJUST.
        mFooterActionbar.setAction4Click(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (strategyInfo != null && strategyInfo.getStrategy() != null) {
                    CreateStrategyActivity.startForResult(MyStrategyDetailsActivity.this, getResources().getString(R.string.title_strategy_adjust_param),
                            strategyInfo.getStrategy().getType(), strategyInfo.getStrategy().getCoin_info(), strategyId, REQUEST_CODE_ADJUST);
                }
            }
        });

        mFooterActionbar.setReleaseClick(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens the publish screen with request code 10001. onActivityResult takes no
                // action for that code.
                PublishStrategyActivity.startForResult(MyStrategyDetailsActivity.this, 10001, strategyId);
            }
        });

        // The toolbar icon color is read from the theme attribute, so it follows the current
        // theme.
        mToolbarMore.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
        mToolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        // The picker's index decides the range below, so these four labels must stay in the order
        // day, 7 days, month, all. The two precision labels likewise stay in the order hour, day.
        sortFieldOptions.addAll(Arrays.asList(getResources().getString(R.string.strategy_day), getResources().getString(R.string.strategy_7_day),
                getResources().getString(R.string.stategy_month), getResources().getString(R.string.k_all)));
        precisionOptions.addAll(Arrays.asList(getResources().getString(R.string.stategy_hour)
                , getResources().getString(R.string.calendar_day)));
        mSortFieldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTCPhoneLimitDialog dialog = new OTCPhoneLimitDialog(MyStrategyDetailsActivity.this, sortFieldOptions, false);
                dialog.setOnItemSelectListener(new OTCPhoneLimitDialog.PhoneLimitSelectListener() {
                    @Override
                    public void onSelect(String str) {
                        mSortField.setText(str);
                        int index = sortFieldOptions.indexOf(str);
                        // Index 0 gives 1day/hour and 1 gives 7days/hour. Index 2 gives
                        // 1month/day, and any other index, including -1 for an unknown label,
                        // gives all/day. The precision arrow is hidden for the day-only ranges to
                        // show that the precision picker is locked.
                        if (index == 0) {
                            dateRange = "1day";
                            precision = "hour";
                            mSortPrecision.setText(getResources().getString(R.string.stategy_hour));
                            sortPrecisionIcon.setVisibility(View.VISIBLE);
                        } else if (index == 1) {
                            dateRange = "7days";
                            precision = "hour";
                            mSortPrecision.setText(getResources().getString(R.string.stategy_hour));
                            sortPrecisionIcon.setVisibility(View.VISIBLE);
                        } else if (index == 2) {
                            dateRange = "1month";
                            precision = "day";
                            mSortPrecision.setText(getResources().getString(R.string.calendar_day));
                            sortPrecisionIcon.setVisibility(View.INVISIBLE);
                        } else {
                            dateRange = "all";
                            precision = "day";
                            mSortPrecision.setText(getResources().getString(R.string.calendar_day));
                            sortPrecisionIcon.setVisibility(View.INVISIBLE);
                        }
                        // Clearing the chart first keeps the old curve from showing under the new
                        // range while the request runs.
                        mIncomeLineView.setData(null, profitType, 0, false, 0);
                        loadProfitAnalysis();
                    }
                });
                // The current label's position is passed as a string. A label that is not in the
                // list yields "-1".
                dialog.showWithSelected(sortFieldOptions.indexOf(mSortField.getText().toString()) + "");
            }
        });

        mSortPrecisionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 1month and all ranges only allow daily precision, so the precision picker
                // does not open for them.
                if (!"1month".equals(dateRange) && !"all".equals(dateRange)) {
                    OTCPhoneLimitDialog dialog = new OTCPhoneLimitDialog(MyStrategyDetailsActivity.this, precisionOptions, false);
                    dialog.setOnItemSelectListener(new OTCPhoneLimitDialog.PhoneLimitSelectListener() {
                        @Override
                        public void onSelect(String str) {
                            mSortPrecision.setText(str);
                            // Hourly precision also switches the chart's date labels to include
                            // the time and the profit caption to the hourly text. Daily precision
                            // drops the time from the labels.
                            if (precisionOptions.indexOf(str) == 0) {
                                profit.setText(getResources().getString(R.string.hour_profit));
                                mIncomeLineView.setDateFormat(new SimpleDateFormat("yyyy/MM/dd HH:mm"));
                                precision = "hour";
                            } else {
                                profit.setText(getResources().getString(R.string.day_profit));
                                mIncomeLineView.setDateFormat(new SimpleDateFormat("yyyy/MM/dd"));
                                precision = "day";
                            }
                            mIncomeLineView.setData(null, profitType, 0, false, 0);
                            loadProfitAnalysis();
                        }
                    });
                    dialog.showWithSelected(precisionOptions.indexOf(mSortPrecision.getText().toString()) + "");
                }
            }
        });

        // Switching the series redraws from the cached analysisData without a new request. Before
        // the first analysis reply arrives, only the titles and the hint change.
        mProfitLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.income_button:
                        mHint.setVisibility(View.INVISIBLE);
                        profitType = "profit";
                        profitTitleLayout.setVisibility(View.VISIBLE);
                        profitRateTitleLayout.setVisibility(View.GONE);
                        if (analysisData != null) {
                            // The risk flag is on only for the absolute series, and only when risk
                            // is nonzero. If the input coin is the pair's quote currency, the
                            // digits come from the price precision; otherwise they come from the
                            // amount precision. For example, a decimal of "4" gives a 4-digit axis
                            // for quote-coin input.
                            mIncomeLineView.setData(analysisData.getData(), profitType, analysisData.getRisk(), analysisData.getRisk() == 0 ? false : true,
                                    analysisData.getInput_coin().equals(analysisData.getCoin_info().getCurrency()) ? Integer.parseInt(analysisData.getCoin_info().getDecimal()) : Integer.parseInt(analysisData.getCoin_info().getAmountDecimal()));
                        }
                        break;
                    case R.id.income_chg_button:
                        mHint.setVisibility(View.VISIBLE);
                        profitType = "profit_chg";
                        if (analysisData != null) {
                            mIncomeLineView.setData(analysisData.getData(), profitType, analysisData.getRisk(), false,
                                    analysisData.getInput_coin().equals(analysisData.getCoin_info().getCurrency()) ? Integer.parseInt(analysisData.getCoin_info().getDecimal()) : Integer.parseInt(analysisData.getCoin_info().getAmountDecimal()));
                        }
                        profitTitleLayout.setVisibility(View.GONE);
                        profitRateTitleLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        mViewPositionRecordTv.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                PositionRecordActivity.start(MyStrategyDetailsActivity.this, strategyId, currencyCode);
            }
        });

        mServiceBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                UiUtils.contactService(MyStrategyDetailsActivity.this);
            }
        });


        mQuestion.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The help key depends on the strategy type. A type of "grid" in any letter case
                // gives "detail_grid_parm"; any other type gives "detail_infinite_parm".
                if (strategyInfo != null && strategyInfo.getStrategy() != null) {
                    GetStrategyHelperTask.getStrategyHelper(("grid".toLowerCase().equals(strategyInfo.getStrategy().getType().toLowerCase()) ?
                            "detail_grid_parm" : "detail_infinite_parm"), MyStrategyDetailsActivity.this);
                }
            }
        });
    }

    /**
     * The buy and sell lists get opposite tints, chosen by the user's green-up/red-down setting.
     * With green-up, buy uses background12 and sell uses text_red, and the reverse otherwise. An
     * alpha of 10 out of 255 keeps the tint faint.
     */
    private void setupOrderLists() {
        buyAdapter = new StrategyOrderAdapter(this, StrategyOrderAdapter.TYPE_BUY);
        sellAdapter = new StrategyOrderAdapter(this, StrategyOrderAdapter.TYPE_SELL);
        setupRecyclerView(mBuyRv, buyAdapter);
        setupRecyclerView(mSellRv, sellAdapter);
        mBuyRv.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, AppSession.getInstance().isGreenUpRedDown() ? R.attr.background12 : R.attr.text_red)));
        if (mBuyRv != null && mBuyRv.getBackground() != null) {
            mBuyRv.getBackground().setAlpha(10);
        }
        mSellRv.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, !AppSession.getInstance().isGreenUpRedDown() ? R.attr.background12 : R.attr.text_red)));
        if (mSellRv != null && mSellRv.getBackground() != null) {
            mSellRv.getBackground().setAlpha(10);
        }
    }

    /**
     * Nested scrolling is off so the outer NestedScrollView does all the scrolling, and its bottom
     * check drives paging. A fixed size and no change animations let adapter updates redraw rows
     * in place.
     */
    private void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<StrategyOrderAdapter.ViewHolder> adapter) {
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void loadStrategyDetail() {
        GetStrategyDetailInfoTask.execute(strategyId, new OnTaskFinishedListener<StrategyDetailInfoDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, StrategyDetailInfoDao data) {
                // The loading view is hidden on any reply, success or failure. Only a successful
                // reply with data replaces strategyInfo and rebinds the summary.
                if (!isFinishing()) {
                    hideLoadingView();
                    if (Result.isFail(responseCode)) {
                        UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                    } else {
                        if (data != null && !isFinishing()) {
                            strategyInfo = data;
                            bindStrategyDetail(data);
                        }
                    }
                }
            }
        }, null);
    }

    private void loadProfitAnalysis() {
        GetStrategyProfitAnalysisTask.execute(strategyId, dateRange, precision, new OnTaskFinishedListener<StrategyAnalysisDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, StrategyAnalysisDao data) {
                // The reply is used only if it has data and a success code; failures are dropped
                // without a toast. The update time shows "- -" when the created timestamp is 0.
                if (!isFinishing()) {
                    if (data != null) {
                        if (Result.isSuccess(responseCode)) {
                            if (!isFinishing()) {
                                analysisData = data;
                                mUpdate.setText(getResources().getString(R.string.strategy_update,
                                        data.getCreated() == 0 ? "- -" : DateUtils.formatTime(data.getCreated(), "yyyy-MM-dd HH:mm")));
                                // Uses the same digit rule as the radio handler: price precision
                                // when the input coin is the quote currency, amount precision
                                // otherwise. The risk flag is on when risk is nonzero.
                                mIncomeLineView.setData(data.getData(), profitType, data.getRisk(), data.getRisk() == 0 ? false : true,
                                        data.getInput_coin().equals(data.getCoin_info().getCurrency()) ? Integer.parseInt(data.getCoin_info().getDecimal()) : Integer.parseInt(data.getCoin_info().getAmountDecimal()));
                            }
                        }
                    }
                }
            }

        }, null);
    }

    private void bindStrategyDetail(StrategyDetailInfoDao dao) {
        final StrategyDetailDao strategy = dao.getStrategy();
        if (strategy != null) {
            // Direction "long" selects the buy-side hint text, and any other direction selects the
            // sell-side one. Either text is filled in with the base symbol.
            mHint.setText("long".equals(strategy.getDirection()) ?
                    String.format(getResources().getString(R.string.strategy_base_profit_instructions_buy), strategy.getSymbol()) :
                    String.format(getResources().getString(R.string.strategy_base_profit_instructions_sell), strategy.getSymbol()));
            mStrategyTitle.setText("grid".toLowerCase().equals(strategy.getType().toLowerCase()) ?
                    getResources().getString(R.string.title_strategy_grid) : getResources().getString(R.string.title_strategy_infinite));
            mStrategyTv.setText(UiUtils.isEmpty(strategy.getName()) ? "" : strategy.getName());
            // Status "1" is drawn in blue and every other status in the secondary text color. The
            // label itself comes from the strategy object.
            mStatusTv.setTextColor("1".equals(strategy.getStatus()) ?
                    getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_blue)) : getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)));
            mStatusTv.setText(strategy.getStrategyStatus(MyStrategyDetailsActivity.this));
            // Status "-2" swaps the pending-order lists for the position summary and loads it. Any
            // other status shows the pending-order lists and hides the summary.
            if ("-2".equals(strategy.getStatus())) {
                orderLayout.setVisibility(View.GONE);
                orderDetails.setVisibility(View.VISIBLE);
                orderTitle.setText(getResources().getString(R.string.position));
                loadPositionInfo();
            } else {
                orderLayout.setVisibility(View.VISIBLE);
                orderDetails.setVisibility(View.GONE);
                orderTitle.setText(getResources().getString(R.string.price_detail_pending_order));
            }
            mTradePairTv.setText(String.valueOf(strategy.getSymbol() + "/" + strategy.getCurrency()));
            currencyCode = strategy.getCurrency();
            // created and endTime are in seconds and are multiplied by 1000 to get milliseconds.
            // An endTime of 0 shows only the start time; otherwise the text is "start - end".
            mTimeTv.setText(strategy.getEndTime() == 0 ? Utils.getYearTime(Long.valueOf(strategy.getCreated()) * 1000l, "yyyy/MM/dd HH:mm") :
                    Utils.getYearTime(Long.valueOf(strategy.getCreated()) * 1000l, "yyyy/MM/dd HH:mm") + " - " + Utils.getYearTime(strategy.getEndTime() * 1000l, "yyyy/MM/dd HH:mm"));
            mInvestCoinTv.setText(String.format(getResources().getString(R.string.tip_strategy_exchange_coin), strategy.getInput_symbol()));
            mTipEarn.setText(String.format(getResources().getString(R.string.tip_strategy_profit), strategy.getInput_symbol()));

            mIncome.setText(String.valueOf(strategy.getProfit()));
            // The same color rule is used for each figure in this method. Zero, including an
            // unparseable value (which parses to 0.0), uses normal text; positive is green and
            // negative is red.
            if (NumberUtils.parseDouble(strategy.getProfit(), 0.0).doubleValue() == 0d) {
                mIncome.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            } else {
                mIncome.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, NumberUtils.parseDouble(strategy.getProfit(), 0.0).doubleValue() > 0 ? R.attr.text_green : R.attr.text_red)));
            }
            mIncomeChg.setText(String.valueOf("(" + strategy.getProfitRate() + "%" + ")"));
            // The bracketed rate is colored by the sign of the absolute profit, not of the rate,
            // so both figures share one color.
            if (NumberUtils.parseDouble(strategy.getProfit(), 0.0).doubleValue() == 0d) {
                mIncomeChg.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            } else {
                mIncomeChg.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, NumberUtils.parseDouble(strategy.getProfit(), 0.0).doubleValue() > 0 ? R.attr.text_green : R.attr.text_red)));
            }

            mTipTotalAmountTv.setText(String.format(getResources().getString(R.string.tip_strategy_total), strategy.getInput_symbol()));
            mTotalAmountTv.setText(AmountFormatter.formatAmount(NumberUtils.parseDouble(strategy.getAmount(), 0.0).doubleValue()));
            mRunTimeTv.setText(DurationUtils.format(strategy.getRunTime() * 1000L, this));
            // Floating profit is shown as "value(rate%)" only when both the value and the rate are
            // present and neither is "--". Otherwise the view shows "--" in normal color.
            if (!UiUtils.isEmpty(strategy.getFloatProfit()) && !UiUtils.isEmpty(strategy.getFloatProfitRate())
                    && !"--".equals(strategy.getFloatProfit()) && !"--".equals(strategy.getFloatProfitRate())) {
                mFloatingProfitTv.setText(String.valueOf(NumberUtils.formatNumber(strategy.getFloatProfit()) + "(" +
                        NumberUtils.formatNumber(strategy.getFloatProfitRate()) + "%" + ")"));
                if (NumberUtils.parseDouble(strategy.getFloatProfit(), 0.0).doubleValue() == 0d) {
                    mFloatingProfitTv.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
                } else {
                    mFloatingProfitTv.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, NumberUtils.parseDouble(strategy.getFloatProfit(), 0.0).doubleValue() > 0 ? R.attr.text_green : R.attr.text_red)));
                }
            } else {
                mFloatingProfitTv.setText("--");
                mFloatingProfitTv.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            }
            mOrdersTv.setText(String.valueOf(strategy.getOrderNum()));
            mYearEarningsTv.setText(String.valueOf(String.valueOf(strategy.getProfitRate7() + "%")));
            if (NumberUtils.parseDouble(strategy.getProfitRate7(), 0.0).doubleValue() == 0d) {
                mYearEarningsTv.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            } else {
                mYearEarningsTv.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, NumberUtils.parseDouble(strategy.getProfitRate7(), 0.0).doubleValue() > 0 ? R.attr.text_green : R.attr.text_red)));
            }
            mExchangeOdds.setText(String.valueOf(strategy.getWinRate() + "%"));
            mMaxBackTv.setText(String.valueOf(strategy.getBackRate7() + "%"));
            mLastTransactionsTv.setText(TradeType.toDisplayText(TradeType.fromDirection(strategy.getLastOrderDirection())));
            // Requires both coin balances. Without them, the dashboard and the percent bar keep
            // whatever they showed before.
            if (strategy.getBalance() != null && strategy.getBalance().getCoin() != null && strategy.getBalance().getStdCoin() != null) {
                StrategyAssetCoinDao dao1 = strategy.getBalance().getStdCoin();
                StrategyAssetCoinDao dao2 = strategy.getBalance().getCoin();
                // For each side, the total is period plus available, and the frozen share is
                // period divided by that total to 8 places, shown times 100. For example, period
                // 30 and available 70 give a total of 100, a share of 0.3 and a display of 30. A
                // zero total gives 0 instead of dividing.
                double price1 = NumberUtils.add(NumberUtils.parseDouble(dao1.getPeriod(), 0.0).doubleValue(), NumberUtils.parseDouble(dao1.getAvailable(), 0.0).doubleValue());
                double price2 = NumberUtils.add(NumberUtils.parseDouble(dao2.getPeriod(), 0.0).doubleValue(), NumberUtils.parseDouble(dao2.getAvailable(), 0.0).doubleValue());
                double percent1 = price1 == 0 ? 0 : NumberUtils.divide(NumberUtils.parseDouble(dao1.getPeriod(), 0.0).doubleValue(), price1, 8);
                double percent2 = price2 == 0 ? 0 : NumberUtils.divide(NumberUtils.parseDouble(dao2.getPeriod(), 0.0).doubleValue(), price2, 8);
                mDashboard.setLeftData(AmountFormatter.formatAmount(NumberUtils.multiply(percent1, 100d)), String.format(getResources().getString(R.string.strategy_coin_commissioned_to_freeze), dao1.getName()));
                mDashboard.setRightData(AmountFormatter.formatAmount(NumberUtils.multiply(percent2, 100d)), String.format(getResources().getString(R.string.strategy_coin_commissioned_to_freeze), dao2.getName()));
                // The percent bar is hidden when the two coin totals sum to zero or the two USDT
                // amounts sum to zero. Otherwise it gets both totals and both USDT values.
                if (NumberUtils.add(price1, price2) == 0 ||
                        NumberUtils.add(NumberUtils.parseDouble(strategy.getBalance().getStdCoin().getUsdtAmount(), 0.0).doubleValue(),
                                NumberUtils.parseDouble(strategy.getBalance().getCoin().getUsdtAmount(), 0.0).doubleValue()) == 0) {
                    mPercentParentLayout.setVisibility(View.GONE);
                } else {
                    mPercentParentLayout.setVisibility(View.VISIBLE);
                    mPercentLayout.setData(strategy.getBalance().getStdCoin().getName(), strategy.getBalance().getCoin().getName(), price1, price2,
                            NumberUtils.parseDouble(strategy.getBalance().getStdCoin().getUsdtAmount(), 0.0).doubleValue(), NumberUtils.parseDouble(strategy.getBalance().getCoin().getUsdtAmount(), 0.0).doubleValue());
                }
            }
        }
    }

    /**
     * Fetches the available balances for both sides of the pair. A need-login reply zeroes both
     * balances and still refreshes the text. Other failures change nothing.
     */
    private void loadTradePairBalance(String coin, String stdCoin, String token, String stdToken, String pairId) {
        GetCurrentTradePairBalanceTask.execute(coin, stdCoin, token, stdToken, pairId, new OnTaskFinishedListener<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao data) {
                if (!isFinishing()) {
                    if (Result.isNeedLogin(responseCode)) {
                        currencyBalance = 0;
                        symbolBalance = 0;
                        updateAvailableAmount(currencyBalance, symbolBalance);
                    } else {
                        if (!Result.isFail(responseCode)) {
                            // A successful reply is applied only if its symbol id matches the
                            // current tradePair. A late reply for a different pair is dropped.
                            if (data != null && !UiUtils.isEmpty(data.getCallback().getSymbol_id()) &&
                                    data.getCallback().getSymbol_id().equals(tradePair.getId()) && strategyInfo.getStrategy() != null) {
                                currencyBalance = NumberUtils.parseDouble(data.getCurrencyBalance().getAvailable(), 0.0);
                                symbolBalance = NumberUtils.parseDouble(data.getSymbolBalance().getAvailable(), 0.0);
                                updateAvailableAmount(currencyBalance, symbolBalance);
                            }
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Acts only once the popup exists and the input coin and token are known. If the input is the
     * pair's base coin, the amount precision and the base balance are used. If it is the quote
     * (std) coin, the price precision and the quote balance are used. Any other input coin changes
     * nothing.
     */
    private void updateAvailableAmount(double currencyBalance, double symbolBalance) {
        if (amountFilter != null && availableAmountText != null &&
                !UiUtils.isEmpty(strategyInfo.getStrategy().getInputCoin()) && !UiUtils.isEmpty(strategyInfo.getStrategy().getInputToken())) {
            if (strategyInfo.getStrategy().getInputCoin().equals(tradePair.getCoin()) && strategyInfo.getStrategy().getInputToken().equals(tradePair.getToken())) {
                amountFilter.setDecimalDigits(Integer.valueOf(tradePair.getAmountDecimal()));
                availableAmountText.setText(String.format(getResources().getString(R.string.tip_exchange_convert_amount),
                        NumberUtils.removeTrailingZeros(NumberUtils.toPlainString(symbolBalance)), strategyInfo.getStrategy().getInput_symbol()));
            } else if (strategyInfo.getStrategy().getInputCoin().equals(tradePair.getStd_coin()) && strategyInfo.getStrategy().getInputToken().equals(tradePair.getStd_token())) {
                amountFilter.setDecimalDigits(Integer.valueOf(tradePair.getDecimal()));
                availableAmountText.setText(String.format(getResources().getString(R.string.tip_exchange_convert_amount),
                        NumberUtils.removeTrailingZeros(NumberUtils.toPlainString(currencyBalance)), strategyInfo.getStrategy().getInput_symbol()));
            }
        }
    }


    /**
     * An empty amount only shows a prompt. Otherwise the amount is sent as typed to get pay data.
     * On success the keyboard is hidden and the pay screen opens under REQUEST_CODE_PAY.
     */
    public void submitPayment() {
        if (addAmountEdit != null && !UiUtils.isEmpty(strategyId)) {
            if (UiUtils.isEmpty(addAmountEdit.getText().toString())) {
                UiUtils.showToast(this, R.string.tribe_input_amount);
            } else {
                GetStrategyPayDataTask.execute(strategyId, addAmountEdit.getText().toString(),
                        new OnTaskFinishedListener<StrategyCreatedDao>() {
                            @Override
                            public void onTaskFinished(int responseCode, String msg, StrategyCreatedDao data) {
                                if (!isFinishing()) {
                                    if (Result.isFail(responseCode)) {
                                        UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                                    } else {
                                        if (data != null) {
                                            if (addAmountEdit != null) {
                                                UiUtils.hideKeyboard(MyStrategyDetailsActivity.this, addAmountEdit);
                                            }
                                            BKCommonPayActivity.startForResult(MyStrategyDetailsActivity.this, data.getPayData(), true, REQUEST_CODE_PAY);
                                        }
                                    }
                                }
                            }
                        }, MyStrategyDetailsActivity.this);
            }
        }
    }

    public void loadStrategyStatus() {
        if (!UiUtils.isEmpty(strategyId)) {
            GetStrategyStatusTask.execute(strategyId, new OnTaskFinishedListener<StrategyDetailStatusDao>() {
                @Override
                public void onTaskFinished(int responseCode, String msg, StrategyDetailStatusDao obj) {
                    if (!isFinishing()) {
                        if (Result.isFail(responseCode)) {
                            UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                        } else {
                            // A contact-service flag of 1 shows the service button and hides the
                            // action bar. A status other than -1 or -2 below shows the bar again.
                            // Stopping hands the status object to the handler, which redraws the
                            // progress and polls again. Stopped reloads the detail and orders, and
                            // shows the stop banner only if a stop was watched here.
                            if (obj != null) {
                                if (obj.getContactService() == 1) {
                                    mFooterActionbar.setVisibility(View.GONE);
                                    mServiceBtn.setVisibility(View.VISIBLE);
                                } else {
                                    mServiceBtn.setVisibility(View.GONE);
                                }
                                if (obj.getStatus() == -1) { //-1 停止中
                                    mFooterActionbar.setVisibility(View.GONE);
                                    Message message = uiHandler.obtainMessage();
                                    message.what = obj.getStatus();
                                    message.obj = obj;
                                    uiHandler.sendMessage(message);
                                    statusChanged = true;
                                } else if (obj.getStatus() == -2) {  // -2 已停止
                                    mFooterActionbar.setVisibility(View.GONE);
                                    loadStrategyDetail();
                                    loadOrderList(false);
                                    if (statusChanged) {
                                        showStatus(3);
                                    }
                                } else {
                                    mFooterActionbar.setVisibility(View.VISIBLE);
                                    mFooterActionbar.setStatus(obj.getStatus());
                                }
                            }
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * A non-append load always fetches page 1 and replaces the lists. An append load fetches
     * lastPage + 1, and only while lastPage < totalPages, so scrolling past the last page sends
     * nothing.
     */
    private void loadOrderList(final boolean append) {
        if (!append || lastPage < totalPages) {
            if (append) {
                requestPage = lastPage + 1;
            } else {
                requestPage = 1;
            }
            GetStrategyDetailOrderListTask.execute(strategyId, requestPage, pageSize, new OnTaskFinishedListener<StrategyDetailAllOrdersDao>() {
                @Override
                public void onTaskFinished(int responseCode, String msg, StrategyDetailAllOrdersDao data) {
                    if (!isFinishing()) {
                        if (Result.isFail(responseCode)) {
                            UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                        } else {
                            if (data != null && data.getBuy() != null && data.getSell() != null) {
                                // The empty view appears only when page 1 has no buy items and no
                                // sell items. Later empty pages leave the lists as they are.
                                if (requestPage == 1 && (data.getBuy().getItems() == null || data.getBuy().getItems().isEmpty())
                                        && (data.getSell().getItems() == null || data.getSell().getItems().isEmpty())) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mBuyRv.setVisibility(View.GONE);
                                    mSellRv.setVisibility(View.GONE);
                                    mEmptyView.setImageType(10);
                                    mEmptyView.setText(getResources().getString(R.string.tip_no_orders));
                                } else {
                                    mEmptyView.setVisibility(View.GONE);
                                    mBuyRv.setVisibility(View.VISIBLE);
                                    mSellRv.setVisibility(View.VISIBLE);
                                }
                                // For example, a buy count of 23, a sell count of 7 and a pageSize
                                // of 10 give totalPages = (23 + 9) / 10 = 3, an integer ceiling.
                                // lastPage takes the larger page number of the two sides.
                                lastPage = Math.max(data.getBuy().getPage(), data.getSell().getPage());
                                totalPages = (Math.max(data.getBuy().getCount(), data.getSell().getCount()) + pageSize - 1) / (pageSize);
                                mBuyOrderNumTv.setText(String.valueOf(getResources().getString(R.string.coin_assets_income) + " (" + data.getBuy().getCount() + ")"));
                                mSellOrderNumTv.setText(String.valueOf(getResources().getString(R.string.coin_assets_sell) + " (" + data.getSell().getCount() + ")"));
                                // When the reply has no coin info, both the price and amount
                                // decimals default to 2.
                                if (append) {
                                    appendOrderBookData(data.getBuy().getItems(), data.getSell().getItems(),
                                            data.getCoinInfo() == null ? 2 : Integer.parseInt(data.getCoinInfo().getDecimal()),
                                            data.getCoinInfo() == null ? 2 : Integer.parseInt(data.getCoinInfo().getAmountDecimal()));
                                } else {
                                    setOrderBookData(data.getBuy().getItems(), data.getSell().getItems(),
                                            data.getCoinInfo() == null ? 2 : Integer.parseInt(data.getCoinInfo().getDecimal()),
                                            data.getCoinInfo() == null ? 2 : Integer.parseInt(data.getCoinInfo().getAmountDecimal()));
                                }
                            }
                        }
                    }
                }
            }, null);
        }
    }


    /**
     * Replaces both adapters' rows for a fresh page-1 load. appendOrderBookData below adds rows
     * for later pages.
     */
    public void setOrderBookData(List<StrategyOrderDao> buy, List<StrategyOrderDao> sell, int digit, int amountDigit) {
        buyAdapter.setData(buy, digit, amountDigit);
        sellAdapter.setData(sell, digit, amountDigit);
    }

    public void appendOrderBookData(List<StrategyOrderDao> buy, List<StrategyOrderDao> sell, int digit, int amountDigit) {
        buyAdapter.addData(buy, digit, amountDigit);
        sellAdapter.addData(sell, digit, amountDigit);
    }


    /**
     * Passes no status object, so the stopping case (-3) falls back to the plain stopping text
     * without percentages.
     */
    private void showStatus(int type) {
        updateStatusView(type, null);
    }

    private void updateStatusView(int type, StrategyDetailStatusDao obj) {// 1 暂停成功 2 开始成功 3 停止成功
        // Negative types are in-progress states: -3 stopping, -2 starting, -1 pausing. Each one
        // slides the footer out, shows the status layout and spins the wheel. Types 1 to 3 swap
        // the wheel for the success icon and call hideStatusView after 3 seconds. Any other type
        // changes nothing.
        switch (type) {
            case -3:
                // The hide animation starts only while the footer is visible, and its end listener
                // then sets it to GONE. Repeat calls while the footer is hidden restart nothing.
                if (mFooterLayout.getVisibility() == View.VISIBLE) {
                    mFooterLayout.startAnimation(hideAnimation);
                }
                if (View.GONE == mStatusLayout.getVisibility()) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                }
                mProgressWheel.setVisibility(View.VISIBLE);
                mProgressPic.setVisibility(View.GONE);
                mProgressWheel.spin();
                if (obj != null) {
                    // An IsLiquidate of 0 shows only the cancel progress. Any other value shows
                    // both the cancel and the close-position progress, each with a % suffix.
                    if (obj.getIsLiquidate() == 0) {
                        mStatusTip.setText(String.format(getResources().getString(R.string.exchange_strategy_status_stopping1), obj.getCancelSchedule() + "%"));
                    } else {
                        mStatusTip.setText(String.format(getResources().getString(R.string.exchange_strategy_status_stopping2), obj.getCancelSchedule() + "%", obj.getClosePositionSchedule() + "%"));
                    }
                } else {
                    mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_stopping));
                }
                break;
            case -2:
                if (mFooterLayout.getVisibility() == View.VISIBLE) {
                    mFooterLayout.startAnimation(hideAnimation);
                }
                if (View.GONE == mStatusLayout.getVisibility()) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                }
                mProgressWheel.setVisibility(View.VISIBLE);
                mProgressPic.setVisibility(View.GONE);
                mProgressWheel.spin();
                mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_start));
                break;
            case -1:
                if (mFooterLayout.getVisibility() == View.VISIBLE) {
                    mFooterLayout.startAnimation(hideAnimation);
                }
                if (View.GONE == mStatusLayout.getVisibility()) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                }
                mProgressWheel.setVisibility(View.VISIBLE);
                mProgressPic.setVisibility(View.GONE);
                mProgressWheel.spin();
                mStatusTip.setText(getResources().getString(R.string.strategy_suspend));
                break;
            case 2:
                mProgressWheel.setVisibility(View.GONE);
                mProgressPic.setImageResource(R.drawable.icon_success);
                mProgressPic.setVisibility(View.VISIBLE);
                mProgressWheel.stopSpinning();
                mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_start_success));
                // The 3-second hide is posted on the footer action bar view. It runs even if the
                // wheel is started again in between.
                mFooterActionbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideStatusView();
                    }
                }, 3 * 1000);
                break;
            case 3:
                mProgressWheel.setVisibility(View.GONE);
                mProgressPic.setImageResource(R.drawable.icon_success);
                mProgressPic.setVisibility(View.VISIBLE);
                mProgressWheel.stopSpinning();
                mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_stop_success));
                mFooterActionbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideStatusView();
                    }
                }, 3 * 1000);
                break;
            case 1:
                mProgressWheel.setVisibility(View.GONE);
                mProgressPic.setImageResource(R.drawable.icon_success);
                mProgressPic.setVisibility(View.VISIBLE);
                mProgressWheel.stopSpinning();
                mStatusTip.setText(getResources().getString(R.string.exchange_strategy_status_pause_success));
                mFooterActionbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideStatusView();
                    }
                }, 3 * 1000);
                break;
        }
    }

    /**
     * Undoes the in-progress state. It hides the status layout, and only if the footer is GONE, it
     * makes the footer visible and slides it up.
     */
    private void hideStatusView() {
        if (mStatusLayout != null && mStatusLayout.getVisibility() == View.VISIBLE) {
            mStatusLayout.setVisibility(View.GONE);
        }
        if (mFooterLayout != null && View.GONE == mFooterLayout.getVisibility()) {
            mFooterLayout.setVisibility(View.VISIBLE);
            mFooterLayout.startAnimation(showAnimation);
        }
    }

    /**
     * The menu is built on first use and reused afterwards. A focusable window with a transparent
     * background lets an outside tap dismiss it. It is shown 22 dp higher than the default
     * drop-down position under the more button.
     */
    public void showMoreMenu() {
        if (moreMenu == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.strategy_pop_more, null, false);
            ViewGroup viewParameters = (ViewGroup) contentView.findViewById(R.id.view_parameters);
            ViewGroup help = (ViewGroup) contentView.findViewById(R.id.help);
            viewParameters.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    moreMenu.dismiss();
                    StrategyParameterActivity.start(MyStrategyDetailsActivity.this, strategyId);
                }
            });
            help.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    moreMenu.dismiss();
                    if (strategyInfo != null && strategyInfo.getStrategy() != null) {
                        // The help key depends on the type: "detail_grid_help" for a grid type in
                        // any letter case, "detail_infinite_help" otherwise. The menu is dismissed
                        // first in both help and parameters.
                        GetStrategyHelperTask.getStrategyHelper(("grid".toLowerCase().equals(strategyInfo.getStrategy().getType().toLowerCase()) ?
                                        "detail_grid_help" : "detail_infinite_help"),
                                MyStrategyDetailsActivity.this);
                    }
                }
            });
            moreMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            moreMenu.setTouchable(true);
            moreMenu.setOutsideTouchable(true);
            moreMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        moreMenu.showAsDropDown(mToolbarMore, 0, -UiUtils.dp2px(22.0F));
    }

    /**
     * The starting spinner shows before the request. On failure, a toast appears, the wheel stops,
     * any running footer animation is cleared and hideStatusView brings the footer back. On
     * success, the start banner shows and the detail and status reload.
     */
    public void startStrategy(String strategyId) {
        showStatus(-2);
        StartStrategyTask.execute(strategyId, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, ResultDao data) {
                if (!isFinishing()) {
                    if (Result.isFail(responseCode)) {
                        UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                        mProgressWheel.stopSpinning();
                        mFooterLayout.clearAnimation();
                        hideStatusView();
                    } else {
                        showStatus(2);
                        loadStrategyDetail();
                        loadStrategyStatus();
                    }
                }
            }
        }, MyStrategyDetailsActivity.this);
    }


    /**
     * Same pattern as startStrategy, with the pausing spinner (-1) before the request and the
     * pause banner (1) after success.
     */
    public void pauseStrategy(String strategyId) {
        showStatus(-1);
        PauseStrategyTask.execute(strategyId, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, ResultDao data) {
                if (!isFinishing()) {
                    if (Result.isFail(responseCode)) {
                        UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                        mProgressWheel.stopSpinning();
                        mFooterLayout.clearAnimation();
                        hideStatusView();
                    } else {
                        showStatus(1);
                        loadStrategyDetail();
                        loadStrategyStatus();
                    }
                }
            }
        }, MyStrategyDetailsActivity.this);
    }


    /**
     * Shows no progress of its own. After a successful reply, loadStrategyStatus takes over: it
     * drives the stopping poll and, once stopped, the stop-success banner.
     */
    public void terminateStrategy(String strategyId, String clearPosition) {
        TerminateStrategyTask.execute(strategyId, clearPosition, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, ResultDao data) {
                if (!isFinishing()) {
                    if (Result.isFail(responseCode)) {
                        UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                    } else {
                        loadStrategyDetail();
                        loadStrategyStatus();
                    }
                }
            }
        }, MyStrategyDetailsActivity.this);
    }

    /**
     * A new popup and new views are built on every call. The fields are overwritten, so the click
     * handlers and the balance update act on the latest popup.
     */
    public void showAddPositionPopup() {
        View view = View.inflate(this, R.layout.popup_strategy_add_position, null);
        // The width is the screen width. The third-of-screen height passed here is replaced with
        // wrap content on the next line.
        addPositionPopup = new PopupWindow(view, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight / 3);
        addPositionPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // With no background, outside touches off and focus on, the popup closes only through the
        // back key handler below, the close button, or a successful payment.
        addPositionPopup.setBackgroundDrawable(null);
        addPositionPopup.setOutsideTouchable(false);
        addPositionPopup.setFocusable(true);
        addPositionPopup.getContentView().setFocusable(true);
        addPositionPopup.getContentView().setFocusableInTouchMode(true);
        addPositionPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    addPositionPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Consumes ACTION_DOWN at negative coordinates (above or left of the popup) and
        // ACTION_OUTSIDE. Touches outside the popup therefore neither dismiss it nor reach the
        // screen behind.
        addPositionPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                return ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (y < 0))) || (event.getAction() == MotionEvent.ACTION_OUTSIDE);
            }
        });
        addPositionPopup.setAnimationStyle(R.style.pop_animation_fromBottom);
        addPositionPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        addPositionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UiUtils.setWindowAlpha(MyStrategyDetailsActivity.this, 1f);
            }
        });
        // Dims the activity window to 0.3 alpha while the popup is open. The dismiss listener
        // above restores it to 1.
        UiUtils.setWindowAlpha(this, 0.3f);

        closeButton = (TextView) view.findViewById(R.id.close);
        helpIcon = (IconTextView) view.findViewById(R.id.question);
        addAmountEdit = (EditText) view.findViewById(R.id.add_edit);
        addCurrencyText = (TextView) view.findViewById(R.id.add_currency);
        availableAmountText = (TextView) view.findViewById(R.id.available_amount);
        transferText = (TextView) view.findViewById(R.id.transfer);
        confirmButton = (Button) view.findViewById(R.id.confirm);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        transferText.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        // The amount field keeps the filter's default digits until the balance reply narrows them
        // in updateAvailableAmount.
        amountFilter = new DecimalInputFilter(DecimalInputFilter.DEFAULT_DECIMAL_DIGITS);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = amountFilter;
        addAmountEdit.setFilters(filters);
        // The balance request starts only when the strategy and its coin info are loaded. Until
        // then, the available-amount text keeps its layout value and tradePair keeps its earlier
        // value.
        if (strategyInfo != null) {
            if (strategyInfo.getStrategy() != null && strategyInfo.getStrategy().getCoin_info() != null) {
                addCurrencyText.setText(strategyInfo.getStrategy().getInput_symbol());
                tradePair = strategyInfo.getStrategy().getCoin_info();
                loadTradePairBalance(tradePair.getCoin(), tradePair.getStd_coin(), tradePair.getToken(), tradePair.getStd_token(), tradePair.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the four popup controls that showAddPositionPopup registers with this
        // listener.
        switch (v.getId()) {
            case R.id.close:
                if (addPositionPopup != null && addPositionPopup.isShowing()) {
                    addPositionPopup.dismiss();
                }
                break;
            case R.id.question:
                if (strategyInfo != null && strategyInfo.getStrategy() != null) {
                    GetStrategyHelperTask.getStrategyHelper(("grid".toLowerCase().equals(strategyInfo.getStrategy().getType().toLowerCase()) ?
                                    "detail_grid_funding_amount" : "detail_infinite_funding_amount"),
                            this);
                }
                break;
            case R.id.confirm:
                submitPayment();
                break;
            case R.id.transfer:
                // Transfer requires a login, and the login screen opens instead when there is
                // none. The coin passed is the strategy's input coin, token and symbol, moved from
                // wallet to exchange.
                if (AppSession.getInstance().isLoggedIn()) {
                    CoinDao coinDao = new CoinDao();
                    coinDao.setCoin(strategyInfo.getStrategy().getInputCoin());
                    coinDao.setToken(strategyInfo.getStrategy().getInputToken());
                    coinDao.setName(strategyInfo.getStrategy().getInput_symbol());
                    TransferWalletActivity.startAndFetchBalance(this, "wallet_to_exchange", coinDao, true);
                } else {
                    LoginOrSignupActivity.start(this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes balances on return, such as after a transfer or a payment, once the popup has
        // set tradePair.
        if (tradePair != null) {
            loadTradePairBalance(tradePair.getCoin(), tradePair.getStd_coin(), tradePair.getToken(), tradePair.getStd_token(), tradePair.getId());
        }
        // The subscription and the listener are added here and removed in onPause. Ticker updates
        // only reach the dashboard while the screen is in the foreground.
        sendSubscription(ADD_SUBSCRIBE_TYPE);
        if (socketManager != null) {
            socketManager.addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Removing all callbacks and messages stops the ten-second stopping poll and any queued
        // status message.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendSubscription(CANCEL_SUBSCRIBE_TYPE);
        if (socketManager != null) {
            socketManager.removeListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful payment closes the popup. Other results leave it open so the user can
        // try again.
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            if (addPositionPopup != null && addPositionPopup.isShowing()) {
                addPositionPopup.dismiss();
            }
        }
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            loadAllData();
        }
    }

    /**
     * Fills the position summary for a stopped strategy. The counts are shown as received, and the
     * buy and sell totals are formatted to 2 decimals. A null reply changes nothing.
     */
    public void loadPositionInfo() {
        GetStrategyPositionInfoTask.execute(strategyId, new OnTaskFinishedListener<GetStrategyPositionInfoTask.StrategyInfoDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, GetStrategyPositionInfoTask.StrategyInfoDao data) {
                if (!isFinishing()) {
                    if (data != null) {
                        if (Result.isFail(responseCode)) {
                            UiUtils.showToast(MyStrategyDetailsActivity.this, msg, Toast.LENGTH_SHORT);
                        } else {
                            buyNum.setText(String.valueOf(data.buyNum));
                            sellNum.setText(String.valueOf(data.sellNum));
                            buy.setText(AmountFormatter.formatScale(Double.valueOf(data.buy), 2));
                            sell.setText(AmountFormatter.formatScale(Double.valueOf(data.sell), 2));
                        }
                    }
                }
            }
        }, null);
    }


    @Override
    public void onSocketOpen() {

    }

    @Override
    public void sendSocketMessage(String message) {
        // Carries outgoing messages such as subscriptions. The message is dropped when there is no
        // socket manager.
        if (socketManager != null) {
            socketManager.send(message);
        }
    }

    @Override
    public void onSocketClosing() {
    }

    @Override
    public void onSocketClosed() {
    }

    @Override
    public void onSocketFailure() {
    }

    @Override
    public void onSocketMessage(String msg) {
        // Only "trade_ticker" messages for this screen's tradeId are used, and their "last" price
        // (0 if absent) replaces lastPrice. Malformed JSON is logged and ignored.
        if (!UiUtils.isEmpty(msg) && !isFinishing()) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String type = jsonObject.optString("type", "");
                if (type.equals("trade_ticker") && jsonObject.optString("trade_id").equals(tradeId)) {
                    lastPrice = (float) jsonObject.optDouble("last", 0);
                    // Until a grid and a band are known, only lastPrice is stored.
                    // loadTradePairPrice and loadGridData set the band up.
                    if (lowerGridPrice == 0 || upperGridPrice == 0 || gridPrices == null || gridPrices.size() == 0) {
                        return;
                    }
                    // Fast path: the price is still inside the current band [lower, upper), so
                    // only the marker moves. The decimal argument here is 0.
                    if (lastPrice >= lowerGridPrice && lastPrice < upperGridPrice) {
                        mDashboard.setPrice(lastPrice, upperGridPrice, lowerGridPrice, 0);
                    } else {
                        // A price outside the whole grid refetches the grid around the new price.
                        // gridLoading keeps this to one request at a time.
                        if (lastPrice < gridPrices.get(0) || lastPrice >= gridPrices.get(gridPrices.size() - 1)) {
                            if (!gridLoading) {
                                loadGridData();
                            }
                        } else {
                            // A price inside the grid but outside the band finds its new band by
                            // binary search. For example, grid [1, 2, 3, 4] and price 2.5 give
                            // index 1, so the band becomes [2, 3).
                            int index = findGridIndex(lastPrice, 0, gridPrices.size());
                            if (index == gridPrices.size() - 1) {
                                mDashboard.setPrice(lastPrice, 0, 0, 0);
                            } else {
                                lowerGridPrice = gridPrices.get(index);
                                upperGridPrice = gridPrices.get(index + 1);
                                mDashboard.setPrice(lastPrice, upperGridPrice, lowerGridPrice, 0);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendSubscription(String type) {
        // Nothing is sent without a tradeId. The message has sub "trade_ticker", the trade id,
        // type "add" or "cancel", and deflate "1".
        if (!UiUtils.isEmpty(tradeId)) {
            JSONObject subscribeJson = new JSONObject();
            try {
                subscribeJson.put("sub", "trade_ticker");
                subscribeJson.put("trade_id", tradeId);
                subscribeJson.put("type", type);
                subscribeJson.put("deflate", "1");
                sendSocketMessage(subscribeJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The grid needs a price to center on, so the first list entry's last price seeds lastPrice
     * before loadGridData runs. Failures toast, and an empty list loads nothing.
     */
    private void loadTradePairPrice() {
        GetTradePairPriceTask.execute(tradeId, new OnTaskFinishedListener<GetTradePairPriceTask.TradeCoinPrice>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, GetTradePairPriceTask.TradeCoinPrice data) {
                if (!isFinishing()) {
                    if (Result.isFail(responseCode)) {
                        UiUtils.showToast(MyStrategyDetailsActivity.this, msg);
                    } else {
                        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                            lastPrice = (float) data.getList().get(0).getLast();
                            loadGridData();
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * The flag is set before the request and cleared when the reply arrives. An empty grid, or a
     * price outside it, clears the marker. Otherwise the band is found by binary search and the
     * marker is drawn with the pair's price decimals.
     */
    public void loadGridData() {
        gridLoading = true;
        GetStrategyGridTask.execute(strategyId, lastPrice, new OnTaskFinishedListener<GetStrategyGridTask.Grid>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, GetStrategyGridTask.Grid data) {
                if (!isFinishing()) {
                    gridLoading = false;
                    if (Result.isFail(responseCode) || data == null) {
                        return;
                    }
                    gridPrices = data.getGrid();
                    if (gridPrices == null || gridPrices.size() == 0 || lastPrice < gridPrices.get(0) || lastPrice >= gridPrices.get(gridPrices.size() - 1)) {
                        mDashboard.clearPrice();
                    } else {
                        int index = findGridIndex(lastPrice, 0, gridPrices.size());
                        if (index == gridPrices.size() - 1) {
                            mDashboard.setPrice(lastPrice, 0, 0, data.getCoin_info().getDecimal());
                        } else {
                            lowerGridPrice = gridPrices.get(index);
                            upperGridPrice = gridPrices.get(index + 1);
                            mDashboard.setPrice(lastPrice, upperGridPrice, lowerGridPrice, data.getCoin_info().getDecimal());
                        }
                    }
                    gridLoading = false;
                }
            }
        }, null);
    }

    /**
     * Binary search over gridPrices[start, end) for the index i with gridPrices[i] ≤ price <
     * gridPrices[i+1]. It assumes ascending levels and a price of at least the first level.
     * Negative bounds return 0, a range of one element returns start, and an exact hit returns the
     * middle index. For example, grid [1, 2, 3, 4] with price 3.5 goes (0,4) mid 2, then (2,4) mid
     * 3, then (2,3), returning 2.
     */
    public int findGridIndex(float price, int start, int end) {
        if (start < 0 || end < 0) {
            return 0;
        }
        // This is the base case: start is the only candidate left.
        if (end == start || end - start == 1) {
            return start;
        }
        int middleIndex = start + (end - start) / 2;
        float gridPrice = gridPrices.get(middleIndex);
        // The price is below the middle level, so the answer lies before middleIndex. Going right
        // keeps middleIndex in range, because that level is still ≤ price.
        if (price < gridPrice) {
            return findGridIndex(price, start, middleIndex);
        } else if (price > gridPrice) {
            middleIndex = findGridIndex(price, middleIndex, end);
            return middleIndex;
        }
        // An exact match returns its own index, so the price sits at the bottom of the band that
        // starts at that level.
        return middleIndex;
    }
}
