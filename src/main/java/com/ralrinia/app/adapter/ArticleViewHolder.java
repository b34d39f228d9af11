/*
 * Holds the views of an article feed row, each found once by id when the holder is created, so
 * adapters can bind without searching the layout again. The fields are package-private, so
 * adapters in this package read and fill them directly. findViewById returns null for an id the
 * inflated layout lacks, so a layout that leaves out a part yields null fields, and binding code
 * has to allow for that. Some field names differ from their ids: content_layout fills
 * mArticleLayout, line fills mHeadLine, and comment_widget fills mCommentWidgetView.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CommentWidgetView;
import com.ralrinia.app.customview.CommonFooterBar;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 统一holder
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {
    VipAvatarView mAvatarView;
    IconTextView mOperate;
    TribeFollowView mFollow;
    TextView mUserName;
    KLevelView mUserLevel;
    TextView mTime;
    RelativeLayout mHeader;
    LinearLayout mArticleLayout;
    RichTextView mArticleText;
    /**
     * mArticleDist is found by the id article_dist_img.
     */
    ImageView mArticleImg,mArticleDist;
    TextView mArticleTitle;
    IconTextView mKMark;
    TextView mPayMark;
    TextView reading_number;
    TextView mTopicText;
    /**
     * Two nested RecyclerViews, found by the ids tags and article_type_tag_rv.
     */
    RecyclerView mTags;
    RecyclerView mArticleTypeTagRv;
    CommonFooterBar mCommonFooterBar;
    TextView mLabelTitle;
    View mHeadLine;
    CommentWidgetView mCommentWidgetView;
    public ArticleViewHolder(View itemView) {
        super(itemView);
        mAvatarView =  itemView.findViewById(R.id.avatar_view);
        mOperate = itemView.findViewById(R.id.operate);
        mFollow = itemView.findViewById(R.id.follow);
        mUserName = itemView.findViewById(R.id.user_name);
        mUserLevel = itemView.findViewById(R.id.user_level);
        mTime = itemView.findViewById(R.id.time);
        mHeader = itemView.findViewById(R.id.header);
        mArticleLayout = itemView.findViewById(R.id.content_layout);
        mArticleText = itemView.findViewById(R.id.article_text);
        mArticleImg = itemView.findViewById(R.id.article_img);
        mArticleDist = itemView.findViewById(R.id.article_dist_img);
        mArticleTitle = itemView.findViewById(R.id.article_title);
        mKMark = itemView.findViewById(R.id.k_mark);
        mPayMark = itemView.findViewById(R.id.pay_mark);
        reading_number = itemView.findViewById(R.id.reading_number);
        mTopicText = itemView.findViewById(R.id.topic_text);
        mTags = itemView.findViewById(R.id.tags);
        mArticleTypeTagRv = itemView.findViewById(R.id.article_type_tag_rv);
        mCommonFooterBar = itemView.findViewById(R.id.footer_bar);
        mLabelTitle = itemView.findViewById(R.id.label_title);
        mHeadLine = itemView.findViewById(R.id.line);
        mCommentWidgetView = itemView.findViewById(R.id.comment_widget);
    }
}
