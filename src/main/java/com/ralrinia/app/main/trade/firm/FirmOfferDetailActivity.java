/*
 * Detail screen for one strategy, filled in refreshView with fixed literal values.
 * BaseRefreshActivity is given the content and toolbar layouts through getChildLayout and
 * getChildToolbar. onCreate then sets up the toolbar, binds the views in initView and fills them
 * in refreshView. refreshView builds the position-list adapter before it calls getData, and
 * getData depends on that adapter existing. mIsHideData decides whether asset and position figures
 * show real numbers or the HIDE_TEXT mask, and the same flag is passed to the scale view and the
 * adapter. The more button opens a popup menu that is built on the first tap and reused after
 * that.
 */
package com.ralrinia.app.main.trade.firm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.PositionHistoryAdapter;
import com.ralrinia.app.adapter.StrategyTagAdapter;
import com.ralrinia.app.customview.ExpandableTextView;
import com.ralrinia.app.customview.HorizontalPercentScaleView;
import com.ralrinia.app.customview.IncomeLineView;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrdersDao;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <pre>
 *      @desc 实盘详情
 * </pre>
 */
public class FirmOfferDetailActivity extends BaseRefreshActivity {


    private Toolbar mToolbar;

    /**
     * Created on the first call to showMorePopupWindow and reused afterwards, so its click
     * listeners are attached only once.
     */
    private PopupWindow morePopWindow;
    public IconTextView mToolbarMore;
    public TextView mFirmOfferTitle;
    public RecyclerView mRvTag;
    public ExpandableTextView mContent;
    public HorizontalPercentScaleView mPercentScale;
    public TextView mTotalProfitRate;
    public TextView mTotalProfit;
    public TextView mTotalInvite;
    public TextView mTransactionDuration;
    public TextView mWeekYield;
    public TextView mTransactionWinYield;
    public TextView mWeekMaxWithdraw;
    public TextView mTransactionNum;
    public VipAvatarView mAvatar;
    public TextView mName;
    public IncomeLineView mIncomeLineView;
    public TextView mIncomeUpdateTime;
    public TextView mAvgBuyCost;
    public TextView mAvgSellCost;
    public TextView mPositionBuyAmount;
    public TextView mPositionSellAmount;
    public TextView mFloatingProfitLoss;
    public LoadRecyclerView mRvPosition;
    private PositionHistoryAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    public View mAssetShow;
    public View mAssetHideText;
    public View mPositionShow;
    public View mPositionHideText;
    /**
     * Mask text shown in place of figures while data is hidden.
     */
    static public String HIDE_TEXT = "******";
    /**
     * Nothing in this class assigns this private flag after its initializer, so the masked branch
     * of refreshView is the one that runs.
     */
    private boolean mIsHideData = true;
    public TextView mShare;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FirmOfferDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getChildLayout() {
        // Content layout that the base class inflates into its refreshable container.
        return R.layout.activity_firm_offer_detail;
    }

    @Override
    public int getChildToolbar() {
        // Toolbar layout that contains the toolbar_more button bound in initView.
        return R.layout.toolbar_center_title_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = Misc.initToolbar(this, R.string.firm_offer_detail, true, true);
        initView();
        refreshView();
    }

