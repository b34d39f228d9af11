/*
 * Opens a screen showing a TribeSubSquareFragment for one id, with a given toolbar title. It can
 * start from separate values or from a JSON string carrying "id" and "name". Both values travel as
 * intent extras and are read back in onCreate. The fragment is created only on a fresh start.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrinia.app.fragment.TribeSubSquareFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeTypeContentActivity extends BaseActivity {

    public static void startFromJson (Context context, String data) {
        // Null or empty data starts nothing. Malformed JSON still starts the screen with empty id
        // and name.
        if (!TextUtils.isEmpty(data)) {
            String id = "";
            String name = "";

            try {
                JSONObject obj = new JSONObject(data);
                // optString gives an empty string for a missing key, so a JSON object without "id"
                // or "name" still starts the screen.
                id = obj.optString("id");
                name = obj.optString("name");
            } catch (JSONException e) {
                // malformed data: start with empty values
            }
            start(context, id, name);
        }

    }


    public static void start(Context context, String paramId, String toolbarTitle) {
        Intent intent = new Intent();
        intent.setClass(context, TribeTypeContentActivity.class);
        intent.putExtra("paramId", paramId);
        intent.putExtra("toolbarTitle", toolbarTitle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_featured);

        String paramId = "";
        String toolbarTitle = "";
        // If the intent lacks these extras, getStringExtra returns null, which replaces the empty
        // defaults.
        if (getIntent() != null) {
            paramId = getIntent().getStringExtra("paramId");
            toolbarTitle = getIntent().getStringExtra("toolbarTitle");
        }

        UiUtils.setupToolbar((androidx.fragment.app.c_2) this, (CharSequence) toolbarTitle, true);
        UiUtils.setActivityTitle(this, "");


        // Either construct or restore the fragment as necessary

        if (savedInstanceState == null) {
            // The id from the intent is handed to the fragment, which presumably uses it to choose
            // its content.
            TribeSubSquareFragment fragment = TribeSubSquareFragment.newInstance(paramId);
            getSupportFragmentManager().a().a(R.id.container, fragment).i();
        }
    }
}
