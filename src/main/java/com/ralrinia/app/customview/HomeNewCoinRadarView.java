/*
 * Shows a paged grid of new-coin entries behind a skeleton placeholder that stays until data
 * arrives. Data comes either as JSON text handed to the five-argument loadData or, when that text
 * is empty, from GetHomeNewCoinTask. Both paths store a HomeNewCoinDao and go through
 * refreshViews, which hides the skeleton and pushes the list into the adapter. The five-argument
 * loadData must run before the no-argument one, because the latter fetches with the stored url and
 * checks the stored fragment.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BKNewCoinRadarItemAdapter;
import com.ralrinia.app.adapter.PagerGridSpaceItemDecoration;
import com.ralrinia.app.customview.pagergridlayoutmanager.PagerGridLayoutManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class HomeNewCoinRadarView extends FrameLayout implements HomeLoadListener {


    private Context mContext;
    public RecyclerView mRv;
    private BKNewCoinRadarItemAdapter adapter;
    public ViewGroup mRoot;
    private String url;
    private Fragment fragment;
    /**
     * Last parsed or fetched payload; refreshViews reads it, and while it is null the skeleton
     * keeps showing.
     */
    private GetHomeNewCoinTask.HomeNewCoinDao homeNewCoinDao;
    /**
     * Change-type setting read from Config at init and passed to the adapter; setChgType updates
     * both.
     */
    private int chgType;

    private ViewSkeletonScreen skeletonScreen;

    public HomeNewCoinRadarView(@NonNull Context context) {
        // The one- and two-argument constructors delegate to the three-argument one, so init runs
        // exactly once per instance.
        this(context, null);
    }

    public HomeNewCoinRadarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNewCoinRadarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before init, which inflates the layout through mContext.
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With attachToRoot true the returned view is this FrameLayout, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_home_new_coin_radar_layout, this, true);
        mRv = view.findViewById(R.id.rv);
        mRoot = view.findViewById(R.id.root);

        chgType = Config.getInstance().getChgType();
        adapter = new BKNewCoinRadarItemAdapter(getContext(), chgType);
        PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2, 1, 1);
        mRv.setLayoutManager(pagerGridLayoutManager);

        PagerGridSpaceItemDecoration decoration = new PagerGridSpaceItemDecoration(2, Misc.dpToPx(8.0F));
        mRv.addItemDecoration(decoration);

        mRv.setAdapter(adapter);

        // The skeleton covers mRoot from construction and is hidden only in refreshViews, once a
        // payload is stored.
        skeletonScreen = Skeleton.bind(mRoot)
                .load(R.layout.skeleton_home_new_coin_radar_layout)
                .duration(1500)
                .show();
    }

    @Override
    public void loadData(String url, String content, Fragment fragment, String homeAdShowType, int intervalTime) {
        this.url = url;
        this.fragment = fragment;
        if (!Misc.isEmptyOrNull(content)) {

            // Skips parsing when the fragment is no longer attached, leaving the view untouched.
            if (!fragment.isAdded()) {
                return;
            }

            try {
                Gson gson = new Gson();
                homeNewCoinDao = gson.fromJson(content, GetHomeNewCoinTask.HomeNewCoinDao.class);
                refreshViews();
            } catch (JsonSyntaxException e) {
                // On malformed JSON the error is only printed, homeNewCoinDao keeps its earlier
                // value, and no fetch is made.
                e.printStackTrace();
            }
        } else {
            loadData();
        }
    }

    private void refreshViews() {
        if (homeNewCoinDao != null) {
            // The skeleton is hidden as soon as a payload exists, even when its coin list is null
            // and the adapter is left unchanged.
            skeletonScreen.hide();
            if (adapter != null && homeNewCoinDao.getNewCoinList() != null) {
                adapter.update(homeNewCoinDao.getNewCoinList().getList());
            }
        }
    }

    public void setChgType(int chgType) {
        this.chgType = chgType;
        if (adapter != null) {
            adapter.setChgType(chgType);
        }
    }

    @Override
    public void loadData() {

        GetHomeNewCoinTask.execute(url, new OnTaskFinishedListener<GetHomeNewCoinTask.HomeNewCoinDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetHomeNewCoinTask.HomeNewCoinDao result) {
                // The result is dropped if the fragment was detached while the request ran.
                if (!fragment.isAdded()) {
                    return;
                }
                // A failed code or a null result leaves the previous payload and skeleton state as
                // they were.
                if (Result.isSuccess(code)) {
                    if (result != null) {
                        homeNewCoinDao = result;
                        refreshViews();
                    }
                }
            }
        }, null);
    }

}
