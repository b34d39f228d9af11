package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * A group of push settings: its name and the alerts in it.
 */
public class PushBean {
    private String name;
    private List<AlertsBean> alerts;

    public String getName() {
        return name;
    }

    public List<AlertsBean> getAlerts() {
        return alerts;
    }
}
