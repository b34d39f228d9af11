/*
 * Shows a shareable card, either a tribe card or a user card chosen by the from-type extra that
 * startTribeShare (2) or startUserShare (6) puts in the launching Intent, and turns the card's
 * content area into an image to save or share. onCreate binds the views, reads the ShareInfoDao
 * for the footer texts and QR url, picks a logo by locale, fills one card and wires the buttons.
 * The save button and the ScreenShotView share callback both set shareAction and then go through
 * ShareCardPermissions. captureAndShare captures mScreenContent, writes a JPEG, and either saves
 * it to the album or compresses it with Luban and passes it to ShareHelper. shareAction and
 * mScreenshotPath are state shared between those click handlers and captureAndShare.
 */
package com.ralrinia.app;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.ScreenShotView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BitmapUtils;
import com.ralrinia.app.util.ShareHelper;
import com.ralrinia.app.util.UiUtils;
import com.google.zxing.WriterException;

import java.io.File;
import java.util.List;

@d.a.j
public class HomeCardShareActivity extends BaseActivity {
    /**
     * The public keys name the tribe, user and extra-text extras, while EXTRA_QR and
     * EXTRA_FROM_TYPE are written only by the two start helpers below.
     */
    public static final String EXTRA_SHARE_TRIBE = "share_tribe";
    public static final String EXTRA_SHARE_USER = "share_user";
    public static final String EXTRA_EXT_INFO = "ext_info";
    /**
     * These are the values stored in shareAction and switched on in captureAndShare; any other
     * value writes the JPEG and then does nothing with it.
     */
    public static final int ACTION_SAVE = 0;
    public static final int ACTION_SHARE = 1;
    private static final String EXTRA_QR = "qr";
    private static final String EXTRA_FROM_TYPE = "from_type";

    @Bind(R.id.cancel)
    View cancel;
    @Bind(R.id.save)
    View mSave;
    @Bind(R.id.share_layout)
    LinearLayout mShare;
    @Bind(R.id.screen_content)
    ViewGroup mScreenContent;
    @Bind(R.id.share_tribe_card)
    ViewGroup mShareTribeCard;
    @Bind(R.id.tribe_avatar_view)
    VipAvatarView mTribeAvatarView;
    @Bind(R.id.tribe_name_text)
    TextView mTribeNameText;
    @Bind(R.id.creator_name_text)
    TextView mCreatorNameText;
    @Bind(R.id.tribe_desc_text)
    TextView mTribeDescText;
    @Bind(R.id.share_user_card)
    ViewGroup mShareUserCard;
    @Bind(R.id.user_avatar)
    VipAvatarView mUserAvatar;
    @Bind(R.id.user_name_text)
    TextView mUserNameText;
    @Bind(R.id.user_title)
    TextView mUserTitle;
    @Bind(R.id.follow_num)
    TextView mFollowNum;
    @Bind(R.id.fans_num)
    TextView mFansNum;
    @Bind(R.id.user_intro)
    TextView mUserIntro;
    /**
     * 二维码
     */
    @Bind(R.id.foot_qr_code)
    ImageView mQrCode;
    @Bind(R.id.vip_icon)
    ImageView mVipIcon;
    @Bind(R.id.footer_text)
    TextView mFooterText;
    @Bind(R.id.footer_conten_text)
    TextView footer_conten_text;
    /**
     * Any value other than 2 or 6 leaves both cards hidden, because the switch in onCreate has no
     * default branch.
     */
    private int mFromType = 2; // 2 部落名片  6 用户名片
    private ShareInfoDao mShareInfo;
    /**
     * Defaults to ACTION_SAVE, and is overwritten by each click before a capture is requested.
     */
    private int shareAction; // 0 保存 1分享
    /**
     * Written only by the ScreenShotView share callback just before a share request, and read only
     * in the ACTION_SHARE branch, where it is passed to ShareHelper.
     */
    private String mScreenshotPath;
    /**
     * Created in onCreate and added to mShare; after a successful compression it is also given the
     * compressed file through setPictureFile.
     */
    private ScreenShotView mShareCardView;
    @Bind(R.id.user_message)
    TextView userMessage;
    @Bind(R.id.oval_left_home)
    TextView ovalLeftHome;
    @Bind(R.id.oval_right_home)
    TextView ovalRightHome;
    @Bind(R.id.oval_left)
    TextView oval_left;
    @Bind(R.id.oval_right)
    TextView oval_right;
    @Bind(R.id.bitkan)
    ImageView bitkan;

    /**
     * The tribe and share info are read back with getSerializableExtra, and the type is fixed to 2
     * so onCreate shows the tribe card.
     */
    public static void startTribeShare(Context context, ShareInfoDao shareInfo, GetTribeInfoTask.TribeInfoDao
            shareTribe) {
        Intent intent = new Intent(context, HomeCardShareActivity.class);
        intent.putExtra(EXTRA_SHARE_TRIBE, shareTribe);
        intent.putExtra(EXTRA_QR, shareInfo);
        intent.putExtra(EXTRA_FROM_TYPE, 2);
        context.startActivity(intent);
    }

