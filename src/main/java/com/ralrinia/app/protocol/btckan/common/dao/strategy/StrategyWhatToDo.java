/*
 * String keys for the next action on a strategy, kept only at source level; comparisons against
 * them are exact and case-sensitive.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 戦略で次に行う操作
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StrategyWhatToDo {

    /**
     * 未知
     */
    String UNKNOWN = "unknown";

    /**
     * 作成
     */
    String CREATE = "create";
    /**
     * プレビュー
     */
    String PREVIEW = "preview";

    /**
     * Uses mixed case, unlike the lowercase values above, so it does not equal "backplay".
     */
    String BACKPLAY = "BackPlay";

}
