/*
 * Header that shows a vertical list of topics, a horizontal row of cards and a link to the full
 * topic list. The constructor only inflates the layout, and init must run first to bind both
 * RecyclerViews and adapters, because freshData and the notify methods use them. freshData then
 * fires two independent requests. Once the activity is confirmed alive, each callback hides its
 * list on failure or passes the items to notifyTopicDataChange or notifyCardDataChange.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.DynamicCardAdapter;
import com.ralrinia.app.adapter.TopicVerticalAdapter;
import com.ralrinia.app.main.ksite.TopicListActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetDynamicTabTask;
import com.ralrinia.app.protocol.btckan.GetTopicListTask;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class HotTopicVerticalView extends LinearLayout {

    private RecyclerView mCardRv, mTopicRv;
    private DynamicCardAdapter mCardAdapter;
    private TopicVerticalAdapter mTopicAdapter;

    private ViewGroup mMoreView;

    public HotTopicVerticalView(@NonNull Context context) {
        this(context, null);
    }

    public HotTopicVerticalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTopicVerticalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.hot_topic_header_layout, this, true);
    }

    /**
     * Binds each RecyclerView to an adapter built from the initial lists. It also wires the more
     * view to open TopicListActivity with the clicked view's context.
     */
    public void init(@NonNull List<TopicInfoDao> topicList, @NonNull List<GetDynamicTabTask.DynamicCardDao> cardList){
        mTopicRv = (RecyclerView) findViewById(R.id.topic_head_rv);
        mTopicRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mTopicAdapter = new TopicVerticalAdapter(topicList);
        mTopicRv.setAdapter(mTopicAdapter);

        mCardRv = (RecyclerView) findViewById(R.id.stable_card_rv);
        mCardRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCardAdapter = new DynamicCardAdapter(cardList);
        mCardRv.setAdapter(mCardAdapter);

        mMoreView = (ViewGroup) findViewById(R.id.more_view);
        mMoreView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TopicListActivity.startActivity(v.getContext());
            }
        });
    }

    /**
     * The two requests complete independently, so either list can update or hide without the
     * other.
     */
    public void freshData() {
        GetTopicListTask.executeSquare(new OnTaskFinishedListener<GetTopicListTask.TopicListDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetTopicListTask.TopicListDao data) {
                // Ignores results that arrive after the host activity is gone or finishing.
                if (!checkActivity()) return;
                if (Result.isFail(result) || data == null) {
                    mTopicRv.setVisibility(GONE);
                    return;
                }
                notifyTopicDataChange(data.items);
            }
        });
        GetDynamicTabTask.execute(2, 3, new OnTaskFinishedListener<GetDynamicTabTask.DynamicTabDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetDynamicTabTask.DynamicTabDao data) {
                if (!checkActivity()) return;
                if (Result.isFail(result) || data == null) {
                    mCardRv.setVisibility(GONE);
                    return;
                }
                notifyCardDataChange(data.items);
            }
        }, null);
    }

    /**
     * A null or empty list hides the topic list rather than showing it empty; otherwise the list
     * is shown again and the adapter gets the new items.
     */
    public void notifyTopicDataChange(ArrayList<TopicInfoDao> items){
         if(items == null || items.isEmpty()){
             mTopicRv.setVisibility(GONE);
         }else {
             mTopicRv.setVisibility(VISIBLE);
             mTopicAdapter.freshData(items);
         }
     }

    /**
     * Applies the same rule as for topics to the card row.
     */
    public void notifyCardDataChange(ArrayList<GetDynamicTabTask.DynamicCardDao> items){
        if(items == null || items.isEmpty()){
            mCardRv.setVisibility(GONE);
        }else {
            mCardRv.setVisibility(VISIBLE);
            mCardAdapter.freshData(items);
        }
    }

    /**
     * Returns false when there is no context, no activity can be resolved from it, or the activity
     * is finishing.
     */
    private boolean checkActivity() {
        Context context = getContext();
        if (context == null) return false;
        Activity activity = Misc.getActivity(context);
        if (activity == null) return false;
        return !activity.isFinishing();
    }
}
