/*
 * Shows another user's profile card: each starter puts the user id, and optionally a coin key or a
 * friend-request intro, into the intent, and onCreate reads them and wires click listeners. Each
 * onResume fetches the user's info with GetUserInfoTask and caches it in mUserInfoDao. initView
 * then fills the header and picks which rows are shown, depending on whether the user is the
 * signed-in account, a friend, or a stranger with or without an intro. Every listener reads the
 * cached mUserInfoDao, so taps before the first fetch returns are ignored by the null checks.
 * Remark edits come back through onActivityResult.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.assets.AllSelectCoinsActivity;
import com.ralrinia.app.main.assets.AssetsContactPersonRemarkActivity;
import com.ralrinia.app.main.assets.WithdrawActivity;
import com.ralrinia.app.main.chat.ApproveFriendRequestActivity;
import com.ralrinia.app.main.chat.SendFriendRequestActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class PersonActivity extends BaseActivity {
    /**
     * Request code for the remark editor; onActivityResult only reads the "REMARK" extra when this
     * code returns RESULT_OK.
     */
    public static final int MODIFY_USER_NAME_REQUEST = 100;
    /**
     * When a result with this code comes back as RESULT_OK, onActivityResult closes this screen.
     */
    public static final int VRIFY_USER_REQUEST = 101;
    public static final String CONTACT_USER_ID = "CONTACT_USER_ID";
    public static final String CONTACT_USER_INTRO = "CONTACT_USER_INTRO";
    public static final String COIN_KEY = "COIN_KEY"; // 币种

    private Toolbar mToolbar;
    private TextView mTitle;
    private IconTextView mShare;

    private ViewGroup mLlIntro;
    private TextView mIntroTv;

    private ViewGroup mLlRemark;
    private ViewGroup mLlHome;
    private View mLlRemarkLine;
    private ViewGroup mGoToTransfer;
    private ViewGroup mGoToChat;
    private ViewGroup mAddFriend;

    private ImageView mAvatar;
    private TextView mTvUserName;
    private KLevelView mUserVip;
    private KLevelView mUserLevel;
    private TextView mTvUserId;
    private LinearLayout mUserIdLayout;
    private TextView mTvRemark;
    private TextView mGoToVerify;
    private View mTvRemarkLine;
    private View mBar;

    private String mIntro;
    private String mCoinKey;
    private String mUserId;
    private UserInfoDao mUserInfoDao;

    /**
     * The only starter that sets CONTACT_USER_INTRO. A non-empty intro makes initView show a
     * stranger as a pending request, with the intro and the verify button.
     */
    public static void startActivityForVerify(Context context, String contactUserId, String userIntro) {
        Intent intent = new Intent();
        intent.setClass(context, PersonActivity.class);
        intent.putExtra(CONTACT_USER_ID, contactUserId);
        intent.putExtra(CONTACT_USER_INTRO, userIntro);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, PersonActivity.class);
        intent.putExtra(CONTACT_USER_ID, userId);
        context.startActivity(intent);
    }
    /**
     * Carries a coin key so that the transfer button opens a withdrawal in that coin directly
     * instead of the coin picker.
     */
    public static void startActivity(Context context,String coin_key,String userId) {
        Intent intent = new Intent();
        intent.setClass(context, PersonActivity.class);
        intent.putExtra(COIN_KEY, coin_key);
        intent.putExtra(CONTACT_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_assets_contact_person);
        mTitle = findViewById(R.id.title);
        mShare = findViewById(R.id.share);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mLlIntro = findViewById(R.id.ll_intro);
        mIntroTv = findViewById(R.id.intro);
        mLlRemark = findViewById(R.id.ll_remark);
        mLlRemarkLine = findViewById(R.id.ll_home_line);
        mLlHome = findViewById(R.id.ll_home);
        mGoToTransfer = findViewById(R.id.go_to_transfer);
        mGoToChat = findViewById(R.id.go_to_chat);
        mAddFriend = findViewById(R.id.add_friend);
        mAvatar = findViewById(R.id.avatar);
        mTvUserName = findViewById(R.id.tv_user_name);
        mUserVip = findViewById(R.id.user_vip);
        mUserLevel = findViewById(R.id.user_level);
        mTvUserId = findViewById(R.id.tv_user_id);
        mUserIdLayout = findViewById(R.id.user_id_layout);
        mTvRemark = findViewById(R.id.tv_remark);
        mGoToVerify = findViewById(R.id.go_to_verify);
        mTvRemarkLine = findViewById(R.id.tv_remark_line);
        mBar = findViewById(R.id.bar);

        // The toolbar title is left blank here and never set from the fetched user.
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        // An extra the starter did not put returns null, so the two plain starters leave mIntro
        // null and the single-argument one also leaves mCoinKey null.
        mCoinKey = getIntent().getStringExtra(COIN_KEY);
        mUserId = getIntent().getStringExtra(CONTACT_USER_ID);
        mIntro = getIntent().getStringExtra(CONTACT_USER_INTRO);

        // Listeners are attached before any data exists; that is why most of them return early
        // while mUserInfoDao is null.
        initEvent();
    }
    /**
     * Fetches asynchronously and is called from onResume, so the profile is reloaded every time
     * the screen comes back to the front. On failure only a toast is shown, and a null result
     * keeps whatever was drawn before.
     */
    private void initData() {
        GetUserInfoTask.execute(mUserId, new Result.Callback<UserInfoDao>() {
            @Override
            public void onResult(int resultCode, String tips, UserInfoDao obj) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(PersonActivity.this, tips);
                    return;
                }

                if (obj == null) {
                    return;
                }
                mUserInfoDao = obj;
                // mUserInfoDao is assigned before initView, because initView's friend branch reads
                // the field rather than its argument.
                initView(obj);
            }
        },null);
    }

    private void initView(UserInfoDao obj){
        mTvUserName.setText(obj.getNickname());
        mTvUserId.setText(String.format("ID: %s", obj.getUserid()));

        // An empty or null vicon counts as 0; for example "2" parses to 2, which shows the badge,
        // while "" leaves it hidden.
        int user_vip = Misc.isEmptyOrNull(obj.getVicon())?0:Integer.parseInt(obj.getVicon());
        if (user_vip > 0) {
            mUserVip.setVisibility(View.VISIBLE);
            // The badge is built from obj.getLevel() with type 3; vicon only decides whether it is
            // shown.
            mUserVip.setNewVInfo(new UserLevelDao(3, obj.getLevel(),""));
        } else{
            mUserVip.setVisibility(View.GONE);
        }
        // With no else branch, a trade level of 0 leaves this view in whatever visibility it
        // already had.
        if (obj.getTradeLevel() > 0) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mUserLevel.getLayoutParams();
            // The start margin is 0 dp when hideTradeLevel is 1 and 10 dp otherwise.
            p.setMarginStart(Misc.dpToPx(obj.getHideTradeLevel() == 1 ? 0 : 10));
            mUserLevel.setLayoutParams(p);
            mUserLevel.setVisibility(View.VISIBLE);
            mUserLevel.setUserSiteLevel(new UserLevelDao(5, obj.getTradeLevel(), obj.getHideTradeLevel(), obj.getUserid(), obj.getNickname(), "center"));
        }

        BKGlideHelper.loadCircleImage(this, obj.getAvatar_url(), mAvatar);

        // The remark text and its divider are hidden together, so an empty remark leaves no stray
        // line.
        if (Misc.isEmptyOrNull(obj.getRemark())) {
            mTvRemark.setVisibility(View.GONE);
            mTvRemarkLine.setVisibility(View.GONE);
        } else {
            mTvRemark.setVisibility(View.VISIBLE);
            mTvRemarkLine.setVisibility(View.VISIBLE);
            // The text is the localized public_note label followed directly by the remark, with no
            // separator added here.
            mTvRemark.setText(String.format("%s%s", getResources().getString(R.string.public_note), obj.getRemark()));
        }

        // Viewing one's own profile keeps only the home row and bar, and hides every social or
        // transfer action.
        if (Config.getInstance().getUserId().equals(obj.getUserid())){
            mShare.setVisibility(View.GONE);
            mLlIntro.setVisibility(View.GONE);
            mAddFriend.setVisibility(View.GONE);
            mLlRemark.setVisibility(View.GONE);
            mLlHome.setVisibility(View.VISIBLE);
            mGoToVerify.setVisibility(View.GONE);
            mBar.setVisibility(View.VISIBLE);
            mGoToTransfer.setVisibility(View.GONE);
            mGoToChat.setVisibility(View.GONE);
        }
        // 判断是否是好友
        else if (mUserInfoDao.isFriend()) {
            // For a friend the share icon becomes a "more" glyph, and its listener opens
            // PersonMoreActivity.
            mShare.setText("{bk-common-dot3-thin}");
            mShare.setVisibility(View.VISIBLE);
            mLlIntro.setVisibility(View.GONE);
            mAddFriend.setVisibility(View.GONE);
            mLlRemark.setVisibility(View.VISIBLE);
            mLlRemarkLine.setVisibility(View.VISIBLE);
            mLlHome.setVisibility(View.VISIBLE);
            mGoToVerify.setVisibility(View.GONE);
            mBar.setVisibility(View.VISIBLE);
            // The transfer and chat buttons follow the server's canTransfer and canSend flags.
            mGoToTransfer.setVisibility(obj.canTransfer() ? View.VISIBLE : View.GONE);
            mGoToChat.setVisibility(obj.canSend() ? View.VISIBLE : View.GONE);
        } else {
            // For a stranger, an intro means the user arrived from a friend request: the intro and
            // verify button are shown, while remark, add-friend, transfer and chat are hidden.
            // Without an intro the user gets remark and add-friend, plus transfer and chat as
            // permitted.
            mShare.setVisibility(View.GONE);
            mLlIntro.setVisibility(Misc.isEmptyOrNull(mIntro) ? View.GONE : View.VISIBLE);
            mGoToVerify.setVisibility(Misc.isEmptyOrNull(mIntro) ? View.GONE : View.VISIBLE);
            mLlRemark.setVisibility(Misc.isEmptyOrNull(mIntro) ? View.VISIBLE : View.GONE);
            mLlRemarkLine.setVisibility(View.GONE);
            mLlHome.setVisibility(Misc.isEmptyOrNull(mIntro) ? View.VISIBLE : View.VISIBLE);
            mAddFriend.setVisibility(Misc.isEmptyOrNull(mIntro) ? View.VISIBLE : View.GONE);
            mBar.setVisibility(Misc.isEmptyOrNull(mIntro) ? View.VISIBLE : View.VISIBLE);
            mGoToTransfer.setVisibility(Misc.isEmptyOrNull(mIntro) && obj.canTransfer() ? View.VISIBLE : View.GONE);
            mGoToChat.setVisibility(Misc.isEmptyOrNull(mIntro) && obj.canSend() ? View.VISIBLE : View.GONE);
        }

        // For example, nickname "Ann" and intro "hi" give "Ann: hi". Without an intro the text is
        // cleared.
        String help = !Misc.isEmptyOrNull(mIntro) ? obj.getNickname() + ": " + mIntro : "";
        mIntroTv.setText(help);
    }

    private void initEvent(){
        mShare.setOnClickListener(v -> {
            if(mUserInfoDao==null)
                return;
            // The whole cached dao is handed over as an intent extra; PersonMoreActivity reads it
            // back as a Serializable.
            PersonMoreActivity.startActivity(this,mUserInfoDao);
        });
        mUserIdLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Copies the id taken from the intent, not the id returned by the server.
                if (Misc.isEmptyOrNull(mUserId.trim()))
                    return;
                Misc.copyToClipboard(mUserId);
                Misc.showToast(PersonActivity.this, R.string.msg_copy_success);
            }
        });

        mLlRemark.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if(mUserInfoDao == null)
                    return;
                // Started for a result with MODIFY_USER_NAME_REQUEST, so the edited remark comes
                // back into onActivityResult.
                AssetsContactPersonRemarkActivity.startActivityForResult(PersonActivity.this,mUserInfoDao.getUserid(),mUserInfoDao.getRemark(), MODIFY_USER_NAME_REQUEST);
            }
        });

        mLlHome.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mUserInfoDao == null)
                    return;
                UserHomeActivity.startActivity(PersonActivity.this, mUserInfoDao.getUserid());
            }
        });

        mGoToVerify.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                ApproveFriendRequestActivity.startActivity(PersonActivity.this, mUserInfoDao.getUserid(),mUserInfoDao.getNickname(), mUserInfoDao.getRemark());
            }
        });

        mGoToTransfer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mUserInfoDao == null)
                    return;
                // With no coin key the user first picks a coin; otherwise the withdrawal opens in
                // the given coin. Both paths receive a UserDao built from the cached id, nickname
                // and avatar.
                if(Misc.isEmptyOrNull(mCoinKey))
                    AllSelectCoinsActivity.startActivity(PersonActivity.this,new UserDao(mUserInfoDao.getUserid(), mUserInfoDao.getNickname(), mUserInfoDao.getAvatar_url()), true);
                else
                    WithdrawActivity.startActivityWithdrawToUser(PersonActivity.this,mCoinKey,new UserDao(mUserInfoDao.getUserid(), mUserInfoDao.getNickname(), mUserInfoDao.getAvatar_url()));
            }
        });
        mGoToChat.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mUserInfoDao == null)
                    return;
                BkChatHelper.startP2PChat(PersonActivity.this, mUserInfoDao.getUserid(), true);
            }
        });

        mAddFriend.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mUserInfoDao == null)
                    return;
                SendFriendRequestActivity.startActivityForResult(PersonActivity.this, mUserInfoDao.getUserid(),mUserInfoDao.getNickname(),mUserInfoDao.getRemark());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MODIFY_USER_NAME_REQUEST && resultCode == RESULT_OK && data!=null) {
            // Only the cached dao is updated here. onResume runs after this callback and
            // refetches, which redraws the remark row.
            mUserInfoDao.setRemark(data.getStringExtra("REMARK"));
            return;
        }
        if (requestCode == VRIFY_USER_REQUEST && resultCode == RESULT_OK)
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics is sent on every resume, so each return to this screen counts as another page
        // view for mUserId.
        initData();
        BKSensorsManager.sendEvent("Messages_PersonHomePageview", BKSensorsManager.getMarkerString("home_id",mUserId));
    }
}
