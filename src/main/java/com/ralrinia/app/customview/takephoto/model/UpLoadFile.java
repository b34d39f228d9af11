package com.ralrinia.app.customview.takephoto.model;

/**
 * A file that starts local and gains a network address once uploaded; setNetUrl records that
 * address.
 */
public interface UpLoadFile {
    String getNetUrl();   // 网络地址

    String getLocalPath(); // 本地 file 地址

    String getUri();// 本地 Uri 地址

    void setNetUrl(String str); // 负责更新 网络地址

    void setLocalPath(String str);
}
