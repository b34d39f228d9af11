/*
 * Group chat screen, built on BaseBkChatActivity, that also runs customer-service sessions
 * (isCustomService) and tourist sends (mTouristId). initView sets up the toolbar, pinned-message
 * bar, coupon and shortcut plugins and input box from the shared mSessionInfoDao, then starts
 * network tasks whose callbacks update those views. Socket messages arrive through
 * onMessageResponse, which handles recalls, shows ordinary messages and passes system messages to
 * onReceiveSystemMsg; that method changes mSessionInfoDao and refreshes the toolbar to match.
 * Outgoing messages are first added as local placeholders by createHolderMsg, and the send
 * callbacks later mark them sent or failed by that clientId. In customer-service sessions a
 * handler-driven runnable polls a "typing" reply until a final reply arrives.
 */
package com.ralrinia.app.bkChat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PluginCouponAdapter;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.db.BKChatMoneyAuditDBManager;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.dialog.CustomServiceStopDialog;
import com.ralrinia.app.event.HelpfulMsgEvent;
import com.ralrinia.app.event.MsgStickyEvent;
import com.ralrinia.app.event.MsgSurveyEvent;
import com.ralrinia.app.event.SendMsgEvent;
import com.ralrinia.app.main.chat.GroupChatStickyMessageActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BKChatGetMsgByIdTask;
import com.ralrinia.app.protocol.btckan.BKChatStopMsgTask;
import com.ralrinia.app.protocol.btckan.BKRecoverCSChatMsgTask;
import com.ralrinia.app.protocol.btckan.BkChatSendMsgTask;
import com.ralrinia.app.protocol.btckan.BkChatSettingsTasK;
import com.ralrinia.app.protocol.btckan.ChatAuditMoneyDao;
import com.ralrinia.app.protocol.btckan.CheckMoneyAuditTask;
import com.ralrinia.app.protocol.btckan.GetBKChatHistoryTask;
import com.ralrinia.app.protocol.btckan.GetGroupChatPluginTask;
import com.ralrinia.app.protocol.btckan.GetGroupTopMessageListTask;
import com.ralrinia.app.protocol.btckan.GetSimpleSessionPermission;
import com.ralrinia.app.protocol.btckan.ReadMsgTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.StickyMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPluginDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NotificationHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StickyMsgInterface through stickyMsg. Fields such as mySessionId, mSessionInfoDao,
 * mTouristId, mAdapter, mInput and isCustomService are not declared here, so they come from the
 * superclass chain, and so does the order in which initView and initData are called.
 */
public class BkGroupChatActivity extends BaseBkChatActivity implements StickyMsgInterface {
    private TextView mTitle;
    private RoundedImageView mToolbarAvatar;
    private TextView mToolbarMemberCount;
    private TextView mCopyTraderHomeBtn;
    private TextView mRecoverAndResolveBtn;

    private ViewGroup mPinLayout;
    private TextView mPinTitleTv;

    private IconTextView mPluginIc;
    private LinearLayoutManager mCouponLinearLayoutManager;
    private LinearLayout mPluginIcLayout;
    private PluginCouponAdapter mPluginCouponAdapter;
    private RecyclerView mCouponRv;
    /**
     * Coupon and shortcut lists from the last successful GetGroupChatPluginTask; they stay null
     * when the server returns none.
     */
    private List<GroupChatPluginDao> mPluginCoupon;
    private List<GroupChatPluginDao> mPluginShortcut;

    private VipAvatarView mFloatingAvatar;
    private ViewGroup mTopTipLayout;
    private TextView mTopTip;
    private View mTopTipRight;

    /**
     * Set by appendAt and cleared only by a successful send, so after a failed send the mention
     * list is attached again on the next attempt. While it is true, sendMsg and sendReplyMsg pass
     * mInput.getAitedUser() as the @ list; otherwise they pass null.
     */
    private boolean hasAtAnyone = false;
    /**
     * Holds the activity only through a WeakReference, so the handler does not keep it reachable.
     * It adds no message handling of its own and is used only to postDelayed and remove
     * myRunnable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BkGroupChatActivity> activityWeakReference;

        public MyHandler(BkGroupChatActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }
    }

    /**
     * myHandler and myRunnable are created only for customer-service sessions in initView and stay
     * null otherwise, which is why typing and endTyping check both before use.
     */
    private MyHandler myHandler;
    private Runnable myRunnable;
    /**
     * Delay in milliseconds before the next typing poll. It starts at 1000 and grows by 500 at two
     * points per poll callback; typing resets it to 1000 once it is above 2000.
     */
    private int mGetMsgS = 1000;

    /**
     * Sets "custom_service" to true only when getKind() equals 4. It adds "tourist_id" only when
     * one is given. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of
     * this screen in the task.
     */
    public static void startActivityForCustomService(Context fromActivity, SessionInfoDao sessionInfoDao, String touristId) {
        Intent intent = new Intent(fromActivity, BkGroupChatActivity.class);
        intent.putExtra("custom_service", sessionInfoDao.getKind() == 4);
        if (!Misc.isEmptyOrNull(touristId)) {
            intent.putExtra("tourist_id", touristId);
        }
        intent.putExtra("session_info", sessionInfoDao);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(intent);
    }

    /**
     * Starts the screen with a full session object, so it can be used without first loading the
     * session.
     */
    public static void startActivity(Context fromActivity, SessionInfoDao sessionInfoDao) {
        Intent intent = new Intent(fromActivity, BkGroupChatActivity.class);
        intent.putExtra("session_info", sessionInfoDao);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(intent);
    }

