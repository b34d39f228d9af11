/*
 * Shows a QR code for either the signed-in user or a group chat, and lets the viewer save or share
 * a picture of the card. The launchers pass "url", "id" and "type" extras; onCreate reads them,
 * chooses the user or group layout, then either draws the code from a passed url or fetches it
 * from the server in initData. drawQrCode loads a logo bitmap with Glide and overlays it on a
 * generated QR bitmap. The save and share buttons set actionId before calling screenShotAndShare,
 * which renders the screen content to a JPEG file and branches on that field.
 */
package com.ralrinia.app.main.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.assets.ScanActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetChatShareInfoTask;
import com.ralrinia.app.protocol.btckan.common.model.SensorShareEventModel;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.WriterException;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

/**
 * 个人或群聊二维码的展示、保存与分享
 */
public class MyQRCodeShareActivity extends BaseActivity {

    private TextView mUserNameText;
    private TextView mUserTitle;
    private ImageView bitkan;
    private ImageView qrCodeImg;
    private View qrScanView;

    private ViewGroup mShareUserCard;
    private VipAvatarView mUserAvatar;
    /**
     * Target id for a non-group fetch: the current user's id for type "user", and an empty string
     * for any other type.
     */
    private String mUserId;

    private RoundedImageView mGroupAvatar;
    /**
     * Only the exact value "user" selects the personal card; every other value, including null,
     * takes the group branch.
     */
    private String mType;
    private String mSessionId;
    private String mTag;
    /**
     * Text encoded into the QR image, taken from the "url" extra or from the server's qrcode
     * field.
     */
    private String mShowUrl;
    private View qrSaveView;
    private View qrShareView;
    private View mUserCardBg;
    private View mGroupCardBg;
    private ViewGroup mScreenContent;
    public final static int ACTION_SAVE = 0;
    public final static int ACTION_SHARE = 1;
    /**
     * Read by screenShotAndShare to decide between saving and sharing, so each button writes it
     * before that call; it starts at 0, which equals ACTION_SAVE.
     */
    private int actionId;
    private BKGallerySaveHelper bKGallerySaveHelper;

