/*
 * Shows the accounts that can fund a withdrawal, with each balance in the current coin, and lets
 * the user toggle accounts on and off. Selection is kept on the WithdrawAccount objects
 * themselves, so toggles reach the list passed to update. Default accounts are drawn as checked
 * and are included in getSelectedBalance and getSelectedAccounts, but getSelectedNum counts only
 * the selected flag.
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
import com.ralrinia.app.protocol.btckan.GetWithdrawAccountBalanceTask.WithdrawAccount;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAccountAdapter extends RecyclerView.Adapter<WithdrawAccountAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list by reference after update; it may become null, which getItemCount
     * and getSelectedNum treat as empty.
     */
    private List<WithdrawAccount> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private String mCoinName;

    public WithdrawAccountAdapter(Context context, String coinName) {
        mContext = context;
        mCoinName = coinName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_withdraw_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        final WithdrawAccount dao = list.get(position);
        holder.account_name.setText(dao.getAccountName());
        // Unparseable balances are shown as 0, e.g. "0.5 BTC" for balance "0.5" and coin name
        // "BTC".
        holder.account_balance.setText(String.format("%s %s", FormatUtils.formatBitcoinAmount(ConvertUtils.stringToDouble(dao.getBalance(), 0d)), mCoinName));

        // A default account always looks checked, even after a click clears its selected flag.
        if (dao.isDefault() || dao.isSelected()) {
            holder.checkbox.setText("{otc-check}");
            holder.checkbox.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.account_name.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.account_balance.setTextColor(mContext.getResources().getColor(R.color.blue));
        }else {
            holder.checkbox.setText("{bk-square-checkbox-unselected-thin}");
            holder.checkbox.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
            holder.account_name.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
            holder.account_balance.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
        }

        // Both branches below flip the selected flag; the listener then receives the bound
        // position and every row is redrawn so colours and icons follow.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (dao.isSelected()) {
                    dao.setSelected(!dao.isSelected());
                }else {
                    dao.setSelected(!dao.isSelected());
                }
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position);
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setCoinName(String coinName) {
        mCoinName = coinName;
    }

    public void update(List<WithdrawAccount> withdrawAccounts) {
        // No copy is made: the adapter works on the caller's list and its selected flags.
        list = withdrawAccounts;
        notifyDataSetChanged();
    }

    /**
     * Example: one default but unselected account and one selected account give 1 here, while
     * getSelectedBalance sums both.
     */
    public int getSelectedNum() {
        if (null == list) {
            return 0;
        }
        int count = 0;
        for (WithdrawAccount dao : list) {
            if (dao.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums balances of default or selected accounts as doubles, with unparseable balances adding
     * 0.
     */
    public double getSelectedBalance() {
        if (null == list) {
            return 0;
        }
        double sum = 0d;
        for (WithdrawAccount dao : list) {
            if (dao.isDefault() || dao.isSelected()) {
                sum += ConvertUtils.stringToDouble(dao.getBalance(), 0d);
            }
        }
        return sum;
    }

    /**
     * Returns a new list of default or selected accounts in display order.
     */
    public List<WithdrawAccount> getSelectedAccounts() {
        List<WithdrawAccount> list = new ArrayList<>();
        for (WithdrawAccount dao : this.list) {
            if (dao.isDefault() || dao.isSelected()) {
                list.add(dao);
            }
        }
        return list;
    }

    /**
     * Only sets flags to true; clearing a selection requires clicking the row again.
     */
    public void setSelectAll() {
        for (WithdrawAccount dao : list) {
            if (!dao.isSelected()) {
                dao.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView account_balance;
        TextView account_name;
        IconTextView checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            account_balance = itemView.findViewById(R.id.account_balance);
            account_name = itemView.findViewById(R.id.account_name);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
