/*
 * Lists a group session's pinned messages in a sheet that slides in from the bottom. onCreate
 * reads the SessionInfoDao from "session_info" and loads the first page with
 * GetGroupTopMessageListTask. Load-more calls getData(false), which uses beginTime as the cursor
 * for the next page. Unpinning one message through stickyMsg, or all of them from the admin-only
 * button, goes through StickyMessageTask. On success each path updates the local database, adapter
 * and count title, then posts a MsgStickyEvent so other message lists drop the pin mark.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkStickyChatMsgAdapter;
import com.ralrinia.app.bkChat.StickyMsgInterface;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.event.MsgStickyEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetGroupTopMessageListTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.StickyMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天群消息
 */
public class GroupChatStickyMessageActivity extends BaseActivity implements StickyMsgInterface {

    private View mCloseBtn;
    private ImageView mBackground;
    private LoadRecyclerView mChatList;
    private LoadFinishCallBack mLoadFinisCallBack;
    protected BkStickyChatMsgAdapter mAdapter;
    /**
     * Messages requested per page; also handed to the list as its load-more offset.
     */
    protected int mPageSize = 20;
    private SessionInfoDao mSessionInfoDao;
    private View footer;
    private TextView mFooterTv;
    /**
     * Paging cursor: empty for the first request, then the created time of the first item of the
     * last reversed page.
     */
    private String beginTime = "";
    /**
     * Pinned total reported by the server, then decremented locally once per successful unpin.
     */
    private int topNum = 0;
    private TextView mTopTitle;
    private View cancelAllSticky;
    private View cancelAllLayout;


    public static void startActivity(Context context, SessionInfoDao sessionInfoDao) {

        Intent intent = new Intent(context, GroupChatStickyMessageActivity.class);
        intent.putExtra("session_info", sessionInfoDao);
        // CLEAR_TOP finishes any activities above an existing instance of this screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Bottom-in enter animation, paired with the bottom-out exit set in finish().
        overridePendingTransition(R.anim.activity_bottom_in, 0);

        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        setContentView(R.layout.activity_group_chat_sticky_message);
        mCloseBtn = findViewById(R.id.close_btn);
        mBackground = (ImageView) findViewById(R.id.bg_image);
        mChatList = findViewById(R.id.msg_list);
        mTopTitle = findViewById(R.id.top_title);
        cancelAllSticky = findViewById(R.id.cancel_all_sticky);
        cancelAllLayout = findViewById(R.id.cancel_all_layout);

        if (getIntent() != null) {

            mSessionInfoDao = (SessionInfoDao) getIntent().getSerializableExtra("session_info");

        }

        initBackGroundImage();

        initView();

        // First load replaces the adapter contents; beginTime is still empty here.
        getData(true);
    }


    protected void initBackGroundImage() {
        BKGlideHelper.loadImage(this, Misc.getThemeResource(this, R.attr.msg_panel_background), mBackground);
    }

