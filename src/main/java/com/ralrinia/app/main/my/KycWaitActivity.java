/*
 * Shows the waiting screen for real-name verification with an optional tip. startActivity puts the
 * tip under the TIP extra. onCreate replaces the tip view's text only when that extra is
 * non-empty, so a null or empty tip leaves the layout's own text in place.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class KycWaitActivity extends BaseActivity {

    private static String TIP = "TIP";


    private TextView mTip;
    private String tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_wait);
        mTip = (TextView) findViewById(R.id.tip);

        Misc.initToolbar(this, R.string.title_activity_real_name_authentication, true);

        tip = getIntent().getStringExtra(TIP);
        // Only a non-empty tip overrides the layout's text.
        if (!Misc.isEmptyOrNull(tip))
            mTip.setText(tip);
    }

    public static void startActivity(Context context, String tip) {

        Intent intent = new Intent(context, KycWaitActivity.class);
        intent.putExtra(TIP, tip);
        context.startActivity(intent);


    }


}
