/*
 * Extends the tribe content list for a search page with a horizontal user strip and a vertical
 * topic list. A mData entry that is a non-empty ArrayList becomes a user strip when its first
 * element is a SourceUser, or a topic list when it is a TopicInfoDao. Every other entry is drawn
 * by the parent class. Tapping a strip header posts an EventBus event that switches the page to
 * the matching search tab. For essay and article rows, a header is shown only on the row at
 * mHeaderPosition.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SquareSearchAdapter extends NewTribeContentAdapter {
    /**
     * getItemViewType returns these two values, and onCreateViewHolder and onBindViewHolder
     * compare against them to pick the strip kind.
     */
    protected static final int TYPE_H_SCROLL = 11;
    protected static final int TYPE_V_SCROLL = 12;
    /**
     * -1 matches no adapter position, so no essay or article row shows a header until
     * setHeaderPosition is called.
     */
    private int mHeaderPosition = -1;

    public SquareSearchAdapter(Activity context, LoadRecyclerView recyclerView, String search) {
        super(context, recyclerView, search);
    }

    public void setHeaderPosition(int position) {
        this.mHeaderPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first element decides the type. An empty list, a null first element or any
        // other element type falls through to the parent.
        Object o = mData.get(position);
        if (o instanceof ArrayList) {
            ArrayList list = (ArrayList) o;
            if(list.size() >0){
                Object item = list.get(0);
                if(item != null){
                    if (item instanceof SourceUser) {
                        return TYPE_H_SCROLL;
                    }else if(item instanceof TopicInfoDao){
                        return TYPE_V_SCROLL;
                    }
                }

            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both strip types get a 13sp normal title in the theme's tertiary text color, with the
        // "more" area visible.
        if (viewType == TYPE_H_SCROLL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_scroll, parent, false);
            ScrollViewHolder scrollViewHolder = new ScrollViewHolder(view);
            scrollViewHolder.mSpace.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            scrollViewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            scrollViewHolder.mRecyclerView.setHasFixedSize(true);
            // The cast relies on the default animator being a SimpleItemAnimator. Turning off
            // change animations avoids a cross-fade when rows are rebound.
            SimpleItemAnimator itemAnimator = ((SimpleItemAnimator) scrollViewHolder.mRecyclerView.getItemAnimator());
            itemAnimator.setSupportsChangeAnimations(false);
            scrollViewHolder.mMoreLayout.setVisibility(View.VISIBLE);
            scrollViewHolder.mTitle.setTextSize(13);
            scrollViewHolder.mTitle.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
            scrollViewHolder.mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            return scrollViewHolder;
        } else if(viewType == TYPE_V_SCROLL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_scroll, parent, false);
            ScrollViewHolder scrollViewHolder = new ScrollViewHolder(view);
            scrollViewHolder.mSpace.setVisibility(View.GONE);
            // Topics are listed vertically inside the row, while users scroll horizontally.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            scrollViewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            scrollViewHolder.mRecyclerView.setHasFixedSize(true);
            SimpleItemAnimator itemAnimator = ((SimpleItemAnimator) scrollViewHolder.mRecyclerView.getItemAnimator());
            itemAnimator.setSupportsChangeAnimations(false);
            scrollViewHolder.mMoreLayout.setVisibility(View.VISIBLE);
            scrollViewHolder.mTitle.setTextSize(13);
            scrollViewHolder.mTitle.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
            scrollViewHolder.mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            return scrollViewHolder;
        }
        else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from mData, so the holder check and the type must agree
        // before the cast.
        if (holder instanceof ScrollViewHolder && getItemViewType(position) == TYPE_H_SCROLL) {
            ScrollViewHolder scrollHolder = (ScrollViewHolder) holder;
            Object o = mData.get(position);
            if (o instanceof ArrayList) {
                final ArrayList items = (ArrayList) o;
                // An empty list returns without binding, leaving a recycled holder as it was.
                if (items.size() == 0) {
                    return;
                }

                View.OnClickListener listener = null;
                if (items.get(0) instanceof SourceUser) {
                    // With a single user the whole header is hidden, which also removes the tap
                    // target that switches tabs. Two or more users show it.
                    if (items.size() == 1) {
                        scrollHolder.mHeader.setVisibility(View.GONE);
                    } else {
                        scrollHolder.mHeader.setVisibility(View.VISIBLE);
                    }
                    scrollHolder.mTitle.setText(R.string.public_user);
                    // Unlike the all-results adapter, the inner user adapter gets no search key.
                    UserAdapter userAdapter = new UserAdapter(context);
                    userAdapter.setOnItemClickListener(new UserAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // This position belongs to the inner list and shadows the outer one.
                            // It indexes items directly, so both must keep the same order.
                            SourceUser userDao = (SourceUser) items.get(position);
                            if (!TextUtils.isEmpty(userDao.getUserid())) {
                                UserHomeActivity.startActivity(context, userDao.getUserid());
                            }
                        }
                    });
                    scrollHolder.mRecyclerView.setAdapter(userAdapter);
                    userAdapter.updateList(items);
                    // The header tap asks the page to switch to the user tab.
                    listener = new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // switch to the user search tab
                            EventBus.getDefault().post(new JumpSearchTabEvent(JumpSearchTabEvent.USER_TAB));
                        }
                    };
                }
                if (listener != null) {
                    scrollHolder.mHeader.setOnClickListener(listener);
                }
            }

        }else if (holder instanceof ScrollViewHolder && getItemViewType(position) == TYPE_V_SCROLL) {
            ScrollViewHolder scrollHolder = (ScrollViewHolder) holder;
            Object o = mData.get(position);
            if (o instanceof ArrayList) {
                final ArrayList items = (ArrayList) o;
                if (items.size() == 0) {
                    return;
                }

                View.OnClickListener listener = null;
                if (items.get(0) instanceof TopicInfoDao) {
                    // The topic header is always shown, whatever the number of topics.
                    scrollHolder.mHeader.setVisibility(View.VISIBLE);
                    scrollHolder.mTitle.setText(R.string.ksite_tribe_topic);
                    TopicSimpleAdapter topicSimpleAdapter = new TopicSimpleAdapter(context);
                    scrollHolder.mRecyclerView.setAdapter(topicSimpleAdapter);
                    topicSimpleAdapter.updateList(items);
                    // The header tap asks the page to switch to the topic tab.
                    listener = new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // switch to the topic search tab
                            EventBus.getDefault().post(new JumpSearchTabEvent(JumpSearchTabEvent.TOPIC_TAB));
                        }
                    };
                }
                if (listener != null) {
                    scrollHolder.mHeader.setOnClickListener(listener);
                }
            }

        }
        else {
            // The parent binds first. Here only the header visibility is changed afterwards, and
            // its label text and style are left as the parent set them.
            super.onBindViewHolder(holder, position);
            if (holder instanceof EssayViewHolder) {
                EssayViewHolder essayViewHolder = (EssayViewHolder) holder;
                // Every other position hides the header explicitly, because a recycled holder may
                // still show it from an earlier row.
                if(position == mHeaderPosition){
                    essayViewHolder.mHeader.setVisibility(View.VISIBLE);
                }else{
                    essayViewHolder.mHeader.setVisibility(View.GONE);
                }

            }else if (holder instanceof ArticleViewHolder) {
                ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
                if(position == mHeaderPosition){
                    articleViewHolder.mHeader.setVisibility(View.VISIBLE);
                }else{
                    articleViewHolder.mHeader.setVisibility(View.GONE);
                }
            }
        }
    }
}
