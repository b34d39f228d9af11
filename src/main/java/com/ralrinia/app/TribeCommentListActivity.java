/*
 * Shows a paged list of comments on one item, given by the row id, tribe id and content type
 * passed to start. Pages come from ArticleCommentTask sorted as "best_desc". refresh reloads page
 * 1 and replaces the items, while load-more asks for the page after the last one that returned
 * items. Replies can mention users: openAtSomeone opens the user picker, and onActivityResult
 * inserts the picked user into the open reply dialog.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ReplyAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ArticleCommentTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;

public class TribeCommentListActivity extends BaseActivity2 implements LoadRecyclerView.OnLoadMoreListener, TextInputLightDialog.InputDismissListener {

    private static final String EXTRA_ROW_ID = "row_id";
    private static final String EXTRA_TRIBE_ID = "tribe_id";
    private static final String EXTRA_TYPE = "type";

    public static final int REQUEST_SELECT_USER = 2;

    @Bind(R.id.comment_list)
    LoadRecyclerView mCommentList;

    private String rowId;
    private String tribeId;
    private String contentType;
    private ReplyAdapter replyAdapter;
    /**
     * Number of the last page that loaded with results; starts at 1 and goes back to 1 on refresh.
     */
    private int page = 1;

    public static void start(Context context, String rowId, String tribeId, String contentType) {
        Intent intent = new Intent(context, TribeCommentListActivity.class);
        intent.putExtra(EXTRA_ROW_ID, rowId);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TYPE, contentType);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        rowId = intent.getStringExtra(EXTRA_ROW_ID);
        tribeId = intent.getStringExtra(EXTRA_TRIBE_ID);
        contentType = intent.getStringExtra(EXTRA_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_comment_list, true, true);

        // Must run before the adapter is built, because the adapter takes tribeId and contentType.
        readIntentExtras();

        mCommentList.setLayoutManager(new LinearLayoutManager(this));

        replyAdapter = new ReplyAdapter(this, tribeId, contentType, false);
        replyAdapter.setShowHeader(false);
        mCommentList.setAdapter(replyAdapter);
        mCommentList.setLoadMoreListener(this);
        replyAdapter.setInputDismissListener(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tribe_comment_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_tribe_one_menu;
    }

    @Override
    public void refresh() {
        loadComments(true);
    }

    private void loadComments(final boolean isRefresh) {
        // For example, with page 3 a load-more requests page 4, while a refresh always requests
        // page 1 whatever page holds.
        final int pageNo = isRefresh ? 1 : page + 1;
        ArticleCommentTask.execute(rowId, contentType, "", "best_desc", pageNo, new OnTaskFinishedListener<ArticleCommentTask.TribeCommentDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, ArticleCommentTask.TribeCommentDao result) {
                // finishLoading runs after both branches, so the loading state ends on failure
                // too.
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(TribeCommentListActivity.this, errorMessage);
                } else {
                    if (isRefresh) {
                        page = 1;
                        replyAdapter.setItems(result.getItems());
                    } else {
                        // An empty page leaves the counter unchanged. For example, if page is 3
                        // and page 4 comes back empty, page stays 3 and the next load-more asks
                        // for page 4 again.
                        if (result.getItems() != null && !result.getItems().isEmpty()) {
                            page++;
                            replyAdapter.addItems(result.getItems());
                        }
                    }
                }
                finishLoading();
            }
        }, null);
    }

    @Override
    protected int[] getLoadViewIds() {
        return new int[]{R.id.comment_list};
    }

    @Override
    public void openAtSomeone() {
        TribeAtSomeoneActivity.startForResult(this, null, REQUEST_SELECT_USER);
    }

    @Override
    public void onLoadMore() {
        loadComments(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick is applied only when the user name is not empty and the reply input dialog is
        // still showing; otherwise it is dropped.
        if (requestCode == REQUEST_SELECT_USER && resultCode == RESULT_OK) {
            String userId = data.getStringExtra("selected_user_id");
            String userName = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(userName) && replyAdapter != null && replyAdapter.isInputDialogShowing()) {
                replyAdapter.addAtUser(userId, userName);
            }
        }
    }
}
