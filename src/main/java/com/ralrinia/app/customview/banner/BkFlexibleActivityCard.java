/*
 * Shows one promotional carousel card: an image, a text line, and a link area that runs the card's
 * action. Cards of type "1" also get a scrolling list of rewards and a countdown. updateView fills
 * the card from a CarouselCard and can be called again on the same view, because it first cancels
 * any running timer. The countdown end time is computed once from the card's hour count and stored
 * in the cache database under the action key, so later calls resume from that stored moment. A
 * CountDownTimer then lowers the shared seconds field on each tick and redraws the label until the
 * time runs out or the view leaves the window.
 */
package com.ralrinia.app.customview.banner;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.customview.MarqueeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.CarouselCard;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BkFlexibleActivityCard extends FrameLayout {


    private Context mContext;
    /**
     * Created only in updateView; cancelled on every new updateView call and on detach.
     */
    private CountDownTimer countDownTimer;
    /**
     * Remaining seconds; the timer lowers it once per tick and updateCountDown reads it.
     */
    private long countdown = 0;
    MarqueeView marqueeView;
    ImageView icon;
    TextView content;
    TextView link;
    TextView countdownTv;
    ViewGroup countdownLayout;
    ViewGroup marqueeLayout;
    ViewGroup mLinkLayout;
    View mSpace;
    private boolean isCopyView;

    /**
     * constructors
     */
    public BkFlexibleActivityCard(@NonNull Context context) {
        this(context, null);
    }

    public BkFlexibleActivityCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkFlexibleActivityCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /*
     * init ui items
     */
    private void initView() {
        // Inflated into this view; the fields below keep its children for updateView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bkflexible_activity_card_layout, this,true);
        marqueeLayout = view.findViewById(R.id.marquee_layout);
        marqueeView = view.findViewById(R.id.marquee_view);
        icon = view.findViewById(R.id.icon);
        content = view.findViewById(R.id.content);
        link = view.findViewById(R.id.link);
        countdownLayout = view.findViewById(R.id.countdown_layout);
        countdownTv = view.findViewById(R.id.countdown);
        mSpace = view.findViewById(R.id.space);

        mLinkLayout = view.findViewById(R.id.link_layout);
    }

    private void onLinkJump(CarouselCard carouselCard) {
        if(carouselCard == null) {
            return;
        }
        // A card that needs login sends logged-out users to the login screen and does nothing
        // else.
        if(carouselCard.getNeed_login() >= 1 && !Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(mContext);
            return;
        }

        // A card without an action does nothing when tapped.
        if(carouselCard.getAction() != null) {
            // With no web address, a native action is chosen by type and param id. Otherwise the
            // tap is reported to analytics, the app's URL handler gets the first try, and a web
            // view opens only when that handler returns false.
            if(TextUtils.isEmpty(carouselCard.getAction().getH5_url())) {
                Misc.doActionByTypeId(mContext,carouselCard.getAction().getType(),
                        carouselCard.getAction().getParam_id(), "");
            } else {
                BKSensorsManager.sendEvent("Home_GuildCardClick",BKSensorsManager.getMarkerString("link",carouselCard.getAction().getH5_url()));
                if(!Misc.doTribeActionByURL(mContext,carouselCard.getAction().getH5_url())) {
                    NewWebViewActivity.startActivity(mContext, "", carouselCard.getAction().getH5_url(), null, null, false, false);
                }
            }
        }
    }

    public void updateView(final CarouselCard carouselCard) {
        if(carouselCard == null || mContext == null) {
            return;
        }
        // Both the whole card and the link area run the same jump through the multi-click
        // listener.
        this.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onLinkJump(carouselCard);
            }
        });
        // Glide is called only while the context is usable for it; otherwise the icon keeps what
        // it already showed.
        if(Misc.isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(carouselCard.getImg())
                    .centerCrop()
                    .into(icon);
        }
        content.setText(carouselCard.getContent());
        mLinkLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onLinkJump(carouselCard);
            }
        });

        // The view may be reused for another card; without this, an old timer would keep ticking
        // and lowering the same countdown field.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Only type "1" cards show rewards and a countdown; every other type hides both and moves
        // the link area up.
        if ("1".equals(carouselCard.getType())){
            if(carouselCard.getReward() == null || carouselCard.getReward().size() == 0) {
                marqueeLayout.setVisibility(GONE);
            } else {
                marqueeLayout.setVisibility(VISIBLE);

                List<MarqueeAdapter.HomeHolderView> list = new ArrayList<>();
                for (int i = 0; i < carouselCard.getReward().size(); i++) {
                    CarouselCard.Reward reward = carouselCard.getReward().get(i);
                    View home = LayoutInflater.from(mContext).inflate(R.layout.bk_flexible_card_notice_item_layout,null,false);
                    MarqueeAdapter.HomeHolderView homeHolderView = new MarqueeAdapter.HomeHolderView(home);
                    // A hot card gets the hot icon; any other card gets the plain icon with a
                    // shake animation.
                    if("hot".equals(carouselCard.getIconType())) {
                        homeHolderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice_hot));
                    } else {
                        homeHolderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice));
                        homeHolderView.iconImg.setAnimation(AnimationUtils.shakeAnimation(2));
                    }
                    SpannableStringBuilder span = new SpannableStringBuilder();
                    span.append(reward.getTitle());
                    span.append(" ");
                    span.append(reward.getAmount());
                    // The color span runs from the end of the title to the end of the text,
                    // covering the space and the amount: title "Win" and amount "10" give "Win
                    // 10", colored from index 3 to 6.
                    span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_normal))),
                            reward.getTitle().length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    homeHolderView.content.setText(span);
                    list.add(homeHolderView);
                }
                MarqueeAdapter mAdapter = new MarqueeAdapter<MarqueeAdapter.HomeHolderView>(list);
                marqueeView.setAdapter(mAdapter);
                marqueeView.startMarquee();
            }

            // With no countdown, the spacer takes the place of the countdown row.
            if (Misc.isEmptyOrNull(carouselCard.getCount_down())) {
                countdownLayout.setVisibility(GONE);
                mSpace.setVisibility(VISIBLE);
            } else {
                // The cache key joins a fixed prefix with the action key, so each action keeps one
                // end time.
                String endTime = BKTribeCacheDBManager.getInstance().getData("GetHomeCarouselCardTask.CountDown" + carouselCard.getAction().getKey());
                if (Misc.isEmptyOrNull(endTime)) {
                    // Count_down is read as hours: "2" gives now plus 2 × 3600 × 1000 = 7,200,000
                    // ms, stored as a string of epoch milliseconds.
                    endTime = System.currentTimeMillis() + parseCountDown(carouselCard.getCount_down()) * 3600 * 1000 + "";
                    // 优先使用数据库缓存时间, 去掉网络的时间.
                    BKTribeCacheDBManager.getInstance().insertData("GetHomeCarouselCardTask.CountDown" + carouselCard.getAction().getKey(), endTime);
                }
                // Seconds left until the stored end time; this is zero or less once that time has
                // passed, for example when the cache holds an old value.
                countdown = (parseCountDown(endTime) - System.currentTimeMillis()) / 1000;
                if (countdown <= 0) {
                    countdownLayout.setVisibility(GONE);
                    mSpace.setVisibility(VISIBLE);
                } else {
                    countdownLayout.setVisibility(VISIBLE);
                    mSpace.setVisibility(GONE);
                    // Runs for countdown seconds with one tick per second; onTick subtracts one
                    // from the field instead of reading millisUntilFinished.
                    countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            countdown = countdown - 1;
                            updateCountDown();
                        }

                        @Override
                        public void onFinish() {
                            // The label is redrawn once more on finish, which hides the row if
                            // countdown has reached zero.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            updateCountDown();
                        }
                    };
                    countDownTimer.start();
                }
            }
        } else {

            marqueeLayout.setVisibility(GONE);
            countdownLayout.setVisibility(GONE);
            // The cast expects the link area to sit in a RelativeLayout. When it has no params
            // yet, new ones pin it to the parent's bottom, and either way it ends 50dp above the
            // bottom.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLinkLayout.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params.bottomMargin = Misc.dpToPx(50);
            mLinkLayout.setLayoutParams(params);
        }
    }

    private void updateCountDown() {
        if (countdownTv != null) {
            // The text is still set after hiding, so the label keeps the last formatted value.
            if (countdown <= 0) {
                countdownLayout.setVisibility(GONE);
                mSpace.setVisibility(VISIBLE);
            }
            countdownTv.setText(DateFormatUtils.generateActivityTimeDHMS( countdown,mContext));
        }
    }

    public void setCopyView(boolean isCopyView) {
        this.isCopyView = isCopyView;
    }

    /**
     * Parses a decimal long and is used for both the hour count and the stored end milliseconds;
     * null, empty or unparsable text gives 0, so "12" gives 12 and "abc" gives 0.
     */
    private long parseCountDown(String time) {
        if (Misc.isEmptyOrNull(time)) {
            return 0;
        }
        long ret = 0;
        try {
            ret = Long.parseLong(time);
        } catch (Exception e) {
        }
        return ret;
    }

    /*
     * 从window分离时，需要停止倒计时
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing restarts the timer when the view is attached again; only the next updateView
        // creates a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
