/*
 * Scroll listener that asks a HideAndShowListener to hide once the list scrolls down past a
 * threshold, and to show again after scrolling back up past it. Only scrolling away from the
 * current state adds to distance, and distance resets at each switch.
 */
package com.ralrinia.app.customview.listener;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewFloatingActionButtonListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 20;

    private int distance = 0;
    private boolean visible = true;
    private HideAndShowListener mHideAndShowListener;

    public RecyclerViewFloatingActionButtonListener(HideAndShowListener hideAndShowListener) {
        this.mHideAndShowListener = hideAndShowListener;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The check runs before this call's dy is added, so the switch lands on the next callback.
        // For example, while visible, dy 15 then 10 gives distance 25, and the following
        // onScrolled hides and resets it to 0.
        if (distance > THRESHOLD && visible) {
            visible = false;
            mHideAndShowListener.hide();

            distance = 0;
        } else if (distance < -THRESHOLD && !visible) {
            visible = true;
            mHideAndShowListener.show();
            distance = 0;
        }
        if((visible && dy > 0) || (!visible && dy < 0)) {
            distance += dy;
        }
    }

    public interface HideAndShowListener {
        void hide();
        void show();
    }
}
