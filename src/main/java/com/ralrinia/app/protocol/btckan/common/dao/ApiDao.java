/*
 * Holds an API config version number and its list of domains, each read through a getter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * Api配置
 */
public class ApiDao {
    public int version;
    public List<String> domains;

    public int getVersion() {
        return version;
    }

    public List<String> getDomains() {
        return domains;
    }
}
