/*
 * Shows a trade pair's tags as a RecyclerView of titles, each one localized to Chinese or English
 * by the current environment and colored by tag type. updateList replaces the backing list by
 * reference and redraws, and a null list yields zero rows.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.TradePairDetailDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class TradePairTagsAdapter extends RecyclerView.Adapter<TradePairTagsAdapter.ViewHolder> {
    private List<TradePairDetailDao.TagsDao> mList;
    private Context mContext;

    public TradePairTagsAdapter(Context context) {
        this.mList = new ArrayList<>();
        this.mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateList(List<TradePairDetailDao.TagsDao> list) {
        // Keeps the caller's list itself rather than a copy, so later changes to it appear on the
        // next bind.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trade_pair_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TradePairDetailDao.TagsDao tagsDao = mList.get(position);
        // Null entries and tags without a title are bound without setting text or color, so the
        // row keeps what the layout or a recycled row left.
        if (tagsDao != null) {
            holder.itemView.setTag(position);
            if (tagsDao.getTitle() != null) {
                //红色: innovate
                if ("innovate".equals(tagsDao.getType())) {
                    holder.mTitle.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_red)));
                } else {
                    holder.mTitle.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                }

                // Picks the zh or en text by a locale check made on every bind.
                holder.mTitle.setText(Misc.isChineseEnvironment() ? tagsDao.getTitle().getZh() : tagsDao.getTitle().getEn());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;

        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.title);
        }

    }

    public interface onItemClickListener {
        void onItemClick(String str);
    }
}
