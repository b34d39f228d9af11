/*
 * Draws the category tabs of the news flash list and reports taps by position. Each bind stores
 * the row's position in the item view's tag, and the one adapter-wide click handler reads that tag
 * back to call the listener. The tab at mSelectPosition gets the selected background and white
 * text, and every other tab gets no background and the secondary text colour.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.news.Category;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

/**
 * 快讯 列表分类 导航 Recycle Adapter
 */

public class NewsTabAdapter extends RecyclerView.Adapter<NewsTabAdapter.ViewHolder> implements View.OnClickListener {


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTab;
        LinearLayout mTabBg;

        public ViewHolder(View itemView) {
            super(itemView);
            mTab = itemView.findViewById(R.id.tab);
            mTabBg = itemView.findViewById(R.id.tab_bg);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * Starts as an immutable empty list until updateList swaps in the real categories;
     * getItemCount treats a null list as zero tabs.
     */
    private List<Category> mNewsTabs = Collections.emptyList(); //新闻分类导航
    private int mSelectPosition = 0;  //默认选中的值

    public NewsTabAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 更新列表
     */
    public void updateList(List<Category> list) {
        this.mNewsTabs = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_tab_recycler_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // All rows share the adapter as their click listener, and each row is identified by the
        // tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    /**
     * 单击事件
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // Unboxes the Integer position that onBindViewHolder stored in this row's tag.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTab.setText(mNewsTabs.get(position).title);

        // 默认第0位selected, 点击后变更selected状态
        if (position == mSelectPosition) {
            holder.mTabBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recycler_view_tab_select_bg));
            holder.mTab.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            // The background is cleared because holders are recycled; without this, a row that
            // once held the selected tab would keep its selected background.
            holder.mTabBg.setBackgroundDrawable(null);
            holder.mTab.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
        }

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mNewsTabs == null ? 0 : mNewsTabs.size();
    }

    /**
     * 点击事件接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int position) {
        // Only stores the index. The highlight moves when rows are bound again, for example after
        // updateList or notifyDataSetChanged.
        this.mSelectPosition = position;
    }
}
