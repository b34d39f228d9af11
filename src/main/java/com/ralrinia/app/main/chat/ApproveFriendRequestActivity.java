/*
 * Lets the user accept another user's friend request, optionally setting a remark for them. The
 * "user_id", "nickname" and "remark" extras from startActivity pre-fill the remark box. On send it
 * logs an analytics event and submits ChatBecomeFriendTask with the user id and the trimmed
 * remark. On success it opens a one-to-one chat and closes; otherwise it shows the returned
 * message.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatBecomeFriendTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

/**
 *  审批好友申请
 */
public class ApproveFriendRequestActivity extends BaseActivity {

    private EditText remarkEdit;
    private TextView sendBtn;
    private String addedUserid;
    private String remark;
    private String addedNickname;

    /**
     * These extra keys must match the ones read back in onCreate.
     */
    public static void startActivity(Context context, String userId, String nickname, String remark) {
        Intent intent = new Intent();
        intent.setClass(context, ApproveFriendRequestActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("remark", remark);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_friend_request);
        remarkEdit = (EditText) findViewById(R.id.remark);
        sendBtn = (TextView) findViewById(R.id.send_btn);
        Misc.initToolbar(this, getString(R.string.public_approve_friend_request), true);
        Misc.setToolbarTitle(this, "");
        // If there is no intent, all three fields stay null.
        if (getIntent() != null) {
            addedUserid = getIntent().getStringExtra("user_id");
            remark = getIntent().getStringExtra("remark");
            addedNickname = getIntent().getStringExtra("nickname");
        }
        // A nickname shown only as a hint is not part of the field's text, so sending an untouched
        // box submits an empty remark rather than the nickname.
        if (Misc.isEmptyOrNull(remark)) {
            remarkEdit.setHint(addedNickname);
        } else {
            remarkEdit.setText(remark);
        }
        sendBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The remark field is overwritten on every click so that the request uses what the
                // box shows now; for example "  Bob " is sent as "Bob".
                ApproveFriendRequestActivity.this.remark = remarkEdit.getText().toString().trim();
                // The event is sent before the request, so it is recorded even when the request
                // later fails.
                BKSensorsManager.sendEvent("ConfirmAddClick", BKSensorsManager.getMarkerString(BKSensorsManager.FRIEND_ID, addedUserid), BKSensorsManager.getMarkerString(BKSensorsManager.IS_FRIEND, "yes"));
                  final ChatBecomeFriendTask.PostDao dao = new ChatBecomeFriendTask.PostDao(addedUserid, remark);
                  ChatBecomeFriendTask.execute(dao, new OnTaskFinishedListener() {
                      @Override
                      public void onTaskFinished(int status, String msg, Object data) {
                          // Success opens the chat with the new friend and finishes, so Back does
                          // not return here. Failure keeps the screen open with a toast, so the
                          // user can retry.
                          if (Result.isSuccess(status)) {
							  BkChatHelper.startP2PChat(ApproveFriendRequestActivity.this, addedUserid, true);
                              finish();
                          } else {
                              Misc.showToast(ApproveFriendRequestActivity.this, msg, Toast.LENGTH_SHORT);
                          }
                      }
                  }, ApproveFriendRequestActivity.this);
            }
        });
    }
}
