/*
 * Shows a card for the user's customer-service manager with avatar, name and unread badge; a tap
 * logs an analytics event and opens a peer-to-peer chat with that manager. Data comes either from
 * JSON supplied through loadData or from a GetMyCsManagerTask request, and both paths end in
 * initCsManagerView. The container is hidden when the request fails or returns no manager name,
 * and when the JSON cannot be parsed.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMyCsManagerTask;
import com.ralrinia.app.protocol.btckan.common.dao.VipUser;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

public class BKCsManagerView extends FrameLayout implements HomeLoadListener {

    private FrameLayout mContainer;
    private VipAvatarView mVipAvatarView;
    private TextView mVipNickname;
    private IconTextView mIc;
    private TextView mRedDot;
    private int mUnreadCount;


    private Context mContext;

    public BKCsManagerView(@NonNull Context context) {
        this(context, null);
        this.mContext = context;
    }

    public BKCsManagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public BKCsManagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(mContext).inflate(R.layout.custom_view_cs_manager, this, true);
        mVipAvatarView = (VipAvatarView) findViewById(R.id.vip_manager_avatar);
        mVipNickname = findViewById(R.id.vip_manager_nickname);
        mIc = findViewById(R.id.ic_chat);
        mRedDot = findViewById(R.id.red_dot);
        mContainer = findViewById(R.id.container);
    }

    public void showCsVipManager() {
        GetMyCsManagerTask.execute(new OnTaskFinishedListener<VipUser>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, VipUser user) {
                // The card is shown only on success with a user, manager info and a non-empty
                // manager name; any other outcome hides the container.
                if (Result.isSuccess(resultCode) && user != null && user.getManagerInfo() != null && !Misc.isEmptyOrNull(user.getManagerInfo().getText())) {
                    initCsManagerView(user);
                } else {
                    mContainer.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * This checks only that the user and manager info are non-null, so the JSON path can show the
     * card with an empty name. A null user or null manager info leaves the view as it was.
     */
    private void initCsManagerView(VipUser vipUser) {
        if (vipUser != null) {
            if (vipUser.getManagerInfo() != null) {
                mUnreadCount = vipUser.getManagerInfo().getUnread();
                freshRedDot();
                mContainer.setVisibility(VISIBLE);
                // The avatar is set only when the context is usable for Glide and the cropped
                // avatar string is non-empty; otherwise the previous image stays.
                if (Misc.isValidContextForGlide(mContext) && !Misc.isEmptyOrNull(vipUser.getManagerInfo().getCropAvatar())) {
                    mVipAvatarView.setCircleAvatarWithManager(vipUser.getManagerInfo().getCropAvatar(), 12);
                }
                mVipNickname.setText(vipUser.getManagerInfo().getText());
                // The click listener is attached to the whole view, not the container, and it
                // keeps the vipUser passed in here.
                setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (!Misc.isEmptyOrNull(vipUser.getManagerInfo().getType())) {
                            // Type "manager" sends Home_AccountManagerClick, and any other
                            // non-empty type sends Home_AdvisorClick. A null or empty type sends
                            // no event, but the chat still opens.
                            BKSensorsManager.sendEvent("manager".equals(vipUser.getManagerInfo().getType()) ? "Home_AccountManagerClick" : "Home_AdvisorClick");
                        }
                        BkChatHelper.startP2PChat(mContext, vipUser.getManagerInfo().getUserid(), true);
                    }
                });
            }
        }


    }

    /**
     * Non-empty JSON is parsed locally, and a syntax error hides the container. Null or empty JSON
     * falls back to the network request.
     */
    @Override
    public void loadData(String key, String json, Fragment fragment, String source, int position) {
        if (!Misc.isEmptyOrNull(json)) {
            try {
                initCsManagerView(new Gson().fromJson(json, VipUser.class));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mContainer.setVisibility(GONE);
            }
        } else {
            showCsVipManager();
        }
    }

    @Override
    public void loadData() {
        showCsVipManager();
    }

    /**
     * Nothing happens unless both the badge and the icon exist. A count of 0 or less makes the
     * badge INVISIBLE, so it still takes up space; 1 to 99 shows the exact number, and 150 shows
     * "99+".
     */
    private void freshRedDot() {
        if (mRedDot != null && mIc != null) {
            if (mUnreadCount <= 0) {
                mRedDot.setVisibility(INVISIBLE);
            } else {
                mRedDot.setVisibility(VISIBLE);
                if (mUnreadCount <= 99) {
                    mRedDot.setText(String.valueOf(mUnreadCount));
                } else {
                    mRedDot.setText("99+");
                }
            }
        }

    }
}
