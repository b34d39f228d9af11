/*
 * Holds a result that extends ResultDao and carries two lists of choices, deadlines as integers
 * and spread rates as doubles, plus one default value for each. Every getter returns the stored
 * field itself, so a list is the same reference the setter received and is null until set. The
 * primitive defaults read as 0 and 0.0 when never set.
 */
package com.ralrinia.app.protocol.btckan.common.dao.convert;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.util.List;

public class DeSwapSettingDao extends ResultDao {
    /**
     * Deadline options; no sorting, range or length check is applied here.
     */
    private List<Integer> deswap_deadline;
    /**
     * Spread rate options; their count is not tied to the deadline list by this class.
     */
    private List<Double> deswap_spread_rate;
    /**
     * Default spread rate; stays 0.0 if never set.
     */
    private double deswap_spread_rate_default;
    /**
     * Default deadline; stays 0 if never set.
     */
    private int deswap_deadline_default;


    public List<Integer> getDeswapDeadline() {
        return deswap_deadline;
    }

    public void setDeswapDeadline(List<Integer> deswap_deadline) {
        this.deswap_deadline = deswap_deadline;
    }


    public List<Double> getDeswapSpreadRate() {
        return deswap_spread_rate;
    }

    public void setDeswapSpreadRate(List<Double> deswap_spread_rate) {
        this.deswap_spread_rate = deswap_spread_rate;
    }


    public double getDeswapSpreadRateDefault() {
        return deswap_spread_rate_default;
    }

    public void setDeswapSpreadRateDefault(double deswap_spread_rate_default) {
        this.deswap_spread_rate_default = deswap_spread_rate_default;
    }


    public int getDeswapDeadlineDefault() {
        return deswap_deadline_default;
    }

    public void setDeswapDeadlineDefault(int deswap_deadline_default) {
        this.deswap_deadline_default = deswap_deadline_default;
    }
}
