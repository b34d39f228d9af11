/*
 * A RecyclerView with a LinearLayoutManager that asks for more data near one end and, once
 * scrolling stops, picks the item that fills most of the view. One inner AutoLoadScrollListener
 * does both jobs. onScrolled calls loadMore once and sets isLoadingMore, which blocks further
 * calls until loadFinish clears it. onScrollStateChanged pauses Glide requests while dragging or
 * settling. When scrolling goes idle, it finds the current item, notifies the two index listeners
 * if that item changed, and records it in mPreIndex.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 上拉加载更多
 */
public class LoadRecyclerView extends RecyclerView implements LoadFinishCallBack {

    /**
     * 上下文变量
     */
    private Context mContext;
    /**
     * 自动刷新起点
     */
    private int mOffset = 20;
    /**
     * 自动刷新方向
     */
    private boolean mDirection = true;
    /**
     * 加载更多offset失效标识
     */
    private boolean mCheckFirstPage = true;

    /**
     * Fires at most once per load, because isLoadingMore gates it.
     */
    private onLoadMoreListener loadMoreListener;

    /**
     * Created lazily by the registration methods and shared by them. setOnPauseListenerParams
     * always replaces it with a new one holding its Glide.
     */
    private AutoLoadScrollListener loadScrollListener;

    /** 滑动停止后的当前item角标 **/
    private int mCurrentIndex;
    /** 滑动停止前的当前item角标 **/
    private int mPreIndex = -1;
    /** 控制loadmore只触发一次的标志 **/
    private boolean isLoadingMore = false;
    /**
     *  gif滑动停止后的回调接口
     */
    private onCurrentLooperGifListener onCurrentLooperGifListener;
    /**
     * 普通卡片滑动停止后的回调接口
     */
    private onCurrentCommonCardRefreshListener mOnCurrentCommonCardRefreshListener;

    public LoadRecyclerView(Context context) {
        this(context, null);
        mContext = context;
    }

