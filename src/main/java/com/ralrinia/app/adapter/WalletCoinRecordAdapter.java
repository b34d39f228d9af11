/*
 * Shows coin records as rows of destination, reason, signed amount, date, time and a colored state
 * title. updateList swaps in the list and redraws. onBindViewHolder fills a row and stores its
 * position in the row's tag. The click listener set in onCreateViewHolder reads that tag back to
 * tell the item listener which record was tapped. Nothing is drawn before a list is given, because
 * getItemCount treats a null list as empty.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class WalletCoinRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CoinRecordDao> mList;
    private OnItemClickListener mOnItemClickListener;


    /**
     * Receives the tapped row view and the position stored in its tag at the last bind.
     */
    public interface OnItemClickListener{
        void onItemClick(View view , int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public WalletCoinRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_asset_tx, parent, false);
        // Attached once per created view and reading the position only at click time, so a
        // recycled view reports the record it currently shows.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind, because the click listener casts this tag to int and the view may
        // have been recycled from another position.
        holder.itemView.setTag(position);
        ViewHolder mHolder = (ViewHolder) holder;

        CoinRecordDao item = mList.get(position);
        String amount = FormatUtils.formatBitcoinAmount(item.getAmount());

        mHolder.mInfo.setText(item.getDestination());
        mHolder.mType.setText(item.getReason());
        // Zero and positive amounts get a leading plus sign; negative amounts are shown exactly as
        // formatted.
        mHolder.mAmount.setText(item.getAmount() >= 0 ? "+"+amount:amount);
        // The record time is in seconds; multiplying by 1000L gives milliseconds as a long, e.g.
        // 60 becomes 60000.
        mHolder.mDate.setText(ConvertUtils.dateToLocalStringMonthDay(new Date(item.getTime() * 1000L)));
        mHolder.mTime.setText(ConvertUtils.dateToLocalStringMinuteSecond(new Date(item.getTime() * 1000L)));
        // States 1, 2, 3 and 5 each pick a theme color; any other state leaves the text color the
        // view already had.
        switch (item.getState()){
            case 1:
                mHolder.mState.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_up)));
                break;
            case 2:
                mHolder.mState.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_secondary)));
                break;
            case 3:
                mHolder.mState.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_down)));
                break;
            case 5:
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
     * Keeps the given list itself, not a copy, and redraws every row; passing null empties the
     * view.
     */
    public void updateList(List<CoinRecordDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the six text views of one row, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView mInfo;
        TextView mDate;
        TextView mTime;
        TextView mAmount;
        TextView mState;
        TextView mType;
        public ViewHolder(View itemView){
            super(itemView);
            mInfo = (TextView) itemView.findViewById(R.id.info);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mAmount = (TextView) itemView.findViewById(R.id.amount);
            mState = (TextView) itemView.findViewById(R.id.state);
            mType = (TextView) itemView.findViewById(R.id.type);
        }

    }
}
