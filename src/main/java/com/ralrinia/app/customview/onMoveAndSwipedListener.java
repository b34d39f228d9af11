/*
 * Callback contract for list items dragged to a new position or swiped away.
 */
package com.ralrinia.app.customview;

public interface onMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
