/*
 * Shows a home-screen block made of a new-coin banner and a vertical list of function buttons,
 * both filled from one feed object. loadData(url, ...) stores the source and then either parses a
 * supplied response or requests the feed. loadData() always requests the feed from the network,
 * with no cache step. refreshViews pushes each part of the result to its widget and hides the
 * skeleton. The banner's countdown callback calls loadData() again, so the block refetches itself
 * when the countdown fires.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BKNewCoinItemAdapter;
import com.ralrinia.app.customview.banner.BkNewCoinBanner;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class HomeNewCoinGrid extends FrameLayout implements HomeLoadListener {
    private RecyclerView recyclerView;
    private BKNewCoinItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ViewSkeletonScreen skeletonScreen;
    private Fragment fragment;
    private GetHomeNewCoinTask.HomeNewCoinDao homeNewCoinDao;
    private String url;
    private String type ;
    private long interval ;
    private Context mContext;
    private long refreshTime ;
    private BkNewCoinBanner bkNewCoinBanner;
    public HomeNewCoinGrid(@NonNull Context context) {
        // The shorter constructors chain to the three-argument one, which sets mContext before
        // init uses it.
        this(context, null);
        mContext = context;
    }

    public HomeNewCoinGrid(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public HomeNewCoinGrid(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        // Inflated with this view as parent and attached to it, so the child views are found
        // directly on this view.
        LayoutInflater.from(mContext).inflate(R.layout.custom_home_new_coin_grid_layout,this,true);
        recyclerView = findViewById(R.id.recyclerView);
        bkNewCoinBanner = findViewById(R.id.coin_banner);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BKNewCoinItemAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // When the banner's countdown ends, the whole feed is requested again.
        bkNewCoinBanner.setOnCountDownListener(new BkNewCoinBanner.OnCountDownListener() {
            @Override
            public void onCountDown() {
                loadData();
            }
        });

        // The skeleton covers only target_view, not the whole block.
        skeletonScreen = Skeleton.bind((View) findViewById(R.id.target_view))
            .load(R.layout.skeleton_home_new_coin_grid)
            .duration(1500)
            .show();
    }


    @Override
    public void loadData(String url, String response, Fragment fragment, String type, int interval) {
        this.url = url;
        this.fragment = fragment ;
        this.type = type ;
        // Converts seconds to milliseconds: 30 becomes 30000.
        this.interval =  interval * 1000L;
        this.refreshTime = Config.getInstance().getHomeProjectListRefreshTime(this.url);

        if(!Misc.isEmptyOrNull(response)){
            // A response given while the fragment is detached is dropped before parsing.
            if(!fragment.isAdded()) return;
            try {
                this.homeNewCoinDao = new Gson().fromJson(response, GetHomeNewCoinTask.HomeNewCoinDao.class);
                // Parse errors are only logged, so the skeleton stays in place.
                refreshViews();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return;
        }
        loadData();
    }
    private void refreshViews() {
        // Without data, nothing is hidden or drawn.
        if (homeNewCoinDao == null) {
            return;
        }
        skeletonScreen.hide();
        // Each part is optional: a missing new_coin_list or function_button leaves that widget as
        // it was.
        if (homeNewCoinDao.new_coin_list != null) {
            bkNewCoinBanner.refreshViews(homeNewCoinDao.new_coin_list.list);
        }
        if (adapter != null && homeNewCoinDao.function_button != null) {
            adapter.update(homeNewCoinDao.function_button.list);
        }
    }
    @Override
    public void loadData() {
        // Every call goes to the network, and url and fragment must already have been set by the
        // other overload.
        GetHomeNewCoinTask.execute(url, new OnTaskFinishedListener<GetHomeNewCoinTask.HomeNewCoinDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetHomeNewCoinTask.HomeNewCoinDao content) {
                // Late results for a detached fragment are ignored, and a failure or a null body
                // keeps the previous data.
                if (!fragment.isAdded()) return;
                if (Result.isSuccess(code) && content != null) {
                    homeNewCoinDao = content;
                    refreshViews();
                }
            }
        }, null);
    }
}
