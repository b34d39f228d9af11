/*
 * Screen offering ways to add friends: showing the user's QR code, scanning, copying the user's
 * id, opening an invite-password dialog and opening an invite link. Tapping the search field opens
 * AddFriendActivity instead of searching here. onCreate finds the views, wires the click handlers
 * and then starts an asynchronous share-info request. That request fills mShowUrl, mWord and
 * mShortWord, which the QR-code and password handlers read when tapped. Until the response
 * arrives, those handlers pass whatever the fields hold, which is null.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.InviteCodeDialogFragment;
import com.ralrinia.app.main.assets.ScanActivity;
import com.ralrinia.app.main.other.MyQRCodeShareActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetChatShareInfoTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class SearchUserForAddFriendActivity extends BaseActivity {

    /**
     * These three fields are set only by a successful initData response.
     */
    private String mShowUrl;
    private String mWord;
    private String mShortWord;
    private RelativeLayout mMyQrCodeLayout;
    private RelativeLayout mScanLayout;
    private RelativeLayout mMyIdLayout;
    private RelativeLayout mMyInvitePasswordLayout;
    private RelativeLayout mMyInviteLinkLayout;
    private SearchView mSearchView;

    SearchView.SearchAutoComplete mSearchText;

    /**
     * Starts this screen from any Context with a plain intent that carries no extras.
     */
    public static void startActivity(Context context){
        Intent _Intent = new Intent(context, SearchUserForAddFriendActivity.class);
        context.startActivity(_Intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_for_add_friend);
        mSearchView = findViewById(R.id.searchView);
        mMyQrCodeLayout = findViewById(R.id.my_qr_code_layout);
        mScanLayout = findViewById(R.id.scan_layout);
        mMyIdLayout = findViewById(R.id.my_id_layout);
        mMyInvitePasswordLayout = findViewById(R.id.my_invite_password_layout);
        mMyInviteLinkLayout = findViewById(R.id.my_invite_link_layout);
        // The toolbar is set up with the add-friend title, and that title is then cleared.
        Misc.initToolbar(this, getResources().getString(R.string.chat_add_friend), true);
        Misc.setToolbarTitle(this, "");
        // Must run after the findViewById calls, because the handlers are attached to those
        // fields.
        initViewAndEvent();
        initData();
    }

    /**
     * Makes no request for a logged-out user, so the share fields stay unset.
     */
    private void initData() {
        if (!Config.getInstance().getUserIsLogin()) {
            return;
        }
        GetChatShareInfoTask.execute("user", Config.getInstance().getUserId(), new OnTaskFinishedListener<GetChatShareInfoTask.ChatShareInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, GetChatShareInfoTask.ChatShareInfoDao data) {
                // A response that arrives while the activity is finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                // The fields change only on success with data. A failure leaves earlier values in
                // place.
                if (Result.isSuccess(resultCode) && null != data) {
                    mShowUrl = data.qrcode;
                    mWord = data.word;
                    mShortWord = data.short_word;
                }
            }
        }, null);
    }

    private void initViewAndEvent() {
        if (mSearchView != null) {
            // Reaches the SearchView's inner text field through the appcompat id to style its text
            // size and hint color.
            mSearchText = (SearchView.SearchAutoComplete) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            mSearchText.setTextSize(16);
            mSearchText.setHintTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_quaternary)));
            // Focus is cleared here because the focus listener below opens AddFriendActivity
            // whenever the field gains focus.
            mSearchView.clearFocus();
        }
        // Each handler opens its target first and then sends an AddFriendClick event with its own
        // secondary_pagetype marker.
        mMyQrCodeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                MyQRCodeShareActivity.startActivity(SearchUserForAddFriendActivity.this, mShowUrl);
                BKSensorsManager.sendEvent("AddFriendClick", BKSensorsManager.getMarkerString("secondary_pagetype", BKSensorsManager.MY_QRCODE));
            }
        });
        mScanLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ScanActivity.startActivityForChat(SearchUserForAddFriendActivity.this);
                BKSensorsManager.sendEvent("AddFriendClick", BKSensorsManager.getMarkerString("secondary_pagetype", BKSensorsManager.SCAN));
            }
        });
        mMyIdLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Copies the user id and repeats it in the toast after the copied message.
                Misc.copyToClipboard(Config.getInstance().getUserId());
                Misc.showToast(SearchUserForAddFriendActivity.this, getString(R.string.chat_bitkan_id_copied) + ": " + Config.getInstance().getUserId());
                BKSensorsManager.sendEvent("AddFriendClick", BKSensorsManager.getMarkerString("secondary_pagetype", BKSensorsManager.MY_ID));
            }
        });
        mMyInvitePasswordLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                InviteCodeDialogFragment.getInstance("user", Config.getInstance().getUserId(), mWord, mShortWord).show(getSupportFragmentManager(), "fragment_invite_code");
                BKSensorsManager.sendEvent("AddFriendClick", BKSensorsManager.getMarkerString("secondary_pagetype", BKSensorsManager.MY_PASSWORD));
            }
        });
        mMyInviteLinkLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                doShareApp();
                BKSensorsManager.sendEvent("AddFriendClick", BKSensorsManager.getMarkerString("secondary_pagetype", BKSensorsManager.PRIVATE_LINK));
            }
        });
        // Makes the search field act like a button. Dropping focus right away lets the next tap
        // gain focus again and open the screen again. Losing focus is ignored.
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }
                mSearchView.clearFocus();
                AddFriendActivity.startActivity(SearchUserForAddFriendActivity.this);
            }
        });
    }

    private void doShareApp() {
        // A logged-in user requests the "invite" type; anyone else gets "app".
        String type = Config.getInstance().getUserIsLogin() ? "invite" : "app";
        GetShareUrlTask.execute(type, new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, ShareInfoDao data) {
                // The failure toast and the data check are independent, so a failed result that
                // still carries data with a non-empty invite URL opens the page after the toast.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(SearchUserForAddFriendActivity.this, resultMsg);
                }
                if (null != data) {
                    if (!Misc.isEmptyOrNull(data.getInviteUrl())) {
                        NewWebViewActivity.startActivity(SearchUserForAddFriendActivity.this, data.getInviteUrl(), false);
                    }
                }
            }
        }, this);
    }
}
