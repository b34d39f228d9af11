/*
 * Shows the time left until an absolute end time in epoch milliseconds, using a CountDownTimer
 * that ticks every second. Each setEndTime call cancels any running timer, hides the view if the
 * end time has already passed, and otherwise starts a new timer. On each tick the text is
 * refreshed, either as the bare remaining time or inside a countdown format string. When the timer
 * finishes, the view is shown or hidden as requested and an optional listener is notified.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.DateFormatUtils;

public class BKCountDownTimerView extends LinearLayout  {

    private TextView mTvTime;
    private CountDownTimer mTimer;

    public BKCountDownTimerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BKCountDownTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BKCountDownTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //加载layout
        LayoutInflater.from(getContext()).inflate(R.layout.bk_count_down_timer_layout,this,true);
        mTvTime = findViewById(R.id.tv_time);

    }
    public void setEndTime(long timeEnd) {
        setEndTime(timeEnd,false);
    }

    public void setEndTime(long timeEnd,boolean isHasTailString) {
        setEndTime(timeEnd,isHasTailString,false);
    }

    /**
     * The running timer is cancelled first, so only one timer at a time writes to the text.
     */
    public void setEndTime(long timeEnd,boolean isHasTailString,boolean isShowTimeAfterFinish) {
        if(mTimer != null){
            mTimer.cancel();
        }
        // timeEnd is compared with System.currentTimeMillis, so it must be wall-clock epoch
        // milliseconds. An end time 5000 ms ahead starts a 5000 ms timer. A past or present end
        // time hides the view and never notifies the listener.
        long milTimeEnd = timeEnd - System.currentTimeMillis();
        if(milTimeEnd <= 0){
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }

        mTimer = new CountDownTimer(milTimeEnd,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                String countDownTimeDHMS = DateFormatUtils.getCountDownTimeDHMS(millisUntilFinished, getContext());
                if(isHasTailString){
                    // With the tail flag set, the formatted time is passed as the argument of the
                    // spot_position_countdown format string.
                    mTvTime.setText(String.format(getContext().getResources().getString(R.string.spot_position_countdown),countDownTimeDHMS));
                }else{
                    mTvTime.setText(countDownTimeDHMS);
                }
            }

            @Override
            public void onFinish() {
                // If kept visible, the view still shows the text from the last tick.
                setVisibility(isShowTimeAfterFinish ? VISIBLE : GONE);
                mTimer.cancel();
                if(mOnCountDownTimerFinishListener != null){
                    mOnCountDownTimerFinishListener.onCountDownTimerFinish();
                }

            }
        }.start();
    }


    public void cancelTimer(){
        if(mTimer != null){
            mTimer.cancel();
        }
    }


    /**
     * The single-argument setTextSize treats the value as sp.
     */
    public void setTvTimeTextSize(float size){
        mTvTime.setTextSize(size);
    }

    /**
     * Text set here is overwritten by the next tick while a timer is running.
     */
    public void setTvTimeContent(String content){
        mTvTime.setText(content);
    }

    /**
     * Optional; when it is null, finishing only updates visibility.
     */
    private OnCountDownTimerFinishListener mOnCountDownTimerFinishListener;

    public void setOnCountDownTimerFinishListener(OnCountDownTimerFinishListener onCountDownTimerFinishListener) {
        mOnCountDownTimerFinishListener = onCountDownTimerFinishListener;
    }

    public interface OnCountDownTimerFinishListener {
        void onCountDownTimerFinish();
    }
}
