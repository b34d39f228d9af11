/*
 * ResultDao carrying two SourceUser entries, manager and manager_info, each public and also
 * reachable through its own getter and setter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class VipUser extends ResultDao {
    public SourceUser manager;
    public SourceUser manager_info;

    public SourceUser getManager() {
        return manager;
    }

    public void setManager(SourceUser manager) {
        this.manager = manager;
    }

    public SourceUser getManagerInfo() {
        return manager_info;
    }

    public void setManagerInfo(SourceUser manager_info) {
        this.manager_info = manager_info;
    }
}
