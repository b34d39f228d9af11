/*
 * Shows the bound phone number with its area code and lets the user go on to replace it. The
 * number arrives as the "phone" and "areaCode" extras set by start. Tapping the unbind view asks
 * for confirmation in a dialog. Confirming passes both values on to UnBindPhoneActivity and closes
 * this screen.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class ReplaceBindPhoneActivity extends BaseActivity {

    @Bind(R.id.phone)
    TextView mPhone;
    private Toolbar toolbar;

    private String phone;
    private String areaCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate so it is already in effect when the window
        // and its content view are created.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_phone_bind);
        ButterKnife.bind(this);
        toolbar = UiUtils.setupToolbar(this, R.string.title_activity_replace_bind, true);

        UiUtils.setToolbarText(this, "");

        phone = getIntent().getStringExtra("phone");
        areaCode = getIntent().getStringExtra("areaCode");

        // The number is shown only when both parts are non-empty. For example, areaCode "+44" and
        // phone "7000" display as "+44", the space string resource, then "7000"; otherwise mPhone
        // keeps its layout text.
        if (!UiUtils.isEmpty(phone) && !UiUtils.isEmpty(areaCode)) {
            mPhone.setText(areaCode + getString(R.string.space) + phone);
        }

    }


    @OnClick(R.id.unbind)
    public void onReplacePhoneBindClick(View view) {
        // The first listener hands phone and areaCode to UnBindPhoneActivity and then finishes
        // this screen, so it is not left underneath; the second listener only dismisses the
        // dialog.
        BKDialogManager.a(this, "",
                getResources().getString(R.string.security_hint),
                new String[]{getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                UnBindPhoneActivity.start(ReplaceBindPhoneActivity.this, phone, areaCode);
                                ReplaceBindPhoneActivity.this.finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }

                        }});

    }
    /**
     * Both extras must be non-empty for onCreate to show the number, and both are forwarded
     * unchanged on confirmation.
     */
    public static void start(Context context, String phone,String areaCode) {
        Intent intent = new Intent(context, ReplaceBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("areaCode", areaCode);
        context.startActivity(intent);
    }

}
