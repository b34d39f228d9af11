/*
 * Lists account balance records from GetAccountBalanceTxTask, one row each, with title, state,
 * amount plus coin key, and update time. updateList swaps in the caller's list and the number of
 * decimals used to format amounts. setIgnorePrefix switches between signed and absolute amounts.
 * Row clicks are passed to an optional OnItemClickListener with the position and the bean, and
 * then reported to the Sensors tracking helper.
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
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TransactionTransferAdapter extends RecyclerView.Adapter {

    /**
     * Replaced wholesale by updateList. The adapter keeps the caller's list reference rather than
     * a copy.
     */
    private List<GetAccountBalanceTxTask.AccountBalanceBean> mList;
    private Context mContext;
    private boolean isStrategy;
    /**
     * Decimal places passed to formatPrice; 8 until updateList supplies another value.
     */
    private int mDecimal;
    /**
     * When true, amounts show as absolute values with no sign; read on each bind.
     */
    private boolean ignorePrefix;
    /**
     * setWalletType stores this and sets isStrategy true only when the type equals 2.
     */
    private int mWalletType;
    private OnItemClickListener mOnItemClickListener;

    public TransactionTransferAdapter(Context context) {
        this.mList = new ArrayList<>();
        this.mContext = context;
        mDecimal = 8;
        isStrategy = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_transaction_transfer_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GetAccountBalanceTxTask.AccountBalanceBean accountBalanceBean = mList.get(position);
        viewHolder.mTitle.setText(accountBalanceBean.title);
        viewHolder.mStatus.setText(accountBalanceBean.state_title);

        // 不显示正负号，只显示金额的绝对值
        if (ignorePrefix) {
            // An amount that stringToDouble cannot read becomes 0, so the row shows a zero amount.
            double subValue = Math.abs(ConvertUtils.stringToDouble(accountBalanceBean.amount, 0d));
            String value_one = ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(subValue, mDecimal)) + " " + accountBalanceBean.getCoinKey();
            viewHolder.value_one.setText(value_one);
        } else {
            double value = ConvertUtils.stringToDouble(accountBalanceBean.amount, 0d);
            // Only strictly positive values get a "+". Zero gets no sign, and a negative amount
            // gets no added prefix here; any minus comes from formatting the value itself.
            String prefix = value > 0d ? "+" : "";
            String value_one = prefix + ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(accountBalanceBean.amount, 0d), mDecimal)) + " " + accountBalanceBean.getCoinKey();

            viewHolder.value_one.setText(value_one);
        }
        // update_time is in seconds. Multiplying by 1000L forces long arithmetic, so a large
        // seconds value cannot overflow int before it reaches the date formatter.
        viewHolder.value_two.setText(DateFormatUtils.BKTimeStampToDate(accountBalanceBean.update_time * 1000L, DateFormatUtils.diffYearSdf));
        // A new listener is set on every bind because holders are recycled. The bean is read again
        // from mList at click time using the position captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void updateList(List<GetAccountBalanceTxTask.AccountBalanceBean> mList, int decimal) {
        this.mList = mList;
        this.mDecimal = decimal;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new setting appears only on rows bound afterwards.
     */
    public void setIgnorePrefix(boolean ignorePrefix) {
        this.ignorePrefix = ignorePrefix;
    }

    public void setWalletType(int type) {
        this.mWalletType = type;
        isStrategy = (mWalletType == 2);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mStatus;
        TextView value_one;
        TextView value_two;
        TextView mTitleTwo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mStatus = (TextView) itemView.findViewById(R.id.status);
            value_one = (TextView) itemView.findViewById(R.id.value_one);
            value_two = (TextView) itemView.findViewById(R.id.value_two);
            mTitleTwo = (TextView) itemView.findViewById(R.id.title_two);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, GetAccountBalanceTxTask.AccountBalanceBean detailBean);
    }
}
