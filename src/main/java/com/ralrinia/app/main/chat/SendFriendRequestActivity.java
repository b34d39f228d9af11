/*
 * Lets the user send a friend request to one target user. It is launched with the target's id,
 * nickname and optional remark, and it prefills an introduction message from the current user's
 * name. On click it sends the trimmed message and remark through SendFriendRequestTask. On success
 * it reports RESULT_OK and closes. The two launchers differ only in whether the caller gets a
 * result back under REQUEST_CODE_ADD_FRIEND.
 */
package com.ralrinia.app.main.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SendFriendRequestTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class SendFriendRequestActivity extends BaseActivity {

    /**
     * Target user id from the "user_id" extra; when it is null or empty, sendRequest returns
     * without sending anything.
     */
    private String addedUserid;
    private String remark;
    private String msg;
    private String addedNickname;
    private EditText msgEdit;
    private EditText remarkEdit;
    private TextView sendBtn;

    /**
     * Callers of startActivityForResult compare this against the request code in their
     * onActivityResult to spot a successful send.
     */
    public final static  int REQUEST_CODE_ADD_FRIEND =  101;

    public static void startActivityForResult(Activity context, String userId, String nickName, String remark) {
        Intent intent = new Intent();
        intent.setClass(context, SendFriendRequestActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("nickname", nickName);
        intent.putExtra("remark", remark);
        context.startActivityForResult(intent, REQUEST_CODE_ADD_FRIEND);
    }

    public static void startActivity(Context context, String userId, String nickName, String remark) {
        Intent intent = new Intent();
        intent.setClass(context, SendFriendRequestActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("nickname", nickName);
        intent.putExtra("remark", remark);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_friend_request);
        msgEdit = ((EditText) findViewById(R.id.msg));
        remarkEdit = ((EditText) findViewById(R.id.remark));
        sendBtn = ((TextView) findViewById(R.id.send_btn));
        Misc.initToolbar(this, getString(R.string.public_add_a_friend), true);
        Misc.setToolbarTitle(this, "");
        // The extras are read only when an intent is present; otherwise msg stays null and the
        // message field starts empty.
        if (getIntent() != null) {
            addedUserid = getIntent().getStringExtra("user_id");
            remark = getIntent().getStringExtra("remark");
            addedNickname = getIntent().getStringExtra("nickname");
            // The introduction string resource is used as a format pattern, with the current
            // user's name from Config as its only argument.
            msg = String.format(getString(R.string.public_add_a_friend_introduction), Config.getInstance().getUserName());
        }
        msgEdit.setText(msg);
        // Without a passed remark the nickname appears only as a hint, so leaving the field
        // untouched sends an empty remark rather than the nickname.
        if (Misc.isEmptyOrNull(remark)) {
            remarkEdit.setHint(addedNickname);
        } else {
            remarkEdit.setText(remark);
        }
        sendBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both fields are re-read at click time, overwriting the launch values; only an
                // empty message blocks sending, while an empty remark is allowed.
                remark = remarkEdit.getText().toString().trim();
                msg = msgEdit.getText().toString().trim();
                if (Misc.isEmptyOrNull(msg)) {
                    Misc.showToast(SendFriendRequestActivity.this, R.string.not_allow_empty, Toast.LENGTH_SHORT);
                    return;
                }
                sendRequest();
                // The analytics event is sent as soon as the request starts, before the server
                // answers, and also when sendRequest returned early on an empty id.
                BKSensorsManager.sendEvent("AddFriendConfirm",BKSensorsManager.getMarkerString(BKSensorsManager.FRIEND_ID, addedUserid));
            }
        });
    }

    private void sendRequest() {
        if (Misc.isEmptyOrNull(addedUserid)) {
            return;
        }
        // Both outcomes toast the server's message, which shadows the msg field here; only success
        // sets RESULT_OK and closes, and a failure keeps the screen open so the user can press
        // send again.
        SendFriendRequestTask.execute(new SendFriendRequestTask.PostDao(addedUserid, remark, msg), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskId, String msg, Object data) {
                if (Result.isSuccess(taskId)) {
                    Misc.showToast(SendFriendRequestActivity.this, msg, Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Misc.showToast(SendFriendRequestActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }
        }, this);
    }
}
