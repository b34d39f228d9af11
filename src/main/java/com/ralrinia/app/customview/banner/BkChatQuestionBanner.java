/*
 * Shows groups of chat questions as pages, one BKChatQuestionListView per group, in a ViewPager
 * that loops by padding the real pages with a copy of the last group in front and a copy of the
 * first group behind. refreshViews builds the card views, then the dot indicator, then connects
 * the adapter and opens on the first real page. The banner is the pager's own page-change
 * listener. It swaps a copy page for its real twin when a drag starts or the pager comes to rest,
 * moves the selected dot, and forwards real page indices to an optional external listener.
 */
package com.ralrinia.app.customview.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKChatQuestionListView;
import com.ralrinia.app.protocol.btckan.common.dao.ChatQuestionDao;
import com.ralrinia.app.util.Misc;
import com.youth.banner.Banner;
import com.youth.banner.BannerScroller;
import com.youth.banner.Transformer;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BkChatQuestionBanner extends Banner {

    /**
     * Question groups, one per real page; replaced by each refreshViews call that gets a non-null
     * list.
     */
    private List<List<ChatQuestionDao>> mList;
    /**
     * 指示器组件
     */
    private LinearLayout indicator;

    /**
     * Pager taken from the inflated layout; all paging in this class goes through this instance.
     */
    private BannerViewPager viewPager;
    /*
     *子view
     */
    private List<View> cardViews;

    /**
     * One dot per real page, in page order, indexed by real position in onPageSelected.
     */
    private List<ImageView> indicatorImages;

    /**
     * 指示器间距px
     */
    private int mIndicatorMargin = Misc.dpToPx(2);
    /**
     * 指示器的宽高px
     */
    private int mIndicatorWidth = Misc.dpToPx(6);
    private int mIndicatorHeight = Misc.dpToPx(6);

    /**
     * Adapter position of the selected page, from 0 to count + 1, where 0 and count + 1 are the
     * copy pages.
     */
    private int currentItem;
    /**
     * Duration in milliseconds given to the replacement scroller.
     */
    private int scrollTime = 800;
    /**
     * 是否正在自动轮播
     */
    private boolean isAutoPlay = true;
    /**
     * 是否可手动滑动
     */
    private boolean isScroll = true;

    private int mIndicatorSelectedResId ;
    private int mIndicatorUnselectedResId;
    /**
     * 页面
     */
    private int mLayoutResId = R.layout.bk_chat_question_banner_view;
    /**
     * Number of real pages; it stays zero until the first non-empty list arrives, and
     * toRealPosition divides by it.
     */
    private int count = 0;
    /**
     * Indicator gravity, or -1 when none was chosen; in that case setData leaves the indicator's
     * gravity unchanged.
     */
    private int gravity = -1;
    /**
     * Adapter position whose dot is drawn as selected; it starts at 1 to match the first dot that
     * createIndicator marks.
     */
    private int lastPosition = 1;

    private BkChatQuestionBanner.BannerPagerAdapter adapter;
    /**
     * Receives real page indices; only one listener is kept.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private BannerScroller mScroller;
    /**
     * Handed to every card view, so call setActivity before refreshViews.
     */
    private Activity mActivity;
    private Context context;

    public BkChatQuestionBanner(Context context) {
        this(context, null);
    }

    public BkChatQuestionBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkChatQuestionBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        cardViews = new ArrayList<>();
        indicatorImages = new ArrayList<>();
        // Dot drawables are read from theme attributes, so they follow the current theme.
        mIndicatorSelectedResId = Misc.getThemeResource(getContext(),R.attr.bk_flexible_card_indicator_selected_blue);
        mIndicatorUnselectedResId = Misc.getThemeResource(getContext(),R.attr.bk_flexible_card_indicator_unselected);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Misc.dpToPx(184)));
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated directly into this view, so the pager and the indicator become its children.
        View view = LayoutInflater.from(context).inflate(mLayoutResId, this, true);
        viewPager = (BannerViewPager) view.findViewById(R.id.bannerViewPager);

        indicator = (LinearLayout) view.findViewById(R.id.circleIndicator);
        // The indicator row spans the width less 15dp on each side, is 1dp taller than a dot, and
        // sits 7.5dp above the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mIndicatorHeight + Misc.dpToPx(1));
        params.leftMargin = Misc.dpToPx(15);
        params.rightMargin = Misc.dpToPx(15);
        params.bottomMargin = Misc.dpToPx(7.5f);
        indicator.setLayoutParams(params);
        RelativeLayout.LayoutParams params2  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Replaces the fixed 184dp height set in the constructor with wrap-content, for both this
        // view and the pager.
        setLayoutParams(params2);
        viewPager.setLayoutParams(params2);
        // Must run after viewPager is found, because it replaces that pager's scroller.
        initViewPagerScroll();
        setBannerAnimation(Transformer.DepthPage);
        // Autoplay is off by default; LINE_INDICATOR is 6, which setIndicatorGravity turns into
        // centered dots.
        isAutoPlay(false);
        setIndicatorGravity(BkBannerConfig.LINE_INDICATOR);
    }

    private void initViewPagerScroll() {
        try {
            // Reflection swaps ViewPager's private scroller for one whose duration is scrollTime;
            // if this fails, the error is logged and the stock scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new BannerScroller(viewPager.getContext());
            mScroller.setDuration(scrollTime);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    @Override
    public Banner isAutoPlay(boolean isAutoPlay) {
        // Only records the flag, which setData and dispatchTouchEvent read to start or pause
        // playback.
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * 5: 居左, 6: 居中, 7: 居右
     */
    @Override
    public Banner setIndicatorGravity(int type) {
        // Any other value leaves gravity as it was, so it stays -1 if never set.
        switch (type) {
            case 5:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 6:
                gravity = Gravity.CENTER;
                break;
            case 7:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        return this;
    }

    @Override
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // newInstance needs a public no-argument constructor; if it fails, no transformer is
            // applied and the error is only logged.
            ViewPager.PageTransformer instance = transformer.newInstance();
            // true asks the pager to draw pages from last to first.
            setPageTransformer(true,instance);
        } catch (Exception e) {
            Log.e(tag, "Please set the PageTransformer class");
        }
        return this;
    }


    @Override
    public Banner setOffscreenPageLimit(int limit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
        return this;
    }

    /**
     * Set ViewPager scroll mode
     *
     * @param reverseDrawingOrder true reverse
     * @param transformer
     *
     * @return
     */
    @Override
    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /**
     * After setting up all parameters
     *
     */
    @Override
    public Banner start() {
        // Visibility depends on count, so prepareCards must already have set it.
        setBannerStyleUI();
        setData();
        return this;
    }

    private void setBannerStyleUI() {
        // A single page shows no dots.
        int visibility = count > 1?VISIBLE:GONE;
        indicator.setVisibility(visibility);
    }

    private void createIndicator() {
        // Clearing first stops repeated refreshes from piling up old dots.
        indicatorImages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorWidth,mIndicatorHeight);
            params.leftMargin = mIndicatorMargin;
            params.rightMargin = mIndicatorMargin;
            // The first dot starts selected because setData opens on adapter position 1, the first
            // real page.
            if (i == 0) {
                img.setImageResource(mIndicatorSelectedResId);
            } else {
                img.setImageResource(mIndicatorUnselectedResId);
            }
            indicatorImages.add(img);
            indicator.addView(img, params);
        }
    }


    private void setData() {
        // Position 1 is the first real page; position 0 is the copy of the last one.
        currentItem = 1;
        // The adapter and listener are created once, so later refreshes reuse them and the banner
        // is registered only once.
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        // Setting the adapter again makes the pager read the rebuilt cardViews.
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);
        // A limit of count + 2 keeps every card, copies included, within the pager's offscreen
        // range.
        viewPager.setOffscreenPageLimit(count + 2);
        if (gravity != -1) {
            indicator.setGravity(gravity);
        }
        // Swiping is turned off for a single page.
        if (isScroll && count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }

        if (isAutoPlay) {
            startAutoPlay();
        }
    }

    /**
     * With autoplay on, a press pauses it and a release, cancel or outside touch resumes it; the
     * event is always passed on.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Maps an adapter position to a group index. With count 3: position 0 gives -1 % 3 = -1, plus
     * 3 is 2; position 4 gives 3 % 3 = 0; position 2 gives 1. count must be above zero, or the
     * modulo throws.
     */
    public int toRealPosition(int position) {
        int realPosition = (position - 1) % count;
        if (realPosition < 0)
            realPosition += count;
        return realPosition;
    }

    private void prepareCards() {
        // A null or empty list returns before anything changes, so the previous cards and count
        // stay.
        if(mList == null || mList.size() == 0) {
            return;
        }
        cardViews.clear();
        count = mList.size();
        // Builds count + 2 views. Slot 0 shows the last group, slots 1 to count show groups 0 to
        // count - 1, and slot count + 1 shows the first group. With 3 groups, the slots show
        // groups 2, 0, 1, 2, 0.
        for(int i = 0;i <= count + 1;i ++) {
            int p;
            if(i == 0) {
                p = count - 1;
            } else if (i == count + 1) {
                p = 0;
            } else {
                p = i - 1;
            }
            // Each slot gets its own view, so the copy pages are separate views that hold the same
            // data.
            BKChatQuestionListView view = new BKChatQuestionListView(getContext());
            view.setData(mList.get(p),mActivity);
            cardViews.add(view);
        }
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * The order matters: prepareCards sets count, and createIndicator and start both read it.
     */
    public void refreshViews(List<List<ChatQuestionDao>> list) {
        if(list == null) {
            return;
        }
        mList = list;
        prepareCards();
        createIndicator();
        start();
    }

    /**
     * Serves the prebuilt cardViews by position instead of creating views on demand.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return cardViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = cardViews.get(position);
            // A prebuilt view may still sit in a container from an earlier pass, so it is detached
            // first; adding a view that already has a parent throws.
            if(view.getParent() != null) {
                ViewGroup mGroup = (ViewGroup) view.getParent();
                if(mGroup != null) {
                    mGroup.removeView(view);
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The view itself is the page key that instantiateItem returns.
            return arg0 == arg1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        // Copy pages are swapped for their real twins without animation: at drag start so a drag
        // begins from a real page, and at idle so a copy the pager came to rest on is replaced.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // With count 3, position 4 jumps to 1 and position 0 jumps to 3.
                if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                } else if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            // External listeners get real indices, not adapter positions.
            mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentItem keeps the raw adapter position so the scroll-state handler can recognise
        // copy pages.
        this.currentItem = position;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(toRealPosition(position));
        }
        // Both dots are found by real index. With count 3, position 4 gives (4 - 1 + 3) % 3 = 0,
        // the same dot as position 1.
        indicatorImages.get((lastPosition - 1 + count) % count).setImageResource(mIndicatorUnselectedResId);
        indicatorImages.get((position - 1 + count) % count).setImageResource(mIndicatorSelectedResId);
        lastPosition = position;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    public void prePosition() {
        // Targets an adapter position from 0 to count - 1. With count 3, currentItem 1 gives 0,
        // the leading copy, which the idle handler then swaps for position 3.
        viewPager.setCurrentItem((currentItem - 1 + count) % count);
    }

    public void nextPosition() {
        // With count 3, currentItem 1 gives 2 and currentItem 3 gives 1.
        viewPager.setCurrentItem((currentItem + 1 + count) % count);
    }

}