    private void initView() {
        mToolbarMore = findViewById(R.id.toolbar_more);
        mFirmOfferTitle = findViewById(R.id.firm_offer_title);
        mRvTag = findViewById(R.id.rv_tag);
        mContent = findViewById(R.id.content);
        mPercentScale = findViewById(R.id.percent_scale);
        mTotalProfitRate = findViewById(R.id.total_profit_rate);
        mTotalProfit = findViewById(R.id.total_profit);
        mTotalInvite = findViewById(R.id.total_invite);
        mTransactionDuration = findViewById(R.id.transaction_duration);
        mWeekYield = findViewById(R.id.week_yield);
        mTransactionWinYield = findViewById(R.id.transaction_win_yield);
        mWeekMaxWithdraw = findViewById(R.id.week_max_withdraw);
        mTransactionNum = findViewById(R.id.transaction_num);
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mIncomeLineView = findViewById(R.id.income_line_view);
        mIncomeUpdateTime = findViewById(R.id.income_update_time);
        mAvgBuyCost = findViewById(R.id.avg_buy_cost);
        mAvgSellCost = findViewById(R.id.avg_sell_cost);
        mPositionBuyAmount = findViewById(R.id.position_buy_amount);
        mPositionSellAmount = findViewById(R.id.position_sell_amount);
        mFloatingProfitLoss = findViewById(R.id.floating_profit_loss);
        mRvPosition = findViewById(R.id.rv_position);
        mAssetShow = findViewById(R.id.asset_show);
        mAssetHideText = findViewById(R.id.asset_hide_text);
        mPositionShow = findViewById(R.id.position_show);
        mPositionHideText = findViewById(R.id.position_hide_text);
        mShare = findViewById(R.id.share);
        // The button is made visible here, and its text color is looked up from the text_normal
        // theme attribute so it follows the current theme.
        mToolbarMore.setVisibility(View.VISIBLE);
        mToolbarMore.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        mToolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showMorePopupWindow();
            }
        });
        mShare.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
    }

    /**
     * Gives the adapter an empty list and ends the refresh indicator. mAdapter must already exist,
     * so this may only run after refreshView has created it.
     */
    private void getData(boolean isRefresh) {
        ArrayList<StrategyOrdersDao> list = new ArrayList<>();
        mAdapter.refresh(list);
        stopRefreshing();
    }

    private void refreshView() {
        mFirmOfferTitle.setText("BTC单向做多无限网格策略");
        // Horizontal, non-reversed layout so the tags sit in a single scrolling row.
        mRvTag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)); //setting tag linear layout manager
        StrategyTagAdapter tagAdapter = new StrategyTagAdapter(this); //setting strategy tag adapter
        mRvTag.setAdapter(tagAdapter);
        tagAdapter.updateList(Arrays.asList("aaa", "bbb", "ccc"));
        //setting percent scale
        mPercentScale.setData("USDT", "BTC", 15.0, 10.0, 2, 1.0, mIsHideData);
        mTotalProfitRate.setText(Misc.DoubleToPercent1(1.1412, 2)); //setting total profit
        mTotalProfit.setText(FormatUtils.formatAsset(22323.1412));
        mTotalInvite.setText(FormatUtils.formatOTCCurrency(11334.234123, 2));
        mTransactionDuration.setText("111天");
        mWeekYield.setText(Misc.DoubleToPercent1(1.3412, 2));
        mTransactionWinYield.setText(Misc.DoubleToPercent(0.8912, 2));
        mWeekMaxWithdraw.setText(Misc.DoubleToPercent(0.2312, 2));
        mTransactionNum.setText("144");
        String url = "https://stage-image.example/avatar/2020-04-03/sample_avatar_large.jpg";
        mAvatar.setCircleAvatar(url, "1", 12, true);
        mName.setText("大饼大半杯不不不不");
        SpannableString spannableString = new SpannableString("交易策略：" + "我爱上的佛教爱斯达克冷风机阿卡丽；决胜巅峰了；卡见识到了；放假啊；睡了对酒发了；阿决胜巅峰了；阿斯加德；发链接爱上了；大富科技阿里；商店附加啊；老师大家热饭；阿里加快速度发送到发送到发送到发送到发送到发送到发送到发送到发送到发送到发送到发送到发斯蒂芬");
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The span covers characters 0 to 5, which is exactly the label before the description, so
        // only the label is bold. INCLUSIVE_EXCLUSIVE means text inserted at the start of the span
        // would also be bold, but text added at its end would not.
        spannableString.setSpan(styleSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mContent.setText(spannableString, 0);
        mIncomeLineView.setLimitPrice(4556.0f); //setting income line
        mIncomeUpdateTime.setText("更新于 2020/04/21 18:36");
        // Fills the format placeholder in the string resource with the currency code.
        mFloatingProfitLoss.setText(String.format(getResources().getString(R.string.floating_profit_loss),  "USDT")); //setting strategy position
        mAdapter = new PositionHistoryAdapter(this, 2);
        // The adapter is told the hide flag before any rows are bound, so the rows render masked
        // from the start.
        mAdapter.setIsHideData(mIsHideData);
        // The RecyclerView gets the wrapper rather than the adapter directly, and the wrapper adds
        // a load-more footer around the adapter's rows.
        mLoadMoreWrapper = new LoadMoreWrapper<StrategyOrdersDao>(mAdapter);
        mRvPosition.setAdapter(mLoadMoreWrapper);
        mRvPosition.setLayoutManager(new LinearLayoutManager(this));
        // The divider color is taken from the divider_default theme attribute and the divider is
        // 0.5dp high, with a 15dp left inset and no right inset. The next line casts the item
        // animator to DefaultItemAnimator and turns off change animations so rebinding a row does
        // not make it flash.
        mRvPosition.addItemDecoration(new DividerDecoration(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_default)),
                Misc.dpToPx(0.5f), Misc.dpToPx(15), 0));
        ((DefaultItemAnimator) mRvPosition.getItemAnimator()).setSupportsChangeAnimations(false);
        // When hidden, the masking views are shown and the four cost and amount fields get
        // HIDE_TEXT. Otherwise the masking views are removed with GONE, so they take no space, and
        // the formatted values are shown.
        if (mIsHideData) {
            mAssetShow.setVisibility(View.VISIBLE);
            mAssetHideText.setVisibility(View.VISIBLE);
            mPositionShow.setVisibility(View.VISIBLE);
            mPositionHideText.setVisibility(View.VISIBLE);
            mAvgBuyCost.setText(HIDE_TEXT);
            mAvgSellCost.setText(HIDE_TEXT);
            mPositionBuyAmount.setText(HIDE_TEXT);
            mPositionSellAmount.setText(HIDE_TEXT);
        } else {
            mAssetShow.setVisibility(View.GONE);
            mAssetHideText.setVisibility(View.GONE);
            mPositionShow.setVisibility(View.GONE);
            mPositionHideText.setVisibility(View.GONE);
            mAvgBuyCost.setText(FormatUtils.formatOTCCurrency(11234.123412, 2));
            mAvgSellCost.setText(FormatUtils.formatOTCCurrency(11334.234123, 2));
            mPositionBuyAmount.setText("123");
            mPositionSellAmount.setText("133");
        }

        // This must stay after mAdapter is created above, because getData calls mAdapter.refresh.
        getData(false);
    }

    /**
     * more drop-down action show
     */
    public void showMorePopupWindow() {
        if (morePopWindow == null) {
            // Inflated with a null parent because the view becomes the root of the popup, not a
            // child of the activity layout.
            View view = LayoutInflater.from(this).inflate(R.layout.strategy_pop_more, null, false);
            ViewGroup viewParameters = view.findViewById(R.id.view_parameters);
            ViewGroup helpView = view.findViewById(R.id.help);
            viewParameters.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Both menu entries only close the popup.
                    morePopWindow.dismiss();
                }
            });
            helpView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    morePopWindow.dismiss();
                }
            });
            // The popup wraps its content and is created focusable, so it takes focus and back or
            // outside touches can dismiss it.
            morePopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopWindow.setTouchable(true);
            morePopWindow.setOutsideTouchable(true);
            // A non-null background lets outside-touch dismissal work on older Android versions.
            // Making it transparent keeps the inflated layout's own look.
            morePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The negative vertical offset lifts the popup 22dp so it overlaps the bottom of the more
        // button instead of hanging below it.
        morePopWindow.showAsDropDown(mToolbarMore, 0, -Misc.dpToPx(22f));
    }

    @Override
    protected int[] getRefreshChildren() {
        // Returns an empty array, so no child view IDs are given to the base class.
        return new int[0];
    }

    @Override
    public void doRefresh() {

        // A pull-to-refresh reloads nothing and only ends the refresh indicator.
        stopRefreshing();
    }
}
