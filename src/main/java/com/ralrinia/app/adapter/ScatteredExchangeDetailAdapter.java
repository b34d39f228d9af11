/*
 * Lists the coins of a small-balance exchange order, one row each with the symbol, the amount and
 * the value. refresh copies the given details into the adapter's own list and redraws.
 * onBindViewHolder formats each detail and hides the dashed divider on the final row only.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetScatteredOrdersDetailTask;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ScatteredExchangeDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter: refresh clears and refills this list rather than replacing the
     * reference.
     */
    private List<GetScatteredOrdersDetailTask.Detail> details = new ArrayList<>();

    public ScatteredExchangeDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新
     */
    public void refresh(List<GetScatteredOrdersDetailTask.Detail> data) {
        // A null list leaves the current rows unchanged instead of clearing them.
        if (data == null) {
            return;
        }
        if (this.details == null) {
            details = new ArrayList<>();
        }
        this.details.clear();
        this.details.addAll(data);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scattered_order_detail_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        GetScatteredOrdersDetailTask.Detail detail = details.get(position);
        ViewHolder orderHolder = (ViewHolder) holder;
        orderHolder.orderCoin.setText(detail.getSymbol());
        // The amount is shown with up to 8 decimals, without scientific notation.
        orderHolder.orderVol.setText(String.valueOf(FormatUtils.formatAmountNoScience(Double.valueOf(detail.getAmount()), 8)));

        // The value is rate times amount at 2 decimals. CNY uses the CNY symbol and any other
        // preferred currency gets the fixed "US$" prefix; e.g. rate 200 and amount "0.5" give 100.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            orderHolder.orderAmount.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatOTCCurrency(detail.getRate() * Double.valueOf(detail.getAmount()), 2));
        } else {
            orderHolder.orderAmount.setText("US$" + FormatUtils.formatOTCCurrency(detail.getRate() * Double.valueOf(detail.getAmount()), 2));
        }

        //最后一行隐藏虚线
        if (position == getItemCount() - 1) {
            orderHolder.line.setVisibility(View.GONE);
        } else {
            // Needed because row views are recycled: a view that was the last row in an earlier
            // bind would otherwise keep its divider hidden.
            orderHolder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderCoin;
        TextView orderVol;//订单总额
        TextView orderAmount;//成交额
        View line;

        public ViewHolder(View view) {
            super(view);
            orderCoin = view.findViewById(R.id.order_coin);
            orderVol = view.findViewById(R.id.order_vol);
            orderAmount = view.findViewById(R.id.order_amount);
            line = view.findViewById(R.id.line);
        }
    }

}
