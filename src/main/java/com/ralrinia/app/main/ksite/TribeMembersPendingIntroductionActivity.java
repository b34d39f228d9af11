/*
 * Shows one applicant's avatar, name with VIP badge and join introduction, and lets the viewer
 * pass or ignore the request. The three launchers pack the applicant as Gson JSON, plus the tribe
 * id and introduction text, into extras; onCreate decodes them before initView fills the views.
 * Pass and ignore both go through auditMembers, which on success sets RESULT_OK and closes, and on
 * failure shows the returned message and stays open. Tapping the avatar opens the applicant's home
 * page.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeAuditTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeAuditType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribeMembersPendingIntroductionActivity extends BaseActivity {

    public static final String USER_INFO = "user_info";
    public static final String TRIBE_ID = "tribe_id";
    public static final String INFO = "info";

    /**
     * Null when the USER_INFO extra is missing or empty, in which case initView leaves the views
     * unfilled.
     */
    private TribeMemberUserInfoDao mUserInfoDao;
    private String mUserInfo;
    private String mTribeId;
    private String mInfo;

    private RoundedImageView mAvatar;
    private NameWithVipView mNameWithVip;
    private TextView mIntroduction;
    private Button mPass;
    private Button mIgnore;


    /**
     * Launches without a request code, so the RESULT_OK set after an audit reaches no caller.
     */
    public static void startActivity(Context context, TribeMemberUserInfoDao tribeMemberUserInfoDao, String tribeID, String introduction) {
        Intent intent = new Intent(context, TribeMembersPendingIntroductionActivity.class);
        // Gson turns the dao's fields into a JSON string so it can travel as a String extra;
        // onCreate reverses this with fromJson.
        intent.putExtra(USER_INFO, new Gson().toJson(tribeMemberUserInfoDao));
        intent.putExtra(TRIBE_ID, tribeID);
        intent.putExtra(INFO, introduction);
        context.startActivity(intent);
    }

    /**
     * type is used as the request code, which comes back with RESULT_OK after a successful audit.
     */
    public static void startActivityForResult(Activity activity, TribeMemberUserInfoDao tribeMemberUserInfoDao, String tribeID, String introduction, int type) {
        Intent intent = new Intent(activity, TribeMembersPendingIntroductionActivity.class);
        intent.putExtra(USER_INFO, new Gson().toJson(tribeMemberUserInfoDao));
        intent.putExtra(TRIBE_ID, tribeID);
        intent.putExtra(INFO, introduction);
        activity.startActivityForResult(intent, type);
    }

    /**
     * Same as the Activity variant, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startActivityForResult(Fragment fragment, TribeMemberUserInfoDao tribeMemberUserInfoDao, String tribeID, String introduction, int type) {
        Intent intent = new Intent(fragment.getActivity(), TribeMembersPendingIntroductionActivity.class);
        intent.putExtra(USER_INFO, new Gson().toJson(tribeMemberUserInfoDao));
        intent.putExtra(TRIBE_ID, tribeID);
        intent.putExtra(INFO, introduction);
        fragment.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tribe_members_pending_introduction);

        mAvatar = findViewById(R.id.avatar);
        mNameWithVip = findViewById(R.id.name_and_vip);
        mIntroduction = findViewById(R.id.introduction);
        mPass = findViewById(R.id.pass);
        mIgnore = findViewById(R.id.ignore);

        Misc.initToolbar(this,
                R.string.public_show_detail, true, true);

        mUserInfo = getIntent().getStringExtra(USER_INFO);
        // Skips parsing for a missing or empty extra, which would otherwise leave nothing to
        // deserialize.
        if (!Misc.isEmptyOrNull(mUserInfo)) {
            mUserInfoDao = new Gson().fromJson(mUserInfo, TribeMemberUserInfoDao.class);
        }
        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        mInfo = getIntent().getStringExtra(INFO);
        initView();

        findViewById(R.id.pass)
                .setOnClickListener(this::onViewClicked);

        findViewById(R.id.ignore)
                .setOnClickListener(this::onViewClicked);

        findViewById(R.id.avatar)
                .setOnClickListener(this::onViewClicked);
    }

    private void initView() {

        if (mUserInfoDao == null) {
            return;
        }

        // The avatar load is skipped when Misc.isValidContextForGlide rejects this activity;
        // otherwise the placeholder shows until the image arrives.
        if (Misc.isValidContextForGlide(this)) {
            Glide.with(this)
                    .load(QiNiuUtils.getCropImageURL(mUserInfoDao.avatar, ""))
                    .dontAnimate()
                    .placeholder(R.drawable.image_default_avatar)
                    .into(mAvatar);
        }

        mNameWithVip.initNameAndVip(mUserInfoDao.getNickname(), mUserInfoDao.getVicon(), 16);
        mIntroduction.setText(mInfo);
        // Lets a long introduction scroll inside its TextView instead of being cut off.
        mIntroduction.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void auditMembers(int status) {
        // Sends a one-element id array, so each call audits only this applicant; status is the
        // TribeAuditType value picked by the tapped button.
        TribeAuditTask.execute(mTribeId, new String[]{mUserInfoDao.userid}, status, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao result) {
                // The message from the task is shown as is and the screen stays open, so the
                // viewer can retry.
                if (Result.isFail(code)) {
                    Misc.showToast(TribeMembersPendingIntroductionActivity.this, message);
                } else {
                    Misc.showToast(TribeMembersPendingIntroductionActivity.this, R.string.msg_success);
                    // RESULT_OK is set before finish so it is delivered with the activity's
                    // closing.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, null);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // One handler serves three views, dispatched by id; every click, matched or not, is
        // reported to analytics afterwards.
        int id = view.getId();
        if (id == R.id.pass) {
            auditMembers(TribeAuditType.PASS);
        } else if (id == R.id.ignore) {
            auditMembers(TribeAuditType.IGNORE);
        } else if (id == R.id.avatar) {
            // Opens the applicant's home page by user id; no audit is sent.
            UserHomeActivity.startActivity(this, mUserInfoDao.getUserid());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
