// Stand-in for wheelview's WheelView (not served): a list that settles one item in its middle row and reports it.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    private ArrayWheelAdapter<T> mAdapter;
    private List<T> mData;
    private int mWheelSize = 1;
    private int mSelection;
    private final int mRowHeight;
    private Skin mSkin = Skin.None;
    private final Paint mLinePaint = new Paint();
    private OnWheelItemSelectedListener<T> mListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) (45 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(0xffd0d0d0);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) settle();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        refresh();
    }

    public void setWheelData(List<T> data) {
        mData = data;
        refresh();
    }

    /** Common draws lines above and below the middle row. */
    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    /** Rows shown above and below the middle one. */
    public void setWheelSize(int wheelSize) {
        // Any value is accepted here and counts the rows on each side of the middle, whereas the
        // library's setWheelSize counts every visible row and rejects an even count.
        mWheelSize = wheelSize;
        refresh();
    }

    @Override
    public void setSelection(int position) {
        mSelection = position;
        super.setSelection(position);
        notifySelected();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    private void refresh() {
        if (mAdapter == null || mData == null) return;
        mAdapter.setData(mData, mWheelSize, mRowHeight);
        requestLayout();
    }

    private void settle() {
        if (getChildCount() == 0) return;
        int first = getFirstVisiblePosition();
        int top = getChildAt(0).getTop();
        mSelection = Math.abs(top) > mRowHeight / 2 ? first + 1 : first;
        if (mAdapter != null) mSelection = Math.min(mSelection, Math.max(0, mAdapter.getDataCount() - 1));
        super.setSelection(mSelection);
        notifySelected();
    }

    private void notifySelected() {
        if (mListener != null && mData != null && mSelection >= 0 && mSelection < mData.size()) {
            mListener.onItemSelected(mSelection, mData.get(mSelection));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mRowHeight * (2 * mWheelSize + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Common) {
            float top = mRowHeight * mWheelSize;
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + mRowHeight, getWidth(), top + mRowHeight, mLinePaint);
        }
    }

    /**
     * This stub has only Common and None; the library also offers Holo.
     */
    public enum Skin {
        Common,
        None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