    private void initView() {

        mCloseBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        cancelAllSticky.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Nothing to unpin without a session.
                if (mSessionInfoDao == null) {
                    return;
                }

                // Passes "all" with isStick false, asking the server to unpin every message in the
                // session.
                StickyMessageTask.execute(mSessionInfoDao.getSession_id(),
                        "all", false, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int responseCode, String msg, ResultDao dataObj) {
                                if (Result.isFail(responseCode)) {
                                    if (!Misc.isEmptyOrNull(msg)) {
                                        Misc.showToast(GroupChatStickyMessageActivity.this, msg, Toast.LENGTH_SHORT);
                                    }
                                } else {

                                    // On success the list is emptied, the title shows 0, and the
                                    // local database and other screens are told all pins are gone.
                                    mAdapter.refresh(new ArrayList<BkChatMsgDao>());

                                    mTopTitle.setText(String.format(getString(R.string.chat_pinned_message), String.valueOf(0)));

                                    BKChatMsgDBManager.getInstance().doUnStickyAllMessage(mSessionInfoDao.getSession_id());
                                    //主动移除消息所有列表的置顶标识
                                    EventBus.getDefault().post(new MsgStickyEvent("all"));
                                }
                            }
                        }, null);

            }
        });


        mChatList.setHasFixedSize(true);
        ((SimpleItemAnimator) mChatList.getItemAnimator()).setSupportsChangeAnimations(false);

        mChatList.setOffset(mPageSize);
        mChatList.setOnPauseListenerParams(Glide.get(this), false, true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mChatList.setLayoutManager(layoutManager);
        mChatList.setDirection(false);
        // The list itself receives loadFinish after each successfully loaded page.
        mLoadFinisCallBack = mChatList;

        mAdapter = new BkStickyChatMsgAdapter(this,mSessionInfoDao);
        mChatList.setAdapter(mAdapter);
        mChatList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                getData(false);
            }
        });

        // Cancel-all is only shown when the adapter reports the user as an admin manager.
        if (mAdapter.isAdminManager()) {
            cancelAllLayout.setVisibility(View.VISIBLE);
        } else {
            cancelAllLayout.setVisibility(View.GONE);
        }
    }

    private void getData(boolean refreshData) {

        if (mSessionInfoDao == null) {
            return;
        }
        GetGroupTopMessageListTask.execute(mSessionInfoDao.getSession_id(), beginTime,
                mPageSize, new OnTaskFinishedListener<GetGroupTopMessageListTask.GroupTopMessageDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String msg, GetGroupTopMessageListTask.GroupTopMessageDao dataObj) {

                        // Failures and null results are dropped silently; loadFinish is not called
                        // in that case.
                        if (Result.isFail(responseCode) || dataObj == null) {
                            return;
                        }
                        // The title is updated from top_num even when the page that follows is
                        // empty.
                        topNum = dataObj.top_num;
                        mTopTitle.setText(String.format(getString(R.string.chat_pinned_message), String.valueOf(topNum)));
                        List<BkChatMsgDao> msgList = dataObj.msg_list;


                        // An empty page leaves the adapter, cursor and load-more state untouched.
                        if (msgList == null || msgList.isEmpty()) {
                            return;
                        }

                        // Reversed in place; the adapter, cursor and scroll below all use this
                        // reversed order.
                        Collections.reverse(dataObj.msg_list);

                        if (refreshData) {
                            mAdapter.refresh(dataObj.msg_list);
                        } else {
                            mAdapter.add(dataObj.msg_list);
                        }

                        // Example: a reversed page [m5, m4, m3] sets beginTime to m5's created
                        // value for the next request.
                        beginTime = String.valueOf(dataObj.msg_list.get(0).created);

                        mLoadFinisCallBack.loadFinish(null);

                        //全量更新时，列表停在底部
                        if (refreshData) {
                            // After a full load the list is pinned to its last item.
                            mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
                        }

                    }
                }, null);
    }


    @Override
    public void finish() {

        // Runs before super.finish so the bottom-out animation applies, and the keyboard is hidden
        // as the sheet closes.
        overridePendingTransition(0, R.anim.activity_bottom_out);

        Misc.hideKeyboard(this);
        super.finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //背景色透明
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
    }


    @Override
    protected boolean specialTouchEvent(MotionEvent event) {
        return super.normalTouchEvent(event);

    }

    @Override
    public void stickyMsg(BkChatMsgDao message, boolean isStick) {

        if (message == null) {
            return;
        }
        StickyMessageTask.execute(message.session_id, message.id,
                isStick, new OnTaskFinishedListener<ResultDao>() {

                    @Override
                    public void onTaskFinished(int responseCode, String msg, ResultDao dataObj) {
                        // Results that arrive after the activity is no longer usable are dropped.
                        if (!Misc.isValidContextForUse(GroupChatStickyMessageActivity.this)) {
                            return;
                        }


                        if (Result.isFail(responseCode)) {
                            if (!Misc.isValidContextForUse(GroupChatStickyMessageActivity.this)) {
                                return;
                            }

                            if (!Misc.isEmptyOrNull(msg)) {
                                Misc.showToast(GroupChatStickyMessageActivity.this, msg, Toast.LENGTH_SHORT);
                            }

                        } else {

                            //移除对应条数的置顶
                            BKChatMsgDBManager.getInstance().doStickyMessage(message, isStick);
                            // Updates the local copy of the pin state, then removes the row from
                            // this list.
                            mAdapter.removeStickyByMsgId(message.msg_id);

                            // The count drops by one per successful call and the title is
                            // reformatted from it.
                            topNum--;
                            mTopTitle.setText(String.format(getString(R.string.chat_pinned_message), String.valueOf(topNum)));

                            //主动移除消息所有列表的置顶标识
                            EventBus.getDefault().post(new MsgStickyEvent(message.id));
                        }
                    }
                }, null);

    }
}