    public LoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public LoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears any scroll listener, so nothing reacts to scrolling until one of the setters
        // runs.
        setOnScrollListener(null);
        mContext = context;
    }

    public void setOnPauseListenerParams(Glide glide, boolean pauseOnScroll, boolean pauseOnFling) {
        loadScrollListener = new AutoLoadScrollListener(glide, pauseOnScroll, pauseOnFling);
        setOnScrollListener(loadScrollListener);
    }

    /**
     * 注册加载更多监听
     *
     * @param loadMoreListener loadMoreListener
     */
    public void setLoadMoreListener(onLoadMoreListener loadMoreListener) {
        // An existing listener is reused, so a Glide set earlier is kept.
        if (loadScrollListener == null)
            loadScrollListener = new AutoLoadScrollListener(null, true, true);
        setOnScrollListener(loadScrollListener);
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * @param listener 注册滑动停止的监听
     * @Description: 注册滑动停止的监听
     */
    public void setOnCurrentLooperGifListener(onCurrentLooperGifListener listener) {
        if (loadScrollListener == null)
            loadScrollListener = new AutoLoadScrollListener(null, true, true);
        setOnScrollListener(loadScrollListener);
        onCurrentLooperGifListener = listener;
    }

    /**
     * @param onCurrentCommonCardRefreshListener 注册刷新本地的监听
     * @Description: 注册刷新本地的监听
     */
    public void setOnCurrentCommonCardRefreshListener(onCurrentCommonCardRefreshListener onCurrentCommonCardRefreshListener) {
        if (loadScrollListener == null)
            loadScrollListener = new AutoLoadScrollListener(null, true, true);
        setOnScrollListener(loadScrollListener);
        mOnCurrentCommonCardRefreshListener = onCurrentCommonCardRefreshListener;
    }

    /**
     * 获取加载更多监听器
     */
    public onLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * 设置触发加载更多的偏移条目数
     *
     * @param offset 偏移条目数
     */
    public void setOffset(int offset) {
        // The offset is the minimum item count when mCheckFirstPage is set. Halved by integer
        // division, it is also the distance from the end that triggers loading.
        this.mOffset = offset;
    }

    /**
     * 是否当数据少于offset时,不能进行加载更多
     *
     * @param checkFirstPage true 检测; false 不检测
     */
    public void needCheckFirstPage(boolean checkFirstPage) {
        this.mCheckFirstPage = checkFirstPage;
    }

    /**
     * 设置滑动方向
     *
     * @param direction true 从上向下; false 从下向上
     */
    public void setDirection(boolean direction) {
        this.mDirection = direction;
    }

    @Override
    public void loadFinish(Object object) {
        // This is the only place the flag is cleared, so loadMore never fires again until the
        // owner calls this.
        isLoadingMore = false;
    }

    public interface onLoadMoreListener {
        void loadMore();
    }

    /**
     * @return 停止滑动前的item角标
     */
    public int getPreIndex() {
        return mPreIndex;
    }

    /**
     * @return 当前停止滑动后的item角标
     */
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * @Description: 设置当前停止滑动后的item角标
     */
    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    /**
     *
     * 描述:gif自动更新滑动监听回调
     */
    public interface onCurrentLooperGifListener {

        /**
         *
         * 描述:屏幕上显示的当前bitmap
         *
         * @param currentIndex 当前的位置
         * @param preIndex 滑动前停止的位置
         */
        void currentLooperGif(int currentIndex, int preIndex);

    }

    /**
     *
     * 描述:自动计算当前卡片详情中item角标和刷新监听接口
     */
    public interface onCurrentCommonCardRefreshListener {

        /**
         *
         * 描述: 设置当前停止滑动后的item角标和刷新监听接口
         */
        void currentCommonCardRefresh(int currentIndex, int preIndex);

    }

    /**
     * 当列表滑动到底部时加载更多
     */
    private class AutoLoadScrollListener extends RecyclerView.OnScrollListener {

        private final boolean pauseOnScroll;
        private final boolean pauseOnFling;
        private Glide glide;

        public AutoLoadScrollListener(Glide glide, boolean pauseOnScroll, boolean pauseOnFling) {
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
            this.glide = glide;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if ((getLayoutManager() instanceof LinearLayoutManager)) {
                // The item count is read on every scroll event, so an adapter must be set.
                int totalItemCount = getAdapter().getItemCount();
                // For example, with an offset of 20 and 15 items, loading never starts, because
                // the list is treated as one short page.
                if (mCheckFirstPage && totalItemCount < mOffset) return;

                if (mDirection) {
                    int lastPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                    // With an offset of 20 and 100 items, loading fires once the last visible
                    // position reaches 90.
                    if (loadMoreListener != null && !isLoadingMore && lastPosition >= totalItemCount - (mOffset / 2)) {
                        loadMoreListener.loadMore();
                        // The flag is set after loadMore returns, so a loadFinish called from
                        // inside loadMore is overwritten; it must come after this, for example
                        // when an async load completes.
                        isLoadingMore = true;
                    }
                } else {
                    int firstPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    // In the reversed direction, loading fires once the first visible position is
                    // at most half the offset, for example 10 for an offset of 20.
                    if (loadMoreListener != null && !isLoadingMore && firstPosition <= mOffset / 2) {
                        loadMoreListener.loadMore();
                        isLoadingMore = true;
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            // Everything here, including the index callbacks, runs only when a non-null Glide was
            // passed to setOnPauseListenerParams.
            if(glide != null) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        glideResume();
                        //判断当前滑动的view实例
                        final RecyclerView.LayoutManager mLayoutManager = view.getLayoutManager();
                        if(!(mLayoutManager instanceof LinearLayoutManager)){
                            return;
                        }
                        final LinearLayoutManager mLin_LayoutManager = (LinearLayoutManager)mLayoutManager;
                        final int mFirstVisibleItem = mLin_LayoutManager.findFirstVisibleItemPosition();
                        final int mLastVisibleItem = mLin_LayoutManager.findLastVisibleItemPosition();
                        // -1 means no item is visible, for example when the list is empty.
                        if(mFirstVisibleItem == -1 || mLastVisibleItem == -1){
                            return;
                        }
                        if (mLastVisibleItem < mFirstVisibleItem) {
                            return;
                        }
                        // 默认取第一个可见的item
                        mCurrentIndex = mFirstVisibleItem;

                        int[] location = new int[2];
                        // The list's own screen position; item positions are measured against it.
                        view.getLocationOnScreen(location);
                        // 列表中的item头部坐标
                        final int[] mItemTopLocation = new int[2];
                        // A later item that passes the test overrides an earlier one, so the
                        // result is the last item more than 75% visible, or the first visible item
                        // when none pass.
                        for (int i = mFirstVisibleItem; i <= mLastVisibleItem; i++) {
                            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(i);
                            // holder 不为空的话，继续下面的逻辑
                            if (holder != null) {
                                View itemV = holder.itemView;
                                // item 的高度
                                int itemHeight = itemV.getHeight();
                                if (itemHeight <= 0) {
                                    continue;
                                }
                                // 计算当前item占父布局百分比
                                float itemOver = 100.0f;
                                itemV.getLocationOnScreen(mItemTopLocation);
                                // item的头部位置坐标减去列表的头部坐标
                                int realscree = mItemTopLocation[1] - location[1];
                                if (realscree < 0) {
                                    // For example, a 200 px item whose top is at -60 shows 140 px,
                                    // which is 70%.
                                    itemOver = 100.0f * (itemHeight + realscree) / itemHeight;
                                } else if (realscree + itemHeight >= view.getHeight()) {
                                    // For example, in a 1000 px list, a 200 px item starting at
                                    // 900 shows 100 px, which is 50%. Items fully inside the list
                                    // stay at 100%.
                                    itemOver = 100.0f * (view.getHeight() - realscree) / itemHeight;
                                }
                                // 占父view面积超过75%
                                if (itemOver > 75.0f) {
                                    mCurrentIndex = i;
                                    // Stopping at index 0 keeps the first item current when it is
                                    // fully shown at the top.
                                    if (mCurrentIndex == 0) {// 第一条显示的item在角标为0的位置
                                        break;
                                    }
                                }
                            }
                        }

                        if (mCurrentIndex < 0) {
                            mCurrentIndex = 0;
                        }
                        // Both callbacks fire only on a change; mPreIndex starts at -1, so the
                        // first idle state always reports.
                        if (onCurrentLooperGifListener != null && mCurrentIndex != mPreIndex) {
                            onCurrentLooperGifListener.currentLooperGif(
                                    mCurrentIndex, mPreIndex);
                        }
                        if (mOnCurrentCommonCardRefreshListener != null
                                && mCurrentIndex != mPreIndex) {
                            mOnCurrentCommonCardRefreshListener.currentCommonCardRefresh
                                    (mCurrentIndex, mPreIndex);
                        }
                        // Updated after both callbacks, so they receive the old index as preIndex.
                        mPreIndex = mCurrentIndex;
                        break;
                    case SCROLL_STATE_DRAGGING:
                        glidePause();
                        break;
                    case SCROLL_STATE_SETTLING:
                        glidePause();
                        break;
                }
            }
        }

        /**
         * The stored glide is only checked for presence; requests are paused and resumed through
         * Glide.with on the view's context. Any exception, such as one from a destroyed activity,
         * is printed and swallowed.
         */
        private void glideResume() {
            try {
                if(mContext != null && glide != null && Glide.with(mContext).isPaused()) {
                    Glide.with(mContext).resumeRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void glidePause() {
            try {
                if(mContext != null && glide != null && !Glide.with(mContext).isPaused()) {
                    Glide.with(mContext).pauseRequests();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
