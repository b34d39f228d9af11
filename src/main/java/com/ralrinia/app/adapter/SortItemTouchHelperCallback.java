/*
 * Supplies the drag and swipe rules for an ItemTouchHelper. The allowed directions come from the
 * RecyclerView's layout manager, and each move is passed to the OnItemTouchCallbackListener given
 * at construction. The canDrag and canSwipe flags are switched at runtime through setters, as
 * SortAdapter does on a long press. A selected row scales up to 1.1 over 500 ms, and clearView
 * returns it to normal size.
 */
package com.ralrinia.app.adapter;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 对应{@link ItemTouchHelper.Callback}
 */

public class SortItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private OnItemTouchCallbackListener onItemTouchCallbackListener;
    /**
     * Read by isLongPressDragEnabled; it stays true until a setter changes it.
     */
    private boolean canDrag = true;
    /**
     * Read by isItemViewSwipeEnabled; it starts true, though only a horizontal list is given swipe
     * directions.
     */
    private boolean canSwipe = true;

    public SortItemTouchHelperCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
    }

    /**
     * 是否处理滑动事件 以及拖拽和滑动的方向 如果是列表类型的RecyclerView的只存在UP和DOWN，如果是网格类RecyclerView则还应该多
     * 有LEFT和RIGHT
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Both flags start at 0, so a layout manager of any other kind allows no movement at all.
        int dragFlags = 0;
        int swipeFlags = 0;

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it has to be checked first or grids
        // would fall into the linear branch.
        if (manager instanceof GridLayoutManager) {
            dragFlags =
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (manager instanceof LinearLayoutManager) {
            final int orientation = ((LinearLayoutManager) manager).getOrientation();
            // A horizontal list drags sideways and swipes up or down; a vertical list drags up or
            // down and has no swipe directions.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 上下移动位置 更换位置 如果swap成功 返回true
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // The listener decides whether the move happens, and its result goes straight back to
        // ItemTouchHelper.
        return onItemTouchCallbackListener.onMove(recyclerView, source, target);
    }

    /**
     * Swipes are left unhandled here.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }


    /**
     * 如果需支持长按拖拽，必须返回true；反之，返回false
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return canDrag;
    }

    /**
     * 如果需支持滑动删除，必须返回true；反之，返回false
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return canSwipe;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    /**
     * item 选中状态改变
     */
    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Every non-idle state, dragging or swiping, starts a new animator from 1.0 to 1.1
            // scale.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f);
            animator.setDuration(500);
            //这里使用一个ValueAnimator 也可以使用ObjectAnimator
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Reads the captured animator, the same instance that is passed to this
                    // callback.
                    float s = (float) animator.getAnimatedValue();
                    viewHolder.itemView.setScaleX(s);
                    viewHolder.itemView.setScaleY(s);
                }
            });
            animator.start();
        }
        // Called after the animation starts, so the base class behavior for selection is kept.
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 当取消选中 恢复原状
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the scale directly, because the grow animation may still be running or may have
        // left the row at 1.1.
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only defers to the base class drawing.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public interface OnItemTouchCallbackListener {
        /**
         * 当Item拖拽时回调此方法
         */
        boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                       RecyclerView.ViewHolder target);


    }
}
