/*
 * Shows a five-column grid of project items behind a skeleton of eight placeholder items, filling
 * it from inline JSON, a local cache or a network request. The five-argument loadData stores the
 * url, fragment, refresh type and interval, and loads the persisted last-refresh time for that
 * url. With non-empty content it parses a bare project list; otherwise it calls loadData(). That
 * method first tries the cache, then uses the refresh type to decide whether getData should hit
 * the network. Every successful path hides the skeleton and replaces the adapter's items.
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
import com.ralrinia.app.adapter.HomeProjectItemAdapter;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeProject;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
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

public class HomeProjectListView extends FrameLayout implements HomeLoadListener {
    private RecyclerView recyclerView;
    private HomeProjectItemAdapter adapter;
    private Fragment fragment;
    private String url;
    private RecyclerViewSkeletonScreen skeletonScreen;
    private String type;
    /**
     * Refresh interval in milliseconds; loadData multiplies the given seconds by 1000, so 30
     * becomes 30000.
     */
    private long interval;
    /**
     * Time in milliseconds of the last network request for url, persisted in Config per url so
     * that a new view instance still sees it.
     */
    private long refreshTime;

    public HomeProjectListView(@NonNull Context context) {
        // Each constructor calls init itself, so every instance inflates the layout once.
        super(context);
        init();
    }

    public HomeProjectListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeProjectListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_list_layout1, this, true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));
        adapter = new HomeProjectItemAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // The skeleton wraps the real adapter and shows 8 placeholder items until a data path
        // calls hide.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .load(R.layout.skeleton_home_project_item_layout)
                .count(8)
                .duration(1500)
                .show();

    }


    @Override
    public void loadData(String url, String content, Fragment fragment, String type, int interval) {
        this.url = url;
        this.fragment = fragment;
        this.type = type;
        this.interval = interval * 1000L;
        // Read before any branch, so that loadData() can compare against the last stored request
        // time.
        this.refreshTime = Config.getInstance().getHomeProjectListRefreshTime(url);
        if (!Misc.isEmptyOrNull(content)) {

            if (!fragment.isAdded()) {
                return;
            }

            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<GetHomeProject.HomeProject.Project>>() {}.getType();
                // Inline content is a JSON array of projects, unlike the cache and network
                // payloads, which wrap the list in a HomeProject.
                List<GetHomeProject.HomeProject.Project> projects = gson.fromJson(content, listType);
                skeletonScreen.hide();
                adapter.update(projects);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            loadData();
        }
    }

    private void getData() {
        // The time is stamped and saved before the request is sent, so a request that fails still
        // counts as the latest refresh.
        refreshTime = System.currentTimeMillis();
        Config.getInstance().saveHomeProjectListRefreshTime(refreshTime, url);
        GetHomeProject.execute(url, new OnTaskFinishedListener<GetHomeProject.HomeProject>() {
            @Override
            public void onTaskFinished(int code, String message, GetHomeProject.HomeProject result) {
                if (!fragment.isAdded()) {
                    return;
                }
                if (Result.isSuccess(code)) {
                    if (result != null) {
                        skeletonScreen.hide();
                        adapter.update(result.getList());
                    }

                }
            }
        });
    }

    /**
     * Lets a caller supply projects directly; null is ignored and leaves the skeleton up.
     */
    public void setData(List<GetHomeProject.HomeProject.Project> projects) {
        if (projects == null) {
            return;
        }
        skeletonScreen.hide();
        adapter.update(projects);
    }

    public void getCacheData() {
        if (!TextUtils.isEmpty(url)) {
            // The cache is consulted only while the list is empty, so items already shown are not
            // replaced by cached ones.
            if (adapter.getItemCount() == 0) {
                try {
                    // The cache key is the url followed by the current language in HTTP
                    // Accept-Language form, so each language keeps separate entries.
                    String data = BKTribeCacheDBManager.getInstance().getData(url + Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
                    if (Misc.isEmptyOrNull(data)) {
                        // With no cached entry, a network request is made right away.
                        getData();
                        return;
                    }
                    GetHomeProject.HomeProject homeProject = new Gson().fromJson(data, GetHomeProject.HomeProject.class);
                    if (homeProject != null) {
                        skeletonScreen.hide();
                        adapter.update(homeProject.getList());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Unparseable cached JSON makes the method call clearData on the cache
                    // manager.
                    BKTribeCacheDBManager.getInstance().clearData();
                }
            }
        }

    }

    @Override
    public void loadData() {
        getCacheData();
        // For "daily", nothing more is fetched when DateFormatUtils.isSameDay accepts the stored
        // refresh time.
        if ("daily".equals(type) && DateFormatUtils.isSameDay(new Date(refreshTime))) {
            return;
        }
        // For "time", a request is made only once the interval has passed: with an interval of
        // 30000 and the last request 20000 ms ago, nothing is fetched. Any other type always
        // fetches.
        if ("time".equals(type)) {
            if (System.currentTimeMillis() - refreshTime > interval) {
                getData();
            }
            return;
        }
        getData();
    }

}
