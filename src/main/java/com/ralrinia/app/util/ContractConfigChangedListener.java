/*
 * Callback for contract configuration changes, with separate hooks for the contract id, the
 * exchange names and the whole ContractConfigDao.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;

public interface ContractConfigChangedListener {
    void contractIdUpdate(String contractId);
    void exchangeNameUpdate(String exchangeName, String displayName);
    void configDaoUpdate(ContractConfigDao configDao);
}
