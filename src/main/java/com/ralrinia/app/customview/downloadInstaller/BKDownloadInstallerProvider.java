package com.ralrinia.app.customview.downloadInstaller;

import androidx.core.content.FileProvider;

/**
 * 更新apk时用于应用间文件共享的FileProvider
 */
public class BKDownloadInstallerProvider extends FileProvider {
}
