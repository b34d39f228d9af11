/*
 * Reports the outcome of a publish request to the user as a short toast on the
 * PublishStrategyActivity it was built with, doing nothing once that screen is finishing.
 */
package com.ralrinia.app.main.trade.strategy;

import android.widget.Toast;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

class PublishResultListener implements OnTaskFinishedListener<ResultDao> {

    PublishResultListener(PublishStrategyActivity activity) {
        this.activity = activity;
    }

    /**
     * Used both to check whether the screen is closing and as the toast context.
     */
    final PublishStrategyActivity activity;

    @Override
    public void onTaskFinished(int statusCode, String errorString, ResultDao data) {
        // No toast once the screen is closing.
        if (this.activity.isFinishing()) {
            return;
        }

        // A failure shows the server's errorString; any other status shows the generic success
        // text, whatever data holds.
        if (Result.isFail(statusCode)) {
            Misc.showToast(this.activity, errorString, Toast.LENGTH_SHORT);
        } else {
            Misc.showToast(this.activity, R.string.public_success, Toast.LENGTH_SHORT);
        }
    }

}
