/*
 * Shows a list of price-index entries in a RecyclerView, one row each with the market label,
 * formatted price, signed change and signed percentage. updateList swaps in a new list and redraws
 * every row. Binding the final row saves that list in mLastHots, so the next list can be compared
 * row by row against it. The adapter itself handles clicks on every row root and reports the row
 * position, read back from the view tag written during binding, to the registered
 * OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.PriceIndexDao;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class HotBlockAdapter extends RecyclerView.Adapter<HotBlockAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Both start as empty lists rather than null, so the size check in onBindViewHolder works
     * before the first update.
     */
    private List<PriceIndexDao> mHots = Collections.emptyList();
    private List<PriceIndexDao> mLastHots = Collections.emptyList();
    private Context mContext;

    private OnItemClickListener mOnItemClickListener = null;

    public HotBlockAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given reference without copying and redraws all rows; mLastHots still holds
     * whichever list was current when its last row was bound.
     */
    public void updateList(List<PriceIndexDao> hots) {
        mHots = hots;
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mMarket;
        TextView mPrice;
        TextView mChange;
        TextView mPercent;


        public ViewHolder(View view) {
            super(view);
            mMarket = (TextView)view.findViewById(R.id.market);
            mPrice = (TextView)view.findViewById(R.id.price);
            mChange = (TextView)view.findViewById(R.id.change);
            mPercent = (TextView)view.findViewById(R.id.percent);


        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_block_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mMarket.setText(mHots.get(position).title + " " + mHots.get(position).coin);
        holder.mPrice.setText(FormatUtils.formatPriceToNormal(mHots.get(position).price));
        // The old-versus-new price comparison runs only when both lists have the same length and
        // this position holds the same title and coin in both; e.g. when a 5-row list is replaced
        // by a 6-row list, no row is compared.
        if (mHots.size() == mLastHots.size() &&
            mHots.get(position).coin.equals(mLastHots.get(position).coin) &&
            mHots.get(position).title.equals(mLastHots.get(position).title) ) {

            Misc.comparePriceUpDown(mContext, mHots.get(position).price, mLastHots.get(position).price, holder.mPrice);
        }
        // Positive values get an explicit "+"; zero and negatives are shown as formatMinDecimal
        // returns them, e.g. a change of 1.5 shows as "+" followed by the formatted 1.5.
        if (mHots.get(position).change > 0) {
            holder.mChange.setText("+" + FormatUtils.formatMinDecimal(mHots.get(position).change));
        }
        else {
            holder.mChange.setText(FormatUtils.formatMinDecimal(mHots.get(position).change));
        }

        if (mHots.get(position).changeRatio > 0) {
            holder.mPercent.setText("+" + FormatUtils.formatMinDecimal(mHots.get(position).changeRatio) +  "%");
        } else {
            holder.mPercent.setText(FormatUtils.formatMinDecimal(mHots.get(position).changeRatio) +  "%");
        }

        // onClick reads this tag back to report which row was tapped.
        holder.itemView.setTag(position);

        // Saving only once the last row is bound keeps the previous list in place while the
        // earlier rows of the same pass still compare against it.
        if (position == mHots.size() - 1) {
            // backup data 比较明暗升降色
            mLastHots = mHots;
        }




    }

    @Override
    public int getItemCount() {
        return mHots == null ? 0 : mHots.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
