/*
 * Shows a list of asset rows and can mask their values. Each row shows the coin symbol, with the
 * search key highlighted, and the name in the current language. Unless values are hidden, it also
 * shows balance, position value, profit, profit rate, price and cost, with money values multiplied
 * by the current rate. Each row scrolls horizontally: touch events go to OnContentScrollListener,
 * and every bound holder is kept in a list the host can read through getViewHolderCacheList. Rows
 * stay empty until updateList supplies both a list and a rate. A newly laid-out row scrolls once
 * to offestX.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomHorizontalScrollView;
import com.ralrinia.app.customview.ListAutoScaleTextView;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AssetsOverviewAdapter extends RecyclerView.Adapter<AssetsOverviewAdapter.ViewHolder> {

    /**
     * Null until updateList runs; getItemCount reports 0 while it is null.
     */
    private List<AssetsBean> mList;
    private boolean mIsHide;
    private Context mContext;
    private String mSearchKey;
    /**
     * Collects every holder that has been bound, each added once, so the host can reach all rows,
     * for example to scroll them together.
     */
    private final List<ViewHolder> mViewHolderList = new ArrayList<>();
    private OnContentScrollListener onContentScrollListener;
    private OnClickListener onClickListener;
    private AssetsRate mAssetRate;

    /**
     * Balances below this threshold show as "<0.0001" instead of a formatted number.
     */
    public static double AMOUNT_LIMIT = 0.0001;
    //列表item左右滑动的偏移量
    public int offestX = 0;

    public AssetsOverviewAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent motionEvent);
    }

    public interface OnClickListener {
        void onClick(int pos);
    }

    /**
     * Switches masking without touching the data and redraws every row.
     */
    public void updateAssetShow(boolean isHide) {
        this.mIsHide = isHide;
        notifyDataSetChanged();
    }

    /**
     * Stores the given list reference and rate, then redraws. The rate must be non-null for any
     * row to be filled.
     */
    public void updateList(List<AssetsBean> list, AssetsRate assetsRate, boolean isHide) {
        this.mList = list;
        this.mIsHide = isHide;
        this.mAssetRate = assetsRate;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.list_item_assets_overview, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tag is set before the early returns, so the item click listener can read a position
        // even when the row is not filled.
        holder.itemView.setTag(position);

        AssetsBean assetsBean = mList.get(position);
        // Returning here leaves whatever text the holder showed from its previous binding, because
        // nothing is cleared first.
        if (assetsBean == null || mAssetRate == null)
            return;

        AssetsBean.CoinBean coin = assetsBean.getCoin();
        AssetsBean.BalanceBean balance = assetsBean.getBalance();
        if (coin == null || balance == null)
            return;

        // setSearchKey does not notify the adapter, so a new key takes effect only when rows are
        // bound again.
        holder.mTvCoin.setText(getKeyWordSpan(mSearchKey, coin.getSymbol()));
        holder.mTvName.setText(Misc.isChineseEnvironment() ? coin.getNameCN() : coin.getNameEN());

        if (!mIsHide) {
            // Example: a balance of 0.00005 is below 0.0001, so the text is "<0.0001" passed
            // through replaceSeparator.
            if (balance.getTotalBalanceDouble() < AMOUNT_LIMIT) {
                holder.mTvAmount.setText(ConvertUtils.replaceSeparator("<0.0001"));
            } else {
                holder.mTvAmount.setText(FormatUtils.formatOTCCurrency(balance.getTotalBalanceDouble(), coin.getDisplayDecimal()));
            }

            // Position value is balance × price × rate. For example, 2 × 100 × 7 gives 1400 before
            // formatting.
            holder.mTvAmountPosition.setText(FormatUtils.formatAsset(ConvertUtils.mul(balance.getTotalBalanceDouble(), assetsBean.getPriceDouble(),
                    mAssetRate.getRateFormCurrency())));
            holder.mTvProfit.setText(FormatUtils.formatAsset(ConvertUtils.mul(assetsBean.getProfitDouble(), mAssetRate.getRateFormCurrency())));
            holder.mTvProfit.setTextColor(Misc.getTextGreenRedColor(mContext, assetsBean.getProfit()));
            // The profit rate is a fraction scaled to percent: 0.125 becomes 12.5 and then "12.5%"
            // after formatting.
            holder.mTvProfitRate.setText(FormatUtils.formatAsset(assetsBean.getProfitRateDouble() * 100) + "%");
            holder.mTvProfitRate.setTextColor(Misc.getTextGreenRedColor(mContext, assetsBean.getProfitRate()));
            holder.mTvPrice.setText(FormatUtils.formatPrice(ConvertUtils.mul(assetsBean.getPriceDouble(), mAssetRate.getRateFormCurrency()), 0));
            holder.mTvCost.setText(FormatUtils.formatPrice(ConvertUtils.mul(assetsBean.getCostDouble(), mAssetRate.getRateFormCurrency()), 0));
        } else {
            holder.mTvAmount.setText(" ***");
            holder.mTvAmountPosition.setText(" ***");
            holder.mTvProfit.setText(" ***");
            // Hidden mode resets both profit colours to the theme's normal text colour, so no
            // green or red from an earlier binding stays visible.
            holder.mTvProfit.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.mTvProfitRate.setText(" ***");
            holder.mTvProfitRate.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.mTvPrice.setText(" ***");
            holder.mTvCost.setText(" ***");
        }

        // Holders are recycled and rebound, so the contains check keeps each holder in the list
        // only once.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }

        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent motionEvent) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(motionEvent);
                }
            }
        });

        // The flag limits the scroll to offestX to layout passes while isLayoutFinish is false.
        // Each listener removes itself on its first pass, so rebinding adds none that stay.
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // isLayoutFinish is only ever set to true here, so a given holder jumps to offestX
                // on its first layout only and never on later rebinds.
                if (!holder.isLayoutFinish()) {
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
            }
        });

        // Captures the bound position, so a tap inside the scroll view reports the position this
        // holder had at bind time.
        holder.horItemScrollview.setCustomClickListener(new CustomHorizontalScrollView.CustomClickListener() {
            @Override
            public void onClick() {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
    }

    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    /**
     * The highlight colour comes from the theme attribute bk_bt9.
     */
    private Spannable getKeyWordSpan(String keyWord, String text) {
        Spannable spannable = BKStringUtils.getKeyWordSpan(keyWord, text, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)));
        return spannable;
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }

        return mList.size();
    }

    public List<ViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * Holds the row's views plus a flag recording whether the initial scroll to offestX has been
     * done.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup mRoot;
        public CustomHorizontalScrollView horItemScrollview;
        ViewGroup mLayoutItemScrollView;
        ListAutoScaleTextView mTvCoin;
        ListAutoScaleTextView mTvName;
        TextView mTvAmount;
        TextView mTvAmountPosition;
        TextView mTvProfit;
        TextView mTvProfitRate;
        TextView mTvPrice;
        TextView mTvCost;

        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mRoot = itemView.findViewById(R.id.root);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            mLayoutItemScrollView = itemView.findViewById(R.id.layout_item_scrollview);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvAmountPosition = itemView.findViewById(R.id.tv_amount_position);
            mTvProfit = itemView.findViewById(R.id.tv_profit);
            mTvProfitRate = itemView.findViewById(R.id.tv_profit_rate);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvCost = itemView.findViewById(R.id.tv_cost);

            // Whole-row taps are reported through the position tag that onBindViewHolder sets.
            itemView.setOnClickListener(listener);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The cast relies on onBindViewHolder having set an Integer tag before the view
                // could be clicked.
                int pos = (int) view.getTag();
                if (onClickListener != null) {
                    onClickListener.onClick(pos);
                }
                // Reports the click to the analytics helper after the callback has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    public int getOffestX() {
        return offestX;
    }
}
