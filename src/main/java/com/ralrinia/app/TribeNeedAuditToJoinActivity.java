/*
 * Lets the user apply to join a tribe that needs approval, sending a message typed into mJoinInfo.
 * start passes the tribe's name, owner, avatar and id as extras. onCreate reads them, fills the
 * header through bindHeader, then asks GetTribeLinkTask about the tribe to decide whether the
 * apply tip shows. Confirm sends the tribe id and the typed text through TribeJoinTask and closes
 * on success; cancel just closes.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeLinkTask;
import com.ralrinia.app.protocol.btckan.TribeJoinTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeJoinIsApplyType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ImageUrlUtil;
import com.ralrinia.app.util.UiUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class TribeNeedAuditToJoinActivity extends BaseActivity {

    public static final String EXTRA_TRIBE_NAME = "tribe_name";
    public static final String EXTRA_TRIBE_OWNER = "tribe_owner";
    public static final String EXTRA_TRIBE_AVATAR = "tribe_avatar";
    public static final String EXTRA_TRIBE_ID = "tribe_id";

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar_avatar)
    RoundedImageView mToolbarAvatar;
    @Bind(R.id.tribe_info)
    TextView mTribeInfo;
    @Bind(R.id.join_info)
    EditText mJoinInfo;
    @Bind(R.id.tribe_apply_tip)
    TextView mTribeApplyTip;

    private String tribeName;
    private String tribeOwner;
    private String tribeAvatar;
    private String tribeId;

    public static void start(Context context, String tribeName, String tribeOwner, String tribeAvatar, String tribeId) {
        Intent intent = new Intent(context, TribeNeedAuditToJoinActivity.class);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        intent.putExtra(EXTRA_TRIBE_OWNER, tribeOwner);
        intent.putExtra(EXTRA_TRIBE_AVATAR, tribeAvatar);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_apply_to_join);
        ButterKnife.bind(this);
        // The toolbar gets the app name here; the tribe's own name goes into mTitle in bindHeader.
        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        tribeName = getIntent().getStringExtra(EXTRA_TRIBE_NAME);
        tribeOwner = getIntent().getStringExtra(EXTRA_TRIBE_OWNER);
        tribeAvatar = getIntent().getStringExtra(EXTRA_TRIBE_AVATAR);
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        bindHeader();
        loadTribeLink();
    }

    private void bindHeader() {
        mToolbarAvatar.setVisibility(View.VISIBLE);
        // The avatar image is loaded only while UiUtils.isContextValid accepts this activity, with
        // the URL built by ImageUrlUtil from tribeAvatar and the "-size200" suffix.
        if (UiUtils.isContextValid(this)) {
            com.bumptech.glide.l.a(this).a(ImageUrlUtil.buildImageUrl(tribeAvatar, "-size200")).f().c().a(mToolbarAvatar);
        }
        mTitle.setText(tribeName);
        // The owner is passed before the name, and this order must match the placeholders in
        // R.string.tribe_info.
        mTribeInfo.setText(String.format(getString(R.string.tribe_info), tribeOwner, tribeName));
    }

    private void loadTribeLink() {
        GetTribeLinkTask.execute(tribeId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String desc, Object data) {
                onTribeLinkResult(code, desc, (GetTribeLinkTask.TribeLinkDao) data);
            }

            public void onTribeLinkResult(int code, String desc, GetTribeLinkTask.TribeLinkDao data) {
                // A failure shows desc but does not return. If data still comes back, the tip is
                // updated anyway; with null data the tip keeps its layout default.
                if (Result.isFail(code)) {
                    UiUtils.showToast(TribeNeedAuditToJoinActivity.this, desc);
                }
                if (data != null) {
                    if (TribeJoinIsApplyType.APPLY == data.getIsApply()) {
                        mTribeApplyTip.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the tip's space, so the views around it
                        // do not move.
                        mTribeApplyTip.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, null);
    }

    private void submitJoin() {
        // The text is read when confirm is tapped and is sent exactly as typed, even if empty.
        TribeJoinTask.execute(tribeId, mJoinInfo.getText().toString(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String desc, Object data) {
                onJoinResult(code, desc, (TribeJoinTask.TribeJoinDao) data);
            }

            public void onJoinResult(int code, String desc, TribeJoinTask.TribeJoinDao data) {
                if (Result.isFail(code)) {
                    UiUtils.showToast(TribeNeedAuditToJoinActivity.this, desc);
                } else {
                    // A success code with null data shows nothing and does not finish, so the
                    // screen stays open.
                    if (data != null) {
                        UiUtils.showToast(TribeNeedAuditToJoinActivity.this, R.string.tribe_apply_to_join_success);
                        finish();
                    }
                }
            }
        }, null);
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                submitJoin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reported to Analytics on every resume, not only when it is first created.
        Analytics.onPageResume(this, Analytics.PAGE_TRIBE_APPLY_TO_JOIN, getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard tied to mJoinInfo as the screen is destroyed; this runs after
        // super.onDestroy.
        UiUtils.hideSoftKeyboard(this, mJoinInfo);
    }
}
