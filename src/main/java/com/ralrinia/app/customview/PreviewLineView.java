/*
 * Draws a one-period price curve preview for a grid strategy. The "long" direction uses a cosine
 * wave and any other direction uses sin(x - 90), the same wave flipped, spread over 0 to 360
 * degrees across the curve area rect, with the price range minY..maxY mapped from its bottom to
 * its top. setData loads the grid entries and the range, and calculate derives the label column
 * width and the scales that onDraw, drawText, drawLine and the x/y converters share. onDraw paints
 * the legend, grid, price labels and curve, and after a long press it adds the selected grid's buy
 * and sell points with price tags and a profit line. Several paints are recolored and resized
 * mid-draw and restored afterwards, so the order of the drawing calls matters.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPreview;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 余弦曲线预览
 */

public class PreviewLineView extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * Width of the wider of the up and down price labels, set by calculate; the curve area ends
     * this far plus 6dp from the right edge, leaving a column for price labels.
     */
    private float valueWidth;
    /**
     * Set by setStop: true for any non-zero stop price, which drawText then draws as a colored
     * line with a tagged price.
     */
    private boolean drawStopLine;
    private float stop;
    /**
     * Taken from the stat's grid amount in setData; it is shown as the cost and is the base that
     * the per-grid profit is scaled from.
     */
    private float costAvg;
    private String up_str;
    private String down_str;
    /**
     * Reused on every frame by drawText for the tinted box behind the stop price label.
     */
    private RectF stopRectF;
    private String stopLine;

    /**
     * 长按时的x坐标，不超过曲线区域宽度
     */
    private float moveX;

    /**
     * Grid levels from setData; onDraw reads each entry's price as the buy level and its
     * refer_price as the matching sell level, and indexOfTranslateX searches the prices.
     */
    private List<StrategyPreview.GridDicBean> grid_dic;

    /**
     * 是否绘制选中线
     */
    private boolean drawSelectLine;

    private int background;
    private int textSecondary;
    /**
     * Fallback labels; init replaces every one of these with resource strings.
     */
    private String cost = "\u6210\u672c";
    private String amount = "\u6570\u91cf";
    private String profit = "\u5229\u6da6";
    private String sell = "\u5356\u51fa";
    private String buy = "\u4e70\u5165";
    private int gridLineColor;
    /**
     * 画网格的Paint
     */
    private Paint gridLinePaint;
    /**
     * 画边框实线的Paint
     */
    private Paint gridLinePaint1;
    /**
     * Last size from onSizeChanged; both stay zero until the first layout, so calculate run
     * earlier builds rect from a zero size.
     */
    private int height;
    private int width;
    private Context context;

    /**
     * 曲线的绘制区域
     */
    private Rect rect;

    private Paint textPaint;

    private Paint linePaint;
    private Paint lineFullPaint;
    /**
     * 选中线的画笔
     */
    private Paint selectLinePaint;
    private Paint limitBackgroundPaint;
    private Paint limitLinePaint;
    private Paint limitTextPaint;
    private Paint selectTextPaint;

    /**
     * 绘制标题的画笔
     */
    private Paint titlePaint;
    private Paint.FontMetrics selectTextFm;

    /**
     * True from a long press until the finger lifts; while it is set, onTouchEvent follows the
     * finger.
     */
    private boolean isLongPress;
    private Path linePath;
    private Path lineFullPath;
    private RectF buyBounds;
    /**
     * Bounds of the buy label at title size; its height serves as a vertical offset for the
     * legend, the info line and the stop tag.
     */
    private Rect bounds;
    /**
     * Bounds of the amount label at 11sp, used as one text row's height for tag boxes and label
     * spacing.
     */
    private Rect bounds1;
    private RectF sellBounds;
    /**
     * Boxes behind the buy and sell price tags, rebuilt on every draw that shows a selection.
     */
    private RectF backBounds_buy;
    private RectF backBounds_sell;

    /**
     * Fed every touch from onTouchEvent; it calls back into the OnGestureListener methods of this
     * view.
     */
    private GestureDetectorCompat mDetector;
    private int mRiseColor;
    /**
     * Prices of the last and the first grid entry, drawn as the labeled upper and lower bound
     * lines.
     */
    private float up;
    private float down;
    /**
     * Highest and lowest of all grid prices and refer prices; translateYtoY divides by their
     * difference, so equal values yield NaN or infinite coordinates.
     */
    private float maxY;
    private float minY;
    /**
     * mScaleX is pixels per degree of the 0..360 wave; mScaleY is half the curve area height, the
     * pixels per unit of a wave value in -1..1.
     */
    private float mScaleX;
    private float mScaleY;
    /**
     * 是否可触摸
     */
    private boolean touchable=true;
    private float price;
    private float limitPrice;

    /**
     * 货币符号
     */
    private String currencySymbol;

    private float selectTextHeight;

    /**
     * Placeholder pattern until setData rebuilds it from the symbol's decimal count.
     */
    private DecimalFormat priceFormater = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());

    /**
     * "long" selects the cosine curve and the long-side colors and units; every other value,
     * including the empty default, takes the other path.
     */
    private String direction = "";

    /**
     * 操作开平的币种
     */
    private String symbol;

    /**
     * Quote currency code; setData derives currencySymbol from it, calculate measures it, and
     * onDraw prints it after profit and cost for long strategies.
     */
    private String currency = "";
    private Path limitLinePath;
    private int mFallColor;
    /**
     * Cached NestedScrollView found by blockParentEvent; it stays null when none exists, so the
     * search repeats on each call.
     */
    private ViewParent mViewParent;
    private int textNormalColor;
    private int rectHeight;

    public PreviewLineView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PreviewLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PreviewLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Reads the theme and config colors, builds every paint and path once, loads the localized
     * labels and places the legend swatches; onDraw reuses these objects instead of allocating
     * them per frame.
     */
    private void init() {
        // ViewGroups skip onDraw by default; without this line the curve would never be drawn.
        setWillNotDraw(false);

        textSecondary = context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary));
        background = context.getResources().getColor(Misc.getThemeResource(context, R.attr.background1));
        int gridLineColor = context.getResources().getColor(Misc.getThemeResource(context, R.attr.divider_up));
        this.gridLineColor = gridLineColor;

        mRiseColor = Config.getInstance().getRiseColor();

        mFallColor = Config.getInstance().getFallColor();

        textNormalColor = context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(Misc.sptopx(11));
        textPaint.setColor(textSecondary);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#FF4B5FE1"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4.0f);

        lineFullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineFullPaint.setColor(Color.parseColor("#104B5FE1"));
        lineFullPaint.setStyle(Paint.Style.FILL);

        selectLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectLinePaint.setStyle(Paint.Style.FILL);
        selectLinePaint.setStrokeWidth(2.0f);
        selectLinePaint.setColor(Color.parseColor("#804B5FE1"));

        limitBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitBackgroundPaint.setStyle(Paint.Style.FILL);
        limitBackgroundPaint.setColor(Color.parseColor("#20FCA044"));

        gridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0));
        gridLinePaint.setColor(gridLineColor);
        gridLinePaint.setStrokeWidth(2.0f);

        gridLinePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLinePaint1.setStyle(Paint.Style.STROKE);
        gridLinePaint1.setColor(gridLineColor);
        gridLinePaint1.setStrokeWidth(2.0f);

        limitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitLinePaint.setStyle(Paint.Style.STROKE);
        limitLinePaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0));
        limitLinePaint.setColor(Color.parseColor("#FFFCA044"));
        limitLinePaint.setTextSize(Misc.sptopx(11));
        limitLinePaint.setStrokeWidth(2.0f);

        limitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitTextPaint.setColor(Color.parseColor("#FFFCA044"));
        limitTextPaint.setTextSize(Misc.sptopx(11));

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.parseColor("#FFFCA044"));
        titlePaint.setTextSize(Misc.sptopx(12));
        titlePaint.setStyle(Paint.Style.FILL);

        selectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectTextPaint.setColor(Color.parseColor("#FFFCA044"));
        selectTextPaint.setTextSize(Misc.sptopx(9));

        linePath = new Path();
        lineFullPath = new Path();
        limitLinePath = new Path();
        buy = context.getResources().getString(R.string.spot_trade_buy);
        sell = context.getResources().getString(R.string.spot_sell_button);
        profit = context.getResources().getString(R.string.profit_per_grid);
        amount = context.getResources().getString(R.string.spot_amount);
        cost = context.getResources().getString(R.string.grid_trading_cost);
        up_str = context.getResources().getString(R.string.strategy_up);
        down_str = context.getResources().getString(R.string.strategy_down);
        stopLine = context.getResources().getString(R.string.stopline);
        bounds = new Rect();
        titlePaint.getTextBounds(buy, 0, buy.length(), bounds);
        bounds1 = new Rect();
        textPaint.getTextBounds(amount, 0, amount.length(), bounds1);
        // Legend swatches are 19dp wide and 4dp tall, with their top 6dp plus half the label
        // height from the view's top; each label starts 5dp after its swatch, and the sell swatch
        // begins 15dp after the end of the buy label.
        buyBounds = new RectF(Misc.dpToPx(15), Misc.dpToPx(6) + bounds.height() / 2, Misc.dpToPx(34), Misc.dpToPx(10) + bounds.height() / 2);
        sellBounds = new RectF(buyBounds.right + Misc.dpToPx(20) + bounds.width(), Misc.dpToPx(6) + bounds.height() / 2, buyBounds.right + Misc.dpToPx(39) + bounds.width(), Misc.dpToPx(10) + bounds.height() / 2);
        backBounds_sell = new RectF();
        backBounds_buy = new RectF();
        stopRectF = new RectF();
        selectTextFm = selectTextPaint.getFontMetrics();
        selectTextHeight = selectTextFm.descent - selectTextFm.ascent;

        mDetector = new GestureDetectorCompat(getContext(), this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the size and rebuilds the curve area, which leaves 60dp at the top for the legend
        // and the info line, 20dp at the bottom and the label column on the right.
        height = h;
        width = w;
        rectHeight = height - Misc.dpToPx(45);
        /**
         * 十字架距离左边padding，顶部padding，右边padding，底部padding
         */
        rect = new Rect(0, Misc.dpToPx(60), (int) (w - valueWidth - Misc.dpToPx(6)), h - Misc.dpToPx(20));

        // Must follow the rect creation, because calculate reads rect.height() for mScaleY and
        // resets rect.right from the current valueWidth.
        calculate();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The legend reuses titlePaint, recoloring it for each swatch and then for the label text.
        titlePaint.setColor(mRiseColor);
        canvas.drawRoundRect(buyBounds, 5, 5, titlePaint);

        titlePaint.setColor(mFallColor);
        canvas.drawRoundRect(sellBounds, 5, 5, titlePaint);

        titlePaint.setColor(textNormalColor);
        canvas.drawText(buy, buyBounds.right + Misc.dpToPx(5), bounds.height() + Misc.dpToPx(6), titlePaint);
        canvas.drawText(sell, sellBounds.right + Misc.dpToPx(5), bounds.height() + Misc.dpToPx(6), titlePaint);

        // This order sets the layering: grid and labels first, then the curve over them, then the
        // selection on top.
        drawGrid(canvas);

        drawText(canvas);

        drawLine(canvas);

        // The info line and the tags use 10sp; the closing line restores 11sp, which drawText's
        // price labels expect on the next frame.
        textPaint.setTextSize(Misc.sptopx(10));

        // A selection needs a long press and loaded grid entries.
        if (drawSelectLine && grid_dic != null && grid_dic.size() != 0) {
            int index;
            // Finds the grid entry whose price is nearest to the curve's price at the finger's x.
            index = indexOfTranslateX(getX2Y(), 0, grid_dic.size() - 1);
            float buyPrice = grid_dic.get(index).getPrice();
            float sellPrice = grid_dic.get(index).getRefer_price();
            String amount;

            // A finger in the left half shows the entry's amount and one in the right half its
            // refer amount, matching which point the crosshair marks below.
            if (moveX <= rect.width() / 2) {
                amount = grid_dic.get(index).getAmount();
            } else {
                amount = grid_dic.get(index).getRefer_amount();
            }

            // The buy point lies on the curve's first half at buyPrice's height; the sell point
            // lies on the mirrored second half at sellPrice's height.
            float cosLineY = translateYtoY(buyPrice);
            float cosLineX = getCosX(buyPrice);
            String buyStr = currencySymbol + priceFormater.format(buyPrice);

            float sellLineX = getSellSinX(sellPrice);
            float sellLineY = translateYtoY(sellPrice);
            String sellStr = currencySymbol + priceFormater.format(sellPrice);

            // Profit is the relative gap between the two prices applied to costAvg: buy 100, sell
            // 105 and costAvg 50 give 5 / 100 * 50 = 2.5. A zero buy price gives an infinite or
            // NaN float rather than an exception.
            float pft = Math.abs(sellPrice - buyPrice) / buyPrice * costAvg;
            String content;
            // Long strategies state profit and cost in the quote currency, and the others state
            // them in the traded symbol.
            if ("long".equals(direction)) {
                content = profit + ": " + priceFormater.format(pft) + " " + currency + "    " + this.amount + ": " + amount + " " + symbol + "    " + cost + ": " + priceFormater.format(costAvg) + " " + currency;
            } else {
                content = profit + ": " + priceFormater.format(pft) + " " + symbol + "    " + this.amount + ": " + amount + " " + symbol + "    " + cost + ": " + priceFormater.format(costAvg) + " " + symbol;
            }
            canvas.drawText(content, Misc.dpToPx(12), bounds.height() + Misc.dpToPx(15) + bounds1.height(), textPaint);

            //设置画线的Paint
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(2.0f);

            // The crosshair goes through whichever point the finger's half selects, and its
            // horizontal line stays within the curve area.
            if (moveX <= rect.width() / 2) {
                canvas.drawLine(cosLineX, rect.top, cosLineX, rect.bottom, linePaint);
                canvas.drawLine(0, cosLineY, rect.width(), cosLineY, linePaint);
            } else {
                canvas.drawLine(sellLineX, rect.top, sellLineX, rect.bottom, linePaint);
                canvas.drawLine(0, sellLineY, rect.width(), sellLineY, linePaint);
            }

            // Each point is a background-filled circle with a colored ring; in long mode the buy
            // ring uses the rise color and the sell ring the fall color, and the two are swapped
            // otherwise.
            linePaint.setStrokeWidth(4.0f);
            linePaint.setColor(background);
            canvas.drawCircle(cosLineX, cosLineY, Misc.dpToPx(3), linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor("long".equals(direction) ? mRiseColor : mFallColor);
            canvas.drawCircle(cosLineX, cosLineY, Misc.dpToPx(3), linePaint);

            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(4.0f);
            linePaint.setColor(background);
            canvas.drawCircle(sellLineX, sellLineY, Misc.dpToPx(3), linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor("long".equals(direction) ? mFallColor : mRiseColor);
            canvas.drawCircle(sellLineX, sellLineY, Misc.dpToPx(3), linePaint);

            // By default the sell tag box sits to the left of the sell point, ending 10dp short of
            // it and 3dp above it, and is one text row plus 6dp tall.
            backBounds_sell.left = sellLineX - Misc.dpToPx(20) - textPaint.measureText(sellStr);
            backBounds_sell.right = sellLineX - Misc.dpToPx(10);
            backBounds_sell.bottom = sellLineY - Misc.dpToPx(3);
            backBounds_sell.top = backBounds_sell.bottom - bounds1.height() - Misc.dpToPx(6);

            float sellTextY = sellLineY - Misc.dpToPx(8);

            // A tag that would reach above the curve area is pushed down until its top meets
            // rect.top, and its text moves by the same amount.
            if (backBounds_sell.top < rect.top) {
                sellTextY += (rect.top - backBounds_sell.top);
                backBounds_sell.bottom += (rect.top - backBounds_sell.top);
                backBounds_sell.top = rect.top;
            }

            // By default the buy tag box sits to the right of the buy point.
            backBounds_buy.left = cosLineX + Misc.dpToPx(10);
            backBounds_buy.right = cosLineX + Misc.dpToPx(20) + textPaint.measureText(buyStr);
            backBounds_buy.bottom = cosLineY - Misc.dpToPx(3);
            backBounds_buy.top = backBounds_buy.bottom - bounds1.height() - Misc.dpToPx(6);

            float buyTextY = cosLineY - Misc.dpToPx(8);

            if (backBounds_buy.top < rect.top) {
                buyTextY += (rect.top - backBounds_buy.top);
                backBounds_buy.bottom += (rect.top - backBounds_buy.top);
                backBounds_buy.top = rect.top;
            }

            float sell_text_left = sellLineX - Misc.dpToPx(15) - textPaint.measureText(sellStr);
            float buy_text_left = cosLineX + Misc.dpToPx(15);

            // When the buy tag's right edge passes the sell tag's left edge, the two would
            // overlap, so both flip sides: the buy tag goes left of its point and the sell tag
            // right of its point, with their heights kept as computed.
            if (backBounds_buy.right > backBounds_sell.left) {
                backBounds_buy.left = cosLineX - Misc.dpToPx(20) - textPaint.measureText(buyStr);
                backBounds_buy.right = cosLineX - Misc.dpToPx(10);
                buy_text_left = backBounds_buy.left + Misc.dpToPx(5);

                backBounds_sell.left = sellLineX + Misc.dpToPx(10);
                backBounds_sell.right = sellLineX + Misc.dpToPx(20) + textPaint.measureText(sellStr);
                sell_text_left = sellLineX + Misc.dpToPx(15);

            }

            linePaint.setColor("long".equals(direction) ? mFallColor : mRiseColor);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(backBounds_sell, 2, 2, linePaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(sellStr, sell_text_left, sellTextY, textPaint);

            linePaint.setColor("long".equals(direction) ? mRiseColor : mFallColor);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(backBounds_buy, 2, 2, linePaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(buyStr, buy_text_left, buyTextY, textPaint);

            // Restores what drawLine and drawText rely on next frame: linePaint goes back to a
            // stroke in the curve color and textPaint to the secondary color.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.parseColor("#FF4B5FE1"));
            textPaint.setColor(textSecondary);
        } else {
            // Without a selection the info line shows placeholders; here amount is the label
            // field, because the local exists only inside the branch above.
            canvas.drawText(profit + ": - -    " + amount + ": - -    " + cost + ": - -    ", Misc.dpToPx(12), bounds.height() + Misc.dpToPx(15) + bounds1.height(), textPaint);
        }

        textPaint.setTextSize(Misc.sptopx(11));
    }


    /**
     * 绘制网格线
     *
     * @param canvas
     */
    public void drawGrid(Canvas canvas) {
        //绘制最顶部线,y方向顶部
        canvas.drawLine(0, 0, width, 0, gridLinePaint1);
        //绘制最底部线，y方向上的最底部
        canvas.drawLine(0, rect.bottom, rect.right, rect.bottom, gridLinePaint1);
        //绘制曲线区域最右边的竖线
        canvas.drawLine(rect.right, 0, rect.right, rect.bottom, gridLinePaint1);
    }

    /**
     * Draws the dashed grid-level lines, the right-column price labels, the labeled up and down
     * bound lines, extra lines where the full price range goes past those bounds, and the stop
     * line when one is set. gridLinePaint and textPaint are recolored along the way and restored
     * at the end.
     */
    public void drawText(Canvas canvas) {

        // Nothing is placed before setData supplies grid levels.
        if (grid_dic == null || grid_dic.size() == 0) {
            return;
        }

        float txt_price = 0.0f;
        String txt = "";

        // 绘制网格线
        int center_grid = (grid_dic.size() / 2);
        for (int i = 0; i < grid_dic.size(); i++) {
            txt_price = grid_dic.get(i).getPrice();
            txt = currencySymbol + priceFormater.format(txt_price);
            float text_width = textPaint.measureText(txt);

            // Centers each label horizontally in the column between rect.right and the view's
            // right edge.
            float text_x = (width - rect.right - text_width) / 2.0f;

            // The first entry gets a label but no dashed line; at or below minY its label is drawn
            // with its baseline on the area's bottom edge.
            if (i == 0) {

                if (txt_price > minY) {
                    canvas.drawText(txt, rect.right + text_x, fixTextY(translateYtoY(txt_price)), textPaint);
                } else {
                    canvas.drawText(txt, rect.right + text_x, rect.bottom, textPaint);
                }

            } else {
                limitLinePath.reset();
                limitLinePath.moveTo(0, translateYtoY(txt_price));
                limitLinePath.lineTo(rect.width(), translateYtoY(txt_price));
                canvas.drawPath(limitLinePath, gridLinePaint);
                // Only the last and the middle entry get labels here: with 5 entries center_grid
                // is 2, so entries 0, 2 and 4 are labeled.
                if (i == (grid_dic.size() - 1) || i == center_grid) {
                    canvas.drawText(txt, rect.right + text_x, fixTextY(translateYtoY(txt_price)), textPaint);
                }
            }
        }

        // When a refer price rises above the top grid price, the true maximum gets its own line,
        // and its label is dropped if it would sit within one text row of the up label.
        if (maxY > up) {
            limitLinePath.reset();
            limitLinePath.moveTo(0, translateYtoY(maxY));
            limitLinePath.lineTo(rect.width(), translateYtoY(maxY));
            canvas.drawPath(limitLinePath, gridLinePaint);
            txt = currencySymbol + priceFormater.format(maxY);
            float text_width = textPaint.measureText(txt);
            float text_x = (width - rect.right - text_width) / 2.0f;
            float y1 = fixTextY(translateYtoY(maxY));
            float y2 = fixTextY(translateYtoY(up));
            if (Math.abs(y1 - y2) > bounds1.height()) {
                canvas.drawText(txt, rect.right + text_x, y1, textPaint);
            }
        }

        // The same applies to a minimum below the bottom grid price, checked against the down
        // label.
        if (minY < down) {
            limitLinePath.reset();
            limitLinePath.moveTo(0, translateYtoY(minY));
            limitLinePath.lineTo(rect.width(), translateYtoY(minY));
            canvas.drawPath(limitLinePath, gridLinePaint);

            txt = currencySymbol + priceFormater.format(minY);
            float text_width = textPaint.measureText(txt);
            float text_x = (width - rect.right - text_width) / 2.0f;
            if (Math.abs(fixTextY(translateYtoY(minY)) - fixTextY(translateYtoY(down))) > bounds1.height()) {
                canvas.drawText(txt, rect.right + text_x, fixTextY(translateYtoY(minY)), textPaint);
            }
        }

        // Bound lines take the current text color; the 9sp size set here also applies to the bound
        // labels and the stop line text until onDraw changes it.
        limitLinePath.reset();
        limitLinePath.moveTo(0, translateYtoY(up));
        limitLinePath.lineTo(rect.width(), translateYtoY(up));
        gridLinePaint.setColor(textPaint.getColor());
        canvas.drawPath(limitLinePath, gridLinePaint);
        textPaint.setTextSize(Misc.sptopx(9));
        canvas.drawText(up_str, Misc.dpToPx(5), translateYtoY(up) - Misc.dpToPx(5), textPaint);

        limitLinePath.reset();
        limitLinePath.moveTo(0, translateYtoY(down));
        limitLinePath.lineTo(rect.width(), translateYtoY(down));
        gridLinePaint.setColor(textPaint.getColor());
        canvas.drawPath(limitLinePath, gridLinePaint);
        canvas.drawText(down_str, Misc.dpToPx(5), translateYtoY(down) - Misc.dpToPx(5), textPaint);

        // The stop price line is clamped to the area: below it, the line is drawn 10dp under the
        // bottom edge; above it, the line is pinned to the top edge.
        if (drawStopLine) {

            limitLinePath.reset();
            float stopY = translateYtoY(stop);
            if (stopY > rect.bottom) {
                stopY = Misc.dpToPx(10) + rect.bottom;
            } else if (stopY < rect.top) {
                stopY = rect.top;
            }

            limitLinePath.moveTo(0, stopY);
            limitLinePath.lineTo(rect.width(), stopY);
            gridLinePaint.setColor(textPaint.getColor());
            gridLinePaint.setColor(Color.parseColor("#FFDE4D42"));
            canvas.drawPath(limitLinePath, gridLinePaint);
            textPaint.setColor(Color.parseColor("#FFDE4D42"));

            // At the top edge the label goes below the line, because above it the label would
            // leave the curve area.
            if (stopY == rect.top) {
                canvas.drawText(stopLine, Misc.dpToPx(5), stopY + bounds.height(), textPaint);
            } else {
                canvas.drawText(stopLine, Misc.dpToPx(5), stopY - Misc.dpToPx(5), textPaint);
            }

            // Draws a tinted box behind the stop price in the label column; when the line is
            // pinned to the top, the box sits just above rect.top and stopY moves up to the box's
            // middle so the price text centers in it.
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.parseColor("#20DE4D42"));

            if (stopY == rect.top) {
                stopRectF.left = rect.width();
                stopRectF.top = rect.top - bounds.height() - Misc.dpToPx(6);
                stopRectF.right = width;
                stopRectF.bottom = rect.top;
                stopY -= Misc.dpToPx(3) + bounds.height() / 2;
            } else {
                stopRectF.left = rect.width();
                stopRectF.top = stopY - bounds.height() / 2 - Misc.dpToPx(3);
                stopRectF.right = width;
                stopRectF.bottom = stopY + bounds.height() / 2 + Misc.dpToPx(3);
            }

            canvas.drawRoundRect(stopRectF, 3, 3, textPaint);

            textPaint.setColor(Color.parseColor("#FFDE4D42"));
            txt = currencySymbol + priceFormater.format(stop);
            float text_width = textPaint.measureText(txt);
            float text_x = (width - rect.right - text_width) / 2.0f;
            canvas.drawText(txt, rect.right + text_x, fixTextY(stopY), textPaint);
        }

        // Restores the shared paints for the next frame.
        textPaint.setColor(textSecondary);

        gridLinePaint.setColor(gridLineColor);
    }

    /**
     * Maps a price linearly onto the curve area, with minY at rect.bottom and maxY at rect.top:
     * minY 100, maxY 200 and an area from 60 to 260 put price 150 at 260 - 0.5 * 200 = 160.
     */
    public float translateYtoY(float yValue) {
        return rect.bottom - (yValue - minY) / (maxY - minY) * rect.height();
    }

    /**
     * Samples the wave at each whole degree from 0 to 360, which gives 361 points; cos starts at
     * the area's top and sin(x - 90), equal to -cos, starts at its bottom.
     */
    public void drawLine(Canvas canvas) {
        linePath.reset();
        lineFullPath.reset();
        if ("long".equals(direction)) {
            for (int x = 0; x <= 360; x++) {
                float translateX = translateXtoX(x);
                float cosY = value2Y((float) Math.cos(Math.toRadians(x)));
                if (x == 0) {
                    //移动到起点
                    linePath.moveTo(translateX, cosY);
                    // The fill path starts at the area's bottom-left, follows the curve and drops
                    // back to the bottom at the last point, so the fill covers the region under
                    // the curve.
                    lineFullPath.moveTo(0, rect.bottom);
                    lineFullPath.lineTo(translateX, cosY);
                } else {
                    //连线到下一个点
                    linePath.lineTo(translateX, cosY);
                    lineFullPath.lineTo(translateX, cosY);
                }

                if (x == 360) {
                    lineFullPath.lineTo(translateX, rect.bottom);
                }
            }
        } else {
            for (int x = 0; x <= 360; x++) {
                float translateX = translateXtoX(x);
                float cosY = value2Y((float) Math.sin(Math.toRadians(x - 90)));
                if (x == 0) {
                    //移动到起点
                    linePath.moveTo(translateX, cosY);
                    lineFullPath.moveTo(0, rect.bottom);
                    lineFullPath.lineTo(translateX, cosY);
                } else {
                    //连线到下一个点
                    linePath.lineTo(translateX, cosY);
                    lineFullPath.lineTo(translateX, cosY);
                }

                if (x == 360) {
                    lineFullPath.lineTo(translateX, rect.bottom);
                }
            }

        }

        // The fill is drawn first so the stroke stays visible on top.
        canvas.drawPath(lineFullPath, lineFullPaint);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Returns early and keeps the earlier state when the strategy, symbol config or grid entries
     * are missing; direction is updated before the size check, so a list with fewer than two
     * entries still changes it.
     */
    public void setData(StrategyPreview data) {
        if (data.getStrategy() == null || data.getSymbol_config() == null || data.getGrid_dic() == null) {
            return;
        }

        direction = data.getStrategy().getDirection();

        if (data.getGrid_dic() == null || data.getGrid_dic().size() < 2) {
            return;
        }

        // up and down come from the ends of the list, so they are the outer grid levels only when
        // the entries are ordered by price.
        up = data.getGrid_dic().get(data.getGrid_dic().size() - 1).getPrice();
        down = data.getGrid_dic().get(0).getPrice();

        grid_dic = data.getGrid_dic();

        maxY = Float.MIN_VALUE;
        minY = Float.MAX_VALUE;
        // The range covers both buy and refer prices, so every sell point fits inside the area.
        for (int i = 0; i < data.getGrid_dic().size(); i++) {
            StrategyPreview.GridDicBean gridDicBean = data.getGrid_dic().get(i);
            maxY = Math.max(Math.max(gridDicBean.getPrice(), gridDicBean.getRefer_price()), maxY);
            minY = Math.min(Math.min(gridDicBean.getPrice(), gridDicBean.getRefer_price()), minY);
        }
        // Clears any selection on screen, whose index may not exist in the new list.
        drawSelectLine = false;
        String currency = data.getSymbol_config().getCurrency();
        this.currency = currency;
        // A null currency is looked up as an empty string.
        currencySymbol = CurrencyType.fromCurrency(currency == null ? "" : currency).getSymbol();
        symbol = data.getSymbol_config().getSymbol();
        costAvg = data.getStat().getGrid_amount();
        int decimal = data.getSymbol_config().getDecimal();

        // Builds a grouping pattern with the symbol's decimal count: a count of 2 gives
        // "#,##0.00".
        StringBuilder builder = new StringBuilder("#,##0.");
        for (int i = 0; i < decimal; i++) {
            builder.append("0");
        }

        priceFormater.applyPattern(builder.toString());

        // Rescales for the new labels; nothing here calls invalidate, so the change shows on the
        // next draw.
        calculate();
    }

    /**
     * Makes the label column as wide as the wider of the up and down labels: for a 1080px view, a
     * 150px label and 6dp = 18px, rect.right is 912 and mScaleX is 912 / 360, about 2.53 pixels
     * per degree. Before the first layout, rect is built from the zero size fields.
     */
    public void calculate() {
        float upStr = textPaint.measureText(currency + priceFormater.format(up));
        float downStr = textPaint.measureText(currency + priceFormater.format(down));
        valueWidth = Math.max(upStr, downStr);
        if (rect == null) {
            rect = new Rect(0, Misc.dpToPx(60), (int) (width - valueWidth - Misc.dpToPx(6)), height - Misc.dpToPx(20));
        } else {
            rect.right = (int) (width - valueWidth - Misc.dpToPx(6));
        }
        mScaleY = rect.height() / 2.0f;
        mScaleX = (width - valueWidth - Misc.dpToPx(6)) / 360.0f;
    }

    /**
     * Maps a wave value in -1..1 to a y coordinate: 1 at rect.top, 0 at the middle and -1 at
     * rect.top + rect.height(), the bottom.
     */
    private float value2Y(float value) {
        return rect.top + mScaleY * (1 - value);
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * A tap hides the selection that stays on screen after a long press.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        drawSelectLine = false;
        invalidate();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    /**
     * Starts the selection at the press point, capped at the curve area's right edge; a negative x
     * is handled later by getX2Y.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        isLongPress = true;
        drawSelectLine = true;
        moveX = e.getX();
        if (moveX > rect.width()) {
            moveX = rect.width();
        }

        invalidate();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 坐标转X
     *
     * @param x
     * @return
     */
    public float xToTranslateX(float x) {
        // Converts pixels to degrees, the inverse of translateXtoX: 253px at 2.53px per degree is
        // 100 degrees.
        return x / mScaleX;
    }

    /**
     * Converts degrees to pixels: 90 degrees at 2.53px per degree is about 228px.
     */
    public float translateXtoX(float translateY) {
        return translateY * mScaleX;
    }

    /**
     * Turns a y that the text should center on into a baseline, half the text height below y minus
     * the descent; the result depends on textPaint's current size.
     */
    public float fixTextY(float y) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return y + (fm.descent - fm.ascent) / 2 - fm.descent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While touch is disabled this view consumes nothing, so the parents get every event.
        if (!touchable) {
            return false;
        }

        // During a long press every event moves the selection and stops the enclosing scroll view
        // from intercepting, so a sideways drag does not scroll it.
        if (isLongPress) {
            moveX = event.getX();
            if (moveX > rect.width()) {
                moveX = rect.width();
            }

            blockParentEvent();
            invalidate();
        }

        // Lifting the finger ends tracking but leaves drawSelectLine set, so the selection stays
        // until a single tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isLongPress = false;
        }

        // The detector sees every event after this handling; returning true keeps the rest of the
        // gesture coming to this view.
        this.mDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Walks up the chain starting with the given parent itself until it finds a NestedScrollView,
     * and returns null at the top of the chain.
     */
    public static ViewParent findScrollViewParentRecursively(ViewParent parent) {
        if (parent instanceof NestedScrollView) {
            return parent;
        }

        if (parent.getParent() == null) {
            return null;
        }

        return findScrollViewParentRecursively(parent.getParent());
    }

    /**
     * Finds the scroll view once and asks it not to intercept touch events.
     */
    private void blockParentEvent() {
        if (mViewParent == null) {
            mViewParent = findScrollViewParentRecursively(this);
        }

        if (mViewParent != null) {
            mViewParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void setLimitPrice(float limitPrice) {
        this.limitPrice = limitPrice;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Returns the x on the curve's first half where the curve reaches a price. The price is
     * normalized to n in -1..1, with minY giving -1 and maxY giving 1; long solves cos(x) = n, so
     * maxY maps to 0 degrees and minY to 180. The other direction solves -cos(x) = n as asin(n) +
     * 90, so minY maps to 0 and maxY to 180. Long with minY 100, maxY 200 and price 150 gives
     * acos(0) = 90 degrees.
     */
    public float getCosX(float value) {
        if ("long".equals(direction)) {
            return (float) (Math.acos((1 - (maxY - value) * 2 / (maxY - minY))) * 180 / Math.PI) * mScaleX;
        } else {
            return ((float) (Math.asin(1 - (maxY - value) * 2 / (maxY - minY)) * 180 / Math.PI) + 90) * mScaleX;
        }
    }

    /**
     * Mirrors getCosX about the curve area's right edge to place the point on the second half: the
     * 90 degree example lands at rect.width() minus 90 degrees of pixels, which is 270 degrees.
     */
    public float getSellSinX(float value) {
        if ("long".equals(direction)) {
            return rect.width() - ((float) (Math.acos((1 - (maxY - value) * 2 / (maxY - minY))) * 180 / Math.PI) * mScaleX);
        } else {
            return rect.width() - (((float) (Math.asin(1 - (maxY - value) * 2 / (maxY - minY)) * 180 / Math.PI) + 90) * mScaleX);
        }
    }

    /**
     * Converts the finger's x to degrees across the area width, clamps negative values to 0 and
     * returns the price on the curve there. Since mScaleY / rect.height() is one half, the long
     * price is maxY - (1 - cos x) / 2 * range: minY 100, maxY 200 and a finger at a quarter of the
     * width (90 degrees) give 150.
     */
    public float getX2Y() {
        float x = moveX / rect.width() * 360;
        if (x < 0) {
            x = 0;
        }
        if (x < 0) {
            x = 360;
        }
        if ("long".equals(direction)) {
            return (float) (maxY - (1 - Math.cos(Math.toRadians(x))) * mScaleY / rect.height() * (maxY - minY));
        } else {
            return (float) (maxY - (1 - Math.sin(Math.toRadians(x - 90))) * mScaleY / rect.height() * (maxY - minY));
        }
    }

    //查找算法
    public int indexOfTranslateX(float data, int start, int end) {
        // Binary search over grid prices that halves the range until one or two entries remain,
        // then returns the nearer one, with ties going to end; it narrows as if prices rise with
        // index. With prices 100, 120, 140, 160 and 133, center 120 keeps 1..3, center 140 keeps
        // 1..2, and 140 is nearer, so the result is 2. Negative bounds return 0.
        if (start < 0 || end < 0)
            return 0;
        if (end == start || end - start == 1) {
            float startData = grid_dic.get(start).getPrice();
            float endData = grid_dic.get(end).getPrice();
            if (Math.abs(data - startData) < Math.abs(data - endData)) {
                return start;
            } else {
                return end;
            }
        }

        //计算中位数的index
        int center_index = (end - start) / 2 + start;

        float value = grid_dic.get(center_index).getPrice();
        if (data < value) {
            return indexOfTranslateX(data, start, center_index);
        } else if (data > value) {
            return indexOfTranslateX(data, center_index, end);
        } else
            return center_index;

    }

    /**
     * Zero means no stop line; any other value, including a negative one, turns the line on.
     */
    public void setStop(float stop) {
        if (stop == 0) {
            drawStopLine = false;
        } else {
            drawStopLine = true;
        }
        this.stop = stop;
    }
}
