/*
 * Serializable pair of tips text and a BKActionDao action, exposed through both public fields and
 * getters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class RiskSettingDao implements Serializable {
    public String tips;
    public BKActionDao action;

    public String getTips() {
        return tips;
    }

    public BKActionDao getAction() {
        return action;
    }
}
