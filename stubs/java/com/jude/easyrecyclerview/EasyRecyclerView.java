// Stand-in for easyrecyclerview's EasyRecyclerView (not served): a RecyclerView inside a pull-to-refresh layout.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mPtrLayout;
    private final RecyclerView mRecycler;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Attributes go only to FrameLayout here, unlike the library, which reads its own attributes
     * such as the empty, progress and error layouts and can show those states; this stub cannot.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mPtrLayout.addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.addOnScrollListener(listener);
    }

    /** Turns pulling to refresh on and tells the listener when it is pulled. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }
}
