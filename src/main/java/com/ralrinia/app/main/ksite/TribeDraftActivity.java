/*
 * Shows a paged list of one tribe's content of the passed content type, with pull-to-refresh from
 * BaseRefreshActivity and a load-more footer. Both doRefresh and the scroll-to-end listener go
 * through loadData, which picks the page number and calls getContentData. Its TribeContentTask
 * callback updates mPage and mMaxPage, replaces or extends mSources, and feeds the list to
 * TribeHomeAdapter, which is wrapped by LoadMoreWrapper. Item taps open the publish preview
 * screen, and the more-menu can delete an item through DeleteContentTask, which then posts a
 * RefreshEvent for other lists. An empty view takes the list's place when the user is logged out,
 * the tribe id is missing, or a request fails with nothing shown.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.HomeContentAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeHomeAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteContentTask;
import com.ralrinia.app.protocol.btckan.TribeContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PublishArticleCommandEntity;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TribeDraftActivity extends BaseRefreshActivity {

    /**
     * Intent extra keys, written by startActivity and read back in onCreate.
     */
    public static String TRIBE_ID = "tribe_id";
    public static String CONTENT_TYPE = "content_type";
    public static String PARENT_TYPE = "parent_type";

    private LoadRecyclerView mRvDraft;
    private LinearLayout    mEmptyLayout;
    private TribeEmptyView mEmptyView;
    private TribeHomeAdapter mTribeHomeAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    private TextView mFooterTv;

    /**
     * Page size, sent as the num argument of every TribeContentTask request, so 10 items per page.
     */
    private int                 mOffset             = 10;
    /**
     * mPage and mMaxPage mirror the server's cur_page and total_pages; mMaxPage stays 0 until the
     * first response arrives, and loadData treats 0 as "no limit known".
     */
    private int                 mPage               = 1;
    private int                 mMaxPage            = 0;
    /**
     * The page requested by the latest loadData: 1 on refresh, mPage + 1 on load-more.
     */
    private int                 mRequestPage        = 1;

    private String              mContentType;
    private String              mParentType;
    private String              mTribeId;

    /**
     * Backing list whose indices are the adapter positions that the click and delete listeners
     * receive; a refresh reassigns it to the response's item list.
     */
    private List<SourceDao> mSources = new ArrayList<>();

    public static void startActivity(Context context,String tribeId,String contentType,String parentType){
        Intent intent = new Intent(context,TribeDraftActivity.class);
        intent.putExtra(TRIBE_ID,tribeId);
        intent.putExtra(CONTENT_TYPE,contentType);
        intent.putExtra(PARENT_TYPE,parentType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this,R.string.tribe_draft,true,true);
        mRvDraft        = findViewById(R.id.rv_draft);
        mEmptyLayout    = findViewById(R.id.empty_layout);
        mEmptyView      = findViewById(R.id.empty_view);
        mTribeId        = getIntent().getStringExtra(TRIBE_ID);
        mContentType    = getIntent().getStringExtra(CONTENT_TYPE);
        mParentType     = getIntent().getStringExtra(PARENT_TYPE);

        ((SimpleItemAnimator) mRvDraft.getItemAnimator()).setSupportsChangeAnimations(false);
        // The recycler view itself is the load-finish callback; every completed request reports to
        // it through loadFinish(null).
        mLoadFinisCallBack = mRvDraft;
        mRvDraft.setLayoutManager(new LinearLayoutManager(this));
        mTribeHomeAdapter = new TribeHomeAdapter(this);
        mTribeHomeAdapter.setContentType(mContentType);
        mTribeHomeAdapter.setHomeContentType(mParentType);
        // All later notifications go to the wrapper rather than the inner adapter, so positions
        // are counted as the wrapper sees them.
        mLoadMoreWrapper = new LoadMoreWrapper(mTribeHomeAdapter);
        View loadMoreFooterLayout = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRvDraft,false);
        mFooterTv = loadMoreFooterLayout.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadMoreFooterLayout);
        mRvDraft.setOnPauseListenerParams(Glide.get(this), false, true);
        mRvDraft.setAdapter(mLoadMoreWrapper);
        mRvDraft.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(8F)));
        mRvDraft.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mTribeHomeAdapter.setOnItemClickListener(new HomeContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mSources directly, so mSources and the adapter's rows must
                // stay in the same order.
                SourceDao sourceDao = mSources.get(position);
                List<TagDao> tags = new ArrayList<>();
                if(sourceDao.getSourceTags() != null){
                    for (String tagString : sourceDao.getSourceTags()) {
                        TagDao tagDao = new TagDao(tagString, "0");
                        tags.add(tagDao);
                    }
                }

                // The item's content fills both content and preview. The screen is started for
                // result with REQUEST_DRAFT in "draft" mode. The paid flag is true only when
                // source_need_pay equals 1.
                PublishArticleCommandEntity editArticleCommandEntity = new PublishArticleCommandEntity();
                editArticleCommandEntity.setArticleId(sourceDao.getSourceRowId());
                editArticleCommandEntity.setArticleTitle(sourceDao.getSourceTitle());
                editArticleCommandEntity.setContent(sourceDao.getSourceContent());
                editArticleCommandEntity.setPreview(sourceDao.getSourceContent());
                editArticleCommandEntity.setTribeId(sourceDao.getSourceGroup().getGid());
                PublishArticlePreviewActivity.startActivityForResult(TribeDraftActivity.this, REQUEST_DRAFT, "draft",
                        editArticleCommandEntity,sourceDao.getSource_need_pay() == 1);
            }
        });

        mTribeHomeAdapter.setOnItemMoreListener(new HomeContentAdapter.OnItemMoreListener() {
            @Override
            public void onItemClick(final SourceDao sourceDao, final int position) {
                // Only the "delete" choice is handled; every other choice string falls through and
                // does nothing.
                TribeMenuDialog.OnChoiceClickListener choiceClickListener = new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String clickType) {
                        switch (clickType){
                            case "delete":
                                if(sourceDao != null){
                                    deleteContent(sourceDao, position);
                                }
                                break;
                        }
                    }
                };
                // The dialog's boolean flag is true when the logged-in user id equals either the
                // content author's id or the content group's user id, and false otherwise.
                if(Config.getInstance().getUserId().equals(sourceDao.getSourceUser().getUserid()) ||
                        Config.getInstance().getUserId().equals(sourceDao.getSourceGroup().getUserid())){
                    TribeMenuDialog.show(TribeDraftActivity.this,
                            sourceDao.getSourceUser().getUserid(), "content_detail", true, choiceClickListener);
                }else{
                    TribeMenuDialog.show(TribeDraftActivity.this,
                            sourceDao.getSourceUser().getUserid(), "content_detail", false, choiceClickListener);
                }
            }
        });

        mTribeHomeAdapter.setOnCommentListener(new HomeContentAdapter.onCommentListener() {
            @Override
            public void onCommentClick(SourceDao sourcesDao, int position) {
                if(sourcesDao == null){
                    return;
                }

                // Content that already has comments opens the detail screen with the first flag
                // true even when logged out; with zero comments, a login is required first and the
                // flag is false.
                if(sourcesDao.getSourceCommentNums() > 0){
                    TribeArticleDetailActivity.startActivity(TribeDraftActivity.this, sourcesDao, true,false);
                }else{
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(TribeDraftActivity.this);
                        return;
                    }
                    TribeArticleDetailActivity.startActivity(TribeDraftActivity.this, sourcesDao, false,false);
                }
            }
        });
    }

    /**
     * Deletes one item on the server, then removes it locally. It returns silently when the row id
     * or type is empty. On failure the server message is shown as a toast and the list is left
     * untouched.
     */
    private void deleteContent(final SourceDao sourceDao, final int position){
        if (Misc.isEmptyOrNull(sourceDao.getSourceRowId()) || Misc.isEmptyOrNull(sourceDao.getSourceType())) {
            return;
        }
        DeleteContentTask.execute(sourceDao.getSourceRowId(), sourceDao.getSourceType(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao data) {
                if(Result.isFail(code)){
                    Misc.showToast(TribeDraftActivity.this, message);
                    return;
                }
                // Removal is by object, not index; the given position is then used for the
                // notifications.
                mSources.remove(sourceDao);
                mLoadMoreWrapper.notifyItemRemoved(position);
                // Rebinds every row after the removed one so their positions stay current, e.g.
                // deleting position 1 of 5 leaves 4 items and rebinds positions 1 to 3 (count 4 -
                // 1 = 3).
                mLoadMoreWrapper.notifyItemRangeChanged(position,mSources.size() - position);
                Misc.showToast(TribeDraftActivity.this, R.string.msg_success);
                // 删除成功时通知内容列表更新
                RefreshEvent refreshEvent = new RefreshEvent("remove_event", sourceDao.getSourceRowId(),sourceDao.getSourceType());
                EventBus.getDefault().post(refreshEvent);
            }
        },null);
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_tribe_draft;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_default_no_menu;
    }

    /**
     * Ids of the list and the empty layout, handed to the refresh base class.
     */
    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.rv_draft,R.id.empty_layout};
    }

    @Override
    public void doRefresh() {
        // A logged-out user sends no request and sees empty type HELLO with the login hint.
        if(!Config.getInstance().getUserIsLogin()){
            stopRefreshing();
            showEmptyView(true, TribeEmptyView.HELLO);
            mEmptyView.setText(R.string.ksite_not_login_hint);
            return;
        }
        // A logged-in refresh always restarts from page 1.
        loadData(false);
    }

    /**
     * Chooses the page to request and hides the empty view before the request goes out.
     */
    private void loadData(boolean loadMore){
        // Without a tribe id nothing can be requested, so empty type NO_RESULT shows instead.
        if(Misc.isEmptyOrNull(mTribeId)){
            stopRefreshing();
            showEmptyView(true, TribeEmptyView.NO_RESULT);
            return;
        }
        if(loadMore) {
            // Load-more stops once the last known page is loaded, e.g. cur_page 3 of total_pages 3
            // returns here; while mMaxPage is 0 the request still goes ahead. A refresh skips this
            // check.
            if (mPage >= mMaxPage && mMaxPage > 0) {
                return;
            }
        }
        if (loadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        showEmptyView(false, 0);
        // No keyword is sent, and results are sorted with "ctime_desc".
        getContentData(loadMore, mTribeId, "", mContentType, "ctime_desc", mRequestPage, mOffset);
    }

    /**
     * Sends one page request and applies the response to mSources, the adapter, the footer and the
     * empty view.
     */
    private void getContentData(final boolean loadMore, String tribeId, String keyword, String type, String sort,
                                int page, int num){
        TribeContentTask.execute(tribeId, keyword, type, sort, page, num, new OnTaskFinishedListener<TribeArticleDao>() {
            @Override
            public void onTaskFinished(int code, String message, TribeArticleDao data) {
                // Runs on every outcome, so the refresh spinner never stays on after a response.
                stopRefreshing();
                if(Result.isFail(code)){
                    Misc.showToast(TribeDraftActivity.this, message);
                    // The NO_NET empty view appears only when the adapter holds no articles;
                    // otherwise rows that are already loaded stay visible and only the toast
                    // reports the error.
                    showEmptyView(mTribeHomeAdapter.getArticleCount() == 0, TribeEmptyView.NO_NET);
                    mEmptyView.setText(code,message);
                    mLoadFinisCallBack.loadFinish(null);
                    return;
                }
                if(data != null && data.items != null){
                    mPage = data.cur_page;
                    mMaxPage = data.total_pages;
                    if(loadMore){
                        mSources.addAll(data.items);
                    }else {
                        // A refresh clears the adapter before mSources is replaced, so rows from
                        // the old list are not kept.
                        mTribeHomeAdapter.clearContent();
                        mSources = data.items;
                    }
                    mTribeHomeAdapter.updateList(mSources);
                    // The footer reads "no more" once the current page reaches the total, e.g.
                    // page 2 of 2, and shows the loading text otherwise.
                    if (mPage >= mMaxPage) {
                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                    }
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mLoadFinisCallBack.loadFinish(null);
                }else{
                    // A response with no data or no items hides the empty view and leaves the
                    // current list as it was.
                    showEmptyView(false, 0);
                    mLoadFinisCallBack.loadFinish(null);
                }
            }
        }, null);
    }

    /**
     * Swaps between the empty layout and the list. The type is applied only when showing. It does
     * nothing if any of the three views is missing.
     */
    private void showEmptyView(boolean show, int type){
        if(mEmptyView == null || mRvDraft == null || mEmptyLayout == null){
            return;
        }
        if(show){
            mEmptyView.setType(type,null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRvDraft.setVisibility(View.GONE);
        }else{
            mEmptyLayout.setVisibility(View.GONE);
            mRvDraft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code that marks the publish preview screen when it is started from an item tap.
     */
    public static final int REQUEST_DRAFT = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
