/*
 * ResultDao subclass carrying one gt_ret string, read and written through getGtRet and setGtRet.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class RobotCheckPre extends ResultDao{

    private String gt_ret;

    public String getGtRet() {
        return gt_ret;
    }

    public void setGtRet(String gt_ret) {
        this.gt_ret = gt_ret;
    }
}
