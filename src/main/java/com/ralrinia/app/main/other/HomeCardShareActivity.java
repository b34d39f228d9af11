/*
 * Shows a shareable card for either a tribe or a user, chosen by an intent type code, with a QR
 * code and footer text taken from a ShareInfoDao. It lets the user save the card to the gallery or
 * send it through a grid of share targets. The static starters pack the card data, the QR info and
 * the type code (2 for tribe, 6 for user) into the intent, and onCreate reads them back and fills
 * the matching card. The save button and the grid's screenshot callback both set actionId before
 * calling share(). doShare then renders mScreenContent to a JPEG file and either compresses and
 * shares it or saves it to the album.
 */
package com.ralrinia.app.main.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ShareGridView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;
import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;

import java.io.File;
import java.util.List;

public class HomeCardShareActivity extends BaseActivity {

    /**
     * Intent extra keys; the two public ones are also read back inside this class when the cards
     * are filled.
     */
    private static final String QR = "qr";//二维码链接信息
    private static final String FROM_TYPE = "from_type";//来源类型
    public static final String SHARE_TRIBE = "share_tribe";//部落
    public static final String SHARE_USER = "share_user";//用户
    public static final String EXT_INFO = "ext_info";//扩展信息


    private ShareInfoDao mQrInfo;
    private ImageView mQrCode,bitkan;
    private VipAvatarView mTribeAvatarView;
    private VipAvatarView mUserAvatar;
    private TextView mTribeNameText, mCreatorNameText, mTribeDescText,oval_left,oval_right,ovalLeftHome,ovalRightHome;
    private TextView mUserNameText, mUserTitle, mFollowNum, mFansNum, mUserIntro,footer_conten_text;
    private View cancel, mSave;
    private LinearLayout mShare;
    private ViewGroup mShareTribeCard, mScreenContent, mShareUserCard;
    private ImageView mVipIcon;
    private TextView mFooterText,userMessage;

    private BKGallerySaveHelper bKGallerySaveHelper;

    /**
     * Type code of the card to show: 2 fills the tribe card and 6 the user card; onCreate
     * overwrites it from the intent.
     */
    private int mFromType = 2;

    /**
     * Sends type code 2, so onCreate runs initShareTribe; the tribe and QR objects are read back
     * with getSerializableExtra.
     */
    public static void startShareTribe(Context context, ShareInfoDao qrCode, GetTribeInfoTask.TribeInfoDao tribeInfoDao) {
        Intent intent = new Intent(context, HomeCardShareActivity.class);
        intent.putExtra(SHARE_TRIBE, tribeInfoDao);
        intent.putExtra(QR, qrCode);
        intent.putExtra(FROM_TYPE, 2);
        context.startActivity(intent);
    }