    /**
     * Starts the screen with only the session id. Whatever reads "session_id" must load the
     * session info before initView uses mSessionInfoDao.
     */
    public static void startActivity(Context fromActivity, String session_id) {
        Intent intent = new Intent(fromActivity, BkGroupChatActivity.class);
        intent.putExtra("session_id", session_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(intent);
    }

    /**
     * Same as the id-only overload, plus a "bool_param" extra. This class does not read that extra
     * itself.
     */
    public static void startActivity(Context fromActivity, String session_id, boolean boolParam) {
        Intent intent = new Intent(fromActivity, BkGroupChatActivity.class);
        intent.putExtra("session_id", session_id);
        intent.putExtra("bool_param", boolParam);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second register call from reaching EventBus, which rejects a
        // subscriber that is already registered. Registration lasts until onDestroy, so the
        // @Subscribe handlers below also run while the screen is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen leaves the foreground, it reports the session as read with
        // ReadMsgTask, passing "0" as the first argument. The callback does not use the result.
        ReadMsgTask.execute("0", getSessionId(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String desc, ResultDao response) {
                Result.isFail(result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no event is delivered to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.bk_chat_activity;
    }


    @Override
    protected void clearNotification() {
        // Without a session id there is no notification to match, so nothing is cleared.
        if (!TextUtils.isEmpty(mySessionId)) {
            NotificationHelper.clearChatNotifi(this, mySessionId);
        }

    }

    @Override
    protected void clearMsgCenterUnreadMsg() {
        if (!TextUtils.isEmpty(mySessionId)) {
            // Posts a "new_group_chat_msg_event" RefreshEvent for this session so subscribers
            // elsewhere can update the unread state.
            EventBus.getDefault().post(new RefreshEvent("new_group_chat_msg_event", mySessionId));
        }
    }


    @Override
    protected BaseBkChatMsgAdapter initAdapter() {
        // The group adapter reports avatar long-presses, which insert an @mention. appendAt
        // ignores them in customer-service sessions.
        BkGroupChatMsgAdapter adapter = new BkGroupChatMsgAdapter(this, mSessionInfoDao);
        adapter.setAvatarLongPressListener(new BkGroupChatMsgAdapter.AvatarLongPressListener() {
            @Override
            public void OnAvatarLongPress(String nickname, String userid) {
                appendAt(nickname, userid);
            }
        });
        return adapter;
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void initView() {

        // The top tip bar shows the money-audit hint and opens the asset screen when tapped.
        // freshTopBar controls whether it is visible.
        mTopTipLayout = findViewById(R.id.top_tip_layout);
        mTopTip = findViewById(R.id.top_tip);
        mTopTipRight = findViewById(R.id.top_tip_right);
        mTopTipRight.setVisibility(View.VISIBLE);
        mTopTip.setText(R.string.money_audit_top_tip);
        mTopTipLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.goToAssetFragment(BkGroupChatActivity.this);
            }
        });
        mTitle = toolbar.findViewById(R.id.title);

        // The polling machinery exists only for customer-service sessions. typing() starts it and
        // endTyping() stops it.
        if (isCustomService) {
            myHandler = new MyHandler(this);
            // Each run fetches the message mCustomServiceMsgId, which typing recorded. If its
            // reply_type is still "typing", the run schedules itself again after a longer delay.
            // Otherwise it ends the typing state, cancels further polls and shows the message if
            // it is newer than the typing one. A malformed msg_json is caught and logged, and then
            // no poll is scheduled.
            myRunnable = () -> {
                BKChatGetMsgByIdTask.execute(mySessionId, mTouristId, mCustomServiceMsgId, (result, desc, response) -> {
                    if (Result.isSuccess(result)) {
                        BkChatMsgDao dao = response.getMsg();
                        if (dao != null) {
                            try {
                                if ("typing".equals(new JSONObject(dao.msg_json).optString("reply_type"))) {
                                    mGetMsgS += 500;
                                    myHandler.postDelayed(myRunnable, mGetMsgS);
                                } else {
                                    endTyping();
                                    myHandler.removeCallbacks(myRunnable);
                                    // Compares with mCustomServiceMsgTimeStamp, recorded in
                                    // typing(), so the final reply is shown only when its
                                    // timestamp is later than that of the typing message.
                                    if( dao.timestamp > mCustomServiceMsgTimeStamp) {
                                        showNewMsg(response.getMsg(), true, false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs after every callback, including failures and final replies. A "typing"
                    // round therefore adds 1000 ms in total: from 1000 the poll is posted at 1500
                    // and the field ends at 2000; the next is posted at 2500 and the field ends at
                    // 3000.
                    mGetMsgS += 500;
                }, null);
            };
        }
        mToolbarMemberCount = toolbar.findViewById(R.id.toolbar_member_count);
        mToolbarAvatar = toolbar.findViewById(R.id.toolbar_avatar);
        mCopyTraderHomeBtn = toolbar.findViewById(R.id.copy_trader_home_btn);
        mRecoverAndResolveBtn = toolbar.findViewById(R.id.recover_and_resolve_btn);

        // The session title takes priority, then the nickname. If both are empty, the title text
        // is left unchanged.
        setTitle(mSessionInfoDao.getSession_title(), mSessionInfoDao.getNick_name());
        mCouponRv = findViewById(R.id.coupon_rv);
        mPluginIcLayout = findViewById(R.id.plugin_ic_layout);
        mPluginIc = findViewById(R.id.plugin_ic);
        // The tag records the plugin state: "1" means detail mode and "0" means simple mode.
        // expandPlugin reads and flips it, so it must be a non-null string before any click or
        // scroll reaches that method.
        mPluginIc.setTag("1");
        mChatList.setPadding(0, 0, 0, Misc.dpToPx(10));
        // Customer-service sessions hide the member count on the next line, so the title gets
        // 220dp instead of 120dp.
        mTitle.setMaxWidth(Misc.dpToPx(isCustomService ? 220 : 120));
        mToolbarMemberCount.setVisibility(isCustomService ? View.GONE : View.VISIBLE);
        freshStatus();
        toolbarMore.setVisibility(View.VISIBLE);
        if (isCustomService) {
            // Only when is_agent is 1 does the toolbar show the recover/resolve button.
            // agent_control_button equal to "join" gives the recover label, blue background and
            // recover action; any other value gives the resolve label, red background and stop
            // dialog.
            if (mSessionInfoDao.is_agent == 1) {
                mRecoverAndResolveBtn.setVisibility(View.VISIBLE);
                mRecoverAndResolveBtn.setText(getResources().getString("join".equals(mSessionInfoDao.agent_control_button) ? R.string.bk_chat_recover : R.string.bk_chat_resolve));
                mRecoverAndResolveBtn.setBackground(getResources().getDrawable("join".equals(mSessionInfoDao.agent_control_button) ? R.drawable.button_bg_blue : R.drawable.button_bg_red));
                mRecoverAndResolveBtn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if ("join".equals(mSessionInfoDao.agent_control_button)){
                            // Recovering the session reloads the session info on success through
                            // refreshSessionInfo. On failure it shows the server's description.
                            BKRecoverCSChatMsgTask.execute(mySessionId, new OnTaskFinishedListener<ResultDao>() {
                                @Override
                                public void onTaskFinished(int result, String desc, ResultDao response) {
                                    if(Result.isFail(result)) {
                                        Misc.showToast(BkGroupChatActivity.this, desc);
                                    } else {
                                        refreshSessionInfo(mySessionId);
                                    }
                                }
                            }, null);
                        } else {
                            // The stop dialog finishes this activity through onFinish. Its
                            // business list is filled after show().
                            CustomServiceStopDialog dialog = new CustomServiceStopDialog(BkGroupChatActivity.this, mySessionId, new CustomServiceStopDialog.DialogAction() {
                                @Override
                                public void onFinish() {
                                    finish();
                                }
                            });
                            dialog.show();
                            dialog.updateData(mSessionInfoDao.agent_business_list);
                        }
                    }
                });
            } else {
                mRecoverAndResolveBtn.setVisibility(View.GONE);
            }
            // In customer-service sessions the settings button and the add, voice and emoji input
            // buttons each depend on a permission key checked by
            // BkChatHelper.hasCSSettingsPermission. The add button instead depends on
            // getControlBottom() being non-zero.
            toolbarMore.setVisibility(BkChatHelper.hasCSSettingsPermission(mSessionInfoDao, "CONTROL_BUTTON_TOP_SET") ? View.VISIBLE : View.GONE);
            mInput.setAddVisibility(mSessionInfoDao.getControlBottom() != 0);
            mInput.setVoiceVisibility(BkChatHelper.hasCSSettingsPermission(mSessionInfoDao, "PER_GROUP_ADMIN_COMFIRM"));
            mInput.setEmoVisibility(BkChatHelper.hasCSSettingsPermission(mSessionInfoDao, "CONTROL_BUTTON_TOP_STICK"));

        } else {
            mRecoverAndResolveBtn.setVisibility(View.GONE);
            toolbarMore.setVisibility(View.VISIBLE);
            mInput.setAddVisibility(true);
            mInput.setVoiceVisibility(true);
            mInput.setEmoVisibility(true);
        }
        // Member count and avatar come from the session info as it was at start. Later system
        // messages refresh them through freshMemberCount and setGroupAvatar.
        freshMemberCount();
        setGroupAvatar(mSessionInfoDao.getAvatar());
        toolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Request code REQUEST_SETTING is handled in onSpecialActivityResult.
                BkGroupChatSettingsActivity.startActivityForResult(BkGroupChatActivity.this, mSessionInfoDao, BkChatRequestCode.REQUEST_SETTING);
            }
        });

        mPinLayout = findViewById(R.id.pin_layout);
        mPinTitleTv = findViewById(R.id.pin_title);
        mPinLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                GroupChatStickyMessageActivity.startActivity(BkGroupChatActivity.this, mSessionInfoDao);
            }
        });
        freshPinMsg();

