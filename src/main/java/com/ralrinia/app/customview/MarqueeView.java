package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.ralrinia.app.adapter.MarqueeAdapter;

/**
 * Shows the item views of a MarqueeAdapter one at a time, each sliding up out of sight in turn
 * every duration milliseconds while more than one is held. A tap on an item tells the
 * OnMarqueeItemClickListener its position.
 */
public class MarqueeView extends ViewFlipper {
    private static final int DEFAULT_DURATION = 3000;
    private static final int SLIDE_MS = 500;

    private MarqueeAdapter adapter;
    private OnMarqueeItemClickListener itemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(DEFAULT_DURATION);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(SLIDE_MS);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(SLIDE_MS);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** How long each item stays, in milliseconds. */
    public void setDuration(int duration) {
        setFlipInterval(duration);
    }

    public void setOnMarqueeItemClickListener(OnMarqueeItemClickListener listener) {
        itemClickListener = listener;
    }

    public MarqueeAdapter getAdapter() {
        return adapter;
    }

    /** Shows the adapter's item views in its order, and starts moving when there are several. */
    public void setAdapter(MarqueeAdapter adapter) {
        stopMarquee();
        removeAllViews();
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i);
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && v.getTag() instanceof Integer) {
                        itemClickListener.onMarqueeItemClick((Integer) v.getTag(), v);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        refresh();
        if (adapter.getCount() > 1) {
            startMarquee();
        }
    }

    /** Numbers the items again after some were removed, so taps report the right positions. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.refresh(i);
        }
        if (getDisplayedChild() >= getChildCount() && getChildCount() > 0) {
            setDisplayedChild(0);
        }
    }

    public void startMarquee() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopMarquee() {
        stopFlipping();
    }

    public interface OnMarqueeItemClickListener {
        void onMarqueeItemClick(int position, View view);
    }
}