    /**
     * Sends type code 6 for the user card; content travels as EXT_INFO and is shown under the
     * card, or its view is hidden when it is empty.
     */
    public static void startShareUser(Context context, ShareInfoDao qrCode, UserInfoDao userInfoDao, String content) {
        Intent intent = new  Intent(context, HomeCardShareActivity.class);
        intent.putExtra(SHARE_USER, userInfoDao);
        intent.putExtra(QR, qrCode);
        intent.putExtra(FROM_TYPE, 6);
        intent.putExtra(EXT_INFO, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_card_share);
        cancel = findViewById(R.id.cancel);
        mSave = findViewById(R.id.save);
        mShare = (LinearLayout) findViewById(R.id.share_layout);
        mScreenContent = (ViewGroup) findViewById(R.id.screen_content);
        mShareTribeCard = (ViewGroup) findViewById(R.id.share_tribe_card);
        mTribeAvatarView = (VipAvatarView) findViewById(R.id.tribe_avatar_view);
        mTribeNameText = (TextView) findViewById(R.id.tribe_name_text);
        mCreatorNameText = (TextView) findViewById(R.id.creator_name_text);
        mTribeDescText = (TextView) findViewById(R.id.tribe_desc_text);

        mShareUserCard = (ViewGroup) findViewById(R.id.share_user_card);
        mUserAvatar = (VipAvatarView) findViewById(R.id.user_avatar);
        mUserNameText = (TextView) findViewById(R.id.user_name_text);
        mUserTitle = (TextView) findViewById(R.id.user_title);
        mFollowNum = (TextView) findViewById(R.id.follow_num);
        mFansNum = (TextView) findViewById(R.id.fans_num);
        mUserIntro = (TextView) findViewById(R.id.user_intro);

        mQrCode = (ImageView) findViewById(R.id.foot_qr_code);
        mVipIcon = (ImageView) findViewById(R.id.vip_icon);
        mFooterText = (TextView) findViewById(R.id.footer_text);
        footer_conten_text = (TextView) findViewById(R.id.footer_conten_text);
        userMessage = (TextView) findViewById(R.id.user_message);
        ovalLeftHome = (TextView) findViewById(R.id.oval_left_home);
        ovalRightHome = (TextView) findViewById(R.id.oval_right_home);
        oval_left = (TextView) findViewById(R.id.oval_left);
        oval_right = (TextView) findViewById(R.id.oval_right);
        bitkan = (ImageView) findViewById(R.id.bitkan);
        Misc.initToolbar(this, R.string.share_picture, false);
        Misc.setToolbarTitle(this, "");
        //初始化二维码相关信息
        mQrInfo = (ShareInfoDao) getIntent().getSerializableExtra(QR);
        // A missing extra falls back to 2, the tribe card; a value other than 2 or 6 fills neither
        // card.
        mFromType = getIntent().getIntExtra(FROM_TYPE, 2);

        bKGallerySaveHelper=new BKGallerySaveHelper(this);

        // The plain oval views are shown and the home variants hidden on every launch, whichever
        // card is filled.
        ovalLeftHome.setVisibility(View.GONE);
        ovalRightHome.setVisibility(View.GONE);
        oval_left.setVisibility(View.VISIBLE);
        oval_right.setVisibility(View.VISIBLE);
        // Title and content replace the layout's footer text only when non-empty, so empty values
        // keep whatever the layout defines.
        if(mQrInfo!=null){
            if(!Misc.isEmptyOrNull(mQrInfo.getTitle())){
                mFooterText.setText(mQrInfo.getTitle());
            }
            if(!Misc.isEmptyOrNull(mQrInfo.getContent())){
                footer_conten_text.setText(mQrInfo.getContent());
            }
        }

        if(Misc.isChineseEnvironment()){
            bitkan.setImageResource(R.drawable.logo_ch);
        }else{
            bitkan.setImageResource(R.drawable.logo_en);
            // The English logo gets a fixed 210 x 31 dp size; the cast relies on the logo sitting
            // in a RelativeLayout.
            RelativeLayout.LayoutParams mRelativeParams = (RelativeLayout.LayoutParams) bitkan.getLayoutParams();
            mRelativeParams.width = Misc.dpToPx(210.0F);
            mRelativeParams.height = Misc.dpToPx(31.0F);
            bitkan.setLayoutParams(mRelativeParams);
        }

        // Built before the switch below because initShareUser calls setType and setId on it, which
        // would fail on a null field.
        mShareGrid = new ShareGridView(this, true, null);

        switch (mFromType) {
            case 2:
                initShareTribe();
                break;
            case 6:
                initShareUser();
                break;
        }

        // Cancel and close both return RESULT_CANCELED to the caller and end the activity.
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The grid's callback hands over a tag naming the chosen target; it is kept in mTag and
        // only used when compression succeeds.
        mShareGrid.setShare(true);
        mShareGrid.setCallScreenShotListener(new ShareGridView.CallScreenShotListener() {
            @Override
            public void callScreenShot(String tag) {
                mTag = tag;
                actionId = ACTION_SHARE;
                share();
            }
        });

        // Saving takes the same render path as sharing; only actionId differs, and doShare
        // switches on it.
        mSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //保存到相册
                actionId = ACTION_SAVE;
                share();
            }
        });

        // The grid is attached only after its listener and share flag are set.
        mShare.addView(mShareGrid);
        this.findViewById(R.id.close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forced to white on every resume to match the light theme fixed by getDefaultTheme.
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }

    /**
     * The tribe card is made visible before the null check, so a missing tribe extra still shows
     * the card, unfilled and without a QR code.
     */
    private void initShareTribe() {
        mShareTribeCard.setVisibility(View.VISIBLE);
        GetTribeInfoTask.TribeInfoDao tribeInfoDao = (GetTribeInfoTask.TribeInfoDao) getIntent().getSerializableExtra(SHARE_TRIBE);
        if (tribeInfoDao == null) {
            return;
        }
        mTribeAvatarView.setContext(this);
        mTribeAvatarView.setRoundAvatar(tribeInfoDao.getAvatarUrl(), tribeInfoDao.getVicon(), 5, 23,tribeInfoDao.getDefaultBadgeTitle(),tribeInfoDao.getDefaultBadgeIcon(),true);
        mTribeAvatarView.setTribeBadgeSize(22);
        mTribeAvatarView.setRoundBorder(R.drawable.image_home_bg_light);
        mTribeNameText.setText(tribeInfoDao.getTribeName());
        // The creator line reads as the admin label, a hyphen, then the creator's name.
        mCreatorNameText.setText(getString(R.string.ksite_tribe_admin) + "-" + tribeInfoDao.getCreatorName());
        mTribeDescText.setText(tribeInfoDao.getIntro());
        drawQrCode(mQrCode, 105);
    }

    private void initShareUser() {
        mShareUserCard.setVisibility(View.VISIBLE);
        UserInfoDao userInfoDao = (UserInfoDao) getIntent().getSerializableExtra(SHARE_USER);
        String ext = getIntent().getStringExtra(EXT_INFO);
        if (userInfoDao == null) {
            return;
        }
        mShareGrid.setType("user");
        mShareGrid.setId(userInfoDao.getUserid());
        mUserAvatar.setContext(this);
        mUserAvatar.setCircleAvatar(userInfoDao.getAvatar_url(), "", 23, true);
        mUserAvatar.setHomeBorder();
        mUserAvatar.setRoundBorder(R.drawable.avatar_circle_bg_home_light);
        mUserNameText.setText(userInfoDao.getNickname());

        // The VIP level string is parsed as an integer: empty or below 1 hides the icon, a
        // non-numeric value throws NumberFormatException, and otherwise the icon for that level is
        // loaded.
        if (Misc.isEmptyOrNull(userInfoDao.getVicon()) || Integer.parseInt(userInfoDao.getVicon()) < 1) {
            mVipIcon.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(Misc.getVipIconResIdByLevel(userInfoDao.getVicon())).centerCrop()
                    .into(mVipIcon);
        }

        // The title row collapses when there is no verification text, so the layout closes up.
        if (Misc.isEmptyOrNull(userInfoDao.getVinfo())) {
            mUserTitle.setVisibility(View.GONE);
        } else {
            mUserTitle.setVisibility(View.VISIBLE);
            mUserTitle.setText(userInfoDao.getVinfo());
        }

        // Follow and fan counts are formatted by FormatUtils.formatVolumeInt rather than shown as
        // raw integers.
        mFollowNum.setText(FormatUtils.formatVolumeInt(userInfoDao.getFollowings_count()));
        mFansNum.setText(FormatUtils.formatVolumeInt(userInfoDao.getFollowers_count()));
        // An empty intro is replaced by a hint string so the field never appears blank.
        if (!Misc.isEmptyOrNull(userInfoDao.getIntro())) {
            mUserIntro.setText(userInfoDao.getIntro());
        } else {
            mUserIntro.setText(getResources().getString(R.string.account_user_info_hint));
        }

        drawQrCode(mQrCode, 105);
        if(!Misc.isEmptyOrNull(ext)){
            userMessage.setText(ext);
        }else{
            userMessage.setVisibility(View.GONE);
        }


    }

    /**
     * Always the light theme, and night mode is switched off below, so the card renders the same
     * in the shared image.
     */
    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    /**
     * 加载二维码
     */
    private void drawQrCode(ImageView qrView, int dpSize) {
        // Returns silently, leaving the layout's image in place, when the view, the QR info or its
        // URL is missing.
        if (qrView == null || mQrInfo == null || Misc.isEmptyOrNull(mQrInfo.getQrUrl())) {
            return;
        }
        try {
            // The dp size is converted to pixels and used for both sides, so a 105 dp request
            // yields a square bitmap in the fixed dark colour.
            int sizeInPx = Misc.dpToPx(dpSize);
            Bitmap bitmap = ImageUtils.createQRCodeWithNoText(mQrInfo.getQrUrl(),
                    sizeInPx, sizeInPx, Color.parseColor("#FF21232B"));
            qrView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Misc.showToast(this, R.string.tribe_create_qr_code_failed);
        }
    }

    /**
     * Renders mScreenContent to a bitmap over a solid background colour; a null result is reported
     * as the image being too long and ends the action.
     */
    private void doShare() {
        Bitmap bitmap = ImageUtils.saveViewGroupBitmap(mScreenContent, getResources().getColor(R.color.price_detail_bottom_toolbar));
        if (bitmap == null) {
            Misc.showToast(HomeCardShareActivity.this, this.getResources().getString(R.string.msg_share_pic_too_long));
            return;
        }
        Bitmap.CompressFormat compressFormat=Bitmap.CompressFormat.JPEG;
        // The screenshot is written once as JPEG, and the same file feeds both branches below.
        final File fileFromScreenShot = ImageUtils.getFileFromScreenShot(bitmap, 80,compressFormat);

        switch (this.actionId) {
            case ACTION_SHARE: {
                // The progress dialog is dismissed in both onSuccess and onError, so every outcome
                // of compression closes it.
                final ProgressDialog dialog = Misc.showProgressDialog(HomeCardShareActivity.this, true);
                Luban.with(this)
                        .load(fileFromScreenShot)
                        .setCompressFormat(compressFormat)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // Asks the media scanner to index the uncompressed screenshot as
                                // compression begins.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(fileFromScreenShot)));
                            }

                            @Override
                            public void onSuccess(List<File> files) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Only the first compressed file is shared, through the target tag
                                // kept from the grid callback, and the grid keeps the file as
                                // well.
                                File file = files.get(0);
                                Share.getInstance().shareOnBitMap(HomeCardShareActivity.this, mTag, file);
                                mShareGrid.setPictureFile(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // The failure text is formatted with an empty first argument and
                                // the exception message as the second.
                                Misc.showToast(HomeCardShareActivity.this, String.format(getString(R.string.msg_share_fail), "", e.getMessage()));
                            }
                        }).launch();
            }
            break;
            case ACTION_SAVE: {
                // Saving stores the uncompressed screenshot; only sharing goes through
                // compression.
                bKGallerySaveHelper.saveFileToAlbum(this,fileFromScreenShot);
            }
            break;
        }
    }

    /**
     * Values for actionId; an unset actionId is 0, which is ACTION_SAVE.
     */
    public static final int ACTION_SAVE = 0;
    public static final int ACTION_SHARE = 1;

    private int actionId;

    private String mTag;

    private ShareGridView mShareGrid;

    /**
     * Entry point for both buttons; callers must set actionId first, since doShare branches on it.
     */
    public void share() {
        doShare();
    }
}
