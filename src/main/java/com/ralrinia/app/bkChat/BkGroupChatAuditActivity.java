/*
 * Shows a pending group-invite audit and lets the user confirm a chosen set of invitees. It is
 * launched with audit, session and message ids and closes at once if any is empty. Audit details
 * from ChatAdminAuditInfoTask fill a five-column MemberSelectAdapter grid, and the footer click
 * sends the selected members through ChatAdminAuditConFirmTask. Both an already-audited result and
 * a successful confirm set RESULT_OK with "audit_msg_id", so the caller can mark that message
 * handled. If the audit info asked for it, the group avatar is refreshed when the screen is
 * destroyed.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatAdminAuditConFirmTask;
import com.ralrinia.app.protocol.btckan.ChatAdminAuditInfoTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class BkGroupChatAuditActivity extends BaseActivity {

    private TextView mTitle;
    private RecyclerView mUserGird;
    private MemberSelectAdapter mAdapter;

    private String mAuditId;
    private String mSessionId;
    private String mMsgId;

    private boolean mNeedFreshAvatar = false;

    public static final String AUDIT_ID = "audit_id";
    public static final String SESSION_ID = "session_id";
    public static final String MSG_ID = "msg_id";

    /**
     * The extra keys are literals that must match AUDIT_ID, SESSION_ID and MSG_ID, which onCreate
     * also reads as literals.
     */
    public static void startActivityForResult(Activity activity, String auditId,
                                              String session_id, String msgId, int requestCode) {
        Intent intent = new Intent(activity, BkGroupChatAuditActivity.class);
        intent.putExtra("audit_id", auditId);
        intent.putExtra("session_id", session_id);
        intent.putExtra("msg_id", msgId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_audit);

        mTitle = (TextView) findViewById(R.id.title);
        mUserGird = (RecyclerView) findViewById(R.id.users_grid);

        Misc.initToolbar(this, R.string.msg_invite_info_detail, true, true);
        // Hides the toolbar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setTextSize(18f);

        mAuditId = getIntent().getStringExtra("audit_id");
        mSessionId = getIntent().getStringExtra("session_id");
        mMsgId = getIntent().getStringExtra("msg_id");

        // All three ids are needed: both tasks use the audit and session ids, and setOKResult
        // returns the message id.
        if (TextUtils.isEmpty(mAuditId) || TextUtils.isEmpty(mSessionId) || TextUtils.isEmpty(mMsgId)) {
            finish();
            return;
        }

        mAdapter = new MemberSelectAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        mUserGird.setLayoutManager(layoutManager);
        mUserGird.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MemberSelectAdapter.OnItemClickListener() {
            @Override
            public void onFooterClick(List<String> gKickMemberList) {
                BkGroupChatAuditActivity.this.doAuditConfirm(gKickMemberList);
            }
        });

        initData();
    }

    @Override
    protected void onDestroy() {
        // Set only from the audit info response, so a failed load never triggers the avatar
        // refresh.
        if (mNeedFreshAvatar) {
            BkChatHelper.freshGroupAvatar(mSessionId);
        }

        super.onDestroy();
    }

    private void initData() {
        ChatAdminAuditInfoTask.execute(mAuditId, mSessionId,
                new OnTaskFinishedListener<ChatAdminAuditInfoTask.AuditInfoResult>() {
                    @Override
                    public void onTaskFinished(int responseCode, String responseMessage, ChatAdminAuditInfoTask.AuditInfoResult result) {
                        if (isFinishing())
                            return;
                        // On failure the server message is toasted and the grid stays empty.
                        if (Result.isFail(responseCode)) {
                            Misc.showToast(BkGroupChatAuditActivity.this, responseMessage);
                            return;
                        }

                        if (result != null) {
                            // Sets RESULT_OK without finishing, so leaving the screen in any way
                            // still reports this message as handled.
                            if (result.haveAudited()) {
                                //这个邀请已经审核过了，不能重复审核
                                setOKResult();
                            }
                            mNeedFreshAvatar = result.needFreshAvatar();
                            mAdapter.setBaseInfo(result);

                            if (result.getInvitedList() != null && !result.getInvitedList().isEmpty()) {
                                mAdapter.updateList(result.getInvitedList());
                            }
                        }

                    }
                }, this);
    }

    /**
     * An empty or null selection sends no request.
     */
    private void doAuditConfirm(List<String> memberList) {
        if (memberList == null || memberList.isEmpty()) {
            return;
        }

        ChatAdminAuditConFirmTask.execute(mAuditId, mSessionId, memberList,
                (code, message, response) -> {
                    if (isFinishing())
                        return;

                    // The server message is toasted on both success and failure, and failure then
                    // stops before any result is set.
                    Misc.showToast(this, message);
                    if(Result.isFail(code))
                        return;

                    // Updates the chat room's avatar data before returning, using the avatar flag
                    // and the list from the response.
                    if (response != null) {
                        BkChatHelper.updateChatRoomAvatar(this, mSessionId,
                                response.getUpdateAvatar(), response.getGroupAvatarList());
                    }
                    setOKResult();
                    finish();
                }, null);
    }

    /**
     * The message id goes back under "audit_msg_id", not the "msg_id" key used for the launch
     * extra.
     */
    private void setOKResult() {
        Intent data = new Intent();
        data.putExtra("audit_msg_id", mMsgId);
        setResult(RESULT_OK, data);
    }

}
