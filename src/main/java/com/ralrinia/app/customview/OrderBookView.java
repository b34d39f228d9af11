/*
 * Shows a live order book as two RecyclerViews, asks above and bids below, with the last price,
 * mark price, funding rate and depth-step controls between them. For spot pairs that are not yet
 * trading, it swaps the book for a pre-listing countdown panel. The host pushes data in through
 * refresh, setLastPrice or refreshLastAndMarkPrice, setDepthMaxLevel, setExchangeDaoList and the
 * funding-rate methods, and gets user choices back through OperatorCallback and
 * OnMarkPriceChangedListener. updateOrderBookShowType reads the shared fields mOrderBookType,
 * mType and coinComingSoon to decide which parts are visible. Every setShowCount call uses
 * mCustomDepthCountLimit times itemCountMultiplier. The constructor builds both adapters before
 * any public setter can run, and the setters that touch the adapters rely on that.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CoinToCoinDepthAdapter;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.dialog.FundingFeePresentDialog;
import com.ralrinia.app.dialog.SelectExchangeDialog;
import com.ralrinia.app.dialog.TradeDepthCountDialog;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractDepthInfoDao;
import com.ralrinia.app.protocol.btckan.common.model.DepthMapBean;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the depth-step dialog callback, so selectedDeepCount receives the step the user picks
 * in TradeDepthCountDialog.
 */
public class OrderBookView extends LinearLayout implements TradeDepthCountDialog.DepthCountSelectedCallback {

    public TextView tipPriceText;
    public TextView tipAmountText;
    public ViewGroup depthTipText;

    public RecyclerView asksRv;

    public TextView lastPriceTextTv;
    public RecyclerView bidsRv;
    public TextView depthCountTv;
    public LinearLayout depthCountLayout;
    public DashTextView markPriceTv;
    public ImageView mMarkPriceIcon;
    public ViewGroup mFundingRateLayout;
    public TextView mFundingRateSettleTv;
    /**
     * Only forwarded to both adapters by setCoinMarginMode; the view itself does not read it.
     */
    private boolean coinMarginMode = false;
    /**
     * Baseline for the mark-price change check in setMarketPrice. It is seeded by the first
     * non-empty mark price and moves only when the change listener fires. It is also handed to
     * FundingFeePresentDialog.
     */
    private String mLastMarkPrice;//最后一次标记价格
    /**
     * Relative change threshold parsed as a BigDecimal, so "0.01" means a move of at least 1% from
     * the baseline.
     */
    private String mMarkPriceRate;//标记价格上下浮动
    /**
     * Minimum number of seconds between two mark-price change notifications, compared against the
     * time kept in Config.
     */
    private int mMarkPriceInterval;//标记价格间隔
    private boolean coinComingSoon = false;//币币是否封盘
    /**
     * Either COIN_TO_COIN_TYPE or CONTRACT_TYPE; it starts as the spot value.
     */
    private int mOrderBookType = 1;
    /**
     * Starts at 1, and setDepthMaxLevel replaces it with the first server step only while it is
     * still 1.
     */
    private int mCurrentDepthIndex = 1;
    public OperatorCallback mOperatorCallback;

    /**
     * Previous raw last price. setLastPrice compares against it to colour the new price up or
     * down.
     */
    private String mLastTarget;

    private int mPricePrecision = 2; // 价格小数点位数
    private int mQuantityPrecision = 2; // 数量小数点位数

    private List<String> mShowTypeList = new ArrayList<>();
    private int mType = 0;// 默认显示买卖单0 , 1：买单 2：卖单
    /**
     * Set by updateOrderBookShowType: 1 when both sides show, and 2 when one side fills the space
     * of both.
     */
    private int itemCountMultiplier=1;// 默认显示*1 买卖单 *2 单边
    private static final int PANEL_BOTH = 0;
    private static final int PANEL_BUY = 1;
    private static final int PANEL_SELL = 2;

    /**
     * Rows per side until reSetOrderBookViewHeight measures the real space.
     */
    private static final int DEFAULT_DEPTH_COUNT_LIMIT = 8;
    public LinearLayout depthLayout;
    private int mCustomDepthCountLimit = DEFAULT_DEPTH_COUNT_LIMIT;
    private String mTradeUnit;
    public ImageView mShowTypeImg;
    public ViewGroup mTopArea;
    public ViewGroup mLastPriceArea;
    public View mSpaceView;
    public ViewGroup mPendingOnlineLayout;
    public BkComingSoonMaskView mComingView;
    public View mEmptyComingView;
    public TextView mConsultPriceTv;
    public TextView mConsultPriceTipTv;

    private CoinToCoinDepthAdapter mAsksAdapter;
    private CoinToCoinDepthAdapter mBidsAdapter;
    /**
     * Stays empty until refresh gets a non-empty asks list, and is set back to "" when that list
     * is empty.
     */
    private String mAsksOne; // 卖方第一档的价格
    private String mBidsOne; // 买方第一档的价格
    private LinearLayoutManager mAskManager;
    private LinearLayoutManager mBidsManager;

