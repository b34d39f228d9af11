/*
 * Lets a RecyclerView reorder items by dragging in any of the four directions, without swipe. Each
 * accepted move is passed as a pair of adapter positions to the onMoveAndSwipedListener given at
 * construction, which is expected to reorder its own data.
 */
package com.ralrinia.app.customview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every accepted move; it must not be null, since onMove calls it without a check.
     */
    private onMoveAndSwipedListener mAdapter;

    public SimpleItemTouchHelperCallback(onMoveAndSwipedListener adapter){
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are zero, so ItemTouchHelper never starts a swipe and onSwiped stays empty.
        int swipeFlags = 0;
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT; //设定可拖动的方向
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 被拖动时会调用，只允许在相同类型的 ViewHolder 之间移动
     */
    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false makes ItemTouchHelper treat the target as refused, so items of different
        // view types never swap.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        mAdapter.onItemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());

        return true;

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
