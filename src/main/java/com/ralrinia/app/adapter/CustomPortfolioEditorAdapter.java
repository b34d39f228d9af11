/*
 * Backs an editable RecyclerView list of copy-trading custom entries, where each row shows a title
 * and key plus delete, pin-to-top and drag-handle controls. During binding, the row, delete and
 * set-top views get the row position as their tag. Their click handlers read that tag back, look
 * up the entry's id in mData, and pass position and id to the registered listeners. The owner then
 * calls delItem or topItem, which change mData in place and notify the RecyclerView, while updata
 * replaces the whole list. A touch-down on the drag handle passes the holder to the drag listener,
 * so setDraglistener has to be called before any row can be touched.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetCopytradingCustomListTask;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomPortfolioEditorAdapter extends RecyclerView.Adapter<CustomPortfolioEditorAdapter.ViewHolder> {
    /**
     * Backing list; its contents change only through updata, delItem and topItem, and
     * getmListItems returns this same instance.
     */
    private List<GetCopytradingCustomListTask.CopytradingCustomBean> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;
    private onDeleteItemListener deleteItemListener;
    private OnSetTopItemListener setTopItemListener;
    /**
     * Package-private and used by every drag handle on ACTION_DOWN.
     */
    startDragListener draglistener;//拖拽接口

    /**
     * 删除接口
     */
    public interface onDeleteItemListener {
        public void onItemDelete(int position, String strategyId);
    }

    /**
     * 上置顶接口
     */
    public interface OnSetTopItemListener {
        public void onItemSetTop(int position, String strategyId);
    }

    /**
     * 拖拽接口
     */
    public interface startDragListener {
        public void startDragItem(RecyclerView.ViewHolder start);
    }

    public CustomPortfolioEditorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_custom_portfolio_editor, parent, false);
        //实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //绑定数据赋值
        holder.itemView.setTag(position);
        holder.delete.setTag(position);
        holder.setTop.setTag(position);
        GetCopytradingCustomListTask.CopytradingCustomBean bean = mData.get(position);
        holder.portfolioGroupNameTv.setText(bean.title);
        holder.portfolioGroupIdTv.setText(bean.key);
    }

    @Override
    public int getItemCount() {
        // Keeps the count at zero if mData was ever set to null.
        if (mData == null)
            return 0;
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout delete;
        RelativeLayout setTop;
        TextView portfolioGroupNameTv;
        TextView portfolioGroupIdTv;
        View editLayout;
        RelativeLayout drag;//拖拽的位置

        public ViewHolder(View itemView) {
            super(itemView);
            portfolioGroupNameTv = (TextView) itemView.findViewById(R.id.portfolio_group_name);
            portfolioGroupIdTv = (TextView) itemView.findViewById(R.id.portfolio_group_id);
            editLayout = itemView.findViewById(R.id.edit_layout);
            drag = (RelativeLayout) itemView.findViewById(R.id.drag);
            delete = (RelativeLayout) itemView.findViewById(R.id.delete);
            setTop = (RelativeLayout) itemView.findViewById(R.id.set_top);
            //条目点击事件监听
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position = (int) v.getTag();
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so it triggers no
                    // behaviour of its own.
                    return false;
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (null != deleteItemListener) {
                        // The id comes from the entry at the tagged position, which is why
                        // following rows are rebound after a removal so their tags match mData
                        // again.
                        deleteItemListener.onItemDelete(position, mData.get(position).id);
                    }
                    // Reports the click to the analytics tracker after the listener has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //绑定点击触摸事件
            drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts a drag, so dragging begins at once when the handle
                    // is touched; returning false lets the event continue to the view's normal
                    // handling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        draglistener.startDragItem(ViewHolder.this);
                    }
                    return false;
                }
            });
            setTop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (null != setTopItemListener) {
                        // The entry id is passed so the owner can confirm the change and later
                        // call topItem with it.
                        setTopItemListener.onItemSetTop(position, mData.get(position).id);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Null input is ignored and the current rows stay; otherwise the elements are copied into
     * mData, so the caller's list object is not kept.
     */
    public void updata(List<GetCopytradingCustomListTask.CopytradingCustomBean> data) {
        if (data == null)
            return;
        if (mData == null)
            mData = new ArrayList<>();
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Scans the list without stopping early, so if several entries share the id, only the last one
     * is removed; an id rejected by Misc.isEmptyOrNull does nothing.
     */
    public void delItem(String strategyId) {
        if (Misc.isEmptyOrNull(strategyId))
            return;
        if (mData == null)
            return;
        int delIdx = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (strategyId.equals(mData.get(i).id)) {
                delIdx = i;
            }
        }
        if (delIdx != -1) {
            mData.remove(delIdx);
            // Example: with 5 rows, deleting index 1 leaves 4 rows, and the range change below
            // rebinds positions 1 to 3 (count 4 - 1 = 3).
            notifyItemRemoved(delIdx);
            // rebind the following rows so their position tags stay in sync
            notifyItemRangeChanged(delIdx, mData.size() - delIdx);
        }
    }

    public void topItem(String strategyId) {
        if (Misc.isEmptyOrNull(strategyId))
            return;
        if (mData == null)
            return;
        int topIdx = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (strategyId.equals(mData.get(i).id)) {
                topIdx = i;
            }
        }
        // An index of 0 means the entry is already first and -1 means it was not found, so both
        // skip the move.
        if (topIdx > 0) {
            // Adjacent swaps keep the order of the other entries, unlike one swap with index 0:
            // for [A,B,C,D] with C at 2, swap(2,1) gives [A,C,B,D] and swap(1,0) gives [C,A,B,D].
            for (int i = topIdx; i > 0; i--) {
                Collections.swap(mData, i, i - 1);
            }
            // A full refresh is used because every row from 0 to topIdx changed content and
            // position tag.
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteItemListener(onDeleteItemListener listener) {
        this.deleteItemListener = listener;
    }

    public void setOnSetTopItemListener(OnSetTopItemListener listener) {
        this.setTopItemListener = listener;
    }


    public void setDraglistener(startDragListener draglistener) {
        this.draglistener = draglistener;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it must notify the adapter
     * itself.
     */
    public List<GetCopytradingCustomListTask.CopytradingCustomBean> getmListItems() {
        return mData;
    }
}
