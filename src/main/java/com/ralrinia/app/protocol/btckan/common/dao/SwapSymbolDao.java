/*
 * Response wrapper extending ResultDao that carries the swappable coins as CoinDao entries and a
 * separate list of CoinCategoryDao groupings; the class does not link the two lists, and both
 * getters return the stored references.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class SwapSymbolDao extends ResultDao implements Serializable {
    private List<CoinDao> symbols;
    /**
     * 交易对类型. 例如 价差交易对的币种, 理财币的分类等
     * {category=1(理财币), name=b币}
     */
    private List<CoinCategoryDao> category;

    public List<CoinDao> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<CoinDao> symbols) {
        this.symbols = symbols;
    }

    public List<CoinCategoryDao> getCategory() {
        return category;
    }

    public void setCategory(List<CoinCategoryDao> category) {
        this.category = category;
    }
}
