/*
 * Backs a compact strip that previews a selection of copy-trading symbols: up to three icons
 * followed by a circle holding the full count. updateList copies at most the first three symbols
 * into its own list and appends a marker CopyTradingSymbolDao whose id is "total".
 * onBindViewHolder recognises that marker and shows mRealSize in place of an icon. Every row after
 * the first gets a negative start margin, so the circles overlap. Clicks report the tapped
 * position and its active value to the listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingSymbolDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CopyTradingSymbolSimpleAdapter extends RecyclerView.Adapter<CopyTradingSymbolSimpleAdapter.ViewHolder> {

    private Context context;
    private List<CopyTradingSymbolDao> mCopyTradingSymbolDao = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the size of the list last passed to updateList and is shown in the count cell.
     * cleanList does not reset it.
     */
    private int mRealSize = 0;

    public CopyTradingSymbolSimpleAdapter(Context context) {
        this.context = context;
    }

    public void updateList(List<CopyTradingSymbolDao> selectCopyTradingSymbolDao) {
        // For example, 7 symbols give mRealSize 7 and a list of the first 3 plus the marker, 4
        // rows in all. 2 symbols give both symbols plus the marker, 3 rows. An empty list gives
        // only the marker, showing 0. The argument must not be null, since size() is called on it.
        mRealSize = selectCopyTradingSymbolDao.size();
        if (selectCopyTradingSymbolDao.size() >= 4) {
            // show 3 icon and the last is the real total size
            this.mCopyTradingSymbolDao = new ArrayList<>(selectCopyTradingSymbolDao.subList(0, 3));
        } else {
            this.mCopyTradingSymbolDao = new ArrayList<>(selectCopyTradingSymbolDao);
        }
        this.mCopyTradingSymbolDao.add(new CopyTradingSymbolDao("total"));
        notifyDataSetChanged();
    }

    public void cleanList() {
        // Clears the marker too, so the strip shows no rows at all until the next updateList.
        mCopyTradingSymbolDao.clear();
        notifyDataSetChanged();
    }

    public List<CopyTradingSymbolDao> getCopyTradingSymbolDao() {
        return mCopyTradingSymbolDao;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int active);
    }

    public void setOnItemClickListener(CopyTradingSymbolSimpleAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_copy_trading_symbol_simple, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CopyTradingSymbolDao symbolDao = mCopyTradingSymbolDao.get(position);
        if (symbolDao != null) {
            holder.itemView.setTag(position);

            // Both branches sit inside the Glide context check. When the check fails, neither the
            // visibility nor the contents of the row change.
            if (Misc.isValidContextForGlide(context)) {
                // Rows are recycled between symbol cells and the count cell, so each branch sets
                // the visibility of both the icon and the count view.
                if ("total".equals(symbolDao.getId())) {
                    holder.mIcon.setVisibility(View.GONE);
                    holder.mSize.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string turns the int into text; setText with a
                    // bare int would treat the number as a string resource id.
                    holder.mSize.setText("" + mRealSize);
                    holder.mSize.setBackground(context.getResources().getDrawable(R.drawable.circle_shape_bg_solid_with_border));
                } else {
                    holder.mSize.setVisibility(View.GONE);
                    holder.mIcon.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.DARK ? symbolDao.getBlackIcon() : symbolDao.getIcon()).into(holder.mIcon);
                }
            }

            // Edits the existing layout params in place. The first row gets a start margin of 0 so
            // the strip begins flush, and every later row gets -4dp so it overlaps the previous
            // one by that amount.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            if (position != 0) {
                // 4dp
                layoutParams.setMarginStart(-Misc.dpToPx(4));
            } else {
                layoutParams.setMarginStart(Misc.dpToPx(0));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mCopyTradingSymbolDao == null) {
            return 0;
        } else {
            return mCopyTradingSymbolDao.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mSize;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mSize = itemView.findViewById(R.id.size);
            itemView.setOnClickListener(v -> {
                        if (mOnItemClickListener != null && mCopyTradingSymbolDao != null) {
                            int pos = (int) v.getTag();
                            // A tap on the count cell also reaches the listener, carrying the
                            // marker's position, which is the last index.
                            mOnItemClickListener.onItemClick(pos, mCopyTradingSymbolDao.get(pos).active);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
            );
        }


    }
}
