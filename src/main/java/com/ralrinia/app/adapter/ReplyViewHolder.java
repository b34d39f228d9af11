/*
 * Holds the child views of one reply row in a RecyclerView list: the sender's avatar, name, tribe
 * and time, an unread marker, the message body, and optional embedded comment and article blocks.
 * The constructor looks each view up by id once, so binding code can read these package-private
 * fields directly instead of searching the item view on every bind.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReplyViewHolder extends RecyclerView.ViewHolder {
    RoundedImageView mFromAvatar;
    View mUnReadView;
    TextView mTvFromName;
    TextView mTvMessageTime;
    TextView mFrom;
    TextView mTvFromTribe;
    TextView mCommentLayout;
    RichTextView mTvMessageContent;
    RichTextView mTvIncludeCommentContent;
    LinearLayout mIncludeCommentLayout;
    RichTextView mTvIncludeArticleContent;
    RelativeLayout mIncludeArticleContent;
    RelativeLayout mIncludeLayout;
    /**
     * Each field's declared type must match the view class in the inflated layout, because
     * findViewById's generic result is cast on assignment and a mismatch throws
     * ClassCastException. An id the layout lacks leaves its field null.
     */
    public ReplyViewHolder(View itemView) {
        super(itemView);
        mFromAvatar = itemView.findViewById(R.id.img_from_avatar);
        mUnReadView = itemView.findViewById(R.id.un_read_view);
        mTvFromName = itemView.findViewById(R.id.tv_from_name);
        mTvMessageTime = itemView.findViewById(R.id.tv_message_time);
        mFrom = itemView.findViewById(R.id.from);
        mTvFromTribe = itemView.findViewById(R.id.tv_from_tribe);
        mCommentLayout = itemView.findViewById(R.id.comment_layout);
        mTvMessageContent = itemView.findViewById(R.id.tv_message_content);
        mTvIncludeCommentContent = itemView.findViewById(R.id.tv_include_comment_content);
        mIncludeCommentLayout = itemView.findViewById(R.id.include_comment_layout);
        mTvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
        mIncludeArticleContent = itemView.findViewById(R.id.include_article_content);
        mIncludeLayout = itemView.findViewById(R.id.include_layout);
    }
}
