/*
 * Shows a tribe's detail screen: a header seeded from a TribeDao passed in the launching intent,
 * then the full record fetched from the server on every resume. onCreate binds views, stores tribe
 * and its id, and wires the app-bar fade and the switch listeners. onResume calls loadTribeInfo,
 * whose callback stores tribeInfo and calls bindTribeInfo to fill every section and set userRole.
 * tribeInfo and userRole are the shared state that onViewClicked and the member-list touch
 * listener check before opening any follow-up screen. Switch toggles and leaving are sent straight
 * to the server through separate tasks.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.adapter.MemberAdapter;
import com.ralrinia.app.customview.CustomGridLayoutManager;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.LeaveTribeTask;
import com.ralrinia.app.protocol.btckan.SetChatRoomTask;
import com.ralrinia.app.protocol.btckan.TribeUserSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.protocol.common.TribeUserSettingType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.QiNiuUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TribeInformationActivity extends BaseActivity {

    @Bind(R.id.img_item_bg)
    ImageView mImgItemBg;
    @Bind(R.id.avatar)
    VipAvatarView mAvatar;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.create_time)
    TextView mCreateTime;
    @Bind(R.id.ll_one_item)
    LinearLayout mLlOneItem;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.hot)
    TextView mHot;
    @Bind(R.id.member)
    TextView mMember;
    @Bind(R.id.dist)
    TextView mDist;
    @Bind(R.id.owner_avatar)
    RoundedImageView mOwnerAvatar;
    @Bind(R.id.name_and_vip)
    NameWithVipView mNameWithVip;
    @Bind(R.id.owner_intro)
    TextView mOwnerIntro;
    @Bind(R.id.owner_layout)
    LinearLayout mOwnerLayout;
    @Bind(R.id.business_card)
    TextView mBusinessCard;
    @Bind(R.id.business_card_layout)
    LinearLayout mBusinessCardLayout;
    @Bind(R.id.member_count)
    TextView mMemberCount;
    @Bind(R.id.member_re)
    RecyclerView mMemberRe;
    @Bind(R.id.member_layout)
    LinearLayout mMemberLayout;
    @Bind(R.id.slogan)
    TextView mSlogan;
    @Bind(R.id.slogan_layout)
    LinearLayout mSloganLayout;
    @Bind(R.id.share_layout)
    LinearLayout mShareLayout;
    @Bind(R.id.news_disturb)
    SwitchButton mNewsDisturb;
    @Bind(R.id.shield_layout)
    LinearLayout mShieldLayout;
    @Bind(R.id.edit_tribe_info_layout)
    LinearLayout mEditTribeInfoLayout;
    @Bind(R.id.tribe_permission_manage_layout)
    LinearLayout mTribePermissionManageLayout;
    @Bind(R.id.tribe_manage_layout)
    LinearLayout mTribeManageLayout;
    @Bind(R.id.nsv_scrollview)
    NestedScrollView mNsvScrollview;
    @Bind(R.id.main_content)
    CoordinatorLayout mMainContent;
    @Bind(R.id.tribe_info_empty)
    TribeEmptyView mEmptyView;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.more)
    IconTextView mMore;
    @Bind(R.id.tribe_income_layout)
    LinearLayout mTribeIncomeLayout;
    @Bind(R.id.introduction_layout)
    LinearLayout mIntroductionLayout;
    @Bind(R.id.tribe_member)
    TextView mTribeMember;
    @Bind(R.id.chat_switch)
    SwitchButton mChatSwitch;
    @Bind(R.id.chat_layout)
    LinearLayout mChatLayout;

    /**
     * Intent key under which both start methods put the serialized TribeDao that onCreate reads
     * back.
     */
    public static final String EXTRA_TRIBE = "tribe";
    /**
     * Request code passed to ShareTribeActivity.startForResult from the share click.
     */
    public static final int SHARE_REQUEST_CODE = 15;
    /**
     * Taken from tribe.getGid() in onCreate and used as the key for every server call on this
     * screen.
     */
    private String tribeId;
    private String tribeName;
    private TribeDao tribe;

    /**
     * Null until the first successful fetch in loadTribeInfo; replaced on every later resume.
     */
    private GetTribeInfoTask.TribeInfoDao tribeInfo;
    // member level from the server; level 2 may not leave the tribe
    private int userRole = 0;

    /**
     * Plain launch; the caller gets no result back.
     */
    public static void   startTribeInfo(Context context, TribeDao tribe) {
        Intent intent = new Intent(context, TribeInformationActivity.class);
        intent.putExtra(EXTRA_TRIBE, tribe);
        context.startActivity(intent);
    }
    /**
     * For callers that need to know the user left: leaveTribe sets RESULT_OK before finishing, and
     * that result comes back under the given requestCode.
     */
    public static void   startTribeInfoForResult(Activity context, TribeDao tribe,int requestCode) {
        Intent intent = new Intent(context, TribeInformationActivity.class);
        intent.putExtra(EXTRA_TRIBE, tribe);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_information);
        // Binding must follow setContentView, because the binder looks up views in the inflated
        // layout. It must also precede every use of the bound fields below.
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this,R.string.tribe_information,true,true);
        // The toolbar title is blanked; the tribe name is shown in mTitle instead, whose alpha the
        // app-bar listener drives.
        UiUtils.setToolbarTitle(this,"");

        tribe = (TribeDao) getIntent().getSerializableExtra(EXTRA_TRIBE);
        // Without a tribe extra, no listeners are wired, the header stays empty and tribeId stays
        // null, so later fetches have no id to send.
        if(tribe!=null){
            tribeId = tribe.getGid();

            setupAppBarListener();
            setupListeners();

            populateHeader(tribe);
        }
    }
    /**
     * Fills the header at once from the intent's TribeDao so it is not blank while the fetch runs;
     * bindTribeInfo later overwrites the same views with server data.
     */
    private void populateHeader(TribeDao tribe) {

        mAvatar.setRoundHomeWhiteBorder();
        if (tribe!=null) {
            tribeName = tribe.getName();
            mTitle.setText(tribeName);
            if (UiUtils.canLoadImage(this) && !UiUtils.isEmpty(tribe.getCropAvatarUrl())) {

                mAvatar.setRoundAvatar(tribe.getCropAvatarUrl(), tribe.getVicon(), 5, 18, null, null, false);
            }
            mName.setText(tribe.getName());
            if (!UiUtils.isEmpty(tribe.getCtime())) {
                // ctime here is a string of seconds, parsed and scaled to milliseconds; for
                // "1600000000", the date and day count are computed from 1600000000000 ms. A
                // non-numeric value makes Long.parseLong throw.
                mCreateTime.setText(getString(R.string.tribe_create_info, UiUtils.formatDate("yyyy-MM-dd", Long.parseLong(tribe.getCtime()) * 1000l), UiUtils.getDaysSince(Long.parseLong(tribe.getCtime()) * 1000l) + ""));
            }

            // The income row is shown only when needPay equals the TRUE setting value;
            // bindTribeInfo repeats this check with the fetched value.
            if(tribe.getNeedPay()==(Integer) TribeSettingType.TribeSettingValue.TRUE){
                mTribeIncomeLayout.setVisibility(View.VISIBLE);
            }else{
                mTribeIncomeLayout.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Cross-fades the expanded header row and the collapsed title as the app bar scrolls.
     */
    private void setupAppBarListener() {
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mLlOneItem.setAlpha((appBarLayout.getTotalScrollRange() - Math.abs(1.0f * verticalOffset)) / 100);
                // rit is the collapsed fraction: offset 0 gives 0, and an offset equal to minus
                // the full scroll range gives 1.
                float rit = (Math.abs(verticalOffset)) / (appBarLayout.getTotalScrollRange() * 1.0f);
                // Past halfway, the title fades in over the second half and the header row is
                // hidden; before halfway, the header fades out over the first half. With a range
                // of 400, offset -300 gives rit 0.75 and title alpha 0.5, while offset -100 gives
                // rit 0.25 and header alpha 0.5.
                if (rit > 0.5) {
                    mTitle.setAlpha((rit - 0.5f)*2);
                    mLlOneItem.setAlpha(0);
                } else {
                    mTitle.setAlpha(0);
                    mLlOneItem.setAlpha(1 - rit*2);
                }
            }
        });
    }
    /**
     * Called once from onCreate. The manage section starts hidden, and only bindTribeInfo can
     * reveal it for admins.
     */
    private void setupListeners(){
        mTribeManageLayout.setVisibility(View.GONE);
        mNewsDisturb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // The switch is inverted against the setting: on sends GET_CONTENT = FALSE and off
                // sends TRUE. bindTribeInfo uses the same mapping when it reads disturb back.
                if (isChecked) {
                    updateUserSetting(TribeUserSettingType.GET_CONTENT, TribeUserSettingType.TribeUserSettingValue.FALSE);
                } else {
                    updateUserSetting(TribeUserSettingType.GET_CONTENT, TribeUserSettingType.TribeUserSettingValue.TRUE);
                }
            }
        });
        mMemberRe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the full member list on finger lift, under the same rule as the
                // member_layout click: role 2, or the tribe allows members to be shown. Returning
                // false leaves the event to the RecyclerView as well.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(tribeInfo!=null&&(userRole==2|| (Integer) TribeSettingType.TribeSettingValue.TRUE==tribeInfo.getMembersShow())){
                        TribeMembersActivity.start(TribeInformationActivity.this,tribeId,userRole,tribeInfo.getJoinType());
                    }
                }
                return false;
            }
        });
        // Both positions go through setChatRoomOpen, with 1 asking the server to open the chat
        // room and 0 to close it.
        mChatSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    setChatRoomOpen(tribeId,1,mChatSwitch);
                }else{
                    setChatRoomOpen(tribeId,0,mChatSwitch);
                }
            }
        });
    }
    /**
     * Skipped when there is no tribe id. On failure, the screen switches to empty-state type 3
     * with the server's code and message. On success, a null dao is ignored; otherwise it becomes
     * tribeInfo and is bound.
     */
    private void loadTribeInfo(){
        if(!UiUtils.isEmpty(tribeId)) {
            GetTribeInfoTask.execute(this.tribeId, GetTribeInfoTask.NEED_SHOW_MEMBER, GetTribeInfoTask.NEED_SHOW_MEMBER_LIST, new OnTaskFinishedListener<GetTribeInfoTask.TribeInfoDao>() {
                @Override
                public void onTaskFinished(int resultCode, String resultInfo, GetTribeInfoTask.TribeInfoDao dao) {
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast((Context) TribeInformationActivity.this, resultInfo);
                        showEmptyState(true,3);
                        mEmptyView.setText(resultCode,resultInfo);
                    } else {
                        if(dao!=null){
                            tribeInfo = dao;
                            bindTribeInfo();
                        }
                    }
                }
            }, null);

        }
    }

    /**
     * Sends one per-user tribe setting and reports the outcome as a toast. No local state changes,
     * so on failure the control that triggered it keeps its new position.
     */
    public void updateUserSetting(String type, Object value) {
        TribeUserSettingTask.execute(tribeId, type, value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultInfo, ResultDao dao) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) TribeInformationActivity.this, resultInfo);
                } else {
                    UiUtils.showToast(TribeInformationActivity.this, R.string.msg_success);
                }
            }
        }, null);
    }
    /**
     * On success, the switch is set to the server's reported state rather than to openStatus, so
     * the UI follows what the server applied. On failure, it keeps the position the user toggled.
     */
    public void setChatRoomOpen(String tribeId, int

            openStatus, final SwitchButton btn) {
        SetChatRoomTask.execute(tribeId, openStatus, new OnTaskFinishedListener<SetChatRoomTask.ChatRoomDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultInfo, SetChatRoomTask.ChatRoomDao dao) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) TribeInformationActivity.this, resultInfo);
                } else {
                    btn.setChecked(dao.isRoomOpen());
                    UiUtils.showToast(TribeInformationActivity.this, R.string.msg_success);
                }
            }
        }, null);
    }
    /**
     * Renders tribeInfo into every section. A deleted tribe shows empty-state type 2 and nothing
     * else is touched. Otherwise the content is shown, and userRole is read from the server level
     * before any view that depends on it.
     */
    private void bindTribeInfo() {
        if (tribeInfo != null) {
            if (tribeInfo.isDel()) {
                showEmptyState(true,2);
            } else {
                showEmptyState(false,0);
                userRole = tribeInfo.getLevel();
                // Role 2 hides the overflow menu, which holds the leave and report actions.
                mMore.setVisibility(userRole == 2 ? View.GONE : View.VISIBLE);
                if ((Integer) TribeUserSettingType.TribeUserSettingValue.FALSE == tribeInfo.getDisturb()) {
                    mNewsDisturb.setChecked(true);
                } else {
                    mNewsDisturb.setChecked(false);
                }
                if(tribeInfo.isChatRoomOpen()){
                    mChatSwitch.setChecked(true);
                }else{
                    mChatSwitch.setChecked(false);
                }
                tribeName = tribeInfo.getTribeName();
                String url = tribeInfo.getAvatarUrl();
                if(!UiUtils.isEmpty(tribeInfo.getThemeColor())){
                    // The theme colour is mapped through QiNiuUtils.getColor before
                    // Color.parseColor, which throws IllegalArgumentException for a string it
                    // cannot parse.
                    mImgItemBg.setBackgroundColor(Color.parseColor(QiNiuUtils.getColor(tribeInfo.getThemeColor())));
                }
                if (!UiUtils.isEmpty(url)) {
                    mAvatar.setRoundAvatar(tribeInfo.getAvatarUrl(), tribeInfo.getVicon(), 5, 18, null, null, false);
                }
                mName.setText(tribeInfo.getTribeName());
                // Unlike in populateHeader, ctime here is already numeric seconds; it is scaled by
                // 1000 to milliseconds for both the date and the day count.
                mCreateTime.setText(getString(R.string.tribe_create_info, UiUtils.formatDate("yyyy-MM-dd", tribeInfo.getCtime() * 1000L), UiUtils.getDaysSince(tribeInfo.getCtime() * 1000L)+""));
                mHot.setText(String.valueOf(tribeInfo.getHotVal()));
                mMember.setText(String.valueOf(tribeInfo.getMemberCount()));
                mDist.setText(String.valueOf(tribeInfo.getDistCount()));
                if(UiUtils.canLoadImage(this) && !UiUtils.isEmpty(tribeInfo.getCropCreatorAvatar())){
                    Glide.with(this).load(tribeInfo.getCropCreatorAvatar()).transform(new CircleCrop()).into(mOwnerAvatar);
                }
                mNameWithVip.initNameAndVip(tribeInfo.getCreatorName(), tribeInfo.getCreatorVicon(), 14);
                String ownerIntro;
                // With no creator intro, an empty string fills the first slot, so the " · "
                // separator appears only when there is intro text.
                if(UiUtils.isEmpty(tribeInfo.getCreatorIntro())){
                    ownerIntro = String.format(getString(R.string.tribe_creator_intro),"",UiUtils.formatDate("yyyy-MM-dd",tribeInfo.getCreatorCtime()*1000L),tribeInfo.getCreatorHotVal());
                }else{
                    ownerIntro = String.format(getString(R.string.tribe_creator_intro),tribeInfo.getCreatorIntro() +" · ",UiUtils.formatDate("yyyy-MM-dd",tribeInfo.getCreatorCtime()*1000L),tribeInfo.getCreatorHotVal());
                }

                mOwnerIntro.setText(ownerIntro);
                mSlogan.setText(tribeInfo.getIntro());
                //通过审核开关后需要显示审核中
                if(tribeInfo.isAdmin()) {
                    // Admins of a tribe whose joinType is TRUE see the pending count next to the
                    // member total; other admins and all non-admins see the total alone. Admins
                    // also get the manage and edit rows in place of the introduction.
                    if(tribeInfo.getJoinType()== (Integer) TribeSettingType.TribeSettingValue.TRUE)
                        mMemberCount.setText(String.format(getString(R.string.tribe_member_count_all_format), String.valueOf(tribeInfo.getMemberCount()),String.valueOf(tribeInfo.getMemberPending())));
                    else
                        mMemberCount.setText(String.format(getString(R.string.tribe_member_count_format), String.valueOf(tribeInfo.getMemberCount())));
                    mIntroductionLayout.setVisibility(View.GONE);
                    mTribeManageLayout.setVisibility(View.VISIBLE);
                    mEditTribeInfoLayout.setVisibility(View.VISIBLE);
                    mTribeMember.setText(R.string.tribe_member_manager);
                }else{
                    mMemberCount.setText(String.format(getString(R.string.tribe_member_count_format), String.valueOf(tribeInfo.getMemberCount())));
                    mIntroductionLayout.setVisibility(View.VISIBLE);
                    mTribeManageLayout.setVisibility(View.GONE);
                    mEditTribeInfoLayout.setVisibility(View.GONE);
                    mTribeMember.setText(R.string.tribe_member);
                }
                // A new adapter and a 7-column, non-scrolling grid are installed on every bind,
                // and bind runs after every resume fetch.
                MemberAdapter memberAdapter = new MemberAdapter(this);
                CustomGridLayoutManager customGridLayoutManager =  new CustomGridLayoutManager(this, 7);
                customGridLayoutManager.setScrollEnabled(false);
                mMemberRe.setLayoutManager(customGridLayoutManager);
                mMemberRe.setAdapter(memberAdapter);
                List<SourceUser> users = tribeInfo.getGroupMembers();
                // At most 14 members are shown, two full rows of 7; subList passes a view of the
                // first 14.
                if(users.size()>14){
                    memberAdapter.updateList(users.subList(0,14));
                }else{
                    memberAdapter.updateList(users);
                }

                if(tribeInfo.getNeedPay()==(Integer) TribeSettingType.TribeSettingValue.TRUE){
                    mTribeIncomeLayout.setVisibility(View.VISIBLE);
                }else{
                    mTribeIncomeLayout.setVisibility(View.GONE);

                }

            }
        }
    }

    /**
     * Refetches on every resume so that changes made while another screen was in front show on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBar(this,true);
        loadTribeInfo();
    }

    @OnClick({R.id.more, R.id.owner_layout, R.id.edit_tribe_info_layout, R.id.member_layout, R.id.tribe_permission_manage_layout, R.id.business_card_layout, R.id.tribe_income_layout, R.id.share_layout})
    public void onViewClicked(View view) {
        // Every case reads tribeInfo, so clicks are ignored until the first fetch succeeds.
        if(tribeInfo==null)
            return;
        switch (view.getId()) {
            case R.id.more:
                TribeMenuDialog.show(this, "tribe_normal", new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String action) {
                        switch (action) {
                            case "leave":
                                // Role 2 gets no leave dialog even if the menu is reached; any
                                // other role must confirm before leaveTribe runs.
                                if(userRole!=2) {
                                    UiUtils.createConfirmDialog(TribeInformationActivity.this, R.string.tribe_leave, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            leaveTribe();
                                        }
                                    }).show();
                                }
                                break;
                            case "report":
                                GetReportUrlTask.goToReport(TribeInformationActivity.this,tribeId,"group");
                        }
                    }
                });
                break;
            case R.id.owner_layout:
                UserHomeActivity.startActivity(this,tribeInfo.getCreatorUserId());
                break;
            case R.id.edit_tribe_info_layout:
                TribeAvatarActivity.start(this,tribeId);
                break;
            case R.id.member_layout:
                if(userRole== 2
                        ||(Integer) TribeSettingType.TribeSettingValue.TRUE==tribeInfo.getMembersShow()){
                    TribeMembersActivity.start(this,tribeId,userRole,tribeInfo.getJoinType());
                }
                break;
            case R.id.tribe_permission_manage_layout:
                TribePermissionsSettingActivity.start(this,tribeId,tribeInfo.getNeedPay());
                break;
            case R.id.tribe_income_layout:
                // The income screen opens only when the signed-in user is the tribe's group user;
                // otherwise the tap does nothing.
                if(tribeInfo.getGroupUser() != null && Config.getInstance().getUserId().equals(tribeInfo.getGroupUser().getUserid())) {
                    TribeIncomeActivity.start(this,tribeInfo.getGroupUser().getUserid(), tribeInfo.getGid(), tribeInfo.getPayCurrency(), tribeInfo.getPayUserId());
                }
                break;
            case R.id.share_layout:
                // Name and avatar come from the intent's tribe, while the creator name and member
                // count come from the fetched tribeInfo.
                ShareTribeActivity.startForResult(this,tribeId,tribe.getName(),String.format(getString(R.string.tribe_share_desc_format),tribeInfo.getCreatorName(),tribeInfo.getMemberCount()),tribe.getCropAvatarUrl(),SHARE_REQUEST_CODE);
                break;
        }
    }

    /**
     * On success, the server's message is toasted and a "tribes" RefreshEvent is posted on the
     * default EventBus so subscribers can reload. RESULT_OK is then set for
     * startTribeInfoForResult callers and the screen closes. On failure, the user stays here and
     * sees the error.
     */
    public void leaveTribe() {
        LeaveTribeTask.execute(tribeId, new OnTaskFinishedListener<LeaveTribeTask.TribeLeaveDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultInfo, LeaveTribeTask.TribeLeaveDao dao) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) TribeInformationActivity.this, resultInfo);
                } else {
                    UiUtils.showToast((Context) TribeInformationActivity.this, dao.getInfo());
                    EventBus.getDefault().post(new RefreshEvent("tribes", true, null));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, null);
    }
    /**
     * type selects the empty view's variant: 2 for a deleted tribe, 3 for a failed fetch. Showing
     * it hides the content and collapses the app bar; hiding it does not re-expand the bar.
     */
    private void showEmptyState(boolean show,int type){
        if(show){
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mNsvScrollview.setVisibility(View.GONE);
            mAppbar.setExpanded(false);
        }else{
            mEmptyView.setVisibility(View.GONE);
            mNsvScrollview.setVisibility(View.VISIBLE);
        }
    }
}
