/*
 * Shows a confirmation dialog that previews a chat message about to be forwarded, together with
 * the target session's avatar and name and an edit box for an extra note. Either constructor fills
 * forwardMsgType and the content object. onCreate then sizes the window, wires the buttons and
 * calls convertMsg. convertMsg turns the content into a preview string and sets showImage for
 * image messages, so that the string is loaded into the image view instead of shown as text.
 * Confirming dismisses the dialog and passes the typed note to DialogAction.onChoice.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

/**
 * 消息转发（长按转发）
 */
public class ChatForwardDialog extends AppCompatDialog {

    private VipAvatarView vipAvatarView;
    private TextView nickName;
    private TextView rewardMsg;
    private TextView btnCancel, btnCommit;
    private EditText msgEdit;
    private BkChatMsgDao forwardChatMsgDao;
    private DialogAction dialogAction;
    private SessionInfoDao sessionInfoDao;
    private BkChatMsgContentDao rewardMsgContentDao;
    private String forwardMsgType;

    private ImageView imageView;
    /**
     * Only convertMsg sets this, for image messages, and onCreate reads it after calling
     * convertMsg.
     */
    private boolean showImage = false; //如果是图片消息，展示图片


    /**
     * Builds the preview from a stored message. msg_json is parsed into the content object, and
     * msg_type decides how it is drawn. If parsing throws or yields nothing, an empty content
     * object is used.
     */
    public ChatForwardDialog(@NonNull Context context, BkChatMsgDao forwardChatMsgDao, SessionInfoDao sessionInfoDao, DialogAction dialogAction) {
        super(context);
        this.dialogAction = dialogAction;
        this.sessionInfoDao = sessionInfoDao;
        this.forwardChatMsgDao = forwardChatMsgDao;
        this.forwardMsgType = forwardChatMsgDao.msg_type;
        try {
            this.rewardMsgContentDao = new Gson().fromJson(forwardChatMsgDao.msg_json, BkChatMsgContentDao.class);
        }
        catch (Exception e) {
        }
        if (this.rewardMsgContentDao == null) {
            this.rewardMsgContentDao = new BkChatMsgContentDao();
        }
    }

    /**
     * Takes an already parsed content object as it is. Unlike the other constructor there is no
     * empty-object fallback, so it must be non-null for any type whose preview reads content
     * fields.
     */
    public ChatForwardDialog(@NonNull Context context, BkChatMsgContentDao rewardMsgContentDao, String forwardMsgType, SessionInfoDao sessionInfoDao, DialogAction dialogAction) {
        super(context);
        this.dialogAction = dialogAction;
        this.sessionInfoDao = sessionInfoDao;
        this.rewardMsgContentDao = rewardMsgContentDao;
        this.forwardMsgType = forwardMsgType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_forward_dialog_layout);
        vipAvatarView = findViewById(R.id.vip_avatar);
        nickName = findViewById(R.id.nick_name);
        rewardMsg = findViewById(R.id.reward_msg);
        msgEdit = findViewById(R.id.msg_edit);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCommit = findViewById(R.id.btn_commit);
        imageView = findViewById(R.id.image);
        setCanceledOnTouchOutside(false); //点击外部不可消失
        setCancelable(true);               //点击返回键可消失

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;              //居中显示
        // The width is 70% of the app-wide screen width; for example, 1080 px gives 756 px.
        lp.width = (int) (BtckanApplication.mScreenWidth * 0.7);   //设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置高度
        // Replaces the default window background with a transparent one, so only the layout's own
        // drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lp);

        initListener();
        // This must run before the showImage check below, because convertMsg is what sets that
        // flag.
        String msg = convertMsg();
        rewardMsg.setText(msg);
        vipAvatarView.setCircleAvatar(sessionInfoDao.getAvatar(), sessionInfoDao.getVicon(), 10, true);
        // The remark is preferred over the nick name whenever it is neither null nor empty.
        nickName.setText(!Misc.isEmptyOrNull(sessionInfoDao.getRemark())?sessionInfoDao.getRemark():sessionInfoDao.getNick_name());

