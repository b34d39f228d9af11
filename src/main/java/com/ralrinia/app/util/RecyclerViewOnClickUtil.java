/*
 * Turns single taps on a RecyclerView's rows into item clicks that carry the row's adapter
 * position and view. The constructor registers the object as an item touch listener on the given
 * view. Every intercepted event is fed to a GestureDetector, and on a single tap it finds the row
 * under the touch point and calls the listener set through setOnItemClickListener.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item taps for a RecyclerView: attached on construction, it reports a tap on a row with the row's
 * adapter position and view. A tap outside every row is not reported.
 */
public class RecyclerViewOnClickUtil implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    private final RecyclerView mRecyclerView;
    private final GestureDetector mGestureDetector;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewOnClickUtil(Context context, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mOnItemClickListener != null) {
                    int position = mRecyclerView.getChildAdapterPosition(child);
                    // getChildAdapterPosition gives NO_POSITION for a row that is being removed or
                    // is not yet bound, so a tap on such a row is dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(position, child);
                    }
                }
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView and its children go on handling the touch, so
        // scrolling and child clicks still work while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
