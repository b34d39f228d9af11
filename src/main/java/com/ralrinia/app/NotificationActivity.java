/*
 * Shows the price notification list by hosting NotificationListFragment2 under a toolbar with an
 * add icon, and runs the notification-permission check on each creation. The add icon sends a
 * logged-out user to the login dialog and a logged-in one to NotificationEditorActivity to create
 * a notification.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.fragment.NotificationListFragment2;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class NotificationActivity extends BaseActivity {
    private Toolbar toolbar;

    /**
     * Uses plain startActivity, so no result comes back to the caller.
     */
    public static void start(Context c) {
        c.startActivity(new Intent(c, NotificationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NotificationListFragment2()).commit();
        }
        toolbar = UiUtils.setupToolbar(this, R.string.price_notification, true);
        UiUtils.setTitle(this, "");
        if (toolbar != null) {
            IconTextView add = (IconTextView) toolbar.findViewById(R.id.add);
            add.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        UiUtils.showLoginDialog(NotificationActivity.this);
                    } else {
                        // The casts pick which startAddNotification overload receives the two null
                        // arguments.
                        NotificationEditorActivity.startAddNotification(NotificationActivity.this, (CoinType) null, (String) null);
                    }
                }
            });
        }
        OpenNotificationPermissionDialog.checkOrShow(this);
    }
}
