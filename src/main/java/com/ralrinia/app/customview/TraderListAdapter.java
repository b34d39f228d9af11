/*
 * Keeps its own list of traders, replaced as a whole by setTraders, and builds each row in code. A
 * ViewHolder is stored in the row's tag, so recycled rows are refilled rather than rebuilt.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.protocol.btckan.ExchangeTraderListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The traders offering a trade, one row each: the trader's name and price, then the order limits
 * and the payment methods.
 */
public class TraderListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExchangeTraderListTask.ExchangeTrader> traders = new ArrayList<>();

    public TraderListAdapter(Context context) {
        this.context = context;
    }

    public void setTraders(List<ExchangeTraderListTask.ExchangeTrader> list) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list don't show until the next setTraders. Null just empties the list.
        traders.clear();
        if (list != null) {
            traders.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return traders.size();
    }

    @Override
    public Object getItem(int position) {
        return traders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they don't stay with a trader when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExchangeTraderListTask.ExchangeTrader trader = traders.get(position);
        holder.name.setText(trader.getUserName());
        holder.price.setText(trader.getPrice());
        // Joins min, max and currency code: 100, 5000 and USD give "100 - 5000 USD".
        holder.limits.setText(trader.getMinLimit() + " - " + trader.getMaxLimit() + " " + trader.getCurrencyCode());
        holder.payments.setText(trader.getPaymentMethods());
        return convertView;
    }

    private static class ViewHolder {
        final LinearLayout root;
        final TextView name;
        final TextView price;
        final TextView limits;
        final TextView payments;

        ViewHolder(Context context) {
            // 12 dp in pixels, truncated: density 2.0 gives 24 px and density 1.5 gives 18.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            LinearLayout top = new LinearLayout(context);
            name = new TextView(context);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            price = new TextView(context);
            // Zero width with weight 1 gives the name all the width the price doesn't take,
            // pushing the price to the right end.
            top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            top.addView(price);
            limits = new TextView(context);
            payments = new TextView(context);
            root.addView(top);
            root.addView(limits);
            root.addView(payments);
        }
    }
}