        // The copy-trading button shows only when getCopyTrading() is 1. A click does nothing
        // while the session has no copy-trading URL.
        mCopyTraderHomeBtn.setVisibility(mSessionInfoDao.getCopyTrading() == 1 ? View.VISIBLE : View.GONE);
        mCopyTraderHomeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Misc.isEmptyOrNull(mSessionInfoDao.getCopytradingUrl())){
                    return;
                }
                NewWebViewActivity.startActivity(BkGroupChatActivity.this, mSessionInfoDao.getCopytradingUrl(), true);
            }
        });


        // @mentions are turned off for customer-service sessions, matching the check in appendAt.
        mInput.setCanAit(!isCustomService, mySessionId);
        mInput.refreshSendMsgPermission(mSessionInfoDao);
        mInput.setStopClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                stopCustomServiceMsg();
            }
        });

        // The silent button stays hidden. Its icon and click handler are still set, so setSilent
        // only runs if something makes the button visible.
        toolbarSilent.setVisibility(View.GONE);
        updateSilentIcon();
        toolbarSilent.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setSilent();
            }
        });
        // INVISIBLE rather than GONE keeps the floating avatar's layout space. The adapter
        // positions and shows it while scrolling when it supports collapsed avatars.
        mFloatingAvatar = findViewById(R.id.floating_vip_avatar);
        mFloatingAvatar.setVisibility(View.INVISIBLE);
        mChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling toward earlier messages (dy < 0) while more than two items past the
                // last visible one remain collapses the coupon strip to simple mode. For example,
                // with 50 items and the last visible at position 45, 50 - 45 = 5 > 2, so
                // expandPlugin("0") is called.
                int lastVisiblePosition = ((LinearLayoutManager) mChatList.getLayoutManager()).findLastVisibleItemPosition();
                if (mAdapter.getItemCount() - lastVisiblePosition > 2 && dy < 0) {
                    expandPlugin("0");
                }
                if (!mAdapter.getSupportCollapseAvatar()) return;
                mAdapter.onScrolled(recyclerView, lastVisiblePosition, dy, mFloatingAvatar);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mAdapter.getSupportCollapseAvatar()) {
                    // Dragging and idle both let the adapter update the floating avatar. Settling
                    // is skipped because another state change follows it.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_IDLE:
                            mAdapter.onScrollStateChanged();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            }
        });

        mPluginIcLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Requests the opposite of the current tag, so each tap switches between detail
                // ("1") and simple ("0").
                expandPlugin(mPluginIc.getTag().toString().equals("1") ? "0" : "1");
            }
        });
        // Loads coupons and shortcuts for the session, passing an empty tourist id when the user
        // is not a tourist. On failure or a null response, the plugin views keep their layout
        // defaults.
        GetGroupChatPluginTask.execute(mSessionInfoDao.getSession_id(),
                Misc.isEmptyOrNull(mTouristId) ? "" : mTouristId, (result, desc, response) -> {
                    if (!Result.isSuccess(result) || response == null) {
                        return;
                    }
                    // A non-empty coupon list shows the plugin toggle and fills the horizontal
                    // list. An empty or missing list hides the toggle.
                    if (response.getCoupon() != null && !response.getCoupon().isEmpty()) {
                        mPluginIcLayout.setVisibility(View.VISIBLE);
                        mPluginCoupon = response.getCoupon();
                        initCouponRv(mPluginCoupon);
                    } else {
                        mPluginIcLayout.setVisibility(View.GONE);
                    }
                    // Shortcut taps are sent to doChatExtensions, the same path coupon taps take.
                    // Without shortcuts, the input is refreshed with null to clear them.
                    if (response.getShortcut() != null && !response.getShortcut().isEmpty()) {
                        mPluginShortcut = response.getShortcut();
                        if (getInput() != null) {
                            getInput().refreshShortcut(this, mPluginShortcut, (type, text, extra) -> {
                                doChatExtensions(type, text, extra);
                            });
                        }
                    } else {
                        getInput().refreshShortcut(this, null, null);
                    }
                }, null);
    }

    /**
     * With no coupons loaded, only the bottom padding is restored and the tag is left as it is. A
     * request for the state already held does nothing. Otherwise the state flips: from "1" to "0"
     * sets 65dp top padding and simple items, and from "0" to "1" sets 135dp and detail items, so
     * the top padding follows the mode.
     */
    private void expandPlugin(String type) {
        if (mPluginCouponAdapter == null || mPluginCouponAdapter.getItemCount() == 0) {
            mChatList.setPadding(0, 0, 0, Misc.dpToPx(10));
            return;
        }

        if (mPluginIc.getTag().toString().equals(type)) {
            return;
        }

        if (mPluginIc.getTag().toString().equals("1")) {
            mChatList.setPadding(0, Misc.dpToPx(65), 0, Misc.dpToPx(10));
            mPluginIc.setTag("0");
            mPluginIc.setText("{bk-pull-to-down}");
            mPluginCouponAdapter.setType(PluginCouponAdapter.TYPE_SIMPLE);
        } else {
            mChatList.setPadding(0, Misc.dpToPx(135), 0, Misc.dpToPx(10));
            mPluginIc.setTag("1");
            mPluginIc.setText("{bk-pull-to-up}");
            mPluginCouponAdapter.setType(PluginCouponAdapter.TYPE_DETAIL);
        }
    }

    /**
     * The layout manager and adapter are created once and reused, so a repeat call only replaces
     * the list and the tap callback.
     */
    private void initCouponRv(List<GroupChatPluginDao> couponList) {
        if (mCouponLinearLayoutManager == null) {
            mCouponLinearLayoutManager = new LinearLayoutManager(this);
        }
        if (mPluginCouponAdapter == null) {
            mPluginCouponAdapter = new PluginCouponAdapter(this);
        }
        mCouponLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCouponRv.setLayoutManager(mCouponLinearLayoutManager);
        mPluginCouponAdapter.setIChatExtensions((type, text, extra) -> {
            doChatExtensions(type, text, extra);
        });
        mCouponRv.setAdapter(mPluginCouponAdapter);
        mPluginCouponAdapter.updateList(couponList);
    }

    /**
     * Every plugin or event action is dropped unless the session grants PER_GROUP_MSG_SEND.
     * "chat_insert_msg" puts the text in the input without sending. "chat_send_msg" clears the
     * input and sends the text. "chat_reply_msg" reads the reply text and target id from the extra
     * JSON. Any other type is ignored.
     */
    public void doChatExtensions(String type, String text, String extra) {
        if (!BkChatHelper.hasPermission(mSessionInfoDao, "PER_GROUP_MSG_SEND")) {
            return;
        }
        if ("chat_insert_msg".equals(type)) {
            if (!Misc.isEmptyOrNull(text)) {
                if (getInput() != null) {
                    getInput().setText(text);
                }
            }
        } else if ("chat_send_msg".equals(type)) {
            if (!Misc.isEmptyOrNull(text)) {
                getInput().clearText();
                sendTextMsg(text);
            }
        } else if ("chat_reply_msg".equals(type)) {
            if (!Misc.isEmptyOrNull(extra)) {
                // Parsing and sending share one try block, so malformed JSON, or JSON that gives a
                // null reply object, is only logged and nothing is sent.
                try {
                    BkChatMsgReplyDao replyDao = new Gson().fromJson(extra, BkChatMsgReplyDao.class);
                    getInput().clearText();
                    sendReplyTextMsg(replyDao.getText(), replyDao.getMsgId());
                } catch (Exception e) {
                    Log.e("doChatReply: ", e.toString());
                }
            }
        }
    }

    /**
     * The icon follows getIs_silent(): 1 shows the silent bell and any other value shows the
     * normal bell.
     */
    private void updateSilentIcon() {
        toolbarSilent.setText(mSessionInfoDao.getIs_silent() == 1 ? "{bk-bell-silent-bold}" : "{bk-bell-bold}");
    }

    /**
     * Requests the opposite of the current silence flag (1 to 0, anything else to 1). The local
     * session, icon, session database and chat list change only after the server succeeds, so a
     * failure leaves everything as it was and shows the server's description.
     */
    private void setSilent() {
        final int value = mSessionInfoDao.getIs_silent() == 1 ? 0 : 1;
        BkChatSettingsTasK.execute(mSessionInfoDao.getSession_id(), "is_silent", value,
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int result, String desc, ResultDao response) {
                        // The callback can arrive after the activity has started finishing. Its
                        // views and toasts are then skipped.
                        if (isFinishing()) return;
                        if (Result.isSuccess(result)) {
                            mSessionInfoDao.setIs_silent(value);
                            updateSilentIcon();
                            BKSessionDBManager.getInstance().updateSingleMessage(mSessionInfoDao);
                            EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
                            Misc.showToast(BkGroupChatActivity.this, value == 1 ? R.string.toast_silent_success : R.string.toast_unsilent_success, Toast.LENGTH_SHORT);
                        } else {
                            Misc.showToast(BkGroupChatActivity.this, desc);
                        }
                    }
                }, null);
    }

    private void setTitle(String session_title, String nickName) {
        if (mTitle == null) return;
        if (!TextUtils.isEmpty(session_title)) {
            mTitle.setText(session_title);
        } else if (!TextUtils.isEmpty(nickName)) {
            mTitle.setText(nickName);
        }
    }


    /**
     * An empty URL or an unusable context for Glide leaves the current avatar in place instead of
     * clearing it.
     */
    private void setGroupAvatar(String groupAvatarUrl) {
        if (mToolbarAvatar == null) return;
        if (!TextUtils.isEmpty(groupAvatarUrl) && Misc.isValidContextForGlide(this)) {
            Glide.with(this)
                    .load(groupAvatarUrl)
                    .dontAnimate()
                    .centerCrop()
                    .into(mToolbarAvatar);
        }
    }

    /**
     * The avatar is first hidden and made unclickable. Status 1 then shows it and makes it
     * clickable for group chats only, while customer-service sessions keep it hidden. Any other
     * status makes it INVISIBLE so it keeps its space.
     */
    private void freshStatus() {
        if (mSessionInfoDao != null && mToolbarAvatar != null) {
            mToolbarAvatar.setVisibility(View.GONE);
            mToolbarAvatar.setClickable(false);
            if (mSessionInfoDao.getStatus() == 1) {
                mToolbarAvatar.setVisibility(isCustomService ? View.GONE : View.VISIBLE);
                mToolbarAvatar.setClickable(!isCustomService);
            } else {
                mToolbarAvatar.setVisibility(View.INVISIBLE);
                mToolbarAvatar.setClickable(false);
            }
        }
    }

    private void freshMemberCount() {
        if (mSessionInfoDao != null && mToolbarMemberCount != null) {
            // Wraps the formatted count in parentheses, for example "(" + formatVol(count) + ")".
            mToolbarMemberCount.setText("(" + FormatUtils.formatVol(mSessionInfoDao.getMemberCount()) + ")");
        }
    }

    /**
     * Asks for one top message, with an empty second argument. The bar is hidden when the list is
     * empty or the summary is empty, and shown otherwise. A failed request leaves the bar as it
     * was, and results that arrive after the context is no longer usable are dropped.
     */
    private void freshPinMsg() {
        GetGroupTopMessageListTask.execute(mSessionInfoDao.getSession_id(), "", 1, new OnTaskFinishedListener<GetGroupTopMessageListTask.GroupTopMessageDao>() {
            @Override
            public void onTaskFinished(int result, String desc, GetGroupTopMessageListTask.GroupTopMessageDao response) {
                if (!Misc.isValidContextForUse(BkGroupChatActivity.this)) {
                    return;
                }
                if (Result.isSuccess(result) && response != null) {
                    if (response.msg_list == null || response.msg_list.isEmpty()) {
                        mPinLayout.setVisibility(View.GONE);
                        return;
                    }
                    final String pinMsg = getSummaryPinMsg(response.msg_list.get(0));
                    if (Misc.isEmptyOrNull(pinMsg)) {
                        mPinLayout.setVisibility(View.GONE);
                    } else {
                        mPinLayout.setVisibility(View.VISIBLE);
                    }
                    mPinTitleTv.setText(pinMsg);

                }
            }
        }, null);
    }

    /**
     * Text messages use the localized text when present and otherwise the plain text. Images give
     * the picture label and card types that can be pinned give the card label. Any other type, a
     * null message or unparsable msg_json gives "", which freshPinMsg treats as "hide the bar".
     */
    private String getSummaryPinMsg(BkChatMsgDao msg_list) {
        if (msg_list == null) {
            return "";
        }
        BkChatMsgContentDao bccd;
        try {
            bccd = new Gson().fromJson(msg_list.msg_json, BkChatMsgContentDao.class);
        } catch (Exception e) {
            return "";
        }
        if (BkChatMsgType.TEXT_MSG.getString().equals(msg_list.msg_type)) {
            final String languageText = getLanguageTxt(bccd.language_text);
            if (!TextUtils.isEmpty(languageText)) {
                return languageText;
            } else {
                return bccd.text;
            }
        } else if (BkChatMsgType.IMAGE_MSG.getString().equals(msg_list.msg_type)) {
            return getString(R.string.public_picture);
        }else if (BkChatMsgType.canStickyCardType(msg_list.getMsgType())) {
            return getString(R.string.ksite_copy_share_tip_card);
        }

        return "";
    }

    /**
     * Only a system language that lower-cases to exactly "zh" selects the Chinese text. Any other
     * language gets the English text, and a null object gives "".
     */
    private static String getLanguageTxt(BkChatMsgContentDao.LanguageText languageText) {
        if (languageText == null) return "";
        if (Misc.getSystemLanguage().toLowerCase().equals("zh")) {
            return languageText.zh;
        } else {
            return languageText.en;
        }
    }

    /**
     * When the adapter already holds messages, getStartId() is non-empty, so only newer messages
     * are fetched from that point and voice read dots are checked. With no start id, the full list
     * is loaded.
     */
    @Override
    protected void initData() {
        if (mAdapter == null || TextUtils.isEmpty(mySessionId)) {
            return;
        }
        final String startId = mAdapter.getStartId();
        if (!TextUtils.isEmpty(startId)) {
            checkVoiceReadDot();
            getNewMsg(startId);
        } else {
            freshMsges(false);
        }

    }

    /**
     * Customer-service sessions use the server's control-bottom value. In copy-trading groups, the
     * admin or anyone in the manager list gets 30 and other members get 28. Every other group gets
     * 30.
     */
    @Override
    protected int getInputBoxType() {
        if (isCustomService) {
            return mSessionInfoDao.getControlBottom();
        } else {
            if (mSessionInfoDao != null && mSessionInfoDao.getCopyTrading() == 1) {
                if ((null != mSessionInfoDao.getManager() && mSessionInfoDao.getManager().contains(Config.getInstance().getUserId())) || Config.getInstance().getUserId().equals(mSessionInfoDao.getAdmin())) {
                    return 30;
                }
                return 28;
            }
            return 30;
        }
    }

    /**
     * Builds an unsent local copy (send_status 1) and shows it right away. created is in seconds,
     * and msg_id joins the current milliseconds and myId as strings: at 5000 ms with myId "u1",
     * created is 5 and msg_id is "5000u1". That id is returned and passed to the send methods as
     * clientId, so the callback can find this placeholder again.
     */
    @Override
    protected String createHolderMsg(BkChatMsgContentDao messageContent, String messageType) {
        if (messageContent == null) return null;
        String json = new Gson().toJson(messageContent);
        BkChatMsgDao bccd = new BkChatMsgDao();
        long currentTimeMillis = System.currentTimeMillis();
        bccd.session_id = mySessionId;
        bccd.user_id = myId;
        bccd.msg_type = messageType;
        bccd.msg_json = json;
        bccd.created = currentTimeMillis / 1000;
        bccd.msg_id = currentTimeMillis + myId;
        bccd.msg_encrypt = 0;
        bccd.send_status = 1;
        mAdapter.append(bccd);
        scrollToBottom();
        return bccd.msg_id;
    }

    /**
     * Logged-in users send through execute with the reply target and any @ list. Tourists send
     * through executeTouristSend with their tourist id and no @ list. Either way, failure marks
     * the placeholder -1 and success marks it 0.
     */
    @Override
    protected void sendReplyMsg(BkChatMsgContentDao messageContent, String messageType, String clientId, String replyMsgId) {
        if (messageContent == null) return;
        String json = new Gson().toJson(messageContent);
        List<String> atUserList = null;
        if (hasAtAnyone) {
            atUserList = mInput.getAitedUser();
        }
        if (Misc.isEmptyOrNull(mTouristId)) {
            BkChatSendMsgTask.execute(clientId, replyMsgId, mySessionId, "", messageType, 0, json, atUserList, (result, desc, response) -> {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    mAdapter.changeSendStatus(clientId, -1);
                    // Result code 3001 marks the message failed without showing a toast. Other
                    // failures show the server's description.
                    if (result != 3001) Misc.showToast(this, desc);
                } else {
                    // The mention flag is reset only here, after the server accepts the message.
                    hasAtAnyone = false;
                    mAdapter.changeSendStatus(clientId, 0);
                }
            }, null);
        }
        else {
            BkChatSendMsgTask.executeTouristSend(clientId, mTouristId, mSessionInfoDao.getSession_id(), replyMsgId, messageType, json, (result, desc, response) -> {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    mAdapter.changeSendStatus(clientId, -1);
                    if (result != 3001) Misc.showToast(this, desc);
                } else {
                    hasAtAnyone = false;
                    mAdapter.changeSendStatus(clientId, 0);
                }
            }, null);
        }
    }

    /**
     * Same two paths as sendReplyMsg, without a reply target. The clientId must be the id returned
     * by createHolderMsg, or changeSendStatus finds no placeholder to update.
     */
    @Override
    public void sendMsg(BkChatMsgContentDao messageContent, String messageType, String clientId) {
        if (messageContent == null) return;
        String json = new Gson().toJson(messageContent);
        List<String> atUserList = null;
        if (hasAtAnyone) {
            atUserList = mInput.getAitedUser();
        }
        if (Misc.isEmptyOrNull(mTouristId)) {
            BkChatSendMsgTask.execute(clientId, mySessionId, "", messageType, 0, json, atUserList, (result, desc, response) -> {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    mAdapter.changeSendStatus(clientId, -1);
                    if (result != 3001) Misc.showToast(this, desc);
                } else {
                    hasAtAnyone = false;
                    mAdapter.changeSendStatus(clientId, 0);
                }
            }, null);
        }
        else {
            BkChatSendMsgTask.executeTouristSend(clientId, mTouristId, mSessionInfoDao.getSession_id(), messageType, json, (result, desc, response) -> {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    mAdapter.changeSendStatus(clientId, -1);
                    if (result != 3001) Misc.showToast(this, desc);
                } else {
                    hasAtAnyone = false;
                    mAdapter.changeSendStatus(clientId, 0);
                }
            }, null);
        }
    }

    /**
     * A failed message is sent again from its stored JSON. When the JSON is empty or does not
     * parse, nothing is done and the failed entry stays. Otherwise the old entry is removed first.
     * Images and voice go back through uploadImg and uploadVoice, while other types get a new
     * placeholder and a new clientId before sendMsg.
     */
    @Override
    public void reSendMsg(BkChatMsgDao msgDao) {
        String msgJson = msgDao.msg_json;
        if (msgJson == null || TextUtils.isEmpty(msgJson)) return;
        BkChatMsgContentDao bccd = null;
        try {
            bccd = new Gson().fromJson(msgJson, BkChatMsgContentDao.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (bccd != null) {
            mAdapter.removeByMsgId(msgDao.msg_id);

            if (BkChatMsgType.IMAGE_MSG.getInt() == msgDao.getMsgType()) {
                uploadImg(bccd.image);
            } else if (BkChatMsgType.VOICE_MSG.getInt() == msgDao.getMsgType()) {
                uploadVoice(bccd.audioTime, bccd.audioUrl);
            }else {
                final String clientId = createHolderMsg(bccd, msgDao.msg_type);
                sendMsg(bccd, msgDao.msg_type, clientId);
            }
        }
    }

    @Override
    protected void onSpecialActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results with no data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == BkChatRequestCode.REQUEST_SETTING) {
            // Extras from the settings screen, request REQUEST_SETTING. The clear, exit and dissolve results
            // act only when they name this session.
            String clear = data.getStringExtra("result_clear");
            if (mAdapter != null) {
                if (!TextUtils.isEmpty(clear)) {
                    if (mySessionId.equals(clear)) {
                        mAdapter.clear();
                    }
                }
                // A message id returned by a search in settings scrolls the list to that message.
                String searchId = data.getStringExtra("result_search");
                if (!TextUtils.isEmpty(searchId)) {
                    scrollTo(searchId);
                }

                // Leaving this session refreshes the chat list, deletes its local messages and
                // finishes. finish() does not return from this method, so the steps below still
                // run.
                String exit = data.getStringExtra("exit");
                if (mySessionId.equals(exit)) {
                    EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
                    BKChatMsgDBManager.getInstance().deleteChatByID(exit);
                    finish();
                }
                // Forwarding and copying are both set from one extra. A missing extra stores -1,
                // which isCanForward treats as not allowed.
                if (null != mSessionInfoDao) {
                    mSessionInfoDao.setCanForward(data.getIntExtra("group_settings_forward_and_copy", -1));
                    mSessionInfoDao.setCanCopy(data.getIntExtra("group_settings_forward_and_copy", -1));
                    mSessionInfoDao.setShowMember(data.getIntExtra("group_settings_show_member", -1));
                }
                String dissolve = data.getStringExtra("result_dissolve");
                if (mySessionId.equals(dissolve)) {
                    finish();
                }
                // Only the silence flag is taken from the returned session object, and the icon is
                // redrawn to match.
                SessionInfoDao sessionInfoDao = (SessionInfoDao) data.getSerializableExtra("result_set_silent");
                if (sessionInfoDao != null) {
                    mSessionInfoDao.setIs_silent(sessionInfoDao.getIs_silent());
                    updateSilentIcon();
                }
            }
        } else if (requestCode == BkChatRequestCode.REQUEST_AT) {
            // A user chosen on the @ picker is inserted as a mention when it has an id.
            BaseUserInfo userInfo = (BaseUserInfo) data.getSerializableExtra("user_info");
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
                appendAt(userInfo.nick_name, userInfo.user_id);
            }
        }
        else if (requestCode == BkChatRequestCode.REQUEST_CHECK_USER) {
            // The chat is redrawn only when the returned profile differs from the cached one, so
            // unchanged profiles cost no full refresh.
            BaseUserInfo userInfo = (BaseUserInfo) data.getSerializableExtra("user_info");
            if (mAdapter != null && mAdapter.getBkUserInfoCache() != null) {
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
                    if (mAdapter.getBkUserInfoCache().checkChanged(userInfo)) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == BkChatRequestCode.REQUEST_AUDIT_JOIN) {
            // Marks the join-audit message with status 1 in its extra JSON so the list shows it as
            // handled.
            String auditMsgId = data.getStringExtra("audit_msg_id");
            if (mAdapter != null && !TextUtils.isEmpty(auditMsgId)) {
                mAdapter.changeExtraJson(auditMsgId, "{\"status\":1}");
            }
        } else if (requestCode == BkChatRequestCode.REQUEST_CHARGE_AUDIT_MONEY) {
            // After a charge, the money-audit state is checked again with the server.
            checkMoneyAudit();
        }

    }

    /**
     * Mentions are added only outside customer-service sessions and only with a non-empty
     * nickname. The flag set here makes the next send include the @ list.
     */
    private void appendAt(String nickName, String userId) {

        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(nickName) && !isCustomService) {
            mInput.appendAit(nickName, userId);
            hasAtAnyone = true;
        }
    }

    /**
     * True only when the session exists and its forward flag is exactly 1.
     */
    public boolean isCanForward() {
        return mSessionInfoDao != null && mSessionInfoDao.getCanForward() == 1;
    }

    /**
     * Reads the "data" field of a socket payload as a message and drops it when it is for another
     * session. A recall removes the message named by "id" in msg_json. Ordinary messages update
     * the typing state, then appear. A pin message also marks its target sticky in the database
     * and the adapter and reloads the pin bar. Everything else goes to onReceiveSystemMsg.
     */
    @Override
    public void onMessageResponse(String message) {
        Log.d("groupChat", "onMessageResponse: " + message);
        try {
            String msgData = new JSONObject(message).optString("data");
            if (!TextUtils.isEmpty(msgData)) {
                BkChatMsgDao msgDao = new Gson().fromJson(msgData, BkChatMsgDao.class);
                if (msgDao == null || TextUtils.isEmpty(mySessionId) || !mySessionId.equals(msgDao.session_id)) {
                    return;
                }

                if (msgDao.getMsgType() == BkChatMsgType.RECALL_SYSTEM_MSG.getInt() && null != mAdapter) {
                    try {
                        String msgId = new JSONObject(msgDao.msg_json).optString("id");
                        mAdapter.recallMsg(msgId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (BkChatMsgType.simpleMsg(msgDao.getMsgType())) {
                    showTypingMsg(msgDao);
                    showNewMsg(msgDao, true, true);
                    if (msgDao.getMsgType() == BkChatMsgType.GROUP_MSG_TOP.getInt()) {
                        String msg_id = new JSONObject(msgDao.msg_json).optString("msg_id");
                        BKChatMsgDBManager.getInstance().doStickyMessage(msgDao.session_id, msg_id, true);
                        mAdapter.findAndChangeSticky(msg_id, true);
                        freshPinMsg();
                    }
                } else {
                    onReceiveSystemMsg(msgDao);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles system messages by msg_type, updating mSessionInfoDao and the toolbar. Only some
     * types are shown in the list. Types that match no branch and are not group system messages
     * are dropped.
     */
    private void onReceiveSystemMsg(BkChatMsgDao msgDao) {
        // A title change renames the toolbar and is shown in the list only when the new title is
        // non-empty.
        if (BkChatMsgType.EDIT_TITLE.getString().equals(msgDao.msg_type)) {
            try {
                final JSONObject jsonObject = new JSONObject(msgDao.msg_json);
                final String title = jsonObject.optString("title");
                final String nickName = jsonObject.optString("nick_name");
                setTitle(title, nickName);
                if (!TextUtils.isEmpty(title)) {
                    showNewMsg(msgDao);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BkChatMsgType.EDIT_AVATAR.getString().equals(msgDao.msg_type)) {
            try {
                final JSONObject jsonObject = new JSONObject(msgDao.msg_json);
                final String type = jsonObject.optString("type");
                // The EDIT_AVATAR type carries several settings changes in its "type" field.
                // refresh_permission of 1 or more reloads permissions first. "copytrading" and
                // "can_forward" values below 0, including the -1 used when missing, are ignored.
                // "cancel_top" unpins one message, or all when the value is "all". Any other type
                // is taken as a new avatar URL.
                if (jsonObject.optInt("refresh_permission", 0) >= 1) {
                    refreshPermission();
                }
                if ("copytrading".equals(type)) {
                    int copyTrading = jsonObject.optInt("value", -1);
                    if (copyTrading >= 0) {
                        mSessionInfoDao.setCopyTrading(copyTrading);
                    }
                } else if ("can_forward".equals(type)) {
                    final int fisCanForward = jsonObject.optInt("value", -1);
                    if (fisCanForward >= 0) {
                        mSessionInfoDao.setCanCopy(fisCanForward);
                        mSessionInfoDao.setCanForward(fisCanForward);
                        mAdapter.updateSessionInfoDao(mSessionInfoDao);
                    }
                } else {
                    if ("cancel_top".equals(type)) {
                        freshPinMsg();
                        final String msgId = jsonObject.optString("value");
                        if (!TextUtils.isEmpty(msgId)) {
                            if ("all".equals(msgId)) {
                                BKChatMsgDBManager.getInstance().doUnStickyAllMessage(mSessionInfoDao.getSession_id());
                                mAdapter.removeAllSticky();
                            } else {
                                BKChatMsgDBManager.getInstance().doStickyMessage(mSessionInfoDao.getSession_id(), msgId, false);
                                mAdapter.findAndChangeSticky(msgId, false);
                            }
                        }
                    } else {
                        final String avatar = jsonObject.optString("avatar");
                        setGroupAvatar(avatar);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BkChatMsgType.MEMBER_COUNT.getString().equals(msgDao.msg_type)) {
            try {
                final JSONObject jsonObject = new JSONObject(msgDao.msg_json);
                // A missing member_count reads as 0 and is stored as such.
                final int count = jsonObject.optInt("member_count");
                if (null != mSessionInfoDao) {
                    mSessionInfoDao.setMemberCount(count);
                    freshMemberCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BkChatMsgType.ADD_USER.getString().equals(msgDao.msg_type) ) {
            // Membership is detected by looking for myId in quotes anywhere in msg_json; for myId
            // "42" the JSON must contain "42" with its quotes. A match sets status 1 and updates
            // the avatar; the message is shown either way.
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId) && msgDao.msg_json.contains("\"" + myId + "\"")) {
                if (null != mSessionInfoDao) {
                    mSessionInfoDao.setStatus(1);
                    freshStatus();
                }
            }
            showNewMsg(msgDao);
        } else if (BkChatMsgType.QR_CODE_JOIN.getString().equals(msgDao.msg_type) ) {
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId) && msgDao.msg_json.contains("\"" + myId + "\"")) {
                if (null != mSessionInfoDao) {
                    mSessionInfoDao.setStatus(1);
                    freshStatus();
                }
            }
            // A QR-code join follows the same rule as an added user, but is shown with
            // showNewMsg(msgDao, false).
            showNewMsg(msgDao, false);
        } else if (BkChatMsgType.REMOVE_USER.getString().equals(msgDao.msg_type)) {
            // If the current user is among those removed, status becomes 0, which hides the avatar
            // (INVISIBLE) and stops later money-audit requests.
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId) && msgDao.msg_json.contains("\"" + myId + "\"")) {
                if (null != mSessionInfoDao) {
                    mSessionInfoDao.setStatus(0);
                    freshStatus();
                }
            }
            showNewMsg(msgDao);

        }  else if (BkChatMsgType.RED_PACKET_OPEN.getString().equals(msgDao.msg_type)
                || BkChatMsgType.RED_PACKET_OTHERS_OPEN.getString().equals(msgDao.msg_type)) {
            // Red-packet messages are shown only when they have content and the user id is known.
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId)) {
                showNewMsg(msgDao, false);
            }

        }
        else if (BkChatMsgType.SAFE_TRADE_ME_DEAL.getString().equals(msgDao.msg_type) || BkChatMsgType.SAFE_TRADE_OTHER_DEAL.getString().equals(msgDao.msg_type)){
            if (!TextUtils.isEmpty(msgDao.msg_json)) {
                showNewMsg(msgDao,false);
            }
        }
        else if (BkChatMsgType.CHANGE_ADMIN.getString().equals(msgDao.msg_type)) {
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId)) {
                try {
                    final JSONObject jsonObject = new JSONObject(msgDao.msg_json);
                    String user_id = jsonObject.optString("user_id");
                    // The new admin's user_id goes to changeAdmin. A parse failure is logged and
                    // the message is still shown.
                    changeAdmin( user_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showNewMsg(msgDao);
            }
        } else if (BkChatMsgType.MONEY_AUDIT_KICK.getString().equals(msgDao.msg_type)) {
            // Any audit kick sets status 0 without checking who was kicked. The checkMoneyAudit
            // call that follows then finds status 0 and only resets the top bar.
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId) ) {
                if (null != mSessionInfoDao) {
                    mSessionInfoDao.setStatus(0);
                    freshStatus();
                }
            }
            checkMoneyAudit();
            showNewMsg(msgDao);
        }else if (BkChatMsgType.SET_MANAGER.getString().equals(msgDao.msg_type)) {
            // Manager changes are not shown. They only edit the local manager list, which
            // getInputBoxType reads for copy-trading groups. A duplicate add is skipped.
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId)) {
                if (null != mSessionInfoDao) {
                    // Adds the current user to the local manager list. When there was no list,
                    // a new modifiable one is created.
                    if (mSessionInfoDao.getManager() != null && !mSessionInfoDao.getManager().contains(myId)) {
                        mSessionInfoDao.getManager().add(myId);
                    }else if (mSessionInfoDao.getManager() == null) {
                        mSessionInfoDao.setManager(new ArrayList<>(Arrays.asList(myId)));
                    }
                }
            }
        }else if (BkChatMsgType.DISBAND_MANAGER.getString().equals(msgDao.msg_type)) {
            // Removes the current user from the manager list when present. With no list, nothing
            // changes.
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId)) {
                if (null != mSessionInfoDao) {
                    if (mSessionInfoDao.getManager() != null && mSessionInfoDao.getManager().contains(myId)) {
                        mSessionInfoDao.getManager().remove(myId);
                    }
                }
            }
        }
        else if (BkChatMsgType.groupChatSystemMsg(msgDao.getMsgType())) {
            // Any other group system type is shown when it has content and the user id is known.
            if (!TextUtils.isEmpty(msgDao.msg_json) && !TextUtils.isEmpty(myId)) {
                showNewMsg(msgDao);
            }
        }
    }

    /**
     * Called with the extra info of a history load. A money-audit group triggers the audit check;
     * anything else resets the top bar.
     */
    @Override
    protected void doWithExtraInfo(GetBKChatHistoryTask.ExtraInfoDao extraInfoDao) {
        if (null != extraInfoDao && extraInfoDao.isMoneyAudit()) {
            checkMoneyAudit();
        } else {
            freshTopBar(false);
        }
    }


    private void checkMoneyAudit() {

        // A non-member (status 0) is not checked, and the top bar is reset.
        if (null != mSessionInfoDao && mSessionInfoDao.getStatus() == 0) {
            freshTopBar(false);
            return;
        }


        CheckMoneyAuditTask.execute(mySessionId, new OnTaskFinishedListener<CheckMoneyAuditTask.CheckMoneyAuditDao>() {
            @Override
            public void onTaskFinished(int result, String desc, CheckMoneyAuditTask.CheckMoneyAuditDao response) {
                if (isFinishing()) return;
                // A failed request, a null response or a met condition means no audit applies.
                // Otherwise the audit is stored per session, and checkAndUpdate decides whether to
                // show the dialog now (true) or only the top-bar padding (false).
                if (Result.isFail(result) || response == null || response.getCondition()) {
                    freshTopBar(false);
                } else {
                    final ChatAuditMoneyDao chatAuditMoneyDao = new ChatAuditMoneyDao(response.getAudit());
                    if (BKChatMoneyAuditDBManager.getInstance().checkAndUpdate(mySessionId, chatAuditMoneyDao)) {
                        showMoneyAuditDialog(chatAuditMoneyDao);
                    } else {
                        freshTopBar(true);
                    }
                }
            }
        }, null);

    }

    /**
     * Fetches the session permissions and applies them to the in-memory session, the session
     * database, the adapter and the input's send permission. This keeps later doChatExtensions
     * checks up to date.
     */
    private void refreshPermission() {
        GetSimpleSessionPermission.execute(mySessionId, new OnTaskFinishedListener<GetSimpleSessionPermission.SimpleSessionPermissionDao>() {
            @Override
            public void onTaskFinished(int result, String desc, GetSimpleSessionPermission.SimpleSessionPermissionDao response) {
                if (isFinishing()) return;
                if (Result.isSuccess(result) ) {
                    if (mSessionInfoDao != null) {
                        mSessionInfoDao.setPermission(response.permission);
                    }
                    BKSessionDBManager.getInstance().updateSessionPermission(mySessionId, response.permission);
                    mAdapter.updateSessionInfoDao(mSessionInfoDao);
                    getInput().refreshSendMsgPermission(mSessionInfoDao);
                }
            }
        }, null);
    }

    /**
     * The tip bar ends up GONE either way. The flag only decides the list's top padding: 37dp for
     * an active audit, 0 otherwise. The bottom padding stays 10dp.
     */
    private void freshTopBar(boolean isMoneyAudit) {
        int padding = 0;
        if (isMoneyAudit) {
            mTopTipLayout.setVisibility(View.GONE);
            padding = Misc.dpToPx(37);
        } else {
            mTopTipLayout.setVisibility(View.GONE);
        }
        mChatList.setPadding(0, padding, 0, Misc.dpToPx(10));
    }

    private void showMoneyAuditDialog(@NonNull ChatAuditMoneyDao auditDao) {
        // Builds the balance as formatted amount plus asset name, for example "100 ABC", and puts
        // it into the audit_money_notice text.
        final String balance =
                auditDao.getFormatedBalance() + " " + auditDao.getName();
        final String tip = String.format(getString(R.string.audit_money_notice), balance);
        // The first button opens the asset screen. The second closes the dialog and keeps the
        // audit padding through freshTopBar(true).
        BKWhiteDialogManager.showBKDialog(this,
                getString(R.string.msg_group_chat_money_audit),
                tip,
                new String[]{getString(R.string.msg_go_charge_money), getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Misc.goToAssetFragment(BkGroupChatActivity.this);
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                freshTopBar( true);
                                dialog.dismiss();
                            }
                        }
                },
                R.color.blue, R.color.text_light, true);

    }

    /**
     * Pins or unpins by the server id msgDao.id. Only after the server succeeds does it update the
     * message's top flag, the database and the adapter, then reload the pin bar. A failure shows
     * the server's description when there is one.
     */
    @Override
    public void stickyMsg(BkChatMsgDao msgDao, boolean sticky) {
        if (msgDao == null) return;
        StickyMessageTask.execute(msgDao.session_id, msgDao.id, sticky, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String desc, ResultDao response) {
                if (!Misc.isValidContextForUse(BkGroupChatActivity.this)) {
                    return;
                }
                if (!Result.isFail(result)) {
                    // 更改数据库状态
                    // 刷新聊天界面项
                    msgDao.top = (sticky ? 1 : 0);
                    BKChatMsgDBManager.getInstance().doStickyMessage(msgDao, sticky);
                    if (mAdapter != null) {
                        mAdapter.findAndChangeSticky(msgDao.id, sticky);
                    }
                    freshPinMsg();
                } else {
                    if (Misc.isValidContextForUse(BkGroupChatActivity.this) && !Misc.isEmptyOrNull(desc)) {
                        Misc.showToast(BkGroupChatActivity.this, desc, Toast.LENGTH_SHORT);
                    }
                }
            }
        }, null);
    }

    /**
     * Only clears sticky state: "all" removes every pin from the adapter and any other id unpins
     * one. The pin bar is reloaded even when the adapter is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgStickyChanged(MsgStickyEvent event) {
        if (event == null || Misc.isEmptyOrNull(event.msgId)) return;
        if (mAdapter != null) {
            if ("all".equals(event.msgId)) {
                mAdapter.removeAllSticky();
            } else {
                mAdapter.findAndChangeSticky(event.msgId, false);
            }
        }
        freshPinMsg();
    }

    /**
     * Updates a survey message's status and score in the list. Events missing a session or message
     * id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgSurveyChanged(MsgSurveyEvent event) {
        if (event == null || Misc.isEmptyOrNull(event.sessionId) || Misc.isEmptyOrNull(event.msgId)) return;
        if (mAdapter != null) {
            mAdapter.changeSurveyStatus(event.msgId, event.status, event.score);
        }
    }

    /**
     * Updates a message's helpful status in the list. Events missing a session or message id are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgHelpfulChanged(HelpfulMsgEvent event) {
        if (event == null || Misc.isEmptyOrNull(event.sessionId) || Misc.isEmptyOrNull(event.msgId)) return;
        if (mAdapter != null) {
            mAdapter.changeHelpfulStatus(event.msgId, event.status);
        }
    }

    /**
     * Only events for this session with text and type set are accepted. They go through
     * doChatExtensions, so the send-permission check still applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsgEvent(SendMsgEvent event) {
        if (event == null || Misc.isEmptyOrNull(event.text) || Misc.isEmptyOrNull(event.type) ||
                Misc.isEmptyOrNull(event.session_id) || !event.session_id.equals(mySessionId)) {
            return;
        }

        doChatExtensions(event.type, event.text, event.reply_json);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == mSessionInfoDao) return;
        // Records a page view with the copy-trading flag, "group" as the chat type and the session
        // title on every resume.
        BKSensorsManager.sendEvent("Messages_ChatPageview", BKSensorsManager.getMarkerString("function", mSessionInfoDao.getCopyTrading() == 1 ? "copytrading" : ""), BKSensorsManager.getMarkerString("chat_type", "group"), BKSensorsManager.getMarkerString(BKSensorsManager.TITLE, mSessionInfoDao.getSession_title()));
    }


    /**
     * Only customer-service sessions track typing. A reply_type of "typing" starts or continues
     * polling; any other value, or an empty one, ends it. Malformed JSON is logged and changes
     * nothing.
     */
    protected void showTypingMsg(BkChatMsgDao msgDao) {
        if (!isCustomService) return;
        try {
            JSONObject object = new JSONObject(msgDao.msg_json);
            String replyType = object.optString("reply_type");
            String text = object.optString("text");
            Log.e("showTypingMsg: ", msgDao.msg_json);
            if ("typing".equals(replyType)) {
                typing(text, msgDao);
            } else {
                endTyping();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty typing text scrolls to that message. The message id and timestamp recorded here are
     * what myRunnable fetches and compares against.
     */
    private void typing(String text, BkChatMsgDao dao) {
        if (Misc.isEmptyOrNull(text)){
            scrollTo(dao.msg_id);
        }
        setInputEnable(true);
        mCustomServiceMsgId = dao.msg_id;
        mCustomServiceMsgTimeStamp = dao.timestamp;
        // Schedules the next poll at the current delay and replaces any pending one. Once the
        // delay is above 2000 it cancels the pending poll and resets the delay to 1000 instead. No
        // new poll is posted then until another typing message arrives, which starts again at 1000
        // ms.
        if (myHandler != null && myRunnable != null) {
            if (mGetMsgS > 2000) {
                myHandler.removeCallbacks(myRunnable);
                mGetMsgS = 1000;
            } else {
                myHandler.removeCallbacks(myRunnable);
                myHandler.postDelayed(myRunnable, mGetMsgS);
            }
        }
        mNewMsgDownArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the stop-input state and cancels any pending poll. It does not reset mGetMsgS.
     */
    private void endTyping() {
        setInputEnable(false);
        if (myHandler != null && myRunnable != null) {
            myHandler.removeCallbacks(myRunnable);
        }
    }

    /**
     * Passes the flag to mInput.setStopInputMsg. It is called with true while a reply is typing
     * and with false when it ends or is stopped.
     */
    private void setInputEnable(boolean enable) {
        if (mInput == null) return;
        mInput.setStopInputMsg(enable);
    }

    /**
     * Only customer-service sessions can stop a reply. Result 4015 is dropped with no feedback.
     * Other failures show the server's description, and success clears the stop-input state.
     */
    private void stopCustomServiceMsg() {
        if (!isCustomService) return;
        BKChatStopMsgTask.execute(mySessionId, mTouristId, (result, desc, response) -> {
            if (isFinishing()) return;
            if (result == 4015) return;
            if (Result.isFail(result)) {
                Misc.showToast(BkGroupChatActivity.this, desc);
            } else {
                if (mInput != null) {
                    setInputEnable(false);
                }
            }
        }, null);
    }
}
