/*
 * Shows an action menu whose rows are picked by a type string, and reports the tapped row to the
 * caller as a choice string. A static show helper builds the dialog through one of five
 * constructors, attaches a listener and shows it. onCreate then inflates one layout and hides or
 * reveals its rows by type, using the flags, user id and member levels the constructor stored.
 * Every tap goes through onViewClicked, which maps the row id to a choice, asks for confirmation
 * first on delete and push, and dismisses the menu. copySomething is a separate static helper that
 * copies text to the clipboard and toasts the result.
 */
package com.ralrinia.app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Everything onCreate reads must be set before the first show(), because onCreate picks the
 * visible rows once and nothing here runs that choice again.
 */
public class TribeMenuDialog extends AlertDialog {

    /**
     * mFineLayout is the essence row and mFine is its label. Only changeTopText and changeDistText
     * rewrite that label.
     */
    private ViewGroup mFineLayout;
    private TextView mFine;
    /**
     * Values for the type argument. onCreate switches on them to decide which rows appear.
     */
    public static final String TYPE_BLACKLIST = "tribe_blacklist";              // 黑名单
    // 部落内容管理，更多操作
    public static final String TYPE_TRIBE_MANAGER_MORE = "tribe_manager";       // 部落管理权限菜单
    // 部落内容，更多操作
    public static final String TYPE_TRIBE_NORMAL_MORE = "tribe_normal";
    public static final String TYPE_CONTENT_MANAGER_MORE = "content_manager";
    public static final String TYPE_CONTENT_MORE = "content";
    public static final String TYPE_COMMENT_MORE = "comment";
    public static final String TYPE_HOME_CONTENT_MANAGER_MORE = "home_content_manager";
    public static final String TYPE_HOME_CONTENT_MORE = "home_content";
    public static final String TYPE_DRAFT_MORE = "draft";
    public static final String TYPE_DRAFT_UNSAVED_MORE = "draft_unsaved";
    public static final String TYPE_CONTENT_DETAIL_MORE = "content_detail";
    public static final String TYPE_CHAT_GROUP_DISBAND = "chat_group_disband";
    public static final String TYPE_MEMBER_MORE = "member";
    public static final String TYPE_NEED_COPY = "need_copy";


    // 拍照，上传图片
    public static final String TYPE_CAMERA_MORE = "camera";


    // 修改地址
    public static final String TYPE_MODIFY_ADDRESS = "modify_address";

    /**
     * Strings passed to onChoiceClick. These four name the role rows.
     */
    public static final String CHOICE_TYPE_ADMIN = "admin";
    public static final String CHOICE_TYPE_MANAGER = "manager";
    public static final String CHOICE_TYPE_GUEST = "guest";
    public static final String CHOICE_TYPE_MEMBER = "member";

    /**
     * Action choices. "remove" is reported both for the remove row and for the remove-blacklist
     * row, so a caller tells them apart by the menu type it opened.
     */
    public static final String CHOICE_TYPE_DELETE = "delete";
    public static final String CHOICE_TYPE_REPORT = "report";
    public static final String CHOICE_TYPE_COPY = "copy";
    public static final String CHOICE_TYPE_LEAVE = "leave";
    public static final String CHOICE_TYPE_REMOVE = "remove";
    public static final String CHOICE_TYPE_CANCEL = "cancel";

    public static final String CHOICE_TYPE_ENTER = "enter";
    public static final String CHOICE_TYPE_SAVE = "save";
    public static final String CHOICE_TYPE_UN_SAVE = "un_save";
    public static final String CHOICE_TYPE_MODIFY = "modify";

    // 拍照与相册
    public static final String CHOICE_TYPE_PHOTOGRAPH = "photograph";
    public static final String CHOICE_TYPE_PHOTO = "photo";

    public static final String CHOICE_TYPE_TOP = "top";
    public static final String CHOICE_TYPE_FINE = "fine";
    public static final String CHOICE_TYPE_REPLY = "reply";
    public static final String CHOICE_TYPE_RELIEVE_MANAGER = "relieve_manager";

    public static final String CHOICE_TYPE_DISBAND = "disband";

    public static final String CHOICE_TYPE_PUSH = "push";

