/*
 * Draws a hash-rate line chart inside a RelativeLayout: a gradient-filled area under the curve,
 * horizontal grid lines, value labels in a right-hand column, date labels underneath and a header
 * with the latest value. setData parses [time, value] string pairs into Point objects, sorts them
 * by time and invalidates. Each onDraw then runs compute before drawGridLine, drawText, drawLine
 * and drawSelector, because those methods read the bounds, scales, unit and labels that compute
 * sets. A long press starts a selection that follows the finger until the touch ends or is
 * cancelled. Times are multiplied by 1000 before becoming a Date, so setData expects them in
 * seconds.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ComputingPowerLineView extends RelativeLayout implements GestureDetector.OnGestureListener {
    private Paint linePaint,selectorLinePaint1;
    private Path linePath;
    private Paint selectorLinePaint;
    private Path fullLinePath;
    private Paint fullLinePaint;
    private Paint computePaint;
    private Paint computePaint1;
    private Paint gridLinePaint;
    private Context mContext;
    private Paint textPaint;
    /**
     * Axis labels for the top, middle and bottom grid lines, rebuilt by compute on every draw and
     * read by drawText.
     */
    private String maxText, midText, minText;
    /**
     * Plot area: its bottom leaves 20dp for the date row, and after compute its right edge stops
     * rightWidth short of the view to leave room for the value labels.
     */
    private Rect mMainRect;
    /**
     * Width of the value label column: the widest of the three labels plus 10dp.
     */
    private int rightWidth;
    private SimpleDateFormat simpleDateFormat = DateFormatUtils.simpleDateFormatYear;
    private int width,height;
    private double min = Double.MAX_VALUE;     //最小值
    private double max = Double.MIN_VALUE;     //最大值
    /**
     * Pixels per unit of raw hash value, set by compute and used by getY.
     */
    private float scaleY = 1.0f;
    /**
     * Pixels per unit of time, so the span from the first to the last point fills the plot width.
     */
    private double scaleX = 1.0d;
    private long minTime;
    /**
     * Points sorted by ascending time; null until setData is called, which makes onDraw show the
     * no-data state.
     */
    private List<Point> list;
    private DecimalFormat format1 = new DecimalFormat("#,##0.00", BtckanApplication.getBKDecimalLocal());
    private ViewParent mViewParent;
    protected GestureDetectorCompat mDetector;
    /**
     * Power of 1000 that raw values are divided by before display, chosen by getHashes from the
     * current maximum.
     */
    private double divisor;      //算力单位的除数
    private String units;
    /**
     * Selects between two colour sets, read only while building paints and the fill gradient.
     */
    private boolean isNight = true;
    /**
     * Touch x used to pick the selected point; set to -10 when the touch ends, which getPosition
     * clamps to index 0.
     */
    private float moveX;
    /**
     * True from the detector's long press until ACTION_UP or ACTION_CANCEL; only while it is set
     * does drawSelector draw and onTouchEvent track moves.
     */
    protected boolean isLongPress = false;     //模拟长按事件

    public ComputingPowerLineView(@NonNull Context context) {
        this(context, null);
    }

    public ComputingPowerLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComputingPowerLineView(@NonNull Context context, AttributeSet attrSet, int defStyle) {
        super (context, attrSet, defStyle);
        mContext = context;
        init(attrSet, defStyle);
    }

    private void init(AttributeSet attrSet, int defStyle){
        // The detector calls back into this view, and only onLongPress among the callbacks changes
        // state.
        mDetector = new GestureDetectorCompat (getContext (), this);
        // ViewGroups skip onDraw by default, so without this the chart would never be painted.
        setWillNotDraw (false);

        selectorLinePaint = new Paint();
        selectorLinePaint.setColor(Color.parseColor("#4B5FE1"));
        selectorLinePaint.setStrokeWidth(5f);
        selectorLinePaint.setStyle(Paint.Style.STROKE);
        selectorLinePaint.setAntiAlias(true);

        // Fill for the selection dot; the stroked selectorLinePaint ring is drawn over it.
        selectorLinePaint1 = new Paint();
        selectorLinePaint1.setColor(Color.parseColor("#1C2B8F"));
        selectorLinePaint1.setStyle(Paint.Style.FILL);
        selectorLinePaint1.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(isNight?Color.parseColor("#4B5FE1"):Color.parseColor("#596FC7"));

        computePaint = new Paint();
        computePaint.setTextSize(Misc.dpToPx(11f));
        computePaint.setColor(isNight?Color.parseColor("#454FA7"):Color.parseColor("#535FC8"));
        computePaint.setAntiAlias(true);

        computePaint1 = new Paint();
        computePaint1.setColor(isNight?Color.parseColor("#979DBE"):Color.parseColor("#71737A"));
        computePaint1.setTextSize(Misc.dpToPx(11f));
        computePaint1.setAntiAlias(true);

        fullLinePaint = new Paint();
        fullLinePaint.setStyle(Paint.Style.FILL);
        fullLinePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(Misc.dpToPx(9f));
        textPaint.setColor(isNight?Color.parseColor("#979DBE"):Color.parseColor("#71737A"));
        textPaint.setAntiAlias(true);

        gridLinePaint = new Paint();
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setColor(isNight?Color.parseColor("#2A2C3E"):Color.parseColor("#EBECF0"));

        linePath = new Path();
        fullLinePath = new Path();
        mMainRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        LinearGradient lg;
        // The gradient runs vertically in absolute view coordinates, so it must be rebuilt
        // whenever the size changes.
        if(isNight)
             lg = new LinearGradient(w/2,0,w/2,h, Color.parseColor("#313C84"), Color.parseColor("#35222745"), Shader.TileMode.MIRROR);
        else
            lg = new LinearGradient(w/2,0,w/2,h, Color.parseColor("#515FCC"),Color.parseColor("#35ECEDFF"),Shader.TileMode.MIRROR);
        fullLinePaint.setShader(lg);
        mMainRect.left = 0;
        mMainRect.right = width;
        mMainRect.top = 0;
        // Plot bounds before any data exists, used by the no-data drawing; compute later pulls the
        // right edge in.
        mMainRect.bottom = height - (int) Misc.dpToPx(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a null or empty list only the plot outline and a centred no-data message are drawn.
        if(null != list && list.size()>0){
            compute();
            drawGridLine(canvas);
            drawText(canvas);
            drawLine(canvas);
            drawSelector(canvas);
        }else{
            canvas.drawRect(mMainRect,gridLinePaint);
            String text = mContext.getResources().getString(R.string.nodata);
            canvas.drawText(text,mMainRect.right/2-textPaint.measureText(text)/2,mMainRect.bottom/2,textPaint);
        }
    }

    /**
     * 进行一些计算
     */
    public void compute(){
        min = Double.MAX_VALUE;
        max = Double.MIN_VALUE;
        for(int i = 0;i<list.size();i++){
            Point p = list.get(i);
            min = Math.min(p.getHashe(),min);
            max = Math.max(p.getHashe(),max);
        }
        // Pads the lower bound by 20% of the range so the lowest point sits above the bottom line;
        // for values 100..200, min becomes 80, clamped at 0, and mid is 140.
        min = min - (max-min)*0.2;
        if(min<0)min = 0;
        double mid = min + (max - min)/2;

        // The unit is chosen from the maximum, so all three labels and the header share one unit.
        getHashes(max);
        // Labels of 1000 or more in the chosen unit get a K suffix; max 1.5e21 gives divisor 1e18
        // and "1.50K", while 2.5e15 gives "2.50" in PH/s.
        if(max/divisor>=1000)
            maxText = format1.format(max/1000/divisor)+"K";
         else maxText= format1.format(max/divisor);

        if(min/divisor>=1000)
            minText = format1.format(min/1000/divisor)+"K";
         else minText= format1.format(min/divisor);

        if(mid/divisor>=1000)
            midText = format1.format(mid/1000/divisor)+"K";
         else midText= format1.format(mid/divisor);

        // The label column must be measured before the plot's right edge can be set.
        rightWidth = (int) (Math.max(Math.max(textPaint.measureText(maxText),textPaint.measureText(minText)),
                textPaint.measureText(midText)) + Misc.dpToPx(10f));
        mMainRect.left = 0;
        mMainRect.right = width - rightWidth;
        mMainRect.top = 0;
        mMainRect.bottom = height - (int) Misc.dpToPx(20);
        // Maps the range to two-thirds of the plot height, and getY adds a third as an offset;
        // with bottom 300, max 200, min 80, scaleY is 200/120 ≈ 1.67, so max plots at y=100 (first
        // grid line) and min at y=300.
        scaleY = (float) ((mMainRect.bottom*2/3)/(max-min));
        // When all values are equal the division gives infinity or NaN; zero puts every point at
        // the first grid line.
        if (Float.isInfinite(scaleY) || Float.isNaN(scaleY)) scaleY = 0;
        // With a single point the previous scaleX is kept, which does not matter because getX(0)
        // is always 0.
        if(list.size()>1) {
            scaleX = (double) mMainRect.right / (list.get(list.size() - 1).getTime() - list.get(0).getTime());
        }
        // The first point after sorting is the earliest, and getX measures from it.
        minTime = list.get(0).getTime();
    }

    /**
     * 画背景网格线
     * @param canvas
     */
    public void drawGridLine(Canvas canvas){
        // Lines at 0, one third, two thirds and the bottom; only the top line spans the full
        // width, across the label column.
        int split = mMainRect.bottom/3;
        for(int i = 0;i<=3;i++){
            if(i == 0){
                canvas.drawLine(0,0,width,0,gridLinePaint);
            }else{
                canvas.drawLine(0,split*i,mMainRect.right,split*i,gridLinePaint);
            }
        }
        // Vertical line separating the plot from the label column.
        canvas.drawLine(mMainRect.right,0,mMainRect.right,mMainRect.bottom,gridLinePaint);
    }

    public void drawText(Canvas canvas){
        int split = mMainRect.bottom/3;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        // Labels sit on the first and second grid lines and at the bottom, centred in the label
        // column; the fontHeight/4 shift roughly centres them vertically on each line.
        float textX = textCenter(maxText);
        canvas.drawText(maxText,textX,split+fontHeight/4,textPaint);
        canvas.drawText(midText,textCenter(midText),split*2+fontHeight/4,textPaint);
        canvas.drawText(minText,textCenter(minText),mMainRect.bottom,textPaint);

        // Baseline for the date row under the plot.
        fontHeight = mMainRect.bottom + Misc.dpToPx(2) + fontHeight; //日期文字的基线位置

        // With up to four points every point gets a date, spread evenly across the width rather
        // than at its plotted x.
        if(list.size()==1){
            canvas.drawText(simpleDateFormat.format(new Date(list.get(0).getTime()*1000)),0, fontHeight,textPaint);
        }else if(list.size() == 2){
            canvas.drawText(simpleDateFormat.format(new Date(list.get(0).getTime()*1000)),0,fontHeight,textPaint);
            String rightText = simpleDateFormat.format(new Date(list.get(list.size()-1).getTime()*1000));
            canvas.drawText(rightText,mMainRect.right-textPaint.measureText(rightText),fontHeight,textPaint);
        }else if(list.size() == 3){
            canvas.drawText(simpleDateFormat.format(new Date(list.get(0).getTime()*1000)),0,fontHeight,textPaint);
            String centerText = simpleDateFormat.format(new Date(list.get(1).getTime()*1000));
            canvas.drawText(centerText,mMainRect.centerX()-textPaint.measureText(centerText)/2,fontHeight,textPaint);
            String rightText = simpleDateFormat.format(new Date(list.get(list.size()-1).getTime()*1000));
            canvas.drawText(rightText,mMainRect.right-textPaint.measureText(rightText),fontHeight,textPaint);
        }else if(list.size() == 4){
            canvas.drawText(simpleDateFormat.format(new Date(list.get(0).getTime()*1000)),0,fontHeight,textPaint);
            String leftCenterText = simpleDateFormat.format(new Date(list.get(1).getTime()*1000));
            canvas.drawText(leftCenterText,mMainRect.right/3-textPaint.measureText(leftCenterText)/2,fontHeight,textPaint);
            String rightCenterText = simpleDateFormat.format(new Date(list.get(2).getTime()*1000));
            canvas.drawText(rightCenterText,mMainRect.right/3*2-textPaint.measureText(rightCenterText)/2,fontHeight,textPaint);
            String rightText = simpleDateFormat.format(new Date(list.get(list.size()-1).getTime()*1000));
            canvas.drawText(rightText,mMainRect.right-textPaint.measureText(rightText),fontHeight,textPaint);
        }else{
            canvas.drawText(simpleDateFormat.format(new Date(list.get(0).getTime()*1000)),0,fontHeight,textPaint);
            String rightText = simpleDateFormat.format(new Date(list.get(list.size()-1).getTime()*1000));
            canvas.drawText(rightText,mMainRect.right-textPaint.measureText(rightText),fontHeight,textPaint);
            // With five or more points, three middle dates go at the quarter marks, each taking
            // the point whose index is in the same proportion; with right 400 and 100 points, n is
            // 0.25, so i=1 picks index 25 and i=3 picks index 75, always below size.
            float n = (float)list.size()/mMainRect.right;
            for(int i=1;i<4;i++){
                int p = (int)(mMainRect.right/4*i*n);
                String text = simpleDateFormat.format(new Date(list.get(p).getTime()*1000));
                canvas.drawText(text,mMainRect.right/4*i-textPaint.measureText(text)/2,fontHeight,textPaint);
            }
        }


        // Header line: a caption, the latest point's value with units, and the units again at the
        // plot's right edge.
        Paint.FontMetrics fm1 = computePaint.getFontMetrics();
        float fontHeight1 = fm1.descent - fm1.ascent;
        canvas.drawText(mContext.getResources().getString(R.string.all_compute_now)+" " ,Misc.dpToPx(15f),Misc.dpToPx(6f)+fontHeight1,computePaint1);
        // The value is offset by the caption's width measured without the trailing space.
        canvas.drawText(format1.format(list.get(list.size()-1).getHashe()/divisor)+units ,Misc.dpToPx(15f)+computePaint1.measureText(mContext.getResources().getString(R.string.all_compute_now)),Misc.dpToPx(6f)+fontHeight1,computePaint);
        canvas.drawText(units,mMainRect.right-Misc.dpToPx(7f)-computePaint1.measureText(units),Misc.dpToPx(6f)+fontHeight1,computePaint1);
    }

    /**
     * 画线
     * @param canvas
     */
    public void drawLine(Canvas canvas){
        // Both paths are rebuilt from scratch on each draw because scales and bounds may have
        // changed.
        linePath.reset();
        fullLinePath.reset();
        for(int i = 0 ;i<list.size();i++){
            Point p = list.get(i);
            if(i == 0){
                linePath.moveTo(getX(i),getY(p.getHashe()));

                // The fill polygon starts at the bottom-left corner, follows the points, then
                // drops to the bottom-right corner and closes.
                fullLinePath.moveTo(0,mMainRect.bottom);
                fullLinePath.lineTo(getX(i),getY(p.getHashe()));
            }else if(i == list.size() - 1){
                linePath.lineTo(getX(i),getY(p.getHashe()));

                fullLinePath.lineTo(getX(i),getY(p.getHashe()));
                // The last point's x equals mMainRect.right, because scaleX stretches the total
                // time span to the plot width.
                fullLinePath.lineTo(mMainRect.right,mMainRect.bottom);
                fullLinePath.close();
            }else{
                linePath.lineTo(getX(i),getY(p.getHashe()));

                fullLinePath.lineTo(getX(i),getY(p.getHashe()));

            }
        }
        canvas.drawPath(fullLinePath,fullLinePaint);
        canvas.drawPath(linePath,linePaint);
    }

    /**
     * 画触摸选择
     * @param canvas
     */
    public void drawSelector(Canvas canvas) {
        if(isLongPress) {
            // The index comes from the touch x in proportion to the point count, not from the
            // points' times.
            int p = getPosition(moveX);
            double y = list.get(p).getHashe();
            float x = getX(p);
            // The first point's dot is nudged 2dp right so it is not clipped at the left edge.
            if (p == 0) {
                x = Misc.dpToPx(2);
            }
            canvas.drawCircle(x, getY(y),Misc.dpToPx(4),selectorLinePaint1);
            canvas.drawCircle(x, getY(y),Misc.dpToPx(4),selectorLinePaint);

            // The selected date and value are put into a string resource, with units appended; the
            // line is drawn below the header.
            String text = mContext.getResources().getString(R.string.compute_line_hint,simpleDateFormat.format(new Date(list.get(p).getTime()*1000)),
                    format1.format(y/divisor))+units;
            Paint.FontMetrics fm1 = computePaint.getFontMetrics();
            float fontHeight1 = fm1.descent - fm1.ascent;
            canvas.drawText(text ,Misc.dpToPx(15f),Misc.dpToPx(12f)+fontHeight1*2,computePaint1);
        }
    }

    /**
     * Inverts the axis so larger values appear higher on screen; see the worked numbers in
     * compute.
     */
    public float getY(double y){
        return (float)((max - y)*scaleY + mMainRect.bottom/3);
    }
    /**
     * Offset from the earliest time, scaled so the earliest point is at 0 and the latest at the
     * plot's right edge.
     */
    public float getX(int p){
        return (float)((list.get(p).getTime()-minTime)*scaleX);
    }

    /**
     * With 100 points and a 400px plot, x=200 gives index 50; x beyond the right edge is clamped
     * to the last index, and a negative x (such as -10) gives 0.
     */
    public int getPosition(float x){
        int p = (int)((float)list.size()/mMainRect.right*x);
        if(p>=list.size())p = list.size()-1;
        if(p<0)p=0;
        return p;
    }

    /**
     * Left x that centres the text in the label column to the right of the plot.
     */
    public float textCenter(String text){
        return (rightWidth - textPaint.measureText(text))/2+mMainRect.right;
    }

    /**
     * Each inner list gives the time at index 0 and the value at index 1; a parse failure throws
     * out of this method, and the previous points are replaced in full.
     */
    public void setData(List<List<String>> list){
        this.list = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            Point point = new Point();
            point.setTime(Long.parseLong(list.get(i).get(0)));
            point.setHashe(Double.parseDouble(list.get(i).get(1)));
            this.list.add(point);
        }
        // The ascending time order is required because compute, getX and the date labels treat the
        // first and last entries as the time extremes; equal times keep their input order, since
        // Collections.sort is stable.
        Collections.sort(this.list, new Comparator<Point>() {
            @Override
            public int compare(Point o1, Point o2) {
                if(o1.getTime()>o2.getTime())
                    return 1;
                else if(o1.getTime()<o2.getTime())
                    return -1;
                return 0;
            }
        });

        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent event) {
        blockParentEvent ();
        moveX = event.getX ();
        isLongPress = true ;
        invalidate();
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent e1, float velocityX, float velocityY) {
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLongPress) {
            moveX = event.getX();
            // 阻止父容器事件
            blockParentEvent();
            invalidate();
        }
        // Releasing or cancelling ends the selection and redraws without the dot.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                isLongPress = false;
                moveX = -10;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                isLongPress = false;
                moveX = -10;
                invalidate();
                break;
        }
        // The detector is fed after the state updates so it can still detect the long press;
        // returning true keeps the whole gesture coming to this view.
        mDetector.onTouchEvent (event);
        return true;
    }

    /**
     * Walks up the ancestors until it finds a NestedScrollView, and returns null when the chain
     * ends without one.
     */
    public static ViewParent findScrollViewParentRecursively(ViewParent viewParent) {
        if (viewParent instanceof NestedScrollView) {
            return viewParent;
        } else {
            if (viewParent.getParent() == null) {
                return null;
            } else {
                return findScrollViewParentRecursively(viewParent.getParent());
            }
        }
    }


    /**
     * The found ancestor is cached after the first successful lookup; only a NestedScrollView is
     * asked to stop intercepting.
     */
    private void blockParentEvent() {
        if (mViewParent == null) {
            mViewParent = findScrollViewParentRecursively (this);
        }

        if (mViewParent != null) {
            mViewParent.requestDisallowInterceptTouchEvent (true);
        }
    }

    /**
     * Picks the largest power of 1000 not above the value, from 1e18 (EH/s) down to 1e6 (MH/s);
     * anything lower uses kH/s with divisor 1000, so 500 shows as 0.50.
     */
    public void getHashes(double hash){
        if (hash >= 1000000000000000000D)  {
            divisor = 1000000000000000000D;
            units = "EH/s";
        }else if (hash >= 1000000000000000D)  {
            divisor = 1000000000000000D;
            units = "PH/s";
        }else if (hash >= 1000000000000D)  {
            divisor = 1000000000000D;
            units = "TH/s";
        }else if (hash >= 1000000000D) {
            divisor = 1000000000D;
            units = "GH/s";
        }else if (hash >= 1000000D) {
            divisor = 1000000D;
            units = "MH/s";
        }else {
            divisor = 1000D;
            units = "kH/s";
        }
    }


    /**
     * One chart sample: a time and a raw hash value, filled by setData.
     */
    public static class Point implements Serializable,Comparator<Point>{
        long time;
        double hashe;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public double getHashe() {
            return hashe;
        }

        public void setHashe(double hashe) {
            this.hashe = hashe;
        }

        @Override
        public int compare(Point o1, Point o2) {
            return 0;
        }
    }

}
