/*
 * Shows an OTC introduction screen that is started for a result and sends analytics events. One
 * event is sent when the screen is opened through startActivityForResult and another when the
 * recharge button is tapped. The button finishes with RESULT_OK and the toolbar home button
 * finishes with RESULT_CANCELED, so the caller can tell whether the user went on.
 */
package com.ralrinia.app.main.trade.otc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OTCGuideActivity extends BaseActivity {

    public static void startActivityForResult(Activity activity, int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, OTCGuideActivity.class);
        activity.startActivityForResult(intent,requestCode);
        // The view event is sent from this launcher, so it is recorded only when the screen is
        // opened through this method.
        BKSensorsManager.sendEvent("OTC_LearnView");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_guide);
        //设置Toolbar
        Misc.initToolbar(this,"",true);
        Misc.setToolbarTitle(this,"");
        findViewById(R.id.recharge).setOnClickListener(view -> {
            BKSensorsManager.sendEvent("OTC_LearnClick");
            setResult(Activity.RESULT_OK);
            finish();
            // The click is tracked after finish(), which only schedules the activity to close, so
            // the call still runs.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){//返回按钮
            setResult(Activity.RESULT_CANCELED);
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }else {
            // Other menu items go to the base class. On both paths the item is passed to the
            // tracking helper before the method returns.
            boolean value = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return value;
        }
    }

}
