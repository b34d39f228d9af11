/*
 * Bottom-anchored dialog that loads join information for a group chat and offers the action that
 * fits the user's join_status: join, apply, wait, open the chat or report a block. It has two
 * entry paths. The command constructor verifies the word first and fills sessionId, source,
 * sourceId and inviter from the result before fetching. The other constructor receives those
 * values directly. onCreate calls both checkCommand and getData, but each one runs only when its
 * own input field is non-empty, so just one path makes a request. initView renders the fetched
 * info and logs a join-click event. joinAndChatNow posts the join and then either opens the chat
 * or re-renders with the returned status.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GroupChatInviteConditionAdapter;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.JoinGroupChatInfoTask;
import com.ralrinia.app.protocol.btckan.JoinGroupChatTask;
import com.ralrinia.app.protocol.btckan.VerifyChatCodeInviteTask;
import com.ralrinia.app.protocol.btckan.common.dao.InviteCodeCheckDao;
import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatDao;
import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

public class GroupChatInviteDialog extends AppCompatDialog {

    private ImageView avatarView;
    private TextView nickNameTv;
    private ImageView adminAvatar;
    private TextView adminNameTv;
    private TextView confirmBtn;
    private View groupIntroLayout;
    private TextView groupIntroTv;
    private TextView close;
    private RecyclerView recyclerView;
    private TextView conditionTitleTv;
    private RichTextView richExtraTv;
    private ViewGroup adminLayout;
    private ViewGroup richExtraView;
    /**
     * Created the first time the dialog is shown, then closed when join info arrives or when
     * verification fails.
     */
    private android.app.ProgressDialog progressDialog;

    /**
     * Set only by the session-id constructor; it stays null on the command path.
     */
    private DialogAction dialogAction;

    private GroupChatInviteConditionAdapter mAdapter;

    /**
     * mWord holds the invite command, and a non-empty eventType replaces the previous_page value
     * in the analytics event.
     */
    private String sessionId, source, sourceId, inviter,mWord,eventType;

    /**
     * Filled by getData and updated by joinAndChatNow; initView and the confirm button both read
     * it.
     */
    private JoinGroupChatInfoDao joinGroupChatInfoDao;

    public interface DialogAction {
        void onChoice(boolean isAgree);
    }

    /**
     * A user who is not logged in is sent to the login screen, but the dialog is still built.
     */
    public GroupChatInviteDialog(@NonNull Context context, String command, String eventType){
        super(context);
        this.mWord = command;
        this.eventType = eventType;
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(context);
        }
    }

    public GroupChatInviteDialog(@NonNull Context context, String sessionId, String source, String sourceId, String inviter
            , DialogAction dialogAction) {
        super(context);
        this.dialogAction = dialogAction;
        this.sessionId = sessionId;
        this.source = source;
        this.sourceId = sourceId;
        this.inviter = inviter;
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_invite_dialog_layout);
        close = (TextView) findViewById(R.id.close);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nickNameTv = (TextView) findViewById(R.id.nick_name);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        adminAvatar = (ImageView) findViewById(R.id.admin_avatar);
        adminNameTv = (TextView) findViewById(R.id.admin_name);
        adminLayout = (ViewGroup) findViewById(R.id.admin_layout);
        groupIntroLayout = findViewById(R.id.group_intro);
        groupIntroTv = (TextView) findViewById(R.id.group_intro_tv);
        richExtraTv = (RichTextView) findViewById(R.id.rich_extra);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        conditionTitleTv = (TextView) findViewById(R.id.condition_title);
        richExtraView = (ViewGroup) findViewById(R.id.rich_extra_view);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(attributes);

        mAdapter = new GroupChatInviteConditionAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(8.0F)));

        // On the command path, sessionId is empty here, so getData skips its fetch and
        // verification triggers it later; on the session path, checkCommand skips because mWord is
        // empty.
        checkCommand();

        getData();

        initListener();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The null check makes sure only one progress dialog is created, even if the
                // dialog is shown more than once.
                if(progressDialog == null){
                    progressDialog = Misc.showProgressDialog(getContext(),false);
                }
            }
        });
    }

    private void getData() {
        // Without a session id nothing is fetched; the command path calls this again once
        // verification has filled sessionId.
        if (!Misc.isEmptyOrNull(sessionId)) {
            JoinGroupChatInfoTask.execute(sessionId, source, sourceId, inviter, new OnTaskFinishedListener<JoinGroupChatInfoDao>() {
                @Override
                public void onTaskFinished(int result, String msg, JoinGroupChatInfoDao data) {
                    // The progress dialog is closed before branching, so it closes on success and
                    // on failure alike.
                    Misc.forceCloseDialog(progressDialog);
                    if (Result.isSuccess(result) && data != null) {
                        joinGroupChatInfoDao = data;
                        initView();
                    } else {
                        // A failed fetch or a missing payload closes the dialog; the toast appears
                        // only when a message is present.
                        dismiss();
                        if (!Misc.isEmptyOrNull(msg)) {
                            Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }, null);
        }
    }

    private void checkCommand() {
        if(!Misc.isEmptyOrNull(mWord)){
            VerifyChatCodeInviteTask.execute(mWord, new OnTaskFinishedListener<InviteCodeCheckDao>() {
                @Override
                public void onTaskFinished(int result, String msg, InviteCodeCheckDao data) {
                    // A success that returns no data does nothing, which leaves the progress
                    // dialog open and the view unfilled.
                    if (data != null || !Result.isSuccess(result)) {
                        if (Result.isSuccess(result)) {
                            // Maps the verified invite the same way GroupChatCommandInviteDialog
                            // does: the id is the session, the source is "word", and user_id is
                            // both sourceId and inviter.
                            sessionId = data.id;
                            source = "word";
                            sourceId =data.user_id;
                            inviter = data.user_id;
                            getData();
                        } else {
                            Misc.forceCloseDialog(progressDialog);
                            dismiss();
                            if (!Misc.isEmptyOrNull(msg)) {
                                Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            },null);
        }
    }

    private void initView() {
        // Does nothing unless the dialog is showing and info has loaded, so a response that
        // arrives after dismissal leaves the views alone.
        if(isShowing() && joinGroupChatInfoDao != null) {
            BKGlideHelper.loadRoundImage(getContext(), joinGroupChatInfoDao.avatar, 14,
                    R.drawable.bk_k_site_nine_grid_placeholder, R.drawable.bk_k_site_article_default, avatarView);
            // For example, title "Traders" with member_count 12 is shown as "Traders (12)".
            nickNameTv.setText(String.format("%s (%s)",joinGroupChatInfoDao.title,joinGroupChatInfoDao.member_count));
            BKGlideHelper.loadCircleImage(getContext(), joinGroupChatInfoDao.admin_avatar, adminAvatar);
            adminNameTv.setText(joinGroupChatInfoDao.admin_nickname);
            groupIntroLayout.setVisibility(Misc.isEmptyOrNull(joinGroupChatInfoDao.public_intro) ? View.GONE : View.VISIBLE);
            groupIntroTv.setText(Misc.isEmptyOrNull(joinGroupChatInfoDao.public_intro) ? "" : joinGroupChatInfoDao.public_intro);

            String btnText = "";
            String addType = "";
            // join_status picks the button label and the analytics addType. wait_check and
            // wait_audit also grey the button. in_group and be_blocked leave addType empty, and an
            // unlisted status leaves both the label and addType empty.
            switch (joinGroupChatInfoDao.join_status) {
                case "check_condition":
                    btnText = getContext().getResources().getString(R.string.group_auto_apply_conditions_met);
                    addType = "order";
                    break;
                case "wait_check":
                    btnText = getContext().getResources().getString(R.string.group_reservation_successful_conditions_met);
                    confirmBtn.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.btn_solid_gray_radius_25));
                    confirmBtn.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    addType = "order";
                    break;
                case "wait_audit":
                    btnText = getContext().getResources().getString(R.string.group_application_submitted_awaiting_approval);
                    confirmBtn.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.btn_solid_gray_radius_25));
                    confirmBtn.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    addType = "apply";
                    break;
                case "admin_confirm":
                    btnText = getContext().getResources().getString(R.string.group_apply_to_join);
                    addType = "apply";
                    break;
                case "can_join":
                    btnText = getContext().getResources().getString(R.string.group_join_now);
                    addType = "join";
                    break;
                case "in_group":
                    btnText = getContext().getResources().getString(R.string.public_profile_send_message);
                    break;
                case "be_blocked":
                    btnText = getContext().getResources().getString(R.string.group_join_now);
                    break;
            }

            // The sign text is shown in a rich-text view only when it is non-empty; otherwise its
            // container is hidden.
            if (!Misc.isEmptyOrNull(joinGroupChatInfoDao.sign)) {
                richExtraView.setVisibility(View.VISIBLE);
                richExtraTv.setText(joinGroupChatInfoDao.sign);
            } else {
                richExtraView.setVisibility(View.GONE);
            }
            confirmBtn.setText(btnText);
            // A null or empty condition list hides the title and skips the adapter update.
            if (joinGroupChatInfoDao.condition == null || joinGroupChatInfoDao.condition.isEmpty()) {
                conditionTitleTv.setVisibility(View.GONE);
            } else {
                mAdapter.update(joinGroupChatInfoDao.condition);
                conditionTitleTv.setVisibility(View.VISIBLE);
            }

            // The source maps to previous_page as feed→cards and msg→chat_cards; other sources map
            // to nothing unless eventType is set. The event is sent only when both previous_page
            // and addType are non-empty. For example, source "feed" with can_join sends add_type
            // "join" and previous_page "cards", while source "word" with no eventType sends
            // nothing.
            if(!Misc.isEmptyOrNull(source)){
                String sourcePage = "";
                switch (source){
                    case "feed":
                        sourcePage = "cards";
                        break;
                    case "msg":
                        sourcePage = "chat_cards";
                        break;
                }
                if (!Misc.isEmptyOrNull(eventType)){
                    sourcePage =eventType;
                }
                if(!Misc.isEmptyOrNull(sourcePage) && !Misc.isEmptyOrNull(addType)){
                    BKSensorsManager.sendEvent("Message_JoinGroupClick",
                            BKSensorsManager.getMarkerString("group_id",sessionId),
                            BKSensorsManager.getMarkerString("add_type",addType),
                            BKSensorsManager.getMarkerString("previous_page",sourcePage));
                }
            }

        }
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The first three statuses try to join; the two waiting statuses do nothing;
                // in_group opens the existing chat. dialogAction is notified with true for every
                // non-empty status, including the waiting ones.
                if (joinGroupChatInfoDao != null && !Misc.isEmptyOrNull(joinGroupChatInfoDao.join_status)) {
                    switch (joinGroupChatInfoDao.join_status) {
                        case "check_condition":
                        case "can_join":
                        case "admin_confirm":
                            joinAndChatNow(getContext(), sessionId, source, sourceId, inviter);
                            break;
                        case "wait_check":
                        case "wait_audit":
                            break;
                        case "in_group":
                            BkChatHelper.startGroupChat(getContext(), sessionId);
                            break;
                        case "be_blocked":
                            Misc.showToast(getContext(), R.string.chat_blocked, Toast.LENGTH_SHORT);
                            break;
                    }
                    if (dialogAction != null) {
                        dialogAction.onChoice(true);
                    }
                }
            }
        });

        adminLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens the home page of the admin named in the loaded join info.
                UserHomeActivity.startActivity(getContext(), joinGroupChatInfoDao.admin);
            }
        });

    }

    /**
     * The parameters shadow the fields of the same name; the context is also passed to the task as
     * its final argument.
     */
    public void joinAndChatNow(Context context, String sessionId, String source, String sourceId, String inviter) {
        JoinGroupChatTask.execute(sessionId, source, sourceId, inviter, new OnTaskFinishedListener<JoinGroupChatDao>() {
            @Override
            public void onTaskFinished(int result, String msg, JoinGroupChatDao data) {
                // If an Activity context is finishing, the result is dropped; other context types
                // carry on.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }

                // The server message is toasted before the result is checked, so it shows on
                // success as well as on failure.
                if (!Misc.isEmptyOrNull(msg)) {
                    Misc.showToast(context, msg, Toast.LENGTH_SHORT);
                }

                if (Result.isFail(result) || data == null) {
                    return;
                }

                // Opening the chat needs both a session id and in-group membership; the room
                // avatar is updated first, then the chat opens and the dialog closes.
                if (!Misc.isEmptyOrNull(data.getSessionId()) && data.isInGroup()) {
                    BkChatHelper.updateChatRoomAvatar(context, data.getSessionId()
                            , data.getUpdateAvatar(), data.getGroupAvatarList());
                    BkChatHelper.startGroupChat(context, data.getSessionId());
                    dismiss();
                } else {
                    // Otherwise the held info takes the returned join_status and the view is
                    // rendered again, so the button shows the new state, for example wait_audit
                    // after an application.
                    joinGroupChatInfoDao.join_status = data.join_status;
                    initView();
                }

            }
        }, context);
    }

}
