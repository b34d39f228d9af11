/*
 * Draws a header band above selected rows of a RecyclerView, using a map from adapter position to
 * header text. getItemOffsets opens a gap of mTitleHeight above each row whose map entry exists
 * and is not the "↑" marker. onDraw then fills that gap with the background color and writes the
 * text into it. Both methods apply the same test, so the reserved gap and the drawn band always
 * line up.
 */
package com.ralrinia.app.customview.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.Map;

public class SubjectTitleDecoration extends RecyclerView.ItemDecoration {

    private final String TAG = SubjectTitleDecoration.class.getSimpleName();

    private Context mContext;

    private Paint mBackgroundPaint;
    private Paint mTextPaint;

    private int mTitleHeight;
    private int mTextBaselineOffset;
    private int mTextHeight;
    private int mTextStartMargin;

    /**
     * Keys are adapter positions. A key whose value is "↑" gets neither a gap nor a band.
     */
    private Map<Integer, String> mList;//每个item中的标题

    public SubjectTitleDecoration(Context context, Map<Integer, String> list) {
        mContext = context;
        mContext.getResources();


        mList = list;

        mTitleHeight = Misc.dpToPx(45);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));

        mTextPaint = new Paint();
        mTextPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
        mTextPaint.setTextSize(Misc.dpToPx(16));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(Misc.dpToPx(2));

        Paint.FontMetrics titleFontMetrics = mTextPaint.getFontMetrics();

        // Full glyph height from ascent to descent. It is used to centre the text vertically
        // inside the band.
        mTextHeight = (int) (titleFontMetrics.descent - titleFontMetrics.ascent);
        mTextStartMargin = Misc.dpToPx(15);
    }


    /*****
     * 我没想到绘制逻辑竟然是绘制顶部的空间区域
     * 所以在需要设置标题的地方留出空间,
     * 在RecyclerView时道理同样,那么需要给需要设置標題
     * 的地方边上设置一个高度
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Header membership is looked up by the view's adapter position, not by its index among
        // the visible children.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
        boolean flag = mList.containsKey(position)
                && !"↑".equals(mList.get(position));
        // Rows without a header get a zero offset, so the list packs them with no gap.
        int top = flag ? mTitleHeight : 0;
        outRect.set(0, top, 0, 0);
    }


    /****
     * 绘制边上空间
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View view = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Same condition as in getItemOffsets; if the two differed, text would be drawn over
            // rows that have no reserved gap.
            int position = params.getViewPosition();

            boolean flag = mList.containsKey(position)
                    && !"↑".equals(mList.get(position));
            if (flag) {
                drawTitleArea(c, left, right, view, params, position);
            }
        }

    }

    private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        // The top of the child's layout slot, including its top margin. The band occupies the
        // mTitleHeight pixels directly above it, which is the gap that getItemOffsets reserved.
        final int mBounds = child.getTop() - params.topMargin;
        c.drawRect(left, mBounds - mTitleHeight, right, mBounds, mBackgroundPaint);
        //在空间中心位置绘制标签文字
        c.drawText(mList.get(position), child.getPaddingLeft() + mTextStartMargin,
                mBounds - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset, mTextPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

    }


    private String getTag(int position) {
        for (int i = position; i >= 0; i--) {
            if (mList.containsKey(i)) {
                return mList.get(i);
            }
        }
        return null;
    }
}
