/*
 * Routes touches on a pinned header to that header. A press inside the area the decoration last
 * drew takes the whole gesture away from the rows, and the gesture ends by clicking the header.
 * The hit test asks each PinnedHeaderItemDecoration in turn and uses the first view it finds.
 */
package com.ralrinia.app.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose header pinned by PinnedHeaderItemDecoration takes taps: a tap on it clicks
 * the pinned header instead of the row scrolled under it.
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    /**
     * The header pressed in the current gesture; it is non-null only between that down and its up
     * or cancel.
     */
    private View mPressedHeader;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View findPinnedHeader(MotionEvent e) {
        for (int i = 0; i < getItemDecorationCount(); i++) {
            ItemDecoration decoration = getItemDecorationAt(i);
            if (decoration instanceof PinnedHeaderItemDecoration) {
                View header = ((PinnedHeaderItemDecoration) decoration).findPinnedHeaderUnder(e.getX(), e.getY());
                if (header != null) {
                    return header;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPressedHeader = findPinnedHeader(e);
            if (mPressedHeader != null) {
                // Intercepting on the down keeps the row beneath the header from getting the
                // gesture and sends this and later events to onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mPressedHeader != null) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                // Clicks only when the finger lifts still over the same header, so sliding off
                // drops the tap.
                if (findPinnedHeader(e) == mPressedHeader) {
                    mPressedHeader.performClick();
                }
                mPressedHeader = null;
            } else if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mPressedHeader = null;
            }
            // Every event of a header gesture is consumed, so the list does not scroll during it.
            return true;
        }
        return super.onTouchEvent(e);
    }
}
