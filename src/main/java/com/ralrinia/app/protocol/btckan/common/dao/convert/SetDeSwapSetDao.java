/*
 * Carries a chosen spread rate and deadline pair that is fixed at construction, since the class
 * has getters but no setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao.convert;

public class SetDeSwapSetDao {
    private double deswap_spread_rate;
    private int deswap_deadline;

    /**
     * Stores both values as given, without range checks.
     */
    public SetDeSwapSetDao(double deswap_spread_rate,int deswap_deadline){
        this.deswap_spread_rate = deswap_spread_rate;
        this.deswap_deadline = deswap_deadline;
    }

    public double getDeswapSpreadRate() {
        return deswap_spread_rate;
    }

    public int getDeswapDeadline() {
        return deswap_deadline;
    }
}
