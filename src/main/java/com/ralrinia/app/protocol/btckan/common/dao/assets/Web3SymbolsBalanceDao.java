/*
 * Response extending ResultDao that returns a main balance and a token balance as raw strings,
 * with no parsing or defaults.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

public class Web3SymbolsBalanceDao extends ResultDao {

    private String mainBalance;
    private String tokenBalance;


    public String getMainBalance() {
        return mainBalance;
    }

    public String getTokenBalance() {
        return tokenBalance;
    }
}
