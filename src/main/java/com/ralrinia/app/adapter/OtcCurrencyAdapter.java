/*
 * Shows a list of selectable currencies in a RecyclerView, where each item is either an OTCPair or
 * a CurrencySymbol, and marks with a check the item whose coin or code equals the currency given
 * to the constructor. This adapter is the click listener for every row view. Binding stores the
 * row's position in the view tag, and onClick reads that tag back to look up the item in the
 * current list and pass it to the registered listener. Until updateList is called the list is null
 * and getItemCount reports zero rows.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.protocol.btckan.common.dao.CurrencySymbol;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OtcCurrencyAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    /**
     * Compared with equals against each item's coin or code to decide which row shows the check
     * mark, so the match is case-sensitive.
     */
    private String mCurrency;
    /**
     * Holds the reference passed to updateList, not a copy, and is null until the first update.
     */
    private List<T> mList;
    private OnItemClickListener<T> mOnItemClickListener;

    public OtcCurrencyAdapter(Context context,String currency) {
        this.context = context;
        mCurrency = currency;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_otc_currency, parent, false);
        // This adapter is the one listener for every row, and it tells rows apart by the position
        // tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new OtcCurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }

        // The tag is set before the null-item return, so every bound row carries its position for
        // onClick, which unboxes this Integer.
        viewHolder.itemView.setTag(Integer.valueOf(position));

        OtcCurrencyViewHolder holder = (OtcCurrencyViewHolder)viewHolder;
        T data = mList.get(position);
        if ( data == null) {
            return;
        }
        if (data instanceof OTCPair) {
            OTCPair pair = (OTCPair) data;

            // Pairs have no symbol text, so the symbol view is hidden here, and symbol rows turn
            // it back on; holders are reused, so both types must set it.
            holder.mSymbol.setVisibility(View.GONE);
            holder.mName.setText(pair.getCoin());

            // set check
            if (!Misc.isEmptyOrNull(pair.getCoin()) && pair.getCoin().equals(mCurrency)) {
                // Both branches set visibility so a reused holder never keeps the check from an
                // earlier row; with currency X, only an item whose coin is exactly X shows it.
                holder.mSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mSelect.setVisibility(View.GONE);
            }

            // load image
            if (Misc.isValidContextForUse(context)) {
                // Runs only when Misc.isValidContextForUse accepts the stored context; otherwise
                // the image view is left as it was.
                Glide.with(context)
                        .load(pair.getIcon())
                        .into(holder.mImage);
            }
        } else if (data instanceof CurrencySymbol) {
            CurrencySymbol symbol = (CurrencySymbol) data;

            holder.mSymbol.setVisibility(View.VISIBLE);
            holder.mSymbol.setText(symbol.getSymbol());
            holder.mName.setText(symbol.getCode());

            // set check
            if (!Misc.isEmptyOrNull(symbol.getCode()) && symbol.getCode().equals(mCurrency)) {
                holder.mSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mSelect.setVisibility(View.GONE);
            }

            // load image
            if (Misc.isValidContextForUse(context)) {
                Glide.with(context)
                        .load(symbol.getIcon())
                        .into(holder.mImage);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Casting the Integer tag to int unboxes the position stored at bind time, and the
            // item is read from the list as it is now.
            int pos = (int) view.getTag();
            mOnItemClickListener.onItemClick(view, mList.get(pos));
        }
        // Click tracking runs whether or not a listener is registered.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void updateList(List<T> list) {
        mList = list;
        // Rebinds every row, which also rewrites each row's position tag to match the new list.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data);
    }

    public static class OtcCurrencyViewHolder extends RecyclerView.ViewHolder {
        AutoScaleTextView mSymbol;
        TextView mName;
        IconTextView mSelect;
        ImageView mImage;
        public OtcCurrencyViewHolder(View itemView) {
            super(itemView);
            mSymbol = itemView.findViewById(R.id.symbol);
            mName = itemView.findViewById(R.id.name);
            mSelect = itemView.findViewById(R.id.select);
            mImage = itemView.findViewById(R.id.image);
        }
    }
}
