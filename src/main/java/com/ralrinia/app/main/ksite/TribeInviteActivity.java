/*
 * Shows a tribe's invitation screen. The tribe id and name arrive as intent extras, and onCreate
 * binds the views and reads those extras. A background task then fetches the invite code, the
 * remaining invite count and the share link, and on success refreshViews enables the copy and
 * share actions by that count and draws the link as a QR code. Sharing renders the scroll content
 * to an image file; copying puts a formatted invitation text on the clipboard.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeCreateInviteCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Share;
import com.ralrinia.app.util.UiUtils;
import com.google.zxing.WriterException;

import java.io.File;

public class TribeInviteActivity extends BaseActivity {

    public static final String EXTRA_TRIBE_ID  = "tribe_id";
    public static final String EXTRA_TRIBE_NAME = "tribe_name";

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

    private String tribeId;
    private String tribeName;

    private String inviteCode;
    private int restTimes = 0;
    private String shareLink;


    /**
     * 处理长截屏，不会处理 view 中的 view，只处理处于 scrollView 下的第一级 view
     */
    private Bitmap createScrollViewBitmap() {

        int h = 0;
        Bitmap bitmap;


        // Summing child heights gives the full content height rather than the viewport: a single
        // 2400 px child inside a 1600 px tall scroll view yields a 2400 px bitmap.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // Bitmap.createBitmap rejects a zero width or height, so the scroll view must already be
        // laid out and hold content. ARGB_4444 takes two bytes per pixel, half of ARGB_8888, which
        // matters for a tall capture.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        tribeId = intent.getStringExtra(EXTRA_TRIBE_ID);
        tribeName = intent.getStringExtra(EXTRA_TRIBE_NAME);

        // An empty or missing id only shows a toast; the method still goes on to request an invite
        // code with that id.
        if (TextUtils.isEmpty(tribeId)) {
            UiUtils.showToast(this, R.string.tribe_does_not_exist);
        }


        requestInviteCode();
    }

    private void requestInviteCode() {
        TribeCreateInviteCodeTask.execute(tribeId, new OnTaskFinishedListener<TribeCreateInviteCodeTask.InviteInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String responseMessage, TribeCreateInviteCodeTask.InviteInfoDao dao) {
                // A failed result code or a null payload shows the server message and leaves every
                // field and view unchanged; a null invite_info below is likewise ignored.
                if (Result.isFail(resultCode) || dao == null) {
                    UiUtils.showToastMessage(TribeInviteActivity.this, responseMessage);
                    return;
                }
                TribeCreateInviteCodeTask.InviteInfo info = dao.getInvite_info();
                if (info != null){
                    restTimes = info.getRest_times();
                    shareLink = info.getShare_link();
                    inviteCode = info.getInvitecode();
                    refreshViews();
                }
            }
        }, this);
    }

    public static void start(Context c, String tribeId, String tribeName) {
        Intent intent = new Intent(c, TribeInviteActivity.class);
        // These keys are the ones readIntentExtras reads back, so both launchers and the reader
        // must stay in step.
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        c.startActivity(intent);
    }

    public static void startForResult(Activity activity, String tribeId, String tribeName, int requestCode) {
        Intent intent = new Intent(activity, TribeInviteActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_TRIBE_NAME, tribeName);
        activity.startActivityForResult(intent, requestCode);
    }

    private void refreshViews(){

        // With restTimes 3 everything is enabled. With 0 the code text and QR image become
        // INVISIBLE but keep their space, the count text turns red, the share background takes the
        // disabled hint colour, and copy and share are disabled.
        boolean canInvite = restTimes > 0? true : false;

        invitationCodeText.setVisibility(canInvite? View.VISIBLE : View.INVISIBLE);
        invitationCodeText.setText(inviteCode);

        leftTimesText.setTextColor(getResources().getColor(canInvite? UiUtils.resolveAttrResId(this, R.attr.text_primary) : R.color.red));
        shareText.setBackgroundColor(getResources().getColor(UiUtils.resolveAttrResId(this, canInvite? R.attr.text_primary : R.attr.text_disable_hint)));

        copyInvitationBtn.setEnabled(canInvite);
        shareText.setEnabled(canInvite);
        leftTimesText.setText(String.format(getString(R.string.tribe_invitation_rest_times), String.valueOf(restTimes)));

        qrCodeImageView.setVisibility(canInvite? View.VISIBLE : View.INVISIBLE);
        if (canInvite){
            //确定大小
            try {
                // Keeps 110 dp of margin on each side. If dpToPx(110) gives 330 on a 1080 px wide
                // screen, the QR code is 420 by 420 pixels.
                int width = UiUtils.getScreenSize().x - (UiUtils.dpToPx(110.0F) * 2);
                Bitmap qrBitmap = ImageUtils.createQRCodeWithNoText(shareLink, width,width);
                qrCodeImageView.setImageBitmap(qrBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
                UiUtils.showToast(this, R.string.tribe_create_qr_code_failed);
            }
        }
    }

    @OnClick({R.id.share, R.id.copy_invitation_code_btn, R.id.share_invitation_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:

                // The same screenshot file is first handed to the share helper and then opened in
                // PictureActivity by its absolute path.
                File shareFile = ImageUtils.getFileFromScreenShot(createScrollViewBitmap(), 100);
                Share.getInstance().shareOnBitMap(this, "more", shareFile);
                PictureActivity.startPictureActivity(this, shareFile.getAbsolutePath(), null);

                break;
            case R.id.copy_invitation_code_btn:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null here, in which case nothing is copied and only
                // the failure toast appears.
                if (clipboardManager == null){
                    UiUtils.showToast(this, R.string.tribe_share_copy_link_failed);
                    return;
                }
                ClipData clipData = ClipData.newPlainText(
                        "text",
                        String.format(getString(R.string.tribe_invitation_command), Config.getInstance().getUserName(), tribeName, inviteCode)
                );
                clipboardManager.setPrimaryClip(clipData);
                UiUtils.showToast(this, R.string.tribe_share_copy_link_success);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_invite);

        // Binding has to follow setContentView so the views exist, and precede readIntentExtras
        // because a successful request writes into the bound views.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        UiUtils.setToolbarTitle(this, getString(R.string.tribe_invitation));

        readIntentExtras();

    }

}
