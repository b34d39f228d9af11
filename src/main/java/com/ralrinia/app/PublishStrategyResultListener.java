/*
 * Task callback that reports a result for a PublishStrategyActivity as a toast. onTaskFinished
 * forwards to onResult, which shows the failure message or a success string. Nothing is shown once
 * the owner is finishing.
 */
package com.ralrinia.app;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;

class PublishStrategyResultListener implements OnTaskFinishedListener<ResultDao> {
    final PublishStrategyActivity owner;

    PublishStrategyResultListener(PublishStrategyActivity owner) {
        this.owner = owner;
    }

    public void onResult(int success, String msg, ResultDao dao) {
        // Skipping the toast while the owner is finishing keeps it from appearing over a closing
        // screen.
        if (!owner.isFinishing()) {
            if (Result.isFail(success)) {
                UiUtils.showToastWithDuration(owner, msg, 0);
            } else {
                UiUtils.showToastResWithDuration(owner, R.string.success, 0);
            }
        }
    }

    /**
     * Forwards the callback unchanged to onResult, which does all the handling.
     */
    @Override
    public void onTaskFinished(int success, String msg, ResultDao dao) {
        onResult(success, msg, dao);
    }
}
