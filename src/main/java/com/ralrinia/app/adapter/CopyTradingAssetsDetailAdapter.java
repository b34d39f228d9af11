/*
 * Lists copy-trading asset records, one row per record with a title, a symbol-specific label, a
 * balance and a creation time. updateList swaps in a new list together with the number of decimal
 * digits used for balances, then rebinds all rows. A row tap goes to an optional
 * OnItemClickListener with the position and record, and is also reported to
 * SensorsDataAutoTrackHelper.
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
import com.ralrinia.app.protocol.btckan.GetCopyTradingAssetsDetailTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CopyTradingAssetsDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Starts empty. updateList replaces it with the caller's own list.
     */
    private List<GetCopyTradingAssetsDetailTask.Assets> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Decimal digits for the balance. It is 8 until updateList supplies another value, and the
     * same value applies to every row.
     */
    private int mDecimal = 8;
    public CopyTradingAssetsDetailAdapter(Context context){
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_assets_detail_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        GetCopyTradingAssetsDetailTask.Assets detail = mList.get(position);
        // A null record leaves the recycled row's previous contents in place and skips the rest of
        // binding.
        if(detail == null){
            return;
        }

        vh.mTitle.setText(detail.title);
        // Fills the record's symbol into the order-amount label resource through String.format.
        vh.mTitleOne.setText(String.format(mContext.getResources().getString(R.string.wallet_copy_trade_order_amount), detail.symbol));
        // The balance string is parsed with 0d as the default, formatted with mDecimal digits, and
        // then passed through ConvertUtils.subZeroAndDot before display.
        vh.value_one.setText(
                ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(detail.balance, 0d),mDecimal)));
        // created_at is read as seconds and multiplied by 1000 to get milliseconds, so 1 becomes
        // 1000. A value that is not a decimal integer makes Long.parseLong throw during binding.
        vh.value_two.setText(DateFormatUtils.BKTimeStampToDate(Long.parseLong(detail.created_at) * 1000,
                DateFormatUtils.diffYearSdf));
        vh.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v){
                if (mOnItemClickListener != null) {
                    // Looks the record up again at click time through the position captured at
                    // bind, so the listener gets whatever mList holds at that index when the tap
                    // happens.
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
                // Reports the click to the analytics helper after the listener runs, whether or
                // not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The list and the digit count are set together, so balances are never formatted with digits
     * meant for a different list.
     */
    public void updateList(List<GetCopyTradingAssetsDetailTask.Assets> list, int digit){
        mList = list;
        mDecimal = digit;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mTitleOne;
        TextView value_one;
        TextView value_two;
        TextView mTitleTwo;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mTitleOne = itemView.findViewById(R.id.title_one);
            value_one = itemView.findViewById(R.id.value_one);
            value_two = itemView.findViewById(R.id.value_two);
            mTitleTwo= itemView.findViewById(R.id.title_two);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position, GetCopyTradingAssetsDetailTask.Assets assets);
    }

}
