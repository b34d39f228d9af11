/*
 * A home-page notice bar that shows a rotating list of notices and a "more" link. A shimmer
 * skeleton covers the bar until setNotice first runs. Data comes from one of three places: a JSON
 * string passed to loadData, the cache database keyed by url, or a network fetch via
 * GetHomeNotice. The type and interval values decide whether cached data is still fresh enough to
 * use. start and stop control the marquee and are meant to be driven by the host's visibility.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeNotice;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeView extends FrameLayout implements HomeLoadListener {
    private MarqueeView noticeView;
    private IconTextView more;
    private Context mContext;
    /**
     * Time in ms of the last network fetch for url; read from Config in loadData and updated in
     * getData.
     */
    private long refreshTime;
    private String url;
    private Fragment fragment;
    /**
     * Freshness window in milliseconds, used only when type is "time".
     */
    private long interval;
    private String type;
    private ViewSkeletonScreen skeletonScreen;
    /**
     * Target of the "more" link; a non-empty value also tells getCacheData that data is already
     * shown.
     */
    private String h5_url;

    public NoticeView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        View root = LayoutInflater.from(getContext()).inflate(R.layout.home_notice_layout,null,false);
        noticeView = root.findViewById(R.id.notice);
        more =  root.findViewById(R.id.more);
        more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // If the URL maps to an in-app action, that is run; otherwise the page opens in a
                // web view and the click is tracked.
                boolean isDoAction = Misc.doTribeActionByURL(mContext,h5_url);
                if (!isDoAction){
                    NewWebViewActivity.startActivity(mContext,h5_url,false,false,true);
                    BKTracker.sendEvent(h5_url, "click", h5_url, 0L);
                }
            }
        });
        addView(root);
        // The placeholder stays up until setNotice hides it, including when a load never succeeds.
        skeletonScreen= Skeleton.bind(root)
                .load(R.layout.skeleton_notice_view)
                .duration(1500)//动画闪动的时间，单位为ms
                .angle(0)//shimmer的倾斜角度
                .show();
    }

    public void setNotice(List<GetHomeNotice.HomeNotice.Notice> list){
        skeletonScreen.hide();
        // An empty or null list hides the whole bar rather than showing an empty marquee.
        if (list == null || list.size() == 0){
            setVisibility(GONE);
            return ;
        }
        setVisibility(VISIBLE);
        noticeView.removeAllViews();
        List<MarqueeAdapter.HomeHolderView> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GetHomeNotice.HomeNotice.Notice notice = list.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_notice_item_layout,null,false);
            MarqueeAdapter.HomeHolderView homeHolderView = new MarqueeAdapter.HomeHolderView(view);
            homeHolderView.content.setText(notice.getTitle());
            // Only "hot" gets the hot icon; any other value, including null, gets the default icon
            // with a shake animation.
            if ("hot".equals(notice.getIconType())){
                homeHolderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice_hot));
            }else {
                homeHolderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice));
                homeHolderView.iconImg.setAnimation(AnimationUtils.shakeAnimation(2));
            }
            view.setTag(i);
            views.add(homeHolderView);
        }
        noticeView.setOnMarqueeItemClickListener(new MarqueeView.OnMarqueeItemClickListener() {
            @Override
            public void onMarqueeItemClick(int position, View view) {
                // The list captured here is the one passed to this call, so positions match the
                // views built above.
                if (list != null && position < list.size()){
                    GetHomeNotice.HomeNotice.Notice notice = list.get(position);
                    // A click does nothing unless the notice has an action with a non-empty type.
                    if (notice != null && notice.getAction() != null && !Misc.isEmptyJsonObject(notice.getAction().getType())){
                        Misc.doActionByTypeId(getContext(),notice.getAction().getType(),notice.getAction().getParamId(),"");
                        BKSensorsManager.sendEvent("Home_AnnouncementClick", BKSensorsManager.getMarkerString("announce_id", notice.getId()));
                    }
                }
            }
        });
        MarqueeAdapter adapter = new MarqueeAdapter(views);
        noticeView.setAdapter(adapter);
    }

    @Override
    public void loadData(String url, String resoucre, Fragment fragment, String type, int interval) {
        this.url = url;
        this.fragment = fragment;
        this.type = type;
        // interval is given in seconds: 30 becomes 30000 ms.
        this.interval = 1000L*interval;
        refreshTime = Config.getInstance().getHomeNoticeRefreshTime(url);
        if (!Misc.isEmptyOrNull(resoucre)){
            // A detached fragment means the view is no longer shown, so the inline data is
            // ignored.
            if (!fragment.isAdded())
                return;
            try {
                // On a JSON syntax error the exception is logged and nothing further is loaded.
                GetHomeNotice.HomeNotice notice = new Gson().fromJson(resoucre,GetHomeNotice.HomeNotice.class);
                setNotice(notice.getList());
                h5_url = notice.getH5_url();
                return;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }else {
            loadData();
        }
    }

    private void getData(){
        // The time is saved before the request, whatever its outcome, so later loadData calls
        // within the window try the cache first.
        refreshTime = System.currentTimeMillis();
        Config.getInstance().saveHomeNoticeRefreshTime(refreshTime,url);
        GetHomeNotice.execute(url, new OnTaskFinishedListener<GetHomeNotice.HomeNotice>() {
            @Override
            public void onTaskFinished(int code, String msg, GetHomeNotice.HomeNotice result) {
                // The reply may arrive after the fragment is gone; the view is then left
                // untouched.
                if (!fragment.isAdded())
                    return;
                // A failed code or null result leaves the current notices as they are.
                if (Result.isSuccess(code)){
                    if (result != null){
                        setNotice(result.getList());
                        h5_url = result.getH5_url();
                    }
                }
            }
        });
    }

    public boolean getCacheData(){
        // With no url, or once h5_url is already set, the database is skipped and the answer is
        // just whether h5_url is set.
        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(h5_url)){
            return !TextUtils.isEmpty(h5_url);
        }
        try {
            String data = BKTribeCacheDBManager.getInstance().getData(url);
            if (!Misc.isEmptyOrNull(data)){
                GetHomeNotice.HomeNotice homeBanner = new Gson().fromJson(data,GetHomeNotice.HomeNotice.class);
                if (homeBanner != null){
                    setNotice(homeBanner.getList());
                    h5_url = homeBanner.getH5_url();
                    return true;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // The cache manager is cleared, and false sends the caller on to a network fetch.
            BKTribeCacheDBManager.getInstance().clearData();
        }
        return false;
    }

    @Override
    public void loadData() {
        // && binds tighter than ||, so this reads (daily and same day) or (time and within
        // interval). Example: type "time", interval 60000 ms, last fetch 45 s ago gives 45000 ≤
        // 60000, so the cache is tried; other types always fetch.
        if ("daily".equals(type) && DateFormatUtils.isSameDay(new Date(refreshTime))
                || "time".equals(type) && System.currentTimeMillis() - refreshTime <= interval){
            if (getCacheData()){
                return;
            }
        }
        // Reached when the data is stale or no cached copy could be shown.
        getData();
    }

    public void start(){
        // The marquee runs only with two or more items; stopping first keeps a second run from
        // starting on top of the first.
        if (noticeView != null && noticeView.getAdapter() != null && noticeView.getAdapter().getList().size() > 1) {
            noticeView.stopMarquee();
            noticeView.startMarquee();
        } else {
            noticeView.stopMarquee();
        }
    }

    public void stop(){
        if (noticeView != null)
            noticeView.stopMarquee();
    }
}
