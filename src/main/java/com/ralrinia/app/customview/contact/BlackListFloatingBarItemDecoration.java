/*
 * RecyclerView decoration that draws section header bars above items whose adapter position is a
 * key in the map, with the map value as the header text, while a value of "↑" marks positions that
 * get no header. getItemOffsets reserves a title-height gap above each header position, onDraw
 * paints the header into that gap for attached children, and onDrawOver paints a header pinned to
 * the top for the section of the first visible item, found by walking back through the map. The
 * pinned header slides up as the next section's first item reaches it. The layout manager must be
 * a LinearLayoutManager, or the cast in onDrawOver fails.
 */
package com.ralrinia.app.customview.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.Map;

public class BlackListFloatingBarItemDecoration extends RecyclerView.ItemDecoration {

    private final String TAG = BlackListFloatingBarItemDecoration.class.getSimpleName();
    private Context mContext;
    private int mTitleHeight;
    private Paint mBackgroundPaint;
    private int mTextStartMargin;
    private Paint mTextPaint;
    private int mTextBaselineOffset;
    private int mTextHeight;
    /**
     * Keys are adapter positions where a section starts; values are header labels, or "↑" for a
     * position with no header bar.
     */
    private Map<Integer, String> mList;

    public BlackListFloatingBarItemDecoration(Context context, Map<Integer, String> list) {
        mContext = context;
        context.getResources();
        mList = list;
        mTitleHeight = Misc.dpToPx(25);
        mBackgroundPaint = new Paint();
        int color = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1));
        mBackgroundPaint.setColor(color);

        mTextPaint = new Paint();
        mTextPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
        mTextPaint.setTextSize(Misc.dpToPx(12));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(Misc.dpToPx( 2));
        mTextPaint.getFontMetrics();
        // Equal to mTitleHeight, so the centring term (mTitleHeight - mTextHeight)/2 used below is
        // zero.
        mTextHeight = Misc.dpToPx(25);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
        int offsets=0;
        // E.g. map {0:"A", 5:"B"}: items 0 and 5 get a 25dp top offset and every other item gets
        // none.
        if(mList.containsKey(pos)){
            String variable=mList.get(pos);
            if(!"↑".equals(variable)){
                offsets=mTitleHeight;
            }
        }
        outRect.set(0, offsets, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached children are visited, so headers of off-screen positions are never drawn.
        for (int index = 0; index < childCount; index += 1) {
            View childView = parent.getChildAt(index);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            int position = params.getViewPosition();
            if (mList.containsKey(position)) {
                String variable=mList.get(position);
                if(!"↑".equals(variable)){
                    drawTitleArea(c, left, right, childView, params, position);
                }
            }
        }
    }

    private void drawTitleArea(Canvas c, int left, int right, View childView, RecyclerView.LayoutParams params, int position) {
        // item 画view头部
        int bottom = childView.getTop() - params.topMargin;
        int top = bottom - mTitleHeight;
        c.drawRect(left, top, right, bottom, mBackgroundPaint);
        String name = mList.get(position);
        float x = childView.getPaddingLeft() + mTextStartMargin;
        // With both heights equal and the baseline offset field never set, y works out to the
        // bar's bottom edge.
        float y = bottom - (mTitleHeight - mTextHeight)/2 - mTextBaselineOffset;
        c.drawText(name, x, y, mTextPaint);
    }

    /**
     * 1、绘制浮动Tag区域
     * 2、在目标区域绘制字符串
     * 顶部显示的是第一个可见item所属的tag
     *
     * 如何因tag越来越近而逐步变动位置？
     * 比较itemview.top+itemview.height与定义的tag区域的高度值：titleHeight, 前者较小时向上偏移
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getRight() - parent.getPaddingRight();
        int top=parent.getPaddingTop();
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // -1 means no item is laid out, so there is nothing to pin.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == -1) {
            return;
        }else if(mList.containsKey(position)){
            String variable=mList.get(position);
            // When the first visible item is a "↑" entry, no pinned header is drawn.
            if("↑".equals(variable)){
                return;
            }
        }
        View itemView = parent.findViewHolderForPosition(position).itemView;
        // The label is the nearest section start at or above this position, not necessarily an
        // entry for this exact position.
        String positionTag = getTag(position);
        // 找到哪个itemview处于顶部第一个item的位置，将这个itemView top位置绘制在容器顶部
        if(positionTag != null){
            // 当前item view 的tag并不和下一个tag相同，则当前tag需要特殊处理
            boolean flag = false;
            // Push the header up only when the next item begins a different section, i.e. this is
            // the last item of its section.
            if (getTag(position + 1) != null && !positionTag.equals(getTag(position + 1))) {
                // 当前item view 底部作为上边界 向下偏移
                // 当其底部高于标题栏高度时整体向上移动
                if (itemView.getHeight() + itemView.getTop() < mTitleHeight) {
                    // save is paired with restore below so the shift does not leak into later
                    // drawing on this canvas.
                    c.save();
                    flag = true;
                    c.translate(0, itemView.getHeight() + itemView.getTop() - mTitleHeight);
                }
            }
            c.drawRect(left, top, right, top+mTitleHeight, mBackgroundPaint);
            float x = itemView.getPaddingLeft() + mTextStartMargin;
            // Anchored to the parent's top padding rather than the item, since the bar stays
            // pinned at the top.
            float y = parent.getPaddingTop()+mTitleHeight - (mTitleHeight - mTextHeight)/2 - mTextBaselineOffset;
            c.drawText(positionTag, x, y, mTextPaint);
            if (flag) {
                c.restore();
            }

        }
    }

    /**
     * Walks back from position to the nearest map key and returns its value, or null when no key
     * is at or below position; e.g. map {0:"A", 5:"B"}: getTag(3) is "A" and getTag(7) is "B".
     */
    private String getTag(int position) {
        String tag = null;
        for (int index = position; index >= 0 ; index -= 1) {
            if (mList.containsKey(index)) {
                tag = mList.get(index);
                break;
            }
        }
        return tag;
    }

}
