/*
 * Shows account balance transaction records as RecyclerView rows with coin and title, time, type,
 * signed amount and state. Either updateList overload replaces the list and redraws at once. A row
 * tap passes only its position to the OnClickListener; the position is read from the tag that
 * onBindViewHolder puts on the item view.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.protocol.btckan.GetAccountBalanceTxTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TransactionAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GetAccountBalanceTxTask.AccountBalanceBean> mList;
    private OnClickListener onClickListener;
    private int mDecimal = 8;
    public TransactionAllListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next bind.
     */
    public void updateList(List<GetAccountBalanceTxTask.AccountBalanceBean> list){
        this.mList=list;
        this.notifyDataSetChanged();
    }

    public void updateList(List<GetAccountBalanceTxTask.AccountBalanceBean> list, int decimal){
        this.mList=list;
        this.mDecimal = decimal;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_transaction_all,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listener reads this tag at tap time.
        holder.itemView.setTag(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        GetAccountBalanceTxTask.AccountBalanceBean bean = mList.get(position);
        // A null entry binds nothing.
        if(bean == null) return;
        viewHolder.mTvTitle.setText(String.format("%s %s", bean.getCoinKey(), bean.getTitle()));
        // Update time is in seconds and is multiplied by 1000 for the formatter.
        viewHolder.mTvTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(mContext, bean.getUpdateTime() * 1000L));
        viewHolder.mTvExchangeType.setText(bean.getTypeTitle());
        String navPrefix = "";
        // The amount is a string, and an unparsable value counts as 0.0. Only positive amounts get
        // the rise colour and a "+" prefix; zero and negative amounts get the fall colour and no
        // added prefix.
        if(ConvertUtils.stringToDouble(bean.amount,0.0) > 0.0 ){
            viewHolder.mTvAmount.setTextColor(Config.getInstance().getRiseColor());
            navPrefix = "+";
        }else{
            viewHolder.mTvAmount.setTextColor(Config.getInstance().getFallColor());
        }
        // Formatted with the bean's own decimal count, then passed through subZeroAndDot before
        // the prefix is attached.
        viewHolder.mTvAmount.setText(navPrefix + ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(bean.amount,0.0).doubleValue(),bean.getDecimal())));

        viewHolder.mTvStatus.setText(bean.getStateTitle());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout mRoot;
        private LinearLayout mLayoutTitle;
        private AutoScaleTextView mTvTitle;
        private TextView mTvAmount;
        private TextView mTvTime;
        private TextView mTvExchangeType;
        private TextView mTvStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mLayoutTitle = itemView.findViewById(R.id.layout_title);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvExchangeType = itemView.findViewById(R.id.tv_exchange_type);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            // Set once per holder; the position is looked up at tap time because holders are
            // reused for different rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position from this view's most recent bind.
                    int pos = (int) itemView.getTag();
                    if (onClickListener != null) {
                        onClickListener.onClick(pos);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Receives only the position, so the caller looks up the bean in its own list.
     */
    public interface OnClickListener {
        void onClick(int position);
    }
}
