/*
 * Shows a horizontal pager of rounded images from a JSON array of URLs, with a dot indicator that
 * follows the pager and can drive it. init inflates the layout, installs a RecyclerView adapter
 * backed by the imageUrls list, then applies the default type. setImages replaces that list,
 * refreshes the adapter and then rebuilds the indicator, whose dot count is read from the list at
 * that moment, so the list has to change first. setType switches between a full-width depth effect
 * and a padded layout where side pages peek in, and onMeasure sends a fixed-height size to React.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.transformers.DepthPageTransformer;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CircleNavigator;

public class BKNativeSwiper extends LinearLayout {
    /**
     * Backing list for the adapter; setImages only clears and refills it, so the adapter always
     * reads the same list object.
     */
    private List<String> imageUrls = new ArrayList<>();
    private Context context;
    private MagicIndicator indicator;
    private CircleNavigator circleNavigator;
    private ViewPager2 viewPager2;
    private OnImageClickListener onImageClickListener;
    /**
     * 1 selects the peeking layout; any other value uses the full-width depth layout.
     */
    private int swiperType = 0;

    public BKNativeSwiper(Context context) {
        this(context, null);
    }

    public BKNativeSwiper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKNativeSwiper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.bk_native_swiper_layout, this, true);
        viewPager2 = this.findViewById(R.id.view_pager);
        indicator = this.findViewById(R.id.magic_indicator);
        // Keeps up to 3 pages on each side built, so the side pages in the peeking layout are
        // already laid out before they scroll in.
        viewPager2.setOffscreenPageLimit(3);
        // ViewPager2 hosts its pages in a RecyclerView as its first child; turning off its
        // overscroll removes the edge effect at the first and last page.
        if (viewPager2.getChildAt(0) != null) {
            var recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        viewPager2.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                var view = LayoutInflater.from(context).inflate(R.layout.item_bk_native_swiper_layout, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                var viewHolder = (ViewHolder) holder;
                // The value 9 is passed to the helper as is, together with the URL for this
                // position.
                BKGlideHelper.loadRoundImage(context, imageUrls.get(position), 9, viewHolder.imageView);
                // The click reports the position captured when this holder was bound.
                viewHolder.imageView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View clickView) {
                        if (onImageClickListener != null) {
                            onImageClickListener.onImageClick(position);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return imageUrls == null ? 0 : imageUrls.size();
            }
        });
        // setImages(null) ends in the catch and returns, so the pager starts empty with no
        // indicator; setType(0) then installs the depth transformer.
        setImages(null);
        setType(0);
    }

    public void setType(int type) {
        swiperType = type;
        if (viewPager2 != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (swiperType != 1) {
                viewPager2.setPageTransformer(new DepthPageTransformer());
                viewPager2.setPadding(0, 0, 0, 0);
                viewPager2.setLayoutParams(params);
            } else {
                // Padded pager so neighbouring pages peek in from the sides
                viewPager2.setPageTransformer(new MarginPageTransformer(12));
                // 46dp of side padding with clipping turned off lets the neighbouring pages show
                // inside the padding, and the pager height is fixed at 160dp.
                viewPager2.setPadding(Misc.dpToPx(46), 0, Misc.dpToPx(46), 0);
                viewPager2.setClipChildren(false);
                viewPager2.setClipToPadding(false);
                params.height = Misc.dpToPx(160);
                viewPager2.setLayoutParams(params);
            }
        }
    }

    public void setImages(String imagesJson) {
        List<String> list;
        try {
            // Expects a JSON array of strings such as ["a", "b"]; null input or invalid JSON
            // throws and the method returns, leaving the current images in place.
            list = Arrays.asList(new Gson().fromJson(imagesJson, String[].class));
        } catch (Exception e) {
            return;
        }
        // An empty array also keeps the current images instead of clearing them.
        if (list == null || list.isEmpty()) return;
        imageUrls.clear();
        imageUrls.addAll(list);
        viewPager2.getAdapter().notifyDataSetChanged();
        initIndicator();
    }

    private void initIndicator() {
        // A new navigator is built on each call so its dot count matches the new list; tapping a
        // dot moves the pager to that page.
        circleNavigator = new CircleNavigator(context);
        circleNavigator.setCircleCount(imageUrls.size());
        circleNavigator.setNormalCircleColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CBlock)));
        circleNavigator.setSelectedCircleColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CBrandPrimary)));
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager2.setCurrentItem(index);
            }
        });
        indicator.setNavigator(circleNavigator);

        // Forwards every pager event to the indicator, so the selected dot follows swipes as well
        // as taps.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_glide);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getContext() instanceof ReactContext) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A width spec of zero falls back to the smaller of 343dp and the screen width.
            if (MeasureSpec.getSize(widthMeasureSpec) <= 0) {
                width = Math.min(Misc.dpToPx(343), Misc.getScreenSize().x);
            }
            // Height reported to React is always 193dp.
            int height = Misc.dpToPx(193);
            sendMeasureEvent(width, height);
        }
    }

    private void sendMeasureEvent(int width, int height) {
        final ReactContext reactContext = (ReactContext) getContext();
        // The size update runs on the native modules queue thread, where the UI manager sets this
        // view's node size by its id.
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                UIManagerModule uiManagerModule = Objects.requireNonNull(reactContext.getNativeModule(UIManagerModule.class));
                uiManagerModule.updateNodeSize(getId(), width, height);
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }
}
