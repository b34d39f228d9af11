/*
 * Draws a two-part bar whose halves are sized by the left and right values' share of their sum,
 * with each side's coin name, amount and percentage. setData computes the share, applies it as
 * layout weights and fills the labels, optionally masking the figures.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

/**
 * 带百分比的左右比例scaleView
 */
public class HorizontalPercentScaleView extends LinearLayout {

    /**
     * Mask shown in place of the amounts and percentages when hideData is true.
     */
    public static String HIDE_TEXT = "******";
    
    private Context mContext;
    public TextView mLeftCoin, mRightCoin;
    public TextView mLeftCoinProportion, mRightCoinProportion;
    public TextView mLeftAmount, mRightAmount;
    public TextView mTvLeftPercent, mTvRightPercent;

    public HorizontalPercentScaleView(Context context) {
        this(context, null);
    }

    public HorizontalPercentScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPercentScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.horizontal_percent_scale_layout, this, true);
        mTvLeftPercent = (TextView) view.findViewById(R.id.left_percent);
        mTvRightPercent = (TextView) view.findViewById(R.id.right_percent);
        mLeftCoin = (TextView) view.findViewById(R.id.left_coin);
        mRightCoin = (TextView) view.findViewById(R.id.right_coin);
        mLeftAmount = (TextView) view.findViewById(R.id.left_amount);
        mRightAmount = (TextView) view.findViewById(R.id.right_amount);
        mLeftCoinProportion = (TextView) view.findViewById(R.id.left_coin_proportion);
        mRightCoinProportion = (TextView) view.findViewById(R.id.right_coin_proportion);
    }
    public void setData(String coinLeft, String coinRight, double left, double right, double leftValue, double rightValue) {
        setData(coinLeft, coinRight, left, right, leftValue, rightValue, false);
    }

    /**
     * left and right are only displayed as amounts; leftValue and rightValue alone decide the
     * split.
     */
    public void setData(String coinLeft, String coinRight, double left, double right, double leftValue, double rightValue, boolean hideData) {
        double sum = ConvertUtils.sum(leftValue, rightValue);
        // A zero sum returns before dividing, which leaves the previous display unchanged.
        if (sum == 0.0) return;
        // The left share is rounded to 4 decimals and the right share is its complement, so values
        // 30 and 70 give 0.3 and 0.7.
        float leftPercent = (float) ConvertUtils.div(leftValue, ConvertUtils.sum(leftValue, rightValue), 4);
        float rightPercent = 1-leftPercent;

        // Zero widths with weights make the two bar segments split the row in that ratio, here
        // 3:7.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, leftPercent);
        mTvLeftPercent.setLayoutParams(params);
        LayoutParams params1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, rightPercent);
        mTvRightPercent.setLayoutParams(params1);
        mLeftCoin.setText(coinLeft);
        mRightCoin.setText(coinRight);

        // Masking hides only the amounts and percentages; the coin names and bar proportions still
        // show the real split.
        if(hideData) {
            mLeftAmount.setText(HIDE_TEXT);
            mRightAmount.setText(HIDE_TEXT);
            mLeftCoinProportion.setText(HIDE_TEXT);
            mRightCoinProportion.setText(HIDE_TEXT);
        } else {
            mLeftAmount.setText(ConvertUtils.convertToApiDoubleString(left));//左侧coin持仓
            mRightAmount.setText(ConvertUtils.convertToApiDoubleString(right));//右侧coin持仓
            mLeftCoinProportion.setText(Misc.DoubleToPercent(leftPercent, 2));//左侧coin占比
            mRightCoinProportion.setText(Misc.DoubleToPercent(rightPercent, 2));
        }

    }
}
