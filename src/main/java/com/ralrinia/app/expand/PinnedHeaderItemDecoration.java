package com.ralrinia.app.expand;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header row (view type 0) of the group at the top of the list drawn over the list, and
 * lets the next group's header push it up. The pinned copy is a holder of the list's own adapter,
 * bound to the header's position, so it shows and clicks like the header.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.ViewHolder mHeaderHolder;
    private int mHeaderPosition = RecyclerView.NO_POSITION;
    private final Rect mPinnedRect = new Rect();

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        mPinnedRect.setEmpty();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = firstPosition;
        while (headerPosition >= 0 && adapter.getItemViewType(headerPosition) != RecyclerExpandBaseAdapter.VIEW_TYPE_HEADER) {
            headerPosition--;
        }
        if (headerPosition < 0) {
            return;
        }
        View header = getHeaderView(parent, adapter, headerPosition);
        // The next header on screen pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == RecyclerExpandBaseAdapter.VIEW_TYPE_HEADER) {
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), offset);
        header.draw(c);
        c.restore();
        mPinnedRect.set(parent.getPaddingLeft(), offset, parent.getPaddingLeft() + header.getWidth(), offset + header.getHeight());
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, RecyclerView.Adapter adapter, int headerPosition) {
        if (mHeaderHolder == null) {
            mHeaderHolder = adapter.onCreateViewHolder(parent, RecyclerExpandBaseAdapter.VIEW_TYPE_HEADER);
        }
        View header = mHeaderHolder.itemView;
        boolean positionChanged = headerPosition != mHeaderPosition;
        adapter.onBindViewHolder(mHeaderHolder, headerPosition);
        mHeaderPosition = headerPosition;
        if (positionChanged || header.isLayoutRequested()) {
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    /** The pinned header's view when a touch at (x, y) falls on it, else null. */
    View findPinnedHeaderUnder(float x, float y) {
        if (mHeaderHolder != null && mPinnedRect.contains((int) x, (int) y)) {
            return mHeaderHolder.itemView;
        }
        return null;
    }
}
