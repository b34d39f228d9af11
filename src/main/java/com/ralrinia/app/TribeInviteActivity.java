/*
 * Shows a tribe invitation screen with a code, the remaining uses, a QR code, and share and copy
 * actions. onCreate binds the views, reads the tribe id and name from the intent, then asks
 * TribeCreateInviteCodeTask for invite info. The task's callback stores the rest count, share link
 * and code in fields and calls refreshViews, which enables or disables the controls from the rest
 * count. The click handler later reads those same fields, so copy and share act on whatever the
 * last successful reply stored.
 */
package com.ralrinia.app;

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

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeCreateInviteCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BitmapUtils;
import com.ralrinia.app.util.UiUtils;
import com.google.zxing.WriterException;

import java.io.File;

public class TribeInviteActivity extends BaseActivity {
    private int restTimes = 0;
    private String inviteCode;
    private String tribeName;
    private String tribeId;
    private String shareLink;

    public static final String tribeIdExtra = "tribe_id";
    public static final String tribeNameExtra = "tribe_name";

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
     * Both openers put the same two extras; this one starts the activity for a result under
     * requestCode.
     */
    public static void openForResult(Activity activity, String tribeId, String tribeName, int requestCode) {
        Intent intent = new Intent(activity, TribeInviteActivity.class);
        intent.putExtra(tribeIdExtra, tribeId);
        intent.putExtra(tribeNameExtra, tribeName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void open(Context context, String tribeId, String tribeName){
        Intent intent = new Intent(context, TribeInviteActivity.class);
        intent.putExtra(tribeIdExtra, tribeId);
        intent.putExtra(tribeNameExtra, tribeName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tribe_invite);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        UiUtils.setToolbarTitle(this, getString(R.string.tribe_invitation));

        readExtras();
    }

    private void readExtras(){
        Intent intent = getIntent();
        tribeId = intent.getStringExtra(tribeIdExtra);
        tribeName = intent.getStringExtra(tribeNameExtra);
        // An empty tribe id only shows a toast; the invite code request below still runs with that
        // id.
        if (TextUtils.isEmpty(tribeId)) {
            UiUtils.showToast(this, R.string.tribe_does_not_exist);
        }
        requestInviteCode();
    }

    private void requestInviteCode(){
        TribeCreateInviteCodeTask.execute(tribeId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object o) {
                // The untyped result is cast to InviteInfoDao before it is handled.
                handleResult(resultCode, message, (TribeCreateInviteCodeTask.InviteInfoDao)o);
            }

            public void handleResult(int resultCode, String message, TribeCreateInviteCodeTask.InviteInfoDao o){
                // A failed result code or a null payload shows the server's message. A reply
                // without invite_info changes nothing on screen.
                if (Result.isFail(resultCode) || o == null) {
                    UiUtils.showToastMessage(TribeInviteActivity.this, message);
                } else {
                    TribeCreateInviteCodeTask.InviteInfo info = o.getInvite_info();
                    if (info != null) {
                        restTimes = info.getRest_times();
                        shareLink = info.getShare_link();
                        inviteCode = info.getInvitecode();
                        refreshViews();
                    }
                }
            }
        }, this);
    }

    private void refreshViews(){
        // Every control keys off restTimes > 0. With restTimes 3, the code and QR show and copy
        // and share are enabled. With 0, the code and QR are hidden with INVISIBLE, which keeps
        // their space, the count turns red, and both buttons are disabled.
        boolean ok = (restTimes > 0);
        invitationCodeText.setVisibility(ok ? View.VISIBLE : View.INVISIBLE);
        invitationCodeText.setText(inviteCode);
        leftTimesText.setTextColor(getResources()
                .getColor(ok ? UiUtils.getAttrResId(this, R.attr.text_primary) : R.color.red));
        shareText.setBackgroundColor(getResources()
                .getColor(ok ? UiUtils.getAttrResId(this, R.attr.text_primary) :
                        UiUtils.getAttrResId(this, R.attr.text_disable_hint)));
        copyInvitationBtn.setEnabled(ok);
        shareText.setEnabled(ok);
        leftTimesText.setText(String.format(getString(R.string.tribe_invitation_rest_times),
                String.valueOf(restTimes)));
        qrCodeImageView.setVisibility(ok ? View.VISIBLE:View.INVISIBLE);
        if (ok) {
            try {
                // The QR side is the screen width minus 110dp on each side. If dpToPx(110) is 330
                // on a 1080px-wide screen, the code is 420px square.
                int qrCodeWidth = UiUtils.getScreenSize().x - UiUtils.dpToPx(110) * 2;
                Bitmap bitmap = BitmapUtils.createQrCode(shareLink, qrCodeWidth, qrCodeWidth);
                qrCodeImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
                UiUtils.showToast(this, R.string.tribe_create_qr_code_failed);
            }
        }
    }

    /**
     * Renders the whole scroll content, not only the visible part: the children's heights are
     * summed for the bitmap height and the scroll view is drawn into it. ARGB_4444 takes 2 bytes
     * per pixel, so 1080 by 3000 needs about 6.5 MB. A zero width or height, as before layout,
     * makes createBitmap throw.
     */
    private Bitmap captureScreenshot(){
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++)
            h += scrollView.getChildAt(i).getHeight();
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * One handler serves three ids. The invitation record view has no case here, so its clicks do
     * nothing.
     */
    @OnClick({R.id.share, R.id.share_invitation_record, R.id.copy_invitation_code_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                // Sharing saves the screenshot to a file, asks the gallery to pick the file up,
                // then opens PictureActivity on that file's path.
                Bitmap bitmap = captureScreenshot();
                File file = BitmapUtils.saveBitmap(bitmap, 100);
                BitmapUtils.refreshGallery(TribeInviteActivity.this, file);
                PictureActivity.startWithImagePath(TribeInviteActivity.this, file.getAbsolutePath(), null);
                break;
            case R.id.copy_invitation_code_btn:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The copied text fills the resource's placeholders with the session user
                    // name, the tribe name and the invite code, in that order.
                    String text = String.format(getString(R.string.tribe_invitation_command),
                            AppSession.getInstance().getUserName(), tribeName, inviteCode);
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                    UiUtils.showToast(this, R.string.tribe_share_copy_link_success);
                } else {
                    UiUtils.showToast(this, R.string.tribe_share_copy_link_failed);
                }
                break;
        }
    }
}
