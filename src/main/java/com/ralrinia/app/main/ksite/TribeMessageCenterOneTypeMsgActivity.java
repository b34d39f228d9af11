package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeMessageCenterOneTypeAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.TribeMessageCenterCacheDBManager;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNotifyMessageListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribeMessageCenterOneTypeMsgActivity extends BaseRefreshActivity
        implements LoadRecyclerView.onLoadMoreListener {

    public static final String MSG_CATEGORY = "MSG_CATEGORY";
    private LoadRecyclerView rvAgreeList;
    private TribeEmptyView emptyView;
    private String lastId = "";
    private TribeMessageCenterOneTypeAdapter adapter;
    private int currCategory;

    public static void startActivity(Context context, int category) {
        Intent intent = new Intent(context, TribeMessageCenterOneTypeMsgActivity.class);
        intent.putExtra(MSG_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvAgreeList = findViewById(R.id.rv_msg_list);
        emptyView = findViewById(R.id.msg_list_empty);
        Misc.initToolbar(this, R.string.tribe_message_obtain_agree_title, true, true);
        currCategory = getIntent().getIntExtra(MSG_CATEGORY, -1);
        switch (currCategory) {
            case 1:
                setActivityMark(BkTrackerKeyHelper.MESSAGE_FANS);
                Misc.initToolbar(this, R.string.account_user_followers, true, true);
                break;
            case 2:
                setActivityMark(BkTrackerKeyHelper.MESSAGE_UPVOTE);
                Misc.initToolbar(this, R.string.ksite_tribe_likes, true, true);
                break;
            case 3:
                setActivityMark(BkTrackerKeyHelper.MESSAGE_COMMENT_AND_AT);
                Misc.initToolbar(this, R.string.comment_and_at, true, true);
                break;
            case 4:
                setActivityMark(BkTrackerKeyHelper.MESSAGE_PARISE);
                // fall through: category 4 shares the default title
            default:
                Misc.initToolbar(this, R.string.new_invite_get_bonus, true, true);
                break;
        }
        initView();
        if (currCategory <= 0) {
            finish();
        }
    }

    private void initView() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                doRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rvAgreeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TribeMessageCenterOneTypeAdapter(this, currCategory);
        rvAgreeList.setAdapter(adapter);
        rvAgreeList.setLoadMoreListener(this);
        rvAgreeList.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        }, 500);
    }

    @Override
    public int getChildLayout() {
        return R.layout.avtivity_tribe_message_one_msg;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        requestData(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.rv_msg_list, R.id.msg_list_empty};
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestData(final boolean refresh) {
        GetNotifyMessageListTask.execute(currCategory, refresh ? null : lastId, new OnTaskFinishedListener<GetNotifyMessageListTask.NotifyMessagesResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetNotifyMessageListTask.NotifyMessagesResultDao response) {
                rvAgreeList.loadFinish(null);
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribeMessageCenterOneTypeMsgActivity.this, message);
                    showEmpty(adapter.isEmpty(), 3);
                    emptyView.setText(resultCode, message);
                    stopRefreshing();
                } else {
                    if (refresh) {
                        if (null != response.getItems()) {
                            adapter.refresh(response.getItems());
                            rvAgreeList.setOffset(adapter.getItemCount());
                        }
                        showEmpty(adapter.isEmpty(), 8);
                        stopRefreshing();
                        TribeMessageCenterCacheDBManager.getInstance().updateData(String.valueOf(currCategory),new Gson().toJson(response));
                    } else {
                        if (null != response.getItems()) {
                            adapter.loadMore(response.getItems());
                        }
                    }
                    lastId = response.getLast_id();
                }
            }
        }, null);
    }

    private void showEmpty(boolean isEmpty, int state) {
        if (isEmpty) {
            emptyView.setType(state, null);
            emptyView.setVisibility(View.VISIBLE);
            rvAgreeList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvAgreeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMore() {
        requestData(false);
    }

    @Override
    protected void onResume() {
        mNeedRefresh = false;
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_MESSAGE_ONE_MSG + currCategory, getClass().getSimpleName());
    }
}
