/*
 * Shows a centered dialog that verifies an invite command with the server as soon as it is
 * created, then displays the inviter's avatar and name from the result. The commit button is
 * enabled only when the returned status is 1; pressing it closes this dialog and hands the checked
 * result to the friend-add dialog. A failed verification closes the dialog and may show the server
 * message as a toast.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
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

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.VerifyChatCodeInviteTask;
import com.ralrinia.app.protocol.btckan.common.dao.InviteCodeCheckDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;

public class AddFriendCommandInviteDialog extends AppCompatDialog {

	private ImageView avatarView;
	private TextView btnCancel;
	private TextView btnCommit;
	private TextView  nickNameTv;
	private DialogAction dialogAction;
	private String command;
	/**
	 * Null until a successful verification returns a result; the commit handler relies on that to
	 * ignore presses made before then.
	 */
	private InviteCodeCheckDao checkDao;

	public AddFriendCommandInviteDialog(@NonNull Context context, String command, DialogAction action) {
		super(context);
		this.dialogAction = action;
		this.command = command;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_apply_dialog_layout);

		avatarView = findViewById(R.id.avatar);
		nickNameTv = findViewById(R.id.nick_name);
		btnCancel = findViewById(R.id.btn_cancel);
		btnCommit = findViewById(R.id.btn_commit);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// Seventy percent of the screen width, truncated to whole pixels: a 1080-pixel-wide screen
		// gives 756.
		params.width = (int) (BtckanApplication.mScreenWidth * 0.7);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setAttributes(params);

		initListener();
		// Runs after initListener, so both buttons already have handlers when the asynchronous
		// verification starts.
		checkCommand();
	}

	private void checkCommand() {
		OnTaskFinishedListener<InviteCodeCheckDao> listener = new OnTaskFinishedListener<InviteCodeCheckDao>() {
			@Override
			public void onTaskFinished(int code, String msg, InviteCodeCheckDao dao) {
				// A success without a dao leaves the dialog unchanged. A failure code closes it and
				// shows the server message, if there is one.
				if (dao != null || !Result.isSuccess(code)) {
					if (Result.isSuccess(code)) {
						checkDao = dao;
						// Status 1 makes commit clickable and blue; any other status makes it
						// unclickable and greys it with the theme's tertiary text color.
						if (checkDao.status == 1) {
							btnCommit.setClickable(true);
							btnCommit.setTextColor(getContext().getResources().getColor(R.color.blue));
						} else {
							btnCommit.setClickable(false);
							btnCommit.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
						}
						BKGlideHelper.loadCircleImage(getContext(), dao.avatar, R.drawable.image_default_avatar, R.drawable.image_default_avatar, avatarView);
						// Shows the nickname followed by the user id in parentheses, for example
						// "nick(42)".
						nickNameTv.setText(String.format("%s(%s)", dao.nickname, dao.user_id));
					} else {
						dismiss();
						if (!Misc.isEmptyOrNull(msg)) {
							Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
						}
					}
				}
			}
		};
		VerifyChatCodeInviteTask.execute(command, listener, null);
	}

	private void initListener() {
		btnCancel.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				dismiss();
			}
		});
		btnCommit.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Checks the result again here because the button may be pressed before
				// verification finishes, while checkDao is still null.
				if (checkDao != null && checkDao.status == 1) {
					dismiss();
					Misc.showFriendAddDialog(getContext(), checkDao);
				}
			}
		});
	}

	public interface DialogAction {
		void onChoice(boolean bAgree);
	}
}
