/*
 * Shows coin records as rows of signed amount, time and a colored state title. A coin name can be
 * given through the second constructor. updateList swaps in the list and redraws. Each bind stores
 * the row's position in its tag, and the click listener created with the row reads that tag to
 * report the tapped record. A null list counts as empty, so nothing is bound before updateList.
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
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.List;

public class WalletFundRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CoinRecordDao> mList;
    private OnItemClickListener mOnItemClickListener;
    private String mCoinName;

    public WalletFundRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Also keeps a coin name; the one-argument constructor leaves it null.
     */
    public WalletFundRecordAdapter(Context context,String mCoinName) {
        this.context = context;
        this.mCoinName = mCoinName;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_fund_record, parent, false);
        // Attached once per created view; the position comes from the tag set at the latest bind,
        // so recycled views report their current record.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    int position = (int) v.getTag();
                    mOnItemClickListener.onItemClick(v,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Must be set on every bind because the click listener casts this tag to int.
        holder.itemView.setTag(position);
        ViewHolder mHolder = (ViewHolder) holder;

        CoinRecordDao item = mList.get(position);
        String amount = FormatUtils.formatBitcoinAmount(item.getAmount());

        Misc.isEmptyOrNull(mCoinName);

        // Zero and positive amounts get a leading plus sign; negative amounts are shown as
        // formatted.
        mHolder.mAmount.setText(item.getAmount() >= 0 ? "+"+amount:amount);

        // The record time is in seconds and is turned into milliseconds with a long multiply, e.g.
        // 90 becomes 90000.
        mHolder.mTime.setText(ConvertUtils.dateToLocalStringMinuteSecond(new Date(item.getTime() * 1000L)));
        // Only state 3 uses text_down; states 1, 2, 5, 9 and any other value all use
        // text_secondary, so every bind sets a color.
        switch (item.getState()){
            case 1:
            case 2:
                mHolder.mState.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_secondary)));
                break;
            case 3:
                mHolder.mState.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_down)));
                break;
            case 5:
            case 9:
                mHolder.mState.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_secondary)));
                break;
            default:
                mHolder.mState.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_secondary)));
                break;
        }
        mHolder.mState.setText(item.getStateTitle());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all rows; null empties the view.
     */
    public void updateList(List<CoinRecordDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the four text views of one row, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView mCoin;
        TextView mTime;
        TextView mAmount;
        TextView mState;
        public ViewHolder(View itemView){
            super(itemView);
            mCoin = (TextView) itemView.findViewById(R.id.coin);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mAmount = (TextView) itemView.findViewById(R.id.amount);
            mState = (TextView) itemView.findViewById(R.id.state);
        }

    }

    /**
     * Receives the tapped row view and the position read from its tag.
     */
    public interface OnItemClickListener{
        void onItemClick(View view , int position);
    }
}
