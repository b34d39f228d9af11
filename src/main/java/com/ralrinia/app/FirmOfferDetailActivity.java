/*
 * Fills a detail screen with a title, tags, an expandable description, profit statistics, an
 * avatar and name, an income line, cost and position figures, and a position-history list.
 * onCreate binds the views with ButterKnife, sets up the toolbar, attaches handlers for the more
 * button and the share button, and then fills every view from literal values in initViews.
 * assetsVisible decides whether the cost and amount figures are shown or replaced by maskedText.
 * The same flag also reaches the percent-scale view and the position adapter. Position rows flow
 * through positionAdapter, wrapped by HeaderFooterAdapter, and both loadOrders and refresh end
 * with finishLoading.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.PositionHistoryAdapter;
import com.ralrinia.app.adapter.StrategyTagAdapter;
import com.ralrinia.app.customview.ExpandableTextView;
import com.ralrinia.app.customview.HorizontalPercentScaleView;
import com.ralrinia.app.customview.IncomeLineView;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrdersDao;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirmOfferDetailActivity extends BaseActivity2 {
    /**
     * The Intent carries no extras, so everything the screen shows comes from initViews.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FirmOfferDetailActivity.class);
        context.startActivity(intent);
    }

    //更多菜单弹窗
    private PopupWindow morePopup;

    private Toolbar toolbar;
    private TextView titleView;

    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;

    @Bind(R.id.firm_offer_title)
    TextView mFirmOfferTitle;
    @Bind(R.id.rv_tag)
    RecyclerView mRvTag;
    @Bind(R.id.content)
    ExpandableTextView mContent;
    @Bind(R.id.percent_scale)
    HorizontalPercentScaleView mPercentScale;
    @Bind(R.id.total_profit_rate)
    TextView mTotalProfitRate;
    @Bind(R.id.total_profit)
    TextView mTotalProfit;
    @Bind(R.id.total_invite)
    TextView mTotalInvite;
    @Bind(R.id.transaction_duration)
    TextView mTransactionDuration;
    @Bind(R.id.week_yield)
    TextView mWeekYield;
    @Bind(R.id.transaction_win_yield)
    TextView mTransactionWinYield;
    @Bind(R.id.week_max_withdraw)
    TextView mWeekMaxWithdraw;
    @Bind(R.id.transaction_num)
    TextView mTransactionNum;
    @Bind(R.id.avatar)
    VipAvatarView mAvatar;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.income_line_view)
    IncomeLineView mIncomeLineView;
    @Bind(R.id.income_update_time)
    TextView mIncomeUpdateTime;
    @Bind(R.id.avg_buy_cost)
    TextView mAvgBuyCost;
    @Bind(R.id.avg_sell_cost)
    TextView mAvgSellCost;
    @Bind(R.id.position_buy_amount)
    TextView mPositionBuyAmount;
    @Bind(R.id.position_sell_amount)
    TextView mPositionSellAmount;
    @Bind(R.id.floating_profit_loss)
    TextView mFloatingProfitLoss;
    @Bind(R.id.rv_position)
    LoadRecyclerView mRvPosition;

    //适配器
    private PositionHistoryAdapter positionAdapter;
    private HeaderFooterAdapter wrapperAdapter;
    @Bind(R.id.asset_show)
    View mAssetShow;
    @Bind(R.id.asset_hide_text)
    View mAssetHideText;
    @Bind(R.id.position_show)
    View mPositionShow;
    @Bind(R.id.position_hide_text)
    View mPositionHideText;
    @Bind(R.id.share)
    TextView mShare;

    /**
     * This flag is read only in initViews. When it is false, the four figures are masked, the
     * show/hide views become visible, mPercentScale receives true as its last argument, and
     * positionAdapter is told to hide assets.
     */
    private boolean assetsVisible = true;
    /**
     * This text replaces each masked figure. It is public, static and non-final, so reassigning it
     * changes every later masking.
     */
    public static String maskedText = "******";

    @Override
    protected int[] getExtraIds() {
        return new int[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_firm_offer_detail;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_center_title_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must run after super.onCreate and before bindClickListeners and initViews. Both of
        // those dereference @Bind fields, which stay null until this call.
        ButterKnife.bind(this);
        this.toolbar = UiUtils.setupToolbar(this, R.string.firm_offer_detail, true, true);
        bindClickListeners();
        initViews();
    }

    private void bindClickListeners() {
        // The more button is made visible and tinted. The theme attribute text_normal is resolved
        // to a color resource id before getColor reads it.
        mToolbarMore.setVisibility(View.VISIBLE);
        mToolbarMore.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
        // Each tap opens the more-menu. showMorePopup builds the popup on the first tap and reuses
        // it after that.
        mToolbarMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showMorePopup();
            }
        });
        mShare.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Only this activity is passed as the context, so no detail about the current
                // screen reaches the share screen.
                StrategyShareActivity.start(FirmOfferDetailActivity.this);
            }
        });
    }

    /**
     * This does not reload anything. It only ends the loading state that the base class tracks.
     */
    @Override
    public void refresh() {
        finishLoading();
    }

    /**
     * Gives the adapter a fresh empty list and then ends loading. The load_more argument makes no
     * difference to that result.
     */
    private void loadOrders(final boolean load_more) {
        final List<StrategyOrdersDao> list = new ArrayList<>();
        positionAdapter.setData(list);
        finishLoading();
    }

    private void initViews() {
        mFirmOfferTitle.setText("BTC单向做多无限网格策略");
        // A horizontal LinearLayoutManager lays the tags out in one scrolling row. The adapter is
        // attached before setData supplies its three strings.
        mRvTag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        StrategyTagAdapter tagAdapter = new StrategyTagAdapter(this);
        mRvTag.setAdapter(tagAdapter);
        tagAdapter.setData(Arrays.asList("aaa", "bbb", "ccc"));
        // The final argument is !assetsVisible, so it is true only when figures are hidden. This
        // is the opposite sense from the setAssetsVisible call further down.
        mPercentScale.setData("USDT",
                "BTC",
                15d,
                10d,
                2d,
                1d,
                !assetsVisible);

        mTotalProfitRate.setText(UiUtils.formatSignedPercent(1.1412, 2));
        mTotalProfit.setText(AmountFormatter.formatProfit(22323.1412));
        mTotalInvite.setText(AmountFormatter.formatAmount(11334.234123, 2));
        mTransactionDuration.setText("111天");
        mWeekYield.setText(UiUtils.formatSignedPercent(1.3412, 2));
        mTransactionWinYield.setText(UiUtils.formatPercent(0.8912, 2));
        mWeekMaxWithdraw.setText(UiUtils.formatPercent(0.2312, 2));
        mTransactionNum.setText("144");

        mAvatar.setAvatar("https://stage-image.example/avatar/2020-04-03/sample_avatar_large.jpg", "1", 12, true);
        mName.setText("大饼大半杯不不不不" );
        SpannableString ss = new SpannableString("交易策略：" + "我爱上的佛教爱斯达克冷风机阿卡丽；决胜巅峰了；卡见识到了；放假啊；睡了对酒发了；阿决胜巅峰了；阿斯加德；发链接爱上了；大富科技阿里；商店附加啊；老师大家热饭；阿里加快速度发送到发送到发送到发送到发送到发送到发送到发送到发送到发送到发送到发送到发斯蒂芬");
        // The prefix 交易策略： has 5 characters, so the bold span covers indices 0 to 5 and the rest
        // stays normal. Because the span is INCLUSIVE_EXCLUSIVE, text inserted at index 0 would
        // turn bold, and text inserted at index 5 would not.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ("交易策略：").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mContent.setContent(ss, 0);

        mIncomeLineView.setLimitPrice(4556f);
        mIncomeUpdateTime.setText("更新于 2020/04/21 18:36");
        // String.format fills the floating_profit_loss resource's placeholder with USDT. If the
        // resource had no placeholder, the argument would simply be ignored.
        mFloatingProfitLoss.setText(String.format(getResources().getString(R.string.floating_profit_loss), "USDT"));
        positionAdapter = new PositionHistoryAdapter(this, 2);
        positionAdapter.setAssetsVisible(assetsVisible);
        // The RecyclerView gets the wrapper, not positionAdapter, so header and footer rows can
        // surround the position rows. Data updates still go to positionAdapter, as loadOrders
        // does.
        wrapperAdapter = new HeaderFooterAdapter<>(positionAdapter);
        mRvPosition.setAdapter(wrapperAdapter);
        mRvPosition.setLayoutManager(new LinearLayoutManager(this));
        // The divider takes its color from the divider_default theme attribute, with a height of
        // 0.5dp, a 15dp left inset and no right inset. The cast that follows assumes the default
        // item animator is a SimpleItemAnimator. It turns off change animations so rows updated in
        // place don't cross-fade.
        mRvPosition.addItemDecoration(new DividerDecoration(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_default)), UiUtils.dpToPx(0.5f), UiUtils.dpToPx(15f), 0));
        ((SimpleItemAnimator) mRvPosition.getItemAnimator()).setSupportsChangeAnimations(false);

        // assetsVisible starts true and is never reassigned here, so the else branch is the one that
        // runs. Both branches must touch the same four views and four texts.
        if (!assetsVisible) {
            mAssetShow.setVisibility(View.VISIBLE);
            mAssetHideText.setVisibility(View.VISIBLE);
            mPositionShow.setVisibility(View.VISIBLE);
            mPositionHideText.setVisibility(View.VISIBLE);
            mAvgBuyCost.setText(maskedText);
            mAvgSellCost.setText(maskedText);
            mPositionBuyAmount.setText(maskedText);
            mPositionSellAmount.setText(maskedText);
        } else {
            mAssetShow.setVisibility(View.GONE);
            mAssetHideText.setVisibility(View.GONE);
            mPositionShow.setVisibility(View.GONE);
            mPositionHideText.setVisibility(View.GONE);
            mAvgBuyCost.setText(AmountFormatter.formatAmount(11234.123412, 2));
            mAvgSellCost.setText(AmountFormatter.formatAmount(11334.234123, 2));
            mPositionBuyAmount.setText("123");
            mPositionSellAmount.setText("133");
        }

        // This must come after positionAdapter is created. Otherwise setData inside loadOrders
        // would be called on null.
        loadOrders(false);
    }

    /**
     * 显示菜单
     */
    public void showMorePopup() {
        // The popup and its listeners are built only once, then shown again on later taps.
        if (morePopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.strategy_pop_more, null, false);
            ViewGroup view_parameters = (ViewGroup) contentView.findViewById(R.id.view_parameters);
            ViewGroup help = (ViewGroup) contentView.findViewById(R.id.help);
            view_parameters.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Both menu entries only close the menu. morePopup is already assigned by the
                    // time either listener can fire, because the popup must be shown to be tapped.
                    morePopup.dismiss();
                }
            });

            help.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    morePopup.dismiss();
                }
            });

            // The last argument makes the window focusable, so it takes input while open and a
            // back press closes it.
            morePopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopup.setTouchable(true);
            morePopup.setOutsideTouchable(true);
            // A non-null, fully transparent background is what lets outside taps dismiss the
            // window on platform versions that need a background for that.
            morePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));

        }

        // The popup opens below mToolbarMore, shifted up by 22dp so that it overlaps the toolbar
        // button slightly.
        morePopup.showAsDropDown(mToolbarMore, 0, -UiUtils.dpToPx(22f));
    }

}
