package com.ralrinia.app.protocol.btckan.common.dao.contract;

/**
 * One fill of a contract order: price and quantity with their units, the fee, the profit it
 * realised, its direction (2 closes) and when (seconds).
 */
public class ContractTransactionDao {
    private int direction;
    private String price;
    private String price_unit;
    private String quantity_display;
    private String quantity_unit;
    private String fee;
    private String realized_pnl;
    private long created_at;

    public int getDirection() {
        return direction;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getQuantity_display() {
        return quantity_display;
    }

    public String getQuantity_unit() {
        return quantity_unit;
    }

    public String getFee() {
        return fee;
    }

    public String getRealized_pnl() {
        return realized_pnl;
    }

    public long getCreated_at() {
        return created_at;
    }
}
