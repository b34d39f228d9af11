/*
 * Lists coin pairs with an icon and a "coin (title)" label and hands the tapped OTCPair to a
 * listener. The list comes in through the constructor and can be replaced later with refresh,
 * which redraws every row. Clicks go through OnMultiClickListener, and each tap looks up its pair
 * by the position stored in the row's tag.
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

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.util.BKGlideHelper;

import java.util.List;


public class OTCSelectCoinAdapter extends RecyclerView.Adapter<OTCSelectCoinAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The reference given to the constructor or refresh is kept without copying; it may be null,
     * which counts as zero rows.
     */
    private List<OTCPair> mList;
    private OnItemClickListener onItemClickListener;


    public OTCSelectCoinAdapter(Context context, List<OTCPair> list) {
        mContext = context;
        mList = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_coin, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Read back by the click handler to find the tapped pair.
        holder.itemView.setTag(position);
        if (mList == null || mList.isEmpty()) {
            return;
        }
        OTCPair pair = mList.get(position);

        // image_default_avatar is passed for both drawable arguments of the helper.
        BKGlideHelper.loadImage(mContext,
                pair.getIcon(),
                R.drawable.image_default_avatar,
                R.drawable.image_default_avatar, holder.mCoinImg);
        // Example: coin "BTC" with title "Bitcoin" is shown as "BTC (Bitcoin)".
        holder.mCoinName.setText(pair.getCoin() + " (" + pair.getTitle() + ")");
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null) {
                    // The pair is fetched from the list at the time of the tap, using the tagged
                    // position.
                    onItemClickListener.onClick((Integer) v.getTag(), mList.get((Integer) v.getTag()));
                }
            }
        });


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoinImg;
        TextView mCoinName;

        public ViewHolder(View itemView) {
            super(itemView);
            mCoinImg = itemView.findViewById(R.id.coin_img);
            mCoinName = itemView.findViewById(R.id.coin_name);
        }
    }


    public interface OnItemClickListener {
        void onClick(int position, OTCPair data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Replaces the whole list reference; a null list empties the view.
     */
    public void refresh(List<OTCPair> list) {
        mList = list;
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
