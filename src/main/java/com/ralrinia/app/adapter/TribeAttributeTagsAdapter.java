/*
 * Displays attribute tags in a RecyclerView, one TextView per tag. updateList swaps in the list
 * and rebinds every row. Each row shows the tag's name. A tag reporting itself selected gets white
 * text and the selected state, and any other tag gets color_T2 and the unselected state. No click
 * handling is attached here, so the selected flags must already be set on the items passed in.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.TribeAttributeTagDao;

import java.util.Collections;
import java.util.List;

public class TribeAttributeTagsAdapter extends RecyclerView.Adapter<TribeAttributeTagsAdapter.ViewHolder> {
    /**
     * Starts as the shared empty list, so getItemCount returns 0 before the first updateList call.
     */
    private List<TribeAttributeTagDao> mList = Collections.EMPTY_LIST;
    private Context mContext;

    public TribeAttributeTagsAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list reference and redraws all rows. Passing null makes getItemCount
     * report 0.
     */
    public void updateList(List<TribeAttributeTagDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attribute_tags, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTagName.setText(mList.get(position).getName());

        // Both branches set the color and the selected state, because a recycled holder keeps
        // whatever the previous row left on it.
        if(mList.get(position).getSelected()){
            holder.mTagName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTagName.setSelected(true);
        }else{
            holder.mTagName.setTextColor(mContext.getResources().getColor(R.color.color_T2));
            holder.mTagName.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // Guards the null that updateList may have stored.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTagName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTagName = (TextView) itemView.findViewById(R.id.tag_name);
        }
    }
}
