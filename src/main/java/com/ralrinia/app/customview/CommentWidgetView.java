/*
 * Shows a vertical list of a post's comments inside a scrolling parent, plus a "view more" link
 * that opens the article detail screen. refreshView supplies the SourceDao, the reply listener and
 * the full comment count. The adapter click handler and the view-more handler both read that
 * stored SourceDao, so refreshView has to run before either can be clicked. Reply clicks are
 * forwarded with a group id derived from the source type.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CommentWidgetAdapter;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CommentWidgetView extends LinearLayout {
    private SourceDao mSourceDao;
    public TextView mViewMore;
    public RecyclerView mRecycler;
    private LinearLayoutManager mLinearLayoutManager;
    private CommentWidgetAdapter mCommentWidgetAdapter;
    private OnReplyItemClickListener mOnReplyItemClickListener;
    private TextInputLightDialog commentDialog;

    public CommentWidgetView(Context context) {
        this(context, null);
    }

    public CommentWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment_widget_view, this, true);
        mRecycler = findViewById(R.id.recycler);
        mViewMore = findViewById(R.id.view_more);

        mCommentWidgetAdapter = new CommentWidgetAdapter(getContext());
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mRecycler.setAdapter(mCommentWidgetAdapter);
        // Nested scrolling is off so the list moves with the enclosing scroll container instead of
        // scrolling on its own.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        ((DefaultItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycler.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false consumes nothing, so touches still reach the RecyclerView's own
                // handling.
                return false;
            }
        });

        View.OnClickListener onClickListener = v -> {
            if (v.getId() == R.id.view_more) { //点击更多回复
                // The last argument is the adapter's current item count, which is the number of
                // comments shown in this widget.
                TribeArticleDetailActivity.startActivity(getContext(), mSourceDao, true, mCommentWidgetAdapter.getItemCount());
            }

            // Tracking runs for every click this listener receives, after any navigation has
            // started.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        mViewMore.setOnClickListener(onClickListener);
        mCommentWidgetAdapter.setOnItemClickListener(new CommentWidgetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ReplyDao replyDao) {
                if (mOnReplyItemClickListener != null) {
                    // The gid depends on the source type: "feed" uses the source group's gid,
                    // "blog" uses the widget group's gid when that group exists, and anything else
                    // leaves it null. An empty or null result becomes "0", so a blog with no
                    // widget group reports "0".
                    String gid = null;
                    if ("feed".equals(mSourceDao.getSourceType())) {
                        gid = mSourceDao.getSourceGroup().getGid();
                    } else if ("blog".equals(mSourceDao.getSourceType()) && mSourceDao.getSourceWidget().getWidget_group() != null) {
                        gid = mSourceDao.getSourceWidget().getWidget_group().getGid();
                    }

                    if (TextUtils.isEmpty(gid)) {
                        gid = "0";
                    }

                    mOnReplyItemClickListener.onReplyItemClick(replyDao, gid);
                }
            }
        });
    }

    public void refreshView(SourceDao sourceDao, OnReplyItemClickListener onReplyItemClickListener, int size) {
        // A null source returns early and leaves the previous data and listener in place.
        if (sourceDao == null) return;
        this.mSourceDao = sourceDao;
        this.mOnReplyItemClickListener = onReplyItemClickListener;
        mCommentWidgetAdapter.refresh(sourceDao.getComment_list());
        // The link shows only when the list holds exactly five comments and the total is larger: 5
        // shown of 8 shows it, while 5 of 5 or 3 of 10 hides it.
        if (mSourceDao.getComment_list().size() == 5 && size > 5) {
            mViewMore.setVisibility(VISIBLE);
        } else {
            mViewMore.setVisibility(View.GONE);
        }
    }

    public OnReplyItemClickListener getOnReplyItemClickListener() {
        return mOnReplyItemClickListener;
    }

    public void setOnReplyItemClickListener(OnReplyItemClickListener onReplyItemClickListener) {
        mOnReplyItemClickListener = onReplyItemClickListener;
    }

    public interface OnReplyItemClickListener {
        void onReplyItemClick(ReplyDao replyDao, String gid);
    }

}
