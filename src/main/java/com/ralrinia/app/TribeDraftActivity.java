/*
 * Lists a tribe's content of the content type passed in the intent, on a screen titled as drafts,
 * one page at a time from TribeContentTask. The rows are shown through DraftListAdapter, which is
 * wrapped in HeaderFooterAdapter so that a footer line can say whether more pages exist. loadData
 * loads page 1, or shows the empty state when nobody is logged in. Scrolling to the end calls
 * loadContent(true), which asks for the page after curPage until totalPages is reached. The shared
 * `items` list feeds the adapter and the click and delete handlers. Tapping a row opens a publish
 * preview, and the row menu can delete the item.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ArticleListAdapter;
import com.ralrinia.app.adapter.DraftListAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.customview.ColorDividerDecoration;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.TribeMenuDialog;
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
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子-草稿箱
 */

public class TribeDraftActivity extends BaseActivity2 {
    /**
     * Intent extra keys: start writes them and onCreate reads them back.
     */
    public static String EXTRA_TRIBE_ID = "tribe_id";//圈子 id
    public static String EXTRA_CONTENT_TYPE = "content_type";//内容类型
    public static String EXTRA_PARENT_TYPE = "parent_type";//父类型
    /**
     * Request code given to PublishArticlePreviewActivity when a draft is opened for preview.
     */
    public static final int REQUEST_CODE_PUBLISH = 100;//发布
    @Bind(R.id.rv_draft)
    LoadRecyclerView mRvDraft;
    @Bind(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;

    private String tribeId;
    /**
     * Footer text; it is switched between the no-more and refreshing strings after each successful
     * load.
     */
    private TextView loadingText;//"底部更多"文本
    private DraftListAdapter draftAdapter;
    /**
     * Holds the same object as mRvDraft, seen as a loading controller. onLoadFinished is called
     * after every response, including failures, so the list leaves its loading state.
     */
    private ListLoadingController listRefreshHelper;
    private HeaderFooterAdapter footerAdapter;
    private String contentType;
    private String parentType;

    /**
     * pageSize is sent with every request. curPage and totalPages hold the last successful
     * response's paging. A totalPages of 0 means nothing has loaded yet and does not block
     * load-more.
     */
    private int pageSize = 10;//每页条数
    private int curPage = 1;//当前页
    private int totalPages = 0;//总页数
    private int requestPage = 1;//请求页数
    /**
     * Backing list for the rows. A refresh replaces it with the response's list, and a load-more
     * appends to it.
     */
    private List<SourceDao> items = new ArrayList<>();//返回的列表数据

    public static void start(Context context, String tribeId,String contentType,String parentType) {
        Intent intent = new Intent(context, TribeDraftActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_CONTENT_TYPE,contentType);
        intent.putExtra(EXTRA_PARENT_TYPE,parentType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @Bind fields so the setup below can use them.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.tribe_draft, true, true);
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        contentType = getIntent().getStringExtra(EXTRA_CONTENT_TYPE);
        parentType = getIntent().getStringExtra(EXTRA_PARENT_TYPE);

        ((SimpleItemAnimator) mRvDraft.getItemAnimator()).setSupportsChangeAnimations(false);
        listRefreshHelper = mRvDraft;
        mRvDraft.setLayoutManager(new LinearLayoutManager(this));

        draftAdapter = new DraftListAdapter(this);
        draftAdapter.setContentType(contentType);//传入 contentType
        draftAdapter.setParentType(parentType);//传入 parentType
        // All change notifications go through footerAdapter, because it is the adapter attached to
        // the list.
        footerAdapter = new HeaderFooterAdapter<>(draftAdapter);
        //更多文本
        View footer = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRvDraft, false);
        loadingText = (TextView) footer.findViewById(R.id.loading_text);
        footerAdapter.addFooterView(footer);
        mRvDraft.setPauseOnScroll(com.bumptech.glide.l.b(this), false, true);
        mRvDraft.setAdapter(footerAdapter);
        mRvDraft.addItemDecoration(new ColorDividerDecoration(UiUtils.dp2px(8.0F)));
        mRvDraft.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadContent(true);
            }
        });
        draftAdapter.setOnArticleClickListener(new ArticleListAdapter.OnArticleClickListener() {
            @Override
            public void onArticleClick(View v, int position) {
                // The click position is used directly as an index into items, the same list handed
                // to draftAdapter.setData.
                SourceDao item = items.get(position);

                //处理 tags
                List<TagDao> tags = new ArrayList<>();
                List<String> sourceTags = item.getSourceTags();
                // A draft with no tag list just leaves tags empty.
                if (sourceTags != null) {
                    for (String tag : sourceTags) {
                        tags.add(new TagDao(tag, "0"));
                    }
                }

                //构建预览数据
                PublishArticleCommandEntity entity = new PublishArticleCommandEntity();
                entity.setArticleId(item.getSourceRowId());//文章id
                entity.setArticleTitle(item.getSourceTitle());//文章标题
                entity.setContent(item.getSourceContent());//文章内容
                // The summary gets the whole body, the same text as the content.
                entity.setPreview(item.getSourceContent());//摘要
                // Requires the draft to carry its group; the group's gid becomes the tribe id.
                entity.setTribeId(item.getSourceGroup().getGid());//圈子id

                // Opens the preview in "draft" mode. The last argument is true only when
                // source_need_pay is 1.
                PublishArticlePreviewActivity.openForResult(TribeDraftActivity.this, REQUEST_CODE_PUBLISH, "draft", entity, item.getSource_need_pay() == 1);
            }
        });
        draftAdapter.setOnArticleMenuListener(new ArticleListAdapter.OnArticleMenuListener() {
            @Override
            public void onArticleMenu(final SourceDao item, final int position) {//菜单
                TribeMenuDialog.OnMenuItemSelectedListener menuItemSelectedListener = new TribeMenuDialog.OnMenuItemSelectedListener() {
                    @Override
                    public void onMenuItemSelected(String menuId) {
                        // Only the "delete" id does anything; any other menu id is ignored.
                        switch (menuId) {
                            case "delete"://删除草稿
                                if (item != null) {
                                    deleteDraft(item, position);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                // The dialog gets true when the logged-in user is either the item's author or the
                // user on the item's group, and false otherwise.
                if (AppPreferences.getInstance().getUserId().equals(item.getSourceUser().getUserid()) || AppPreferences.getInstance().getUserId().equals(item.getSourceGroup().getUserid())) {
                    TribeMenuDialog.show(TribeDraftActivity.this, item.getSourceUser().getUserid(), "content_detail", true, menuItemSelectedListener);
                } else {
                    TribeMenuDialog.show(TribeDraftActivity.this, item.getSourceUser().getUserid(), "content_detail", false, menuItemSelectedListener);
                }
            }
        });
        draftAdapter.setOnCommentClickListener(new ArticleListAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(SourceDao item, int position) {
                if (item != null) {
                    // Items that already have comments open the detail screen with the first flag
                    // true and no login check. With zero comments, a logged-out user is sent to
                    // login first.
                    if (item.getSourceCommentNums() > 0) {
                        TribeArticleDetailActivity.start(TribeDraftActivity.this, item, true, false);
                    } else {
                        if (!AppPreferences.getInstance().isLoggedIn()) {//先登录
                            LoginOrSignupActivity.start(TribeDraftActivity.this);
                        } else {
                            TribeArticleDetailActivity.start(TribeDraftActivity.this, item, false, false);
                        }
                    }
                }
            }
        });
        

    }

    /**
     * 删除草稿
     */
    private void deleteDraft(final SourceDao item, final int position) {
        // Without a row id or type, no request is sent and nothing is shown to the user.
        if(UiUtils.isEmpty(item.getSourceRowId()) || UiUtils.isEmpty(item.getSourceType())){
            return;
        }
        //删除草稿
        DeleteContentTask.execute(item.getSourceRowId(), item.getSourceType(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String returnMessage, ResultDao returnValue) {
                onDeleteFinished(resultCode, returnMessage, returnValue);
            }

            public void onDeleteFinished(int resultCode, String returnMessage, ResultDao returnValue) {
                // On success, the same object is removed from items. notifyItemRemoved is followed
                // by a range change on the rows after it so they rebind with their new positions.
                // Example: with 5 rows, deleting position 1 leaves 4, so rows 1 to 3 are
                // refreshed. The position was captured when the menu opened, so it must still
                // match the list.
                if (!Result.isFail(resultCode)) {
                    items.remove(item);
                    footerAdapter.notifyItemRemoved(position);
                    footerAdapter.notifyItemRangeChanged(position, items.size() - position);
                    UiUtils.showToastRes(TribeDraftActivity.this, R.string.msg_success);
                    //发送删除事件
                    org.greenrobot.eventbus.c_2.a().d(new RefreshEvent("remove_event", item.getSourceRowId(), item.getSourceType()));
                } else {
                    UiUtils.showToast(TribeDraftActivity.this, returnMessage);
                }
            }
        }, null);

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tribe_draft;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_tribe_default_no_menu;
    }

    @Override
    protected int[] getContentViewIds() {
        // Ids of the list and the empty layout, handed to the base class.
        return new int[]{R.id.rv_draft, R.id.empty_layout};
    }


    @Override
    public void loadData() {
        // When logged out, no request is made. setText comes after showEmptyState, so it applies
        // on top of the type 1 state just shown.
        if (!AppPreferences.getInstance().isLoggedIn()) {
            hideLoading();
            showEmptyState(true, 1);
            mEmptyView.setText(R.string.you_have_not_login);
        } else {
            loadContent(false);
        }
    }

    /**
     * 加载api内容
     *
     * @param isLoadMore 是否是加载更多
     */
    private void loadContent(boolean isLoadMore) {
        // With no tribe id, the empty state (type 8) is shown and nothing is requested, for
        // refreshes and load-mores alike.
        if (UiUtils.isEmpty(tribeId)) {//圈子 id 为空
            hideLoading();
            showEmptyState(true, 8);
            return;
        }

        //没有下一页了
        if (isLoadMore && (curPage >= totalPages && totalPages > 0)) {
            return;
        }

        if (isLoadMore) {//下一页
            // curPage changes only when a response arrives, so two load-more triggers before it
            // arrives both ask for the same page.
            requestPage = curPage + 1;
        } else {//刷新
            requestPage = 1;
        }

        // Hides the empty layout before the request so the list is visible while it loads.
        showEmptyState(false, 0);
        String keyword = "";//关键字
        // No keyword filter, and the newest items come first.
        String orderBy = "ctime_desc";//默认 ctime_desc
        requestTribeContent(isLoadMore, tribeId, keyword, contentType, orderBy, requestPage, pageSize);
    }

    /**
     * 加载圈子 内容
     *
     * @param isLoadMore 是否加载更多
     * @param gid        圈子 gid
     * @param keyword    关键字
     * @param type       内容类型
     * @param orderBy    排列方式
     * @param page       页数
     * @param pageSize   每页条数
     */
    private void requestTribeContent(final boolean isLoadMore, final String gid, String keyword, String type, String orderBy, int page, int pageSize) {
        TribeContentTask.execute(gid, keyword, type, orderBy, page, pageSize, new OnTaskFinishedListener<TribeArticleDao>() {
            @Override
            public void onTaskFinished(int resultCode, String returnMessage, TribeArticleDao returnValue) {
                onContentLoaded(resultCode, returnMessage, returnValue);
            }

            public void onContentLoaded(int resultCode, String returnMessage, TribeArticleDao returnValue) {
                // Runs for every outcome, so the base loading indicator never stays up.
                hideLoading();
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(TribeDraftActivity.this, returnMessage);
                    // The empty layout appears only if the adapter has no rows. showState then
                    // replaces the type 3 state with one built from the result code and message.
                    showEmptyState(draftAdapter.getDataCount() == 0, 3);
                    mEmptyView.showState(resultCode, returnMessage);
                    listRefreshHelper.onLoadFinished(null);

                } else {
                    // A successful response without items keeps the current rows and paging, hides
                    // the empty layout and only ends the loading state.
                    if (returnValue != null && returnValue.items != null) {
                        //记录当前页，总页数
                        curPage = returnValue.cur_page;
                        totalPages = returnValue.total_pages;

                        // A load-more appends to the existing list. A refresh clears the adapter
                        // and then adopts the response's list as items, so click positions follow
                        // the new list.
                        if (isLoadMore)
                            items.addAll(returnValue.items);//追加加载更多
                        else {
                            draftAdapter.clear();//清空适配器数据
                            items = returnValue.items;
                        }
                        // After an append this passes the same list again, now longer.
                        draftAdapter.setData(items);//给适配器设置列表数据

                        // Example: page 2 of 2 shows the no-more text, and page 1 of 3 shows the
                        // refreshing text.
                        if (curPage >= totalPages) {
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            loadingText.setText(getResources().getString(R.string.refreshing_text));
                        }
                        // Rebinds every row and the footer through the wrapper.
                        footerAdapter.notifyDataSetChanged();
                        listRefreshHelper.onLoadFinished(null);//通知适配器刷新完毕

                    } else {
                        showEmptyState(false, 0);
                        listRefreshHelper.onLoadFinished(null);
                    }
                }
            }

        }, null);
    }

    /**
     * 显示空布局
     */
    private void showEmptyState(boolean show, int emptyViewType) {
        // Does nothing when any bound view is null, as happens after unbind clears them.
        if (mEmptyView == null || mRvDraft == null || mEmptyLayout == null)
            return;

        if (show) {
            // The type picks what the empty view shows; no custom message is passed.
            mEmptyView.showState(emptyViewType, (CharSequence) null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRvDraft.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRvDraft.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
