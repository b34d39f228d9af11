/*
 * Lays out topics as a horizontal strip whose first item is a fixed header, followed by one card
 * per topic. Clicking the header opens TopicListActivity. Because the header takes position 0,
 * getItemCount adds one to the data size and onBindViewHolder reads the topic at position minus
 * one. Each topic card stores its id as the view tag, which the shared click listener uses to open
 * HotTopicActivity. freshData copies new topics into the list given to the constructor and
 * refreshes all items.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.ksite.HotTopicActivity;
import com.ralrinia.app.main.ksite.TopicListActivity;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the constructor received; freshData changes it in place, so the
     * caller sees the new contents too.
     */
    protected List<TopicInfoDao> mData;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_MORE = 1;

    public TopicHorizontalAdapter(@NonNull List<TopicInfoDao> data) {
        this.mData = data;
    }

    /**
     * Empties and then refills the shared list, so data must be non-null; the header item stays at
     * position 0.
     */
    public void freshData(List<TopicInfoDao> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one item for the header: three topics give four items, and a null list still gives
        // the header alone.
        return mData == null ? 1 : mData.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header's click opens the full topic list, while all topic cards share
        // defaultTopicClickListener.
        if (viewType == TYPE_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_horizontal_head_layout, parent, false);
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    TopicListActivity.startActivity(v.getContext());
                }
            });
            return new HeadItemHolder(view);
        } else if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_horizontal_item_layout, parent, false);
            view.setOnClickListener(defaultTopicClickListener);
            return new TopicItemHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadItemHolder) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else if (holder instanceof TopicItemHolder) {
            TopicItemHolder itemHolder = (TopicItemHolder) holder;
            // position 0 is the head item
            TopicInfoDao topic = mData.get(position - 1);
            // Null topics and topics without an id are skipped, and nothing in that card is
            // updated.
            if (topic != null && !TextUtils.isEmpty(topic.id)) {
                itemHolder.itemView.setTag(topic.id);
                loadBgImage(itemHolder.mBgImageView, topic.image);
                itemHolder.mMainTextView.setText(topic.getSpannableName(false, itemHolder.mMainTextView.getLineHeight()));
                // With no avatars the bottom strip is hidden; otherwise each of the three avatar
                // slots is filled or hidden separately.
                if (topic.users_avatar == null || topic.users_avatar.isEmpty()) {
                    itemHolder.mBottomLayout.setVisibility(View.GONE);
                } else {
                    itemHolder.mBottomLayout.setVisibility(View.VISIBLE);
                    loadAvatarImage(itemHolder.mAvatarA, getAvatar(topic.users_avatar, 0));
                    loadAvatarImage(itemHolder.mAvatarB, getAvatar(topic.users_avatar, 1));
                    loadAvatarImage(itemHolder.mAvatarC, getAvatar(topic.users_avatar, 2));
                }
            }
        }
    }

    /**
     * Returns null for an index outside 0 to 2, a null list, or a list with no entry at that
     * index; with one avatar, only index 0 returns a URL.
     */
    private String getAvatar(ArrayList<String> avatars, int index) {
        if (index < 0 || index >= 3) {
            return null;
        }
        if (avatars == null) {
            return null;
        }
        if (avatars.size() < index + 1) {
            return null;
        }

        return avatars.get(index);
    }

    /**
     * Loads the -sharePic crop URL from QiNiuUtils and does nothing for a null view or an empty
     * URL.
     */
    private void loadBgImage(ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            BKGlideHelper.loadImage(imageView.getContext(), QiNiuUtils.getCropImageURL(url, "-sharePic"), imageView);
        }
    }

    /**
     * An empty URL hides the slot. A present URL shows the slot again, in case a recycled holder
     * hid it, and loads a circular image with the default avatar drawable for both fallback
     * arguments.
     */
    private void loadAvatarImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            BKGlideHelper.loadCircleImage(imageView.getContext(), QiNiuUtils.getCropImageURL(url, ""), R.drawable.image_default_avatar, R.drawable.image_default_avatar, imageView);
        }
    }

    /**
     * Only position 0 is the header; every other position is a topic card.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MORE;
        }
        return TYPE_NORMAL;
    }

    public class HeadItemHolder extends RecyclerView.ViewHolder {

        public HeadItemHolder(View itemView) {
            super(itemView);
        }
    }

    public class TopicItemHolder extends RecyclerView.ViewHolder {

        ImageView mBgImageView;
        TextView mMainTextView;
        ViewGroup mBottomLayout;
        ImageView mAvatarA;
        ImageView mAvatarB;
        ImageView mAvatarC;

        public TopicItemHolder(View itemView) {
            super(itemView);
            mBgImageView = (ImageView) itemView.findViewById(R.id.background_image);
            mMainTextView = (TextView) itemView.findViewById(R.id.main_text);
            mBottomLayout = (ViewGroup) itemView.findViewById(R.id.bottom_layout);
            mAvatarA = (ImageView) itemView.findViewById(R.id.avatar_a);
            mAvatarB = (ImageView) itemView.findViewById(R.id.avatar_b);
            mAvatarC = (ImageView) itemView.findViewById(R.id.avatar_c);
        }
    }

    /**
     * The tag is set only for topics with a non-empty id. A tag that was never set is null, which
     * TextUtils.isEmpty treats as empty, so the click is ignored.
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
