/*
 * Shows one user's content list, either collected or purchased items, based on the user_id and
 * content_type extras passed to start. The content type picks the toolbar title, and the same two
 * values build the UserHomeSubFragment placed in the contact_fragment container.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.fragment.UserHomeSubFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class TribeContentActivity extends BaseActivity {

    public static void start(Context context, String userId, String contentType) {
        Intent intent = new Intent(context, TribeContentActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("content_type", contentType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_content_list);
        String userId = getIntent().getStringExtra("user_id");
        String contentType = getIntent().getStringExtra("content_type");
        int titleId = 0;
        // Only "collection" and "purchased" set a title; any other type leaves titleId at 0.
        switch (contentType) {
            case "collection":
                titleId = R.string.more_collection_tip;
                break;
            case "purchased":
                titleId = R.string.title_purchased_content;
                break;
        }
        UiUtils.initToolbar(this, titleId, true);
        UiUtils.setToolbarTitle(this, getString(titleId));

        // Builds a new fragment only on first creation; after a recreation the fragment manager
        // restores the one it already holds, so no second copy is made.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                .a(R.id.contact_fragment, UserHomeSubFragment.newInstance(contentType, userId, true))
                .i();
    }
}
