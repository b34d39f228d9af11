/*
 * Holds the bill entries of a futures account for a list that another adapter wraps, which is why
 * update and add change mList without notifying anything. Each bind maps the numeric bill type to
 * a label, parses the amount text only to choose its sign and colour, and formats the entry time.
 * Rows with missing fields show placeholders instead of failing.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetContractBillListTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流水: the entries of a futures account's bill, newest page last. Each row shows the entry's
 * kind, its contract, the signed amount in the rise or fall colour, and its time.
 */
public class ContractFlowAdapter extends RecyclerView.Adapter<ContractFlowAdapter.ViewHolder> {

    private final Context mContext;
    private final List<GetContractBillListTask.ContractBillItemDao> mList = new ArrayList<>();

    public ContractFlowAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows with the first page. The caller notifies the wrapping adapter.
     */
    public void update(List<GetContractBillListTask.ContractBillItemDao> items) {
        // Clearing first means a null first page leaves the list empty.
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
    }

    /**
     * Appends a further page. The caller notifies the wrapping adapter.
     */
    public void add(List<GetContractBillListTask.ContractBillItemDao> items) {
        // Keeps the rows already loaded; null adds nothing.
        if (items != null) {
            mList.addAll(items);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contract_flow_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetContractBillListTask.ContractBillItemDao item = mList.get(position);
        holder.title.setText(getTypeName(item.bill_type));
        holder.symbol.setText(Misc.isEmptyOrNull(item.symbol) ? "- -" : item.symbol);
        // Parsed with 0 as the default value, only to decide the sign and colour; the text itself
        // is shown as received.
        double amount = ConvertUtils.stringToDouble(item.amount, 0.0);
        String asset = Misc.isEmptyOrNull(item.asset) ? "" : " " + item.asset;
        // A plus is added only for positive amounts, since a negative text already carries its
        // minus; for example "1.5" with asset USDT shows "+1.5 USDT", and an empty amount shows
        // "0".
        holder.amount.setText((amount > 0 ? "+" : "") + (Misc.isEmptyOrNull(item.amount) ? "0" : item.amount) + asset);
        if (amount > 0) {
            holder.amount.setTextColor(Config.getInstance().getRiseColor());
        } else if (amount < 0) {
            holder.amount.setTextColor(Config.getInstance().getFallColor());
        } else {
            holder.amount.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
        // A time of 0 or less counts as missing and shows a placeholder.
        holder.time.setText(item.time > 0 ? FormatUtil.formatTime(item.time, "yyyy-MM-dd HH:mm:ss") : "- -");
    }

    /**
     * The same kinds the bill filter offers.
     */
    private String getTypeName(int billType) {
        // Codes not listed, such as 1, 4 or 6 to 9, show a placeholder.
        switch (billType) {
            case 2:
                return mContext.getString(R.string.futures_realized_profit);
            case 3:
                return mContext.getString(R.string.futures_fund_fee);
            case 5:
                return mContext.getString(R.string.public_fee);
            case 10:
                return mContext.getString(R.string.ksite_copy_pre_deducted_rofits);
            case 11:
                return mContext.getString(R.string.ksite_copy_profit_sharing_refund);
            default:
                return "- -";
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView symbol;
        final TextView amount;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.flow_title);
            symbol = itemView.findViewById(R.id.symbol);
            amount = itemView.findViewById(R.id.amount);
            time = itemView.findViewById(R.id.time);
        }
    }
}
