/*
 * Shows topic search results in a RecyclerView and picks one layout for the whole list from how
 * many topics it holds. A single result gets the one-topic row with its image, keyword-marked
 * title and counts. Two or more results are shown as cards with a background image and up to three
 * avatars. updateList and clear replace or empty the data and refresh every row, while
 * setSearchKey only changes what later binds use. Each bound row stores its topic id as the view
 * tag, and the shared click listener reads that tag to open HotTopicActivity.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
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
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicAllSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a list holding exactly one topic; TYPE_MORE_VIEW is used when it holds two or
     * more.
     */
    private static final int TYPE_ONE_VIEW = 1;
    private static final int TYPE_MORE_VIEW = 2;
    private Context mContext;
    private String mSearchKey;
    /**
     * Starts empty so getItemViewType and onBindViewHolder can read its size before updateList is
     * first called; updateList may later set it to null, which getItemCount treats as zero rows.
     */
    private List<TopicInfoDao> mTopics = new ArrayList<>();

    public TopicAllSearchAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to it, including
     * those made by clear(), are shared with the caller.
     */
    public void updateList(List<TopicInfoDao> topics) {
        mTopics = topics;
        notifyDataSetChanged();
    }

    public void clear() {
        mTopics.clear();
        notifyDataSetChanged();
    }

    /**
     * The key is read only while binding, so it affects rows bound after this call; no refresh is
     * triggered here.
     */
    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    /**
     * Hands the search key, the text and a colour resolved from the current theme's bk_bt9
     * attribute to BKStringUtils.getKeyWordSpan.
     */
    private Spannable getKeyWordSpan(String key, String content) {
        return BKStringUtils.getKeyWordSpan(key, content, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)));
    }

    @Override
    public int getItemCount() {
        return mTopics == null ? 0 : mTopics.size();
    }

    /**
     * The type depends on the list size, not the position, so every row shares one layout: one
     * topic gives TYPE_ONE_VIEW, and three topics give TYPE_MORE_VIEW for all three rows. The
     * super fallback is reached only for an empty list, which has no rows to ask about.
     */
    @Override
    public int getItemViewType(int position) {
        if (mTopics.size() == 1) {
            return TYPE_ONE_VIEW;
        } else if (mTopics.size() > 1) {
            return TYPE_MORE_VIEW;
        }
        return super.getItemViewType(position);
    }

    /**
     * Both layouts get the same click listener. Java runs field initializers before the
     * constructor body, so the listener is already set when RecyclerView calls this. Any other
     * view type yields null, but getItemViewType never produces one for a non-empty list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ONE_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_one_topic, parent, false);
            view.setOnClickListener(mDefaultTopicClickListener);
            return new TopicSimpleHolder(view);

        } else if (viewType == TYPE_MORE_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.topic_horizontal_item_layout, parent, false);
            view.setOnClickListener(mDefaultTopicClickListener);
            return new TopicItemHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips a position beyond the current list and skips null entries, leaving that recycled
        // row unchanged.
        if (position < mTopics.size()) {
            TopicInfoDao topic = mTopics.get(position);
            if (topic != null) {
                // This id tag is what the click listener reads to open the topic.
                holder.itemView.setTag(topic.getId());
                if (holder instanceof TopicSimpleHolder) {
                    TopicSimpleHolder viewHolder = (TopicSimpleHolder) holder;
                    BKGlideHelper.loadRoundImage(mContext, topic.image, 5, viewHolder.mImage);
                    viewHolder.mTitle.setText(getKeyWordSpan(mSearchKey, topic.getName(true)));
                    viewHolder.mViews.setText(String.format(mContext.getResources().getString(R.string.topic_views),
                            topic.getViewNums(), topic.getContentNums()));
                } else if (holder instanceof TopicItemHolder) {
                    // Margins are reset on every bind because holders are recycled. The first card
                    // gets a 15dp left margin and the rest get 5dp, so a holder that moves from
                    // position 0 to position 2 drops back to 5dp.
                    ViewGroup.MarginLayoutParams itemLP = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    if (position == 0) {
                        itemLP.setMargins(Misc.dpToPx(15.0F), Misc.dpToPx(13.0F),
                                Misc.dpToPx(5.0F), Misc.dpToPx(10.0F));
                    } else {
                        itemLP.setMargins(Misc.dpToPx(5.0F), Misc.dpToPx(13.0F),
                                Misc.dpToPx(5.0F), Misc.dpToPx(10.0F));
                    }

                    TopicItemHolder itemHolder = (TopicItemHolder) holder;
                    if (!TextUtils.isEmpty(topic.getId())) {
                        itemHolder.itemView.setTag(topic.getId());
                        loadBgImage(itemHolder.mBgImageView, topic.image);
                        itemHolder.mMainTextView.setText(topic.getSpannableName(false,
                                itemHolder.mMainTextView.getLineHeight()));
                        // With no avatars the whole bottom strip is hidden; otherwise each of the
                        // three avatar views is filled or hidden on its own through getAvatar.
                        if (topic.getUsersAvatar() == null || topic.getUsersAvatar().isEmpty()) {
                            itemHolder.mBottomLayout.setVisibility(View.GONE);
                        } else {
                            itemHolder.mBottomLayout.setVisibility(View.VISIBLE);
                            loadAvatarImage(itemHolder.mAvatarA, getAvatar(topic.getUsersAvatar(), 0));
                            loadAvatarImage(itemHolder.mAvatarB, getAvatar(topic.getUsersAvatar(), 1));
                            loadAvatarImage(itemHolder.mAvatarC, getAvatar(topic.getUsersAvatar(), 2));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for an index outside 0 to 2, a null list, or a list too short for the index.
     * For a list of two avatars, index 2 gives null because size 2 is less than 3, so the third
     * avatar view is hidden.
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
     * Loads the URL that QiNiuUtils.getCropImageURL builds with the -sharePic suffix, and does
     * nothing for a null view or an empty URL.
     */
    private void loadBgImage(ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            BKGlideHelper.loadImage(imageView.getContext(), QiNiuUtils.getCropImageURL(url, "-sharePic"), imageView);
        }
    }

    /**
     * An empty URL hides the view, so the strip shows only the avatars that exist. Otherwise the
     * view is shown again, because a recycled holder may have hidden it, and a circular image is
     * loaded with the default avatar drawable passed for both fallback arguments.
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

    public static class TopicSimpleHolder extends RecyclerView.ViewHolder {

        ImageView mImage;
        TextView mTitle;
        TextView mViews;

        public TopicSimpleHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mViews = (TextView) itemView.findViewById(R.id.views);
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
     * Ignores views whose tag is missing, is not a String, or is empty, so a row whose topic id
     * was never set opens nothing.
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
