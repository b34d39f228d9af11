package com.ralrinia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.GridDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDirection;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.InfiniteDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI parameter cards of the strategy screen, one per suggested strategy: its back-tested yield
 * and its parameters in the pair's currency. A grid card also shows the profit of one grid after
 * the buy and sell fees. The edit button hands the card's position to the listener, which copies
 * the parameters into the custom form.
 */
public class AICardPagerAdapter extends PagerAdapter implements ICards {

    private final Activity mContext;
    private final String mStrategyType;
    private final String mDirection;
    private TradePair mTradePair;
    private final double mFeeRate;
    private final List<AIStrategyDao> mData = new ArrayList<>();
    /**
     * Parallel to mData: the card of each instantiated page, or null.
     */
    private final List<CardView> mViews = new ArrayList<>();
    private float mBaseElevation;
    private OnEditClickListener mOnEditClickListener;

    public interface OnEditClickListener {
        void onEditClick(View view, int position);
    }

    public AICardPagerAdapter(Activity context, String strategyType, String direction, TradePair tradePair, double feeRate) {
        mContext = context;
        mStrategyType = strategyType;
        mDirection = direction;
        mTradePair = tradePair;
        mFeeRate = feeRate;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        mOnEditClickListener = listener;
    }

    /**
     * Shows the given strategies, replacing the cards.
     */
    public void notifyData(List<AIStrategyDao> data) {
        mData.clear();
        mViews.clear();
        if (data != null) {
            mData.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                mViews.add(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws the cards in the new pair's currency.
     */
    public void notifyUnit(TradePair tradePair) {
        mTradePair = tradePair;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return position < mViews.size() ? mViews.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_ai_strategy_card, container, false);
        container.addView(view);
        CardView cardView = view.findViewById(R.id.cardView);
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        bind(mData.get(position), view);
        view.findViewById(R.id.edit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onEditClick(v, position);
                }
            }
        });
        mViews.set(position, cardView);
        return view;
    }

    private void bind(AIStrategyDao dao, View view) {
        TextView profitRate = view.findViewById(R.id.profit_rate);
        TextView range = view.findViewById(R.id.range);
        TextView gridNum = view.findViewById(R.id.grid_num);
        TextView gridProfit = view.findViewById(R.id.grid_profit);
        TextView direction = view.findViewById(R.id.direction);
        direction.setText(mContext.getString(StrategyDirection.LONG.equals(mDirection) ? R.string.futures_long : R.string.bot_short));
        double rate = dao.getProfitRate();
        profitRate.setText(Misc.DoubleToPercent1(rate, 2));
        profitRate.setTextColor(rate > 0 ? Config.getInstance().getRiseColor() : rate < 0 ? Config.getInstance().getFallColor()
                : mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        String unit = mTradePair == null || mTradePair.getCurrency() == null ? "" : " " + mTradePair.getCurrency();
        if (dao.getParm() == null) {
            range.setText("- -");
            gridNum.setText("- -");
            gridProfit.setText("- -");
            return;
        }
        if (StrategyType.GRID.equals(mStrategyType) && dao.getParm().getGrid() != null) {
            GridDao grid = dao.getParm().getGrid();
            range.setText(grid.getLowerLimit() + " ~ " + grid.getUpperLimit() + unit);
            gridNum.setText(grid.getGridNum());
            gridProfit.setText(getGridProfit(grid));
        } else if (dao.getParm().getInfinite() != null) {
            InfiniteDao infinite = dao.getParm().getInfinite();
            range.setText(infinite.getBeginPrice() + unit);
            gridNum.setText(infinite.getGridSpan() + "%");
            gridProfit.setText(infinite.getGridProfit() + "%");
        }
    }

    /**
     * Profit of one grid less a buy and a sell fee. Equal-width grids earn most at the bottom of
     * the range and least at the top, so a range is shown; equal-ratio grids earn the same on
     * every grid. For example 100 ~ 200 in 10 grids with a 0.1% fee gives 4.80% ~ 9.80%.
     */
    private String getGridProfit(GridDao grid) {
        double upper = ConvertUtils.stringToDouble(grid.getUpperLimit(), 0.0);
        double lower = ConvertUtils.stringToDouble(grid.getLowerLimit(), 0.0);
        double num = ConvertUtils.stringToDouble(grid.getGridNum(), 0.0);
        if (upper <= lower || lower <= 0 || num <= 0) {
            return "- -";
        }
        double fees = 2 * mFeeRate;
        if ("arithmetric".equals(grid.getGridType())) {
            double step = (upper - lower) / num;
            return Misc.DoubleToPercent1(step / upper - fees, 2) + " ~ " + Misc.DoubleToPercent1(step / lower - fees, 2);
        }
        return Misc.DoubleToPercent1(Math.pow(upper / lower, 1 / num) - 1 - fees, 2);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // New data or a new unit redraws every card.
        return POSITION_NONE;
    }
}