    /**
     * Sets type 6 for the user card; extInfo becomes the text of userMessage, and a null or empty
     * value hides that view.
     */
    public static void startUserShare(Context context, ShareInfoDao shareInfo, UserInfoDao userInfoDao, String
            extInfo) {
        Intent intent = new Intent(context, HomeCardShareActivity.class);
        intent.putExtra(EXTRA_SHARE_USER, userInfoDao);
        intent.putExtra(EXTRA_QR, shareInfo);
        intent.putExtra(EXTRA_FROM_TYPE, 6);
        intent.putExtra(EXTRA_EXT_INFO, extInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_card_share);
        // Must follow setContentView, because binding looks the views up in the layout that call
        // inflated.
        ButterKnife.bind(this);

        UiUtils.initToolbar(this, R.string.share_picture, false);
        UiUtils.setToolbarText(this, "");
        // mShareInfo may be null; then the footer texts keep their layout values and
        // generateQrCode draws nothing.
        mShareInfo = (ShareInfoDao) getIntent().getSerializableExtra(EXTRA_QR);
        mFromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 2);

        // The home-style oval labels are hidden and the plain pair is shown.
        ovalLeftHome.setVisibility(View.GONE);
        ovalRightHome.setVisibility(View.GONE);
        oval_left.setVisibility(View.VISIBLE);
        oval_right.setVisibility(View.VISIBLE);
        if (mShareInfo != null) {
            if (!UiUtils.isEmpty(mShareInfo.getTitle())) {
                mFooterText.setText(mShareInfo.getTitle());
            }
            if (!UiUtils.isEmpty(mShareInfo.getContent())) {
                footer_conten_text.setText(mShareInfo.getContent());
            }
        }
        // Outside a Chinese locale the other logo is used and resized to 210 by 31 dp; the cast
        // assumes bitkan sits in a RelativeLayout.
        if (UiUtils.isChineseLocale()) {
            bitkan.setImageResource(R.drawable.logo_ch);
        } else {
            bitkan.setImageResource(R.drawable.logo_en);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bitkan.getLayoutParams();
            linearParams.width = UiUtils.dpToPx(210.0F);
            linearParams.height = UiUtils.dpToPx(31.0F);
            bitkan.setLayoutParams(linearParams);
        }
        // Created before the card switch because showUserCard calls setType and setId on it.
        mShareCardView = new ScreenShotView(this, true, (File) null);
        switch (mFromType) {
            case 2:
                showTribeCard();
                break;
            case 6:
                showUserCard();
                break;
        }
        // Cancel and the close view below both finish with RESULT_CANCELED.
        cancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        mShareCardView.setShare(true);
        // The share callback keeps the url it receives in mScreenshotPath for the later share
        // step, then requests the capture through ShareCardPermissions.
        mShareCardView.setCallScreenShotListener(new ScreenShotView.ScreenShotListener() {
            @Override
            public void onShareClick(String url) {
                mScreenshotPath = url;
                shareAction = ACTION_SHARE;
                ShareCardPermissions.captureAndShareWithCheck(HomeCardShareActivity.this);
            }
        });

