/*
 * Shows and changes muting in one group chat session, passed in as "session_info". The header
 * switch sends the group-wide ban-post setting, the add row opens the member picker, and a tap on
 * a muted row unbans that member. Each server callback first checks that the activity is still
 * usable and shows the server message on failure. On success it either records the new setting in
 * mSessionInfo or reloads the muted list, which is never edited locally.
 */
package com.ralrinia.app.main.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChatGroupBanListAdapter;
import com.ralrinia.app.bkChat.SessionMemberSelectActivity;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkGroupChatSettingsTasK;
import com.ralrinia.app.protocol.btckan.ChatGroupBanTask;
import com.ralrinia.app.protocol.btckan.GetChatBanPostListTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKBanUserDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

/**
 * 群禁言: the group-wide mute switch and the members muted one by one, each with an unban action.
 * The session info, with the switch's state, goes back to the caller as "baseInfo".
 */
public class GroupShutUpActivity extends BaseActivity {
    /**
     * The request code SessionMemberSelectActivity reads as "mute a member".
     */
    private static final int REQUEST_ADD_MUTE = 1014;

    /**
     * Updated with the new ban-post value only after the server accepts it.
     */
    private SessionInfoDao mSessionInfo;
    private String mSessionId;
    private SwitchButton mAllMuteSwitch;
    private ChatGroupBanListAdapter mAdapter;

    /**
     * The session needs a session id, or onCreate finishes at once.
     */
    public static void startActivityForResult(Activity activity, SessionInfoDao sessionInfo, int requestCode) {
        Intent intent = new Intent(activity, GroupShutUpActivity.class);
        intent.putExtra("session_info", sessionInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_shut_up);
        Misc.initToolbar(this, R.string.public_group_mute, true);
        Misc.setToolbarTitle(this, "");
        mSessionInfo = (SessionInfoDao) getIntent().getSerializableExtra("session_info");
        // Without a session there is nothing to show or change.
        if (mSessionInfo == null || Misc.isEmptyOrNull(mSessionInfo.getSession_id())) {
            finish();
            return;
        }
        mSessionId = mSessionInfo.getSession_id();

        // With attach set to true, inflate returns the container, so the header's views are found
        // through it.
        View header = LayoutInflater.from(this).inflate(R.layout.header_group_shut_up, (ViewGroup) findViewById(R.id.header_container), true);
        mAllMuteSwitch = header.findViewById(R.id.switch_button);
        // The switch is on only when ban-post is 1.
        mAllMuteSwitch.setChecked(mSessionInfo.getBanPost() == 1);
        mAllMuteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                setAllMuted(isChecked);
            }
        });
        header.findViewById(R.id.add_layout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Muting is done in the picker; this screen only reloads when the picker returns
                // OK.
                SessionMemberSelectActivity.startActivityForResult(GroupShutUpActivity.this, mSessionId, REQUEST_ADD_MUTE);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatGroupBanListAdapter(this);
        mAdapter.setOnItemClickListener(new ChatGroupBanListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BKBanUserDao bean) {
                unban(bean.getUserId());
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The list loads once here, and again after each unban or added mute.
        loadMutedMembers();
    }

    private void setAllMuted(final boolean muted) {
        // 1 turns the group-wide mute on and 0 turns it off, the same values getBanPost holds.
        final int value = muted ? 1 : 0;
        BkGroupChatSettingsTasK.execute(mSessionId, BkGroupChatSettingsTasK.BAN_POST, value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao result) {
                // The reply may arrive after the activity is finishing or gone; its views are then
                // left alone.
                if (!Misc.isValidContextForUse(GroupShutUpActivity.this)) {
                    return;
                }
                if (Result.isFail(code)) {
                    Misc.showToast(GroupShutUpActivity.this, message);
                    // The switch goes back to the state the server still holds.
                    mAllMuteSwitch.setChecked(!muted);
                    return;
                }
                // Only a success changes the session, so the caller gets the state the server
                // holds.
                mSessionInfo.setBanPost(value);
            }
        }, this);
    }

    private void loadMutedMembers() {
        GetChatBanPostListTask.execute(mSessionId, new OnTaskFinishedListener<GetChatBanPostListTask.ChatBanUserListDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetChatBanPostListTask.ChatBanUserListDao result) {
                if (!Misc.isValidContextForUse(GroupShutUpActivity.this)) {
                    return;
                }
                if (Result.isFail(code)) {
                    Misc.showToast(GroupShutUpActivity.this, message);
                    return;
                }
                // A null result passes null to the adapter rather than failing on getItems.
                mAdapter.updateData(result == null ? null : result.getItems());
            }
        }, this);
    }

    /**
     * Post 1 lets the member speak again; the mute action of SessionMemberSelectActivity sends 0.
     */
    private void unban(String userId) {
        if (Misc.isEmptyOrNull(userId)) {
            return;
        }
        // One member per call, in a one-element array.
        ChatGroupBanTask.execute(mSessionId, new String[]{userId}, 1, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao result) {
                if (!Misc.isValidContextForUse(GroupShutUpActivity.this)) {
                    return;
                }
                if (Result.isFail(code)) {
                    Misc.showToast(GroupShutUpActivity.this, message);
                    return;
                }
                // The list is reloaded from the server rather than the row being removed locally.
                loadMutedMembers();
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection reloads; a cancel leaves the list as it is.
        if (requestCode == REQUEST_ADD_MUTE && resultCode == RESULT_OK) {
            loadMutedMembers();
        }
    }

    @Override
    public void finish() {
        // Null when onCreate finished for lack of a session; no result is set then, so the caller
        // gets the default cancelled result.
        if (mSessionInfo != null) {
            Intent data = new Intent();
            data.putExtra("baseInfo", mSessionInfo);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
