/*
 * Feeds a ListView of index constituents, each row showing a rank badge, title, price and
 * proportion percentage. updateList swaps in a new list while keeping the previous one, and
 * getView compares the two so that a row's price can be colored by its move since the last update.
 * Row views are recycled through a ViewHolder stored in the view's tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetWorldIndexDetailTask;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class WorldIndexAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Both lists start as the same empty list, so getCount returns 0 and there is no earlier data
     * to compare before the first update.
     */
    private List<GetWorldIndexDetailTask.WorldIndex.IndexDao> mIndexes = Collections.emptyList();
    private List<GetWorldIndexDetailTask.WorldIndex.IndexDao> mLastIndexes =mIndexes;
    private String mCurrencyCode ;

    private LayoutInflater mInflater = null;


    public WorldIndexAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * indexes must be non-null, since getCount and getView read it directly; the list it replaces
     * becomes the comparison base for the redraw.
     */
    public void updateList(List<GetWorldIndexDetailTask.WorldIndex.IndexDao> indexes,String currencyCode){
        mLastIndexes = mIndexes;
        mIndexes = indexes;
        mCurrencyCode = currencyCode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mIndexes.size();
    }

    @Override
    public Object getItem(int position) {
        return mIndexes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag; only a freshly inflated view
        // needs a new holder.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
             convertView = mInflater.inflate(R.layout.list_item_index, parent, false);
             viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        //设置序号ItemOfIndex背景
        switch (position){
            // Positions 0 to 4 each get their own badge drawable; position 5 and every later row
            // share the sixth.
            case 0:
                viewHolder.rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.index_radius_textview_first));
                break;
            case 1:
                viewHolder.rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.index_radius_textview_second));
                break;
            case 2:
                viewHolder.rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.index_radius_textview_third));
                break;
            case 3:
                viewHolder.rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.index_radius_textview_fourth));
                break;
            case 4:
                viewHolder.rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.index_radius_textview_fifth));
                break;
            default:
                viewHolder.rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.index_radius_textview_sixth));
                break;
        }

        // Rank is one-based, so position 0 shows 1.
        viewHolder.rank.setText(String.valueOf(position + 1));
        viewHolder.coin.setText(mIndexes.get(position).title);
        viewHolder.price.setText(FormatUtils.formatPriceToNormal(mIndexes.get(position).price));
        // Prices are compared only when both lists have the same length and the same title at this
        // position, so a resized or reordered list never compares different items. For example, if
        // old row 2 was A and new row 2 is B, no comparison is made.
        if (mIndexes.size() == mLastIndexes.size() && mIndexes.get(position).title.equals(mLastIndexes.get(position).title)){
            Misc.comparePriceUpDown(mContext,mIndexes.get(position).price, mLastIndexes.get(position).price, viewHolder.price);
        }
        // The proportion is formatted with formatVolume and a percent sign is appended.
        viewHolder.value.setText(FormatUtils.formatVolume(mIndexes.get(position).proportion) + "%");

        return convertView;
    }

    static class ViewHolder {
        TextView coin;
        TextView rank;
        TextView price;
        TextView value;

        ViewHolder(View view) {
            coin = (TextView) view.findViewById(R.id.coin);
            rank = (TextView) view.findViewById(R.id.rank);
            price = (TextView) view.findViewById(R.id.price);
            value = (TextView) view.findViewById(R.id.value);
        }
    }

}
