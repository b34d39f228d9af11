/*
 * Shows a confirmation screen after a sub-account is added, opened through the static
 * startActivity with no extras. onCreate inflates the layout, binds the name label and both
 * buttons, sets up the toolbar, then calls initView to attach click handlers, so the views must be
 * bound before initView runs.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class AddSubAccountSuccessActivity extends BaseActivity {

    private Button mCancel;
    private Button mConfirm;
    private TextView mName;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddSubAccountSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sub_account_success);
        mName = findViewById(R.id.name);
        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);
        Misc.initToolbar(this, R.string.add_new_sub_account, true);
        // This overrides the title that initToolbar set one line earlier, so the later call
        // decides what the toolbar shows.
        Misc.setToolbarTitle(this, "");
        initView();
    }

    private void initView() {
        // OnMultiClickListener wraps the click, and the action goes in onMultiClick rather than
        // onClick.
        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closing the activity returns the user to whatever screen launched it in the back
                // stack.
                finish();
            }
        });
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {


            }
        });
    }
}