    private TradeDepthCountDialog deepCountDialog;
    private ContractConfigDao mContractConfigDao;
    private CommonBottomOperateDialog showTypeDialog;
    public static final int COIN_TO_COIN_TYPE = 1;
    public static final int CONTRACT_TYPE = 2;
    private int maxDepthLevel = 6;//最大档位 默认为6
    /**
     * Depth steps handed to TradeDepthCountDialog only when the dialog is built, so
     * setDepthMaxLevel drops the dialog to make it pick up a new list.
     */
    private List<DepthMapBean> depthMap = new ArrayList<>();
    /**
     * Exchanges offered in the fusion selector. It changes only when setExchangeDaoList is given
     * more than one exchange.
     */
    private List<ExchangeDao> exchangeDaoList = new ArrayList<>();

    public View mDeepFusionOptionLayout;
    public TextView mExchangeCountTv;
    public DashTextView mFundingFeeTipsTv;
    /**
     * Display text of the selected depth step, returned by getCurrentStepValue.
     */
    private String mCurrentStepValue="";
    /**
     * Funding rates shown by FundingFeePresentDialog, stored by initFundingRate and
     * refreshRateAndPrevRate.
     */
    private String mLastRate;
    private String mLastPrevRate;

    public OrderBookView(Context context) {
        this(context, null);
    }

    public OrderBookView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and both adapters exist before a
     * caller can reach any setter.
     */
    public OrderBookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 深度融合合约额外配置
    private final Map<String, Map<String, ExchangeDao>> pairExchangesCache = new HashMap<>();
    /**
     * Current pair key for pairExchangesCache. That cache maps a pair key to the exchanges
     * selected for it by exchange key. It holds at most one pair, because setExchangeDaoList
     * clears it before adding a new key and the selector only replaces the entry under this key.
     */
    private String tradePairKey = "";
    /**
     * Read by initRecycler during construction, so both adapters start with fusion off.
     * setExchangeDaoList pushes later changes to them.
     */
    private boolean isDepthFusion = false;

