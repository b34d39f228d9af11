/*
 * Binds a vertical list of topics to rows that each show a thumbnail, a title and a footer of view
 * and content counts. mShowMark decides whether the title uses the marked form from
 * getSpannableName or the plain name. Each row keeps its topic id as the view tag, which the
 * shared click listener reads to open HotTopicActivity.
 */
package com.ralrinia.app.adapter;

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
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicNormalAdapter extends RecyclerView.Adapter<TopicNormalAdapter.TopicNormalHolder> {

    private List<TopicInfoDao> mTopics = new ArrayList<>();
    /**
     * Read only while binding; setMarkVisible does not refresh, so a change shows only on rows
     * bound afterwards.
     */
    private boolean mShowMark = true;

    public TopicNormalAdapter(List<TopicInfoDao> topics) {
        this.mTopics = topics;
    }

    public void setMarkVisible(boolean visible) {
        mShowMark = visible;
    }

    /**
     * Stores the caller's list itself, so a later clear() empties that same list.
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
    public TopicNormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_normal_item_layout, parent, false);
        view.setOnClickListener(mDefaultTopicClickListener);
        return new TopicNormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicNormalHolder holder, int position) {
        // Positions past the end of the list and null topics are skipped.
        if(position < mTopics.size()) {
            TopicInfoDao topic = mTopics.get(position);
            if(topic != null){
                holder.itemView.setTag(topic.id);
                loadBgImage(holder.mImageView, topic.image);

                if(mShowMark){
                    // The marked title gets the line height less 3dp, whereas the simple and
                    // horizontal adapters pass the full line height.
                    holder.mMainTextView.setText(topic.getSpannableName(true, holder.mMainTextView.getLineHeight() - Misc.dpToPx(3.0F)));
                } else {
                    holder.mMainTextView.setText(topic.getName(true));
                }

                // The topic_normal_footer string is formatted with the view count first and the
                // content count second.
                holder.mFooterText.setText(String.format(holder.mFooterText.getContext().getString(R.string.topic_normal_footer),
                        topic.getViewNums(), topic.getContentNums()));
            }
        }
    }

    /**
     * Loads the -sharePic crop URL from QiNiuUtils; a null view or an empty URL loads nothing.
     */
    private void loadBgImage(ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            BKGlideHelper.loadImage(imageView.getContext(), QiNiuUtils.getCropImageURL(url, "-sharePic"), imageView);
        }
    }

    public static class TopicNormalHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mMainTextView;
        TextView mFooterText;

        public TopicNormalHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.thumb);
            mMainTextView = (TextView) itemView.findViewById(R.id.title);
            mFooterText = (TextView) itemView.findViewById(R.id.second_text);
        }
    }

    /**
     * Ignores a null, non-String or empty tag, so rows without a topic id open nothing.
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
