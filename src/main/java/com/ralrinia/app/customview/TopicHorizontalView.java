/*
 * Header view that inflates a fixed layout with three parts: a scrolling marquee of top brief
 * titles, a "today hot" ranked list with its update time, and a "more" link. init must run first,
 * because it looks up every child view and creates the list adapter that later calls use.
 * freshData fetches recommendations asynchronously. If the hosting activity is still alive, it
 * passes the result to notifyTopicWeiboDataChange, which toggles each block and the divider and
 * hands the titles to setNotice. The "more" URL is shared state, written by the fetch and read by
 * the click handler.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.DynamicCardAdapter;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.adapter.TodayHotAdapter;
import com.ralrinia.app.adapter.TopicHorizontalAdapter;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetDynamicTabTask;
import com.ralrinia.app.protocol.btckan.GetTopicRecommendWeiboTask;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.TopicRecommenderWeiboDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class TopicHorizontalView extends LinearLayout {

    private RecyclerView mTopicRv;
    private DynamicCardAdapter mCardAdapter;
    private TopicHorizontalAdapter mTopicAdapter;
    private RecyclerView mCardRv;
    private ViewGroup mWeiboLayout;
    private MarqueeView mMarqueeWeiboTitles;

    private ViewGroup mLlTodayHot;

    private View mLine;

    private ViewGroup mLlMore;

    private TextView mTvUpdateTime;

    private RecyclerView mRvToadyHot;

    private TodayHotAdapter mTodayHotAdapter;

    private ViewGroup mWeiboLayoutGuide;

    /**
     * URL opened by the "more" row; it stays null until a fetch result supplies it.
     */
    private String mMoreUrl;

    public TopicHorizontalView(@NonNull Context context) {
        this(context, null);
    }

    public TopicHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the layout is inflated as children of this view, but child
     * lookups are deferred to init.
     */
    public TopicHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.topic_header_layout, this, true);
    }



    /**
     * Must be called once before freshData or any notify method, since those dereference the views
     * and adapter assigned here; the given list only seeds the today-hot adapter's first rows.
     */
    public void init(@NonNull List<TopicRecommenderWeiboDao> topicRecommenderWeiboDaoArrayList) {
        mWeiboLayout = findViewById(R.id.weibo_layout);
        mWeiboLayoutGuide = findViewById(R.id.weibo_layout_guide);
        mMarqueeWeiboTitles = findViewById(R.id.weibo_titles);
        mMarqueeWeiboTitles.setDuration(5000);

        mLlTodayHot = findViewById(R.id.ll_today_hot);
        mLine = findViewById(R.id.line);
        mLlMore = findViewById(R.id.ll_more);
        mTvUpdateTime = findViewById(R.id.tv_update_time);
        mRvToadyHot = findViewById(R.id.rv_hot_rank);
        mRvToadyHot.setLayoutManager(new LinearLayoutManager(getContext()));

        mTodayHotAdapter = new TodayHotAdapter(getContext(), topicRecommenderWeiboDaoArrayList);
        mRvToadyHot.setAdapter(mTodayHotAdapter);

        mLlMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Taps made before a result has provided a non-empty URL are ignored.
                if (Misc.isEmptyOrNull(mMoreUrl)) {
                    return;
                }
                NewWebViewActivity.startActivity(getContext(), mMoreUrl,true);
            }
        });

    }

    /**
     * Results are dropped when the request fails, returns no data, or the hosting activity is gone
     * or finishing, so the view keeps its previous content; a null result here never reaches the
     * hide branch of notifyTopicWeiboDataChange.
     */
    public void freshData() {
        GetTopicRecommendWeiboTask.execute(new OnTaskFinishedListener<GetTopicRecommendWeiboTask.TopicRecommendWeiboResultDao>() {
            @Override
            public void onTaskFinished(int errorCode, String msg, GetTopicRecommendWeiboTask.TopicRecommendWeiboResultDao data) {
                if (checkActivity() && !Result.isFail(errorCode) && data != null) {
                    mMoreUrl = data.getMore();
                    notifyTopicWeiboDataChange(data);
                }
            }
        }, null);
    }

    /**
     * Guards UI updates from the async callback: false when there is no context, when the context
     * does not resolve to an Activity, or when that activity is finishing.
     */
    private boolean checkActivity() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        Activity activity = Misc.getActivity(context);
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing();
    }

    /**
     * Returns the guide container with id weibo_layout_guide, not mWeiboLayout itself.
     */
    public View getWeiboView() {
        return mWeiboLayoutGuide;
    }


    public View getRecyclerView() {
        return mRvToadyHot;
    }

    /**
     * A null result hides the whole header; otherwise the header is shown and each block is
     * toggled independently, with the divider decided last because it depends on both blocks'
     * final visibility.
     */
    public void notifyTopicWeiboDataChange(GetTopicRecommendWeiboTask.TopicRecommendWeiboResultDao topicRecommendWeiboResultDao) {
        if (topicRecommendWeiboResultDao == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mMoreUrl = topicRecommendWeiboResultDao.getMore();
        setNotice(topicRecommendWeiboResultDao.getTop());
        // The timestamp is in seconds and is scaled to milliseconds, e.g. 1200 becomes 1200000; if
        // the formatted difference equals the raw public_update string, the just-now text is shown
        // instead of filling public_update with the difference.
        String timeDiff = Misc.getTimeDiff(topicRecommendWeiboResultDao.getTimestamp() * 1000L);
        if (getResources().getString(R.string.public_update).equals(timeDiff)) {
            mTvUpdateTime.setText(getResources().getString(R.string.public_just_now));
        } else {
            mTvUpdateTime.setText(getResources().getString(R.string.public_update, timeDiff));
        }
        // A null or empty item list hides the today-hot block without clearing the adapter's
        // current rows.
        if (topicRecommendWeiboResultDao.getItems() != null && !topicRecommendWeiboResultDao.getItems().isEmpty()) {
            mLlTodayHot.setVisibility(VISIBLE);
            mTodayHotAdapter.freshData(topicRecommendWeiboResultDao.getItems());
        } else {
            mLlTodayHot.setVisibility(GONE);
        }
        // The divider is only shown when both the weibo block and the today-hot block are visible
        if (mWeiboLayout.getVisibility() != GONE && mLlTodayHot.getVisibility() != GONE) {
            mLine.setVisibility(VISIBLE);
        } else {
            mLine.setVisibility(GONE);
        }
    }
    public void notifyCardDataChange(ArrayList<GetDynamicTabTask.DynamicCardDao> cardDaoArrayList) {
    }

    public void notifyTopicDataChange(ArrayList<TopicInfoDao> topicInfoDaoArrayList) {
    }

    /**
     * Rebuilds the marquee on each call: old views are removed, one title row is inflated per
     * entry in list order and tagged with its index, and the new adapter is set after the click
     * listener.
     */
    public void setNotice(List<TopicRecommenderWeiboDao> topicRecommendWeiboDaoArrayList) {
        if (topicRecommendWeiboDaoArrayList == null || topicRecommendWeiboDaoArrayList.size() == 0) {
            mWeiboLayout.setVisibility(GONE);
        } else {
            mWeiboLayout.setVisibility(VISIBLE);
            mMarqueeWeiboTitles.removeAllViews();
            List<MarqueeAdapter.TopWeiboHolderView> holderViews = new ArrayList<>();
            for (int i = 0; i < topicRecommendWeiboDaoArrayList.size(); i++) {
                TopicRecommenderWeiboDao topicRecommenderWeiboDao = topicRecommendWeiboDaoArrayList.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_weibo_title, null, false);
                MarqueeAdapter.TopWeiboHolderView topWeiboHolderView = new MarqueeAdapter.TopWeiboHolderView(view);
                topWeiboHolderView.mTvWeiboTitle.setText(topicRecommenderWeiboDao.getTitle());
                view.setTag(i);
                holderViews.add(topWeiboHolderView);
            }
            mMarqueeWeiboTitles.setOnMarqueeItemClickListener(new MarqueeView.OnMarqueeItemClickListener() {
                @Override
                public void onMarqueeItemClick(int position, View view) {
                    // The handler reads from the list passed to this call. It ignores a position
                    // past the list's end, a null entry, a missing action or an empty action type;
                    // otherwise it runs the action and sends a BriefClick analytics event with the
                    // title and id.
                    if (topicRecommendWeiboDaoArrayList != null && position < topicRecommendWeiboDaoArrayList.size()) {
                        TopicRecommenderWeiboDao topicRecommenderWeiboDao = topicRecommendWeiboDaoArrayList.get(position);

                        if (topicRecommenderWeiboDao == null || topicRecommenderWeiboDao.getAction() == null || Misc.isEmptyJsonObject(topicRecommenderWeiboDao.getAction().getType())) {
                            return;
                        }
                        Misc.doActionByTypeId(getContext(), topicRecommenderWeiboDao.getAction().getType(), topicRecommenderWeiboDao.getAction().getParamId(), "");
                        BKSensorsManager.sendEvent("BriefClick",
                                BKSensorsManager.getMarkerString("position", "kstation_7x24"), BKSensorsManager.getMarkerString("brief_title", topicRecommenderWeiboDao.getTitle()),
                                BKSensorsManager.getMarkerString("brief_id", topicRecommenderWeiboDao.getId()));
                    }
                }
            });
            mMarqueeWeiboTitles.setAdapter(new MarqueeAdapter<MarqueeAdapter.TopWeiboHolderView>(holderViews));

        }
    }
}
