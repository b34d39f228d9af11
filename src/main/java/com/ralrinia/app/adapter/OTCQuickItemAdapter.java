/*
 * Shows preset amounts as tappable rows coloured by the green-rise setting. Each row shows the
 * formatted amount with the symbol of one currency unit. refresh sets the amounts and the unit
 * together. A tap reports the row position and its amount. Clicks go through OnMultiClickListener
 * rather than a plain click listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;

import java.util.List;


public class OTCQuickItemAdapter extends RecyclerView.Adapter<OTCQuickItemAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until the first refresh, which keeps getItemCount at 0 so no row is bound before the
     * unit is set.
     */
    List<Float> mList;
    /**
     * Currency unit code whose symbol is shown on every row; it changes only through refresh.
     */
    String mUnit = "";
    private OnItemClickListener onItemClickListener;

    public OTCQuickItemAdapter(Context context) {
        mContext = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_otc_quick, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The click handler below reads the position back from this tag, so a tap uses the
        // position from the row's latest bind.
        holder.itemView.setTag(position);
        // Guards the list reads below; when the list is null or empty, getItemCount is 0 and no
        // rows are bound.
        if (mList== null|| mList.isEmpty()){
            return;
        }
        // Border, amount and unit all follow one setting: green resources when green marks a rise,
        // red otherwise.
        holder.mContent.setBackground(
                mContext.getResources()
                        .getDrawable(Config.getInstance()
                                .isGreenRiseColor() ? R.drawable.bg_hollow_round_bar_green_radius10 : R.drawable.bg_hollow_round_bar_red_radius10));
        holder.mAmount.setTextColor(
                mContext.getResources()
                        .getColor(Config.getInstance()
                                .isGreenRiseColor() ? R.color.green : R.color.red));
        holder.mUnit.setTextColor(
                mContext.getResources()
                        .getColor(Config.getInstance()
                                .isGreenRiseColor() ? R.color.green : R.color.red));
        holder.mAmount.setText(FormatUtils.formatVol(mList.get(position).floatValue()));
        // The same unit symbol is shown on every row, looked up through Currency from the code
        // given to refresh.
        holder.mUnit.setText(Currency.getInstance(mUnit).getSymbol());
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null) {
                    // Both the position and the amount come from the tag, so the amount reported
                    // is whatever the list holds at that index when the tap happens.
                    onItemClickListener.onClick((Integer) v.getTag(), mList.get((Integer) v.getTag()).floatValue());
                }
            }
        });


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mAmount;
        TextView mUnit;
        RelativeLayout mContent;

        public ViewHolder(View itemView) {
            super(itemView);
            mAmount = itemView.findViewById(R.id.amount);
            mUnit = itemView.findViewById(R.id.unit);
            mContent = itemView.findViewById(R.id.content);
        }
    }


    public interface OnItemClickListener {
        void onClick(int position, float data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * The list reference is kept without copying, and every row is redrawn so the new unit symbol
     * shows everywhere.
     */
    public void refresh(List<Float> list, String mUnit) {
        mList = list;
        this.mUnit = mUnit;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

}
