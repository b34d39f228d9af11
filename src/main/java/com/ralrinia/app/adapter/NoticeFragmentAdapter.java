/*
 * Shows notice titles in a RecyclerView, with one footer row always counted after them. refresh
 * replaces the backing list, addRefresh appends to it and clearAll empties it, and each of them
 * redraws the whole list. Each notice row is data-bound: Config's read flag for the notice id
 * picks the title colour and the highlight colour of the search key, and BKStringUtils builds the
 * highlighted text. A click reports the row position, stored in the item view's tag, to the
 * ItemClickListenner. setFooter must be called before the footer row is created, because
 * onCreateViewHolder hands mFooterView straight to FooterViewHolder.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetAllNoticeTask;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once and never reassigned: refresh, addRefresh and clearAll all change this one list
     * in place.
     */
    private List<GetAllNoticeTask.Notice.ListBean> mList = new ArrayList<>();
    private Context mContext;
    private ItemClickListenner itemClickListenner;
    private String mSearchKey;

    public NoticeFragmentAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_NORMAL gets an inflated notice layout; any other type reuses the one shared
        // footer view.
        if (viewType == TYPE_NORMAL) {
            ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_notice_content, parent, false);
            return new ItemViewHolder(dataBinding);
        }
        return new FooterViewHolder(mFooterView);
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is always the footer. With 5 notices the count is 6, positions 0–4 are
        // notices and position 5 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The click listener in ItemViewHolder reads this tag, so it must be reset on every
            // bind to match the recycled holder's new position.
            itemViewHolder.itemView.setTag(position);
            itemViewHolder.getBinding().setVariable(18, mList.get(position));
            // A read notice gets the secondary text colour with an orange highlight. An unread one
            // gets the normal colour with the theme's bk_bt9 highlight. The search key can be null
            // until setSearchKey is called.
            if (Config.getInstance().getIsNoticeReaded(mList.get(position).getId())){
                itemViewHolder.mContent.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                itemViewHolder.mContent.setText(getKeyWordSpan(mSearchKey, mList.get(position).getTitle(), mContext.getResources().getColor(R.color.orange1)));
            }
            else {
                itemViewHolder.mContent.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                itemViewHolder.mContent.setText(getKeyWordSpan(mSearchKey, mList.get(position).getTitle(), mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9))));
            }
            // Applies the binding at once, so a recycled row is never drawn for a frame with the
            // previous notice's bound data.
            itemViewHolder.getBinding().executePendingBindings();
            // Hides the divider under the last notice, which sits just above the footer, and
            // restores it for every other row because holders are reused.
            if (position == mList.size()-1){
                itemViewHolder.line.setVisibility(View.INVISIBLE);
            }else {
                itemViewHolder.line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always adds one for the footer, even when no notices are loaded. An empty list still has
        // one row, which is the footer.
        return mList == null ? 0:mList.size() + 1;
    }

    /**
     * Counts notices only and ignores the footer row that getItemCount adds.
     */
    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh(List<GetAllNoticeTask.Notice.ListBean> contentList) {
        // Clears first so the result holds exactly the new notices; a null argument leaves the
        // list empty.
        mList.clear();
        if (contentList != null) {
            mList.addAll(contentList);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addRefresh(List<GetAllNoticeTask.Notice.ListBean> contentList) {
        // Appends without a null check, so the caller must pass a non-null list.
        mList.addAll(contentList);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearAll() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    /**
     * Caches the divider and content views once per holder. It also installs a single click
     * listener that resolves the row through the view tag rather than capturing a position.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;
        private TextView mContent;
        private View line;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            line = binding.getRoot().findViewById(R.id.line);
            mContent = binding.getRoot().findViewById(R.id.content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListenner != null) {
                        final int position = (int) v.getTag();
                        itemClickListenner.itemClickListenner(position);
                    }
                    // Tracks the click whether or not a listener is registered.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    private Spannable getKeyWordSpan(String searchKey, String message, int color){
        return BKStringUtils.getKeyWordSpan(searchKey, message, color, 0);
    }

    public void setItemClickListenner(ItemClickListenner itemClickListenner) {
        this.itemClickListenner = itemClickListenner;
    }

    public interface ItemClickListenner {
        void itemClickListenner(int position);
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it bypass the adapter's
     * notify calls.
     */
    public List<GetAllNoticeTask.Notice.ListBean> getmList() {
        return mList;
    }

    private static final int TYPE_NORMAL = 1;//普通的内容数据类型
    private static final int TYPE_FOOTER = 16;//底部刷新的Footer


    //为列表添加Footer尾
    private View mFooterView;
    /**
     * Notifies an insert at the last index, which getItemCount always counts as the footer slot.
     */
    public void setFooter(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