    /**
     * Role rows. Their visibility is set per type in onCreate, and each reports its own
     * CHOICE_TYPE_ value when tapped.
     */
    private ViewGroup mMemberLayout;
    private ViewGroup mGuestLayout;
    private ViewGroup mManagerLayout;
    private ViewGroup mAdminLayout;
    private ViewGroup mCopyLayout;

    /**
     * Clickable row containers. After onCreate runs, each one is either VISIBLE or GONE, depending
     * on mType.
     */
    private ViewGroup mEnterLayout;
    private ViewGroup mReportLayout;
    private ViewGroup mDeleteLayout;
    private ViewGroup mLeaveLayout;
    private ViewGroup mRemoveLayout;
    private ViewGroup mCancelLayout;

    // 保存
    private ViewGroup mSaveLayout;
    private ViewGroup mUnSaveLayout;

    // 拍照与相册
    private ViewGroup mPhotographLayout;
    private ViewGroup mPhotoLayout;

    private ViewGroup mTopLayout;

    /**
     * Label of the pin row. Its text is rewritten only in the manager branch of
     * TYPE_HOME_CONTENT_MORE; elsewhere it keeps its layout text.
     */
    private TextView mTop;

    // 黑名单
    private ViewGroup mRemoveBlacklistLayout;
    private TextView mRemoveBlacklist;

    /**
     * Selects the switch case in onCreate. It must not be null, because switching on a null String
     * throws NullPointerException.
     */
    private String mType;
    /**
     * Kept to read string resources and to anchor the confirmation dialog that onViewClicked
     * opens.
     */
    private Context mContext;
    /**
     * When true, the delete row is shown and the report row is hidden, in every type whose
     * visibility reads this flag.
     */
    private boolean mCanDelete;
    /**
     * Compared with Config's current user id to hide the report row for one's own item. The
     * type-only constructor sets it to "".
     */
    private String mUserId;
    /**
     * Read only by the TYPE_HOME_CONTENT_MORE case, where it decides whether the pin and essence
     * rows can appear.
     */
    private boolean mIsManager = false; // 是否是部落管理员
    /**
     * mIsDist, mIsTop and mIsNeedTopOp are only set by the eight-argument constructor and only
     * read in the manager branch of TYPE_HOME_CONTENT_MORE. Every other constructor leaves them
     * false.
     */
    private boolean mIsDist = false;
    private boolean mIsTop = false;
    private boolean mIsNeedTopOp = false;
    /**
     * Choice from the latest tap. It is a field and not a local because the confirm callback in
     * onViewClicked reads it after this method has returned.
     */
    private String mDoType = "";

