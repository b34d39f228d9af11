/*
 * Calls onLoadMore once when a LinearLayoutManager list is scrolled to its last item, then stays
 * quiet until the item count changes and more items lie beyond the screen, which re-arms it. It
 * also pauses Glide image requests while a fling settles and resumes them on idle or drag. loading
 * starts true, so the first load only fires after the list has grown past one screen.
 */
package com.ralrinia.app.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public boolean loading = true;
    private LinearLayoutManager mLinearLayoutManager;
    private Context mContext;
    int visibleItemCount;
    int totalItemCount;
    private int previousTotal;

    int firstVisibleItem;


    public EndlessRecyclerOnScrollListener(RecyclerView recyclerView, Context context) {
        mContext = context;
        // The RecyclerView must already have a LinearLayoutManager set; this cast and onScrolled
        // rely on it.
        mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }



    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // Re-arms only after the item count has changed since the last load and items exist
            // beyond the visible window, i.e. once the new page has arrived.
            if (totalItemCount != previousTotal
                    && totalItemCount > (firstVisibleItem + visibleItemCount)) {
                loading = false;
            }
        }
        // Fires when the first visible position reaches total minus visible count, e.g. 20 items,
        // 6 children, first 14. If a load adds nothing, the count never changes, so only
        // setIsLoading(false) re-arms it.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem)) {
            // End has been reached
            onLoadMore();

            loading = true;
            previousTotal = totalItemCount;
        }

    }

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            //没有滚动的状态===RecyclerView.SCROLL_STATE_IDLE
            switch (newState) {
                // In each branch, exceptions from Glide.with, such as for a destroyed Activity,
                // are printed and swallowed.
                case RecyclerView.SCROLL_STATE_IDLE:
                    try {
                        if (mContext != null)
                            Glide.with(mContext).resumeRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //手指滑动状态===RecyclerView.SCROLL_STATE_DRAGGING
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    try {
                        if (mContext != null)
                            Glide.with(mContext).resumeRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //惯性滑动状态===RecyclerView.SCROLL_STATE_SETTLING
                case RecyclerView.SCROLL_STATE_SETTLING: //惯性滑动状态
                    try {
                        if (mContext != null)
                            Glide.with(mContext).pauseRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

    }

    public void setIsLoading(Boolean isLoading){
        // Unboxing throws NullPointerException if null is passed.
        loading=isLoading;
    }
}
