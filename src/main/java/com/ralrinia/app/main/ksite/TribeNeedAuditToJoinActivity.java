package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeLinkTask;
import com.ralrinia.app.protocol.btckan.TribeJoinTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeJoinIsApplyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 私密部落申请加入
 */
public class TribeNeedAuditToJoinActivity extends BaseActivity {

    public static final String TRIBE_NAME = "tribe_name";
    public static final String TRIBE_OWNER = "tribe_owner";

    public static final String TRIBE_AVATAR = "tribe_avatar";
    public static final String TRIBE_ID = "tribe_id";

    private TextView mTitle;
    private RoundedImageView mToolbarAvatar;
    private TextView mTribeInfo;
    private EditText mJoinInfo;
    private TextView mTribeApplyTip;


    private String mTribeName;
    private String mTribeOwner;

    private String mTribeAvatar;
    private String mTribeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_apply_to_join);

        mTitle = findViewById(R.id.title);
        mToolbarAvatar = findViewById(R.id.toolbar_avatar);
        mTribeInfo = findViewById(R.id.tribe_info);
        mJoinInfo = findViewById(R.id.join_info);
        mTribeApplyTip = findViewById(R.id.tribe_apply_tip);
        Misc.initToolbar(this, R.string.app_name, true, true);

        mTribeName = getIntent().getStringExtra(TRIBE_NAME);
        mTribeOwner = getIntent().getStringExtra(TRIBE_OWNER);
        mTribeAvatar = getIntent().getStringExtra(TRIBE_AVATAR);
        mTribeId = getIntent().getStringExtra(TRIBE_ID);

        initView();

        findViewById(R.id.confirm).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);

        getTribeLink();
    }

    private void initView() {
        mToolbarAvatar.setVisibility(View.VISIBLE);

        if (Misc.isValidContextForGlide(this)) {
            Glide.with(this)
                    .load(QiNiuUtils.getCropImageURL(mTribeAvatar, "-size200"))
                    .dontAnimate()
                    .centerCrop()
                    .into(mToolbarAvatar);
        }
        mTitle.setText(mTribeName);
        mTribeInfo.setText(String.format(getString(R.string.tribe_info), mTribeOwner, mTribeName));
    }

    private void getTribeLink() {
        GetTribeLinkTask.execute(mTribeId, new OnTaskFinishedListener<GetTribeLinkTask.TribeLinkDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetTribeLinkTask.TribeLinkDao response) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribeNeedAuditToJoinActivity.this, message);
                }
                if (response == null) {
                    return;
                }

                if (TribeJoinIsApplyType.APPLY == response.getIsApply()) {
                    mTribeApplyTip.setVisibility(View.VISIBLE);
                } else {
                    mTribeApplyTip.setVisibility(View.INVISIBLE);
                }
            }
        }, null);
    }

    private void joinTribe() {
        TribeJoinTask.execute(mTribeId, mJoinInfo.getText().toString(), new OnTaskFinishedListener<TribeJoinTask.TribeJoinDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, TribeJoinTask.TribeJoinDao response) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribeNeedAuditToJoinActivity.this, message);
                    return;
                }
                if (response == null) {
                    return;
                }

                Misc.showToast(TribeNeedAuditToJoinActivity.this, R.string.ksite_tribe_apply_to_join_success);
                finish();
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_APPLY_TO_JOIN, getClass().getSimpleName());
    }

    public static void startActivity(Context context, String tribeName, String tribeOWner, String avatar, String id) {
        Intent intent = new Intent(context, TribeNeedAuditToJoinActivity.class);
        intent.putExtra(TRIBE_NAME, tribeName);
        intent.putExtra(TRIBE_OWNER, tribeOWner);
        intent.putExtra(TRIBE_AVATAR, avatar);
        intent.putExtra(TRIBE_ID, id);
        context.startActivity(intent);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.confirm) {
            joinTribe();
        } else if (id == R.id.cancel) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Misc.hideSoftInputKeyboard(this, mJoinInfo);
    }
}
