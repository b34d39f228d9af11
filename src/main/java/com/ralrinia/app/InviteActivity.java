/*
 * Shows an invite URL as text and as a QR code, together with an HTML introduction fetched from
 * the server, and sends invites by SMS or email to a contact the user picks. onCreate binds the
 * views and calls loadInviteContent, whose callback fills inviteUrl and historyLink; the
 * face-to-face and history buttons read those fields later. The SMS and email buttons first fetch
 * message text into smsContent and then open a contact picker with their own request code.
 * onActivityResult reads the picked number or address, checks smsContent and reports the invite
 * through OperationInviteSendTask.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.dialog.QRCodeDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OperationGetInviteContentTask;
import com.ralrinia.app.protocol.btckan.OperationInviteSendTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Access;
import com.ralrinia.app.protocol.common.AccessType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Share;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.zxing.WriterException;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public class InviteActivity extends BaseActivity {

    @Bind(R.id.introduction)
    ExtendedWebView mIntroduction;
    @Bind(R.id.sms)
    IconTextView mSms;
    @Bind(R.id.email)
    IconTextView mEmail;
    @Bind(R.id.face_to_face)
    IconTextView mFaceToFace;
    @Bind(R.id.history)
    TextView mHistory;
    @Bind(R.id.copy)
    IconButton copy;
    @Bind(R.id.buttons)
    LinearLayout buttons;
    @Bind(R.id.qr_code)
    ImageView qrCode;
    @Bind(R.id.link)
    TextView link;
    @Bind(R.id.share)
    ImageButton share;

    /**
     * Holds the toolbar returned by UiUtils.setupToolbar; ButterKnife does not bind it.
     */
    Toolbar toolbar;

    /**
     * Message text from the last successful fetch in onSmsClick or onEmailClick; onActivityResult
     * treats an empty value as not ready and shows a retry toast instead of sending.
     */
    private String smsContent;
    /**
     * Null until loadInviteContent's callback succeeds, and onFaceToFaceClick passes it on
     * unchanged.
     */
    private String inviteUrl;
    /**
     * Null until the content loads, and onHistoryClick does nothing while it is empty.
     */
    private String historyLink;

    /**
     * These two codes let onActivityResult tell the phone pick apart from the email pick, so they
     * must differ.
     */
    private final int pickPhoneRequestCode = 1;
    private final int pickEmailRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Binding comes after setContentView so the ids resolve in the inflated layout, and before
        // loadInviteContent, whose callback writes to link, qrCode and mIntroduction.
        ButterKnife.bind(this);

        toolbar = UiUtils.setupToolbar(this, R.string.title_activity_invite, true);

        loadInviteContent();
    }

    private void loadInviteContent() {
        // The fetch is made with null here and with "sms" in the click handlers; here only the
        // URL, introduction and history link of the result are used.
        OperationGetInviteContentTask.execute(null,
                new OnTaskFinishedListener<OperationGetInviteContentTask.InviteContent>() {
                    @Override
                    public void onTaskFinished(int result, String message,
                                               OperationGetInviteContentTask.InviteContent content) {
                        // On failure the server message is shown and no field is set, so inviteUrl
                        // and historyLink stay null after a failed first load.
                        if (Result.isFail(result)) {
                            UiUtils.showToast(InviteActivity.this, message);
                        } else {
                            inviteUrl = content.getUrl();

                            link.setText(inviteUrl);

                            // QR code fills the screen width minus a 110dp margin on each side
                            int size = UiUtils.getScreenSize().x - UiUtils.dpToPx(110) * 2;
                            // For example, on a screen 1080 px wide where dpToPx(110) returns 330,
                            // size is 1080 - 660 = 420, giving a 420 by 420 bitmap. If encoding
                            // throws, the QR view is left without an image and the rest of the
                            // content still loads.
                            try {
                                Bitmap bitmap = ImageUtils.createQRCodeWithNoText(inviteUrl, size, size);
                                qrCode.setImageBitmap(bitmap);
                            } catch (WriterException ignore) {

                            }

                            mIntroduction.loadDataWithBaseURL(null, content.getIntroduction(), "text/html",
                                    "utf-8", null);

                            // Every link tapped in the introduction opens in WebViewActivity, and
                            // returning true stops the embedded view from navigating away itself.
                            mIntroduction.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    WebViewActivity.startActivity(InviteActivity.this, url);
                                    return true;
                                }
                            });

                            historyLink = content.getHistoryLink();
                        }
                    }
                }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to Share first, whatever its request code. The branches below act only
        // on the two pick codes with RESULT_OK and non-null data, so a cancelled pick does
        // nothing.
        Share.getInstance().onActivityResult(this, requestCode, resultCode, data);

        if (requestCode == pickPhoneRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // Reads the NUMBER column of the contact row the phone picker returned.
            String phone = queryContactField(data, ContactsContract.CommonDataKinds.Phone.NUMBER);
            // Either the contact had no number or the fetched message text was empty; both cases
            // show the retry toast and send nothing.
            if (UiUtils.isEmpty(phone) || UiUtils.isEmpty(smsContent)) {
                UiUtils.showToast(this, R.string.msg_fail_and_retry_later);
            } else {
                try {
                    // Normalize to E.164 before opening the SMS app
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    // Numbers without a country code are read in UiUtils.getRegionCode()'s
                    // region. A number that cannot be parsed throws, and then neither the SMS app
                    // nor the server call runs.
                    PhoneNumber phoneNumber = phoneUtil.parse(phone, UiUtils.getRegionCode());
                    // E.164 is a plus sign, the country code and the digits with no spacing; for
                    // example 07911 123456 read with region GB becomes +447911123456.
                    phone = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                    Log.d("***", phone);

                    // The smsto: URI names the recipient and sms_body carries the text, so the SMS
                    // app opens with both filled in.
                    Uri smsUri = Uri.parse("smsto:" + phone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    intent.putExtra("sms_body", smsContent);
                    // The server call follows the SMS app launch and runs whether or not the
                    // message is sent; with the replace below, +447911123456 reaches the server as
                    // 00447911123456.
                    startActivity(intent);

                    // The server expects the international prefix as "00" instead of "+"
                    OperationInviteSendTask.execute(new Access(AccessType.PHONE, phone.replace("+", "00")),
                            new OnTaskFinishedListener<Void>() {
                                @Override
                                public void onTaskFinished(int result, String message, Void data) {
                                    if (Result.isFail(result)) {
                                        UiUtils.showToast(InviteActivity.this, message);
                                    }
                                }
                            });
                } catch (Exception ignore) {

                }
            }
        } else if (requestCode == pickEmailRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // Same lookup as the phone branch, reading the email ADDRESS column instead.
            String email = queryContactField(data, ContactsContract.CommonDataKinds.Email.ADDRESS);
            if (UiUtils.isEmpty(email) || UiUtils.isEmpty(smsContent)) {
                UiUtils.showToast(this, R.string.msg_fail_and_retry_later);
            } else {
                // On the email path the app opens no mail client; the address goes to the server,
                // and success is confirmed with a toast.
                OperationInviteSendTask.execute(new Access(AccessType.EMAIL, email),
                        new OnTaskFinishedListener<Void>() {
                            @Override
                            public void onTaskFinished(int result, String message, Void data) {
                                if (Result.isFail(result)) {
                                    UiUtils.showToast(InviteActivity.this, message);
                                } else {
                                    UiUtils.showToast(InviteActivity.this, R.string.msg_send_invite_email_to_friend);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Reads one column from the first row of the contact URI the picker returned, and returns null
     * when the query yields no cursor.
     */
    private String queryContactField(Intent data, String field) {
        String result = null;

        Uri uri = data.getData();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex(field));
            cursor.close();
        }

        return result;
    }

    @OnClick(R.id.sms)
    public void onSmsClick() {
        // Fresh message text is fetched on every tap, and the phone picker opens only after it
        // arrives, so a failed fetch shows the server message and no picker. The text is kept in
        // smsContent for onActivityResult, which runs after the pick.
        OperationGetInviteContentTask.execute("sms",
                new OnTaskFinishedListener<OperationGetInviteContentTask.InviteContent>() {
                    @Override
                    public void onTaskFinished(int result, String message,
                                               OperationGetInviteContentTask.InviteContent data) {
                        if (Result.isFail(result)) {
                            UiUtils.showToast(InviteActivity.this, message);
                        } else {
                            smsContent = data.getContent();

                            Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                            startActivityForResult(pickContactIntent, pickPhoneRequestCode);
                        }
                    }
                }, this);
    }

    @OnClick(R.id.email)
    public void onEmailClick() {
        // Follows the same fetch-then-pick order as onSmsClick, but opens the email picker with
        // its own request code so that onActivityResult takes the email branch.
        OperationGetInviteContentTask.execute("sms",
                new OnTaskFinishedListener<OperationGetInviteContentTask.InviteContent>() {
                    @Override
                    public void onTaskFinished(int result, String message,
                                               OperationGetInviteContentTask.InviteContent data) {
                        if (Result.isFail(result)) {
                            UiUtils.showToast(InviteActivity.this, message);
                        } else {
                            smsContent = data.getContent();

                            Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI);
                            startActivityForResult(pickContactIntent, pickEmailRequestCode);
                        }
                    }
                }, this);
    }

    @OnClick(R.id.face_to_face)
    public void onFaceToFaceClick() {
        // If the content load has not succeeded, inviteUrl is still null when it is passed here.
        QRCodeDialog.show(this, getString(R.string.msg_scan_to_download), inviteUrl);
    }

    @OnClick(R.id.copy)
    public void onCopyClick() {
        // Copies the text shown in link, which is inviteUrl after a successful load.
        UiUtils.copyToClipboard(link.getText().toString());
        UiUtils.showToast(this, R.string.msg_have_copy_to_clipboard);
    }

    @OnClick(R.id.history)
    public void onHistoryClick() {
        if (!UiUtils.isEmpty(historyLink)) {
            WebViewActivity.startActivity(this, historyLink);
        }
    }

    /**
     * Needs no extras, because the screen loads all its content from the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }


    @OnClick(R.id.share)
    public void onViewClicked() {
        ShareDialog shareDialog = new ShareDialog(this, (String) null, null, (String) null, null, null,
                true);
        shareDialog.show();
    }
}
