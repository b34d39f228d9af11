/*
 * Shows a bottom sheet that asks the user to confirm adding a friend. It is built either from an
 * already-verified invite result or from a word that is first verified with the server. onCreate
 * fills the views from the result, starts verification when a word was given, and wires the
 * buttons. Confirming either opens a direct chat when the user is already a friend, or sends an
 * add request and opens the chat once it succeeds. The optional DialogAction hears false from
 * cancel and true from confirm.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddFriendByWordTask;
import com.ralrinia.app.protocol.btckan.VerifyChatCodeInviteTask;
import com.ralrinia.app.protocol.btckan.common.dao.InviteCodeCheckDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

public class AddFriendConfirmDialog extends AppCompatDialog {

	private TextView close;
	private ImageView avatarView;
	private TextView  nickNameTv;
	private TextView    cancelBtn,confirmBtn,addTipsTv;
	private String mWord;
	private DialogAction dialogAction;
	private InviteCodeCheckDao checkDao;
	/**
	 * Used when the result is already known; mWord stays null, so checkCommand does nothing. Both
	 * constructors send a logged-out user to the login screen but still build the dialog.
	 */
	public AddFriendConfirmDialog(@NonNull Context context,InviteCodeCheckDao checkDao,DialogAction action) {
		super(context);
		this.dialogAction = action;
		this.checkDao = checkDao;
		if (!Config.getInstance().getUserIsLogin()) {
			Misc.goLoginScreen(context);
		}
	}

	public AddFriendConfirmDialog(@NonNull Context context,String word) {
		super(context);
		this.mWord = word;
		if (!Config.getInstance().getUserIsLogin()) {
			Misc.goLoginScreen(context);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_confirm_dialog_layout);

		close = findViewById(R.id.close);
		avatarView = findViewById(R.id.avatar);
		nickNameTv = findViewById(R.id.nick_name);
		cancelBtn = findViewById(R.id.cancel_btn);
		confirmBtn = findViewById(R.id.confirm_btn);
		addTipsTv = findViewById(R.id.add_tips);

		setCanceledOnTouchOutside(true);
		setCancelable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setAttributes(params);

		initView();
		checkCommand();
		initListener();
	}

	private void checkCommand(){
		// Only the word constructor sets mWord, so a dialog built from a ready result skips the
		// network check.
		if (Misc.isEmptyOrNull(mWord))return;
		OnTaskFinishedListener<InviteCodeCheckDao> listener = new OnTaskFinishedListener<InviteCodeCheckDao>() {
			@Override
			public void onTaskFinished(int code, String msg, InviteCodeCheckDao dao) {
				if (dao != null || !Result.isSuccess(code)) {
					if (Result.isSuccess(code)){
						checkDao = dao;
						// Fills the views now that the result has arrived; the earlier initView
						// call in onCreate found checkDao null when the dialog was built from a
						// word.
						initView();
					}else {
						dismiss();
						if(!Misc.isEmptyOrNull(msg)){
							Misc.showToast(getContext(),msg,Toast.LENGTH_SHORT);
						}
					}
				}
			}
		};
		VerifyChatCodeInviteTask.execute(mWord,listener,null);
	}

	private void initView(){
		if (checkDao != null) {
			BKGlideHelper.loadCircleImage(getContext(), checkDao.avatar, R.drawable.image_default_avatar, R.drawable.image_default_avatar, avatarView);
			nickNameTv.setText(String.format("%s(%s)",checkDao.nickname,checkDao.user_id));
			// Already friends: the tip and the confirm label change, and the confirm handler below
			// opens the chat instead of sending a request.
			if (checkDao.is_friend == 1){
				addTipsTv.setText(R.string.chat_already_friends);
				confirmBtn.setText(R.string.chat_go_to_chat);
			}
		}
	}

	private void initListener(){
		// The close button dismisses without notifying dialogAction, unlike cancel.
		close.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				dismiss();
			}
		});

		cancelBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				dismiss();
				if (dialogAction != null){
					dialogAction.onChoice(false);
				}
			}
		});
		confirmBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Ignores presses until a result with a user id exists, which covers the time
				// while a word is still being verified.
				if (checkDao == null || Misc.isEmptyOrNull(checkDao.user_id))return;

				if (dialogAction != null){
					// The listener hears true before any request is sent, so it does not learn
					// whether adding succeeded.
					dialogAction.onChoice(true);
				}

				if (checkDao.is_friend == 1){
					dismiss();
					BkChatHelper.startP2PChat(getContext(),checkDao.user_id,false);
					return;
				}

				AddFriendByWordTask.execute(checkDao.id, checkDao.type, checkDao.user_id, checkDao.signature, checkDao.timestamp, new OnTaskFinishedListener<ResultDao>() {
					@Override
					public void onTaskFinished(int code, String msg, ResultDao resultDao) {
						if (Result.isFail(code)){
							Misc.showToast(getContext(),msg,Toast.LENGTH_SHORT);
							dismiss();
							return;
						}
						BkChatHelper.startP2PChat(getContext(),checkDao.user_id,false);
						dismiss();
					}
				},getContext());
				// Runs right after the request is started, without waiting for its result.
				BKSensorsManager.sendEvent("ConfirmAddClick", BKSensorsManager.getMarkerString(BKSensorsManager.FRIEND_ID,checkDao.user_id),BKSensorsManager.getMarkerString(BKSensorsManager.IS_FRIEND,"yes"));
			}
		});
	}

	public interface DialogAction {
		void onChoice(boolean bAgree);
	}
}
