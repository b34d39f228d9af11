/*
 * Lists balance history entries for a contract wallet, one row per AccountBalanceBean with title,
 * state, amount and time. setWalletType switches labels and formatting between a strategy mode, a
 * copy-trading mode and the default. updateList supplies the entries together with the number of
 * decimals for amounts. A tap reports the row position and its bean to the registered listener.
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
import com.ralrinia.app.protocol.btckan.GetAccountBalanceTxTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ContractAssetsDetailAdapter extends RecyclerView.Adapter {
    public interface OnItemClickListener {
        void onItemClick(int position, GetAccountBalanceTxTask.AccountBalanceBean bean);
    }

    private Context mContext;
    /**
     * Replaced by reference in updateList, so the caller's list is the one shown; getItemCount
     * treats null as empty.
     */
    private List<GetAccountBalanceTxTask.AccountBalanceBean> mList = new ArrayList<>();
    /**
     * Decimal places for amount formatting; stays 8 until updateList sets another value.
     */
    private int mDecimal=8;
    private boolean isStrategy=false;
    private boolean isCopy=false;
    private int mWalletType;
    private OnItemClickListener mOnItemClickListener;

    public ContractAssetsDetailAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contract_assets_detail_layout, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTitle;
        TextView mStatus;
        TextView value_one;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mStatus = itemView.findViewById(R.id.status);
            value_one = itemView.findViewById(R.id.value_one);
            value_two = itemView.findViewById(R.id.value_two);
            mTitleTwo = itemView.findViewById(R.id.title_two);
            mTitleOne = itemView.findViewById(R.id.title_one);
        }

        TextView value_two;
        TextView mTitleTwo;
        TextView mTitleOne;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GetAccountBalanceTxTask.AccountBalanceBean bean = mList.get(position);
        viewHolder.mTitle.setText(bean.title);
        if(isCopy){
            viewHolder.mTitleOne.setText(mContext.getResources().getString(R.string.copytrading_investment_amount));
            // update_time is multiplied by 1000 because the formatter takes milliseconds; copy
            // mode and the other modes use different date patterns.
            viewHolder.value_two.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(mContext,bean.update_time*1000L));
        }else{
            viewHolder.mTitleOne.setText(mContext.getResources().getString(R.string.spot_amount));
            viewHolder.value_two.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType5(mContext,bean.update_time*1000L));
        }

        // Strategy and copy modes label the time as a creation time; the default mode uses the
        // plain time label.
        if(isStrategy||isCopy){
            viewHolder.mTitleTwo.setText(mContext.getResources().getString(R.string.public_create_time));
        }else{
            viewHolder.mTitleTwo.setText(mContext.getResources().getString(R.string.public_time));
        }
        viewHolder.mStatus.setText(bean.state_title);
        String symbol="";

        // A plus sign is added only for positive amounts in the default mode; strategy and copy
        // amounts, and zero, get no prefix.
        if(!isStrategy && !isCopy && ConvertUtils.stringToDouble(bean.amount,0.0).doubleValue()>0) {
            symbol="+";
        }
        // The amount is parsed, formatted to mDecimal places by formatPrice and passed through
        // subZeroAndDot before the optional sign is prepended.
        viewHolder.value_one.setText(symbol+ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(bean.amount,0.0).doubleValue(),mDecimal)));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    // Looks the bean up again from mList when tapped, using the position captured
                    // at bind time.
                    mOnItemClickListener.onItemClick(position,mList.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Takes the new entries and decimal count together and redraws every row.
     */
    public void updateList(List<GetAccountBalanceTxTask.AccountBalanceBean> assets,int decimal) {
        mList = assets;
        mDecimal = decimal;
        notifyDataSetChanged();
    }


    /**
     * Any type other than 2 or 7 puts the adapter in the default mode; the change shows only after
     * the next bind, since no refresh is triggered here.
     */
    public void setWalletType(int walletType) {
        mWalletType=walletType;
        // 2: strategy wallet, 7: copy trading wallet
        isStrategy=mWalletType==2;
        isCopy=mWalletType==7;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
