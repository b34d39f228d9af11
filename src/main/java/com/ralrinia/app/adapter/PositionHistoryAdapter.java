/*
 * Binds a list of paired strategy orders to expandable rows in a RecyclerView, one pair per row.
 * In each pair, lOrder gives the opening side, rOrder gives the closing side, and mInfo gives the
 * symbol, currency, amount, profit and rate. Callers load data through refresh or add.
 * onBindViewHolder then reads mList, mIsHideData, mIsBackTest and expandItems to fill each row.
 * Tapping a row's main layout toggles its detail panel and records that row's position in
 * expandItems, which is cleared whenever the list changes. With data hiding on, rows show masked
 * values and cannot expand; in back-test mode the token-fee and history areas are hidden.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrdersDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PositionHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Row-mode codes for the constructor; in the code here only TYPE_BACK changes rendering, by
     * setting mIsBackTest.
     */
    public static final int TYPE_BACK = 1;
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_CURRENT = 3;

    private Context mContext;
    private List<StrategyOrdersDao> mList = new ArrayList<>();
    private int mType;
    private boolean mIsBackTest = false;
    private boolean mIsHideData;
    /**
     * Positions of expanded rows, stored as String.valueOf(position) so that remove matches by
     * value; a List of Integer would make remove(int) delete by index instead.
     */
    private List<String> expandItems = new ArrayList<>();
    public static String HIDE_TEXT = "***";

    /**
     * The type is kept in mType, and mIsBackTest is true only when it equals TYPE_BACK, which
     * later hides the token-fee and history areas.
     */
    public PositionHistoryAdapter(Context context, int type) {
        mContext = context;
        this.mType = type;
        mIsBackTest = type == TYPE_BACK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params but not attached, because RecyclerView attaches
        // the row itself; viewType is ignored, so every row uses the same layout.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_postion_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        StrategyOrdersDao dao = mList.get(position);
        StrategyOrdersDao.StrategyOrderBean lOrder = dao.lOrder;
        StrategyOrdersDao.StrategyOrderBean rOrder = dao.rOrder;
        // The title is the pair as symbol/currency, for example BTC and USDT giving BTC/USDT.
        viewHolder.mCoin.setText(dao.mInfo.symbol + "/" + dao.mInfo.currency);

        // A direction of 1 marks the pair as long, with the buy background and green text; any
        // other value is shown as short, with the sell background and red text.
        viewHolder.mBuyOrSold.setText(dao.lOrder.getDirection() == 1 ?
                R.string.futures_long :
                R.string.futures_direction_short);
        viewHolder.mBuyOrSold.setBackgroundResource(Misc.getThemeResource(mContext,
                dao.lOrder.getDirection() == 1 ? R.attr.background_btn_buy : R.attr.background_btn_sold));
        viewHolder.mBuyOrSold.setTextColor(dao.lOrder.getDirection() == 1 ? mContext.getResources().getColor(R.color.green) : mContext.getResources().getColor(R.color.red));

        // Hidden rows mask the five summary values and return early. Their detail panel is
        // collapsed and their click listener cleared; no detail fields are set.
        if (mIsHideData) {
            viewHolder.mArrow.setVisibility(View.GONE);
            viewHolder.mChildLayout.setVisibility(View.GONE);
            viewHolder.mMainLayout.setOnClickListener(null);
            viewHolder.mVol.setText(HIDE_TEXT);
            viewHolder.mPriceDiff.setText(HIDE_TEXT);
            viewHolder.mPositionBuy.setText(HIDE_TEXT);
            viewHolder.mPositionSell.setText(HIDE_TEXT);
            viewHolder.mDiff.setText(HIDE_TEXT);
            viewHolder.mPriceDiff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            viewHolder.mDiff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            return;
        }

        viewHolder.mArrow.setVisibility(View.VISIBLE);

        // Picks the traded volume by direction: direction 1 prefers rOrder's done_amount,
        // otherwise rOrder's std_done_amount, and each falls back to lOrder's value when rOrder's
        // is empty.
        String closeVol = lOrder.getDirection() == 1 ? getFirstNotEmpty(rOrder.getDone_amount(), lOrder.getDone_amount()) :
                getFirstNotEmpty(rOrder.getStd_done_amount(), lOrder.getStd_done_amount());
        // A non-empty mInfo.amount overrides the order amounts, so with amount empty, direction 1,
        // rOrder done_amount empty and lOrder done_amount 0.5000, the value passed to ConvertUtils
        // is 0.5000.
        closeVol = ConvertUtils.getTrailingZeroNumber(getFirstNotEmpty(dao.mInfo.amount, closeVol));
        viewHolder.mVol.setText(new StringBuilder().append(lOrder.getDirection() == 1 ? mContext.getResources().getString(R.string.market_brief_vol) :
                mContext.getResources().getString(R.string.public_turnover_text)).append(" ").append(closeVol).toString());
        // The sign is decided by looking for a minus character in the text: -12.3 takes the fall
        // color and 12.3 the rise color, while null or empty shows -- in the normal theme color.
        if (!Misc.isEmptyOrNull(dao.mInfo.profit)) {
            viewHolder.mPriceDiff.setText(dao.mInfo.profit);
            if (dao.mInfo.profit.contains("-")) {
                viewHolder.mPriceDiff.setTextColor(Config.getInstance().getFallColor());
            } else {
                viewHolder.mPriceDiff.setText(dao.mInfo.profit);
                viewHolder.mPriceDiff.setTextColor(Config.getInstance().getRiseColor());
            }
        } else {
            viewHolder.mPriceDiff.setText("--");
            viewHolder.mPriceDiff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }

        // The open price comes from lOrder and the close price from rOrder, each labelled buy or
        // sell from its own order's direction.
        viewHolder.mPositionBuy.setText(new StringBuilder().append(ConvertUtils.getTrailingZeroNumber(lOrder.getPrice())).append(" ").append(lOrder.getDirection() == 1 ? mContext.getResources().getString(R.string.spot_buy) : mContext.getResources().getString(R.string.spot_sell)).toString());
        viewHolder.mPositionSell.setText(new StringBuilder().append(ConvertUtils.getTrailingZeroNumber(rOrder.getPrice())).append(rOrder.getDirection() == 1 ? mContext.getResources().getString(R.string.spot_buy) : mContext.getResources().getString(R.string.spot_sell)).toString());

        // When rOrder has no price, the close price and the arrow before it are both hidden;
        // otherwise both are shown again, since the recycled holder may hold the other state.
        if (Misc.isEmptyOrNull(dao.rOrder.getPrice())) {
            viewHolder.mPriceChangeArrow.setVisibility(View.GONE);
            viewHolder.mPositionSell.setVisibility(View.GONE);
        } else {
            viewHolder.mPriceChangeArrow.setVisibility(View.VISIBLE);
            viewHolder.mPositionSell.setVisibility(View.VISIBLE);
        }

        // The rate is shown with a percent sign added and colored by the same minus-sign test as
        // profit, so -2.5 becomes -2.5% in the fall color.
        if (!Misc.isEmptyOrNull(dao.mInfo.rate)) {
            viewHolder.mDiff.setText(dao.mInfo.rate + "%");
            if (dao.mInfo.rate.contains("-")) {
                viewHolder.mDiff.setTextColor(Config.getInstance().getFallColor());
            } else {
                viewHolder.mDiff.setText(dao.mInfo.rate + "%");
                viewHolder.mDiff.setTextColor(Config.getInstance().getRiseColor());
            }
        } else {
            viewHolder.mDiff.setText("--");
            viewHolder.mDiff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }

        // A recycled holder carries the last row's panel state, so expansion is restored from
        // expandItems for this position along with the matching arrow icon.
        if (expandItems.contains(String.valueOf(position))) {
            viewHolder.mChildLayout.setVisibility(View.VISIBLE);
            viewHolder.mArrow.setText("{bk-packup}");
        } else {
            viewHolder.mChildLayout.setVisibility(View.GONE);
            viewHolder.mArrow.setText("{bk-unfold}");
        }

        // The click closure captures the position from this bind; expandItems is cleared on
        // refresh and add so stale positions do not reopen rows.
        viewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The toggle is driven by the panel's current visibility, not by expandItems, and
                // then updates expandItems so the state survives the next rebind.
                if (viewHolder.mChildLayout.getVisibility() == View.VISIBLE) {
                    viewHolder.mChildLayout.setVisibility(View.GONE);
                    viewHolder.mArrow.setText("{bk-unfold}");
                    expandItems.remove(String.valueOf(position));
                } else {
                    viewHolder.mChildLayout.setVisibility(View.VISIBLE);
                    viewHolder.mArrow.setText("{bk-packup}");
                    expandItems.add(String.valueOf(position));
                }
                // Analytics click tracking runs after the toggle, on both branches.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // complete_time is in seconds and is multiplied by 1000L to get milliseconds, which also
        // keeps the product in long arithmetic.
        viewHolder.mOpenPositionTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(mContext,lOrder.getComplete_time() * 1000L));
        viewHolder.mClosePositionTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(mContext,rOrder.getComplete_time() * 1000L));

        // Fee labels swap with direction: direction 1 labels the first fee with the symbol and the
        // second with the currency, and any other direction does the reverse.
        viewHolder.mFee1Hint.setText(String.format(mContext.getResources().getString(R.string.position_fee), lOrder.getDirection() == 1 ? dao.mInfo.symbol : dao.mInfo.currency));
        viewHolder.mFee2Hint.setText(String.format(mContext.getResources().getString(R.string.position_fee), lOrder.getDirection() == 1 ? dao.mInfo.currency : dao.mInfo.symbol));

        // lOrder's fee is parsed with no empty check, so it must hold a number; rOrder's fee may
        // be empty and then shows --. Both are printed with 8 decimals.
        viewHolder.mFee1.setText(FormatUtils.formatToFixDecimalString(Double.parseDouble(lOrder.getFee()), 8));
        if(!Misc.isEmptyOrNull(rOrder.getFee())){
            viewHolder.mFee2.setText(FormatUtils.formatToFixDecimalString(Double.parseDouble(rOrder.getFee()), 8));
        }else{
            viewHolder.mFee2.setText("--");
        }
        if (mIsBackTest) {
            viewHolder.mKanSaleArea.setVisibility(View.GONE);
        } else {
            viewHolder.mKanSaleArea.setVisibility(View.VISIBLE);
            // Adds the token fees of both orders, using 0 for an empty one, so 0.10 and empty give
            // 0.1 after stripping zeros; a zero sum prints plain 0 whatever its scale.
            BigDecimal kanAmount = (new BigDecimal(Misc.isEmptyOrNull(dao.lOrder.getToken_fee()) ? "0" : dao.lOrder.getToken_fee()))
                    .add(new BigDecimal(Misc.isEmptyOrNull(dao.rOrder.getToken_fee()) ? "0" : dao.rOrder.getToken_fee()));
            viewHolder.mKanSale.setText(kanAmount.compareTo(BigDecimal.ZERO) != 0 ? kanAmount.stripTrailingZeros().toPlainString() : "0");
        }

        // Direction 1 uses the amount titles and any other direction uses the quantity titles.
        if (lOrder.getDirection() == 1) {
            viewHolder.mOpenAmountTitleTv.setText(mContext.getResources().getString(R.string.title_open_position_amount));
            viewHolder.mCloseAmountTitleTv.setText(mContext.getResources().getString(R.string.title_close_position_amount));
        } else {
            viewHolder.mOpenAmountTitleTv.setText(mContext.getResources().getString(R.string.title_open_position_num));
            viewHolder.mCloseAmountTitleTv.setText(mContext.getResources().getString(R.string.bot_title_close_position_num));
        }
        // The amount source depends on direction: direction 2 shows done_amount and every other
        // value shows std_done_amount, with -- when empty.
        viewHolder.mOpenAmountTv.setText(getNotEmpty(lOrder.getDirection() == 2 ? lOrder.getDone_amount() : lOrder.getStd_done_amount()));
        viewHolder.mCloseAmountTv.setText(getNotEmpty(lOrder.getDirection() == 2 ? rOrder.getDone_amount() : rOrder.getStd_done_amount()));
        viewHolder.mOpenAvgTv.setText(ConvertUtils.getTrailingZeroNumber(lOrder.getComplete_price()));
        viewHolder.mCloseAvgTv.setText(ConvertUtils.getTrailingZeroNumber(rOrder.getComplete_price()));

        // The history area is hidden in back-test mode and shown otherwise; nothing inside it is
        // filled here.
        if (mIsBackTest) {
            viewHolder.mHistoryArea.setVisibility(View.GONE);
        } else {
            //展示历史
            viewHolder.mHistoryArea.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns str unless it is null or empty, in which case it returns def, which may itself be
     * empty.
     */
    private String getFirstNotEmpty(String str, String def) {
        return Misc.isEmptyOrNull(str) ? def : str;
    }

    /**
     * Null or empty text shows as -- instead of a blank field.
     */
    private String getNotEmpty(String str) {
        return Misc.isEmptyOrNull(str) ? "--" : str;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which refresh and add also repair before adding items.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Does not notify the adapter, so the new state only reaches rows that bind after this call;
     * the caller must trigger a refresh for visible rows to change.
     */
    public void setIsHideData(boolean isHideData) {
        this.mIsHideData = isHideData;
    }

    /**
     * Replaces the whole list; a null argument is ignored and leaves the current rows and
     * expansions in place.
     */
    public void refresh(List<StrategyOrdersDao> list) {
        if (list == null) return;
        if (mList == null) mList = new ArrayList<>();
        mList.clear();
        mList.addAll(list);
        expandItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the list and still collapses every row, then redraws the full data set rather
     * than just the new range.
     */
    public void add(List<StrategyOrdersDao> list) {
        if (list == null) return;
        if (mList == null) mList = new ArrayList<>();
        mList.addAll(list);
        expandItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view of item_postion_history once per holder, so binding only sets
     * values on the cached views.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView mBuyOrSold;
        TextView mCoin;
        TextView mVol;
        TextView mPriceDiff;
        TextView mPositionBuy;
        TextView mPositionSell;
        TextView mDiff;
        IconTextView mArrow;
        ViewGroup mChildLayout;
        ViewGroup mMainLayout;
        View mPriceChangeArrow;

        TextView mOpenAmountTitleTv;
        TextView mCloseAmountTitleTv;
        TextView mOpenAmountTv;
        TextView mCloseAmountTv;
        TextView mOpenAvgTv;
        TextView mCloseAvgTv;
        TextView mOpenPositionTime;
        TextView mClosePositionTime;
        TextView mFee1;
        TextView mFee2;
        TextView mFee1Hint;
        TextView mFee2Hint;
        TextView mKanSale;
        ViewGroup mKanSaleArea;
        ViewGroup mHistoryArea;

        public Holder(@NonNull View view) {
            super(view);
            mBuyOrSold = view.findViewById(R.id.buy_or_sold);
            mArrow = view.findViewById(R.id.indicator_arrow);
            mChildLayout = view.findViewById(R.id.child_layout);
            mCoin = view.findViewById(R.id.coin);
            mVol = view.findViewById(R.id.vol);
            mPriceDiff = view.findViewById(R.id.price_diff);
            mPositionBuy = view.findViewById(R.id.position_buy);
            mPositionSell = view.findViewById(R.id.position_sell);
            mDiff = view.findViewById(R.id.diff);
            mOpenPositionTime = view.findViewById(R.id.open_position_time);
            mClosePositionTime = view.findViewById(R.id.close_position_time);
            mFee1 = view.findViewById(R.id.fee1);
            mFee2 = view.findViewById(R.id.fee2);
            mKanSale = view.findViewById(R.id.kan_sale);
            mFee1Hint = view.findViewById(R.id.fee1_hint);
            mFee2Hint = view.findViewById(R.id.fee2_hint);
            mKanSaleArea = view.findViewById(R.id.kan_sale_area);
            mMainLayout = view.findViewById(R.id.main_layout);
            mPriceChangeArrow = view.findViewById(R.id.price_change_arrow);

            mOpenAmountTitleTv = view.findViewById(R.id.open_amount_title);
            mCloseAmountTitleTv = view.findViewById(R.id.close_amount_title);
            mOpenAmountTv = view.findViewById(R.id.open_position_amount);
            mCloseAmountTv = view.findViewById(R.id.close_position_amount);
            mOpenAvgTv = view.findViewById(R.id.open_position_avg);
            mCloseAvgTv = view.findViewById(R.id.close_position_avg);
            mHistoryArea = view.findViewById(R.id.history_area);
        }
    }
}
