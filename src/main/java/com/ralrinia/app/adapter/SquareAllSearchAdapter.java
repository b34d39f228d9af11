/*
 * Extends the tribe content list for an all-results search page by adding two kinds of horizontal
 * strips. A mData entry that is a non-empty ArrayList becomes a user strip when its first element
 * is a SourceUser, or a topic strip when it is a TopicInfoDao. Every other entry is drawn by the
 * parent class. After the parent binds an essay or article row, this class shows a section header
 * only on the row at mHeaderPosition. For feed and blog items it also rewrites the reading line
 * into a like, comment and read summary. mData, mSearchKey and context come from the parent.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.event.JumpSearchTabEvent;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SquareAllSearchAdapter extends NewTribeContentAdapter {
    /**
     * getItemViewType returns these two values, and onCreateViewHolder and onBindViewHolder
     * compare against them. Despite its name, the topic strip here also scrolls horizontally.
     */
    protected static final int TYPE_H_SCROLL = 11;
    protected static final int TYPE_TOPIC_SCROLL = 12;
    /**
     * -1 matches no adapter position, because positions start at 0, so no row shows the content
     * header until setHeaderPosition is called.
     */
    private int mHeaderPosition = -1;

    public SquareAllSearchAdapter(Activity context, LoadRecyclerView recyclerView, String search) {
        super(context, recyclerView, search);
    }

    public void setHeaderPosition(int position) {
        this.mHeaderPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first element decides the type. An empty list, a null first element or any
        // other element type falls through to the parent's view type.
        Object o = mData.get(position);
        if (o instanceof ArrayList) {
            ArrayList list = (ArrayList) o;
            if(list.size() >0){
                Object item = list.get(0);
                if(item != null){
                    if (item instanceof SourceUser) {
                        return TYPE_H_SCROLL;
                    }else if(item instanceof TopicInfoDao){
                        return TYPE_TOPIC_SCROLL;
                    }
                }

            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The user strip shows its "more" area and a 15sp normal title in the theme's secondary
        // text color.
        if (viewType == TYPE_H_SCROLL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_scroll, parent, false);
            ScrollViewHolder scrollViewHolder = new ScrollViewHolder(view);
            scrollViewHolder.mSpace.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            scrollViewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            scrollViewHolder.mRecyclerView.setHasFixedSize(true);
            // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator.
            // Turning off change animations stops rebinding rows from cross-fading.
            SimpleItemAnimator itemAnimator = ((SimpleItemAnimator) scrollViewHolder.mRecyclerView.getItemAnimator());
            itemAnimator.setSupportsChangeAnimations(false);
            scrollViewHolder.mMoreLayout.setVisibility(View.VISIBLE);
            scrollViewHolder.mTitle.setTextSize(15);
            scrollViewHolder.mTitle.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
            scrollViewHolder.mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            return scrollViewHolder;
        } else if(viewType == TYPE_TOPIC_SCROLL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_scroll, parent, false);
            ScrollViewHolder scrollViewHolder = new ScrollViewHolder(view);
            scrollViewHolder.mSpace.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            scrollViewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            scrollViewHolder.mRecyclerView.setHasFixedSize(true);
            SimpleItemAnimator itemAnimator = ((SimpleItemAnimator) scrollViewHolder.mRecyclerView.getItemAnimator());
            itemAnimator.setSupportsChangeAnimations(false);
            scrollViewHolder.mMoreLayout.setVisibility(View.GONE);
            scrollViewHolder.mTitle.setTextSize(15);
            scrollViewHolder.mTitle.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
            scrollViewHolder.mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            return scrollViewHolder;
        }
        else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The view type is recomputed from mData here, so the holder check and the type must agree
        // before the cast to ScrollViewHolder.
        if (holder instanceof ScrollViewHolder && getItemViewType(position) == TYPE_H_SCROLL) {
            ScrollViewHolder scrollHolder = (ScrollViewHolder) holder;
            Object o = mData.get(position);
            if (o instanceof ArrayList) {
                final ArrayList items = (ArrayList) o;
                // An empty list returns without touching the holder, so a recycled holder keeps
                // its previous strip.
                if (items.size() == 0) {
                    return;
                }

                View.OnClickListener listener = null;
                if (items.get(0) instanceof SourceUser) {
                    // A single user hides the "more" area and two or more show it. This overrides
                    // the visibility set in onCreateViewHolder on each bind.
                    if (items.size() == 1) {
                        scrollHolder.mMoreLayout.setVisibility(View.GONE);
                    } else {
                        scrollHolder.mMoreLayout.setVisibility(View.VISIBLE);

                    }
                    scrollHolder.mTitle.setText(R.string.public_user);
                    // A new inner adapter is built on each bind and given the current search key.
                    SquareUserAdapter squareUserAdapter = new SquareUserAdapter(context);
                    squareUserAdapter.setSearchKey(mSearchKey);
                    squareUserAdapter.setOnItemClickListener(new SquareUserAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // This position belongs to the inner list and shadows the outer one.
                            // It indexes items directly, so the inner adapter must keep items in
                            // the same order.
                            SourceUser userDao = (SourceUser) items.get(position);
                            if (!TextUtils.isEmpty(userDao.getUserid())) {
                                UserHomeActivity.startActivity(context, userDao.getUserid());
                            }
                        }
                    });
                    scrollHolder.mRecyclerView.setAdapter(squareUserAdapter);
                    squareUserAdapter.updateList(items);
                    // Tapping the strip header posts an event asking the page to switch to the
                    // all-users tab. Only user lists set this listener.
                    listener = new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // switch to the user search tab
                            EventBus.getDefault().post(new JumpSearchTabEvent(JumpSearchTabEvent.ALL_USER_TAB));
                        }
                    };
                }

                if (listener != null) {
                    scrollHolder.mHeader.setOnClickListener(listener);
                }
            }

        }else if (holder instanceof ScrollViewHolder && getItemViewType(position) == TYPE_TOPIC_SCROLL) {
            ScrollViewHolder scrollHolder = (ScrollViewHolder) holder;
            Object o = mData.get(position);
            if (o instanceof ArrayList) {
                final ArrayList items = (ArrayList) o;
                if (items.size() == 0) {
                    return;
                }

                if (items.get(0) instanceof TopicInfoDao) {
                    // The topic strip always shows its header and sets no header click listener.
                    scrollHolder.mHeader.setVisibility(View.VISIBLE);
                    scrollHolder.mTitle.setText(R.string.ksite_tribe_topic);
                    TopicAllSearchAdapter topicAllSearchAdapter = new TopicAllSearchAdapter(context);
                    topicAllSearchAdapter.setSearchKey(mSearchKey);
                    scrollHolder.mRecyclerView.setAdapter(topicAllSearchAdapter);
                    topicAllSearchAdapter.updateList(items);
                }
            }

        }
        else {
            // The parent binds first, so the header and reading-line changes below override
            // whatever the parent set.
            super.onBindViewHolder(holder, position);
            if (holder instanceof EssayViewHolder) {
                EssayViewHolder essayViewHolder = (EssayViewHolder) holder;
                // Recycled holders may have their header visible from an earlier row, so every
                // other position hides it explicitly.
                if(position == mHeaderPosition){
                    essayViewHolder.mHeader.setVisibility(View.VISIBLE);
                    essayViewHolder.mLabelTitle.setText(context.getResources().getString(R.string.ksite_content));
                    essayViewHolder.mLabelTitle.setTextSize(15);
                    essayViewHolder.mLabelTitle.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    essayViewHolder.mHeadLine.setVisibility(View.GONE);
                }else{
                    essayViewHolder.mHeader.setVisibility(View.GONE);
                }
                Object item = mData.get(position);
                if(item instanceof SourceDao){
                    SourceDao sourceDao = (SourceDao) item;
                    // Only sources of type "feed" get the summary; other essay rows keep the
                    // parent's reading text.
                    if("feed".equals(sourceDao.getSourceType())){
                        SpannableStringBuilder builder = new SpannableStringBuilder();

                        String upVoteText = "";
                        String commentText= "";
                        String readText= "";
                        // Likes appear only above 1 and comments only above 0, while the read
                        // count always appears. For example 5 likes, 0 comments and 120 views give
                        // "5 " + like label + " · " followed by already_read filled with "120".
                        if(sourceDao.getSourceUpVoteNums() > 1){
                            upVoteText = sourceDao.getSourceUpVoteNums() + " "+ context.getResources().getString(R.string.ksite_tribe_like)+ " · ";
                        }
                        if(sourceDao.getSourceCommentNums() > 0){
                            commentText = sourceDao.getSourceCommentNums() + " "+ context.getResources().getString(R.string.ksite_comments)+ " · ";
                        }
                        readText =context.getResources().getString(R.string.already_read,""+sourceDao.getSource_view_nums());
                        builder.append(upVoteText).append(commentText).append(readText);
                        essayViewHolder.reading_number.setText(builder.toString());
                    }
                }

            }else if (holder instanceof ArticleViewHolder) {
                ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
                if(position == mHeaderPosition){
                    articleViewHolder.mHeader.setVisibility(View.VISIBLE);
                    articleViewHolder.mLabelTitle.setText(context.getResources().getString(R.string.ksite_content));
                    articleViewHolder.mLabelTitle.setTextSize(15);
                    // Article headers use the normal text color, while essay headers use the
                    // secondary color.
                    articleViewHolder.mLabelTitle.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    articleViewHolder.mHeadLine.setVisibility(View.GONE);
                }else{
                    articleViewHolder.mHeader.setVisibility(View.GONE);
                }
                Object item = mData.get(position);
                if(item instanceof SourceDao){
                    SourceDao sourceDao = (SourceDao) item;
                    // Only "blog" sources get this summary. Unlike the feed form, no space is put
                    // between each number and its label, and comments use the ksite_comment
                    // string.
                    if("blog".equals(sourceDao.getSourceType())){
                        SpannableStringBuilder builder = new SpannableStringBuilder();

                        String upVoteText = "";
                        String commentText= "";
                        String readText= "";
                        if(sourceDao.getSourceUpVoteNums() > 1){
                            upVoteText = sourceDao.getSourceUpVoteNums() + context.getResources().getString(R.string.ksite_tribe_like)+ " · ";
                        }
                        if(sourceDao.getSourceCommentNums() > 0){
                            commentText = sourceDao.getSourceCommentNums() + context.getResources().getString(R.string.ksite_comment)+ " · ";
                        }
                        readText =context.getResources().getString(R.string.already_read,""+sourceDao.getSource_view_nums());
                        builder.append(upVoteText).append(commentText).append(readText);
                        articleViewHolder.reading_number.setText(builder.toString());
                    }
                }
            }
        }
    }
}