        // For image messages, msg holds the content's image field. The text view is hidden and
        // Glide loads that string, center-cropped, into the image view.
        if(showImage){
            imageView.setVisibility(View.VISIBLE);
            rewardMsg.setVisibility(View.GONE);
            Glide.with(getContext()).load(msg).
                    centerCrop().
                    into(imageView);
        }

    }

    /**
     * Cancel only dismisses. Commit dismisses first, then hands the edit box text, which may be
     * empty, to the callback if one was given.
     */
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
                dismiss();
                if (dialogAction != null) {
                    dialogAction.onChoice(msgEdit.getText().toString());
                }

            }
        });
    }

    /**
     * Maps the message type to preview text. Card-like types use the form "[label]title"; for
     * example, a user card titled Demo gives "[" plus the share_user_code string plus "]Demo". An
     * unmatched type returns "", which leaves the text view empty.
     */
    private String convertMsg() {
        if (BkChatMsgType.TEXT_MSG.getString().equals(forwardMsgType)) {
            // Localized text is preferred; the plain text field is used when getLanguageTxt
            // returns null or empty.
            String languageTxt = getLanguageTxt(rewardMsgContentDao.language_text);
            return TextUtils.isEmpty(languageTxt) ? rewardMsgContentDao.text : languageTxt;
        } else if (BkChatMsgType.IMAGE_MSG.getString().equals(forwardMsgType)) {
            showImage = true;
            return rewardMsgContentDao.image;
        } else if (BkChatMsgType.CARD_MSG.getString().equals(forwardMsgType)) {
            // The CARD_BRIEF card type gets the live label, and any other card type gets the link
            // label.
            return String.format("[%1$s]%2$s", BkChatCardType.CARD_BRIEF.toString().equals(rewardMsgContentDao.type) ? getContext().getString(R.string.ksite_live) : getContext().getString(R.string.msg_link)   , rewardMsgContentDao.title);
        } else if (BkChatMsgType.USER_CARD_MSG.getString().equals(forwardMsgType)) {
            return String.format("[%1$s]%2$s",getContext().getString(R.string.share_user_code), rewardMsgContentDao.title);
        } else if (BkChatMsgType.STRATEGY_SHARE_MSG.getString().equals(forwardMsgType)) {
            return String.format("[%1$s]%2$s", getContext().getString(R.string.ksite_copy_share_tip_card), getContext().getString(R.string.bot_share));
        } else if (BkChatMsgType.GUARANTEE_TRADE_MSG.getString().equals(forwardMsgType) || "type_share_secured_trade".equals(forwardMsgType)) {
            return String.format("[%1$s]%2$s", getContext().getString(R.string.ksite_copy_share_tip_card), getContext().getString(R.string.msg_escrow_trade));
        } else if (BkChatMsgType.COPY_TRADING_SHARE_MSG.getString().equals(forwardMsgType)) {
            return String.format("[%1$s]%2$s", getContext().getString(R.string.ksite_copy_share_tip_card), getContext().getString(R.string.ksite_copy_share_tip_copytrade));
        } else if (BkChatMsgType.GROUP_CHAT_SHARE_MSG.getString().equals(forwardMsgType)) {
            return String.format("[%1$s]%2$s", getContext().getString(R.string.ksite_copy_share_tip_card), getContext().getString(R.string.msg_group_chat));
        } else if (BkChatMsgType.GROUP_CHAT_COMMON_CARD.getString().equals(forwardMsgType)) {
            // The title part is empty, so the result is just the bracketed card label.
            return String.format("[%1$s]%2$s", getContext().getString(R.string.ksite_copy_share_tip_card), "");
        } else if (BkChatMsgType.CREATE_GROUP.getString().equals(forwardMsgType)) {
            return String.format("[%s]", getContext().getString(R.string.group_share_group));
        } else if (BkChatMsgType.CREATE_GROUP.getString().equals(forwardMsgType)) {
            return String.format("[%s]", getContext().getString(R.string.group_share_group));
        }
        return "";
    }

    /**
     * Picks the zh variant when the system language lowercases to "zh", and the en variant
     * otherwise. A null input gives "", which makes the caller fall back to plain text; the chosen
     * variant itself may be null, which TextUtils.isEmpty also treats as empty.
     */
    private String getLanguageTxt(BkChatMsgContentDao.LanguageText languageText) {
        if (languageText != null) {
            boolean isChina = Misc.getSystemLanguage().toLowerCase().equals("zh");
            return isChina ? languageText.zh : languageText.en;
        }
        return "";
    }


    /**
     * Receives the note typed in the edit box at the moment commit is pressed.
     */
    public interface DialogAction {
        void onChoice(String shareText);
    }

}
