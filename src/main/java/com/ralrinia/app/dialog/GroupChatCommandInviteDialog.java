/*
 * Checks a group-chat invite command with VerifyChatCodeInviteTask as soon as the dialog is
 * created. It then shows the inviter and the group from the result in a centred dialog. The
 * verified result is kept in a field that both the verification callback and the commit button
 * read, so commit does nothing until a result with status 1 has arrived. A failed check closes the
 * dialog and toasts the server message, if there is one. An accepted commit notifies the caller
 * and then opens GroupChatInviteDialog for the invite's session.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.VerifyChatCodeInviteTask;
import com.ralrinia.app.protocol.btckan.common.dao.InviteCodeCheckDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;

public class GroupChatCommandInviteDialog extends AppCompatDialog {

    /**
     * Called once when an accepted commit closes the dialog, before the join dialog opens; may be
     * null.
     */
    private DialogAction dialogAction;

    public interface DialogAction {
        void onChoice();
    }

    /**
     * Stays null until verification succeeds with data, so a commit click made before then is
     * ignored.
     */
    private InviteCodeCheckDao inviteCodeCheckDao;
    /**
     * Raw command text sent unchanged to the verification task.
     */
    private String command;

    public GroupChatCommandInviteDialog(@NonNull Context context, String command,DialogAction dialogAction) {
        super(context);
        this.dialogAction = dialogAction;
        this.command = command;
    }

    private ImageView avatarView;
    private TextView inviteInfoTv;
    private TextView btnCancel;
    private TextView btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_invitation_dialog_layout);
        avatarView = (ImageView) findViewById(R.id.avatar);
        inviteInfoTv = (TextView) findViewById(R.id.invite_info);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCommit = (TextView) findViewById(R.id.btn_commit);

        setCanceledOnTouchOutside(false);
        setCancelable(true);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The width is 70% of the stored screen width, truncated by the cast; for example, 1080 px
        // gives 756 px.
        attributes.width = (int) (BtckanApplication.mScreenWidth * 0.7);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(attributes);

        // Listeners are attached after findViewById so the buttons exist; verification starts last
        // because its callback writes to these views.
        initListener();

        checkCommand();
    }

    private void checkCommand() {
        VerifyChatCodeInviteTask.execute(command, new OnTaskFinishedListener<InviteCodeCheckDao>() {
            @Override
            public void onTaskFinished(int result, String msg, InviteCodeCheckDao data) {
                // A success without data leaves the dialog in its layout state.
                if (data != null || !Result.isSuccess(result)) {
                    // The outer test guarantees data is non-null here, so its fields can be read
                    // directly.
                    if (Result.isSuccess(result)) {
                        inviteCodeCheckDao = data;
                        BKGlideHelper.loadRoundImage(getContext(), data.avatar, 14, R.drawable.bk_k_site_article_default, R.drawable.bk_k_site_article_default, avatarView);
                        inviteInfoTv.setText(String.format(getContext().getString(R.string.chat_invite_to_group_named),data.invite_nickname, data.nickname));
                        // Only status 1 makes commit clickable and blue; any other status greys it
                        // with the theme's tertiary text colour, and the click handler checks the
                        // status again.
                        if (data.status == 1) {
                            btnCommit.setClickable(true);
                            btnCommit.setTextColor(getContext().getResources().getColor(R.color.blue));
                        } else {
                            btnCommit.setClickable(false);
                            btnCommit.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_tertiary)));
                        }
                    } else {
                        // A failed verification closes the dialog; the toast appears only when the
                        // server sent a non-empty message.
                        dismiss();
                        if (!Misc.isEmptyOrNull(msg)) {
                            Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        },null);
    }

    private void initListener() {
        btnCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dismiss();
            }
        });
        btnCommit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // This guard blocks commits before verification has finished and commits for any
                // status other than 1.
                if (inviteCodeCheckDao != null && inviteCodeCheckDao.status == 1) {
                    dismiss();
                    if (dialogAction != null) {
                        dialogAction.onChoice();
                    }
                    // The invite id becomes the session id, the source is "word", and user_id
                    // fills both sourceId and inviter, which is the same mapping
                    // GroupChatInviteDialog applies when it verifies a command itself.
                    Misc.showGroupChatInviteDialog(getContext(),inviteCodeCheckDao.id,"word",inviteCodeCheckDao.user_id,inviteCodeCheckDao.user_id);
                }

            }
        });
    }

}
