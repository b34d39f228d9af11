package com.ralrinia.app.customview.downloadInstaller;

/**
 * 下载回调
 */
public interface BKDownloadProgressCallBack {
    /**
     * 下载进度回调
     *
     * @param progress 当前下载进度
     */
    void downloadProgress(int progress);

    /**
     * 下载出现异常
     *
     * @param e 异常对象
     */
    void downloadException(Exception e);

    /**
     * 下载完成跳转安装
     */
    void onInstallStart();
}
