/*
 * Holds the extra actions for a friend's profile, reached from PersonActivity with the friend's
 * UserInfoDao as a serialized intent extra. The recommend and card rows both fetch a share link
 * with GetShareUrlTask for that user. Recommend passes the link, tagged by getUrl, to Share; card
 * opens HomeCardShareActivity with the returned content. Deleting asks for confirmation in a
 * two-button dialog, runs ChatDeleteFriendTask, and closes the screen once the server reports
 * success.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.HomeCardShareActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatDeleteFriendTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;

public class PersonMoreActivity extends BaseActivity {
    private ViewGroup mDeleteFriend;
    private ViewGroup mLLCard;
    private ViewGroup mLLRecommend;
    public static final String CONTACT_USER = "CONTACT_USER";
    private UserInfoDao mUserInfoDao;


    public static void startActivity(Context context, UserInfoDao friendInfoDao) {
        Intent intent = new Intent();
        intent.setClass(context, PersonMoreActivity.class);
        intent.putExtra(CONTACT_USER, friendInfoDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_more);
        mDeleteFriend = findViewById(R.id.delete_friend);
        mLLCard = findViewById(R.id.ll_card);
        mLLRecommend = findViewById(R.id.ll_recommend);

        //setToolbar
        Misc.initToolbar(this, R.string.public_profile_advanced_settings, true, false);
        Misc.setToolbarTitle(this, "");
        // All three listeners below read this dao; only the delete listener checks it for null.
        mUserInfoDao = (UserInfoDao) getIntent().getSerializableExtra(CONTACT_USER);

        mLLRecommend.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                GetShareUrlTask.executeShareUser(mUserInfoDao.getUserid(), new Result.Callback<GetShareUrlTask.ShareMsgDao>() {
                    @Override
                    public void onResult(int resultCode, String msg, GetShareUrlTask.ShareMsgDao obj) {
                        if(Result.isFail(resultCode)){
                            Misc.showToast(PersonMoreActivity.this, msg);
                            return;
                        }
                        if(obj==null)
                            return;
                        // "bkchat" is both the share channel and the bktarget value appended to
                        // the link. The copy link is passed through unchanged.
                        Share.getInstance().shareOn(PersonMoreActivity.this, "bkchat", mUserInfoDao.getNickname(), mUserInfoDao.getIntro(),  getUrl(obj.getUrl(),"bkchat"), mUserInfoDao.getAvatar_url(), obj.getCopy_url(), "user",mUserInfoDao.getUserid());

                    }
                },PersonMoreActivity.this);
            }
        });

        mLLCard.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                GetShareUrlTask.executeShareUser(mUserInfoDao.getUserid(), new Result.Callback<GetShareUrlTask.ShareMsgDao>() {
                    @Override
                    public void onResult(int resultCode, String msg, GetShareUrlTask.ShareMsgDao obj) {
                        if(Result.isFail(resultCode)){
                            Misc.showToast(PersonMoreActivity.this, msg);
                            return;
                        }
                        if(obj==null)
                            return;
                        // Builds a ShareInfoDao from the fetched title, content, share URL and
                        // copy URL, and passes the user and the ext info alongside it.
                        HomeCardShareActivity.startShareUser(PersonMoreActivity.this, new ShareInfoDao(obj.getTitle(), obj.getContent(), obj.getShareUrl(), obj.getCopy_url()), mUserInfoDao, obj.getExt_info());
                    }
                },PersonMoreActivity.this);
            }
        });

        mDeleteFriend.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Without a user id there is nothing to delete, so no dialog is shown.
                if (mUserInfoDao == null || Misc.isEmptyOrNull(mUserInfoDao.getUserid()))
                    return;
                // Button labels and listeners are matched by array index: the first label is
                // delete, with the delete listener, and the second is cancel, which only
                // dismisses.
                BKDialogManager.showBKDialog(PersonMoreActivity.this, "", getResources().getString(R.string.public_delete_friend_tips),
                        getResources().getColor(Misc.getThemeResource(PersonMoreActivity.this, R.attr.text_normal)),
                        Misc.getThemeResource(PersonMoreActivity.this, R.attr.text_red),
                        Misc.getThemeResource(PersonMoreActivity.this, R.attr.text_secondary),
                        new String[]{getResources().getString(R.string.public_delete_friend), getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the request starts, so the
                                // confirmation does not stay open while waiting for the server.
                                dialog.dismiss();
                                ChatDeleteFriendTask.execute(mUserInfoDao.getUserid(), new Result.Callback<UserInfoDao>() {
                                    @Override
                                    public void onResult(int resultCode, String tips, UserInfoDao obj) {
                                        if (Result.isFail(resultCode)) {
                                            Misc.showToast(PersonMoreActivity.this, tips);
                                            return;
                                        }

                                        // Only a success code closes the screen. A code that is
                                        // neither fail nor success does nothing, and the user
                                        // stays here.
                                        if (Result.isSuccess(resultCode)) {
                                            Misc.showToast(PersonMoreActivity.this, tips);
                                            finish();
                                        }
                                    }
                                },PersonMoreActivity.this);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }});
            }
        });
    }

    /**
     * Adds the share tracking parameters with the correct separator: "/u/9" becomes
     * "/u/9?bkfrom=appshare&bktarget=bkchat", while "/u/9?a=1" becomes
     * "/u/9?a=1&bkfrom=appshare&bktarget=bkchat".
     */
    private String getUrl(String originUrl, String target) {
        if (originUrl.contains("?")) {
            return originUrl + "&bkfrom=appshare&bktarget=" + target;
        } else {
            return originUrl + "?bkfrom=appshare&bktarget=" + target;
        }
    }
}
