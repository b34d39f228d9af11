/*
 * Shows an article's comments inside a list of recommended articles: the comment list is a
 * non-scrolling RecyclerView placed as the header of the outer recommend list, so one scroll moves
 * both. onCreateView reads the article and an optional comment id from the arguments, builds the
 * comment list before the recommend list that embeds it, and then calls refresh; onRefresh reloads
 * comments from page 1 and asks for the next recommend page. Comment paging is driven by a tap on
 * a footer row and recommend paging by the outer list's load-more callback, each with its own
 * loading flag so overlapping requests are dropped. The comment total is kept locally, replaced by
 * each server page and adjusted on delete, reply and new comment, then pushed to
 * OnCommentNumChangeListener.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.adapter.ReplyAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.event.StickyBarShowHideEvent;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ArticleCommentTask;
import com.ralrinia.app.protocol.btckan.ArticleDetailTask;
import com.ralrinia.app.protocol.btckan.DeleteCommentTask;
import com.ralrinia.app.protocol.btckan.GetRecommendArticleContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IScrollable;
import com.ralrinia.app.util.KsiteContentCategory;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves the host activity as comment-finish and sort-change receiver, and as an IScrollable whose
 * nested scrolling is switched on the inner comment list; RefreshEvent handling comes through
 * otherEvent.
 */
public class TribeArticleCommentFragment extends TribeContentBaseFragment implements TribeArticleDetailActivity.OnCommentFinish, TribeArticleDetailActivity.SortTypeChangeListener, IScrollable {

    /**
     * Receives the comment total each time it changes: after a comment page loads, after a delete
     * or a reply, and after a new top-level comment.
     */
    public interface OnCommentNumChangeListener {
        void OnCommentNumChange(int comment_num);
    }

    /**
     * Argument key for the serialized article detail; the group id, row id and type are read from
     * it when the view is built.
     */
    public static String ARTICLE_DETAIL_DAO = "ARTICLE_DETAIL_DAO";
    /**
     * Argument key for the id of a comment to highlight; when absent or empty the fragment uses
     * "0", which means no jump.
     */
    public static String ARTICLE_DETAIL_COMMENT_NEED_JUMP = "ARTICLE_DETAIL_COMMENT_NEED_JUMP";

    /**
     * Inner comment list; it never scrolls by itself, is embedded as the header of
     * mSuggestedRecycler, and its view tag holds the current sort string.
     */
    private LoadRecyclerView mCommentRecycler;
    /**
     * Outer list of recommended articles, found in the inflated layout; it does all the scrolling
     * for this screen.
     */
    private LoadRecyclerView mSuggestedRecycler;

    /**
     * Cached content view, reused across onCreateView calls until the theme changes.
     */
    private View rootView;
    /**
     * Points at mCommentRecycler; loadFinish is called on it after both comment and recommend
     * requests complete.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    private ArticleDetailTask.ArticleDetailDao mArticleDetailDao;

    //load more
    private boolean hasMoreSuggested = true;
    /**
     * Set after every successful comment page: true only while the loaded page number is below the
     * server's total pages, and it decides whether the load-more row shows.
     */
    private boolean hasMoreComment = true;
    private ReplyAdapter mCommentAdapter;

    /**
     * Tappable load-more row in the comment footer; checkCommentEmpty hides it once no pages
     * remain.
     */
    private LinearLayout mCommentLoadMoreView;

    //评论列表
    private List<ReplyDao> mCommentReplyList = new ArrayList<>();

    private String mGid;
    private String mRowId;
    private String mType;
    /**
     * Comment id to highlight after the next refresh; "0" means none, and the field returns to "0"
     * after the first refresh that carries an id.
     */
    private String mJumpCommentId = "0";//跳转的那条评论

    //recommended page
    private int currentRecommendPage = 0;
    /**
     * Last comment page merged into the list; it stays 0 until the first page arrives, and a
     * load-more asks for this value plus one.
     */
    private int currentCommentPage = 0;
    /**
     * Prevents a second recommend request while one is in flight; cleared in the task callback.
     */
    private boolean isRecommendPageLoading = false;
    /**
     * Prevents a second comment request while one is in flight; cleared in the task callback.
     */
    private boolean isCommentPageLoading = false;
    //评论总数
    private int mCommentTotalNum;

