package com.ralrinia.app.util;

/**
 * 手动刷新
 */
public interface IManualRefreshable {
    /**
     * 手动刷新
     * @param showProgressABar	显示进度条
     */
    public void onManualRefresh(boolean showProgressABar);

    /**
     * 设置手动刷新完毕监听器
     * @param listener
     */
    public void setOnManualRefreshFinishedListener(OnManualRefreshFinishedListener listener);

    /**
     * 手动刷新完毕监听器
     * 手动刷新完毕后通知监听器
     */
    public interface OnManualRefreshFinishedListener {
        /**
         * 手动刷新完毕
         * @param data	包含的数据
         */
        public void onManualRefreshFinished(Object data);
    }
}
