/*
 * Click listener that passes clicks to onMultiClick and suppresses repeat clicks on the same view
 * id within 1000 ms. When built with isNeedLogin, it sends logged-out users to the login screen
 * instead of handling the click.
 */
package com.ralrinia.app.customview;

import android.view.View;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so it is shared by all instances, while id_2 is kept per instance.
     */
    private static long lastClickTime;
    private boolean isNeedLogin = false;
    private int id_2 = -1 ;

    public OnMultiClickListener() {
        this.isNeedLogin = false;
    }

    public OnMultiClickListener(boolean isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public abstract void onMultiClick(View v);

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        long currentTime = System.currentTimeMillis();
        int id = v.getId();

        // A new view id passes at once; the same id needs strictly more than 1000 ms. For example,
        // clicks at 0, 900 and 1100 ms run at 0 and 1100. Both a login redirect and a handled
        // click restart the window.
        if (id_2 != id){
            id_2= id;
            lastClickTime = currentTime;
            if (isNeedLogin && !Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(v.getContext());
            } else {
                onMultiClick(v);
            }
        }else{
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                if (isNeedLogin && !Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(v.getContext());
                } else {
                    onMultiClick(v);
                }
            }
        }


        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
