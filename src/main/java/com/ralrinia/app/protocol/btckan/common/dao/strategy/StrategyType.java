package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 戦略タイプ
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StrategyType {
    /**
     * グリッド戦略
     */
    String GRID = "grid";
    /**
     * 無限グリッド
     */
    String INFINITE = "infinite";
    /**
     * すべて
     */
    String ALL = "all";
}
