/*
 * Holds one strategy's parameters, with only one of grid or infinite set. StrategyCreateDao's
 * constructor fills exactly one of them and leaves the other null, so readers must check which one
 * is present.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

public class StrategyParamDao implements Serializable {
    public GridDao grid; //网格策略参数 无限网格 为空
    public InfiniteDao infinite; //无限网格策略参数 网格策略为空

    public GridDao getGrid() {
        return grid;
    }

    public void setGrid(GridDao grid) {
        this.grid = grid;
    }

    public InfiniteDao getInfinite() {
        return infinite;
    }

    public void setInfinite(InfiniteDao infinite) {
        this.infinite = infinite;
    }
}
