/*
 * Shows a group chat's QR code card and lets the user share it. onCreate reads the session passed
 * in by startActivity and requests the group's QR code URL. The callback stores the response in
 * mDao, draws the code and fills in the expiry tip. Sharing is allowed only once mDao is set, and
 * it captures the card layout as an image for the share dialog.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetGroupChatQrCodeTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.google.zxing.WriterException;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Date;

public class BKGroupChatQrCodeActivity extends BaseActivity {
    public static final String SESSION_INFO = "session_info";
    private TextView mTitle;
    private IconTextView mShare;
    private Toolbar mToolbar;
    private LinearLayout mLayoutContent;

    private VipAvatarView mAvatar;
    private TextView mName;
    private ShareDialog mShareDialog;
    private SessionInfoDao mSessionInfo;
    private ImageView mQrCode;
    private TextView mTip;

    private GetGroupChatQrCodeTask.GetGroupChatQrCodeDao mDao;
    private TextView mMask;

    public static void startActivity(Activity context, SessionInfoDao sessionInfo) {
        Intent intent = new Intent(context, BKGroupChatQrCodeActivity.class);
        intent.putExtra(SESSION_INFO, sessionInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_qr_code_card);
        mTitle = findViewById(R.id.title);
        mShare = findViewById(R.id.share);
        mToolbar = findViewById(R.id.toolbar);
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mQrCode = findViewById(R.id.qr_code);
        mTip = findViewById(R.id.tip);
        mLayoutContent = findViewById(R.id.layout_content);
        mMask = findViewById(R.id.qr_code_mask);
        Misc.initToolbar(BKGroupChatQrCodeActivity.this, R.string.msg_group_qr_code_card, true, true);
        mSessionInfo = (SessionInfoDao) getIntent().getSerializableExtra(SESSION_INFO);
        // Without the session extra, only the toolbar is set up: no views are filled and no
        // request is made.
        if (mSessionInfo == null) {
            return;
        }
        initView();
        getGroupChatUrl();
    }

    private void initView() {
        mAvatar.setRoundAvatar(mSessionInfo.getAvatar(), mSessionInfo.getVicon(), 5,
                18, "", "", true);
        // Shows the group's session title, falling back to the nick name when the title is empty
        // or null.
        mName.setText(Misc.isEmptyOrNull(mSessionInfo.getSession_title()) ? mSessionInfo.getNick_name() : mSessionInfo.getSession_title());
        mShare.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Blocks sharing before the QR code data exists, and blocks opening a second
                // dialog over one that is already showing.
                if (mDao != null
                        && (mShareDialog == null || !mShareDialog.isShowing())) {
                    share();
                }
            }
        });
    }

    private void doShare() {
        ShareInfoDao shareInfoDao = new ShareInfoDao(getResources().getString(R.string.msg_cbk_group_chat), mName.getText().toString(), mDao.getUrl());
        // The card layout is captured as it currently looks, including the avatar, name and QR
        // code. It is written to a file, and the file's path goes to the dialog.
        Bitmap bt = ImageUtils.savePriceDetailBitmap(mLayoutContent);
        String pngPath = ImageUtils.getFileFromScreenShot(bt, 100).getAbsolutePath();
        mShareDialog = new ShareDialog(BKGroupChatQrCodeActivity.this,
                getResources().getString(R.string.msg_cbk_group_chat), mName.getText().toString(), mDao.getUrl(),
                "", mSessionInfo.getAvatar(), false);
        mShareDialog.setPathPicture(pngPath, shareInfoDao, true);
        mShareDialog.setType("group");
        mShareDialog.setId(mDao.getSession_id());
        if (!mShareDialog.isShowing()) {
            mShareDialog.show();
        }
    }

    public void share() {
        doShare();
    }

    private void getGroupChatUrl() {
        GetGroupChatQrCodeTask.execute(mSessionInfo.getSession_id(), new OnTaskFinishedListener<GetGroupChatQrCodeTask.GetGroupChatQrCodeDao>() {
            @Override
            public void onTaskFinished(int status, String msg, GetGroupChatQrCodeTask.GetGroupChatQrCodeDao result) {
                // Status 4002 is handled apart from success and failure. A locally built dao holds
                // the tip text as its URL, so the QR code encodes that text. The mask covers the
                // code, and the share button and expiry tip are hidden but keep their space.
                if (status == 4002) {
                    mMask.setVisibility(View.VISIBLE);
                    mTip.setVisibility(View.INVISIBLE);
                    mShare.setVisibility(View.INVISIBLE);
                    mDao = new GetGroupChatQrCodeTask.GetGroupChatQrCodeDao();
                    mDao.setUrl(getString(R.string.group_chat_qr_code_tip));
                    setQrCode();
                } else {
                    mMask.setVisibility(View.GONE);
                    mTip.setVisibility(View.VISIBLE);
                    mShare.setVisibility(View.VISIBLE);
                    // On failure or a null result, only a toast appears and mDao keeps its
                    // previous value. On the first load that value is null, so sharing stays
                    // blocked.
                    if (Result.isFail(status)) {
                        Misc.showToast(BKGroupChatQrCodeActivity.this, msg);
                        return;
                    }
                    if (result == null) {
                        Misc.showToast(BKGroupChatQrCodeActivity.this, msg);
                        return;
                    }
                    mDao = result;
                    setQrCode();
                    mTip.setText(String.format(getResources().getString(R.string.qr_code_expire_time),
                            mDao.getValid_days(),
                            ConvertUtils.dateToLocalStringMonth(new Date(mDao.getExpire_time() * 1000L)),
                            ConvertUtils.dateToLocalStringDay(new Date(mDao.getExpire_time() * 1000L))));
                }
            }
        }, BKGroupChatQrCodeActivity.this);
    }

    private void setQrCode() {
        try {
            // The QR code is square and spans the screen width minus 48dp on each side. For
            // example, if 48dp is 144px, a 1080px screen gives 1080 - 288 = 792px.
            int imageWidth = Misc.getScreenSize().x - Misc.dpToPx(48) * 2;
            Bitmap bt = ImageUtils.createQRCodeWithNoText(mDao.getUrl(), imageWidth, imageWidth);
            mQrCode.setImageBitmap(bt);
        } catch (WriterException e) {
            e.printStackTrace();
            Misc.showToast(BKGroupChatQrCodeActivity.this, R.string.tribe_create_qr_code_failed);
        }
    }


}
