/*
 * Shows a list of traders with their profit shares, one row per trader with a round avatar, a
 * nickname and a signed amount. Rows come from mData. append adds to it, refresh replaces its
 * contents, and both then rebind every row through notifyDataSetChanged. onCreateViewHolder
 * inflates the row and caches its views in ViewHolder, and onBindViewHolder fills those views from
 * the CopyTrader at that position.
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
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTrader;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyTraderPorfitShareDetailAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 until append or refresh supplies rows.
     */
    private List<CopyTrader> mData = new ArrayList<>();

    public CopyTraderPorfitShareDetailAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trader_profit_detail_layout, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        final CopyTrader copyTrader = mData.get(position);
        // 头像
        BKGlideHelper.loadCircleImage(mContext, copyTrader.getAvatar(), R.drawable.image_default_avatar,
                R.drawable.image_default_avatar, vh.avatarImg);
        vh.nameTv.setText(copyTrader.getNickname());
        // The profit share arrives as a string and is parsed with 0d as the default. A negative
        // value keeps its own minus sign and takes the fall color. Zero or more gets a "+" prefix
        // and the rise color, so "0" shows as "+" followed by the formatted zero.
        if (ConvertUtils.stringToDouble(copyTrader.getProfitShare(), 0d) < 0) {
            vh.profitTv.setText(FormatUtils.formatAsset(ConvertUtils.stringToDouble(copyTrader.getProfitShare(), 0d)));
            vh.profitTv.setTextColor(Config.getInstance().getFallColor());
        } else {
            vh.profitTv.setText("+" + FormatUtils.formatAsset(ConvertUtils.stringToDouble(copyTrader.getProfitShare(), 0d)));
            vh.profitTv.setTextColor(Config.getInstance().getRiseColor());
        }

    }

    @Override
    public int getItemCount() {
        // The null check keeps the count at 0 if mData was never filled.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Adds the new rows after the existing ones. A null list is ignored, but an empty list still
     * triggers a full rebind.
     */
    public void append(List<CopyTrader> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh(List<CopyTrader> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Empties the existing list and refills it rather than keeping the caller's list, so later
        // changes the caller makes to its own list do not reach the adapter.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's avatar, name and profit views once, so binding does not repeat
     * findViewById for every row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImg;
        TextView nameTv;
        TextView profitTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.avatar);
            nameTv = itemView.findViewById(R.id.name);
            profitTv = itemView.findViewById(R.id.profit);
        }
    }
}
