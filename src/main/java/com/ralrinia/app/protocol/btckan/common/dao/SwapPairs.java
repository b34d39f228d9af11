/*
 * Response wrapper that adds a list of SwapPairDao entries to the ResultDao fields; the list stays
 * null until setPairs is called.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class SwapPairs extends ResultDao implements Serializable {
    private List<SwapPairDao> pairs;

    public List<SwapPairDao> getPairs() {
        return pairs;
    }

    public void setPairs(List<SwapPairDao> pairs) {
        this.pairs = pairs;
    }
}
