/*
 * Lists world price-index entries in a ListView. Each row shows a rank badge, the entry's title,
 * its price and its proportion as a percentage. setData saves the replaced list as previousData,
 * so that getView can pass the old and new prices of an entry whose title is unchanged to
 * ColorTextHelper.highlightPriceChange. Row views are reused through a tagged ViewHolder.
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
import com.ralrinia.app.protocol.btckan.GetWorldIndexDetailTask;
import com.ralrinia.app.util.ColorTextHelper;
import com.ralrinia.app.util.NumberFormatter;

import java.util.Collections;
import java.util.List;

public class WorldIndexAdapter extends BaseAdapter {
    private List<GetWorldIndexDetailTask.WorldIndex.IndexDao> data = Collections.emptyList();
    private List<GetWorldIndexDetailTask.WorldIndex.IndexDao> previousData = Collections.emptyList();
    private String currency;
    private LayoutInflater inflater = null;
    private Context context;

    public WorldIndexAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The currency is stored here, but getView does not read it.
     */
    public void setData(List<GetWorldIndexDetailTask.WorldIndex.IndexDao> data, String currency) {
        // previousData must take the old list before data is overwritten, or the price comparison
        // in getView would compare each entry with itself.
        previousData = this.data;
        this.data = data;
        this.currency = currency;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_index, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The badge background depends only on the row's position. Positions 0 to 4 each get their
        // own drawable, and every later position shares the sixth one: position 7 gets the sixth
        // background and shows rank "8". Each case sets a background, so a reused row never keeps
        // an old badge.
        switch (position) {
            case 0:
                holder.rank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.index_radius_textview_first));
                break;
            case 1:
                holder.rank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.index_radius_textview_second));
                break;
            case 2:
                holder.rank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.index_radius_textview_third));
                break;
            case 3:
                holder.rank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.index_radius_textview_fourth));
                break;
            case 4:
                holder.rank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.index_radius_textview_fifth));
                break;
            default:
                holder.rank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.index_radius_textview_sixth));
                break;
        }

        holder.rank.setText(String.valueOf(position + 1));
        holder.coin.setText(data.get(position).title);
        holder.price.setText(NumberFormatter.formatPrice(data.get(position).price));

        // Equal list sizes keep previousData.get(position) in range, and the comparison runs only
        // if the same title sits at this position; unlike the other two price lists here, it runs
        // after the new price text has been set.
        if (data.size() == previousData.size()) {
            if (data.get(position).title.equals(previousData.get(position).title)) {
                ColorTextHelper.highlightPriceChange(context, data.get(position).price, previousData.get(position).price, holder.price);
            }
        }

        // The proportion is formatted by NumberFormatter, and "%" is appended after it with no
        // space.
        holder.value.setText(NumberFormatter.formatProportion(data.get(position).proportion) + "%");

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.coin)
        TextView coin;
        @Bind(R.id.rank)
        TextView rank;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.value)
        TextView value;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
