/*
 * Opens a chat screen built on the Crisp SDK, handing it the signed-in user's details first.
 * onCreate reads the user id from Config. With a non-empty id it passes a hash-derived id and the
 * user's email, name, phone and avatar URL to the SDK; otherwise it makes the same calls with no
 * id or with empty strings.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;

public class CrispChatActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CrispChatActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String sessionId = Config.getInstance().getUserId();
        if (!UiUtils.isEmpty(sessionId)) {
            // replaceAll strips every '1' character from the hash; for example, "a1b1c" becomes
            // "abc".
            im.crisp.sdk.c_2.a().b(UiUtils.hash(sessionId).replaceAll("1", ""));
        } else {
            im.crisp.sdk.c_2.a().b();
        }

        setContentView(R.layout.activity_crisp_chat);

        // Pass the user information to Crisp when it is available
        if (!UiUtils.isEmpty(sessionId)) {
            im.crisp.sdk.c_2.b_2.b(Config.getInstance().getUserEmail());
            im.crisp.sdk.c_2.b_2.d(Config.getInstance().getUserName());
            im.crisp.sdk.c_2.b_2.a(Config.getInstance().getUserPhone());
            im.crisp.sdk.c_2.b_2.c(Config.getInstance().getUserAvatarUrl());
            im.crisp.sdk.c_2.a_2.a("", sessionId);
        } else {
            im.crisp.sdk.c_2.b_2.b("");
            im.crisp.sdk.c_2.b_2.d("");
            im.crisp.sdk.c_2.b_2.a("");
            im.crisp.sdk.c_2.b_2.c("");
            im.crisp.sdk.c_2.a_2.a("", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the blue status bar is restored when returning to this screen.
        StatusBarUtils.setColor(this, getResources().getColor(R.color.blue));
    }
}
