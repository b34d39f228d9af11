/*
 * Shows a list of strings as checkboxes in a RecyclerView and tracks the chosen ones in the key
 * list. A row is checked when key contains its string. Tapping a row adds that string to key or
 * removes it, redraws all rows and passes key to the listener's show or hidden method. setKey
 * replaces the selection, turning null into an empty list. setList replaces the labels only when
 * given a non-null list and does not redraw.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.ViewHolder> {
    private Context mContext;
    private List<String> list;
    /**
     * The selection is shared with the listener: show and hidden receive this same list object,
     * not a copy.
     */
    private List<String> key = new ArrayList<>();
    private onItemClick onItemClick;
    public IndexAdapter(Context mContext, List<String> list){
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        if(list == null){
            return 0;
        }
        return list.size();
    }

    @Override
    public IndexAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.indexpopuwindow_item, null));
    }

    @Override
    public void onBindViewHolder(IndexAdapter.ViewHolder holder, int position) {
        // The position is stored on the checkbox so its click handler can find which string was
        // tapped.
        holder.item.setTag(position);
        holder.item.setText(list.get(position));
        // The checked state is set both ways because a recycled checkbox may still show the
        // previous row's state. Key is matched by string, so duplicate labels in list share one
        // selection.
        if(key != null && key.contains(list.get(position))) {
            holder.item.setChecked(true);
        }else {
            holder.item.setChecked(false);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox item;
        ViewHolder(View view){
            super(view);
            item = (CheckBox)view.findViewById(R.id.item);
            item.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    //item被点击的时候，判断key中记录是否含有当前被点击的item
                    int position = (Integer) view.getTag();
                    // Looks up the tapped string through the tag set in onBindViewHolder, so it
                    // uses the latest bound position.
                    String str = list.get(position);
                    // Tapping a selected string takes the first branch, and tapping an unselected
                    // one adds it. For example, with key [A] and a listener set, tapping A calls
                    // hidden with [] and tapping B calls show with [A, B].
                    if(key.contains(str)){
                        //如果key中记录了该项。
                        if(onItemClick != null) {
                            //判断是否设置了接口
                            key.remove(str);
                            onItemClick.hidden(key);
                        }
                        notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        // The early return keeps the tracking call at the end of the handler from
                        // running a second time for this tap.
                        return;
                    }else{
                        //key中没有记录这一项
                        key.add(str);
                        notifyDataSetChanged();
                        if(onItemClick != null) {
                            //判断是否设置了接口
                            onItemClick.show(key);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 为每个item设置点击事件
     */
    public interface onItemClick{
        void show(List<String> key);
        void hidden(List<String> key);
    }

    public IndexAdapter.onItemClick getOnItemClick(){
        return onItemClick;
    }

    public void setOnItemClick(IndexAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 设置展示的文字内容
     */
    public void setList(List<String> list){
        // A null argument is ignored and the previous labels stay; nothing is redrawn here.
        if(list!= null) {
            this.list = list;
        }
    }

    public void setKey(List<String> key) {
        // A null argument becomes a new empty list, so the click handler's contains and add calls
        // always have a list to work on.
        if (key == null) {
            key = new ArrayList<>();
        }
        this.key = key;
        notifyDataSetChanged();
    }

}
