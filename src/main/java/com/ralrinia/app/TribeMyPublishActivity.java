/*
 * Shows the posts published by one user in a single-fragment screen. start puts the user id under
 * the "user_id" key. onCreate reads the same key back and passes it, together with "all" and true,
 * to UserHomeSubFragment for the R.id.contact_fragment container. The toolbar title is set from
 * R.string.tribe_my_publish.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.af;

import com.ralrinia.app.fragment.UserHomeSubFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class TribeMyPublishActivity extends BaseActivity {
    public static void start(Context context, @af String userId) {
        Intent intent = new Intent(context, TribeMyPublishActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_content_list);
        UiUtils.setupToolbar(this, R.string.tribe_my_publish, true);
        UiUtils.setToolbarTitle(this, getString(R.string.tribe_my_publish));
        // This literal key must match the one used in start, since no shared constant ties them
        // together.
        String userId = getIntent().getStringExtra("user_id");
        getSupportFragmentManager().a()
                .a(R.id.contact_fragment, UserHomeSubFragment.a("all", userId, true))
                .i();
    }
}
