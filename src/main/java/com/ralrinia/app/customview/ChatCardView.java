/*
 * Card showing a group chat's avatar, name and member count, with a tap that either opens login or
 * an invite dialog for that chat. Constructors chain into the three-argument one, which inflates
 * the layout and caches the children. refreshData fills them from a ChatCardDao and installs a
 * click listener on the root that captures that object; disableClickable turns clicks off on both
 * this view and the root.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatCardView extends RelativeLayout {
    private Context mContext;
    private RelativeLayout mRoot;
    private RoundedImageView mChatAvatar;
    private TextView mChatName;
    private TextView mChatTip;
    private TextView mJoinChatBtn;

    public ChatCardView(@NonNull Context context) {
        this(context, null);
    }

    public ChatCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.chat_card_layout, this, true);

        mRoot = (RelativeLayout) findViewById(R.id.trade_card_background);
        mChatAvatar = (RoundedImageView) findViewById(R.id.chat_avatar);
        mChatName = (TextView) findViewById(R.id.chat_name);
        mChatTip = (TextView) findViewById(R.id.chat_tip);
        mJoinChatBtn = (TextView) findViewById(R.id.join_chat_btn);

    }

    /**
     * A null object returns early and keeps the previous content and click listener.
     */
    public void refreshData(final ChatCardDao chatCardDao){

        if (chatCardDao == null){
            return;
        }

        // The avatar is loaded into the rounded image with a corner value of 15.
        BKGlideHelper.loadRoundImage(mContext, chatCardDao.getAvatar(),
                15,mChatAvatar);

        //小组名称
        mChatName.setText(chatCardDao.getTitle());

        //群聊人数
        mChatTip.setText(String.format(mContext.getResources().getString(R.string.chat_people_chatting), chatCardDao.getMember()));

        // Each call replaces the root's listener, so a tap always uses the most recently bound
        // chat; installing a listener also makes the root clickable again.
        mRoot.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Logged-out users are sent to the login screen and no invite dialog is shown for
                // that tap.
                if (!Config.getInstance().getUserIsLogin()){
                    Misc.goLoginScreen(ChatCardView.this.getContext());
                    return;
                }

                // The invite dialog gets the session, source and user ids from the bound chat,
                // with "feed" as its fixed second argument.
                Misc.showGroupChatInviteDialog(mContext,chatCardDao.getSession_id(),"feed",
                        chatCardDao.getSource_id(),chatCardDao.getUser_id());
            }
        });

    }
    /**
     * Since refreshData sets a new listener that re-enables clicking on the root, this needs to
     * run after refreshData for clicks to stay off.
     */
    public void disableClickable() {
        setClickable(false);
        mRoot.setClickable(false);
    }
}