    /**
     * Inflates with attachToRoot true, so root is this view. The order of steps matters: the views
     * must be found before initRecycler calls updateOrderBookShowType, and initTips must run after
     * initRecycler because updateOrderBookTitle writes to both adapters.
     */
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.order_book_view_layout, this, true);
        tipPriceText = root.findViewById(R.id.tip_price_text);
        tipAmountText = root.findViewById(R.id.tip_amount_text);
        depthTipText = root.findViewById(R.id.depth_tip_text);
        asksRv = root.findViewById(R.id.asks_rv);
        lastPriceTextTv = root.findViewById(R.id.last_price_text);
        bidsRv = root.findViewById(R.id.bids_rv);
        depthCountTv = root.findViewById(R.id.depth_count);
        depthCountLayout = root.findViewById(R.id.depth_count_layout);
        depthLayout = root.findViewById(R.id.depth_layout);
        markPriceTv = root.findViewById(R.id.mark_price_text);
        mShowTypeImg = root.findViewById(R.id.show_type_img);
        mMarkPriceIcon = root.findViewById(R.id.mark_price_icon);
        mFundingRateLayout = root.findViewById(R.id.funding_rate_layout);
        mFundingRateSettleTv = root.findViewById(R.id.funding_rate_settle);
        mTopArea = root.findViewById(R.id.top_area);
        mLastPriceArea = root.findViewById(R.id.last_price_area);
        mSpaceView = root.findViewById(R.id.space_view);
        mPendingOnlineLayout = root.findViewById(R.id.pending_online_layout);

        // 币币合约封盘布局控件
        mComingView = root.findViewById(R.id.coming_view);
        mEmptyComingView = root.findViewById(R.id.empty_coming_view);
        mConsultPriceTv = root.findViewById(R.id.consult_price);
        mConsultPriceTipTv = root.findViewById(R.id.consult_price_tip);


        mDeepFusionOptionLayout = root.findViewById(R.id.deep_fusion_option_layout);
        mExchangeCountTv = root.findViewById(R.id.exchange_count_tv);
        mFundingFeeTipsTv = root.findViewById(R.id.funding_fee_tips);

        // One listener serves both the depth-step button and the show-type button, and chooses its
        // branch by view id.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.depth_count_layout) {
                    // The dialog is built lazily from the current depthMap and then reused until
                    // setDepthMaxLevel sets it to null.
                    if (deepCountDialog == null) {
                        deepCountDialog = new TradeDepthCountDialog(getContext(), depthMap);
                        deepCountDialog.setCallback(OrderBookView.this);
                        deepCountDialog.setCanceledOnTouchOutside(true);
                    }

                    if (!deepCountDialog.isShowing()) {
                        // Passes the current step index so the dialog opens at the active step.
                        deepCountDialog.show(mCurrentDepthIndex);
                    }
                } else if (id == R.id.show_type_img_layout) {
                    if (showTypeDialog == null) {
                        // Built lazily on the first click. By then mShowTypeList already holds the
                        // three localized titles assigned at the end of initView.
                        showTypeDialog = new CommonBottomOperateDialog<String>(getContext(), mShowTypeList);
                        showTypeDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback() {
                            @Override
                            public void selectedType(Object type, int pos) {
                                if (mOperatorCallback != null) {
                                    mOperatorCallback.showTypeChange(type, pos);
                                }
                                showTypeDialog.setSelectedPos(pos);
                                // The position indexes mShowTypeList, so 0, 1 and 2 line up with
                                // PANEL_BOTH, PANEL_BUY and PANEL_SELL.
                                mType = pos;
                                // This must run before the row counts are reapplied, because it
                                // updates itemCountMultiplier. With a limit of 8, choosing the buy
                                // panel makes the bids list show 16 rows.
                                updateOrderBookShowType();
                                if (mAsksAdapter != null) {
                                    mAsksAdapter.setShowCount(mCustomDepthCountLimit * itemCountMultiplier);
                                }
                                if (mBidsAdapter != null) {
                                    mBidsAdapter.setShowCount(mCustomDepthCountLimit * itemCountMultiplier);
                                }
                            }
                        });
                    }
                    if (!showTypeDialog.isShowing()) {
                        showTypeDialog.show();
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        root.findViewById(R.id.depth_count_layout).setOnClickListener(clickListener);
        root.findViewById(R.id.show_type_img_layout).setOnClickListener(clickListener);

        initRecycler();
        // Order matches the PANEL_ constants: both sides, buy only, sell only.
        mShowTypeList = Arrays.asList(
                getResources().getString(R.string.futures_title_default),
                getResources().getString(R.string.market_buying),
                getResources().getString(R.string.market_selling));
        initTips();
    }

    /**
     * Divides the given pixel height between the book rows and a filler view. It uses the measured
     * heights of the other areas, so it only gives useful results after layout. A height of zero
     * or less is ignored. Example: height 1000, top 100, last price 60, depth bar 40, and 20dp
     * equal to 60px. That leaves 800px, which gives 800/2/60 = 6 rows per side by integer
     * division, and the leftover 80px goes to mSpaceView.
     */
    public void reSetOrderBookViewHeight(int height) {
        if (height > 0) {
            // 如果是币币封盘的情况
            if (coinComingSoon){
                // While a spot pair is closed, only the top area stays, so the pending panel
                // receives all the remaining height.
                int realHeight=height - mTopArea.getMeasuredHeight();
                LinearLayout.LayoutParams realParams = new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                realParams.height=realHeight;
                mPendingOnlineLayout.setLayoutParams(realParams);
            }else {
                int realHeight=height - mTopArea.getMeasuredHeight()-mLastPriceArea.getMeasuredHeight()-depthLayout.getMeasuredHeight();
                // Returning here leaves the row limit and spacer unchanged when the fixed areas
                // already exceed the height, so the limit never turns negative.
                if(realHeight<0){
                    return;
                }
                //重新设置档位数目
                mCustomDepthCountLimit= realHeight/2/Misc.dpToPx(20);
                // The new limit counts rows per side, with each row taken as 20dp. The multiplier
                // doubles it when only one side is visible.
                if (mAsksAdapter != null) {
                    mAsksAdapter.setShowCount(mCustomDepthCountLimit * itemCountMultiplier);
                }
                if (mBidsAdapter != null) {
                    mBidsAdapter.setShowCount(mCustomDepthCountLimit * itemCountMultiplier);
                }

                LinearLayout.LayoutParams realParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                // This is the remainder lost to integer division of rows. It is clamped to 0 so
                // the spacer never gets a negative height.
                int heightOffset=realHeight-mCustomDepthCountLimit*2*Misc.dpToPx(20);
                if (heightOffset>0){
                    realParams.height=heightOffset;
                } else {
                    realParams.height=0;
                }
                mSpaceView.setLayoutParams(realParams);
            }
        }
    }

    /**
     * Calls updateOrderBookShowType first so visibility and itemCountMultiplier match mType before
     * the lists get adapters. Both adapters start with mCustomDepthCountLimit rows.
     */
    private void initRecycler() {
        mAskManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mBidsManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        updateOrderBookShowType();

        mAsksAdapter = new CoinToCoinDepthAdapter(getContext(), 2, mCustomDepthCountLimit);
        mBidsAdapter = new CoinToCoinDepthAdapter(getContext(), 1, mCustomDepthCountLimit);

        mAsksAdapter.setDepthFusion(isDepthFusion);
        mBidsAdapter.setDepthFusion(isDepthFusion);

        // Row count changes go through the adapters' setShowCount, so the RecyclerView does not
        // re-measure itself on content changes.
        asksRv.setHasFixedSize(true);
        bidsRv.setHasFixedSize(true);

        asksRv.setAdapter(mAsksAdapter);
        bidsRv.setAdapter(mBidsAdapter);

        asksRv.setLayoutManager(mAskManager);
        bidsRv.setLayoutManager(mBidsManager);
        ((SimpleItemAnimator) asksRv.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) bidsRv.getItemAnimator()).setSupportsChangeAnimations(false);

        // Tapping an ask row reports that row's price through onItemClick, for example so the host
        // can fill an order price.
        asksRv.addOnItemTouchListener(new BKOnItemTouchListener(asksRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                if (mOperatorCallback != null) {
                    mOperatorCallback.onItemClick(mAsksAdapter.getItemPrice(position));
                }
            }

            // Flashes the pressed row for 100 ms and then restores background1. Asks use
            // background21 under green-rise colours and background20 otherwise, and the bids
            // listener uses the opposite pair, so the two sides always flash in different colours.
            @Override
            public void onDownEvent(final RecyclerView.ViewHolder viewHolder, final int position) {
                //按下时改变背景
                viewHolder.itemView.setBackgroundColor(Config.getInstance().isGreenRiseColor() ?
                        getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background21)) :
                        getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background20)));
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.itemView.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.background1));
                    }
                }, 100);

            }
        });

        bidsRv.addOnItemTouchListener(new BKOnItemTouchListener(bidsRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

                if (mOperatorCallback != null) {
                    mOperatorCallback.onItemClick(mBidsAdapter.getItemPrice(position));
                }
            }

            @Override
            public void onDownEvent(final RecyclerView.ViewHolder viewHolder, final int position) {
                //按下时改变背景
                viewHolder.itemView.setBackgroundColor(Config.getInstance().isGreenRiseColor() ?
                        getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background20)) :
                        getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background21)));
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.itemView.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.background1));
                    }
                }, 100);

            }
        });

        // Reports the formatted cached last price. This stays null until setLastPrice receives a
        // non-empty value.
        lastPriceTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOperatorCallback != null) {
                    mOperatorCallback.onItemClick(mLastPriceCache);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Opens the mark-price explanation only when markPriceTv.isDash() is true.
        // updateOrderBookShowType turns dashing on for contracts and off for spot.
        markPriceTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (markPriceTv.isDash()) {
                    BKDialogManager.showBKDialog(getContext(),
                            getContext().getString(R.string.futures_mark_price_popup),
                            getContext().getString(R.string.futures_tip_mark_price_content),
                            new String[]{getResources().getString(R.string.public_notice_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int index) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog,index);
                                }
                            }}, 3);
                }
            }
        });


        // Explains the reference price shown while a spot pair is closed; the dialog has an empty
        // title.
        mConsultPriceTipTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                BKDialogManager.showBKDialog(getContext(),
                        "",
                        getContext().getString(R.string.spot_ref_price_tip),
                        new String[]{getResources().getString(R.string.public_notice_know)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog,index);
                            }
                        }}, 3);
            }
        });

        // Reports mLastConsultPrice, which is the last price refreshConsultPrice actually
        // displayed.
        mConsultPriceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperatorCallback != null) {
                    mOperatorCallback.onClickConsultPrice(mLastConsultPrice);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Ignores taps until an exchange list exists, and opens the selector with the current
        // pair's selection. On confirm, the callback, the cache and the "N Exs" label are all
        // updated, but only when a callback is registered and the result is not null.
        mDeepFusionOptionLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (exchangeDaoList == null || exchangeDaoList.isEmpty()) {
                    return;
                }
                new SelectExchangeDialog(getContext(),
                        exchangeDaoList,
                        pairExchangesCache.get(tradePairKey),
                        new SelectExchangeDialog.DialogAction() {
                            @Override
                            public void onConfirm(Map<String, ExchangeDao> newData) {
                                if (newData != null && mOperatorCallback != null) {
                                    mOperatorCallback.onChangeFusion(newData);

                                    pairExchangesCache.put(tradePairKey,newData);

                                    mExchangeCountTv.setText(String.format("%d Exs", newData.size()));
                                }
                            }
                        }
                ).show();
            }
        });
        // Builds a new dialog on every tap from the current contract config, the stored rates and
        // the mark-price baseline.
        mFundingRateLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                FundingFeePresentDialog dialog = new FundingFeePresentDialog(getContext(), mContractConfigDao, mLastRate, mLastPrevRate, mLastMarkPrice);
                dialog.show();
            }
        });

    }

    /**
     * Re-applies visibility right away, because spot and contract modes differ in the mark-price
     * icon and the closed-market panel.
     */
    public void setOrderBookType(int type) {
        mOrderBookType = type;
        updateOrderBookShowType();
    }
    /**
     * Writes straight to both adapters, which exist from construction onward.
     */
    public void setCoinMarginMode(boolean isCoinMarginMode) {
            coinMarginMode=isCoinMarginMode;
            mAsksAdapter.setCoinMarginMode(coinMarginMode);
            mBidsAdapter.setCoinMarginMode(coinMarginMode);
    }

    /**
     * Both values only take effect at the next setMarketPrice call.
     */
    public void setMarkChangeRate(String markPriceRate,int markPriceInterval) {
        mMarkPriceRate = markPriceRate;
        mMarkPriceInterval=markPriceInterval;
    }

    public void setContractConfigDao(ContractConfigDao dao) {
        mContractConfigDao = dao;
    }

    /**
     * Spot mode hides the mark-price icon. While the pair is closed it also hides the whole book
     * and returns early, so mType and itemCountMultiplier are left untouched. Contract mode does
     * not touch the closed-market panel. In both open modes, the mType switch below has the final
     * say on which list is visible.
     */
    private void  updateOrderBookShowType(){
        if (mOrderBookType == COIN_TO_COIN_TYPE){
            markPriceTv.setDashable(false);
            mMarkPriceIcon.setVisibility(GONE);
            // 封盘的时候展示这个界面
            if (coinComingSoon){
                bidsRv.setVisibility(GONE);
                asksRv.setVisibility(GONE);
                mLastPriceArea.setVisibility(GONE);
                depthLayout.setVisibility(GONE);
                mSpaceView.setVisibility(GONE);
                mPendingOnlineLayout.setVisibility(VISIBLE);
                return;
            } else {
                bidsRv.setVisibility(VISIBLE);
                asksRv.setVisibility(VISIBLE);
                mLastPriceArea.setVisibility(VISIBLE);
                depthLayout.setVisibility(VISIBLE);
                mSpaceView.setVisibility(VISIBLE);
                mPendingOnlineLayout.setVisibility(GONE);
            }
        } else if (mOrderBookType == CONTRACT_TYPE){
            markPriceTv.setDashable(true);
            mMarkPriceIcon.setVisibility(VISIBLE);
        }

        // Overrides the list visibility set above. The multiplier doubles the rows when a single
        // side gets the space of both.
        switch (mType) {
            case PANEL_BUY:
                bidsRv.setVisibility(View.VISIBLE);
                asksRv.setVisibility(View.GONE);
                itemCountMultiplier=2;
                mShowTypeImg.setBackgroundResource(R.drawable.icon_panel_buy);
                break;

            case PANEL_SELL:
                bidsRv.setVisibility(View.GONE);
                asksRv.setVisibility(View.VISIBLE);
                itemCountMultiplier=2;
                mShowTypeImg.setBackgroundResource(R.drawable.icon_panel_sell);
                break;

            case PANEL_BOTH:
                bidsRv.setVisibility(View.VISIBLE);
                asksRv.setVisibility(View.VISIBLE);
                itemCountMultiplier=1;
                mShowTypeImg.setBackgroundResource(R.drawable.icon_panel_default);
                break;
        }

    }

    /**
     * Blank titles, with the depth label showing "1" until setDepthMaxLevel supplies real steps.
     */
    private void initTips() {
        updateOrderBookTitle("", "", "", "", "");
        depthCountTv.setText(String.valueOf(mCurrentDepthIndex));
    }

    /**
     * %S upper-cases the argument, so "usdt" becomes "(USDT)". An empty or null trade unit falls
     * back to "coin" before it is passed to both adapters with the left and right unit labels.
     */
    public void updateOrderBookTitle(String tipPrice, String tipAmount, String tradeUnit, String unitLeft, String unitRight) {
        tipPriceText.setText(String.format("(%S)", tipPrice));
        tipAmountText.setText(String.format("(%S)", tipAmount));
        mTradeUnit = Misc.isEmptyOrNull(tradeUnit) ? "coin" : tradeUnit;
        mAsksAdapter.setTradeUnit(mTradeUnit, unitLeft, unitRight);
        mBidsAdapter.setTradeUnit(mTradeUnit, unitLeft, unitRight);
    }

    /**
     * Precision is stored first because both setters format with mPricePrecision.
     */
    public void refreshLastAndMarkPrice(String lastTarget, String markPrice, int pricePrecision) {
        this.mPricePrecision = pricePrecision;
        setLastPrice(lastTarget);
        setMarketPrice(markPrice);
    }

    /**
     * Writes into markPriceTv, the same view setMarketPrice uses. Empty input keeps whatever is
     * shown.
     */
    public void setLastMoneyPrice(String target) {
        if (!Misc.isEmptyOrNull(target)) {
            markPriceTv.setText(target);
        }
    }

    private String mLastPriceCache;
    /**
     * Parses the price as a double, falling back to 0, formats it to mPricePrecision decimals, and
     * caches that text for taps and getLastPrice. The colour comes from comparing the raw new
     * price with the previous raw one. An equal price counts as a rise, so "100.5" followed by
     * "100.5" gets the rise colour. The first call leaves the colour unchanged.
     */
    public void setLastPrice(String lastTarget) {
        if (Misc.isEmptyOrNull(lastTarget)) {
            return;
        }
        String formatted = FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(lastTarget, 0), mPricePrecision);
        mLastPriceCache = formatted;
        lastPriceTextTv.setText(FormatUtils.formatTsOnly(formatted));
        if (!Misc.isEmptyOrNull(mLastTarget)
                && !Misc.isEmptyOrNull(lastTarget)) {
            if (ConvertUtils.stringToDouble(lastTarget, 0) >= ConvertUtils.stringToDouble(mLastTarget, 0)) {
                lastPriceTextTv.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(),
                        Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            } else {
                lastPriceTextTv.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(),
                        Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            }
        }

        // The raw string is saved, not the formatted one, so the next comparison is not affected
        // by rounding.
        mLastTarget = lastTarget;
    }

    /**
     * Shows the mark price, then checks whether it moved far enough to notify. The relative move
     * is |new - baseline| / baseline at 8 decimals, half-up, checked against mMarkPriceRate.
     * Example: baseline 100, new 101 and rate "0.01" give 0.01, which passes if mMarkPriceInterval
     * seconds have also elapsed. The baseline and the stored time move only when a listener exists
     * and fires. Otherwise later prices keep comparing against the older baseline.
     */
    private void setMarketPrice(String lastTarget) {
        if (!Misc.isEmptyOrNull(lastTarget)) {
            markPriceTv.setText(FormatUtils.formatTsOnly(
                    FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(lastTarget, 0), mPricePrecision)
            ));
            //保存标记价格和最后一次标记价格的上下浮动比较
            if (!Misc.isEmptyOrNull(mLastMarkPrice) && !Misc.isEmptyOrNull(mMarkPriceRate)) {
                BigDecimal prePrice = new BigDecimal(mLastMarkPrice);
                BigDecimal newPrice = new BigDecimal(lastTarget);
                // A zero baseline is skipped because dividing by it would throw
                // ArithmeticException.
                if (BigDecimal.ZERO.compareTo(prePrice) != 0) {

                    // 得到间隔时间
                    long lastChangedTime = Config.getInstance().getLastMarkPriceChanged();
                    long timeMillis = System.currentTimeMillis();
                    // Elapsed whole seconds since the time kept in Config by the last
                    // notification, compared with mMarkPriceInterval below.
                    long intervalSeconds = (timeMillis - lastChangedTime) / 1000;

                    if (newPrice.subtract(prePrice).abs().divide(prePrice,8, BigDecimal.ROUND_HALF_UP)
                            .compareTo(new BigDecimal(mMarkPriceRate)) >= 0 && intervalSeconds >= mMarkPriceInterval) {
                        if (mMarkPriceChangedListener != null) {
                            mMarkPriceChangedListener.onMarkPriceChanged();
                            mLastMarkPrice = lastTarget;
                            Config.getInstance().saveLastMarkPriceChanged(System.currentTimeMillis());
                        }
                    }
                }
            }

            // The first non-empty mark price only seeds the baseline; it is never compared.
            if (Misc.isEmptyOrNull(mLastMarkPrice)) {
                mLastMarkPrice = lastTarget;
            }
        }
    }

    /**
     * Puts both adapters into their reset state and redraws them. refresh clears the flag again
     * for each side that receives data.
     */
    public void reset() {
        mAsksAdapter.setReSet(true);
        mAsksAdapter.notifyDataSetChanged();
        mBidsAdapter.setReSet(true);
        mBidsAdapter.notifyDataSetChanged();
    }

    public String getAskOne() {
        return mAsksOne;
    }

    public String getBidsOne() {
        return mBidsOne;
    }

    /**
     * Stores both the index, which is sent to the callback, and the display value, which is shown
     * and returned by getCurrentStepValue.
     */
    @Override
    public void selectedDeepCount(int index, String value) {
        mCurrentDepthIndex = index;
        depthCountTv.setText(value);
        mCurrentStepValue=value;
        if (mOperatorCallback != null) {
            mOperatorCallback.selectDepth(mCurrentDepthIndex);
        }
    }

    /**
     * Host-side receiver for taps on prices, depth-step and show-type choices, reference-price
     * taps and exchange-selection changes.
     */
    public interface OperatorCallback {

        void onItemClick(String price);

        void selectDepth(int index);

        void showTypeChange(Object type, int pos);

        void onClickConsultPrice(String consultPrice);

        // 融合模式变化
        void onChangeFusion(Map<String,ExchangeDao> selectedDaoList);
    }

    public void setOperatorCallback(OperatorCallback operatorCallback) {
        this.mOperatorCallback = operatorCallback;
    }

    /**
     * Scans key/value pairs case-insensitively, so a later duplicate key wins. next_time is read
     * as epoch milliseconds and turned into time remaining. Example: a value 90000 ms ahead passes
     * 90 seconds to formatDuringHMS. A missing rate shows "--", and a past or missing time shows
     * "rate/--". A null or empty list keeps the previous text.
     */
    public void refreshFundingRate(List<ContractDepthInfoDao> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        String rate = null;
        long time = 0;

        for (ContractDepthInfoDao depth : list) {
            if ("rate".equalsIgnoreCase(depth.key)) {
                rate = depth.value;
            } else if ("next_time".equalsIgnoreCase(depth.key)) {
                time = ConvertUtils.stringToLong(depth.value, 0) - System.currentTimeMillis();
            }
        }
        mFundingRateSettleTv.setText(Misc.isEmptyOrNull(rate) ?
                "--" : rate + "/" + (time > 0 ? FormatUtil.formatDuringHMS(time / 1000) : "--"));
    }

    /**
     * Stores both rates before the empty-list check, so the funding dialog gets them even without
     * data. The rest needs setContractConfigDao to have been called, because it reads the funding
     * interval. The title reads funding label, "(interval + hour unit)", "/", countdown label. The
     * interval part is coloured as an error when it is exactly "1". Finally the funding row is
     * made visible.
     */
    public void initFundingRate(List<ContractDepthInfoDao> list, String mLastRate, String mLastPrevRate) {
        this.mLastRate = mLastRate;
        this.mLastPrevRate = mLastPrevRate;
        // 设置fundingFee
        if (list == null || list.size() == 0) {
            return;
        }
        String rate = null;
        long time = 0;

        for (ContractDepthInfoDao depth : list) {
            if ("rate".equalsIgnoreCase(depth.key)) {
                rate = depth.value;
            } else if ("next_time".equalsIgnoreCase(depth.key)) {
                time = ConvertUtils.stringToLong(depth.value, 0) - System.currentTimeMillis();
            }
        }

        String frequency = String.format("(%s%s)",mContractConfigDao.getContractInfo().getFunding_interval() ,
                getContext().getString(R.string.public_hour_h));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(R.string.contratc_funding_rate));
        spannableStringBuilder.append(frequency);
        spannableStringBuilder.append("/");
        spannableStringBuilder.append(getResources().getString(R.string.ksite_card_title_countdown));

        if ("1".equals(mContractConfigDao.getContractInfo().getFunding_interval())) {
            // indexOf finds the first occurrence of the "(…)" text in the built title, which gives
            // the span its bounds.
            int start = spannableStringBuilder.toString().indexOf(frequency);
            int end = start + frequency.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.CBFunctionalError)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mFundingFeeTipsTv.setText(spannableStringBuilder);
        mFundingRateSettleTv.setText(Misc.isEmptyOrNull(rate) ?
                "--" : rate + "/" + (time > 0 ? FormatUtil.formatDuringHMS(time / 1000) : "--"));

        if (mFundingRateLayout.getVisibility() != View.VISIBLE) {
            mFundingRateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty lists are ignored. The dialog is dropped so the next click rebuilds it with
     * the new steps. Only while the index is still 1 does the first step become selected, its key
     * parsed as an int. For example, a first entry of key "3" and value "0.01" sets index 3 and
     * label "0.01". If that key is "1", the index stays 1, so the next list replaces the selection
     * again.
     */
    public void setDepthMaxLevel(List<DepthMapBean> levelList) {
        if (levelList == null || levelList.size() == 0) {
            return;
        }

        depthMap = levelList;

        //每次更新的档位情况清除
        deepCountDialog=null;

        boolean isUpdateDepth = (mCurrentDepthIndex == 1);
        if (isUpdateDepth) {
            mCurrentDepthIndex = Integer.parseInt(levelList.get(0).key);
            depthCountTv.setText(levelList.get(0).value);
            mCurrentStepValue=levelList.get(0).value;
        }
    }

    public String getCurrentStepValue(){
        return mCurrentStepValue;
    }


    /**
     * Each entry is a list whose element 0 is the price and element 1 is the amount. Empty
     * precision strings default to 2 decimals. sortList runs first so both adapters receive the
     * current scale. For each side, the first row's price becomes the best ask or bid. An empty or
     * null side stores "", is put into reset state, and has the current row count re-applied.
     */
    public void refresh(List<List<String>> asksList, List<List<String>> bidsList,
                        String pricePrecisionString, String dollarPrecisionString) {
        // 设置精度
        mPricePrecision = Misc.isEmptyOrNull(pricePrecisionString) ? 2 : Integer.parseInt(pricePrecisionString);
        mQuantityPrecision = Misc.isEmptyOrNull(dollarPrecisionString) ? 2 : Integer.parseInt(dollarPrecisionString);

        // 排序占比
        sortList(asksList, bidsList);

        if (asksList != null && !asksList.isEmpty()) {
            mAsksOne = asksList.get(0).get(0);
            if (mAsksAdapter != null) {
                mAsksAdapter.setReSet(false);
                mAsksAdapter.updateListWithAnim(asksList, mPricePrecision, mQuantityPrecision, mBasePropertion);
            }
        } else {
            mAsksOne = "";
            mAsksAdapter.setReSet(true);
            mAsksAdapter.setShowCount(mCustomDepthCountLimit * itemCountMultiplier );
        }

        if (bidsList != null && !bidsList.isEmpty()) {
            mBidsOne = bidsList.get(0).get(0);
            if (mBidsAdapter != null) {
                mBidsAdapter.setReSet(false);
                mBidsAdapter.updateListWithAnim(bidsList, mPricePrecision, mQuantityPrecision, mBasePropertion);
            }
        } else {
            mBidsOne = "";
            mBidsAdapter.setReSet(true);
            mBidsAdapter.setShowCount(mCustomDepthCountLimit * itemCountMultiplier);
        }
    }

    /**
     * Scale passed to both adapters with each list, kept from the previous refresh when sortList
     * returns early.
     */
    private float mBasePropertion;

    /**
     * Collects the amounts of both sides, sorts them, and divides the element at index size/2 by
     * 50. For an even count this is the upper middle value: amounts 1, 2, 3 and 4 pick 3, giving
     * 0.06. If either list is null, the previous value is kept.
     */
    private void sortList(List<List<String>> asksList, List<List<String>> bidsList) {
        if (asksList == null || bidsList == null) {
            return;
        }
        List<Float> list = new ArrayList<>();
        for (List<String> item : asksList) {
            list.add(Float.parseFloat(item.get(1)));
        }
        for (List<String> item : bidsList) {
            list.add(Float.parseFloat(item.get(1)));
        }
        Collections.sort(list);
        if (list.size() != 0) {
            mBasePropertion = list.get(list.size() / 2) / 50;
        }
    }

    /**
     * Only stores the values for the funding dialog; the visible funding text is unchanged.
     */
    public void refreshRateAndPrevRate(String mLastRate, String mLastPrevRate) {
        this.mLastRate = mLastRate;
        this.mLastPrevRate = mLastPrevRate;
    }


    // 标记价格变动
    private OnMarkPriceChangedListener mMarkPriceChangedListener;

    /**
     * Fired by setMarketPrice when the mark price has moved by at least the configured rate and
     * interval.
     */
    public interface OnMarkPriceChangedListener {
        void onMarkPriceChanged();
    }

    public void setMarkPriceChangedListener(OnMarkPriceChangedListener markPriceChangedListener) {
        this.mMarkPriceChangedListener = markPriceChangedListener;
    }


    /**
     * Returns the formatted cached price, which is null until setLastPrice receives a non-empty
     * value.
     */
    public String getLastPrice() {
        if (lastPriceTextTv == null) {
            return "";
        }

        return mLastPriceCache;
    }

    /**
     * More than one exchange turns fusion mode on for the view and both adapters; null or a single
     * exchange turns it off and leaves the list and cache as they were. A key not in the cache
     * replaces the cache with that pair and selects all its exchanges. A known key keeps the
     * user's earlier choice. So leaving pair A for pair B and then coming back to A starts A again
     * with everything selected.
     */
    public void setExchangeDaoList(String key,List<ExchangeDao> daoList) {
        if (daoList != null && daoList.size()>1) {
            mDeepFusionOptionLayout.setVisibility(View.VISIBLE);
            isDepthFusion = true;
            if(mAsksAdapter != null) {
                mAsksAdapter.setDepthFusion(true);
            }
            if(mBidsAdapter != null) {
                mBidsAdapter.setDepthFusion(isDepthFusion);
            }
            // 设置默认的完全状态
            Map<String, ExchangeDao> cache = new HashMap<>();
            if (!pairExchangesCache.containsKey(key)) {
                tradePairKey = key;
                pairExchangesCache.clear();
                // 需要重置
                for (ExchangeDao dao : daoList) {
                    cache.put(dao.getKey(),dao);
                }
                pairExchangesCache.put(key,cache);

                mExchangeCountTv.setText(String.format("%d Exs",cache.size()));
            }
            exchangeDaoList = daoList;
        } else {
            mDeepFusionOptionLayout.setVisibility(View.GONE);
            isDepthFusion = false;
            if(mAsksAdapter != null) {
                mAsksAdapter.setDepthFusion(false);
            }
            if(mBidsAdapter != null) {
                mBidsAdapter.setDepthFusion(isDepthFusion);
            }
        }

    }

    /**
     * Returns the selection saved for the current pair, or null if none is saved.
     */
    public Map<String, ExchangeDao> getCurSelectExchanges() {
        if (pairExchangesCache == null)
            return null;
        else
            return pairExchangesCache.get(tradePairKey);
    }

    //刷新币币界面封盘状态
    public void refreshBookViewStatus(String symbol,String deadline, String listingStatus, OnFinishTouchListener onFinishTouchListener) {
        // The deadline is read as epoch seconds. The pair counts as closed while the deadline is
        // still ahead, or whenever listingStatus is "0". The guide link language is "zh" for
        // simplified Chinese, "zh-HK" for other Chinese locales and "en" otherwise. The countdown
        // ticks every 1000 ms, and its finish event is passed to the given listener.
        // updateOrderBookShowType then applies the state in both directions.
        long timeLeft=ConvertUtils.stringToLong(deadline, 0) * 1000L - System.currentTimeMillis();
        // 是封盘的情况
        if (timeLeft >0 || "0".equals(listingStatus)) {
            coinComingSoon = true;
            String url = Config.getInstance().getShiftUnpublishSymbolGuideWithLanguage(
                    Misc.isChineseEnvironment() ? (Misc.isChineseSimplifiedEnvironment() ? "zh" : "zh-HK") : "en");
            // 初始化计时器
            mComingView.initAllViewsForOrderBook(listingStatus,
                    ConvertUtils.stringToLong(deadline, 0),
                    1000,
                    getResources().getString(R.string.spot_new_coin_listing_time),
                    getResources().getString(R.string.spot_per_order_guide) + " >",
                    url
            );
            mComingView.setBkMaskViewTouchListener(new BkComingSoonMaskView.OnFinishTouchListener() {
                @Override
                public void onFinish() {
                    if (onFinishTouchListener != null) {
                        onFinishTouchListener.onFinish();
                    }
                }
            });
        } else {
            coinComingSoon = false;
        }
        updateOrderBookShowType();
    }

    private String mLastConsultPrice;
    /**
     * Shows "--" unless the pair is closed and the price is non-empty and non-zero. Otherwise the
     * price is formatted to priceUnit decimal places and run through reverseReplaceSeparator. Only
     * prices that are actually shown replace mLastConsultPrice, so a "--" keeps the previous value
     * for taps.
     */
    public void refreshConsultPrice(String mCelingPrice, int priceUnit) {
        // 封盘后会show对应参考价格
        if (!coinComingSoon || Misc.isEmptyOrNull(mCelingPrice) || BigDecimal.ZERO.compareTo(new BigDecimal(mCelingPrice)) == 0) {
            mConsultPriceTv.setText("--");
            return;
        }
        mCelingPrice = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mCelingPrice, 0), priceUnit));
        mConsultPriceTv.setText(mCelingPrice);
        mLastConsultPrice = mCelingPrice;
    }

    /**
     * Receives the countdown panel's finish event, forwarded by refreshBookViewStatus.
     */
    public interface OnFinishTouchListener{
        public  void  onFinish();
    }
}