    /**
     * Always opens the personal card with a ready url, so onCreate draws at once and makes no
     * network request.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, MyQRCodeShareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "user");
        context.startActivity(intent);
    }

    /**
     * id 为会话 id，type 为二维码类型，如 "group"、"user"
     */
    public static void startActivity(Context context, final String id, String type) {
        // Sends no url, so onCreate goes to initData and the code is drawn only after the server
        // answers.
        Intent intent = new Intent(context, MyQRCodeShareActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code_share);
        mScreenContent = findViewById(R.id.screen_content);
        mShareUserCard = findViewById(R.id.share_user_card);
        mUserAvatar = findViewById(R.id.user_avatar);
        mUserNameText = findViewById(R.id.user_name_text);
        mUserTitle = findViewById(R.id.user_title);
        bitkan = findViewById(R.id.bitkan);
        qrCodeImg = findViewById(R.id.qr_code_img);
        qrScanView = findViewById(R.id.qr_scan);
        qrSaveView = findViewById(R.id.qr_save);
        qrShareView = findViewById(R.id.qr_share);
        mUserCardBg = findViewById(R.id.user_card_bg);
        mGroupCardBg = findViewById(R.id.group_card_bg);
        mGroupAvatar = findViewById(R.id.group_avatar);
        bKGallerySaveHelper = new BKGallerySaveHelper(this);

        if (getIntent() != null) {
            mShowUrl = getIntent().getStringExtra("url");
            mSessionId = getIntent().getStringExtra("id");
            mType = getIntent().getStringExtra("type");
        }
        if (Misc.isChineseEnvironment()) {
            bitkan.setImageResource(R.drawable.logo_ch);
        } else {
            bitkan.setImageResource(R.drawable.logo_en);
            // The cast requires the logo's parent to be a RelativeLayout; the English logo gets a
            // fixed 210 by 31 dp box.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bitkan.getLayoutParams();
            params.width = Misc.dpToPx(210);
            params.height = Misc.dpToPx(31);
            bitkan.setLayoutParams(params);
        }
        if ("user".equals(mType)) {
            Misc.initToolbar(this, getString(R.string.chat_personal_qr), true);
            Misc.setToolbarTitle(this, "");
            mUserId = Config.getInstance().getUserId();
            // The session id is cleared for the personal card, because only the group branch of
            // initData uses it.
            mSessionId = "";
            initShareUser();
            qrScanView.setVisibility(View.VISIBLE);
        } else {
            // Group mode hides the scan button, and the card text stays unset until initData
            // returns group details.
            Misc.initToolbar(MyQRCodeShareActivity.this, R.string.copytrading_group_qr_code, true);
            Misc.setToolbarTitle(this, "");
            mUserId = "";
            qrScanView.setVisibility(View.GONE);
        }
        qrSaveView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                actionId = ACTION_SAVE;
                screenShotAndShare();
            }
        });
        qrScanView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ScanActivity.startActivityForChat(MyQRCodeShareActivity.this);
            }
        });
        qrShareView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                actionId = ACTION_SHARE;
                screenShotAndShare();
            }
        });
        // 已传入链接时直接绘制，否则向服务端请求
        if (!Misc.isEmptyOrNull(mShowUrl)) {
            // With a passed url no server call is made, so the group card is never filled in this
            // path; 250 is the QR edge in dp.
            drawQrCode(qrCodeImg, 250);
        } else {
            initData();
        }
    }

    private void initData() {
        // Logged-out users get no request, so the QR image stays empty.
        if (!Config.getInstance().getUserIsLogin()) {
            return;
        }
        // Groups are looked up by session id and everything else by mUserId.
        GetChatShareInfoTask.execute(mType, "group".equals(mType) ? mSessionId : mUserId, new OnTaskFinishedListener<GetChatShareInfoTask.ChatShareInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetChatShareInfoTask.ChatShareInfoDao dao) {
                // Skips view updates once the activity is finishing; failed results are dropped
                // with no message.
                if (!isFinishing() && Result.isSuccess(resultCode)) {
                    if (dao == null) {
                        return;
                    }
                    mShowUrl = dao.qrcode;
                    drawQrCode(qrCodeImg, 250);
                    if ("group".equals(mType)) {
                        // The title joins name and member count, for example nickname "Traders"
                        // with 12 members becomes "Traders(12)".
                        initShareGroup(dao.avatar, dao.nickname + "(" + dao.member + ")", dao.public_intro);
                    }
                }
            }
        }, null);
    }

    private void drawQrCode(ImageView qrView, int qrCodeSize) {
        // Without a url there is nothing to encode, so the view keeps its previous content.
        if (qrView == null || Misc.isEmptyOrNull(mShowUrl)) {
            return;
        }
        // The logo loads asynchronously through a request bound to this activity, so the QR
        // appears only once the logo bitmap is ready.
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.ic_share_logo_black)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            // The dp size is converted to pixels so the generated square matches
                            // the size shown on screen.
                            int px = Misc.dpToPx(qrCodeSize);

                            Bitmap bitmap = ImageUtils.AddLogoToQRCode(ImageUtils.createQRCodeWithNoText(mShowUrl, px, px), resource);
                            qrView.setImageBitmap(bitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the transparent, full-screen status bar is restored after other
        // screens change it.
        StatusBarCompat.translucentStatusBar(this, true);
        // 内容延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 透明状态栏
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Shows the user background and round avatar and hides the group pair; initShareGroup does the
     * reverse, so the two must stay symmetric.
     */
    private void initShareUser() {
        if (!Config.getInstance().getUserIsLogin()) {
            return;
        }
        mShareUserCard.setVisibility(View.VISIBLE);
        mUserCardBg.setVisibility(View.VISIBLE);
        mGroupCardBg.setVisibility(View.GONE);
        mUserAvatar.setVisibility(View.VISIBLE);
        mGroupAvatar.setVisibility(View.GONE);
        mUserAvatar.setContext(this);
        mUserAvatar.setCircleAvatar(Config.getInstance().getUserAvatarUrl(), "", 23, true);
        mUserAvatar.setHomeBorder();
        mUserAvatar.setRoundBorder(R.drawable.avatar_circle_bg_home_light);
        mUserNameText.setText(Config.getInstance().getUserName());
        // The subtitle reads as the localised id label, a colon, then the raw user id.
        mUserTitle.setText(getResources().getString(R.string.public_bitkan_id) + ":" + Config.getInstance().getUserId());
    }


    /**
     * Fills the card from server data; name already includes the member count built in initData.
     */
    private void initShareGroup(String avatar, String name, String desc) {
        if (!Config.getInstance().getUserIsLogin()) {
            return;
        }
        mShareUserCard.setVisibility(View.VISIBLE);
        mUserCardBg.setVisibility(View.GONE);
        mGroupCardBg.setVisibility(View.VISIBLE);
        mGroupAvatar.setVisibility(View.VISIBLE);
        mUserAvatar.setVisibility(View.GONE);
        mUserNameText.setText(name);
        mUserTitle.setText(desc);
        BKGlideHelper.loadRoundImage(this, avatar, 15, mGroupAvatar);
    }

    public void screenShotAndShare() {
        // Captures the whole content group on a solid background; a null bitmap means the capture
        // was refused, reported as an image that is too long.
        Bitmap bitmap = ImageUtils.saveViewGroupBitmap(mScreenContent, getResources().getColor(R.color.price_detail_bottom_toolbar));
        if (bitmap == null) {
            Misc.showToast(MyQRCodeShareActivity.this, getResources().getString(R.string.msg_share_pic_too_long));
            return;
        }
        // The capture is written once as JPEG at quality 80 and then used by both actions.
        final File fileFromScreenShot = ImageUtils.getFileFromScreenShot(bitmap, 80, Bitmap.CompressFormat.JPEG);
        switch (actionId) {
            case ACTION_SAVE:
                // Saving uses the uncompressed screenshot file directly, with no progress dialog.
                bKGallerySaveHelper.saveFileToAlbum(this, fileFromScreenShot);
                break;
            case ACTION_SHARE:
                // The dialog is dismissed in both onSuccess and onError, so every outcome of the
                // compression closes it.
                final ProgressDialog dialog = Misc.showProgressDialog(this, true);
                // Compression runs asynchronously, and the share dialog opens only from its
                // success callback.
                Luban.with(this).load(fileFromScreenShot)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                {
                                    // 通知媒体库扫描截图文件
                                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileFromScreenShot));
                                    sendBroadcast(scannerIntent);
                                }
                            }

                            @Override
                            public void onSuccess(List<File> files) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Only one file is loaded for compression, so only the first
                                // result is used.
                                File file = files.get(0);
                                ShareDialog shareDialog = new ShareDialog(MyQRCodeShareActivity.this, file);
                                // The share event is tagged person_qrcode for the personal card
                                // and group_qrcode for every other type.
                                shareDialog.setSensorShareEventModel(new SensorShareEventModel("user".equals(mType) ? "person_qrcode" : "group_qrcode", "picture"));
                                shareDialog.show();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // The failure text fills the format with an empty first argument
                                // and the exception message.
                                Misc.showToast(MyQRCodeShareActivity.this, String.format(getString(R.string.msg_share_fail), "", e.getMessage()));
                            }
                        }).launch();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with REQUEST_GET_QR_CODE is handled; the scanned text comes in
        // the "qr_code" extra.
        if (requestCode == REQUEST_GET_QR_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String url = data.getStringExtra("qr_code");
                if (!Misc.isEmptyOrNull(url)) {
                    // The url is first offered to the in-app action handler, and it opens in a web
                    // view only when that handler returns false.
                    if (!Misc.doTribeActionByURL(MyQRCodeShareActivity.this, url)) {
                        NewWebViewActivity.startActivity(this, "", url, "", "", false, false);
                    }
                }
            }
        }
    }

    /**
     * Request code matched in onActivityResult to recognise a returned QR scan.
     */
    public static final int REQUEST_GET_QR_CODE = 10001;

}
