/*
 * Presents a compact, paged list of the user's tribes over a transparent window and returns the
 * gid of the tapped row to the caller. The gid is returned under EXTRA_GID with RESULT_OK. Loading
 * runs through loadData and getTribeData into the task callback. The callback updates the shared
 * paging fields mPage and mMaxPage and the mTribesData list. The LoadRecyclerView triggers
 * loadData(true) on scroll, and the callback reports back through loadFinish once a page has
 * landed or a load-more has failed.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChooseShareTribeAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyTribesTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChooseShareTribeActivity extends BaseActivity {

    /**
     * Result key under which the chosen tribe's gid is returned.
     */
    public static final String EXTRA_GID = "extra_gid";
    private IconTextView mClose;
    private LoadRecyclerView mTribesList;
    private TextView mHint;
    private TextView mFooterTv;
    private ChooseShareTribeAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    private int mOffset = 20;    // 每页20条
    private int mPage = 1;       // 当前页数
    /**
     * Stays 0 until the first successful response, which lets loadData's guard allow load-more
     * before the total is known.
     */
    private int mMaxPage = 0;    // 总页数
    private int mRequestPage = 1;// 请求页数

    /**
     * Handed to the adapter at construction and afterwards only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<TribeDao> mTribesData = new ArrayList<>();

    public static void startActivityForResult(Activity context,int REQUEST_CODE) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseShareTribeActivity.class);
        context.startActivityForResult(intent,REQUEST_CODE);
        // Passing 0 for both animations opens this screen without a transition.
        context.overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_share_tribe);
        // A fully transparent window background lets the previous screen show around the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        StatusBarCompat.translucentStatusBar(this, true);
        // Set before anything else, so every exit other than a row tap (close, back) reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        mClose = findViewById(R.id.close);
        mTribesList = findViewById(R.id.tribes_list);
        mHint = findViewById(R.id.hint);
        initView();
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.translucentStatusBar(this, true);
    }

    private void initView() {
        ((SimpleItemAnimator)mTribesList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new ChooseShareTribeAdapter(this,mTribesData);
        mTribesList.setLayoutManager(new LinearLayoutManager(this));
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        // The list view itself is the load-finish callback, so loadFinish tells it the current
        // load is over.
        mLoadFinisCallBack = mTribesList;
        mTribesList.setOnPauseListenerParams(Glide.get(this), false, true);
        View footer = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mTribesList, false);
        mFooterTv = (TextView) footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mTribesList.setAdapter(mLoadMoreWrapper);
        mTribesList.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(1), getResources().getColor(Misc.getThemeResource(this, R.attr.background2))));
        ViewGroup.LayoutParams params = mTribesList.getLayoutParams();
        // The height is fixed to three rows plus the two 1dp dividers between them. For example,
        // with 120px rows and a 2px divider it is 120*3 + 2*2 = 364px.
        params.height = getResources().getDimensionPixelSize(R.dimen.app_space_60) * 3 + Misc.dpToPx(1) * 2;
        mTribesList.setLayoutParams(params);
        mTribesList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mAdapter.setOnItemClickListener(new ChooseShareTribeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String gid) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_GID,gid);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadData(boolean loadMore) {
        // Load-more is skipped only once a known total has been reached. On page 3 of 3 it
        // returns; on page 2 of 3 it requests page 3; with mMaxPage still 0 it always goes ahead.
        if (loadMore && mPage>=mMaxPage && mMaxPage>0){
            return;
        }

        if (loadMore) {
            mRequestPage = mPage + 1;
        } else {
            // A refresh always restarts at page 1 and later replaces the whole list in the
            // callback.
            mRequestPage = 1;
        }
        getTribeData(loadMore, mRequestPage, mOffset);
    }

    public void getTribeData(final boolean loadMore, int page, int offset) {
        MyTribesTask.execute("mine_center","","all",page,offset, new OnTaskFinishedListener<TribeListDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, TribeListDao data) {
                // A failed load-more keeps the pages already shown and ends the load, so the next
                // scroll retries; any other failure shows its message in place of the list.
                if (Result.isFail(statusCode)) {
                    // A failed load-more with rows already shown keeps them and ends the load so a
                    // later scroll can retry; a failed first load shows the message instead of the
                    // list.
                    if (loadMore && !mTribesData.isEmpty()) {
                        mLoadFinisCallBack.loadFinish(null);
                    } else {
                        setHint(true, message);
                    }
                    return;
                }
                if (data != null && data.items != null) {
                    // Paging state comes from the server's cur_page and total_pages, not from the
                    // requested page number.
                    mPage = data.cur_page;
                    mMaxPage = data.total_pages;
                    if (!loadMore) {
                        // Only a refresh clears the list; load-more appends after the existing
                        // rows.
                        mTribesData.clear();
                    }
                    mTribesData.addAll(data.items);
                    setHint(false, "");
                    mLoadMoreWrapper.notifyDataSetChanged();
                    // The footer reads "no more" once the last page is shown; otherwise it keeps
                    // the loading text for the next scroll.
                    if (mPage >= mMaxPage) {
                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                    }
                    mLoadFinisCallBack.loadFinish(null);
                } else {
                    // A successful reply without items shows the empty hint only when nothing is
                    // listed yet; rows already shown stay.
                    if (mTribesData.size()==0) {
                        setHint(true, R.string.no_search_result);
                    }
                }
            }
        }, null);
    }

    private void setHint(boolean show, String hint) {
        if (show) {
            mHint.setVisibility(View.VISIBLE);
            mHint.setText(hint);
            // INVISIBLE rather than GONE keeps the list's fixed height in the layout while the
            // hint is shown.
            mTribesList.setVisibility(View.INVISIBLE);
        } else {
            mHint.setVisibility(View.GONE);
            mTribesList.setVisibility(View.VISIBLE);
        }
    }

    private void setHint(boolean show, int hintId) {
        setHint(show, getString(hintId));
    }
}
