/*
 * Shows a tribe's invitation code, how many invites remain and a QR code of the share link, and
 * lets the user copy or share them. start puts the tribe id and name into the intent. onCreate
 * binds the views and then reads those extras, which triggers TribeCreateInviteCodeTask. A
 * successful result stores the code, link and remaining count, and updateViews redraws the screen
 * from them. Clicks go through onClick: sharing renders the scroll view's content to an image file
 * and opens a share dialog, and copying puts a formatted invitation text on the clipboard.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeCreateInviteCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.UiUtils;
import com.google.zxing.WriterException;

import java.io.File;

public class ShareTribeQRCodeActivity extends BaseActivity {

    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_TRIBE_NAME = "tribe_name";

    private String tribeId;
    private String tribeName;

    /**
     * These three are set only by a successful fetch. Until then inviteCode and shareLink stay
     * null and restTimes stays 0.
     */
    private String inviteCode;
    private String shareLink;
    private int restTimes = 0;

    @Bind(R.id.content)
    NestedScrollView scrollView;
    @Bind(R.id.invitation_code_text)
    TextView invitationCodeText;
    @Bind(R.id.copy_invitation_code_btn)
    TextView copyInvitationBtn;
    @Bind(R.id.left_times_text)
    TextView leftTimesText;
    @Bind(R.id.qr_code_image_view)
    ImageView qrCodeImageView;
    @Bind(R.id.share)
    TextView shareText;


    /**
     * Use this variant when the caller needs onActivityResult; requestCode comes back to the
     * calling activity.
     */
    public static void start(Activity activity, String tribeId,
                             String tribeName, int requestCode) {
        Intent intent = new Intent(activity, ShareTribeQRCodeActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, String tribeId, String tribeName) {
        Intent intent = new Intent(context, ShareTribeQRCodeActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tribe_qr_code);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        UiUtils.setToolbarTitle(this, this.getString(R.string.tribe_invitation));

        // Must run after ButterKnife.bind, because a fetch result calls updateViews, which uses
        // the bound fields.
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        tribeId = intent.getStringExtra(EXTRA_TRIBE_ID);
        tribeName = intent.getStringExtra(EXTRA_TRIBE_NAME);

        // An empty id only shows a toast. The activity stays open and the fetch below still runs
        // with that id.
        if (TextUtils.isEmpty(tribeId)) {
            UiUtils.showToast(ShareTribeQRCodeActivity.this, R.string.tribe_does_not_exist);
        }

        fetchInviteCode();
    }

    private void fetchInviteCode() {
        TribeCreateInviteCodeTask.execute(tribeId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int errorCode, String msg, Object data) {
                handleInviteResult(errorCode, msg, (TribeCreateInviteCodeTask.InviteInfoDao) data);
            }

            public void handleInviteResult(int errorCode, String msg, TribeCreateInviteCodeTask.InviteInfoDao data) {
                // Views change only when the code is not a failure and both data and its
                // invite_info are present. A success without invite_info changes nothing and shows
                // no message. A failure shows the server's message.
                if (!Result.isFail(errorCode) && data != null) {
                    TribeCreateInviteCodeTask.InviteInfo inviteInfo = data.getInvite_info();
                    if (inviteInfo != null) {
                        restTimes = inviteInfo.getRest_times();
                        shareLink = inviteInfo.getShare_link();
                        inviteCode = inviteInfo.getInvitecode();

                        updateViews();
                    }
                } else {
                    UiUtils.showToast((Context) ShareTribeQRCodeActivity.this, msg);
                }
            }
        }, this);
    }

    private void updateViews() {
        // 判断剩余邀请次数是否大于0
        boolean canInvite = restTimes > 0;
        // INVISIBLE rather than GONE keeps the code's space in the layout, so the screen does not
        // shift when invites run out.
        invitationCodeText.setVisibility(canInvite ? View.VISIBLE : View.INVISIBLE);
        invitationCodeText.setText(inviteCode);
        // With no invites left, the remaining-count text turns red and the share button takes the
        // disabled hint color. Both buttons are also disabled below.
        leftTimesText.setTextColor(getResources().getColor(canInvite ? R.color.theme_text_primary : R.color.red));
        shareText.setBackgroundColor(
                getResources().getColor(
                        canInvite ? R.color.theme_text_primary : R.color.theme_text_disable_hint));

        copyInvitationBtn.setEnabled(canInvite);
        shareText.setEnabled(canInvite);

        leftTimesText.setText(String.format(getString(R.string.tribe_invitation_rest_times),
                String.valueOf(restTimes)));
        qrCodeImageView.setVisibility(canInvite ? View.VISIBLE : View.INVISIBLE);
        if (canInvite) {
            try {
                // The QR side is the screen width minus 110 dp on each side. For example, a 1080
                // px wide screen where 110 dp is 330 px gives 1080 - 660 = 420 px square.
                int wh = UiUtils.getScreenSize().x - UiUtils.dpToPx(110) * 2;
                Bitmap bitmap = ImageUtils.createQRCodeWithNoText(shareLink, wh, wh);
                qrCodeImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
                UiUtils.showToast(this, R.string.tribe_invitation_qr_code_failed);
            }
        }
    }

    /**
     * Renders the scroll view's full content rather than just the visible part. It sums the
     * children's heights for the bitmap height and uses the view's own width. ARGB_4444 uses two
     * bytes per pixel. With no children or zero height, Bitmap.createBitmap rejects the size and
     * throws.
     */
    private Bitmap captureScrollView() {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    @OnClick({R.id.copy_invitation_code_btn, R.id.share, R.id.share_invitation_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                Bitmap bitmap = captureScrollView();
                // The capture is written to a file. The media-scanner broadcast then asks the
                // system to index that file so other apps can see it before the share dialog
                // offers it.
                File file = ImageUtils.getFileFromScreenShot(bitmap, 100);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ShareDialog shareDialog = new ShareDialog(this, file);
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }

                break;

            case R.id.copy_invitation_code_btn:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    // The format receives the current user name, the tribe name and the invite
                    // code, in that order.
                    String content = String.format(this.getString(R.string.tribe_invitation_command),
                            Config.getInstance().getUserName(), tribeName, inviteCode);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", content));
                    UiUtils.showToast(this, R.string.tribe_share_copy_link_success);
                } else {
                    // getSystemService can return null, so this branch reports the failure instead
                    // of crashing.
                    UiUtils.showToast(this, R.string.tribe_share_copy_link_failed);
                }

                break;
            // The invitation-record view is also wired to onClick and ends up here.
            default:
                break;
        }
    }

}
