/*
 * Lets the user share a tribe to external platforms, copy its link or open its QR invite. onCreate
 * binds the click views and calls loadShareUrl, which copies the tribe extras into fields and asks
 * the server for a share URL. onClick acts only once that URL has arrived; before that it shows
 * the generic share-failure toast. The three platform targets go through Share and then record the
 * share with the server as type "group".
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.main.ksite.TribeInviteActivity;
import com.ralrinia.app.dialog.CopyLinkDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Share;
import com.ralrinia.app.util.UiUtils;

public class ShareTribeActivity extends BaseActivity {
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_TRIBE_NAME = "tribe_name";
    public static final String EXTRA_TRIBE_DESC = "tribe_desc";
    public static final String EXTRA_TRIBE_IMG_URL = "tribe_img_url";

    private String tribeId;
    private String tribeName;
    private String tribeDesc;
    private String tribeImgUrl;
    private String shareUrl;

    /**
     * Starts the screen for a result with the given request code; here the description argument
     * comes before the image URL.
     */
    public static void startForResult(Activity activity, String tribeId, String tribeName,
                                      String tribeDesc, String tribeImgUrl, int request) {
        Intent intent = new Intent(activity, ShareTribeActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        intent.putExtra(EXTRA_TRIBE_DESC, tribeDesc);
        intent.putExtra(EXTRA_TRIBE_IMG_URL, tribeImgUrl);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Unlike startForResult, this takes the image URL before the description; both methods store
     * them under the same extra keys.
     */
    public static void start(Context context, String tribeId, String tribeName,
                             String tribeImgUrl, String tribeDesc) {
        Intent intent = new Intent(context, ShareTribeActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        intent.putExtra(EXTRA_TRIBE_DESC, tribeDesc);
        intent.putExtra(EXTRA_TRIBE_IMG_URL, tribeImgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tribe);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.app_name, true, true);
        UiUtils.setToolbarTitle(this, getString(R.string.tribe_share_to_platform_title));
        loadShareUrl();
    }

    private void loadShareUrl() {
        Intent intent = getIntent();
        tribeId = intent.getStringExtra(EXTRA_TRIBE_ID);
        tribeName = intent.getStringExtra(EXTRA_TRIBE_NAME);
        tribeDesc = intent.getStringExtra(EXTRA_TRIBE_DESC);
        tribeImgUrl = intent.getStringExtra(EXTRA_TRIBE_IMG_URL);
        // Without a tribe id no request is made, so shareUrl stays null and every later click just
        // shows the failure toast.
        if (TextUtils.isEmpty(tribeId)) {
            showToast(getString(R.string.tribe_does_not_exist));
        } else {
            GetShareUrlTask.executeShareTribe(tribeId, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int result, String errorMsg, Object o) {
                    onShareUrlResult(result, errorMsg, (GetShareUrlTask.ShareMsgDao) o);
                }

                // On failure shows the server's message, or the generic one when it is blank; on
                // success stores the URL that onClick depends on.
                public void onShareUrlResult(int result, String errorMsg, GetShareUrlTask.ShareMsgDao shareMsgDao) {
                    if (Result.isFail(result)) {
                        showToast(errorMsg);
                    } else {
                        shareUrl = shareMsgDao.getUrl();
                    }
                }
            }, this);
        }
    }

    /**
     * Falls back to the generic share-failure message when errorMsg is null or empty; onClick
     * passes null to get it.
     */
    private void showToast(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            UiUtils.showToast(this, R.string.msg_share_fail);
        } else {
            UiUtils.showToast(this, errorMsg);
        }
    }

    @OnClick({R.id.layout_share_to_wechat_friend,
            R.id.layout_share_to_wechat_moment, R.id.layout_share_to_weibo,
            R.id.layout_share_to_create_share_link, R.id.layout_share_tribe_qr_code})
    public void onClick(View view) {
        if (TextUtils.isEmpty(shareUrl)) {
            showToast(null);
        } else {
            // Only the three platform cases set shareType. The copy-link and QR cases act directly
            // and leave it null, which skips the block below.
            String shareType = null;
            switch (view.getId()) {
                case R.id.layout_share_to_wechat_friend:
                    shareType = "weixin";
                    break;
                case R.id.layout_share_to_wechat_moment:
                    shareType = "circle";
                    break;
                case R.id.layout_share_to_weibo:
                    shareType = "weibo";
                    break;
                case R.id.layout_share_to_create_share_link:
                    new CopyLinkDialog.Builder(this).setLink(shareUrl).create().show();
                    break;
                case R.id.layout_share_tribe_qr_code:
                    TribeInviteActivity.start(this, tribeId, tribeName);
                    break;
            }

            if (!TextUtils.isEmpty(shareType)) {
                // shareUrl fills two argument slots. After the hand-off to the platform, the share
                // is recorded for this tribe under type "group".
                Share.getInstance().shareOn(this, shareType, tribeName, tribeDesc, shareUrl, tribeImgUrl, shareUrl, "group", tribeId);
                TribePostShareRecordTask.execute(tribeId, "group", null, null);
            }
        }
    }
}
