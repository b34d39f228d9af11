/*
 * Lists copy-trading traders. Each row shows an avatar, a name, a follower count, a win rate, a
 * rate and an amount for the latest profit, a chart of profit items and a trade button. The first
 * row also shows a filter header. setData swaps in a new list and rebinds everything. Taps on the
 * trade button and the filter are passed to an OnItemClickListener, which is optional and skipped
 * when null.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.chart.TraderPnlKChartView;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetCopyTradingTraderListTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;

import java.util.Collections;
import java.util.List;

public class CopyTradingAdapter extends RecyclerView.Adapter<CopyTradingAdapter.ViewHolder> {

    /**
     * Collections.emptyList() is immutable, but the adapter only reads mList and setData replaces
     * the reference rather than adding to it.
     */
    private List<GetCopyTradingTraderListTask.CopyTradingTraderListDao.CopyTradingTraderEntity> mList =
            Collections.emptyList();
    private Context mContext;
    /**
     * Optional; every click handler checks it for null before calling.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CopyTradingAdapter (Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Both branches are needed because holders are recycled, so a holder that once showed the
        // header must hide it again when bound to a later position.
        if(position == 0){
            holder.mRlFilter.setVisibility(View.VISIBLE);
        }else{
            holder.mRlFilter.setVisibility(View.GONE);
        }

        GetCopyTradingTraderListTask.CopyTradingTraderListDao.CopyTradingTraderEntity copyTradingTraderEntity = mList.get(position);

        // A null entry stops binding after the header visibility has been set, leaving the rest of
        // the row unchanged.
        if (copyTradingTraderEntity == null) {
            return;
        }
        // The position is captured at bind time. setData rebinds every row, so the captured value
        // stays current as long as the list only changes through setData.
        holder.mBtnTrading.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });

        holder.mTvFilter.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the clicked filter view itself, so the listener can change its text
                    // or read it directly.
                    onItemClickListener.OnFilterClick((TextView) v);
                }
            }
        });

        BKGlideHelper.loadCircleImage(mContext, copyTradingTraderEntity.getAvatar(), holder.mAvatar);
        holder.mName.setText(copyTradingTraderEntity.getNickname());
        holder.mNum.setText(copyTradingTraderEntity.getTotalFollowerUsers());
        holder.mTvWinRate.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(copyTradingTraderEntity.getTotalWinRate(), 0d)));

        // 累计盈亏, 收益率
        double latestProfitRate = ConvertUtils.stringToDouble(copyTradingTraderEntity.getLatestProfitRate(), 0d);
        // Zero counts as a rise, so it gets the rise color and a "+" prefix, the same as positive
        // values.
        boolean profitRateIsRise = latestProfitRate < 0 ? false : true;
        String profitRateRatePrefix = latestProfitRate >= 0 ? "+" : "";
        holder.mTvProfitRate.setTextColor(profitRateIsRise ? Config.getInstance().getRiseColor() :
                Config.getInstance().getFallColor());
        // The rate is a fraction scaled by 100. For example, 0.1234 becomes 12.34, is formatted
        // with 2 as the digits argument, and shows as "+12.34%". A rate of -0.05 becomes -5 and
        // shows as "-5.00%"-style text in the fall color.
        holder.mTvProfitRate.setText(profitRateRatePrefix + FormatUtils.formatPrice(latestProfitRate * 100, 2) + "%");

        double latestProfit = ConvertUtils.stringToDouble(copyTradingTraderEntity.getLatestProfit(), 0d);
        boolean profitIsRise = latestProfit < 0 ? false : true;
        String profitRatePrefix = latestProfit >= 0 ? "+" : "";
        holder.mTvProfit.setTextColor(profitIsRise ? Config.getInstance().getRiseColor() :
                Config.getInstance().getFallColor());
        // The amount is formatted with 2 as the digits argument and no scaling. Only non-negative
        // values get a manual "+", because negative ones already carry their minus sign.
        holder.mTvProfit.setText(profitRatePrefix + FormatUtils.formatPrice(latestProfit, 2));

        // Fills the trader's unit into the title string resource through String.format.
        holder.mTvProfitTitle.setText(String.format(mContext.getResources().getString(R.string.ksite_copy_30d_pnl),
                copyTradingTraderEntity.getUnit()));

        // The chart is given this trader's profit items on every bind, so a recycled row never
        // keeps another trader's curve.
        holder.mChartView.setData(copyTradingTraderEntity.getProfitItems());
    }

    /**
     * Keeps the caller's list reference instead of copying it, then rebinds all rows. A null list
     * is allowed and shows as zero rows.
     */
    public void setData(List<GetCopyTradingTraderListTask.CopyTradingTraderListDao.CopyTradingTraderEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 :  mList.size();
    }

    /**
     * An inner, non-static class. It only looks up the row's views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mRlFilter;
        TextView mTvFilter;
        ImageView mAvatar;
        AutoScaleTextView mName;
        TextView mNum;
        TextView mTvWinRate;
        AutoScaleTextView mTvProfitRate;
        AutoScaleTextView mTvProfit ;
        AutoScaleTextView mTvProfitTitle;
        TraderPnlKChartView mChartView;
        AutoScaleTextView mBtnTrading;

        public ViewHolder(View convertView) {
            super(convertView);
            mRlFilter = convertView.findViewById(R.id.rl_filter);
            mTvFilter = convertView.findViewById(R.id.tv_filter);
            mAvatar = convertView.findViewById(R.id.avatar);
            mName = convertView.findViewById(R.id.name);
            mNum = convertView.findViewById(R.id.num);
            mTvWinRate = convertView.findViewById(R.id.tv_win_rate);
            mTvProfitRate = convertView.findViewById(R.id.tv_profit_rate);
            mTvProfit = convertView.findViewById(R.id.tv_profit);
            mTvProfitTitle = convertView.findViewById(R.id.tv_profit_title);
            mChartView = convertView.findViewById(R.id.chart_view);
            mBtnTrading = convertView.findViewById(R.id.btn_trading);
        }
    }

    /**
     * OnItemClick receives the adapter position of the row whose trade button was tapped.
     * OnFilterClick receives the tapped filter TextView.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
        void OnFilterClick(TextView textView);
    }
}
