/*
 * Shows one user's content list of a single type by hosting a UserHomeSubFragment under a toolbar.
 * A caller launches it through startActivity, which stores the user id and content type as intent
 * extras. onCreate reads them back, picks the toolbar title from the content type, and passes both
 * values to the fragment.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.UserHomeSubFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class TribeContentActivity extends BaseActivity {

    public static void startActivity(Context context,String userId,String contentType){
        Intent intent = new Intent(context,TribeContentActivity.class);
        intent.putExtra("user_id",userId);
        intent.putExtra("content_type",contentType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_content_list);
        String userId = getIntent().getStringExtra("user_id");
        String contentType = getIntent().getStringExtra("content_type");
        int titleStringId = 0;
        // contentType must be non-null here, since a switch on a null String throws
        // NullPointerException; only "collection" and "purchased" choose a title, and any other
        // value leaves titleStringId at 0.
        switch (contentType) {
            case "collection":
                titleStringId = R.string.public_more_collection_tip;
                break;
            case "purchased":
                titleStringId = R.string.title_purchased_content;
                break;
        }
        Misc.initToolbar(this, titleStringId, true);
        Misc.setToolbarTitle(this,getString(titleStringId));
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the saved one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contact_fragment, UserHomeSubFragment.newInstance(contentType, userId, true))
                    .commit();
        }
    }
}
