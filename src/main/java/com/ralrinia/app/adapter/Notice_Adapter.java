/*
 * Lists notices in a RecyclerView, each row showing the HTML-rendered title, the source site and
 * the formatted publish time, plus an optional footer row. update adopts the caller's list, and
 * loadMore appends to that same list. The footer is counted, and given its own view type, only
 * while mFooterView is set, so no footer holder is built from a null view. Clicks report the row
 * position, read from the item view's tag, to onItemClick.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetNoticeTask;
import com.ralrinia.app.util.DateFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class Notice_Adapter extends RecyclerView.Adapter{
    private Context context;
    private View mFooterView;
    private LayoutInflater layoutInflater;
    private List<GetNoticeTask.Notice.NoticeData> noticeDatas;
    private onItemClick onItemClick;

    public Notice_Adapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's context.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_NORMAL) {
            view = mInflater.inflate(R.layout.notice_item, parent, false);
            return new OfferPriceViewHolder(view);
        }
        return new FooterViewHolder(mFooterView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OfferPriceViewHolder){
            OfferPriceViewHolder viewHolder = (OfferPriceViewHolder) holder;
            // Stores the position for the click listener, which reads it back from the tag.
            viewHolder.itemView.setTag(position);
            GetNoticeTask.Notice.NoticeData noticeData = noticeDatas.get(position);
            // Html.fromHtml renders any markup in the title instead of showing the raw tags.
            viewHolder.content.setText(Html.fromHtml(noticeData.getTitle()));
            viewHolder.from.setText(noticeData.getSite());
            // The publish timestamp is formatted with DateFormatUtils' same-year pattern.
            viewHolder.time.setText(DateFormatUtils.BKTimeStampToDate(noticeData.getPublish_time(), DateFormatUtils.sameYearSdf));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero notice rows.
        int count = noticeDatas == null ? 0 : noticeDatas.size();
        return mFooterView == null ? count : count + 1;// footer counted when set
    }

    /**
     * Keeps the caller's list itself. Later loadMore calls append into that same object, and a
     * null argument simply gives zero notice rows.
     */
    public void update(List<GetNoticeTask.Notice.NoticeData> datas) {
        noticeDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * A null batch becomes an empty list, so the append is a no-op. noticeDatas must already be
     * non-null, from update or getList, or addAll fails.
     */
    public void loadMore(List<GetNoticeTask.Notice.NoticeData> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        noticeDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Creates the list lazily, so callers always get a non-null list and a later loadMore has
     * something to append to.
     */
    public List<GetNoticeTask.Notice.NoticeData> getList() {
        if(noticeDatas == null){
            noticeDatas = new ArrayList<>();
        }
        return noticeDatas;
    }

    public class OfferPriceViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView from;
        TextView time;
        public OfferPriceViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            from = (TextView) itemView.findViewById(R.id.from);
            time = (TextView) itemView.findViewById(R.id.time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Reads the tag before checking for a listener, so every bound row must carry
                    // an Integer tag.
                    int position = (int) v.getTag();
                    if(onItemClick != null) {
                        onItemClick.onClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setOnItemClick(onItemClick ocl){
        this.onItemClick = ocl;
    }

    public interface onItemClick {
        void onClick(int position);
    }

    private static final int TYPE_NORMAL = 1;//普通的内容数据类型
    private static final int TYPE_FOOTER = 16;//底部刷新的Footer
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // With 4 notices and a footer, the count is 5 and position 4 is the footer. Without a
        // footer, the count is 4 and no position is treated as a footer.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }
    //为列表添加Footer尾
    public void setFooter(View footerView) {
        mFooterView = footerView;
        // mFooterView is set first, so getItemCount already includes the footer and the inserted
        // index is the new last slot.
        notifyItemInserted(getItemCount() - 1);
    }
}
