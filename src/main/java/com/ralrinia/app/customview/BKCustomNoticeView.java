/*
 * Shows market notices as a scrolling marquee inside an inflated layout and lets the user close
 * single notices. setData builds one item view per notice, hands the views to a MarqueeView
 * through a MarqueeAdapter, and wires item clicks to each notice's action. The list passed to
 * setData stays shared with the close and item-click listeners, which read from it and remove from
 * it later, so it must stay in step with the marquee's child views and the adapter's list. The
 * view hides itself when there is nothing to show, and startMarquee, stopMarquee and dismiss let
 * the host control scrolling.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.protocol.btckan.GetMarketNoticeTask;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class BKCustomNoticeView extends LinearLayout {
    public BKCustomNoticeView(Context context) {
        this(context, null);
    }

    public BKCustomNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKCustomNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Assigned once in initView from the inflated layout; the null checks in the control methods
     * guard calls that come before that.
     */
    public MarqueeView marqueeView;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bk_custom_notice_view_layout, this, true);
        marqueeView = findViewById(R.id.marquee_view);
    }

    /**
     * A null or empty list only hides the view and leaves the previous items in place; any other
     * list fully replaces them.
     */
    public void setData(final List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> notices) {
        if (notices == null || notices.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Stops the running scroll and clears the old children so that a second call replaces the
        // items instead of appending to them.
        stopMarquee();
        marqueeView.removeAllViews();

        setVisibility(VISIBLE);

        List<MarqueeAdapter.HolderView> holderViewList = new ArrayList();
        for (int i = 0; i < notices.size(); i++) {
            GetMarketNoticeTask.MarketNotice.AnnouncementBean bean = notices.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.notice_layout, null, false);
            MarqueeAdapter.HolderView holderView = new MarqueeAdapter.HolderView(item);
            // Only the exact icon type "hot" gets the hot icon, with no animation; every other
            // value, including null, gets the plain icon plus a two-cycle shake from
            // AnimationUtils.
            if ("hot".equals(bean.getIconType())) {
                holderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice_hot));
            } else {
                holderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice));
                holderView.iconImg.setAnimation(AnimationUtils.shakeAnimation(2));
            }
            // The short title is used when it is non-empty; otherwise the full title is shown.
            if (!Misc.isEmptyOrNull(bean.getShortTitle()))
                holderView.content.setText(bean.getShortTitle());
            else
                holderView.content.setText(bean.getTitle());


            // The close button appears only when show_close is the string "1".
            if ("1".equals(bean.getShow_close()))
                holderView.close.setVisibility(VISIBLE);
            else
                holderView.close.setVisibility(GONE);
            if ("1".equals(bean.getShow_detail()))
                holderView.detail.setVisibility(GONE);
            else
                holderView.detail.setVisibility(GONE);
            // Tagging the bean instead of the loop index i keeps the lookup right after earlier
            // closes, because every removal shifts the positions of the notices behind it.
            holderView.close.setTag(bean);
            holderView.close.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Any exception is swallowed, for example when indexOf returns -1 because the
                    // tagged notice is no longer in the list.
                    try {
                        marqueeView.stopMarquee();
                        // The tag holds the notice itself; its current position in the list is
                        // looked up at click time.
                        int index = notices.indexOf(v.getTag());
                        // The notice id is added to the delete list kept in Config and saved back
                        // before the in-memory removal.
                        List<String> removes = Config.getInstance().getMarketContractDelete();
                        removes.add(notices.get(index).getId());
                        Config.getInstance().saveMarketContractDelete(removes);
                        // The same index is removed from the notices list, the marquee's children
                        // and the adapter's list, so all three keep matching positions; the
                        // item-click listener relies on this.
                        notices.remove(index);
                        marqueeView.removeViewAt(index);
                        marqueeView.getAdapter().getList().remove(index);
                        marqueeView.refresh();

                        // When the last notice is closed the whole view hides; with two or more
                        // left, scrolling restarts, and with exactly one it stays stopped.
                        if (marqueeView.getAdapter() == null || marqueeView.getAdapter().getList().size() == 0) {
                            marqueeView.stopMarquee();
                            BKCustomNoticeView.this.setVisibility(GONE);
                        } else if (marqueeView.getAdapter() != null && marqueeView.getAdapter().getList().size() > 1) {
                            marqueeView.startMarquee();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            item.setTag(i);
            holderViewList.add(holderView);
        }
        marqueeView.setOnMarqueeItemClickListener(new MarqueeView.OnMarqueeItemClickListener() {
            @Override
            public void onMarqueeItemClick(int position, View view) {
                // The bounds check covers positions that fall past the end after closes have
                // shrunk the list. The action runs only when its type is present and is not an
                // empty JSON object.
                if (notices != null && position < notices.size()) {
                    GetMarketNoticeTask.MarketNotice.AnnouncementBean notice = notices.get(position);
                    if (notice != null && notice.getAction() != null && !Misc.isEmptyJsonObject(notice.getAction().getType()))
                        Misc.doActionByTypeId(getContext(),
                                notice.getAction().getType(), notice.getAction().getParamId(), "");
                }
            }
        });
        marqueeView.setAdapter(new MarqueeAdapter(holderViewList));
    }

    public void startMarquee() {
        if (marqueeView != null)
            marqueeView.startMarquee();
    }

    public void stopMarquee() {
        if (marqueeView != null)
            marqueeView.stopMarquee();
    }


    /**
     * Unlike setData with an empty list, this keeps the current items and only stops scrolling and
     * hides the view.
     */
    public void dismiss() {
        if (marqueeView != null)
            marqueeView.stopMarquee();
        setVisibility(GONE);

    }

    /**
     * Rotates up to 5 degrees about the view's bottom-left corner; CycleInterpolator with counts
     * swings it between -5 and 5 degrees counts times per one-second run, after a two-second start
     * offset, repeating forever.
     */
    public static Animation shakeAnimation(int counts) {
        RotateAnimation anim = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f);
        anim.setInterpolator(new CycleInterpolator(counts));
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        anim.setStartOffset(2000);
        return anim;
    }
}
