// Stand-in for MagicIndicator's StrokeWrapPagerIndicator (not served): strokes a rounded box around the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class StrokeWrapPagerIndicator extends View implements IPagerIndicator {
    private float mLineHeight;
    private float mXOffset;
    private float mYOffset;
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public StrokeWrapPagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(UIUtil.dip2px(context, 1));
        mLineHeight = UIUtil.dip2px(context, 30);
    }

    /** One border colour per tab, blended while the pager moves between them. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRect.isEmpty()) return;
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) return;
        int last = mPositionDataList.size() - 1;
        PositionData current = mPositionDataList.get(Math.min(position, last));
        PositionData next = mPositionDataList.get(Math.min(position + 1, last));
        if (mColors != null && !mColors.isEmpty()) {
            int from = mColors.get(Math.min(position, mColors.size() - 1));
            int to = mColors.get(Math.min(position + 1, mColors.size() - 1));
            mPaint.setColor(ArgbEvaluatorHolder.eval(positionOffset, from, to));
        }
        mRect.left = current.mLeft + mXOffset + (next.mLeft - current.mLeft) * positionOffset;
        mRect.right = current.mRight - mXOffset + (next.mRight - current.mRight) * positionOffset;
        mRect.top = mYOffset;
        mRect.bottom = mYOffset + mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }
}
