/*
 * Shows guide banner items in a horizontal RecyclerView, with a skeleton placeholder until data
 * arrives. loadData with arguments records the source url and fragment, then either parses the
 * JSON it is given or starts a network fetch through the no-argument loadData. That method and
 * getData share the isLoading flag so only one request runs at a time. A successful result hides
 * the skeleton and shows the view when there are items or hides it when there are none. The nested
 * layout manager fixes each cell's width from the screen width and the item count.
 */
package com.ralrinia.app.customview.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GuideBannerAdapter;
import com.ralrinia.app.customview.HomeLoadListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetGuideBannerTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GuideBannerView extends FrameLayout implements HomeLoadListener {

    private Context mContext;
    /**
     * True from loadData() until the request callback runs, or until getData finds no url.
     */
    private boolean isLoading = false;

    private RecyclerView mRecyclerView;
    private HorizontalLinearLayoutManager mLinearLayoutManager;
    private GuideBannerAdapter mGuideBannerAdapter;
    private String url;
    private Fragment fragment;
    private long refreshTime;
    private long interval;
    private String type;

    private RecyclerViewSkeletonScreen skeletonScreen;

    public GuideBannerView(Context context) {
        this(context, null);
    }

    public GuideBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.guide_banner_view, this, true);
        mRecyclerView = findViewById(R.id.recycler);
        mLinearLayoutManager = new HorizontalLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mGuideBannerAdapter = new GuideBannerAdapter(mContext);
        mRecyclerView.setAdapter(mGuideBannerAdapter);
        // Four placeholder rows with a 1500 ms animation stay until a load path calls hide().
        skeletonScreen = Skeleton.bind(mRecyclerView)
                .adapter(mGuideBannerAdapter)
                .load(R.layout.skeleton_guide_banner_layout)
                .count(4)
                .duration(1500)
                .show();
    }

    /**
     * Horizontal manager that overrides each child's width before measuring it.
     */
    public static class HorizontalLinearLayoutManager extends LinearLayoutManager {

        public HorizontalLinearLayoutManager(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example with a 1080 px screen where 30dp is 90 px: four or fewer items get
            // (1080-90)/4 = 247 px each and fill the row; more items get 990*2/9 = 220 px, so four
            // and a half cells show and the rest scroll.
            if (getItemCount() <= 4) {
                lp.width = (Misc.getScreenSize().x - Misc.dpToPx(30)) / 4;
            } else {
                lp.width = (Misc.getScreenSize().x - Misc.dpToPx(30)) * 2 / 9;
            }
            // The width from the item layout is replaced on every measure pass.
            child.setLayoutParams(lp);
            // Both specs subtract padding, margins and used space, as the base class does; only
            // the width was forced.
            final int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight()
                            + lp.leftMargin + lp.rightMargin
                            + widthUsed, lp.width,
                    canScrollHorizontally());
            final int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom()
                            + lp.topMargin + lp.bottomMargin
                            + heightUsed, lp.height,
                    canScrollVertically());
            // A cached measurement is reused when it still fits the new specs.
            if (shouldMeasureChild(child, widthSpec, heightSpec, lp)) {
                child.measure(widthSpec, heightSpec);
            }
        }

        @SuppressWarnings("deprecation")
        boolean shouldMeasureChild(View child, int widthSpec, int heightSpec, RecyclerView.LayoutParams lp) {
            return child.isLayoutRequested()
                    || !isMeasurementCacheEnabled()
                    || !isMeasurementUpToDate(child.getWidth(), widthSpec, lp.width)
                    || !isMeasurementUpToDate(child.getHeight(), heightSpec, lp.height);
        }


        /**
         * A positive dimension is a fixed size and must equal the child's size; negative layout
         * constants skip that check. Example: fixed width 247 with EXACTLY 247 gives true, while a
         * child still 220 wide gives false at the first check.
         */
        private static boolean isMeasurementUpToDate(int childSize, int spec, int dimension) {
            final int specMode = MeasureSpec.getMode(spec);
            final int specSize = MeasureSpec.getSize(spec);
            if (dimension > 0 && childSize != dimension) {
                return false;
            }
            switch (specMode) {
                case MeasureSpec.UNSPECIFIED:
                    return true;
                case MeasureSpec.AT_MOST:
                    return specSize >= childSize;
                case MeasureSpec.EXACTLY:
                    return specSize == childSize;
            }
            return false;
        }
    }


    /**
     * Interval arrives in seconds and is kept in milliseconds. Given non-empty JSON, it is parsed
     * and no request is made. The skeleton is hidden even when the list is empty, and an empty or
     * null list hides the whole view. Malformed JSON is only logged, leaving the skeleton up and
     * nothing fetched. Empty JSON falls through to a network load.
     */
    @Override
    public void loadData(String url, String json, Fragment fragment, String type, int interval) {
        this.url = url;
        this.fragment = fragment;
        this.type = type;
        this.interval = interval * 1000L;

        refreshTime = Config.getInstance().getGuideBannerRefreshTime(url);
        if (!Misc.isEmptyOrNull(json)) {
            GetGuideBannerTask.GuideBannerDao guideBannerDao;
            try {
                guideBannerDao = new Gson().fromJson(json, GetGuideBannerTask.GuideBannerDao.class);
                skeletonScreen.hide();
                if (guideBannerDao.items != null && guideBannerDao.items.size() > 0) {
                    setVisibility(VISIBLE);
                    mGuideBannerAdapter.update(guideBannerDao.items);
                } else {
                    setVisibility(GONE);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            loadData();
        }

    }

    private void getCacheData() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mGuideBannerAdapter.getItemCount() == 0) {
            GetGuideBannerTask.GuideBannerDao guideBannerDao;
            try {
                String json = BKTribeCacheDBManager.getInstance().getData(url);
                if (!Misc.isEmptyOrNull(json)) {
                    guideBannerDao = new Gson().fromJson(json, GetGuideBannerTask.GuideBannerDao.class);
                    if (guideBannerDao != null) {
                        skeletonScreen.hide();
                        mGuideBannerAdapter.update(guideBannerDao.items);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                BKTribeCacheDBManager.getInstance().clearData();
            }
        }
    }

    private void getData() {
        if (Misc.isEmptyOrNull(url)) {
            // Clearing the flag here lets a later loadData try again once a url is set.
            isLoading = false;
            return;
        }
        // The time is saved before the request, so it is recorded even if the request fails.
        refreshTime = System.currentTimeMillis();
        Config.getInstance().saveGuideBannerRefreshTime(refreshTime, url);
        GetGuideBannerTask.execute(url, new OnTaskFinishedListener<GetGuideBannerTask.GuideBannerDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, GetGuideBannerTask.GuideBannerDao guideBannerDao) {
                // Cleared before the fragment check, so a detached fragment cannot leave the flag
                // stuck and block later loads.
                isLoading = false;
                // Results are dropped once the fragment is gone or was never set, so no detached
                // screen is updated.
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }
                if (Result.isSuccess(statusCode)) {
                    // A failed status or missing items leaves the skeleton and current content
                    // unchanged.
                    if (guideBannerDao != null && guideBannerDao.items != null) {

                        skeletonScreen.hide();
                        if (guideBannerDao.items.size() > 0) {
                            setVisibility(VISIBLE);
                            mGuideBannerAdapter.update(guideBannerDao.items);
                        } else {
                            setVisibility(GONE);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * This prevents overlapping requests. isLoading is cleared when the task reports back, or at
     * once when there is no url to request.
     */
    @Override
    public void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        getData();
    }
}
