/*
 * Turns raw touches on a RecyclerView into per-item callbacks through a gesture detector. Both the
 * intercept hook and the touch hook feed events to the detector. The inner listener then finds the
 * child under the touch point and reports its view holder and layout position to the abstract
 * methods a subclass supplies. Touches on empty space produce no callback.
 */
package com.ralrinia.app.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BKOnItemTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetectorCompat;
    private RecyclerView mRecyclerView;


    public BKOnItemTouchListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The detector reports to the inner listener, which reads mRecyclerView to locate
        // children, so the list must be set before this line.
        mGestureDetectorCompat = new GestureDetectorCompat(mRecyclerView.getContext(), new BKGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        mGestureDetectorCompat.onTouchEvent(motionEvent);
        // Returning false never claims the gesture, so the list keeps scrolling and its children
        // keep their own clicks while the detector still watches.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        mGestureDetectorCompat.onTouchEvent(motionEvent);
    }

    private class BKGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                onDownEvent(mRecyclerView.getChildViewHolder(view), mRecyclerView.getChildLayoutPosition(view));
            }
            // Returning true from onDown keeps the detector tracking the gesture, which it needs
            // before it can report tap-up or long press.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                onItemClick(mRecyclerView.getChildViewHolder(view), mRecyclerView.getChildLayoutPosition(view));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                // A long press is reported through onItemClick as well, so a subclass receives it
                // the same way as a tap.
                onItemClick(mRecyclerView.getChildViewHolder(view), mRecyclerView.getChildLayoutPosition(view));
            }
        }
    }

    /**
     * position is the child's layout position, which can differ from the adapter position while
     * adapter changes are still pending.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder, int position);

    public abstract void onDownEvent(RecyclerView.ViewHolder viewHolder, int position);
}
