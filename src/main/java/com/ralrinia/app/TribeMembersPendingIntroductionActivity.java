/*
 * Shows one tribe member's pending self-introduction and lets the viewer pass or ignore it. Each
 * start helper packs the member as Gson JSON, the tribe id and the introduction text into extras,
 * and onCreate unpacks them before showUserInfo fills the screen. Pass and ignore both go through
 * auditUser, which sends the member's id to TribeAuditTask. On success it sets RESULT_OK and
 * closes, so a caller that used startForActivityResult or startFromFragment can react to that
 * result. Tapping the avatar opens the member's home page instead.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeAuditTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeAuditType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ImageUrlUtil;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 查看待审核的自我介绍
 */

public class TribeMembersPendingIntroductionActivity extends BaseActivity {

    /**
     * These keys are shared by the three start helpers and onCreate; the user info extra carries a
     * JSON string, not a parcelable.
     */
    public static final String EXTRA_USER_INFO = "user_info";
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_INFO = "info";

    @Bind(R.id.avatar)
    RoundedImageView mAvatar;
    @Bind(R.id.name_and_vip)
    NameWithVipView mNameWithVip;
    @Bind(R.id.introduction)
    TextView mIntroduction;
    @Bind(R.id.pass)
    Button mPass;
    @Bind(R.id.ignore)
    Button mIgnore;

    /**
     * Parsed from userInfoJson in onCreate. It stays null when that extra is missing or empty, and
     * showUserInfo then leaves every view unfilled.
     */
    private TribeMemberUserInfoDao userInfo;
    private String userInfoJson;
    private String tribeId;
    private String introduction;

    public static void start(Context context, TribeMemberUserInfoDao userInfo, String tribeId, String info) {
        Intent intent = new Intent(context, TribeMembersPendingIntroductionActivity.class);
        // Gson turns the DAO into a plain String extra, and onCreate reverses this with fromJson
        // on the same class.
        intent.putExtra(EXTRA_USER_INFO, new Gson().toJson(userInfo));
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_INFO, info);
        context.startActivity(intent);
    }

    /**
     * Used when the caller wants the RESULT_OK that auditUser sets after a successful audit.
     */
    public static void startForActivityResult(Activity activity, TribeMemberUserInfoDao userInfo, String tribeId, String info, int requestCode) {
        Intent intent = new Intent(activity, TribeMembersPendingIntroductionActivity.class);
        intent.putExtra(EXTRA_USER_INFO, new Gson().toJson(userInfo));
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_INFO, info);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment delivers the result to the fragment's onActivityResult rather
     * than to its host activity's.
     */
    public static void startFromFragment(Fragment fragment, TribeMemberUserInfoDao userInfo, String tribeId, String info, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TribeMembersPendingIntroductionActivity.class);
        intent.putExtra(EXTRA_USER_INFO, new Gson().toJson(userInfo));
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_INFO, info);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_members_pending_introduction);
        // This must follow setContentView, because the bound ids have to exist in the inflated
        // layout.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.show_detail, true, true);
        userInfoJson = getIntent().getStringExtra(EXTRA_USER_INFO);
        // A missing or empty extra is not parsed, so userInfo stays null.
        if (!UiUtils.isEmpty(userInfoJson)) {
            userInfo = new Gson().fromJson(userInfoJson, TribeMemberUserInfoDao.class);
        }
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        introduction = getIntent().getStringExtra(EXTRA_INFO);
        showUserInfo();
    }

    private void showUserInfo() {
        if (userInfo != null) {
            // The avatar image is loaded only while UiUtils.isContextValid accepts this activity,
            // with the URL built by ImageUrlUtil from userInfo.avatar and an empty suffix. The
            // text fields below are filled either way.
            if (UiUtils.isContextValid(this)) {
                com.bumptech.glide.l.a(this).a(ImageUrlUtil.buildImageUrl(userInfo.avatar, "")).f().c(R.drawable.image_default_avatar).a(mAvatar);
            }
            mNameWithVip.setNameAndVip(userInfo.getNickname(), userInfo.getVicon(), 16);
            mIntroduction.setText(introduction);
            // With ScrollingMovementMethod a long introduction scrolls inside the TextView instead
            // of being clipped.
            mIntroduction.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    /**
     * auditType is TribeAuditType.PASS or IGNORE, chosen in onViewClicked. The member's id is
     * wrapped in a one-element array because the task takes an array of ids.
     */
    private void auditUser(int auditType) {
        TribeAuditTask.execute(tribeId, new String[]{userInfo.userid}, auditType, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String desc, Object data) {
                // The untyped result is cast to ResultDao, but onAuditResult only acts on code and
                // desc.
                onAuditResult(code, desc, (ResultDao) data);
            }

            public void onAuditResult(int code, String desc, ResultDao data) {
                // On failure the server's desc is shown and the screen stays open for another try.
                // On success the result is set before finish, so it reaches the caller.
                if (Result.isFail(code)) {
                    UiUtils.showToast(TribeMembersPendingIntroductionActivity.this, desc);
                } else {
                    UiUtils.showToast(TribeMembersPendingIntroductionActivity.this, R.string.msg_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, null);
    }

    @OnClick({R.id.avatar, R.id.pass, R.id.ignore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                UserHomeActivity.startWithUserId(this, userInfo.getUserid());
                break;
            case R.id.pass:
                auditUser(TribeAuditType.PASS);
                break;
            case R.id.ignore:
                auditUser(TribeAuditType.IGNORE);
                break;
            default:
                break;
        }
    }
}
