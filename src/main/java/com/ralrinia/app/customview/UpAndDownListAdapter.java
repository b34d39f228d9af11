/*
 * Feeds a ListView with price-index rows, reusing each row's views through a tagged ViewHolder.
 * Each setData call keeps the list it replaces as the previous snapshot and then triggers a
 * redraw. When a row still has the same coin and title at the same position, getView passes the
 * old and new prices to Misc.comparePriceUpDown together with the price view. One adapter shows
 * either gainers or losers, depending on the isUp flag given at construction, which only picks the
 * background of the percent label.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.PriceIndexDao;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class UpAndDownListAdapter extends BaseAdapter {
    /**
     * Both lists start empty rather than null, so getCount returns zero before the first setData
     * and the first comparison runs against an empty snapshot.
     */
    private List<PriceIndexDao> data = Collections.emptyList();
    private List<PriceIndexDao> previousData = Collections.emptyList();
    private LayoutInflater inflater = null;
    private Context context;
    private boolean isUp;

    public UpAndDownListAdapter(Context context, boolean isUp) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.isUp = isUp;
    }

    /**
     * The order matters: the current list must be saved as previousData before it is replaced, or
     * the price comparison would see the same list twice.
     */
    public void setData(List<PriceIndexDao> data) {
        previousData = this.data;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder as its tag, so there is no second inflate or
        // bind; a new row is inflated without attaching it and gets its holder tagged here.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_up, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (isUp) {
            holder.percent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
        } else {
            holder.percent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
        }

        holder.coin.setText(data.get(position).coin);
        holder.market.setText(data.get(position).title);

        // Comparing only when both lists have the same size keeps previousData.get(position) in
        // range. For example, old [BTC@x, ETH@y] and new [BTC@x, ETH@y] of the same size are
        // compared row by row, while a new list of three rows skips every comparison.
        if (data.size() == previousData.size()) {
            if (data.get(position).coin.equals(previousData.get(position).coin) && data.get(position).title.equals(previousData.get(position).title)) {
                // This runs before the new price text is set below.
                Misc.comparePriceUpDown(context, data.get(position).price, previousData.get(position).price, holder.price);
            }
        }
        holder.price.setText(FormatUtils.formatPriceToNormal(data.get(position).price));

        // Only a ratio strictly above zero gets a "+" prefix; zero and negative values are shown
        // as formatted, followed by "%".
        if (data.get(position).changeRatio > 0) {
            holder.percent.setText("+" + FormatUtils.formatMinDecimal(data.get(position).changeRatio) + "%");
        } else {
            holder.percent.setText(FormatUtils.formatMinDecimal(data.get(position).changeRatio) + "%");
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.coin)
        TextView coin;
        @Bind(R.id.market)
        TextView market;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.percent)
        TextView percent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
