/*
 * Dashboard panel that shows two percentage rings and a read-only price bar between a low and an
 * up bound. init inflates the layout, colors the first ring with the theme's green and the second
 * with its red, and opens an explanation dialog when the center price icon is clicked.
 * setProgress1 and setProgress2 each feed a numeric string into one ring, while setSeekBar shows
 * or hides the bar and places the bubble arrow over the current price. One DecimalFormat field is
 * shared by the bar labels and the seek bar's value formatter, so a pattern applied in setSeekBar
 * also changes every later format call.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.bl.BubbleLayout;
import com.ralrinia.app.customview.circleprogress.BKTextCircleProgress;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

public class BKDashboardView extends RelativeLayout {

    private Context mContext;
    private IndicatorSeekBar mIndicatorSeekBar;
    private BKTextCircleProgress mCircleProgress1;
    private BKTextCircleProgress mCircleProgress2;
    private BubbleLayout bubbleLayout;
    private TextView mCenterPrice;
    private View mCenterPriceIcon;

    private TextView mLow;
    private TextView mUp;

    private ViewGroup mSeekBarLayout;

    public BKDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before init because init reads colors and strings through mContext; the other
        // two constructors reach init through this one.
        mContext = context;
        init();
    }

    public BKDashboardView(Context context) {
        this(context, null);
        mContext = context;
    }

    public BKDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_dashboard, this, true);
        mCircleProgress1 = findViewById(R.id.cp1);
        mCircleProgress1.setProgressForeEndColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_green)));
        mCircleProgress1.setProgressForeStartColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_green)));

        mCircleProgress2 = findViewById(R.id.cp2);
        mCircleProgress2.setProgressForeEndColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_red)));
        mCircleProgress2.setProgressForeStartColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_red)));

        mIndicatorSeekBar = findViewById(R.id.seek_bar);
        bubbleLayout = findViewById(R.id.bubble_layout);
        mCenterPrice = findViewById(R.id.center_price);
        mCenterPriceIcon = findViewById(R.id.center_price_question);
        mLow = findViewById(R.id.low);
        mUp = findViewById(R.id.up);
        mSeekBarLayout = findViewById(R.id.seekbar_layout);
        mCenterPriceIcon.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // Shows a one-button dialog with the center price title and tip; the button
                // dismisses the dialog and reports the click to Sensors analytics.
                BKDialogManager.showBKDialog(mContext, mContext.getResources().getString(R.string.center_price1),
                        mContext.getResources().getString(R.string.center_price1_tip),
                        new String[]{mContext.getResources().getString(R.string.public_i_know)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }}, 3);
            }
        });
    }

    /**
     * Starts with no grouping and up to twelve fractional digits in the app's decimal locale;
     * setSeekBar may replace the pattern, and the new pattern stays for the life of the view.
     */
    private DecimalFormat df = new DecimalFormat("####0.############", BtckanApplication.getBKDecimalLocal());

    /**
     * Shrinks everything from the first dot to the end to 60% size, so in "12.34%" the ".34%" part
     * is smaller; text without a dot comes back unstyled, and a null text throws a
     * NullPointerException.
     */
    public SpannableString changTextsize(String text) {
        SpannableString ss = new SpannableString(text);
        if (text.contains(".")) {
            ss.setSpan(new RelativeSizeSpan(0.6f), text.indexOf("."), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * progress must parse as a float; otherwise Float.valueOf throws NumberFormatException after
     * both head texts have already been set.
     */
    public void setProgress1(String progress, String bottomHead) {
        mCircleProgress1.setBottomHead(bottomHead);
        mCircleProgress1.setHead(changTextsize(progress + "%"));
        mCircleProgress1.setProgress(Float.valueOf(progress));

    }


    /**
     * Same steps as setProgress1, applied to the red ring.
     */
    public void setProgress2(String progress, String bottomHead) {
        mCircleProgress2.setBottomHead(bottomHead);
        mCircleProgress2.setHead(changTextsize(progress + "%"));
        mCircleProgress2.setProgress(Float.valueOf(progress));

    }

    /**
     * The bar is hidden when price lies outside low to up or when up equals low, which also keeps
     * the division below from being by zero. A nonzero valueableDecimal fixes exactly that many
     * fractional digits: 2 gives "###0.00", so 1234.5 prints as 1234.50; 0 keeps whatever pattern
     * df already has.
     */
    public void setSeekBar(float price, float up, final float low, int valueableDecimal) {

        if (price < low || price > up || up == low) {

            mSeekBarLayout.setVisibility(GONE);
        } else {
            mSeekBarLayout.setVisibility(VISIBLE);
            if (valueableDecimal != 0) {
                final StringBuilder stringBuilder = new StringBuilder("###0.");

                for (int i = 0; i < valueableDecimal; i++) {
                    stringBuilder.append("0");
                }
                df.applyPattern(stringBuilder.toString());
            }
            // The bar only displays the price; the user cannot drag it.
            mIndicatorSeekBar.setUserSeekAble(false);
            mIndicatorSeekBar.setiValueFormatter(new IndicatorSeekBar.IValueFormatter() {
                @Override
                public String format(double value) {
                    return df.format(value);
                }
            });
            mIndicatorSeekBar.setPrice((double) price);
            mIndicatorSeekBar.setMax(up);
            mIndicatorSeekBar.setMin(low);
            mIndicatorSeekBar.setProgress(price);
            mLow.setText(df.format(low));
            mUp.setText(df.format(up));
            // Fills the center_price format string with the price, formatted by the current df
            // pattern.
            mCenterPrice.setText(String.format(mContext.getString(R.string.center_price), df.format((double) price)));
            // Arrow offset across the bar width (screen minus 30dp padding), centered on the arrow
            float value = (float) ((double) (BtckanApplication.mScreenWidth - Misc.dpToPx(30.0f)) * ((price - low) / (up - low))
                    - bubbleLayout.getArrowWidth() / 2.0f);
            // Example: a 1080px screen with 30dp equal to 90px gives a 990px bar; with low 100, up
            // 200, price 150 and a 20px arrow, value is 990 * 0.5 - 10 = 485. The clamps hold it
            // between half the arrow width (10) and the bar width minus 1.5 arrow widths (960), so
            // price 200 moves from 980 down to 960.
            if (value < (bubbleLayout.getArrowWidth() / 2.0f))
                value = (bubbleLayout.getArrowWidth() / 2.0f);
            if (value > (BtckanApplication.mScreenWidth - Misc.dpToPx(30.0f) - bubbleLayout.getArrowWidth() * 1.5))
                value = (float) (BtckanApplication.mScreenWidth - Misc.dpToPx(30.0f) - bubbleLayout.getArrowWidth() * 1.5);
            bubbleLayout.setArrowPosition(value);

        }
    }

    /**
     * Hides only the bar; both rings stay visible.
     */
    public void hideSeekBar() {
        mSeekBarLayout.setVisibility(GONE);
    }

}
