/*
 * Shows a countdown to a target time inside one of three layouts picked by the mask_size
 * attribute, or a "coming soon" or online message in its place. Callers fill it through one of the
 * initAllViews* methods. Each of them calls initTime, which stores the target and draws the
 * remaining time once. The OrderBook variant and the Home countdown case then call start. Ticking
 * runs only while start is in effect, the window is visible and the view is shown. updateTimer
 * works this out from the window-visibility, view-visibility and detach callbacks, then posts or
 * removes mTickRunnable. Each tick redraws days, hours, minutes and seconds and reschedules
 * itself. Once the target is reached, the listener's onFinish fires and the timer stops.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class BkComingSoonMaskView extends LinearLayout {
    Context mContext;
    private TextView mPairTip;
    private TextView mTitleTip;
    private TextView mDayTv, mDayTip;
    private TextView mHour, mHourTip, mMinute, mMinuteTip, mSecond;
    private IconTextView mLinkITv;
    private TextView mTimeTip;
    private RelativeLayout mFootLayout;
    private TextView mCardTitle;
    private TextView mTradeBtn;
    private ImageView mCoinIcon;
    private ViewGroup mCountDownView;
    private LinearLayout mRoot;
    /**
     * Read from the mask_size styleable attribute, default 0. It picks the inflated layout in
     * init, and the value 2 also changes how initAllViews splits its texts.
     */
    private int mMaskSize;
    private TextView mComingSoonTv;
    private LinearLayout mCutDownLayout;


    /**
     * Millis since epoch when the countdown should stop.
     */
    private long mStopTimeInFuture;
    /**
     * Millis remaining until the target time
     */
    private long mTimeInFuture;
    /**
     * Absolute target time in epoch millis as passed to initTime; formatTime uses it for the
     * displayed listing time, while the ticking uses mStopTimeInFuture.
     */
    private long mTimeInFutureTimeStamp;
    /**
     * The interval in millis between countdown ticks
     */
    private long mTimeInterval;
    /**
     * boolean representing if the countdown is currently ticking
     */
    private boolean mRunning;
    /**
     * boolean representing if the window is visible
     */
    private boolean mVisible;
    /**
     * Set by start and cleared by stop; it is one of the three conditions updateTimer requires
     * before ticking.
     */
    private boolean mStarted;


    private OnFinishTouchListener mOnFinishTouchListener;

    public BkComingSoonMaskView(Context context) {
        this(context, null);
    }

    public BkComingSoonMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BkComingSoonMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // The attribute must be read before init runs, because init chooses the layout from
        // mMaskSize.
        TypedArray a = mContext.obtainStyledAttributes(
                attrs, R.styleable.BkComingSoonMaskView, 0, 0);
        mMaskSize = a.getInt(R.styleable.BkComingSoonMaskView_mask_size, 0);
        a.recycle();
        this.init(attrs, defStyleAttr);
    }

    @SuppressLint("MissingInflatedId")
    private void init(AttributeSet attrs, int defStyleAttr) {
        int contentView = R.layout.bk_coming_soon_mask_view3;
        // Size 1 and size 2 each have their own layout; 0, the default, and any other value keep
        // bk_coming_soon_mask_view3.
        switch (mMaskSize) {
            case 1:
                contentView = R.layout.bk_coming_soon_mask_view2;
                break;
            case 2:
                contentView = R.layout.bk_coming_soon_mask_view;
                break;
        }
        // With attachToRoot true, inflate returns this view itself rather than the layout's top
        // element, so mRoot is this component.
        View view = LayoutInflater.from(mContext).inflate(contentView, this, true);
        mRoot = (LinearLayout) view;


        // findViewById returns null for an id the chosen layout does not contain, leaving that
        // field null.
        mPairTip = (TextView) view.findViewById(R.id.pair_tip);
        mTitleTip = (TextView) view.findViewById(R.id.title_tip);

        mDayTv = (TextView) view.findViewById(R.id.day);
        mDayTip = (TextView) view.findViewById(R.id.day_tip);
        mHour = (TextView) view.findViewById(R.id.hour);
        mHourTip = (TextView) view.findViewById(R.id.hour_tip);
        mMinute = (TextView) view.findViewById(R.id.minute);
        mMinuteTip = (TextView) view.findViewById(R.id.minute_tip);
        mSecond = (TextView) view.findViewById(R.id.second);

        mLinkITv = view.findViewById(R.id.link);
        mTimeTip = (TextView) view.findViewById(R.id.time_tip);
        mFootLayout = view.findViewById(R.id.foot_layout);

        mCardTitle = view.findViewById(R.id.card_title);
        mTradeBtn = view.findViewById(R.id.trade_btn);
        mCoinIcon = view.findViewById(R.id.coin_icon);
        mCountDownView = view.findViewById(R.id.count_down_view);
        mComingSoonTv = view.findViewById(R.id.tv_coming_soon);
        mCutDownLayout = view.findViewById(R.id.cut_down_layout);
    }


    /**
     * With a target 60 000 ms ahead, mTimeInFuture is 60 000 and the digits read 00:01:00.
     * mStopTimeInFuture lands back on the target, up to the gap between the two clock reads. A
     * past target gives a negative remainder, which liveDescCountTime draws as all zeros. Nothing
     * is scheduled here.
     */
    public void initTime(long timeInFutureTimestamp, long timeInterval) {
        mTimeInFutureTimeStamp = timeInFutureTimestamp;
        mTimeInFuture = mTimeInFutureTimeStamp - System.currentTimeMillis();
        mTimeInterval = timeInterval;
        mStopTimeInFuture = System.currentTimeMillis() + mTimeInFuture;
        updateText(mTimeInFuture);
    }

    /**
     * Takes the target in epoch millis. A past target with status "0" swaps the countdown for the
     * coming-soon text. Any other case shows the countdown row. start is not called, so the digits
     * keep the value initTime drew until someone calls start. The listing-time text is set even
     * while hidden.
     */
    public void initAllViewsForKchart(String status, long timeInFutureTimestamp, long timeInterval, String pair, String val) {
        initTime(timeInFutureTimestamp, timeInterval);
        if (timeInFutureTimestamp < System.currentTimeMillis() && "0".equals(status)) {
            mComingSoonTv.setVisibility(VISIBLE);
            mCutDownLayout.setVisibility(GONE);
            mComingSoonTv.setText(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));
            mTitleTip.setVisibility(INVISIBLE);
            mTimeTip.setVisibility(INVISIBLE);
        } else {
            mComingSoonTv.setText("");
            mComingSoonTv.setVisibility(GONE);
            mCutDownLayout.setVisibility(VISIBLE);
            mTitleTip.setVisibility(VISIBLE);
            mTimeTip.setVisibility(VISIBLE);
        }
        mPairTip.setText(pair);
        mTitleTip.setText(val);
        mTimeTip.setText(mContext.getResources().getString(R.string.spot_new_coin_listing_time) + " " + formatTime(timeInFutureTimestamp));
    }

    /**
     * With mask size 2 the caller's text becomes the title and the time line is prefixed by the
     * online label. Other sizes use the online label as the title and show the bare time below it.
     * An empty val or link leaves the earlier text or click listener in place.
     */
    public void initAllViews(String status, long timeInFutureTimestamp, long timeInterval, String text1, String val, String link) {
        initTime(timeInFutureTimestamp, timeInterval);
        if (this.mMaskSize == 2) {
            mTitleTip.setText(text1);
            mTimeTip.setText(mContext.getResources().getString(R.string.public_new_ticker_online) + " " + formatTime(mTimeInFutureTimeStamp));
        } else {
            mTitleTip.setText(mContext.getResources().getString(R.string.public_new_ticker_online));
            mTimeTip.setText(formatTime(mTimeInFutureTimeStamp));
        }

        if (!Misc.isEmptyOrNull(val)) {
            mLinkITv.setText(val);
        }
        if (!Misc.isEmptyOrNull(link)) {
            mFootLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    NewWebViewActivity.startActivity(mContext, link, false);
                }
            });
        }
    }

    public void initAllViewsForOrderBook(String status, long date, long timeInterval, String text, String val, String link) {
        // The date arrives in seconds and is turned into millis before both initTime and the
        // past-time check, so 1 700 000 000 becomes 1 700 000 000 000.
        date = date * 1000;
        initTime(date, timeInterval);
        if (date < System.currentTimeMillis() && "0".equals(status)) {
            mComingSoonTv.setVisibility(VISIBLE);

            mTitleTip.setVisibility(GONE);
            mTimeTip.setVisibility(GONE);
            mCutDownLayout.setVisibility(GONE);
            mComingSoonTv.setText(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));
        } else {
            mComingSoonTv.setText("");
            mComingSoonTv.setVisibility(GONE);
            mCutDownLayout.setVisibility(VISIBLE);
            // Only the countdown branch starts ticking; the coming-soon branch leaves the timer
            // idle.
            this.start();
            mTitleTip.setVisibility(VISIBLE);
            mTimeTip.setVisibility(VISIBLE);
        }
        mTitleTip.setText(text);
        mTimeTip.setText(formatTime(mTimeInFutureTimeStamp));
        if (!Misc.isEmptyOrNull(val)) {
            mLinkITv.setText(val);
        }
        if (!Misc.isEmptyOrNull(link)) {
            mFootLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // If doTribeActionByURL reports that it handled the link, no web page is
                    // opened; otherwise the link opens in NewWebViewActivity.
                    if (!Misc.doTribeActionByURL(mContext, link)) {
                        NewWebViewActivity.startActivity(mContext, link, false, false, true);
                    }
                }
            });
        }
    }

    private void updateText(long millisUntilFinished) {
        liveDescCountTime(millisUntilFinished);
    }


    /**
     * Does nothing for a null bean. Type "1" counts down while count_down, in seconds, is still
     * ahead of now. Past that point it shows coming_soon_content while publish_status is 0, and
     * the online text otherwise. Type "2" goes straight to the online text. The online text joins
     * the formatted online_time and online_content, each left out when unset: online_time 0 with
     * content "Live" gives "Live". Other types set only title, icon, pair and button text.
     */
    public void initAllViewsForHome(GetHomeNewCoinTask.NewCoinBean newCoinBean) {
        if (newCoinBean != null) {
            mCardTitle.setText(newCoinBean.title);
            // The light icon is used when the theme preference is LIGHT, the dark icon otherwise.
            BKGlideHelper.loadCircleImage(getContext(), AppTheme.LIGHT == Config.getInstance().getThemePreference() ? newCoinBean.icon_light : newCoinBean.icon_dark, mCoinIcon);
            mPairTip.setText(newCoinBean.coin_name);
            mTradeBtn.setText(newCoinBean.button_content);
            if ("1".equals(newCoinBean.type)) {//新币倒计时
                mTitleTip.setText(newCoinBean.content);
                mCountDownView.setVisibility(VISIBLE);
                mTradeBtn.setVisibility(GONE);
                if (newCoinBean.count_down > System.currentTimeMillis() / 1000) {
                    // count_down is in seconds, so it is scaled to millis, and the timer ticks
                    // once per second.
                    initTime(newCoinBean.count_down * 1000L, 1000);
                    this.start();
                } else {
                    if (newCoinBean.publish_status == 0) {//新币活动正在准备 倒计时结束 展示即将上线
                        mTitleTip.setText(newCoinBean.coming_soon_content);
                        mCountDownView.setVisibility(GONE);
                        mTradeBtn.setVisibility(GONE);
                    } else {//新币已经上线 时间+文案
                        String value = "";
                        String time = "";
                        if (newCoinBean.online_time > 0) {
                            time = formatTime(newCoinBean.online_time * 1000L) + " ";
                        }
                        if (!Misc.isEmptyOrNull(newCoinBean.online_content)) {
                            value = newCoinBean.online_content;
                        }
                        mTitleTip.setText(time + value);
                        mCountDownView.setVisibility(GONE);
                        mTradeBtn.setVisibility(VISIBLE);
                    }
                }
            } else if ("2".equals(newCoinBean.type)) {//新币上线
                String value = "";
                String time = "";
                if (newCoinBean.online_time > 0) {
                    time = formatTime(newCoinBean.online_time * 1000L) + " ";
                }
                if (!Misc.isEmptyOrNull(newCoinBean.online_content)) {
                    value = newCoinBean.online_content;
                }
                mTitleTip.setText(time + value);
                mCountDownView.setVisibility(GONE);
                mTradeBtn.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Window visibility is the only source of mVisible besides detachment; the timer state is then
     * re-evaluated.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        updateTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVisible = false;
        updateTimer();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // mVisible is left alone here; updateTimer's isShown check picks up this view's or an
        // ancestor's visibility change.
        updateTimer();
    }


    public void start() {
        mStarted = true;
        updateTimer();
    }

    public void stop() {
        mStarted = false;
        updateTimer();
    }

    private void updateTimer() {
        // Work happens only when the combined state flips. Repeated start calls therefore never
        // queue a second runnable, and repeated stops never remove one twice.
        boolean running = mVisible && mStarted && isShown() ;
        if (running != mRunning) {
            mRunning = running;
            if (running) {
                doCountDownTimer();
            } else {
                removeCallbacks(mTickRunnable);
            }
        }
    }

    private void doCountDownTimer() {
        // The remaining time is recomputed from the clock on every tick, so late ticks do not add
        // up to drift.
        long millisLeft = mStopTimeInFuture - System.currentTimeMillis();
        if (millisLeft <= 0) {
            if (mOnFinishTouchListener != null) {
                mOnFinishTouchListener.onFinish();
            }
            // stop clears mStarted, so updateTimer sees running become false and removes the tick
            // runnable.
            this.stop();
            return;
        }
        final long startTimeToShow =  System.currentTimeMillis();
        updateText(millisLeft);
        long drawTime = System.currentTimeMillis() - startTimeToShow;
        long delay;

        // In case the interval is less than the time it takes us to draw one text.
        if (millisLeft < mTimeInterval) {
            // With 400 ms left and a 5 ms draw, the delay is 395, placing the last tick at the
            // end; a negative result is clamped to 0.
            delay = millisLeft - drawTime;
            if (delay < 0) delay = 0;
        } else {
            // Calculate how long to wait from when we started drawing
            // to when we want the next text to be rendered.
            delay = mTimeInterval - drawTime;
            while (delay < 0) delay += mTimeInterval;
        }
        // With a 1000 ms interval and a 30 ms draw, the delay is 970. A 2300 ms draw gives -1300,
        // which whole intervals raise to 700.
        postDelayed(mTickRunnable, delay);
    }

    /**
     * The mRunning check makes a tick that was already queued when the timer stopped do nothing.
     */
    private final Runnable mTickRunnable = new Runnable() {
        public void run() {
            if (mRunning) {
                doCountDownTimer();
            }
        }
    };

    /**
     * Takes epoch millis and formats with the shared DateFormatUtils.sameYearSdf formatter.
     */
    private String formatTime(long timeStamp) {
        return DateFormatUtils.sameYearSdf.format(timeStamp);
    }


    /**
     * Splits millis into parts by truncating division. 90 061 000 ms is 90 061 s, giving second 1;
     * 1 501 min gives minute 1; 25 h gives hour 1 and day 1. Each part is padded to two digits,
     * and zero or negative parts show "00". Days are not capped, so 100 stays "100", and the day
     * row is hidden when days are zero.
     */
    public void liveDescCountTime(long timerLong) {

        timerLong = timerLong / 1000;

        long second = timerLong % 60;

        timerLong = timerLong / 60;

        long minute = timerLong % 60;

        timerLong = timerLong / 60;

        long hour = timerLong % 24;

        timerLong = timerLong / 24;

        long day = timerLong;


        if (day > 0) {
            mDayTv.setVisibility(VISIBLE);
            mDayTip.setVisibility(VISIBLE);
            if (day > 9) {
                mDayTv.setText("" + day);
            } else if (day > 0) {
                mDayTv.setText("0" + day);
            } else {
                mDayTv.setText("" + "00");
            }
        } else {
            mDayTv.setVisibility(GONE);
            mDayTip.setVisibility(GONE);
            mDayTv.setText("00");
        }

        if (hour > 0) {
            if (hour > 9) {
                mHour.setText("" + hour);
            } else if (hour > 0) {
                mHour.setText("0" + hour);
            } else {
                mHour.setText("" + "00");
            }
        } else {
            mHour.setText("00");
        }

        if (minute > 9) {
            mMinute.setText("" + minute);
        } else if (minute > 0) {
            mMinute.setText("0" + minute);
        } else {
            mMinute.setText("" + "00");
        }

        if (second > 9) {
            mSecond.setText("" + second);
        } else if (second > 0) {
            mSecond.setText("0" + second);
        } else {
            mSecond.setText("" + "00");
        }
    }

    /**
     * Stores the callback doCountDownTimer invokes when the remaining time reaches zero; passing
     * null removes it.
     */
    public void setBkMaskViewTouchListener(OnFinishTouchListener listener) {
        this.mOnFinishTouchListener = listener;
    }

    public void setRootBackGround(Drawable background) {
        // mRoot is this view itself, so the background covers the whole component.
        mRoot.setBackground(background);
    }

    public interface OnFinishTouchListener {
        void onFinish();
    }
}
