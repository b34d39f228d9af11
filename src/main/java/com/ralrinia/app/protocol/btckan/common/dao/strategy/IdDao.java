/*
 * Carries a strategy id with optional symbol id, liquidation flag and amount. The constructors
 * fill none, the id, or the id plus the flag, and the symbol id and amount are set only through
 * setters. Only the symbol id can be read back, and every unset field stays null.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

public class IdDao {
    private String id;
    private String symbol_id;
    private String is_liquidate;
    private String amount;
    public IdDao(){}
    public IdDao(String id) {
        this.id = id;
    }

    /**
     * The flag is passed in as text and stored without checking its value.
     */
    public IdDao(String id, String is_liquidate) {
        this.id = id;
        this.is_liquidate = is_liquidate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_liquidate(String is_liquidate) {
        this.is_liquidate = is_liquidate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSymbolId() {
        return symbol_id;
    }

    public void setSymbolId(String symbol_id) {
        this.symbol_id = symbol_id;
    }
}
