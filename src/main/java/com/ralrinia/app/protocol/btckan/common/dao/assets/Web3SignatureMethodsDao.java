/*
 * Response extending ResultDao that adds one string of signature methods, which can be read
 * directly or through getMethods.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

public class Web3SignatureMethodsDao extends ResultDao {

    public String methods;

    public String getMethods() {
        return methods;
    }
}
