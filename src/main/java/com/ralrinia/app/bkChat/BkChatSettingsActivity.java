/*
 * Settings screen for one chat session, which is passed in as a serialized SessionInfoDao. Each
 * onStart reloads the session from the server: user_type 0 goes through GetMySessionTask, and any
 * other value goes through GetServiceSessionInfoTask, which also fills serviceSessionInfoDao. Both
 * success callbacks end in refreshView, which shows or hides rows and sets the switches. A switch
 * toggle sends BkChatSettingsTasK or BkSessionServiceSettingTask; on success it updates the local
 * session DB and posts refresh_chat_list_event, and in every case it then calls initData again.
 * Results go back to the caller under RESULT_SEARCH (a message id picked in search) or
 * RESULT_CLEAR (the id of the cleared session).
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChatMemberAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.main.chat.AddChatRoomMemberActivity;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.main.react.BaseReactActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatClearTask;
import com.ralrinia.app.protocol.btckan.BkChatSettingsTasK;
import com.ralrinia.app.protocol.btckan.BkSessionServiceSettingTask;
import com.ralrinia.app.protocol.btckan.GetMySessionTask;
import com.ralrinia.app.protocol.btckan.GetServiceSessionInfoTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BkChatSettingsActivity extends BaseActivity {
    /**
     * Request code for launching the history search; onActivityResult matches on it.
     */
    public static final int REQUEST_SEARCH = 100;
    /**
     * Result extra key carrying the message id returned from the search screen.
     */
    public static final String RESULT_SEARCH = "result_search";
    /**
     * Result extra key carrying the session id whose history was cleared.
     */
    public static final String RESULT_CLEAR = "result_clear";
    /**
     * Intent extra key: startActivityForResult writes the session under it and onCreate reads it
     * back with getSerializableExtra.
     */
    private static final String SESSION_INFO = "session_info";

    private LinearLayout mSearchLayout;
    private View mClearBtn;
    private View mTopLayout;
    private View mMuteLayout;
    private View mMainLayout;

    private SwitchButton mTopSwitch;
    private SwitchButton mMuteSwitch;
    private VipAvatarView mHisAvatar;
    private TextView mHisName;
    private ImageView mAddBtn;

    private LinearLayout mPriceAlertLayout;
    private View mPriceAlertLine;

    private View mAcceptLayout;
    private View mAcceptLine;
    private SwitchButton mAcceptSwitch;

    /**
     * Starts as the intent copy, is replaced by the server copy in refreshSessionInfo, and has its
     * is_stick, is_silent and is_accept fields updated after successful changes.
     */
    private SessionInfoDao mSessionInfoDao;
    /**
     * Null until the service info call succeeds, and only ever set for sessions whose user_type is
     * not 0. refreshView reads it in that branch, and changeAcceptAndSilent does nothing while it
     * is null.
     */
    private GetServiceSessionInfoTask.ServiceSessionInfoDao serviceSessionInfoDao;

    /**
     * @param sessionInfoDao 当前聊天sessionInfo dao
     * @param requestCode 搜索页面requestCode
     */
    public static void startActivityForResult(Activity context, SessionInfoDao sessionInfoDao, int requestCode) {
        // A null session launches nothing, so the caller never receives a result for this request
        // code.
        if (sessionInfoDao == null) {
            return;
        }

        Intent intent = new Intent(context, BkChatSettingsActivity.class);

        intent.putExtra(SESSION_INFO, sessionInfoDao);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_chat_settings);

        mSearchLayout = (LinearLayout) findViewById(R.id.layout_search_history);
        mClearBtn = findViewById(R.id.clear_btn);
        mTopSwitch = (SwitchButton) findViewById(R.id.set_top_switch);
        mMuteSwitch = (SwitchButton) findViewById(R.id.set_mute_switch);
        mTopLayout = findViewById(R.id.set_top_layout);
        mMuteLayout = findViewById(R.id.set_mute_layout);
        mMainLayout = findViewById(R.id.main_layout);
        mHisAvatar = (VipAvatarView) findViewById(R.id.his_avatar);
        mHisName = (TextView) findViewById(R.id.his_name);
        mAddBtn = (ImageView) findViewById(R.id.add_user_btn);
        mAcceptLayout = findViewById(R.id.accept_layout);
        mAcceptSwitch = (SwitchButton) findViewById(R.id.accept_switch);
        mPriceAlertLayout = (LinearLayout)findViewById(R.id.layout_price_alert);
        mPriceAlertLine = findViewById(R.id.price_alert_line);
        mAcceptLine = findViewById(R.id.accept_line);

        Misc.initToolbar(BkChatSettingsActivity.this, R.string.msg_bk_chat_settings, true);
        Misc.setToolbarTitle(this, "");

        mSearchLayout.setOnClickListener(this::onViewClick);
        mClearBtn.setOnClickListener(this::onViewClick);

        mSessionInfoDao = (SessionInfoDao) getIntent().getSerializableExtra(SESSION_INFO);
        // finish() only schedules closing, so onCreate still runs initItemListener; initData then
        // returns early on the null session.
        if (mSessionInfoDao == null) {
            this.finish();
        }

        initItemListener();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Running the reload in onStart refetches the session each time the user comes back from
        // search, a profile or the member picker.
        initData();
    }

    private void initData() {
        if (mSessionInfoDao == null) {
            return;
        }

        // user_type 0 takes the plain chat path. Every other value takes the service path, which
        // must fill serviceSessionInfoDao before refreshView can use it.
        if (mSessionInfoDao.getUser_type() != 0) {
            refreshServiceSessionInfo();
        } else {
            refreshSessionInfo();
        }
    }

    @SensorsDataInstrumented
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_search_history) {
            BkP2PChatHistorySearchActivity.startActivityForResult(this, mSessionInfoDao, REQUEST_SEARCH);
        } else if (id == R.id.clear_btn) {
            tryClearHistory();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initItemListener() {
        mTopSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton button, boolean isChecked) {
                // Stick is sent as field "is_stick" with 1 or 0.
                changeSetting("is_stick", isChecked ? 1 : 0);
            }
        });
        mMuteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton button, boolean isChecked) {
                // Service sessions send mute together with accept in one call, both read from the
                // switches' current states.
                if (mSessionInfoDao.getUser_type() != 0) {
                    changeAcceptAndSilent();
                } else {
                    changeSetting("is_silent", isChecked ? 1 : 0);
                }
            }
        });
        mAcceptSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton button, boolean isChecked) {
                changeAcceptAndSilent();
            }
        });
        mPriceAlertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the React page "alert.all" with an empty JSON object as parameters.
                BaseReactActivity.startActivity(BkChatSettingsActivity.this, "alert.all",
                        new JSONObject().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void refreshView() {
        // Encrypted sessions (isEncrypt 1) hide search, and session "s8" hides it as well below.
        mSearchLayout.setVisibility(mSessionInfoDao.getIsEncrypt() == 1 ? View.GONE : View.VISIBLE);
        if (mSessionInfoDao.getUser_type() != 0) {
            // Only session id "s5" shows the price alert row and its divider.
            if ("s5".equals(mSessionInfoDao.getSession_id())) {
                mPriceAlertLayout.setVisibility(View.VISIBLE);
                mPriceAlertLine.setVisibility(View.VISIBLE);
            } else {
                mPriceAlertLayout.setVisibility(View.GONE);
                mPriceAlertLine.setVisibility(View.GONE);
            }

            if ("s8".equals(mSessionInfoDao.getSession_id())) {
                mSearchLayout.setVisibility(View.GONE);
            }

            // The clear button is always hidden for service sessions.
            mClearBtn.setVisibility(View.GONE);
            mTopLayout.setVisibility(View.VISIBLE);
            mTopSwitch.setChecked(serviceSessionInfoDao.getIs_stick() == 1);

            mAcceptSwitch.setChecked(serviceSessionInfoDao.getIs_accept() == 1);
            mMuteSwitch.setChecked(serviceSessionInfoDao.getIs_silent() == 1);
            // can_set is compared as the string "1". When it matches, the mute row also requires
            // accept to be on: can_set "1" with is_accept 0 shows the accept row but hides mute.
            if (serviceSessionInfoDao.getCan_set().equals("1")) {
                mMuteLayout.setVisibility(View.VISIBLE);
                mAcceptLayout.setVisibility(View.VISIBLE);
                mAcceptLine.setVisibility(View.VISIBLE);
                if (mAcceptSwitch.isChecked()) {
                    mMuteLayout.setVisibility(View.VISIBLE);
                } else {
                    mMuteLayout.setVisibility(View.GONE);
                }
            } else {
                mMuteLayout.setVisibility(View.GONE);
                mAcceptLayout.setVisibility(View.GONE);
                mAcceptLine.setVisibility(View.GONE);
            }

        } else {  // 普通用户
            // Plain chats show top and mute only for friends, with both switches taken from the
            // session flags.
            if (mSessionInfoDao.getIs_friend() == 1) {
                mTopLayout.setVisibility(View.VISIBLE);
                mMuteLayout.setVisibility(View.VISIBLE);
                mTopSwitch.setChecked(mSessionInfoDao.getIs_stick() == 1);
                mMuteSwitch.setChecked(mSessionInfoDao.getIs_silent() == 1);
            } else {
                mTopLayout.setVisibility(View.GONE);
                mMuteLayout.setVisibility(View.GONE);
            }
        }

        // Hidden only when both conditions hold. For example, is_friend 0 with isEncrypt 1 gives
        // GONE, while is_friend 1 or isEncrypt 0 gives VISIBLE.
        if (mSessionInfoDao.getIs_friend() != 1 && mSessionInfoDao.getIsEncrypt() == 1) {
            mMainLayout.setVisibility(View.GONE);
        } else {
            mMainLayout.setVisibility(View.VISIBLE);
        }

        mHisAvatar.setCircleAvatar(mSessionInfoDao.getAvatar(), mSessionInfoDao.getVicon(), 15, true);
        mHisName.setText(mSessionInfoDao.getNick_name());
        // The listener is replaced on every refresh and opens the profile of the session's
        // user_id.
        mHisAvatar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                PersonActivity.startActivity(BkChatSettingsActivity.this, mSessionInfoDao.getUser_id());
            }
        });

        // 显示添加至群聊功能
        if (1 == mSessionInfoDao.getUser_type()) {
            // Only user_type 1 stops here, so plain chats and other non-zero types continue to the
            // friend check.
            return;
        }

        // Non-friends leave the add button with its layout defaults and no click handler.
        if (1 != mSessionInfoDao.getIs_friend()) {
            return;
        }

        mAddBtn.setBackgroundResource(Misc.getThemeResource(this, R.attr.avatar_default_bg));
        mAddBtn.setImageDrawable(ChatMemberAdapter.createDrawable(this, 60, BtckanIcons.bk_coin_to_coin_add));
        mAddBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Seeds the member picker with the current user's id followed by the chat
                // partner's id.
                List<String> list = new ArrayList<>();
                list.add(Config.getInstance().getUserId());
                list.add(mSessionInfoDao.getUser_id());
                AddChatRoomMemberActivity.startActivity(BkChatSettingsActivity.this, list);
            }
        });
    }

    private void refreshSessionInfo() {
        // With an empty session id no request is made, refreshView never runs, and the rows keep
        // their layout defaults.
        if (TextUtils.isEmpty(mSessionInfoDao.getSession_id())) {
            return;
        }

        GetMySessionTask.execute(BkChatHelper.getChatID(), mSessionInfoDao.getSession_id(), new OnTaskFinishedListener<SessionInfoDao>(){
            @Override
            public void onTaskFinished(int code, String errorMsg, SessionInfoDao sessionInfoDao) {
                // A failed or empty response leaves the current session and views unchanged.
                if (Result.isFail(code)) {
                    return;
                }

                if (sessionInfoDao == null) {
                    return;
                }

                // The server copy replaces the intent copy, so later setting calls and DB writes
                // use its values.
                mSessionInfoDao = sessionInfoDao;
                refreshView();
            }
        }, this);
    }

    private void refreshServiceSessionInfo() {
        if (TextUtils.isEmpty(mSessionInfoDao.getSession_id())) {
            return;
        }

        GetServiceSessionInfoTask.execute(mSessionInfoDao.getSession_id(), new OnTaskFinishedListener<GetServiceSessionInfoTask.ServiceSessionInfoDao>() {
            @Override
            public void onTaskFinished(int code, String errorMsg, GetServiceSessionInfoTask.ServiceSessionInfoDao serviceSessionInfoDao) {
                // Skips view work when the activity is already closing by the time the response
                // arrives.
                if (isFinishing()) {
                    return;
                }

                if (Result.isFail(code)) {
                    return;
                }

                if (serviceSessionInfoDao == null) {
                    return;
                }

                BkChatSettingsActivity.this.serviceSessionInfoDao = serviceSessionInfoDao;
                refreshView();
            }
        }, this);
    }

    /**
     * field is either "is_stick" or "is_silent", and value is 1 or 0.
     */
    private void changeSetting(final String field, final int value) {
        BkChatSettingsTasK.execute(mSessionInfoDao.getSession_id(), field, value, new OnTaskFinishedListener<ResultDao>(){
            @Override
            public void onTaskFinished(int code, String errorMessage, ResultDao resultDao) {
                if (isFinishing()) {
                    return;
                }

                if (Result.isFail(code)) {
                    Misc.showToast(BkChatSettingsActivity.this, errorMessage);
                }
                else{
                    // Any field other than "is_stick" is written to is_silent, so
                    // changeSetting("is_silent", 1) sets is_silent to 1.
                    if ("is_stick".equals(field)) {
                        mSessionInfoDao.setIs_stick(value);
                    } else {
                        mSessionInfoDao.setIs_silent(value);
                    }
                    // Saving the changed session locally and posting the event lets the chat list
                    // pick up the new stick or silent state.
                    BKSessionDBManager.getInstance().updateSingleMessage(mSessionInfoDao);
                    EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
                }

                // Runs on failure as well, so the reload resets the switches to the server's
                // values after a rejected change.
                initData();
            }
        }, this);
    }

    private void changeAcceptAndSilent() {
        // Before the service info has loaded, toggles send nothing.
        if (mSessionInfoDao == null || serviceSessionInfoDao == null) {
            return;
        }

        // Both switch values are sent every time, so toggling one resends the other unchanged.
        BkSessionServiceSettingTask.execute(mSessionInfoDao.getSession_id(), serviceSessionInfoDao.getPush_key(),
                mMuteSwitch.isChecked() ? 1 : 0, mAcceptSwitch.isChecked() ? 1 : 0,
                new OnTaskFinishedListener<ResultDao>(){
                    @Override
                    public void onTaskFinished(int code, String errorMessage, ResultDao resultDao) {
                        if (isFinishing()) {
                            return;
                        }

                        if (Result.isFail(code)) {
                            Misc.showToast(BkChatSettingsActivity.this, errorMessage);
                        } else {
                            mSessionInfoDao.setIs_silent(mMuteSwitch.isChecked() ? 1 : 0);
                            mSessionInfoDao.setIs_accept(mAcceptSwitch.isChecked() ? 1 : 0);
                            BKSessionDBManager.getInstance().updateSingleMessage(mSessionInfoDao);
                            EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
                        }

                        // Same reload as in changeSetting: on success or failure the server state
                        // is fetched again.
                        initData();
                    }
                }, this);
    }

    private void tryClearHistory() {
        // Empty title, with a message formatted with the partner's nick name. The listeners follow
        // the button order: confirm clears, cancel only dismisses.
        BKDialogManager.showBKDialog(this, "", String.format(getString(R.string.clear_history_tip), mSessionInfoDao.getNick_name()),
                new String[]{getString(R.string.public_sure), getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        doClearHistory();
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }
                });
    }

    private void doClearHistory() {
        BkChatClearTask.execute(mSessionInfoDao.getSession_id(), new OnTaskFinishedListener<ResultDao>(){
            @Override
            public void onTaskFinished(int code, String errorMessage, ResultDao resultDao) {
                if (isFinishing()) {
                    return;
                }
                // The server message is toasted whether the call succeeded or failed.
                Misc.showToast(BkChatSettingsActivity.this, errorMessage);

                if (Result.isFail(code)) {
                    return;
                }

                // Local messages are deleted only after the server confirms. The result is set but
                // the screen stays open, so the caller gets RESULT_CLEAR when the user leaves.
                BKChatMsgDBManager.getInstance().deleteChatByID(mSessionInfoDao.getSession_id());
                EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
                Intent intent = new Intent();
                intent.putExtra(RESULT_CLEAR, mSessionInfoDao.getSession_id());
                setResult(RESULT_OK, intent);
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed child screens are ignored; only an OK result from search is handled.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_SEARCH:
                // The search screen returns the picked message id as "result_msg_id"; it is
                // relayed as RESULT_SEARCH and this screen closes so the caller receives it at
                // once.
                String msgId = data.getStringExtra("result_msg_id");
                Intent intent = new Intent();
                intent.putExtra(RESULT_SEARCH, msgId);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page-view analytics event tagged with chat_type P2P_CHAT on every resume.
        BKSensorsManager.sendEvent("Messages_ChatSettingPageview", BKSensorsManager.getMarkerString("chat_type", BKSensorsManager.P2P_CHAT));

    }
}
