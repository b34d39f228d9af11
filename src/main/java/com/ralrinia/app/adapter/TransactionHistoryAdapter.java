/*
 * Shows deposit or withdrawal history in a RecyclerView, one row per TransactionHistoryItemDao
 * with its coin, amount, creation time and status. The type string given to the constructor
 * chooses whether status colours come from DepositStatus or WithdrawStatus. Callers fill the rows
 * with refresh, which replaces them, or append, which adds to them, and both redraw every row. A
 * tapped row is passed to the OnItemClickListener set through setOnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TransactionHistoryItemDao;
import com.ralrinia.app.protocol.thirdparty.DepositStatus;
import com.ralrinia.app.protocol.thirdparty.WithdrawStatus;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Holds the rows in display order and starts empty. refresh and append change its contents but
     * keep the same list object, creating a new one only if it is null.
     */
    private List<TransactionHistoryItemDao> mList = new ArrayList<>();

    private Context mContext;

    @TransactionType
    private String mType;

    /**
     * These are the values the TransactionType annotation accepts. The adapter compares mType only
     * against DEPOSIT_TYPE, so any other value is drawn with withdrawal colours.
     */
    public static final String DEPOSIT_TYPE = "DEPOSIT_TYPE";
    public static final String WITHDRAW_TYPE = "WITHDRAW_TYPE";

    @StringDef({
            DEPOSIT_TYPE,
            WITHDRAW_TYPE
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface TransactionType {
    }


    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /**
         * externalId receives the item's id, passed along with its coin key and serial number.
         */
        void onItemClick(String coinKey, String serialNo, String externalId);
    }


    public TransactionHistoryAdapter(Context context, @TransactionType String type) {
        this.mContext = context;
        this.mType = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.transaction_deposit_history_item_layout, parent, false);
        return new TransactionHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        TransactionHistoryAdapter.ViewHolder viewHolder = (TransactionHistoryAdapter.ViewHolder) holder;
        final TransactionHistoryItemDao itemDao = mList.get(position);
        viewHolder.mActionCoin.setText(itemDao.getCoinKey());
        // The amount string is parsed to double with 0.0 as the second argument, formatted by
        // formatPrice with 0 as its second argument, then passed through subZeroAndDot before it
        // is shown.
        viewHolder.mActionAmount.setText(ConvertUtils.subZeroAndDot(FormatUtils.
                formatPrice(ConvertUtils.stringToDouble(itemDao.getAmount(), 0.0), 0)));
        // createdAt is parsed with Long.parseLong, so it must hold a plain integer string.
        viewHolder.mActionTime.setText(FormatUtil.
                covertTimeMillsToCalendarYearMonthDayHourMinuteType4(mContext,
                        Long.parseLong(itemDao.getCreatedAt())));
        viewHolder.mActionStatus.setText(itemDao.getStatusTitle());
        // Only an exact DEPOSIT_TYPE match takes deposit colours. Each status class maps the
        // status to a colour resource id, which getColor then resolves.
        if (DEPOSIT_TYPE.equals(mType)) {
            viewHolder.mActionStatus.setTextColor(mContext.getResources().
                    getColor(DepositStatus.getStatusColor(mContext, itemDao.getStatus())));
        } else {
            viewHolder.mActionStatus.setTextColor(mContext.getResources().
                    getColor(WithdrawStatus.getStatusColor(mContext, itemDao.getStatus())));
        }
        // The listener field is read when the row is tapped, not when it is bound, so a listener
        // set after binding still gets clicks. With no listener set, taps do nothing.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemDao.getCoinKey(), itemDao.getSerialNo(), itemDao.getId());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }

        return mList.size();
    }


    /**
     * A null list is ignored and the current rows stay. Otherwise the rows are replaced by the
     * list's items and every row is redrawn.
     */
    public void refresh(List<TransactionHistoryItemDao> list) {
        if (list == null) {
            return;
        }

        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }


    /**
     * Adds items after the existing rows, and null is ignored. notifyDataSetChanged redraws all
     * rows, not only the new ones.
     */
    public void append(List<TransactionHistoryItemDao> list) {
        if (list == null) {
            return;
        }

        if (mList == null) {
            mList = new ArrayList<>();
        }

        mList.addAll(list);
        this.notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Caches the four TextViews of transaction_deposit_history_item_layout so binding does not
     * repeat the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mActionCoin;
        TextView mActionAmount;
        TextView mActionTime;
        TextView mActionStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mActionCoin = itemView.findViewById(R.id.action_coin);
            mActionAmount = itemView.findViewById(R.id.action_amount);
            mActionTime = itemView.findViewById(R.id.action_time);
            mActionStatus = itemView.findViewById(R.id.action_status);
        }
    }


}
