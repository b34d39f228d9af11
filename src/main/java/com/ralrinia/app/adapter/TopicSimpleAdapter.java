/*
 * Lists topics as single-line rows that reuse the session item layout with its avatar hidden. Each
 * row shows only the marked topic name, with a divider under every row but the last. updateList
 * swaps in the caller's list and refreshes all rows. Clicking a row opens HotTopicActivity for the
 * id stored in its view tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.ksite.HotTopicActivity;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;

import java.util.ArrayList;
import java.util.List;

public class TopicSimpleAdapter extends RecyclerView.Adapter<TopicSimpleAdapter.TopicSimpleHolder> {

    private Context mContext;
    private List<TopicInfoDao> mTopics = new ArrayList<>();

    public TopicSimpleAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list object, so a later clear() empties that same list.
     */
    public void updateList(List<TopicInfoDao> topics) {
        mTopics = topics;
        notifyDataSetChanged();
    }

    public void clear() {
        mTopics.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTopics == null ? 0 : mTopics.size();
    }

    @Override
    public TopicSimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.simple_session_item_layout, parent, false);
        view.setOnClickListener(mDefaultTopicClickListener);
        return new TopicSimpleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicSimpleHolder holder, int position) {
        // Positions beyond the list and null topics are skipped.
        if(position < mTopics.size()) {
            TopicInfoDao topic = mTopics.get(position);
            if(topic != null){
                holder.itemView.setTag(topic.id);
                holder.mName.setText(topic.getSpannableName(true, holder.mName.getLineHeight()));
                // The divider is hidden only on the last row: with three topics, positions 0 and 1
                // show it and position 2 hides it. It is set on every bind because holders are
                // recycled.
                holder.mBottomLine.setVisibility(position == mTopics.size() - 1 ? View.GONE : View.VISIBLE);
            }
        }

    }

    public static class TopicSimpleHolder extends RecyclerView.ViewHolder {

        VipAvatarView mAvatar;
        TextView mName;
        View mBottomLine;

        public TopicSimpleHolder(View itemView) {
            super(itemView);
            mAvatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
            mBottomLine = itemView.findViewById(R.id.bottom_line);
            // The shared layout's avatar is hidden once, when the holder is built, because topic
            // rows have no avatar.
            mAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * Rows with a null, non-String or empty tag open nothing.
     */
    private OnMultiClickListener mDefaultTopicClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            Object tag = v.getTag();
            if (null == tag) {
                return;
            }
            if (tag instanceof String) {
                String id = (String) tag;
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                HotTopicActivity.startActivity(v.getContext(), id);
            }
        }
    };
}
