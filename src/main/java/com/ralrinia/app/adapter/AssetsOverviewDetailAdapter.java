/*
 * Shows balance history entries, each with title, time, change amount, average price and balance.
 * Price and balance are converted with the rate passed to updateList. Rows only fill once
 * updateList has supplied a rate, because onBindViewHolder returns early while mAssetsRate is
 * null. A row click reads the position from the view tag, passes it to OnItemClickListener, and
 * then reports the click to the Sensors Data auto-track helper.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetOverviewBalanceHistoryTask;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AssetsOverviewDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<GetOverviewBalanceHistoryTask.OverviewBalanceBean> mList;
    private String mCurrency;
    /**
     * Its getRateFormCurrency multiplies both average price and balance. While it is null, no row
     * content is bound.
     */
    private AssetsRate mAssetsRate;

    public AssetsOverviewDetailAdapter(Context context, String currency) {
        mContext = context;
        mCurrency = currency;
    }


    private OnItemClickListener onClickListener;

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_assets_overview_detail, viewGroup, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set before the early return, so a click on an unfilled row still reports its position.
        holder.itemView.setTag(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        GetOverviewBalanceHistoryTask.OverviewBalanceBean data = mList.get(position);
        // When either value is null the holder keeps its previous content.
        if (data == null || mAssetsRate == null)
            return;

        viewHolder.mTvTitle.setText(data.getTitle());
        // update time is in seconds
        viewHolder.mTvTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType5(mContext, data.getUpdateTime() * 1000L));

        // Column titles insert the currency code through the avg_price1 and balance1 format
        // strings.
        viewHolder.mTvTitleAvgPrice.setText(String.format(mContext.getResources().getString(R.string.avg_price1), mCurrency));
        viewHolder.mTvTitleBalance.setText(String.format(mContext.getResources().getString(R.string.balance1), mCurrency));
        // Zero and positive amounts get an explicit "+", and negatives keep the minus from
        // formatting. For example, 1.5 with decimal 2 gives "+" + formatOTCCurrency(1.5, 2).
        viewHolder.mTvAmount.setText(data.getAmountDouble() >= 0 ? "+" + FormatUtils.formatOTCCurrency(data.getAmountDouble(), data.getDecimal()) : FormatUtils.formatOTCCurrency(data.getAmountDouble(), data.getDecimal()));
        // The average price is converted as price × rate; for example, price 100 and rate 7 give
        // formatPrice(700, 0).
        viewHolder.mTvAvgPrice.setText(FormatUtils.formatPrice(ConvertUtils.mul(data.getPriceDouble(), mAssetsRate.getRateFormCurrency()), 0));

        // The balance is converted the same way from the entry's total.
        viewHolder.mTvBalance.setText(FormatUtils.formatPrice(ConvertUtils.mul(data.getTotalDouble(), mAssetsRate.getRateFormCurrency()), 0));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * List and rate are stored together and followed by a single full rebind, so binding never
     * sees a new list with an old rate.
     */
    public void updateList(List<GetOverviewBalanceHistoryTask.OverviewBalanceBean> list, AssetsRate rate) {

        this.mList = list;
        this.mAssetsRate = rate;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvTitleAvgPrice;
        TextView mTvTitleBalance;

        TextView mTvAmount;
        TextView mTvAvgPrice;
        TextView mTvBalance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvTitleAvgPrice = itemView.findViewById(R.id.tv_title_avg_price);
            mTvTitleBalance = itemView.findViewById(R.id.tv_title_balance);

            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvAvgPrice = itemView.findViewById(R.id.tv_avg_price);
            mTvBalance = itemView.findViewById(R.id.tv_balance);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The tag holds the position set in onBindViewHolder.
                    int position = (int) view.getTag();
                    if (onClickListener != null) {
                        onClickListener.onItemClick(position);
                    }
                    // This runs after the listener and also when no listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Receives the clicked row's bound position.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }


}
