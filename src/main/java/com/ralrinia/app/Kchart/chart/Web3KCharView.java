/*
 * Draws a smoothed line of closing prices with a gradient-filled area beneath it, and marks the
 * lowest and highest close with a ring and a value label. parseData turns a JSON array of rows
 * into KLineBean entries with converted prices and passes them to setData, which stores the list
 * and requests a redraw. onDraw then runs calculateValue, which finds the extremes and their
 * indexes, sets the x step and y scale, and builds both paths. drawMaxOrMinCircle then reads the
 * positions that calculateValue left in the shared fields. The extremes, their x positions and the
 * scale are only valid after calculateValue has run on the current list.
 */
package com.ralrinia.app.Kchart.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class Web3KCharView extends RelativeLayout  {


    /**
     * 线的路径
     */
    private Path mLinePath = new Path();
    private Path mGraphBgPath = new Path();             //图形背景的路径
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the list given to setData; null or fewer than two entries means nothing is drawn.
     */
    private List<KLineBean> mDataList = new ArrayList<>();
    /**
     * Index of the highest close in mDataList, kept as a float so it can be multiplied by the
     * point step; set by getMaxValue.
     */
    private float mMaxPointX;
    private float mMinPointX;
    /**
     * Screen x of the highest and lowest close, computed in calculateValue as index times step
     * plus left padding.
     */
    private float mMaxPointXWidth;
    private float mMinPointXWidth;
    /**
     * Starting values only; calculateValue overwrites both from the data before any drawing uses
     * them.
     */
    private float mMaxValue = Float.MAX_VALUE;                      //主区域中的最大值
    private float mMinValue = Float.MIN_VALUE;                      //主区域中最小值
    /**
     * 点之间的间距
     */
    private float mPointWidth = Misc.dpToPx(7);
    /**
     * 主区域y坐标值乘积系数
     */
    private float mMainScaleY = 1;
    /**
     * 上下左右的间距
     */
    private float mPaddingTop = Misc.dpToPx(20);
    private float mPaddingBottom = Misc.dpToPx(40);
    /**
     * Margin used in the label-placement tests of drawMaxOrMinCircle.
     */
    private float Value_x_margin = Misc.dpToPx(8);
    private float mPaddingLeft = Misc.dpToPx(15);

    /**
     * Orders bars by close price, ascending; equal closes compare as 0.
     */
    Comparator<KLineBean> comparator = new Comparator<KLineBean>()
    {
        @Override
        public int compare(KLineBean kLineBean, KLineBean kLineBean1) {
            float kLineBean_Close = kLineBean.getClose();
            float kLineBean1_Close = kLineBean1.getClose();
            if (kLineBean_Close > kLineBean1_Close)
                return 1;
            else if(kLineBean_Close < kLineBean1_Close)
                return -1;
            else
                return 0;
        }
    };

    private Context mContext;

    public Web3KCharView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public Web3KCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public Web3KCharView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * Keeps the caller's list itself and schedules a redraw; the geometry is rebuilt in onDraw,
     * not here.
     */
    public void setData(List<KLineBean> kLineData) {
        mDataList = kLineData;
        invalidate();
    }

    /**
     * 初始化
     */
    private void init() {
        // ViewGroup subclasses skip onDraw by default; without this the chart would never paint.
        setWillNotDraw(false);
        mLinePaint.setStrokeWidth(Misc.dpToPx(1));
        mLinePaint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 没有数据时不绘制; a single close gives no segment, so nothing is drawn either.
        if (mDataList == null || mDataList.size() <= 1) {
            return;
        }
        // Rebuilds paths and extremes on every draw, so a new size or data list is picked up.
        calculateValue();
        mLinePaint.setStyle(Paint.Style.FILL);
        // Vertical gradient from the top to the view's bottom; the start colour depends on the
        // rise-colour setting and the end colour on the light or dark theme.
        LinearGradient linearGradient = new LinearGradient(getWidth() / 2, 0, getWidth()/ 2,
                getMeasuredHeight(),
                Color.parseColor(Config.getInstance().isGreenRiseColor() ? "#7A35AB71": "#7ADE4D42"),
                Color.parseColor(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? "#05FFFFFF" : "#05111111"),
                Shader.TileMode.MIRROR);
        mLinePaint.setShader(linearGradient);
        // The fill path is open along the bottom; FILL style closes it, so the area between the
        // line and the bottom is painted.
        canvas.drawPath(mGraphBgPath, mLinePaint);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // The shader is cleared so the line itself is drawn in the solid rise colour.
        mLinePaint.setShader(null);
        mLinePaint.setColor(Config.getInstance().getRiseColor());
        canvas.drawPath(mLinePath, mLinePaint);
        // Must follow calculateValue, since it reads the extreme positions and the scale set
        // there.
        drawMaxOrMinCircle(canvas, mLinePaint);
    }

    /**
     * 计算x y的值
     */
    public void calculateValue() {
        // 可画的主区域宽度
        float mMainDraw = getMeasuredWidth() - mPaddingLeft * 2;
        // Vertical range for prices; getMainY adds mPaddingTop, so for example height 600, bottom
        // 120 and top 60 put the highest close at y 60 and the lowest at 540.
        int mSubDraw = (int) (getMeasuredHeight() - mPaddingBottom);
        if (mDataList == null || mDataList.size() <= 1) {
            return;
        }
        mMaxValue = getMaxValue();
        mMinValue = getMinValue();
        // Spreads the points over the full width so the first and last land on the padding edges;
        // for example 990 px with 100 closes gives a 10 px step.
        mPointWidth = mMainDraw / (mDataList.size() - 1);
        mMaxPointXWidth = mMaxPointX * mPointWidth + mPaddingLeft;
        mMinPointXWidth = mMinPointX * mPointWidth + mPaddingLeft;
        // When all closes are equal the scale is 0, which avoids a division by zero and draws a
        // flat line at mPaddingTop.
        mMainScaleY = mMaxValue > mMinValue ? mSubDraw / (mMaxValue - mMinValue) : 0;
        // 路径开始结束的点
        float lineStartX;
        float lineStopX;
        // 主区域
        mLinePath.reset();
        for (int i = 0; i < mDataList.size() - 1; i++) {
            // X values are truncated to whole pixels before the padding is added.
            lineStartX = (int) (mPointWidth * i) + mPaddingLeft;
            lineStopX = (int) (mPointWidth * (i + 1)) + mPaddingLeft;
            float startLinePriceY = mDataList.get(i).getClose();
            float stopLinePriceY = mDataList.get(i + 1).getClose();
            if (i == 0) {
                mLinePath.moveTo(lineStartX, getMainY(startLinePriceY));
            }
            // Both control points sit at the midpoint x, at the start and end heights, so each
            // curve leaves and enters its points horizontally and the joined line stays smooth.
            float ctrlX = (lineStartX + lineStopX) / 2f;
            mLinePath.cubicTo(ctrlX, getMainY(startLinePriceY), ctrlX, getMainY(stopLinePriceY),
                    lineStopX, getMainY(stopLinePriceY));
        }
        // Copies the curve, then runs down to the bottom-right and bottom-left corners to outline
        // the fill area.
        mGraphBgPath.set(mLinePath);
        mGraphBgPath.lineTo(mMainDraw + mPaddingLeft, getMeasuredHeight());
        mGraphBgPath.lineTo(mPaddingLeft, getMeasuredHeight());

    }

    /**
     * Draws a ring at the lowest and highest close, each with a rounded label holding the value:
     * the min label below its ring, the max label above.
     */
    public void drawMaxOrMinCircle(Canvas canvas, Paint chartPaint) {
        RectF rectF = new RectF();
        float radius = DensityUtil.dp2px(2);

        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStrokeWidth(2);
        mTextPaint.setColor(getResources().getColor(R.color.white));
        Paint chartPaintBG2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        chartPaintBG2.setColor(Config.getInstance().getRiseColor());
        chartPaintBG2.setStyle(Paint.Style.FILL);

        //max min圆点坐标
        rectF.left = mMinPointXWidth - radius;
        rectF.top = getMainY(mMinValue) - radius;
        rectF.right = mMinPointXWidth + radius;
        rectF.bottom = getMainY(mMinValue) + radius;
        //画圆
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));
        mPaint.setStyle(Paint.Style.FILL);
        // Filling with the theme background and then stroking in the rise colour gives a hollow
        // ring drawn over the line.
        canvas.drawArc(rectF, 0, 360, true, mPaint);
        mPaint.setColor(Config.getInstance().getRiseColor());
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectF, 0, 360, true, mPaint);


        mTextPaint.setTextSize(getResources().getDimension(R.dimen.chart_text_size));
        float panddingLR = Misc.dpToPx(4);
        float margin = Misc.dpToPx(2);
        float len;
        float textY;
        // Label width comes from the longer of the two value strings, so both labels share one
        // width; len adds 4 dp of padding on each side.
        String maxMinStr = String.valueOf(mMinValue).length() > String.valueOf(mMaxValue).length() ? String.valueOf(mMinValue) : String
                .valueOf(mMaxValue);
        len = mTextPaint.measureText(String.valueOf(maxMinStr)) + panddingLR * 2;
        float height = Misc.dpToPx(15);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textX;
        float top = rectF.bottom + margin;
        float bottom = top + height;
        // Baseline that centres the text vertically in the label box, using the font metrics.
        textY = (top + bottom) / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
        // Picks the min label's left edge: ending at the point, starting at the point, or centred
        // on it, depending on the point's x against the view's left and right coordinates.
        if (mMinPointXWidth > getLeft() / 2 && (mMinPointXWidth + len / 2) >= getRight())
            textX = mMinPointXWidth - len;
        else if (mMinPointXWidth < getRight() / 2 && (mMinPointXWidth - len / 2) <= getRight() + Value_x_margin)
            textX = mMinPointXWidth;
        else
            textX = mMinPointXWidth - len / 2;

        canvas.drawRoundRect(new RectF(textX, top, textX + len, bottom), radius, radius, chartPaintBG2);
        canvas.drawText(String.valueOf(mMinValue), textX + panddingLR, textY, mTextPaint);


        //max min圆点坐标
        rectF.left = mMaxPointXWidth - radius;
        rectF.top = getMainY(mMaxValue) - radius;
        rectF.right = mMaxPointXWidth + radius;
        rectF.bottom = getMainY(mMaxValue) + radius;
        //画圆
        mPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(rectF, 0, 360, true, mPaint);
        mPaint.setColor(Config.getInstance().getRiseColor());
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectF, 0, 360, true, mPaint);

        // The max label sits above the ring, with a 2 dp gap.
        top = rectF.top - height - margin;
        bottom = top + height;
        textY = (top + bottom) / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
        // If the point is in the right half and a centred label would reach getRight, the label
        // ends at the point. If it is in the left half and a centred label would reach getLeft
        // plus the margin, the label starts at the point. Otherwise the label is centred.
        if (mMaxPointXWidth > getRight() / 2 && (mMaxPointXWidth + len / 2) >= getRight())
            textX = mMaxPointXWidth - len;
        else if (mMaxPointXWidth < getRight() / 2 && (mMaxPointXWidth - len / 2) <= getLeft() + Value_x_margin)
            textX = mMaxPointXWidth;
        else
            textX = mMaxPointXWidth - len / 2;
        canvas.drawRoundRect(new RectF(textX, top, textX + len, bottom), radius, radius, chartPaintBG2);
        canvas.drawText(String.valueOf(mMaxValue), textX + panddingLR, textY, mTextPaint);
    }

    /**
     * Also records the highest bar's index in mMaxPointX; a close at or below zero comes back as
     * Float.MIN_VALUE, the smallest positive float.
     */
    public float getMaxValue() {
        KLineBean temp = Collections.max(mDataList, comparator);
        mMaxPointX = mDataList.indexOf(temp);
        return Math.max(Float.MIN_VALUE, temp.getClose());
    }

    /**
     * Records the lowest bar's index in mMinPointX; the Float.MAX_VALUE bound leaves any finite
     * close unchanged.
     */
    public float getMinValue() {
        KLineBean temp = Collections.min(mDataList, comparator);
        mMinPointX = mDataList.indexOf(temp);
        return Math.min(Float.MAX_VALUE, temp.getClose());
    }

    /**
     * Maps a price to y, with higher prices nearer the top; for example max 110, scale 48 and top
     * padding 60 turn 105 into 5 × 48 + 60 = 300.
     */
    public float getMainY(float value) {
        return (mMaxValue - value) * mMainScaleY + mPaddingTop;
    }

    /**
     * Expects rows of time, open, high, low, close and volume. Prices are converted for the
     * current price currency, raw prices go into the original fields, and volume is stored without
     * conversion.
     */
    public void parseData(String coinPairType, String jsonStr) {
        PriceCurrency priceCurrency = Config.getInstance().getCurrentPriceCurrency();
        ArrayList<KLineBean> data = new ArrayList<>();
        MarketCoinDao coin = BKMarketConfigDBManager.getInstance().getMarketCoinDao(coinPairType);
        // Without a market entry for the pair nothing is parsed, and the current data stays.
        if (coin != null) {
            double rate = RateUtil.getRate(coinPairType);
            double rate_cny = RateUtil.getRate_CNY(coinPairType);
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                // An empty array leaves the chart data unchanged.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray temp = jsonArray.getJSONArray(i);
                        KLineBean kLineBean = new KLineBean();
                        List<String> param = new ArrayList<String>();
                        kLineBean.setDate(temp.getLong(0));
                        param.add(kLineBean.getDate() + "");
                        double dOpen = temp.getDouble(1);
                        param.add(dOpen + "");
                        double dHigh = temp.getDouble(2);
                        param.add(dHigh + "");
                        double dLow = temp.getDouble(3);
                        param.add(dLow + "");
                        double dClose = temp.getDouble(4);
                        param.add(dClose + "");
                        double dVol = temp.getDouble(5);
                        param.add(dVol + "");
                        // The rates are fetched once per call and applied to every row.
                        kLineBean.setOpen((float) ConvertUtils.conversionRate(priceCurrency, coin.getHidePrice(), dOpen, rate, rate_cny));
                        kLineBean.setHigh((float) ConvertUtils.conversionRate(priceCurrency, coin.getHidePrice(), dHigh, rate, rate_cny));
                        kLineBean.setLow((float) ConvertUtils.conversionRate(priceCurrency, coin.getHidePrice(), dLow, rate, rate_cny));
                        kLineBean.setClose((float) ConvertUtils.conversionRate(priceCurrency, coin.getHidePrice(), dClose, rate, rate_cny));
                        kLineBean.setVol((float) dVol);

                        kLineBean.setOriginalopen((float) dOpen);
                        kLineBean.setOriginalclose((float) dClose);
                        kLineBean.setOriginalhigh((float) dHigh);
                        kLineBean.setOriginallow((float) dLow);

                        data.add(kLineBean);
                    }
                    // Reached only after every row parses; a bad row throws, the error is printed,
                    // and no data is set.
                    setData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
