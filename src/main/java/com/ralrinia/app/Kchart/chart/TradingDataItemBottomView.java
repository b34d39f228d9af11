/*
 * Shows the legend row under a market-data chart. It has up to two colored swatches with titles, a
 * line marker with a title, and a second row. refreshBottomView takes a chart type string and, for
 * each of five known types, sets which parts are visible, the swatch colors and the localized
 * title texts. Unknown, empty or null types leave the legend as it was.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class TradingDataItemBottomView extends LinearLayout {
    /**
     * Public so owners can restyle these views. mRect and mRect1 are colored patches whose
     * background is set per type.
     */
    public View mRect;
    public TextView mRectTitle;

    public View mRect1;
    public TextView mRectTitle1;

    public View mLine;
    public TextView mLineTitle;

    public TextView mLineTitle1;
    public View mLine1;

    /**
     * Assigned after init in the constructor. Only refreshBottomView reads it, for colors and
     * strings.
     */
    private Context mContext;

    public ViewGroup mLlBottom2;

    public TradingDataItemBottomView(@NonNull Context context) {
        this(context, null);
    }

    public TradingDataItemBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradingDataItemBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs, defStyleAttr);

        mContext = context;
    }

    private void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflates into this view, so the lookups below search the new children directly.
        LayoutInflater.from(getContext()).inflate(R.layout.trading_data_bottom_view, this, true);
        mRect = findViewById(R.id.rect);
        mRectTitle = findViewById(R.id.rect_title);
        mRect1 = findViewById(R.id.rect1);
        mRectTitle1 = findViewById(R.id.rect_title1);
        mLine = findViewById(R.id.line);
        mLineTitle = findViewById(R.id.line_title);
        mLine1 = findViewById(R.id.line1);
        mLineTitle1 = findViewById(R.id.line_title1);

        mLlBottom2 = findViewById(R.id.ll_bottom2);
    }

    public void refreshBottomView(String type) {
        if (Misc.isEmptyOrNull(type)) return;

        // Each known case sets the visibility of all seven toggled views, so the result does not
        // depend on the type shown before. Texts that a case does not set keep their earlier
        // values.
        switch (type) {
            // Shows a single-series legend: one blue swatch plus the line marker, with the second
            // row hidden.
            case "hold":
                mRect.setVisibility(View.VISIBLE);
                mRectTitle.setVisibility(View.VISIBLE);

                mRect1.setVisibility(View.GONE);
                mRectTitle1.setVisibility(View.GONE);

                mLine.setVisibility(View.VISIBLE);
                mLineTitle.setVisibility(View.VISIBLE);

                mLlBottom2.setVisibility(View.GONE);

                mRect.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                mRectTitle.setText(mContext.getResources().getString(R.string.market_data_open_interest));

                mLineTitle.setText(mContext.getResources().getString(R.string.market_data_open_interest_value));
                break;
            // Shows two swatches, short in blue5 and long in blue, each title with a percent
            // suffix. The line marker is hidden, and the second row shows the long/short positions
            // label.
            case "whale_hold":
                mRect.setVisibility(View.VISIBLE);
                mRectTitle.setVisibility(View.VISIBLE);

                mRect1.setVisibility(View.VISIBLE);
                mRectTitle1.setVisibility(View.VISIBLE);

                mLine.setVisibility(View.GONE);
                mLineTitle.setVisibility(View.GONE);

                mLlBottom2.setVisibility(View.VISIBLE);

                mRect.setBackgroundColor(mContext.getResources().getColor(R.color.blue5));
                mRectTitle.setText(mContext.getResources().getString(R.string.market_data_short_positions) + " %");
                mRect1.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                mRectTitle1.setText(mContext.getResources().getString(R.string.market_data_long_positions) + " %");

                mLineTitle1.setText(mContext.getResources().getString(R.string.market_data_long_short_positions));
                break;
            // Uses the same layout and colors as whale_hold, with account titles and a long/short
            // ratio label.
            case "long_short_account":
                mRect.setVisibility(View.VISIBLE);
                mRectTitle.setVisibility(View.VISIBLE);

                mRect1.setVisibility(View.VISIBLE);
                mRectTitle1.setVisibility(View.VISIBLE);

                mLine.setVisibility(View.GONE);
                mLineTitle.setVisibility(View.GONE);

                mLlBottom2.setVisibility(View.VISIBLE);

                mRect.setBackgroundColor(mContext.getResources().getColor(R.color.blue5));
                mRectTitle.setText(mContext.getResources().getString(R.string.market_data_short_account) + " %");
                mRect1.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                mRectTitle1.setText(mContext.getResources().getString(R.string.market_data_long_account) + " %");

                mLineTitle1.setText(mContext.getResources().getString(R.string.market_data_long_short_ratio));
                break;
            // Matches long_short_account except for the second-row label text.
            case "whale_long_short":
                mRect.setVisibility(View.VISIBLE);
                mRectTitle.setVisibility(View.VISIBLE);

                mRect1.setVisibility(View.VISIBLE);
                mRectTitle1.setVisibility(View.VISIBLE);

                mLine.setVisibility(View.GONE);
                mLineTitle.setVisibility(View.GONE);

                mLlBottom2.setVisibility(View.VISIBLE);

                mRect.setBackgroundColor(mContext.getResources().getColor(R.color.blue5));
                mRectTitle.setText(mContext.getResources().getString(R.string.market_data_short_account) + " %");
                mRect1.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                mRectTitle1.setText(mContext.getResources().getString(R.string.market_data_long_account) + " %");

                mLineTitle1.setText(mContext.getResources().getString(R.string.market_data_long_short_account));
                break;
            // Shows two swatches, buy in green and sell in red, with no percent suffix. Neither
            // the line marker nor the second row is shown.
            case "taker_buy_sell":
                mRect.setVisibility(View.VISIBLE);
                mRectTitle.setVisibility(View.VISIBLE);

                mRect1.setVisibility(View.VISIBLE);
                mRectTitle1.setVisibility(View.VISIBLE);

                mLine.setVisibility(View.GONE);
                mLineTitle.setVisibility(View.GONE);

                mLlBottom2.setVisibility(View.GONE);

                mRect.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                mRect1.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                mRectTitle.setText(mContext.getResources().getString(R.string.market_data_taker_buy_vol));
                mRectTitle1.setText(mContext.getResources().getString(R.string.market_data_taker_sell_vol));
                break;
            // Any other type changes nothing.
            default:
                break;
        }
    }
}
