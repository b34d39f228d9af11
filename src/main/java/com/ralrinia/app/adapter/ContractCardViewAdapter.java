/*
 * Shows one AssetsCard per Assets entry in a RecyclerView. Each bind sets margins and width from
 * the item's position and the item count, picks a card type from the entry's exchange and account
 * strings, and then hands the entry to the card's refreshData. updateData copies a new list in,
 * getItem gives bounds-checked access, and taps report the position to the listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.assets.AssetsCard;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ContractCardViewAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context mContext;
    /**
     * Adapter-owned copy; updateData clears and refills it rather than keeping the caller's list.
     */
    private List<Assets> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    public ContractCardViewAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contract_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // New layout params on every bind, so margins left by a recycled holder at another
        // position do not carry over.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first card gets 16dp on the left and every other card 10dp; the last card also gets
        // 16dp on the right, so a single item has 16dp on both sides.
        if (position == 0) {
            params.leftMargin = Misc.dpToPx(16);
        } else {
            params.leftMargin = Misc.dpToPx(10);
        }
        if (position == getItemCount() - 1) {
            params.rightMargin = Misc.dpToPx(16);
        }
        // With two or more cards, each is the screen width minus 75dp; at density 3 on a 1080px
        // screen that is 1080 - 225 = 855px, leaving part of the next card in view. A lone card
        // keeps MATCH_PARENT.
        if (getItemCount() > 1) {
            params.width = Misc.getScreenSize().x - Misc.dpToPx(75);
        }
        viewHolder.itemView.setLayoutParams(params);
        if(mData.get(position)!=null) {
            // Exchange strings are compared case-sensitively, and account strings for the two
            // named exchanges case-insensitively; the remaining account checks are case-sensitive.
            // Combinations not listed never call setCardType, so the card keeps the type a
            // recycled holder had.
            if ("okex".equals(mData.get(position).getExchange())) {
                if("copytrading_okex".equalsIgnoreCase(mData.get(position).getAccount())) {
                    viewHolder.mAssetsCard.setCardType(AssetsCard.TYPE_COPY_TRADER_OKEX);
                }else{
                    if("contract_okex".equalsIgnoreCase(mData.get(position).getAccount())){
                        viewHolder.mAssetsCard.setCardType(AssetsCard.TYPE_CONTRACT_OK);
                    }
                }
            } else {if("binance".equals(mData.get(position).getExchange())){
                if("contract_binance".equalsIgnoreCase(mData.get(position).getAccount())) {
                    viewHolder.mAssetsCard.setCardType(AssetsCard.TYPE_CONTRACT_BN);
                }else{
                    if("copytrading_binance".equalsIgnoreCase(mData.get(position).getAccount())) {
                        // Copy-trading accounts of both exchanges get the same copy-trader card
                        // type.
                        viewHolder.mAssetsCard.setCardType(AssetsCard.TYPE_COPY_TRADER_OKEX);
                    }
                }
            }else{
                if("strategy".equals(mData.get(position).getAccount())){
                    viewHolder.mAssetsCard.setCardType(AssetsCard.TYPE_BOT);
                }else{
                    if("copy_bot".equals(mData.get(position).getAccount())){
                        viewHolder.mAssetsCard.setCardType(AssetsCard.TYPE_BOT_COPYTRADING);
                    }else{
                        if("leader_futures".equals(mData.get(position).getAccount())){
                            viewHolder.mAssetsCard.setCardType(AssetsCard.TYPE_LEADING_FUTURES);
                        }
                    }
                }
            }}
        }else{
            // A null item gets TYPE_CONTRACT_BN and is still passed to refreshData.
            viewHolder.mAssetsCard.setCardType(AssetsCard.TYPE_CONTRACT_BN);
        }

        // refreshData runs after the type is set, for null items too.
        viewHolder.mAssetsCard.refreshData(mData.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    onItemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AssetsCard mAssetsCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mAssetsCard = itemView.findViewById(R.id.card);
        }
    }

    public void updateData(List<Assets> assets) {
        // A null list is ignored and leaves the current cards unchanged.
        if (assets == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(assets);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions, including negative ones, return null instead of throwing.
     */
    public Assets getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
