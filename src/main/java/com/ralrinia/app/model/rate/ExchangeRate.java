package com.ralrinia.app.model.rate;

import java.io.Serializable;

/**
 * A stored conversion rate between two currencies, kept as the decimal text it came in as so that
 * it converts to BigDecimal exactly.
 */
public class ExchangeRate implements Serializable {

    private final String rate;

    public ExchangeRate(String rate) {
        this.rate = rate;
    }

    public String getRate() {
        return rate;
    }
}
