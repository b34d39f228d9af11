/*
 * Wraps another RecyclerView adapter and adds at most one header row at position 0 and one
 * load-more footer after the inner items. Each extra row comes either from a ready View or from a
 * layout id. Positions are shifted by the header count before they reach the inner adapter, and
 * the two extra rows use view types near Integer.MAX_VALUE. Binding the footer calls the load-more
 * listener, so the listener fires each time the footer is bound. For grid and staggered layouts,
 * the header and footer span the full width.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * item 封装类,用来增加headerView和加载更多的footerView
 *
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter mInnerAdapter;

    /**
     * Kept high so they do not collide with the inner adapter's view types, which pass through
     * unchanged.
     */
    public static final int ITEM_TYPE_HEADER = Integer.MAX_VALUE - 3;
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private View mLoadMoreView;
    private int mLoadMoreLayoutId;
    private View mHeaderView;
    private int mHeaderLayoutId;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * A footer exists when either a View or a non-zero layout id was set; onCreateViewHolder uses
     * the View first.
     */
    private boolean hasLoadMore() {
        return mLoadMoreView != null || mLoadMoreLayoutId != 0;
    }

    public boolean hasHeader() {
        return mHeaderView != null || mHeaderLayoutId != 0;
    }

    /**
     * Example: with a header and 10 inner items, backCount is 11, so position 11 is the footer.
     */
    private boolean isLoadMore(int position) {
        int backCount = getHeaderCount() + mInnerAdapter.getItemCount();
        if (hasLoadMore() && position >= backCount)
            return true;
        return false;
    }

    private boolean isHeader(int position) {
        if (hasHeader() && position == 0) {
            return true;
        }
        return false;
    }

    private int getHeaderCount() {
        if (hasHeader()) {
            return 1;
        }
        return 0;
    }

    private int getFooterCount() {
        if (hasLoadMore()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && isHeader(position)) {
            return ITEM_TYPE_HEADER;
        }

        if (hasLoadMore() && isLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        // Example: with a header, outer position 1 maps to inner position 0; without one,
        // positions pass through unchanged.
        int t = position - getHeaderCount();
        return mInnerAdapter.getItemViewType(t);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            if (mHeaderView != null) {
                return BkViewHolder.createViewHolder(parent.getContext(), mHeaderView);
            } else {
                return BkViewHolder.createViewHolder(parent.getContext(), parent, mHeaderLayoutId);
            }
        }

        if (viewType == ITEM_TYPE_LOAD_MORE) {
            if (mLoadMoreView != null) {
                return BkViewHolder.createViewHolder(parent.getContext(), mLoadMoreView);
            } else {
                return BkViewHolder.createViewHolder(parent.getContext(), parent, mLoadMoreLayoutId);
            }
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer and header have nothing to bind; reaching the footer is the signal to ask for
        // more data.
        if (isLoadMore(position)) {
            if (mOnLoadMoreListener != null)
                mOnLoadMoreListener.onLoadMoreRequested();
            return;
        } else if (isHeader(position)) {

            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // In a GridLayoutManager the header and footer take every span. Other positions keep the
        // inner adapter's lookup, or take 1 span if there is none.
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isLoadMore(position) || isHeader(position)) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so the full-span flag is set on the item's layout
        // params when the header or footer attaches.
        if (isLoadMore(holder.getLayoutPosition()) || isHeader(holder.getLayoutPosition())) {
            setFullSpan(holder);
        }
    }

    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            params.setFullSpan(true);
        }
    }

    /**
     * A null listener is ignored, so this cannot clear a listener that is already set.
     */
    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (listener != null) {
            this.mOnLoadMoreListener = listener;
        }

        return this;
    }


    public LoadMoreWrapper setLoadMoreView(View view) {
        mLoadMoreView = view;
        return this;
    }

    public LoadMoreWrapper setHeaderView(View view) {
        mHeaderView = view;
        return this;
    }

    public LoadMoreWrapper setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }

    public LoadMoreWrapper setHeaderLayout(int layoutId) {
        mHeaderLayoutId = layoutId;
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Returns the wrapped adapter, whose positions are one lower than this wrapper's when a header
     * is set.
     */
    public RecyclerView.Adapter getmInnerAdapter() {
        return mInnerAdapter;
    }
}
