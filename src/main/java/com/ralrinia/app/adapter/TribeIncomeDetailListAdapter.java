/*
 * Lists tribe income bills. For each bill it builds an amount line from a reason-dependent label
 * and sign, the amount and a coin name, plus a line with nickname and remark, a formatted pay time
 * and a status. The coin name comes from the shared BillCoin instance, looked up by the bill's
 * coin id. updateList only replaces the list, so the caller must call a notify method for rows to
 * redraw.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.asset.BillCoin;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBillsDao;
import com.ralrinia.app.protocol.common.TribeIncomeDetailStatus;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class TribeIncomeDetailListAdapter extends RecyclerView.Adapter<TribeIncomeDetailListAdapter.ViewHolder> {
    private List<TribeBillsDao> mList = Collections.EMPTY_LIST;
    private Context mContext;
    /**
     * Public, non-final static strings. Reassigning either one changes the sign in every row bound
     * afterwards.
     */
    public static String SYMBOL_ADD = "+ ";
    public static String SYMBOL_DELETE = "- ";

    public TribeIncomeDetailListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Swaps the reference without notifying the RecyclerView. A null list makes getItemCount
     * return 0.
     */
    public void updateList(List<TribeBillsDao> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tribe_income_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TribeBillsDao tribeBillsDao = mList.get(position);
        // Stays empty for any reason other than "1", "2" or "3", so the amount line then has no
        // label or sign. A String switch throws NullPointerException when getReason returns null.
        String incomeType = "";
        // reason: "1" income, "2" withdrawal, "3" fee
        switch (tribeBillsDao.getReason()) {
            case "1":
                incomeType = mContext.getString(R.string.tribe_income_add) + SYMBOL_ADD;
                break;
            case "2":
                incomeType = mContext.getString(R.string.ksite_tribe_income_withdraw) + SYMBOL_DELETE;
                break;
            case "3":
                incomeType = mContext.getString(R.string.tribe_income_fee) + SYMBOL_DELETE;
                break;
        }
        // tribe_income_money_info takes three arguments in order: label with sign, amount, coin
        // name. For reason "1" the first is the tribe_income_add text followed by "+ ".
        holder.mIncomeMoney.setText(mContext.getString(R.string.tribe_income_money_info,
                incomeType,
                tribeBillsDao.getAmount(),
                BillCoin.getInstance().getBillCoinString(tribeBillsDao.getCoinId())));
        holder.mIncomeInfo.setText(mContext.getString(R.string.tribe_income_info, tribeBillsDao.getNickname(), tribeBillsDao.getRemark()));
        // Pay time is a string of epoch seconds. For example, "1600000000" becomes 1600000000000
        // ms. Non-numeric text throws NumberFormatException, and an empty value clears mTime.
        if (!Misc.isEmptyOrNull(tribeBillsDao.getPayTime())) {
            holder.mTime.setText(DateFormatUtils.BKTimeStampToDate(Long.parseLong(tribeBillsDao.getPayTime()) * 1000l, DateFormatUtils.simpleDateFormatWhole));
        } else {
            holder.mTime.setText("");
        }
        // Only FINISH shows public_done. Any other status shows tribe_income_delay.
        if (tribeBillsDao.getStatus() == TribeIncomeDetailStatus.FINISH) {
            holder.mStatus.setText(R.string.public_done);
        } else {
            holder.mStatus.setText(R.string.tribe_income_delay);
        }
    }

    @Override
    public int getItemCount() {
        // Guards the null that updateList may have stored.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mIncomeMoney;
        TextView mIncomeInfo;
        TextView mStatus;
        TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mIncomeMoney = (TextView) itemView.findViewById(R.id.income_money);
            mIncomeInfo = (TextView) itemView.findViewById(R.id.income_info);
            mStatus = (TextView) itemView.findViewById(R.id.status);
            mTime = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
