/*
 * Shows the comment list of one row through ArticleCommentTask, sorted as "best_desc".
 * Pull-to-refresh loads page 1 and replaces the adapter's items, while loadMore asks for
 * currentPage + 1 and appends. When the adapter's input asks to mention someone,
 * TribeAtSomeoneActivity is opened for a result. The returned user id and name are added to that
 * input as a mention.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ReplyAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ArticleCommentTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

public class TribeCommentListActivity extends BaseRefreshActivity implements TextInputLightDialog.OnInputAtListener ,LoadRecyclerView.onLoadMoreListener{
    private LoadRecyclerView mCommentList;
    private static final String TRIBE_ID = "tribe_id";
    private static final String ROW_ID = "row_id";
    private static final String TYPE = "type";
    private  String mRowId,mTribeId,mType;
    private ReplyAdapter mAdapter;
    private int currentPage = 1;
  /**
   * Request code matched in onActivityResult for the mention picker.
   */
  public static final int REQUEST_AT_USER = 2;

    public static void startActivity(Context context,String rowId,String tribeId, String type){
        Intent intent = new Intent(context,TribeCommentListActivity.class);
        intent.putExtra(ROW_ID,rowId);
        intent.putExtra(TRIBE_ID,tribeId);
        intent.putExtra(TYPE,type);
        context.startActivity(intent);
    }

    private void initData(){
        Intent intent = getIntent();
        mRowId = intent.getStringExtra(ROW_ID);
        mTribeId = intent.getStringExtra(TRIBE_ID);
        // The literal "type" is the same key as TYPE used by startActivity.
        mType = intent.getStringExtra("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.title_activity_comment_list, true,true);
        mCommentList = (LoadRecyclerView) findViewById(R.id.comment_list);
        initData();
        mCommentList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReplyAdapter(this,mTribeId,mType,false);
        // Child comments are hidden in this list.
        mAdapter.setShowChildComment(false);
        mCommentList.setAdapter(mAdapter);
        mCommentList.setLoadMoreListener(this);
        // The adapter calls onInputAt when its input wants to mention a user.
        mAdapter.setAtListener(this);
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_tribe_comment_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_one_menu;
    }

    @Override
    public void doRefresh() {
        requestNewComment(true);
    }


    /**
     * 请求最新的评论列表
     * @param isRefresh 是否刷新，否则加载更多
     */
    private void requestNewComment(final boolean isRefresh){
        // Refresh always asks for page 1; loading more asks for the next page, e.g. currentPage 3
        // requests page 4.
        int page = isRefresh?1:currentPage+1;
        ArticleCommentTask.execute(mRowId, mType,"", "best_desc", page, new OnTaskFinishedListener<ArticleCommentTask.TribeCommentDao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, ArticleCommentTask.TribeCommentDao result) {
                if(Result.isFail(returnCode)) {
                    Misc.showToast(TribeCommentListActivity.this, msg);
                } else {
                    if(isRefresh){
                        currentPage = 1;
                        // A refresh resets currentPage so later loads continue from page 2.
                        mAdapter.refresh(result.getItems());
                    } else{
                        // currentPage advances only when items arrive, so after an empty page the
                        // next loadMore asks for the same page again.
                        if(result.getItems()!=null && !result.getItems().isEmpty()) {
                            currentPage++;
                            mAdapter.loadMore(result.getItems());
                        }
                    }
                }
                // Reached on success and failure alike, so the refresh indicator always stops.
                stopRefreshing();
            }
        }, null);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.comment_list};
    }

    @Override
    public void onInputAt() {
        // A null gid gives the picker its member-mention title, and the pick comes back through
        // onActivityResult.
        TribeAtSomeoneActivity.startActivityForResult(this, null, REQUEST_AT_USER);
    }

    @Override
    public void loadMore() {
        requestNewComment(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AT_USER
                && resultCode == RESULT_OK) {
            String userId = data.getStringExtra(TribeAtSomeoneActivity.SELECTED_USER_ID);
            String userName = data.getStringExtra(TribeAtSomeoneActivity.SELECTED_USER_NAME);
            // The mention is added only when a name came back and the adapter's input is still
            // showing.
            if(!TextUtils.isEmpty(userName)){
                if(mAdapter!=null&&mAdapter.inputIsShowing()){
                    mAdapter.appendMentionToInput(userId, userName);
                }
            }
        }
    }
}
