/*
 * Caches the child views of one home-feed essay row (author header, source info, featured mark,
 * rich-text content, picture grid, tags and footer bar) so binding code in this package can fill
 * them directly without repeated lookups.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CommonFooterBar;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.joanzapata.iconify.widget.IconTextView;

public class HomeEssayViewHolder extends RecyclerView.ViewHolder {
    IconTextView mOperate;
    VipAvatarView mAvatarView;
    View mTopMark;

    NameWithVipView mNameWithVip;
    TextView mPublishTime;
    RelativeLayout mTribeHomeInfo;
    TextView mSourceTribe;
    TextView mSourceTime;
    LinearLayout mUserHomeInfo;
    /**
     * Looked up under article_dist_img, the same id HomeArticleViewHolder keeps as mArticleDist.
     */
    ImageView mSourceFeatured;
    RichTextView mContent;
    /**
     * This nested list and mTags need adapters and layout managers from whoever binds this holder;
     * none are set here.
     */
    RecyclerView mContentPics;
    RecyclerView mTags;
    CommonFooterBar mCommonFooterBar;

    /**
     * A field stays null when the inflated layout has no view with its id.
     */
    public HomeEssayViewHolder(View itemView) {
        super(itemView);
        mOperate = itemView.findViewById(R.id.operate);
        mAvatarView = itemView.findViewById(R.id.avatar_view);
        mTopMark = itemView.findViewById(R.id.top_mark);
        mNameWithVip = itemView.findViewById(R.id.name_with_vip);
        mPublishTime = itemView.findViewById(R.id.publish_time);
        mTribeHomeInfo = itemView.findViewById(R.id.tribe_home_info);
        mSourceTribe = itemView.findViewById(R.id.source_tribe);
        mSourceTime = itemView.findViewById(R.id.source_time);
        mUserHomeInfo = itemView.findViewById(R.id.user_home_info);
        mSourceFeatured = itemView.findViewById(R.id.article_dist_img);
        mContent = itemView.findViewById(R.id.content);
        mContentPics = itemView.findViewById(R.id.content_pics);
        mTags = itemView.findViewById(R.id.tags);
        mCommonFooterBar = itemView.findViewById(R.id.footer_bar);
    }
}
