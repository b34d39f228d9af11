/*
 * Presents a transparent picker with a fixed height that lists the user's tribes page by page, and
 * returns the tapped tribe's gid to the caller. onCreate presets RESULT_CANCELED, builds the list
 * in initList and asks for page 1. Scrolling to the end calls loadTribes(true), which asks for the
 * next page only while more remain. The requestTribes callback copies the page counters from the
 * response, replaces or appends to the tribes list the adapter was built on, and switches between
 * the list and the hint text.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ChooseShareTribeAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.customview.ColorDividerDecoration;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyTribesTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseShareTribeActivity extends BaseActivity {

    @Bind(R.id.close)
    IconTextView mClose;

    @Bind(R.id.tribes_list)
    LoadRecyclerView mTribesList;

    @Bind(R.id.hint)
    TextView mHint;
    private int pageSize = 20;
    private int currentPage = 1;
    /**
     * 0 means no page count has arrived yet; loadTribes treats that as more pages possibly
     * existing.
     */
    private int totalPages = 0;
    private int nextPage = 1;
    private HeaderFooterAdapter footerAdapter;
    private ChooseShareTribeAdapter adapter;
    /**
     * The same instance is passed to the adapter in initList; callbacks change it in place with
     * clear and addAll and never reassign it.
     */
    private List<TribeDao> tribes;
    private TextView loadingText;
    private ListLoadingController loadStateController;


    /**
     * The chosen gid comes back to the caller's onActivityResult under EXTRA_GID with RESULT_OK.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseShareTribeActivity.class);
        activity.startActivityForResult(intent, requestCode);
        //无动画
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Key for the selected tribe's gid string in the result intent.
     */
    public static final String EXTRA_GID = "extra_gid";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tribes = new ArrayList<>();
        setContentView(R.layout.activity_choose_share_tribe);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        StatusBarUtils.setStatusBarMode(this, true);
        ButterKnife.bind(this);
        // Defaults to cancelled, so back or the close button returns RESULT_CANCELED with no data;
        // only selecting a tribe overrides it.
        setResult(RESULT_CANCELED);
        initList();
        // A first load, not a load-more: it requests page 1 and replaces the list.
        loadTribes(false);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar mode is applied again on every resume, not only at creation.
        StatusBarUtils.setStatusBarMode(this, true);
    }

    private void initList() {
        // disable crossfade animation
        ((SimpleItemAnimator) mTribesList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ChooseShareTribeAdapter(this, tribes);
        mTribesList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is wrapped so the loading footer can follow the rows; the wrapper is the one
        // set on the list and the one notified after data changes.
        footerAdapter = new HeaderFooterAdapter<>(adapter);
        // The list view itself is the loading controller, and finishLoading is called on it after
        // responses.
        loadStateController = mTribesList;
        // enable glide pause on scrolling
        mTribesList.enableGlidePauseOnScroll(com.bumptech.glide.l.b(this), false, true);
        View convertView = LayoutInflater.from(this)
                .inflate(R.layout.default_recycler_loading_footer, mTribesList, false);
        // Kept so the footer can switch between no_more_text and refreshing_text.
        loadingText = convertView.findViewById(R.id.loading_text);
        footerAdapter.addFooter(convertView);
        mTribesList.setAdapter(footerAdapter);
        //adapte line 、divider
        mTribesList.addItemDecoration(new ColorDividerDecoration(UiUtils.dpToPx(1.0F), getResources().getColor(UiUtils
                .resolveThemeAttr(this, R.attr.background2))));

        ViewGroup.LayoutParams layoutParams = mTribesList.getLayoutParams();
        // Height is three app_space_60 rows plus two 1dp dividers, so three rows are visible at
        // once; if the dimension were 180px and 1dp were 3px, the height would be 3*180+2*3 =
        // 546px.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.app_space_60) * 3 + UiUtils.dpToPx(1.0F) * 2;
        mTribesList.setLayoutParams(layoutParams);

        mTribesList.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadTribes(true);
            }
        });

        adapter.setTribeSelectListener(new ChooseShareTribeAdapter.TribeSelectListener() {
            @Override
            public void onTribeSelected(View convertView, String tribeGid) {
                Intent result = new Intent();
                result.putExtra(EXTRA_GID, tribeGid);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * First loads always run. A load-more runs only if currentPage is below totalPages, or if
     * totalPages is still unknown. For example, with currentPage 2 and totalPages 3 it requests
     * page 3; after that response currentPage is 3 and further calls do nothing.
     */
    private void loadTribes(final boolean loadMore) {
        if (!loadMore || currentPage < totalPages || totalPages <= 0) {
            if (loadMore) {
                nextPage = currentPage + 1;
            } else {
                nextPage = 1;
            }
            requestTribes(loadMore, nextPage, pageSize);
        }
    }


    public void requestTribes(final boolean loadMore, int pageNumber, int pageSize) {

        MyTribesTask.execute("mine_center", "", "all", pageNumber, pageSize, new OnTaskFinishedListener<TribeListDao>() {
            @Override
            public void onTaskFinished(int code, String message, TribeListDao tribeListDao) {
                handleResult(code, message, tribeListDao);
            }

            public void handleResult(int code, String message, TribeListDao tribeListDao) {
                if (Result.isFail(code)) {
                    // A failed load-more with tribes already on screen just ends the loading
                    // state; any other failure hides the list behind the server message.
                    if (loadMore && !tribes.isEmpty()) {
                        loadStateController.finishLoading(null);
                    } else {
                        showHint(true, message);
                    }
                } else {
                    if (tribeListDao != null && tribeListDao.items != null) {
                        // The page counters come from the server, not from the page that was
                        // requested.
                        currentPage = tribeListDao.cur_page;
                        totalPages = tribeListDao.total_pages;
                        if (!loadMore) {
                            tribes.clear();
                        }
                        tribes.addAll(tribeListDao.items);
                        showHint(false, "");
                        footerAdapter.notifyDataSetChanged();
                        // When the last page has arrived the footer reads no_more_text, otherwise
                        // refreshing_text.
                        if (currentPage >= totalPages) {
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            loadingText.setText(getResources().getString(R.string.refreshing_text));
                        }
                        loadStateController.finishLoading(null);
                    } else if (tribes.size() == 0) {
                        showHint(true, R.string.no_search_result);
                    }

                }
            }
        }, null);

    }


    private void showHint(boolean show, String message) {
        if (show) {
            mHint.setVisibility(View.VISIBLE);
            mHint.setText(message);
            // The list is made INVISIBLE, not GONE, so it keeps its fixed height while the hint is
            // shown.
            mTribesList.setVisibility(View.INVISIBLE);
        } else {
            mHint.setVisibility(View.GONE);
            mTribesList.setVisibility(View.VISIBLE);
        }
    }

    private void showHint(boolean show, int id) {
        showHint(show, getString(id));
    }

}
