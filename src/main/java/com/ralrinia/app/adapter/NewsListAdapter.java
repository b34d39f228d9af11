/*
 * Shows a RecyclerView feed of recommended news items, binding each WeiboDao into a
 * layout_news_item row with a rounded thumbnail, title, relative publish time, view and comment
 * counts, and an optional badge. refresh replaces the whole list and add appends a page, and both
 * redraw every row. A tap on a row goes to the listener set through setOnItemClickListener,
 * together with the row's bound position and item.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.protocol.btckan.GetRecommendWeiboTask;
import com.ralrinia.app.protocol.news.TopHot;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Backing list. It starts empty and these methods only clear and refill it, so it is normally
     * non-null; the null checks in refresh, add and getItemCount still cover the case where it is
     * null.
     */
    private List<GetRecommendWeiboTask.WeiboDao> mData = new ArrayList<>();
    private TopHot mTopHot;
    private OnItemClickListener mOnItemClickListener;

    public NewsListAdapter(Context context) {
        mContext = context;
        mTopHot = new TopHot("",new ArrayList<>(),new ArrayList<>());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // without adding it, because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder h, final int position) {
        Holder holder = (Holder) h;
        final GetRecommendWeiboTask.WeiboDao brief = mData.get(position);
        BKGlideHelper.loadRoundImage(mContext, brief.getThumb(), 5, holder.thumb);
        holder.title.setText(brief.getTitle());
        // The publish time string is parsed to a Date and then shown as a difference from now by
        // Misc.getTimeDiff.
        holder.updateTime.setText(Misc.getTimeDiff(ConvertUtils.btckanStringToDate(brief.getPublish_time())));
        holder.pv.setText(brief.getPv());
        holder.commentCount.setText(brief.getComment_count());
        holder.pv.setText(brief.getPv());
        // Badge priority is pinned first, then hot, then share-to-earn, and each flag counts only
        // when it equals "1". An item with top "0", is_hot "1" and is_share2earn "1" shows the red
        // fire icon.
        if ("1".equals(brief.getTop())) {
            holder.mark.setTextColor(mContext.getResources().getColor(R.color.app_standard_main_blue));
            holder.mark.setText(BtckanIcons.top.getText());
            holder.mark.setVisibility(View.VISIBLE);
        } else if ("1".equals(brief.getIs_hot())) {
            holder.mark.setTextColor(mContext.getResources().getColor(R.color.app_standard_main_red));
            holder.mark.setText(BtckanIcons.search_fire.getText());
            holder.mark.setVisibility(View.VISIBLE);
        } else if ("1".equals(brief.getIs_share2earn())) {
            holder.mark.setTextColor(Color.parseColor("#FFF8A044"));
            holder.mark.setText(BtckanIcons.bk_common_share_thin.getText());
            holder.mark.setVisibility(View.VISIBLE);
        } else {
            // Hidden in this branch so a recycled holder does not keep a badge from an earlier
            // item; GONE also drops the badge's space.
            holder.mark.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this bind's position and item, so a
        // recycled row reports the item it is showing now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position,brief);
                // Analytics click tracking runs after the callback, whether or not a listener is
                // set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 刷新数据
     * @param newData
     */
    public void refresh(List<GetRecommendWeiboTask.WeiboDao> newData) {
        // A null list is ignored and leaves the current data as it is, while an empty list clears
        // the feed.
        if(newData == null)
            return;
        if(mData == null)
            mData = new ArrayList<>(4);
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     * @param newData
     */
    public void add(List<GetRecommendWeiboTask.WeiboDao> newData) {
        // Null or empty pages are skipped, so an empty load causes no redraw.
        if(newData == null || newData.size() == 0)
            return;
        if(mData == null)
            mData = new ArrayList<>();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Caches the row's child views once for each inflated row, so binding does not repeat the view
     * lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView thumb;//缩略图
        TextView title;//标题
        IconTextView mark;//更新标记:置顶 or 是否热门
        TextView pv;//浏览数
        IconTextView iconPv;
        TextView commentCount;//回复数量
        IconTextView iconComment;
        AutofitTextView updateTime;//更新时间
        LinearLayout footer;

        public Holder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            title = itemView.findViewById(R.id.title);
            mark = itemView.findViewById(R.id.mark);
            pv = itemView.findViewById(R.id.pv);
            iconPv = itemView.findViewById(R.id.icon_pv);
            commentCount = itemView.findViewById(R.id.comment_count);
            iconComment = itemView.findViewById(R.id.icon_comment);
            updateTime = itemView.findViewById(R.id.update_time);
            footer = itemView.findViewById(R.id.footer);
        }
    }

    /**
     * Receives the adapter position captured at bind time and the item bound to that row.
     */
    public interface OnItemClickListener{
         void onItemClick(int position, GetRecommendWeiboTask.WeiboDao dao);
    }
}
