package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Small price chart of the home page: a line through the closing prices of the points it is
 * given, over a fading fill, in the rise colour when the last price is at or above the first and
 * the fall colour otherwise.
 */
public class SimpleKChartView extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mLinePath = new Path();
    private final Path mFillPath = new Path();
    private final List<Float> mValues = new ArrayList<>();

    public SimpleKChartView(Context context) {
        this(context, null);
    }

    public SimpleKChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(Misc.dpToPx(1.5f));
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes the market's points as a JSON array of rows. A row of a candle (time, open, high,
     * low, close, volume) contributes its close; a shorter row (time, price) its last number.
     */
    public void parseData(String marketId, String json) {
        mValues.clear();
        List<List<Float>> rows = null;
        try {
            rows = new Gson().fromJson(json, new TypeToken<List<List<Float>>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (rows != null) {
            for (List<Float> row : rows) {
                if (row == null || row.isEmpty()) {
                    continue;
                }
                Float value = row.size() >= 5 ? row.get(4) : row.get(row.size() - 1);
                if (value != null) {
                    mValues.add(value);
                }
            }
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mValues.size() < 2) {
            return;
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (float v : mValues) {
            max = Math.max(max, v);
            min = Math.min(min, v);
        }
        float left = getPaddingLeft();
        float top = getPaddingTop() + mLinePaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingBottom() - top;
        float span = max == min ? 1 : max - min;
        float step = width / (mValues.size() - 1);
        mLinePath.reset();
        mFillPath.reset();
        for (int i = 0; i < mValues.size(); i++) {
            float x = left + step * i;
            float y = top + (max - mValues.get(i)) / span * height;
            if (i == 0) {
                mLinePath.moveTo(x, y);
                mFillPath.moveTo(x, top + height);
                mFillPath.lineTo(x, y);
            } else {
                mLinePath.lineTo(x, y);
                mFillPath.lineTo(x, y);
            }
        }
        mFillPath.lineTo(left + width, top + height);
        mFillPath.close();
        boolean rise = mValues.get(mValues.size() - 1) >= mValues.get(0);
        int color = rise ? Config.getInstance().getRiseColor() : Config.getInstance().getFallColor();
        mLinePaint.setColor(color);
        mFillPaint.setShader(new LinearGradient(0, top, 0, top + height,
                (color & 0x00FFFFFF) | 0x40000000, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawPath(mFillPath, mFillPaint);
        canvas.drawPath(mLinePath, mLinePaint);
    }
}
