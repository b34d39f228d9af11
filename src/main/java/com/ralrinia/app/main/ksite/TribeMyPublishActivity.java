package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.UserHomeSubFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class TribeMyPublishActivity extends BaseActivity {

    public static void startActivity(Context context, @NonNull String userId) {
        Intent intent = new Intent(context, TribeMyPublishActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_content_list);
        Misc.initToolbar(this, R.string.tribe_my_publish, true);

        Misc.setToolbarTitle(this, getString(R.string.tribe_my_publish));
        String userId = getIntent().getStringExtra("user_id");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.contact_fragment, UserHomeSubFragment.newInstance("all", userId, true))
                .commit();
    }
}
