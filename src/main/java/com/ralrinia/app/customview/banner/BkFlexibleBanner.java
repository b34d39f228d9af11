/*
 * Shows a swipeable, looping carousel of home-page cards with a dot indicator and timed
 * auto-advance, loaded from a JSON string, a database cache keyed by URL, or a network task. Each
 * data path parses into mHomeCarouselCardDao and then calls prepareCards, createIndicator and
 * start in that order. prepareCards builds count + 2 views, with a copy of the last card in front
 * and a copy of the first card at the end. The page listener and the auto-play Runnable share
 * currentItem and snap from either copy to its real twin without animation. A skeleton placeholder
 * covers the pager until the first non-empty card list arrives.
 */
package com.ralrinia.app.customview.banner;

import android.content.Context;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.HomeLoadListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeCarouselCardTask;
import com.ralrinia.app.protocol.btckan.common.dao.CarouselCard;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youth.banner.Banner;
import com.youth.banner.BannerScroller;
import com.youth.banner.Transformer;
import com.youth.banner.WeakHandler;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BkFlexibleBanner extends Banner implements HomeLoadListener {
    private Context context;
    private BannerViewPager viewPager;
    private LinearLayout indicator;
    private OnBannerListener listener;
    private int currentItem;
    private BkFlexibleBanner.BannerPagerAdapter adapter; //viewpager的适配器

    private List<View> cardViews;
    private List<ImageView> indicatorImages;
    private int mIndicatorMargin = Misc.dpToPx(3);  //指示器间距
    private int mIndicatorWidth = Misc.dpToPx(6);   //指示器圆形指示器宽
    private int mIndicatorHeight = Misc.dpToPx(6);  //指示器圆形指示器高

    private int delayTime = 2000;//图片轮播间隔时间
    private int scrollTime = 800;//图片滚动速度
    private boolean isAutoPlay = true;//是否自动轮播
    private boolean isScroll = true;//是否为正常轮播
    private int mIndicatorSelectedResId;    //指示器图片资源
    private int mIndicatorUnselectedResId;  //指示器图片资源
    private BannerScroller mScroller;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private int mLayoutResId = R.layout.bk_flexible_card_layout;
    private GetHomeCarouselCardTask.HomeCarouselCardDao mHomeCarouselCardDao;
    private ViewSkeletonScreen skeletonScreen;


    private int count = 0;
    private int gravity = -1;//指示器位置
    private int lastPosition = 1;

    public BkFlexibleBanner(Context context) {
        this(context, null);
    }

    public BkFlexibleBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves the selected and unselected indicator drawables from theme attributes and fixes the
     * banner to full width and 210dp height before building the child views.
     */
    public BkFlexibleBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.cardViews = new ArrayList<>();
        this.indicatorImages = new ArrayList<>();

        mIndicatorSelectedResId = Misc.getThemeResource(getContext(),R.attr.bk_flexible_card_indicator_selected);
        mIndicatorUnselectedResId = Misc.getThemeResource(getContext(),R.attr.bk_flexible_card_indicator_unselected);

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Misc.dpToPx(210));
        setLayoutParams(params);
        initView(context, attrs);
    }
    /**
     * Inflates the layout attached to this view, then insets the pager and indicator with margins.
     * Autoplay is set to a 5000 ms delay, which overrides the 2000 ms field default. The indicator
     * is centred, and the skeleton is bound to the pager so it shows until prepareCards hides it.
     */
    private  void initView(Context context, AttributeSet attrs){
        View view = LayoutInflater.from(context).inflate(mLayoutResId, this, true);
        viewPager = view.findViewById(R.id.bannerViewPager);
        indicator = view.findViewById(R.id.circleIndicator);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = Misc.dpToPx(15);
        lp.rightMargin = Misc.dpToPx(15);
        lp.topMargin   = Misc.dpToPx(5);
        lp.bottomMargin = Misc.dpToPx(20);
        viewPager.setLayoutParams(lp);
        RelativeLayout.LayoutParams indLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indLp.leftMargin = Misc.dpToPx(15);
        indLp.rightMargin = Misc.dpToPx(15);
        indLp.bottomMargin   = Misc.dpToPx(20);
        indicator.setLayoutParams(indLp);
        initViewPagerScroll();
        setBannerAnimation(Transformer.DepthPage);
        isAutoPlay(true);
        setDelayTime(5000);
        setIndicatorGravity(6); // center

        skeletonScreen = Skeleton.bind(viewPager)
                .load(R.layout.skeleton_bk_flexible_banner)
                .duration(1500)
                .show();
    }

    /**
     * Reflectively replaces ViewPager's private mScroller with a BannerScroller so that a page
     * change animates over scrollTime (800 ms). If the field cannot be set, the error is logged
     * and the pager keeps its default scroll speed.
     */
    private void initViewPagerScroll() {
        try {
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
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    @Override
    public Banner setDelayTime(int time) {
        this.delayTime = time;
        return this;
    }

    @Override
    public Banner setIndicatorGravity(int type) {
        // 5: left, 6: center, 7: right
        switch (type) {
            case 5:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 6:
                this.gravity = Gravity.CENTER;
                break;
            case 7:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        return this;
    }

    @Override
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            this.setPageTransformer(true, transformer.newInstance());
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

    @Override
    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    @Override
    public Banner start() {
        setBannerStyleUI();
        setData();
        return this;
    }

    /**
     * The indicator is hidden when there are zero or one cards, since a single dot carries no
     * position information.
     */
    private void setBannerStyleUI() {
        int visibility = count > 1 ? VISIBLE : GONE;
        indicator.setVisibility(visibility);
    }

    /**
     * Builds one dot per real card, not per pager page, so copies share their twin's dot. Dot 0
     * starts selected to match currentItem = 1 and lastPosition = 1 in setData and onPageSelected.
     */
    private void createIndicator() {
        indicatorImages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorHeight);
            params.leftMargin = mIndicatorMargin;
            params.rightMargin = mIndicatorMargin;
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
        }

    }

    /**
     * Page 1 is the first real card; page 0 and page count + 1 are the wrap-around copies. The
     * adapter and this banner as page listener are registered only once, so repeated start calls
     * do not add duplicate callbacks. The offscreen limit of count + 2 keeps every page, copies
     * included, attached. Swiping is enabled only when there is more than one card.
     */
    private void setData() {
        currentItem = 1;
        if (adapter == null) {
            adapter = new BkFlexibleBanner.BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(count+2);
        if (gravity != -1)
            indicator.setGravity(gravity);
        if (isScroll && count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }
        if (isAutoPlay)
            startAutoPlay();
    }

    private WeakHandler handler = new WeakHandler();

    @Override
    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    @Override
    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    /**
     * Pauses auto-play while a finger is down and restarts the full delay on release or cancel.
     * The event is always passed on to super, so the pager still receives the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (this.isAutoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int toRealPosition(int position) {
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }


    /**
     * Serves the prebuilt cardViews by position instead of creating pages, so getCount is count +
     * 2 once cards are prepared.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return cardViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = cardViews.get(position);
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;

        }
    }

    private String url;

    @Override
    public void loadData(String withKey,String jsonCache, Fragment mFragment,String title, int uiType) {
        this.url = withKey;
        if (!Misc.isEmptyOrNull(jsonCache)) {
            try {
                mHomeCarouselCardDao = new Gson().fromJson(jsonCache, GetHomeCarouselCardTask.HomeCarouselCardDao.class);
                if(mHomeCarouselCardDao.list == null)
                    return;
                prepareCards();
                createIndicator();
                start();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            loadData();
        }
    }

    /**
     * An empty or missing list returns before hiding the skeleton or clearing the old cards.
     * Example with cards A, B, C (count 3): the views become [C, A, B, C, A], with positions 0 and
     * 4 flagged as copies. Types "1" and "2" get an activity card, and every other type gets a
     * group card.
     */
    private void prepareCards(){
        if (mHomeCarouselCardDao == null){
            return;
        }
        if(mHomeCarouselCardDao.list == null || mHomeCarouselCardDao.list.size() == 0)
            return;
        skeletonScreen.hide();
        cardViews.clear();
        count = mHomeCarouselCardDao.list.size();
        for (int i = 0;i<= count + 1;i++){
            CarouselCard carouselCard;
            boolean isCopyView = false;
            if(i == 0){
                carouselCard = mHomeCarouselCardDao.list.get(count - 1);
                isCopyView = true;
            }else if(i == count + 1){
                carouselCard = mHomeCarouselCardDao.list.get(0);
                isCopyView = true;
            }else {
                carouselCard = mHomeCarouselCardDao.list.get(i-1);
            }
            if("1".equals(carouselCard.getType()) || "2".equals(carouselCard.getType())){
                BkFlexibleActivityCard activityCard = new BkFlexibleActivityCard(getContext());
                activityCard.setCopyView(isCopyView);
                activityCard.updateView(carouselCard);
                cardViews.add(activityCard);
            }else {
                BkFlexibleGroupCard groupCard = new BkFlexibleGroupCard(getContext());
                groupCard.setCopyView(isCopyView);
                groupCard.updateView(carouselCard);
                cardViews.add(groupCard);
            }
        }
    }
    /**
     * A failed status, null data or null list leaves whatever is currently shown. Success replaces
     * the data and rebuilds the cards, the dots and the pager.
     */
    private void getData(){
        GetHomeCarouselCardTask.execute(url, new OnTaskFinishedListener<GetHomeCarouselCardTask.HomeCarouselCardDao>() {
            @Override
            public void onTaskFinished(int status, String msg, GetHomeCarouselCardTask.HomeCarouselCardDao data) {
                if(Result.isFail(status) || data == null || data.list==null){
                    return;
                }
                mHomeCarouselCardDao = data;
                prepareCards();
                createIndicator();
                start();
            }
        },null);
    }

    @Override
    public void loadData() {
        getCacheData();
        getData();
    }

    /**
     * With no URL nothing happens. A cache hit with a non-empty list renders immediately, and an
     * empty cache entry starts a network fetch. If the cached JSON cannot be parsed, the cache
     * manager's clearData is called.
     */
    private  void getCacheData(){
        try {
            if (!TextUtils.isEmpty(this.url)) {
                String cacheData = BKTribeCacheDBManager.getInstance().getData(this.url);
                if (!Misc.isEmptyOrNull(cacheData)) {
                    mHomeCarouselCardDao = new Gson().fromJson(cacheData, GetHomeCarouselCardTask.HomeCarouselCardDao.class);
                    if (mHomeCarouselCardDao != null && mHomeCarouselCardDao.list != null && mHomeCarouselCardDao.list.size() > 0) {
                        prepareCards();
                        createIndicator();
                        start();
                    }
                }else {
                    getData();
                }

            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null)
            mOnPageChangeListener.onPageScrollStateChanged(state);
        // Replaces a copy page with its real twin without animation, so the loop looks seamless.
        // This happens when scrolling settles and also when a drag starts on a copy. Example with
        // count 3: idle on page 4 jumps to page 1, and idle on page 0 jumps to page 3.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                } else if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(toRealPosition(position),
                    positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentItem keeps the raw pager page, copies included, because the auto-play arithmetic
        // and the copy snapping work in pager pages. External listeners receive the mapped card
        // index instead.
        final int realPosition = position;
        currentItem = realPosition;
        if (null != mOnPageChangeListener) {
            mOnPageChangeListener.onPageSelected(toRealPosition(position));
        }

        // (page - 1 + count) % count turns a page into a dot index. Example with count 3: page 1
        // gives dot 0, page 4 gives dot 0, and page 0 gives dot 2. The previous dot is cleared
        // before the new one is lit.
        indicatorImages.get((lastPosition - 1 + count) % count).setImageResource(mIndicatorUnselectedResId);
        indicatorImages.get((realPosition - 1 + count) % count).setImageResource(mIndicatorSelectedResId);
        lastPosition = realPosition;
    }

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Steps one page forward. Example with count 3: currentItem 1→2→3→4, then 4 % 4 + 1 =
            // 1. Arriving at page 1 is done without animation and the task is reposted
            // immediately, so the next visible move is an animated step to page 2. Other steps
            // animate and wait delayTime.
            if (count > 1 && isAutoPlay) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };


    @Override
    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    @Override
    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }


}