    private LinearLayoutManager mCommentLinearLayoutManager;
    private LinearLayoutManager mSuggestedLinearLayoutManager;

    private NewTribeContentAdapter mSuggestedAdapter;

    //for load more.
    private LoadMoreWrapper mCommentLoadMoreWrapper;

    /**
     * Optional; every update site checks it for null, so the count is simply not reported when it
     * is unset.
     */
    private OnCommentNumChangeListener mCommentNumChangeListener;

    /**
     * Suggested-reading heading inside the comment footer; its screen position drives the sticky
     * bar events, and checkSuggestedEmpty hides it when there are no recommendations.
     */
    private LinearLayout mSuggestedReadingView;

    /**
     * Placeholder used as the comment wrapper's header while the adapter is empty.
     */
    private View commentEmptyView;

    public TribeArticleCommentFragment() {
    }

    /**
     * Builds the fragment with a comment id to jump to; passing null or an empty string behaves
     * like the other factory.
     */
    public static TribeArticleCommentFragment newInstance(ArticleDetailTask.ArticleDetailDao articleDetailDao,String needJump) {
        TribeArticleCommentFragment fragment = new TribeArticleCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_DETAIL_DAO, articleDetailDao);
        args.putString(ARTICLE_DETAIL_COMMENT_NEED_JUMP, needJump);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment without a jump target, so the comment id falls back to "0".
     */
    public static TribeArticleCommentFragment newInstance(ArticleDetailTask.ArticleDetailDao articleDetailDao) {
        TribeArticleCommentFragment fragment = new TribeArticleCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_DETAIL_DAO, articleDetailDao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tribe_article_comment, container, false);
    }

    /**
     * Reloads comments from page 1 with the pending jump id, but requests the recommend page after
     * currentRecommendPage rather than restarting it, because isRefresh is false; on the first
     * call the counter goes from 0 to 1.
     */
    @Override
    protected void onRefresh() {
        requestNewComment(true, mJumpCommentId);
        getRecommend(false);
    }

    @Override
    protected String markTrackerValue() {
        return "TribeArticleCommentFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is rebuilt only when none exists yet or the theme stored in its tag differs
        // from the current one; otherwise the cached view and lists are reused and only the steps
        // after this block run again.
        if (rootView == null || (rootView.getTag() != null &&
                Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            //主题标示
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mSuggestedRecycler = (LoadRecyclerView) rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            // Arguments are read only while building the view, so a reused view keeps the values
            // from its first build.
            mArticleDetailDao = (ArticleDetailTask.ArticleDetailDao) getArguments().getSerializable(ARTICLE_DETAIL_DAO);
            //是否要跳转
            mJumpCommentId = getArguments().getString(ARTICLE_DETAIL_COMMENT_NEED_JUMP);
            if (Misc.isEmptyOrNull(mJumpCommentId)) {
                mJumpCommentId = "0";
            }

            // Without the article detail the ids stay null and are passed as null to the adapter
            // and to the comment and recommend tasks.
            if (mArticleDetailDao != null) {
                mGid = mArticleDetailDao.getSourceData().getSourceGroup().getGid();
                mRowId = mArticleDetailDao.getSourceData().getSourceRowId();
                mType = mArticleDetailDao.getSourceData().getSourceType();
            }

            // Order matters: the comment list must exist, with mGid and mType already set for its
            // adapter, before initRecommendRecycler installs it as the outer list's header.
            initCommentRecycler();
            initRecommendRecycler();
            //sort type change listener
            if (getActivity() != null) {
                ((TribeArticleDetailActivity) getActivity()).setSorTypeChangeListener(this);
            }

        }

        // Pull-to-refresh stays off; loading is driven by refresh below, sort changes and the two
        // load-more triggers.
        setRefreshEnabled(false);

        // onCreateView can run several times for one instance, so registration is checked to avoid
        // registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Called on every onCreateView, whether the view was rebuilt or reused.
        refresh();

        return rootView;
    }

    private void initCommentRecycler()
    {
        // Built in code with full width, wrap-content height and a layout manager that refuses
        // vertical scrolling, so the list lays out all its rows and the outer recommend list
        // scrolls them.
        mCommentRecycler = new LoadRecyclerView(getActivity());
        RecyclerView.LayoutParams recyclerViewParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        mCommentRecycler.setLayoutParams(recyclerViewParams);
        mCommentLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCommentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRecycler.setLayoutManager(mCommentLinearLayoutManager);

        mLoadFinisCallBack = mCommentRecycler;
        //adapter
        mCommentAdapter = new ReplyAdapter(getActivity(), mGid, mType,false,true);
        mCommentAdapter.setShowChildComment(true);
        // The wrapper is used here for its header and footer only: the footer inflated below holds
        // both the comment load-more row and the suggested-reading heading, and no load-more
        // listener is set on this wrapper.
        mCommentLoadMoreWrapper = new LoadMoreWrapper(mCommentAdapter);
        mCommentRecycler.setAdapter(mCommentLoadMoreWrapper);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.custom_comment_footer_view, mCommentRecycler, false);

        mCommentLoadMoreWrapper.setLoadMoreView(footView);

        mSuggestedReadingView = (LinearLayout) footView.findViewById(R.id.suggested_reading_view);

        mCommentLoadMoreView = (LinearLayout) footView.findViewById(R.id.load_more_view);

        mCommentLoadMoreView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Loads the next comment page on tap; mJumpCommentId is normally "0" by now
                // because the first refresh clears it.
                requestNewComment(false, mJumpCommentId);
            }
        });

        //@ input
        mCommentAdapter.setAtListener((TextInputLightDialog.OnInputAtListener) getActivity());

        // Deleting is allowed when the current user owns the group or wrote the article.
        if (Config.getInstance().getUserId().equals(mArticleDetailDao.getSourceData().getSourceGroup().getUserid()) ||
                Config.getInstance().getUserId().equals(mArticleDetailDao.getSourceData().getSourceUser().getUserid())) {
            mCommentAdapter.setCanDelete(true);
        } else {
            mCommentAdapter.setCanDelete(false);
        }

        //删除某条评论
        mCommentAdapter.setOnItemDeleteListener(new ReplyAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                final ReplyDao replyDao = mCommentAdapter.getItem(position);
                // Comments without an id cannot be sent to the delete task and are ignored.
                if (Misc.isEmptyOrNull(replyDao.getComment_id())) {
                    return;
                }
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                        GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.K_SITE_DELETE_COMMENT);
                DeleteCommentTask.execute(replyDao.getComment_id(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMsg, ResultDao resultDao) {
                        //fragment未附加
                        if (!isAdded()) {
                            return;
                        }

                        if (Result.isFail(resultCode)) {
                            Misc.showToast(getActivity(), resultMsg);
                        } else {
                            Misc.showToast(getActivity(), R.string.msg_success);
                            // Removal is by comment id, so the position passed in is only used to
                            // look up the item.
                            mCommentAdapter.remove(replyDao.getComment_id());
                            //刷新评论数 扣除掉自己和自己的子评论
                            int num = mCommentTotalNum - (replyDao.getReply_nums() + 1);
                            // The total drops by the comment itself plus its replies and is
                            // clamped at zero: a total of 10 and a comment with 3 replies gives 6,
                            // while a total of 2 and 5 replies gives -4, stored as 0.
                            if (num <= 0) {
                                num = 0;
                            }
                            mCommentTotalNum = num;
                            if (mCommentNumChangeListener != null) {
                                mCommentNumChangeListener.OnCommentNumChange(mCommentTotalNum);
                            }

                            mCommentLoadMoreWrapper.notifyDataSetChanged();
                            // Re-checks emptiness so deleting the last comment brings back the
                            // empty view.
                            checkCommentEmpty();
                        }
                    }
                }, null);

            }
        });

        mCommentAdapter.setOnReplySuccessListener(new ReplyAdapter.OnReplySuccessListener() {
            @Override
            public void onItemReplySuccess() {
                // A reply adds one to the total; the wrapper is redrawn only inside the listener
                // check.
                mCommentTotalNum = mCommentTotalNum + 1;
                if (mCommentNumChangeListener != null) {
                    mCommentNumChangeListener.OnCommentNumChange(mCommentTotalNum);
                    mCommentLoadMoreWrapper.notifyDataSetChanged();
                }
            }
        });

        //空布局
        commentEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.comment_empty_view, mCommentRecycler, false);
        // The empty view starts as the header before any data arrives; checkCommentEmpty later
        // swaps it in or out.
        mCommentLoadMoreWrapper.setHeaderView(commentEmptyView);


    }

    /**
     * 初始化推荐列表
     */
    private void initRecommendRecycler()
    {
        mSuggestedLinearLayoutManager = new LinearLayoutManager(getActivity());
        mSuggestedLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mSuggestedRecycler.setLayoutManager(mSuggestedLinearLayoutManager);
        mSuggestedRecycler.setHasFixedSize(true);
        mSuggestedRecycler.setOffset(10);
        //initailize the adapter
        mSuggestedAdapter = new NewTribeContentAdapter(getActivity(), mSuggestedRecycler);

        // Outer wrapper: its header, set below, is the whole comment list, so comments appear
        // above the recommended articles, and its footer text mFooterTv shows loading or no-more
        // text.
        mLoadMoreWrapper = new LoadMoreWrapper(mSuggestedAdapter);
        //初始化加载更多布局
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mSuggestedRecycler, false);
        mFooterTv = (TextView) footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);

        //头布局为评论
        mLoadMoreWrapper.setHeaderView(mCommentRecycler);

        mSuggestedRecycler.setAdapter(mLoadMoreWrapper);
        mSuggestedRecycler.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        setItemDecoration(mSuggestedRecycler, 8);

        //上拉加载更多
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Scroll-driven paging for recommendations; getRecommend drops the call while a
                // page is loading or after a page came back empty.
                getRecommend(false);
            }
        });

        mSuggestedAdapter.setOnItemClickListener(defaultItemClickListener);
        mSuggestedAdapter.setOnCommentListener(defaultCommentListener);
        mSuggestedAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
        mSuggestedAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
        setICommentFinishable(defaultCommentFinishable);

        mSuggestedRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int[] location = new int[2];
                    if (mSuggestedReadingView != null && mSuggestedReadingView.getVisibility() == View.VISIBLE) {
                        mSuggestedReadingView.getLocationOnScreen(location);
                        // On each scroll state change, while the heading is visible, its top edge
                        // on screen decides the sticky bar: a y of 150 posts
                        // StickyBarShowHideEvent(false), a y of 600 posts true.
                        if (location[1] < 200) {
                            EventBus.getDefault().post(new StickyBarShowHideEvent(false));
                        } else {
                            EventBus.getDefault().post(new StickyBarShowHideEvent(true));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Nothing happens per scroll frame; only state changes are handled above.
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Loads one comment page; the articleId parameter receives the jump comment id from every
     * caller here and is sent to ArticleCommentTask with the sort. A refresh asks for page 1 and
     * otherwise the page after currentCommentPage: with currentCommentPage 2 it asks for page 3.
     */
    private void requestNewComment(final boolean isRefresh, final String articleId)
    {
        // A call made while a page is loading is dropped, not queued.
        if (isCommentPageLoading) {
            return;
        }

        isCommentPageLoading = true;

        int pageNow = isRefresh ? 1 : currentCommentPage + 1;
        // The sort comes from the comment list's tag; when unset it defaults to "hot_desc" and is
        // stored so later pages use the same order.
        String sort = (String) mCommentRecycler.getTag();

        if (Misc.isEmptyOrNull(sort)) {
            mCommentRecycler.setTag("hot_desc");
            sort = "hot_desc";
        }
        final int loadPage = pageNow;
        ArticleCommentTask.execute(mRowId, mType, articleId, sort, pageNow, new OnTaskFinishedListener<ArticleCommentTask.TribeCommentDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, ArticleCommentTask.TribeCommentDao resultDao) {
                // The flag and the refresh indicator are reset before the attachment check, so a
                // detached fragment does not leave loading set.
                stopRefreshing();
                isCommentPageLoading = false;
                if (!isAdded()) {
                    return;
                }

                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), resultMsg);
                } else {
                    // The server's total replaces the local count, discarding any local
                    // adjustments made since the last page.
                    mCommentTotalNum = resultDao.getTotal_comments();
                    if (mCommentNumChangeListener != null) {
                        mCommentNumChangeListener.OnCommentNumChange(mCommentTotalNum);
                    }

                    mCommentReplyList = resultDao.getItems();
                    // Append path: the page counter moves only when the page has items, so an
                    // empty page is requested again on the next tap. Any call for page 1 takes the
                    // replace path and sets the counter to 1.
                    if (!isRefresh && loadPage != 1) {
                        if (resultDao.getItems() != null && !resultDao.getItems().isEmpty()) {
                            currentCommentPage++;
                        }
                        mCommentAdapter.loadMore(mCommentReplyList);
                    } else {
                        currentCommentPage = 1;
                        if (mCommentAdapter != null) {
                            mCommentAdapter.refresh(mCommentReplyList);
                        }
                    }

                    // With 3 total pages, loading page 3 clears hasMoreComment and
                    // checkCommentEmpty then hides the load-more row.
                    if (loadPage < resultDao.getTotal_pages()) {
                        hasMoreComment = true;
                    } else {
                        hasMoreComment = false;
                    }

                    mCommentLoadMoreWrapper.notifyDataSetChanged();
                }
                // Runs after failures too, so the empty view and load-more row match the current
                // adapter contents.
                checkCommentEmpty();

                mLoadFinisCallBack.loadFinish(null);
                //fragment高亮评论
                if (isRefresh && !Misc.isEmptyOrNull(articleId) && !"0".equals(articleId)) {
                    // Highlighting follows any refresh that carried a real comment id, even a
                    // failed one, and the id returns to "0" so later refreshes and sort changes do
                    // not jump again.
                    mCommentAdapter.setJumpComment(true, articleId);
                    mJumpCommentId = "0";
                }
            }
        }, null);
    }

    /**
     * 相关推荐
     */
    private void getRecommend(final boolean isRefresh) {
        //如果正在加载，则不 请求
        if (isRecommendPageLoading) {
            return;
        }

        // Pages are counted before the request: a refresh resets to 1, otherwise the counter is
        // incremented, so the first call from onRefresh, starting at 0, asks for page 1.
        isRecommendPageLoading = true;

        if (isRefresh) {
            currentRecommendPage = 1;
        } else {
            //如果没有更多的数据
            if (!hasMoreSuggested) {
                // No further request is made once a page has come back empty.
                return;
            }
            currentRecommendPage++;
        }

        GetRecommendArticleContentTask.execute(mRowId, mType, currentRecommendPage, new OnTaskFinishedListener<GetRecommendArticleContentTask.TribeArticleRecommendDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, GetRecommendArticleContentTask.TribeArticleRecommendDao resultDao) {
                // Cleared before the attachment check, as in the comment request.
                isRecommendPageLoading = false;
                if (!isAdded()) {
                    return;
                }
                // On failure or a missing body the list is left unchanged and only the heading's
                // visibility is updated.
                if (Result.isFail(resultCode)) {
                    checkSuggestedEmpty();
                    return;
                }

                if (resultDao == null || resultDao.items == null) {
                    checkSuggestedEmpty();
                    return;
                }

                // An empty page marks the end; the footer then shows the no-more text.
                if (resultDao.items.size() == 0) {
                    hasMoreSuggested = false;
                }

                // Page 1 replaces both the adapter list and the source list through updateSource;
                // later pages are appended to the adapter, and only items not already in mSources,
                // compared with equals, are added to mSources.
                if (isRefresh || currentRecommendPage == 1) {
                    updateSource(resultDao.items);
                    mSuggestedAdapter.updateList(resultDao.items);
                } else {
                    mSuggestedAdapter.addList(resultDao.items);
                    List<SourceDao> deleteDuplicate = resultDao.items;
                    deleteDuplicate.removeAll(mSources);
                    mSources.addAll(deleteDuplicate);
                }

                if (!hasMoreSuggested) {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }

                mLoadMoreWrapper.notifyDataSetChanged();
                mLoadFinisCallBack.loadFinish(null);
                setLoaded(true);

                // The page number from the response overrides the local counter, so the next
                // load-more continues from the server's page.
                currentRecommendPage = Integer.valueOf(resultDao.curPage);
                checkSuggestedEmpty();
            }
        }, null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called after a new top-level comment is posted: it is inserted at the top without a reload,
     * the empty view is re-checked and the total goes up by one.
     */
    @Override
    public void onCommentSuccess(ReplyDao resultDao) {
        mCommentAdapter.insertTop(resultDao);
        checkCommentEmpty();
        mCommentTotalNum = mCommentTotalNum + 1;

        mCommentLoadMoreWrapper.notifyDataSetChanged();
        if (mCommentNumChangeListener != null) {
            mCommentNumChangeListener.OnCommentNumChange(mCommentTotalNum);
        }
    }
    //在评论输入中追加@
    public void appendMentionToInput(String userId, String name) {
        // The adapter exists only after the view is built, so earlier calls do nothing.
        if (mCommentAdapter != null) {
            mCommentAdapter.appendMentionToInput(userId, name);
        }
    }

    public void setCommentNumChangeListener(OnCommentNumChangeListener commentNumChangeListener) {
        this.mCommentNumChangeListener = commentNumChangeListener;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void setScrollable(boolean needScroll) {
        // Only the inner comment list's nested scrolling is switched, and only when the value
        // actually changes.
        if (mCommentRecycler.isNestedScrollingEnabled() == needScroll) {
            return;
        }
        mCommentRecycler.setNestedScrollingEnabled(needScroll);
    }

    @Override
    public void onSortChange(String sortType) {
        // Empty sort strings are ignored; otherwise the new sort goes into the tag that
        // requestNewComment reads and comments reload from page 1, unless the comment list has not
        // been built yet.
        if (Misc.isEmptyOrNull(sortType)) {
            return;
        }

        if (mCommentRecycler != null) {
            mCommentRecycler.setTag(sortType);
            requestNewComment(true, mJumpCommentId);
        }

    }

    /**
     * 评论空布局的检查
     */
    private void checkCommentEmpty()
    {
        // Swaps the wrapper header between the empty view and none, and shows the load-more row
        // only while hasMoreComment is true; skipped when detached or before the adapter exists.
        if (!isAdded()) {
            return;
        }
        if (mCommentAdapter == null) {
            return;
        }
        //评论没有数据则显示空布局
        if (mCommentAdapter.isEmpty()) {
            mCommentLoadMoreWrapper.setHeaderView(commentEmptyView);
        } else {
            mCommentLoadMoreWrapper.setHeaderView(null);
        }

        if (hasMoreComment) {
            mCommentLoadMoreView.setVisibility(View.VISIBLE);
        } else {
            mCommentLoadMoreView.setVisibility(View.GONE);
        }

    }

    /**
     * 相关推荐或查看更多空布局处理
     */
    private void checkSuggestedEmpty()
    {
        if (!isAdded()) {
            return;
        }
        if (mSuggestedAdapter == null) {
            return;
        }

        //小于1行则不显示
        if (mSuggestedAdapter.getItemCount() < 1) {
            mSuggestedReadingView.setVisibility(View.INVISIBLE);
            mFooterTv.setVisibility(View.GONE);
        } else {
            mSuggestedReadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering waits for onDestroy, so events keep arriving between onDestroyView and a
        // later onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void otherEvent(RefreshEvent refreshEvent) {
        // Events are matched in this order, each branch acting only when getIsNeedRefresh is true:
        // "square" in either type field passes a TribeStatusDao payload to
        // notifyRecommendTribeList; "follow_status" passes the follow status to
        // notifyUserFollowStatus; "attention" marks the content as not loaded, but only for the
        // LATEST and RECOMMEND categories.
        if ("square".equals(refreshEvent.getEvent_type()) ||
                "square".equals(refreshEvent.getOtherEventType())) {
            if (refreshEvent.getIsNeedRefresh()) {
                Object obj = refreshEvent.getObject();
                // Payloads of any other type are ignored.
                if (obj instanceof TribeStatusDao) {
                    TribeStatusDao tribeStatusDao = (TribeStatusDao) obj;
                    notifyRecommendTribeList(tribeStatusDao);
                }
            }
        } else if ("follow_status".equals(refreshEvent.getEvent_type())) {
            if (refreshEvent.getIsNeedRefresh()) {
                notifyUserFollowStatus(refreshEvent.getFollowStatusDao());
            }
        } else if ("attention".equals(refreshEvent.getEvent_type()) ||
                "attention".equals(refreshEvent.getOtherEventType())) {
            if (refreshEvent.getIsNeedRefresh() && (KsiteContentCategory.LATEST.typeEquals(mType) || KsiteContentCategory.RECOMMEND.typeEquals(mType))) {
                setLoaded(false);
            }
        }
    }
}
