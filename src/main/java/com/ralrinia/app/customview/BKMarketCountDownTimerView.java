/*
 * Shows either a two-digit hours, minutes and seconds countdown to an absolute end time or, once
 * no time is left, a coming-soon label in its place. setEndTime replaces any running
 * CountDownTimer. The timer ticks once per second into liveDescCountTime, and when it ends it
 * switches back to the label and calls the optional finish listener. The inflated child views are
 * public fields, and the color, size and text setters change them directly.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class BKMarketCountDownTimerView extends LinearLayout {
    private CountDownTimer mTimer;


    public TextView mTvComingSoon;
    public TextView mHour;
    public TextView mMinute;
    public TextView mSecond;
    public LinearLayout mLlCountDownTimer;
    public TextView mHourTip;
    public TextView mMinuteTip;

    private OnCountDownTimerFinishListener listener ;

    public BKMarketCountDownTimerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BKMarketCountDownTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BKMarketCountDownTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.bk_market_count_down_timer_view, this, true);

        mTvComingSoon = findViewById(R.id.tv_coming_soon);
        mHour = findViewById(R.id.hour);
        mMinute = findViewById(R.id.minute);
        mSecond = findViewById(R.id.second);
        mLlCountDownTimer = findViewById(R.id.ll_count_down_timer);
        mHourTip = findViewById(R.id.hour_tip);
        mMinuteTip = findViewById(R.id.minute_tip);
    }

    public void setEndTime(long endTime){
        setEndTime(endTime,false);
    }

    public void setEndTime(long endTime, boolean months){
        setEndTime(endTime,months,false);
    }

    public void setEndTime(long endTime, boolean months, boolean isContainDate) {
        // Cancelling first keeps repeated calls from leaving two timers writing to the same views.
        if (mTimer != null) mTimer.cancel();

        // endTime is in epoch milliseconds on the System.currentTimeMillis clock; an end time at
        // or before now shows the label and starts no timer.
        long product_time = endTime - System.currentTimeMillis();
        if (product_time <= 0) {
            isShowComingSon(true);
            return;
        }
        isShowComingSon(false);
        mTimer = new CountDownTimer(product_time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                liveDescCountTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The label replaces the digits before the listener runs.
                isShowComingSon(true);

                mTimer.cancel();
                if(listener != null){
                    listener.onCountDownTimerFinish();
                }
            }
        };
        mTimer.start();
    }

    public void setCountDownTimeColor(@ColorInt int color){
        mHour.setTextColor(color);
        mMinute.setTextColor(color);
        mSecond.setTextColor(color);
        mHourTip.setTextColor(color);
        mMinuteTip.setTextColor(color);

        // This also removes any background the layout gave the three digit views.
        mHour.setBackground(null);
        mMinute.setBackground(null);
        mSecond.setBackground(null);
    }

    public void setTvComingSoonColor(@ColorInt int color){
        mTvComingSoon.setTextColor(color);
    }

    /**
     * A cancelled CountDownTimer does not call onFinish, so neither the label switch nor the
     * listener happens.
     */
    public void cancelTimer(){
        if(mTimer != null){
            mTimer.cancel();
        }
    }

    public void setTvTimeTextSize(float textSize){
        // This applies only to the coming-soon label, not to the digit views.
        mTvComingSoon.setTextSize(textSize);
    }

    public void setTvComingSoonContent(String comingSonContent){
        mTvComingSoon.setText(comingSonContent);
        // This switches to the label but does not cancel a running timer; its ticks keep updating
        // the hidden digits, and its finish still calls the listener.
        isShowComingSon(true);
    }

    /**
     * true shows the coming-soon label and hides the countdown row; false does the reverse.
     */
    public void isShowComingSon(boolean isShowTimer){
        if(isShowTimer){
            mTvComingSoon.setVisibility(View.VISIBLE);
            mLlCountDownTimer.setVisibility(View.GONE);
        }else{
            mTvComingSoon.setVisibility(View.GONE);
            mLlCountDownTimer.setVisibility(View.VISIBLE);
        }
    }

    public void liveDescCountTime(long millisUntilFinished){

        // Example: 3725500 ms gives 3725 s, so seconds is 5, totalMinutes 62, minutes 2 and hours
        // 1, shown as "01", "02" and "05"; the leftover 500 ms is dropped by integer division.
        long totalSeconds = millisUntilFinished / 1000;
        long seconds = totalSeconds % 60;


        long totalMinutes = totalSeconds / 60;
        long minutes = totalMinutes % 60;

        long hours = totalMinutes / 60;
        // Hours above 9 show every digit, so 125 hours reads "125", and zero pads to "00".
        String hourValue = hours > 9 ? "" + hours : (hours > 0 ? "0" + hours : "" + "00");
        if(hours <= 0){
            hourValue = "00";
        }
        mHour.setText(hourValue);

        String mivuteValue = minutes > 9 ? "" + minutes : (minutes > 0 ? "0" + minutes : "" + "00");
        mMinute.setText(mivuteValue);

        String secondValue = seconds > 9 ? "" + seconds : (seconds > 0 ? "0" + seconds : "" + "00");
        mSecond.setText(secondValue);

    }

    public void setOnCountDownTimerFinishListener(OnCountDownTimerFinishListener listener){
        this.listener = listener;
    }

    public interface OnCountDownTimerFinishListener{
        void onCountDownTimerFinish();
    }

}
