/*
 * Countdowns are measured from the moment refreshViews() received the list: loadedAt holds that
 * elapsedRealtime stamp, and each coin's getCountDown() is read as the milliseconds left at that
 * moment. One countdown TextView per coin is created up front and kept in countdowns at its coin's
 * index, so the tick runnable can update it whether or not its page is built. The tick runs on the
 * main looper once a second while any countdown is above zero, and stops by itself when none are.
 * refreshViews() and attaching restart it; detaching cancels it.
 */
package com.ralrinia.app.customview.banner;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The new coins of the home page, one card a page: icon, title, text, a countdown to the listing
 * while one runs (the coming-soon text), and the button text. A tap runs the card's action (after
 * login when it needs one). When a countdown reaches zero the OnCountDownListener is told, so the
 * cards can be fetched again.
 */
public class BkNewCoinBanner extends ViewPager {
    private final List<GetHomeNewCoinTask.NewCoinBean> coins = new ArrayList<>();
    private final List<TextView> countdowns = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long loadedAt;
    private long lastElapsed;
    private OnCountDownListener countDownListener;
    /**
     * Each pass compares every running countdown with the time left at this pass and at the
     * previous one (lastElapsed). A countdown counts as ended only on the pass where it crosses
     * zero. Take a countdown of 2500 with passes at 0, 1000, 2000 and 3000 ms: the last pass finds
     * -500 left but 500 at the previous one, so it shows 00:00:00 and sets ended. Later passes no
     * longer see that crossing, so the listener hears it once, and hears only once for several
     * coins ending on the same pass.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            boolean running = false;
            boolean ended = false;
            long elapsed = SystemClock.elapsedRealtime() - loadedAt;
            for (int i = 0; i < coins.size(); i++) {
                long left = coins.get(i).getCountDown() - elapsed;
                if (coins.get(i).getCountDown() > 0) {
                    if (left > 0) {
                        running = true;
                    } else if (coins.get(i).getCountDown() - lastElapsed > 0) {
                        ended = true;
                    }
                    // Negative time shows as zero.
                    countdowns.get(i).setText(format(Math.max(0, left)));
                }
            }
            lastElapsed = elapsed;
            if (ended && countDownListener != null) {
                countDownListener.onCountDown();
            }
            // The next pass is scheduled only while a countdown is left, so a list without
            // countdowns never starts the loop.
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public BkNewCoinBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        countDownListener = listener;
    }

    public void refreshViews(List<GetHomeNewCoinTask.NewCoinBean> list) {
        // The pending pass is removed first, so two loops never run side by side.
        handler.removeCallbacks(tick);
        coins.clear();
        countdowns.clear();
        if (list != null) {
            coins.addAll(list);
        }
        for (GetHomeNewCoinTask.NewCoinBean ignored : coins) {
            TextView countdown = new TextView(getContext());
            countdown.setTypeface(Typeface.MONOSPACE);
            countdowns.add(countdown);
        }
        // Countdowns are measured from this call, so each starts from the value in the new list.
        loadedAt = SystemClock.elapsedRealtime();
        lastElapsed = 0;
        setAdapter(new CardAdapter());
        // An empty list hides the pager.
        setVisibility(coins.isEmpty() ? GONE : VISIBLE);
        // Running one pass at once fills the texts before the first second has gone by.
        tick.run();
    }

    private static String format(long millis) {
        // Hours are not wrapped: 3725000 ms is 3725 s and shows as 01:02:05, while 100 hours shows
        // as 100:00:00.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private void open(GetHomeNewCoinTask.NewCoinBean coin) {
        // A needLogin of 1 with no signed-in user goes to the login screen; otherwise a card
        // without an action does nothing on tap.
        if (coin.getNeedLogin() == 1 && !Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(getContext());
        } else if (coin.getAction() != null) {
            Misc.doActionByTypeId(getContext(), coin.getAction().getType(), coin.getAction().getParamId(), "");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the loop that detaching cancelled, after removing any pass still
        // queued.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private class CardAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return coins.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Cards are built in code on each instantiation, and the countdown text is the one
            // shared view for this position.
            final GetHomeNewCoinTask.NewCoinBean coin = coins.get(position);
            Context context = container.getContext();
            int padding = Misc.dpToPx(12);
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            card.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            if (Misc.isValidContextForGlide(context) && !Misc.isEmptyOrNull(coin.getIcon())) {
                Glide.with(context).load(coin.getIcon()).into(icon);
            }
            card.addView(icon, new LinearLayout.LayoutParams(Misc.dpToPx(40), Misc.dpToPx(40)));
            TextView title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setText(coin.getTitle());
            card.addView(title);
            TextView content = new TextView(context);
            // The coming-soon text is chosen by the countdown in the list, so it stays after the
            // countdown ends until a new list arrives.
            content.setText(coin.getCountDown() > 0 ? coin.getComingSoonContent() : coin.getContent());
            card.addView(content);
            TextView countdown = countdowns.get(position);
            // A countdown view can still belong to a card the pager destroyed earlier, and a view
            // can have only one parent. It is therefore taken out of that card before being added
            // here.
            if (countdown.getParent() instanceof ViewGroup) {
                ((ViewGroup) countdown.getParent()).removeView(countdown);
            }
            countdown.setVisibility(coin.getCountDown() > 0 ? VISIBLE : GONE);
            card.addView(countdown);
            TextView button = new TextView(context);
            button.setText(coin.getButton_content());
            card.addView(button);
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(coin);
                }
            });
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the card detaches it from the pager; its countdown view stays in countdowns
            // for the next instantiation.
            container.removeView((View) object);
        }
    }

    /**
     * Told when at least one countdown crosses zero on a pass of the tick.
     */
    public interface OnCountDownListener {
        void onCountDown();
    }
}
