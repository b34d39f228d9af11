/*
 * Shows at most the first three topics as ranked rows, each with its rank number, its name and an
 * optional HOT or NEW badge. freshData copies new topics into the list passed to the constructor
 * and refreshes all rows. Clicking a row opens HotTopicActivity for the topic id kept in its view
 * tag.
 */
package com.ralrinia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.ksite.HotTopicActivity;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;

import java.util.List;

public class TopicVerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<TopicInfoDao> mData;

    public TopicVerticalAdapter(@NonNull List<TopicInfoDao> data) {
        this.mData = data;
    }

    /**
     * Copies into the constructor's list in place, so data must be non-null and the caller's list
     * changes too.
     */
    public void freshData(List<TopicInfoDao> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: five topics give three rows, and two topics give two.
        int size = mData == null ? 0 : mData.size();
        return Math.min(3, size);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_vertical_item_layout, parent, false);
        view.setOnClickListener(defaultTopicClickListener);
        return new TopicItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicItemHolder itemHolder = (TopicItemHolder) holder;
        TopicInfoDao topic = mData.get(position);
        // Null topics and topics without an id are not bound.
        if (topic != null && !TextUtils.isEmpty(topic.id)) {
            itemHolder.itemView.setTag(topic.id);
            // Ranks are one-based, so position 0 shows 1.
            itemHolder.rank.setText(String.valueOf(position + 1));
            itemHolder.content.setText(topic.getName(true));
            // The badge is made visible first because a recycled holder may have hidden it. HOT is
            // checked before NEW, so a topic that is both shows HOT, and a topic that is neither
            // hides the badge.
            itemHolder.tag.setVisibility(View.VISIBLE);
            if (topic.isHot()) {
                itemHolder.tag.setText("HOT");
                itemHolder.tag.setBackgroundResource(R.drawable.corner2_solid_red);
            } else if (topic.isNew()) {
                itemHolder.tag.setText("NEW");
                itemHolder.tag.setBackgroundResource(R.drawable.corner2_solid_orange);
            } else {
                itemHolder.tag.setVisibility(View.GONE);
            }
        }

    }

    public class TopicItemHolder extends RecyclerView.ViewHolder {

        TextView rank;
        TextView content;
        TextView tag;

        public TopicItemHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.rank);
            content = (TextView) itemView.findViewById(R.id.content);
            tag = (TextView) itemView.findViewById(R.id.tag);
        }
    }

    /**
     * The tag is null for rows never given an id; TextUtils.isEmpty treats null as empty, so such
     * clicks do nothing.
     */
    private OnMultiClickListener defaultTopicClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            String id = (String) v.getTag();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            HotTopicActivity.startActivity(v.getContext(), id);
        }
    };
}
