/*
 * Grid of home project items that fills from inline JSON, from a local cache or from the network,
 * and throttles network reloads by a saved refresh time. loadData with arguments stores the url,
 * host fragment, reload type and interval, then either parses the given JSON straight into the
 * adapter or falls back to the no-argument loadData. That method first tries the cache, then
 * fetches when the "daily" or "time" rule finds the last refresh stale; any other type fetches
 * every time. A skeleton with two placeholder items shows until data arrives, and the grid starts
 * with two columns.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BKFunctionItemAdapter;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeProject;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class BKFunctionView extends FrameLayout implements HomeLoadListener {

    private RecyclerView recyclerView;
    private BKFunctionItemAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerViewSkeletonScreen skeletonScreen;
    private String type;
    private String url;
    /**
     * 刷新时间
     */
    private long refreshTime;
    /**
     * 加载时间间隔
     */
    private long interval;
    private Fragment fragment;

    public BKFunctionView(@NonNull Context context) {
        super(context);
        init();
    }

    public BKFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BKFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.bk_function_layout, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new BKFunctionItemAdapter(getContext());
        recyclerView.setAdapter(adapter);
        skeletonScreen = Skeleton.bind(recyclerView).
                adapter(adapter).
                load(R.layout.skeleton_home_project_item_layout).
                count(2).
                duration(1500).show();
    }

    @Override
    public void loadData(String url, String json, Fragment fragment, String type, int time) {
        this.url = url;
        this.fragment = fragment;
        this.type = type;
        // time is in seconds; for example 300 gives an interval of 300000 ms.
        this.interval = time * 1000L;
        // The refresh time is stored per url, so each url keeps its own throttle.
        this.refreshTime = Config.getInstance().getHomeProjectListRefreshTime(url);
        if (!Misc.isEmptyOrNull(json)) {
            // Inline JSON is ignored once the fragment is no longer added.
            if (!fragment.isAdded()) return;
            try {
                GetHomeProject.HomeProject homeProject = new GetHomeProject.HomeProject();
                // The inline JSON is a bare array of projects, while the cache holds a whole
                // HomeProject object.
                Type listType = new TypeToken<List<GetHomeProject.HomeProject.Project>>() {
                }.getType();
                homeProject.setList(new Gson().fromJson(json, listType));
                refreshFunctionView(homeProject);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            loadData();
        }
    }

    private void getData() {
        // The time is saved before the request is sent, so a failed or dropped response still
        // counts as a refresh for the throttle.
        refreshTime = System.currentTimeMillis();
        Config.getInstance().saveHomeProjectListRefreshTime(refreshTime, url);
        GetHomeProject.execute(url, (code, message, homeProject) -> {
            // The result is dropped when the fragment has been detached, the code is not a
            // success, or no project came back.
            if (fragment.isAdded() && Result.isSuccess(code) && homeProject != null) {
                refreshFunctionView(homeProject);
            }
        });
    }

    private void refreshFunctionView(GetHomeProject.HomeProject homeProject) {
        skeletonScreen.hide();
        // Only one to four items change the column count, for example 3 items give 3 columns; 0
        // items or 5 and more keep whatever count was set last.
        if (homeProject.getList().size() > 0 && homeProject.getList().size() < 5) {
            gridLayoutManager.setSpanCount(homeProject.getList().size());
        }
        adapter.update(homeProject.getList());
    }

    /**
     * Runs only when a url is stored and the grid is still empty. The cache key is the url plus
     * the language header value. An empty cache starts a network fetch, and cache data that fails
     * to parse makes the cache manager clear its data.
     */
    public void getCacheData() {
        if (TextUtils.isEmpty(url) || adapter.getItemCount() != 0)
            return;

        try {
            String cacheData = BKTribeCacheDBManager.getInstance().getData(url + Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
            if (Misc.isEmptyOrNull(cacheData)) {
                getData();
                return;
            }

            GetHomeProject.HomeProject project = new Gson().fromJson(cacheData, GetHomeProject.HomeProject.class);
            if (project != null) {
                skeletonScreen.hide();
                if (project.getList().size() > 0 && project.getList().size() < 5) {
                    gridLayoutManager.setSpanCount(project.getList().size());
                }
                adapter.update(project.getList());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    @Override
    public void loadData() {
        getCacheData();
        // "daily" skips the fetch when the last refresh was on the same day; "time" skips it while
        // at most interval ms have passed, so a refresh 200 s ago with a 300 s interval returns
        // early.
        if ("daily".equals(type)) {
            if (DateFormatUtils.isSameDay(new Date(refreshTime))) return;
        } else if ("time".equals(type)) {
            if (System.currentTimeMillis() - refreshTime <= interval) {
                return;
            }
        }
        getData();
    }
}
