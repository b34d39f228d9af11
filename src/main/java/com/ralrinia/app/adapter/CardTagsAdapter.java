/*
 * Shows a row of tag chips, each with a value text and a color style. BkChatCardHelper turns each
 * entry's value type and value into the chip's text and text color. The entry's color key picks
 * the background drawable. updateList replaces the data and redraws all chips.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatCardHelper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.CardTagsDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class CardTagsAdapter extends RecyclerView.Adapter<CardTagsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty; updateList may set it to null, which getItemCount reports as zero chips.
     */
    private List<CardTagsDao> mList;
    private onItemClickListener listener;

    public CardTagsAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateList(List<CardTagsDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_tags, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardTagsDao data = mList.get(position);
        // A null entry returns before anything is set, so the recycled holder keeps whatever the
        // previous bind set.
        if (data == null) return;
        holder.itemView.setTag(position);
        holder.mTitle.setText(BkChatCardHelper.getValueText(data.getValueType(), data.getValue()));

        // The text color is computed from both the color key and the value, separately from the
        // background chosen below.
        int textColor = BkChatCardHelper.getTextColor(mContext, data.getValueColor(), data.getValue());
        Drawable drawable;
        // The three known keys map to green, red and orange backgrounds. Any other key uses the
        // gray drawable resolved through a theme attribute, so that drawable varies with the
        // current theme.
        switch (data.getValueColor()) {
            case "BK_UP":
                drawable = mContext.getResources().getDrawable(R.drawable.radius4_green5_bg_light);
                break;
            case "BK_DOWN":
                drawable = mContext.getResources().getDrawable(R.drawable.radius4_red5_bg_light);
                break;
            case "BK_T11":
                drawable = mContext.getResources().getDrawable(R.drawable.radius4_orange5_bg_light);
                break;
            default:
                drawable = mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.radius4_gray));
        }
        // The background is set on the whole item view, not only on the title text.
        holder.itemView.setBackground(drawable);
        holder.mTitle.setTextColor(textColor);

        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView mTitle;

        public ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            mTitle = view.findViewById(R.id.title);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(String value);
    }
}
