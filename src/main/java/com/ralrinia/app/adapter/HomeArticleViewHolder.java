/*
 * Holds direct references to the child views of one home-feed article row: author header, source
 * info, article text, image and title, marks, tag lists and footer bar. Each view is looked up
 * once when the holder is built, so binding code can reuse it without searching the view tree
 * again. The fields are package-private, so binding code in this package reads and writes them
 * directly.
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

/**
 * 首页文章列表的ViewHolder
 */
public class HomeArticleViewHolder extends RecyclerView.ViewHolder{
    IconTextView mOperate;
    VipAvatarView mAvatarView;
    TextView mFlag;
    View mTopMark;
    NameWithVipView mNameWithVip;
    TextView mPublishTime;
    RelativeLayout mTribeHomeInfo;
    TextView mSourceTribe;
    TextView mSourceTime;
    LinearLayout mUserHomeInfo;
    LinearLayout mArticleLayout;
    RichTextView mArticleText;
    ImageView mArticleImg;
    ImageView mArticleDist;
    TextView mArticleTitle;
    IconTextView mKMark;
    TextView mPayMark;
    View mFooterLine;
    /**
     * The row carries three separate nested lists (tags, article type tags and user article type
     * tags), and each needs its own adapter and layout manager from the code that binds this
     * holder; none are set here.
     */
    RecyclerView mTags;
    RecyclerView mArticleTypeTagRv;
    CommonFooterBar mCommonFooterBar;
    RecyclerView mUserArticleTypeTagRv;

    /**
     * findViewById returns null when the inflated layout has no view with the given id, so a field
     * stays null if the row layout passed in lacks that id.
     */
    public HomeArticleViewHolder(View itemView) {
        super(itemView);
        mOperate = itemView.findViewById(R.id.operate);
        mAvatarView = itemView.findViewById(R.id.avatar_view);
        mFlag = itemView.findViewById(R.id.flag);
        mTopMark = itemView.findViewById(R.id.top_mark);
        mNameWithVip = itemView.findViewById(R.id.name_with_vip);
        mPublishTime = itemView.findViewById(R.id.publish_time);
        mTribeHomeInfo = itemView.findViewById(R.id.tribe_home_info);
        mSourceTribe = itemView.findViewById(R.id.source_tribe);
        mSourceTime = itemView.findViewById(R.id.source_time);
        mUserHomeInfo = itemView.findViewById(R.id.user_home_info);
        // Stored under the content_layout id, not an article-specific id.
        mArticleLayout = itemView.findViewById(R.id.content_layout);
        mArticleText = itemView.findViewById(R.id.article_text);
        mArticleImg = itemView.findViewById(R.id.article_img);
        // Looked up under article_dist_img, the same id HomeEssayViewHolder keeps as
        // mSourceFeatured.
        mArticleDist = itemView.findViewById(R.id.article_dist_img);
        mArticleTitle = itemView.findViewById(R.id.article_title);
        mKMark = itemView.findViewById(R.id.k_mark);
        mPayMark = itemView.findViewById(R.id.pay_mark);
        mFooterLine = itemView.findViewById(R.id.footer_line);
        mTags = itemView.findViewById(R.id.tags);
        mArticleTypeTagRv = itemView.findViewById(R.id.article_type_tag_rv);
        mCommonFooterBar = itemView.findViewById(R.id.footer_bar);
        mUserArticleTypeTagRv = itemView.findViewById(R.id.user_article_type_tag_rv);
    }
}