        // Save leaves mScreenshotPath untouched, since only the share branch reads it.
        mSave.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                shareAction = ACTION_SAVE;
                ShareCardPermissions.captureAndShareWithCheck(HomeCardShareActivity.this);
            }
        });

        mShare.addView(mShareCardView);
        findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to ShareCardPermissions, together with the superclass
        // handling above.
        ShareCardPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The tribe card is made visible even when the tribe extra is null; it is then left unfilled
     * and no QR code is drawn.
     */
    private void showTribeCard() {
        mShareTribeCard.setVisibility(View.VISIBLE);
        GetTribeInfoTask.TribeInfoDao tribe = (GetTribeInfoTask.TribeInfoDao) getIntent().getSerializableExtra
                (EXTRA_SHARE_TRIBE);
        if (tribe != null) {
            mTribeAvatarView.setContext(this);
            mTribeAvatarView.setTribeAvatar(tribe.getAvatarUrl(), tribe.getVicon(), 5, 23, tribe.getDefaultBadgeTitle(), tribe
                    .getDefaultBadgeIcon(), true);
            mTribeAvatarView.setTribeBadgeSize(22);
            mTribeAvatarView.setRoundBorder(R.drawable.image_home_bg_light);
            mTribeNameText.setText(tribe.getTribeName());
            // Shows the admin label and the creator name joined by a hyphen.
            mCreatorNameText.setText(getString(R.string.tribe_admin) + "-" + tribe.getCreatorName());
            mTribeDescText.setText(tribe.getIntro());

            // The QR code is requested at 105 dp on a side, converted to pixels in generateQrCode.
            generateQrCode(mQrCode, 105);
        }
    }

    /**
     * As with the tribe card, a null user leaves the visible user card unfilled.
     */
    private void showUserCard() {
        mShareUserCard.setVisibility(View.VISIBLE);
        UserInfoDao userInfoDao = (UserInfoDao) getIntent().getSerializableExtra
                (EXTRA_SHARE_USER);
        String ext = getIntent().getStringExtra(EXTRA_EXT_INFO);
        if (userInfoDao != null) {
            // Tags the share view with type "user" and the user's id before any share is made.
            mShareCardView.setType("user");
            mShareCardView.setId(userInfoDao.getUserid());
            mUserAvatar.setContext(this);
            mUserAvatar.setAvatar(userInfoDao.getAvatar_url(), "", 23, true);
            mUserAvatar.applyUserStyle();
            mUserAvatar.setRoundBorder(R.drawable.avatar_circle_bg_home_light);
            mUserNameText.setText(userInfoDao.getNickname());
            // The empty check runs first so parseInt never sees an empty string; a value such as
            // "2" loads the VIP icon, while "0" or empty hides it. A non-numeric value would throw
            // NumberFormatException here.
            if (!UiUtils.isEmpty(userInfoDao.getVicon()) && Integer.parseInt(userInfoDao.getVicon()) >= 1) {
                com.bumptech.glide.l.a(this).a(Integer.valueOf(UiUtils.getVipIconRes(userInfoDao
                        .getVicon()))).c().a(mVipIcon);
            } else {
                mVipIcon.setVisibility(View.GONE);
            }
            // The title row is shown only when vinfo has text.
            if (UiUtils.isEmpty(userInfoDao.getVinfo())) {
                mUserTitle.setVisibility(View.GONE);
            } else {
                mUserTitle.setVisibility(View.VISIBLE);
                mUserTitle.setText(userInfoDao.getVinfo());
            }
            // Follow and fan counts are passed through AmountFormatter before display.
            mFollowNum.setText(AmountFormatter.format(userInfoDao.getFollowings_count()));
            mFansNum.setText(AmountFormatter.format(userInfoDao.getFollowers_count()));
            // An empty intro falls back to the hint_user_intro string.
            if (!UiUtils.isEmpty(userInfoDao.getIntro())) {
                mUserIntro.setText(userInfoDao.getIntro());
            } else {
                mUserIntro.setText(getResources().getString(R.string.hint_user_intro));
            }
            generateQrCode(mQrCode, 105);
            if (!UiUtils.isEmpty(ext)) {
                userMessage.setText(ext);
            } else {
                userMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws a square QR bitmap of widthDp converted to pixels on both sides for the share info's
     * QR url. Nothing is drawn when the view is null, mShareInfo is null or the url is empty, and
     * a WriterException only shows a toast, leaving the image as it was.
     */
    private void generateQrCode(ImageView qrCode, int widthDp) {
        if (qrCode == null) {
            return;
        }
        if (mShareInfo != null && !UiUtils.isEmpty(mShareInfo.getQrUrl())) {
            try {
                int widthPx = UiUtils.dpToPx((float) widthDp);
                qrCode.setImageBitmap(BitmapUtils.createQrCode(mShareInfo
                        .getQrUrl(), widthPx, widthPx, Color.parseColor
                        ("#FF21232B")));
            } catch (WriterException e) {
                e.printStackTrace();
                UiUtils.showToastRes(this, R.string.tribe_create_qr_code_failed);
            }
        }
    }

    @d.a.c_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @d.a.d_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @d.a.e_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void captureAndShare() {
        // The capture covers mScreenContent with the given background colour; a null result is
        // reported to the user as the picture being too long.
        Bitmap bitmap = BitmapUtils.captureView(mScreenContent, getResources().getColor(R
                .color.price_detail_bottom_toolbar));
        if (bitmap == null) {
            UiUtils.showToast(this, getResources().getString(R.string.msg_share_pic_too_long));
        } else {
            // The capture is written as a JPEG at quality 80, and that one file feeds both the
            // save and the share branch.
            final File screenshotFile = BitmapUtils.saveBitmap(bitmap, 80, Bitmap.CompressFormat.JPEG);
            switch (shareAction) {
                case ACTION_SAVE:
                    BitmapUtils.saveToAlbum(this, screenshotFile);
                    break;
                case ACTION_SHARE:
                    // The progress dialog stays up while Luban compresses the file and is
                    // dismissed in both onSuccess and onError.
                    final ProgressDialog progressDialog = UiUtils.showProgressDialog(this, true);
                    Luban.with(this).load(screenshotFile).setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // Asks the media scanner to index the uncompressed screenshot
                                    // file when compression starts.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(screenshotFile)));
                                }

                                @Override
                                public void onSuccess(List<File> files) {
                                    // Dismisses only when the dialog is still showing, since it
                                    // may already have been closed.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Only the first output file is used, matching the single file
                                    // loaded into Luban.
                                    File outputFile = files.get(0);
                                    ShareHelper.getInstance().share(HomeCardShareActivity.this, mScreenshotPath, outputFile);
                                    mShareCardView.setPictureFile(outputFile);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // msg_share_fail is filled with an empty string and the
                                    // exception message.
                                    UiUtils.showToast(HomeCardShareActivity.this, String.format(getString
                                            (R.string.msg_share_fail), "", e.getMessage()));
                                }
                            }).launch();
                    break;
                default:
                    break;
            }
        }
    }
}