    /**
     * Type-only entry point. It returns without showing anything when Misc.isValidContextForUse
     * rejects the context. A touch outside dismisses the menu without reporting any choice.
     */
    public static void show(Context context, String type, OnChoiceClickListener onChoiceClickListener) {
        if (!Misc.isValidContextForUse(context)) {
            return;
        }
        TribeMenuDialog dialog = new TribeMenuDialog(context, type);
        dialog.setOnChoiceClickListener(onChoiceClickListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Used for types that pick report or delete rows by owner and permission. userId is the item
     * owner's id, which is compared with the current user.
     */
    public static void show(Context context,String userId, String type, boolean canDelete,OnChoiceClickListener onChoiceClickListener) {
        if (!Misc.isValidContextForUse(context)) {
            return;
        }
        TribeMenuDialog dialog = new TribeMenuDialog(context,userId, type, canDelete);
        dialog.setOnChoiceClickListener(onChoiceClickListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The only entry point that carries the manager, pin and essence flags. Note the argument
     * order: isNeedTopOp comes before isDist and isTop, while the constructor stores them under
     * other names.
     */
    public static void show(Context context, String userId ,String type, boolean canDlete, boolean isManager, boolean isNeedTopOp, boolean isDist, boolean isTop, OnChoiceClickListener onChoiceClickListener) {
        if (!Misc.isValidContextForUse(context)) {
            return;
        }
        TribeMenuDialog dialog = new TribeMenuDialog(context, userId,type, canDlete, isManager, isNeedTopOp, isDist, isTop);
        dialog.setOnChoiceClickListener(onChoiceClickListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Like the type-only helper, but stores an owner id for the report check. canDelete stays
     * false, so report is visible for anyone but the owner.
     */
    public static void show(Context context, String userId, String type, OnChoiceClickListener onChoiceClickListener) {
        if (!Misc.isValidContextForUse(context)) {
            return;
        }
        TribeMenuDialog dialog = new TribeMenuDialog(context, userId, type);
        dialog.setOnChoiceClickListener(onChoiceClickListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Entry point for TYPE_MEMBER_MORE. The two levels decide which member actions appear; the
     * rules are traced in onCreate.
     */
    public static void show(Context context, String userId, String type, int currentUserLevel, int targetLevel, OnChoiceClickListener onChoiceClickListener) {
        if (!Misc.isValidContextForUse(context)) {
            return;
        }
        TribeMenuDialog dialog = new TribeMenuDialog(context, userId, type, currentUserLevel, targetLevel);
        dialog.setOnChoiceClickListener(onChoiceClickListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * mUserId is set to "" here, so the report check compares the current user's id with an empty
     * string.
     */
    public TribeMenuDialog(Context context, String type) {
        super(context);
        mUserId = "";
        mContext = context;
        mCanDelete = false;
        mType = type;
    }

    /**
     * Stores every flag read in onCreate except the member levels, which stay 0.
     */
    public TribeMenuDialog(Context context, String userId,String type, boolean canDelete, boolean isManager, boolean isNeedTopOp,boolean isDist,boolean isTop) {
        super(context);
        mContext = context;
        mType = type;
        mCanDelete = canDelete;
        mIsManager = isManager;
        mIsDist = isDist;
        mIsTop = isTop;
        mIsNeedTopOp = isNeedTopOp;
        mUserId = userId;
    }

    /**
     * Leaves the manager, pin and essence flags false and the member levels 0.
     */
    public TribeMenuDialog(Context context, String userId,String type,boolean canDelete) {
        super(context);
        mContext = context;
        mCanDelete = canDelete;
        mType = type;
        mUserId = userId;
    }

    /**
     * canDelete is fixed to false, so delete never shows in the types that read it.
     */
    public TribeMenuDialog(Context context, String userId, String type) {
        super(context);
        mContext = context;
        mCanDelete = false;
        mType = type;
        mUserId = userId;
    }

    /**
     * Member levels read only by TYPE_MEMBER_MORE. Constructors that skip them leave both at 0,
     * and 0 enables no member action row.
     */
    private int mCurrentUserLevel;
    private int mTargetUserLevel;

    /**
     * Only this constructor sets the levels. The manager, pin and essence flags stay false.
     */
    public TribeMenuDialog(Context context, String userId, String type, int currentUserLevel, int targetLevel) {
        super(context);
        mContext = context;
        mCanDelete = false;
        mType = type;
        mUserId = userId;
        mCurrentUserLevel = currentUserLevel;
        mTargetUserLevel = targetLevel;
    }

    /**
     * Sets the pin label from the argument and the essence label from the mIsDist field. It must
     * run after onCreate has found mTop and mFine, or it would dereference null views.
     */
    private void changeTopText(boolean isTop) {
        if (isTop) {
            mTop.setText(R.string.ksite_tribe_cancel_pin);
        } else {
            mTop.setText(R.string.tribe_set_as_pin);
        }

        if (mIsDist) {
            mFine.setText(R.string.tribe_cancel_essence);
        } else {
            mFine.setText(R.string.tribe_set_as_essence);
        }
    }

    /**
     * Sets the essence label from its argument alone. onCreate calls it right after changeTopText
     * with the same mIsDist, so the label ends on the same text.
     */
    private void changeDistText(boolean isDist) {
        if (isDist) {
            mFine.setText(R.string.tribe_cancel_essence);
        } else {
            mFine.setText(R.string.tribe_set_as_essence);
        }
    }

    /**
     * Inflates the menu, binds every row, sends all taps to onViewClicked, then shows or hides
     * rows for mType. A type no case matches leaves every row as the layout declares it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable replaces the default dialog window background, so only the
        // layout's own background is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Must come before the findViewById calls below, which look up rows inside this layout.
        setContentView(R.layout.dialog_tribe_menu);

        mEnterLayout = findViewById(R.id.enter_layout);
        mReportLayout = findViewById(R.id.report_layout);
        mDeleteLayout = findViewById(R.id.delete_layout);
        mLeaveLayout = findViewById(R.id.leave_layout);
        mRemoveLayout = findViewById(R.id.remove_layout);
        mCancelLayout = findViewById(R.id.cancel_layout);

        mSaveLayout = findViewById(R.id.save_layout);
        mUnSaveLayout = findViewById(R.id.unsave_layout);

        mPhotographLayout = findViewById(R.id.photograph_layout);
        mPhotoLayout = findViewById(R.id.photo_layout);
        mTopLayout = findViewById(R.id.top_layout);
        mFineLayout = findViewById(R.id.fine_layout);
        mCopyLayout = findViewById(R.id.copy_layout);

        mAdminLayout = findViewById(R.id.admin_layout);
        mManagerLayout = findViewById(R.id.manager_layout);
        mMemberLayout = findViewById(R.id.member_layout);
        mGuestLayout = findViewById(R.id.guest_layout);

        // Label views inside the pin and essence rows. They must be bound before changeTopText or
        // changeDistText can run.
        mTop = findViewById(R.id.top);
        mFine = findViewById(R.id.fine);

        mRemoveBlacklistLayout = findViewById(R.id.remove_blacklist_layout);
        mRemoveBlacklist = findViewById(R.id.remove_blacklist);

        // These rows are declared as fields at the end of the class, but they are assigned here
        // like the others.
        mPushLayout = findViewById(R.id.push_layout);
        mModifyLayout = findViewById(R.id.modify_layout);
        mReplyLayout = findViewById(R.id.reply_layout);
        mRelieveManagerLayout = findViewById(R.id.relieve_manager_layout);
        mDisbandLayout = findViewById(R.id.disband_layout);

        // Every row shares one click handler, which tells them apart by view id. The lookups
        // return the same views already stored in the fields.
        findViewById(R.id.push_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.enter_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.report_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.delete_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.leave_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.remove_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.unsave_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.save_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.photo_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.photograph_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.top_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.fine_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.copy_layout).setOnClickListener(this::onViewClicked);

        findViewById(R.id.guest_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.admin_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.manager_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.member_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.remove_blacklist_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.modify_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.reply_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.relieve_manager_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.disband_layout).setOnClickListener(this::onViewClicked);
        // Each case sets every row it touches, so the result depends only on the stored state and
        // not on any earlier visibility.
        switch (mType) {
            // Only the two photo-source rows and cancel remain visible.
            case TYPE_CAMERA_MORE:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.VISIBLE);
                mPhotoLayout.setVisibility(View.VISIBLE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);
                mRelieveManagerLayout.setVisibility(View.GONE);
                mDisbandLayout.setVisibility(View.GONE);
                break;
            case TYPE_MEMBER_MORE:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);

                // 等级 1 可移除任何成员并设置/解除管理员，等级 2 只能移除非等级 1 的成员
                mRemoveLayout.setVisibility(mCurrentUserLevel == 1 || (mCurrentUserLevel == 2 && mTargetUserLevel != 1) ? View.VISIBLE : View.GONE);
                // Manager row: shown only when the current level is 1 and the target level is not
                // 2. Example: current 1 with target 3 shows remove and manager; current 1 with
                // target 2 shows remove and relieve; current 2 with target 1 shows only cancel.
                mManagerLayout.setVisibility(mCurrentUserLevel == 1 && mTargetUserLevel != 2 ? View.VISIBLE : View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);

                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);

                mLeaveLayout.setVisibility(View.GONE);

                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);

                mFineLayout.setVisibility(View.GONE);

                mCopyLayout.setVisibility(View.GONE);

                mRemoveBlacklistLayout.setVisibility(View.GONE);

                mModifyLayout.setVisibility(View.GONE);

                mCancelLayout.setVisibility(View.VISIBLE);

                mReplyLayout.setVisibility(View.GONE);

                // Relieve row: shown only when the current level is 1 and the target level is 2.
                // Together with the manager row, at most one of the two appears for a given pair.
                mRelieveManagerLayout.setVisibility(mCurrentUserLevel == 1 && mTargetUserLevel == 2 ? View.VISIBLE : View.GONE);

                mDisbandLayout.setVisibility(View.GONE);

                break;
            // Saved draft: offers save and un-save plus cancel.
            case TYPE_DRAFT_MORE:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.VISIBLE);
                mUnSaveLayout.setVisibility(View.VISIBLE);
                mReportLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            // Unsaved draft: same as the saved case but without the save row.
            case TYPE_DRAFT_UNSAVED_MORE:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.VISIBLE);
                mReportLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            // Report is hidden when the viewer owns the item or may delete it, and delete shows
            // only when allowed. Example: viewer "a" and owner "b" with canDelete false shows
            // report only; with canDelete true it shows delete only.
            case TYPE_CONTENT_DETAIL_MORE:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(Config.getInstance().getUserId().equals(mUserId) || mCanDelete ? View.GONE : View.VISIBLE);
                mDeleteLayout.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            // 首页管理员
            case TYPE_HOME_CONTENT_MANAGER_MORE:
                // Same report and delete rule as the detail case, plus pin and essence rows. Their
                // labels are not rewritten here, so they keep their layout text.
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(Config.getInstance().getUserId().equals(mUserId) || mCanDelete ? View.GONE : View.VISIBLE);
                mDeleteLayout.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);

                mRemoveLayout.setVisibility(View.GONE);

                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);

                mLeaveLayout.setVisibility(View.GONE);

                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.VISIBLE);

                mFineLayout.setVisibility(View.VISIBLE);

                mCopyLayout.setVisibility(View.GONE);

                mRemoveBlacklistLayout.setVisibility(View.GONE);

                mModifyLayout.setVisibility(View.GONE);

                mCancelLayout.setVisibility(View.VISIBLE);

                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            // 首页普通
            case TYPE_HOME_CONTENT_MORE:
                // Plain home content. The pin and essence rows appear only in the manager branch
                // below.
                mEnterLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(Config.getInstance().getUserId().equals(mUserId) || mCanDelete ? View.GONE : View.VISIBLE);
                mDeleteLayout.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
                // Manager branch. Essence is always shown, and pin only when mIsNeedTopOp is true.
                // Both labels then reflect the current state: when mIsTop is true the pin row
                // reads as cancel-pin.
                if (mIsManager) {
                    mPushLayout.setVisibility(View.GONE);
                    mTopLayout.setVisibility(mIsNeedTopOp ? View.VISIBLE : View.GONE);
                    mFineLayout.setVisibility(View.VISIBLE);
                    changeTopText(mIsTop);
                    changeDistText(mIsDist);
                } else {
                    mPushLayout.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.GONE);
                    mFineLayout.setVisibility(View.GONE);
                }
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);

                mRemoveLayout.setVisibility(View.GONE);

                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);

                mLeaveLayout.setVisibility(View.GONE);

                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);

                mCopyLayout.setVisibility(View.GONE);

                mRemoveBlacklistLayout.setVisibility(View.GONE);

                mModifyLayout.setVisibility(View.GONE);

                mCancelLayout.setVisibility(View.VISIBLE);

                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            // Tribe manager menu: only report, under the owner and permission rule, and cancel can
            // appear.
            case TYPE_TRIBE_MANAGER_MORE:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(Config.getInstance().getUserId().equals(mUserId) || mCanDelete ? View.GONE : View.VISIBLE);
                mLeaveLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            // Only copy and cancel are visible.
            case TYPE_NEED_COPY:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.VISIBLE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            // Normal tribe menu: always offers leave, and offers report under the owner and
            // permission rule.
            case TYPE_TRIBE_NORMAL_MORE:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(Config.getInstance().getUserId().equals(mUserId) || mCanDelete ? View.GONE : View.VISIBLE);
                mLeaveLayout.setVisibility(View.VISIBLE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
                // 解散群聊
            case TYPE_CHAT_GROUP_DISBAND:
                // Only disband and cancel are visible.
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.VISIBLE);

                break;
            // 更多自定义评论弹窗：可回复
            case TYPE_COMMENT_MORE:
                // Comment menu: copy, reply and cancel are always shown, and report or delete
                // follow the owner and permission rule.
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(Config.getInstance().getUserId().equals(mUserId) || mCanDelete ? View.GONE : View.VISIBLE);
                mDeleteLayout.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);

                mRemoveLayout.setVisibility(View.GONE);

                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);

                mLeaveLayout.setVisibility(View.GONE);

                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);

                mFineLayout.setVisibility(View.GONE);

                mCopyLayout.setVisibility(View.VISIBLE);

                mRemoveBlacklistLayout.setVisibility(View.GONE);

                mModifyLayout.setVisibility(View.GONE);

                mCancelLayout.setVisibility(View.VISIBLE);

                mReplyLayout.setVisibility(View.VISIBLE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            case TYPE_CONTENT_MORE:
                mPushLayout.setVisibility(View.GONE);
                // Enter appears only in this case.
                mEnterLayout.setVisibility(View.VISIBLE);
                mReportLayout.setVisibility(Config.getInstance().getUserId().equals(mUserId) || mCanDelete ? View.GONE : View.VISIBLE);
                mDeleteLayout.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            // 底部弹窗显示 移除黑名单
            case TYPE_BLACKLIST:
                // Only the remove-blacklist row and cancel are visible. A tap on that row reports
                // CHOICE_TYPE_REMOVE.
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.VISIBLE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;
            case TYPE_MODIFY_ADDRESS:
                mPushLayout.setVisibility(View.GONE);
                mEnterLayout.setVisibility(View.GONE);
                // Delete here does not depend on mCanDelete, so it always shows next to modify.
                mDeleteLayout.setVisibility(View.VISIBLE);
                mRemoveLayout.setVisibility(View.GONE);
                mAdminLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mGuestLayout.setVisibility(View.GONE);
                mMemberLayout.setVisibility(View.GONE);
                mSaveLayout.setVisibility(View.GONE);
                mUnSaveLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(View.GONE);
                mLeaveLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                mFineLayout.setVisibility(View.GONE);
                mPhotographLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mCopyLayout.setVisibility(View.GONE);
                mRemoveBlacklistLayout.setVisibility(View.GONE);
                mModifyLayout.setVisibility(View.VISIBLE);
                mCancelLayout.setVisibility(View.VISIBLE);
                mReplyLayout.setVisibility(View.GONE);

                mRelieveManagerLayout.setVisibility(View.GONE);

                mDisbandLayout.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Maps the tapped row to a choice. Delete and push go through a confirmation dialog, cancel
     * only dismisses, and every other known row is reported at once. In every path the menu is
     * dismissed and the click is tracked.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // Reset on every tap, so an unknown id leaves the choice empty and nothing is reported.
        mDoType = "";

        int id = view.getId();
        if (id == R.id.push_layout) {
            mDoType = CHOICE_TYPE_PUSH;
        } else if (id == R.id.enter_layout) {
            mDoType = CHOICE_TYPE_ENTER;
        } else if (id == R.id.report_layout) {
            mDoType = CHOICE_TYPE_REPORT;
        } else if (id == R.id.delete_layout) {
            mDoType = CHOICE_TYPE_DELETE;
        } else if (id == R.id.leave_layout) {
            mDoType = CHOICE_TYPE_LEAVE;
        } else if (id == R.id.remove_layout) {
            mDoType = CHOICE_TYPE_REMOVE;
        } else if (id == R.id.cancel_layout) {
            mDoType = CHOICE_TYPE_CANCEL;
        } else if (id == R.id.save_layout) {
            mDoType = CHOICE_TYPE_SAVE;
        } else if (id == R.id.unsave_layout) {
            mDoType = CHOICE_TYPE_UN_SAVE;
        } else if (id == R.id.photo_layout) {
            mDoType = CHOICE_TYPE_PHOTO;
        } else if (id == R.id.photograph_layout) {
            mDoType = CHOICE_TYPE_PHOTOGRAPH;
        } else if (id == R.id.top_layout) {
            mDoType = CHOICE_TYPE_TOP;
        } else if (id == R.id.fine_layout) {
            mDoType = CHOICE_TYPE_FINE;
        } else if (id == R.id.copy_layout) {
            mDoType = CHOICE_TYPE_COPY;
        } else if (id == R.id.admin_layout) {
            mDoType = CHOICE_TYPE_ADMIN;
        } else if (id == R.id.manager_layout) {
            mDoType = CHOICE_TYPE_MANAGER;
        } else if (id == R.id.guest_layout) {
            mDoType = CHOICE_TYPE_GUEST;
        } else if (id == R.id.member_layout) {
            mDoType = CHOICE_TYPE_MEMBER;
        } else if (id == R.id.remove_blacklist_layout) {
            mDoType = CHOICE_TYPE_REMOVE;
        } else if (id == R.id.modify_layout) {
            mDoType = CHOICE_TYPE_MODIFY;
        } else if (id == R.id.reply_layout) {
            mDoType = CHOICE_TYPE_REPLY;
        } else if (id == R.id.relieve_manager_layout) {
            mDoType = CHOICE_TYPE_RELIEVE_MANAGER;
        } else if (id == R.id.disband_layout) {
            mDoType = CHOICE_TYPE_DISBAND;
        }

        // Delete and push are reported only after the user confirms in a second dialog.
        if (CHOICE_TYPE_DELETE.equals(mDoType) || CHOICE_TYPE_PUSH.equals(mDoType)) {
            // The default branch cannot be reached, because only delete or push get here.
            String msg = "";
            switch (mDoType) {
                case CHOICE_TYPE_DELETE:
                    msg = mContext.getResources().getString(R.string.msg_delete_tip);
                    break;
                case CHOICE_TYPE_PUSH:
                    msg = mContext.getResources().getString(R.string.msg_confirm_push);
                    break;
                default:
                    break;
            }
            // Labels and listeners are passed as parallel arrays: the confirm label pairs with the
            // first listener and the cancel label with the second. The title is empty.
            BKDialogManager.showBKDialog(mContext, "", msg, new String[]{mContext.getResources().getString(R.string.public_sure), mContext.getResources().getString(R.string.public_cancel)},
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                // Confirm reads mDoType from the field. Since the menu is already
                                // dismissed and gets no more taps, the field still holds delete or
                                // push.
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // With no listener set, confirming only closes the
                                    // confirmation dialog.
                                    if (mOnChoiceClickListener != null) {
                                        mOnChoiceClickListener.onChoiceClick(mDoType);
                                    }
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // Cancel in the confirmation dialog closes it without reporting
                                // any choice.
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }
                    }
            );
            // The menu closes right after the confirmation dialog opens. The two dialogs are
            // separate, so the confirmation stays open.
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        } else if (CHOICE_TYPE_CANCEL.equals(mDoType)) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // An empty choice, from an id that no branch matched, is not reported, but the menu still
        // closes below.
        if (mOnChoiceClickListener != null && !TextUtils.isEmpty(mDoType)) {
            mOnChoiceClickListener.onChoiceClick(mDoType);
        }

        // Runs whether or not a listener is set, so a listener cannot keep the menu open.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Rows bound in onCreate, like those declared above.
     */
    private ViewGroup mPushLayout;
    private ViewGroup mModifyLayout;
    private ViewGroup mReplyLayout;
    private ViewGroup mRelieveManagerLayout;

    private ViewGroup mDisbandLayout;

    /**
     * Callback for the menu's result. choiceType is one of the CHOICE_TYPE_ values, and cancel is
     * never delivered.
     */
    public interface OnChoiceClickListener {

        void onChoiceClick(String choiceType);
    }

    /**
     * May stay null. Every call site checks for null before use.
     */
    private OnChoiceClickListener mOnChoiceClickListener = null;

    /**
     * Must be set before a tap happens, since each tap reads the field at click time. The static
     * show helpers set it before show().
     */
    public void setOnChoiceClickListener(OnChoiceClickListener onChoiceClickListener) {
        mOnChoiceClickListener = onChoiceClickListener;
    }

    /**
     * Static and not tied to any dialog instance. It copies plain text under the label "text" and
     * toasts whether the copy worked.
     */
    public static void copySomething(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A copy needs both a clipboard service and non-empty text. Example: content "hi" with a
        // service present copies the text and shows the copied toast.
        if (cm != null && !TextUtils.isEmpty(content)) {
            cm.setPrimaryClip(ClipData.newPlainText("text", content));
            Misc.showToast(context, R.string.copied_to_clipboard);
        } else {
            // Empty content picks the empty-content message even when the service is also missing.
            // Non-empty content with no service gets the default failure message.
            if (TextUtils.isEmpty(content)) {
                Misc.showToast(context, R.string.msg_copy_fail_content_empty);
            } else {
                Misc.showToast(context, R.string.msg_copy_fail_default);
            }
        }
    }
}
