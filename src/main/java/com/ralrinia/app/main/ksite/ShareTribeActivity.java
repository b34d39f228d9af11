/*
 * Lets the user share a tribe to WeChat friends, WeChat Moments or Weibo, copy a share link, or
 * open the tribe's QR code screen. onCreate binds the five rows and then calls loadShareInfo,
 * which reads the tribe fields from the launching intent and asks the server for a share URL in
 * the background. The URL is kept in shareUrl, and onClick refuses every option until it is set.
 * Social shares go through Share and then post a share record of type "group".
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.dialog.CopyLinkDialog;
import com.ralrinia.app.response.ResponseCodes;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Share;
import com.ralrinia.app.util.UiUtils;

/**
 * 分享 Tribe
 */
public class ShareTribeActivity extends BaseActivity {

    /**
     * Extra keys written by start and startForResult and read back by loadShareInfo.
     */
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_TRIBE_NAME = "tribe_name";
    public static final String EXTRA_TRIBE_DESC = "tribe_desc";
    public static final String EXTRA_TRIBE_IMG_URL = "tribe_img_url";

    private String tribeId;
    private String tribeName;
    private String tribeDesc;
    private String tribeImgUrl;
    /**
     * Stays null until GetShareUrlTask succeeds; onClick checks it before doing anything.
     */
    private String shareUrl;

    private void loadShareInfo() {
        Intent intent = getIntent();
        tribeId = intent.getStringExtra(EXTRA_TRIBE_ID);
        tribeName = intent.getStringExtra(EXTRA_TRIBE_NAME);
        tribeDesc = intent.getStringExtra(EXTRA_TRIBE_DESC);
        tribeImgUrl = intent.getStringExtra(EXTRA_TRIBE_IMG_URL);

        // With no id no request is sent, so shareUrl stays null and every later tap shows the
        // generic failure toast.
        if (TextUtils.isEmpty(tribeId)) {
            showMessage(ShareTribeActivity.this.getString(R.string.tribe_does_not_exist));
        } else {
            GetShareUrlTask.executeShareTribe(tribeId, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
                @Override
                public void onTaskFinished(int code, String msg, GetShareUrlTask.ShareMsgDao result) {
                    // On failure shareUrl keeps its old value, so taps keep showing the failure
                    // toast.
                    if (ResponseCodes.isFail(code)) {
                        showMessage(msg);
                        return;
                    }
                    shareUrl = result.getUrl();
                }
            },this);
        }
    }

    /**
     * Falls back to the generic share-failure string when msg is null or empty; onClick relies on
     * this by passing null.
     */
    private void showMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            UiUtils.showToast(ShareTribeActivity.this, R.string.msg_share_fail);
        } else {
            UiUtils.showToast(ShareTribeActivity.this, msg);
        }
    }

    /**
     * 开启分享
     */
    public static void start(Context context, String tribeId, String tribeName, String iconUrl, String tribeDesc) {
        // Takes (tribeName, iconUrl, tribeDesc) in that order, while startForResult takes
        // tribeDesc before iconUrl, so callers must match each signature.
        Intent intent = new Intent(context, ShareTribeActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        intent.putExtra(EXTRA_TRIBE_DESC, tribeDesc);
        intent.putExtra(EXTRA_TRIBE_IMG_URL, iconUrl);
        context.startActivity(intent);
    }

    /**
     * 开启分享
     */
    public static void startForResult(Activity activity, String tribeId, String tribeName, String tribeDesc, String iconUrl, int reqCode) {
        Intent intent = new Intent(activity, ShareTribeActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        intent.putExtra(EXTRA_TRIBE_DESC, tribeDesc);
        intent.putExtra(EXTRA_TRIBE_IMG_URL, iconUrl);
        activity.startActivityForResult(intent, reqCode);
    }

    @OnClick({R.id.layout_share_to_wechat_friend, R.id.layout_share_to_wechat_moment, R.id.layout_share_to_weibo, R.id.layout_share_to_create_share_link,
    R.id.layout_share_tribe_qr_code
    })
    public void onClick(View view) {
        // Covers taps that arrive before the async URL request returns, and taps after it failed.
        if (TextUtils.isEmpty(shareUrl)) {
            showMessage(null);
            return;
        }

        // Only the three social options set platform. Copy link and QR code leave it null, so they
        // neither call Share nor post a share record.
        String platform = null;

        switch (view.getId()) {
            case R.id.layout_share_to_wechat_friend:
                platform = "weixin";
                break;
            case R.id.layout_share_to_wechat_moment:
                platform = "circle";
                break;
            case R.id.layout_share_to_weibo:
                platform = "weibo";
                break;
            case R.id.layout_share_to_create_share_link:
                // Only shows the link for copying; no share record is posted for this option.
                final CopyLinkDialog dialog = new CopyLinkDialog.LinkDialogBuilder(ShareTribeActivity.this)
                        .setLink(shareUrl)
                        .build();
                dialog.show();
                break;
            case R.id.layout_share_tribe_qr_code:
                // The QR screen gets the tribe id and name, not shareUrl.
                TribeInviteActivity.start(this, tribeId, tribeName);
                break;
        }
        if (!TextUtils.isEmpty(platform)) {
            // shareUrl fills two of the arguments, and "group" plus tribeId identify the shared
            // item; the share record is posted as soon as shareOn returns.
            Share.getInstance().shareOn(ShareTribeActivity.this, platform, tribeName, tribeDesc, shareUrl, tribeImgUrl, shareUrl, "group", tribeId);
            TribePostShareRecordTask.execute(tribeId, "group", null, null );
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_tribe);
        // Must follow setContentView, because the binder looks the rows up in the inflated layout.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        UiUtils.setActivityTitle(this, getString(R.string.tribe_share_to_platform_title));

        // Runs last, so the views and toolbar exist before any toast from the request.
        loadShareInfo();
    }

}
