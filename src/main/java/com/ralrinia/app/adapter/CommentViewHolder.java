/*
 * Holds the views of one comment message row, looked up once in the constructor so binding code
 * can fill them without searching the layout each time. The fields have package access, so code in
 * the same package sets them directly. Each lookup casts to the type the binding code expects, and
 * a layout view of another type makes the constructor throw a ClassCastException.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    VipAvatarView mFromAvatar;
    View mUnReadView;
    TextView mTvFromName;
    TextView mTvMessageTime;
    TextView mFrom;
    TextView mTvFromTribe;
    TextView mCommentLayout;
    RichTextView mTvMessageContent;
    RichTextView mTvArticleContent;
    RelativeLayout mLayoutArticleContent;

    public CommentViewHolder(View view) {
        super(view);
        mFromAvatar = (VipAvatarView) view.findViewById(R.id.img_from_avatar);
        mUnReadView = view.findViewById(R.id.un_read_view);
        mTvFromName = (TextView) view.findViewById(R.id.tv_from_name);
        mTvMessageTime = (TextView) view.findViewById(R.id.tv_message_time);
        mFrom = (TextView) view.findViewById(R.id.from);
        mTvFromTribe = (TextView) view.findViewById(R.id.tv_from_tribe);
        mCommentLayout = (TextView) view.findViewById(R.id.comment_layout);
        mTvMessageContent = (RichTextView) view.findViewById(R.id.tv_message_content);
        mTvArticleContent = (RichTextView) view.findViewById(R.id.tv_article_content);
        mLayoutArticleContent = (RelativeLayout) view.findViewById(R.id.layout_article_content);
    }
}
