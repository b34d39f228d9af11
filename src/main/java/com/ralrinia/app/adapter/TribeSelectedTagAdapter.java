/*
 * Shows the selected tags as a RecyclerView list, one row per TagDao, backed directly by the list
 * passed in. Tapping anywhere on a row removes that tag from the shared list and then reports its
 * position to the TagDeleteListener. The adapter posts no change notification itself and leaves
 * that to whoever handles the callback.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TribeSelectedTagAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<TagDao> mSelectedTags;

    public TribeSelectedTagAdapter(Context context, List<TagDao> selectedTagList) {
        mInflater = LayoutInflater.from(context);
        mSelectedTags = selectedTagList;
    }

    public void addTagDeleteListener(TagDeleteListener listener) {
        mTagDeleteListener = listener;
    }

    /**
     * Optional: when it is null, a tap only removes the tag from the list.
     */
    private TagDeleteListener mTagDeleteListener;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.list_item_tribe_selected_tag, parent, false);//加载item的布局文件
        return new TribeSelectedTagAdapter.MyHolder(view);//返回自定义的MyHolder对象
    }

    public interface TagDeleteListener {
        void onTagDelete(int pos);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {

        TribeSelectedTagAdapter.MyHolder holder = (TribeSelectedTagAdapter.MyHolder) holder1;
        holder.mTagName.setText(mSelectedTags.get(position).name);
        // The handler captures the position at bind time, so removal uses the index the row had
        // when it was last bound, not its index at the moment of the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The tag is removed before the listener runs, so the callback already sees the
                // shortened list, e.g. three tags become two after a tap on position 1.
                mSelectedTags.remove(position);
                if (mTagDeleteListener != null) {
                    mTagDeleteListener.onTagDelete(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (mSelectedTags == null) {
            return 0;
        }
        return mSelectedTags.size();
    }


    static class MyHolder extends RecyclerView.ViewHolder {//继承自ViewHolder的类
        TextView mTagName;
        TextView mCancelButton;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mTagName = itemView.findViewById(R.id.tag_name);
            mCancelButton = itemView.findViewById(R.id.tag_cancel);
        }


    }


}
