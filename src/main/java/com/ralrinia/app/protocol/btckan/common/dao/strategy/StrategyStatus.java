/*
 * Integer strategy status codes with source-only retention, so the annotation is gone at runtime;
 * negative values mark in-progress actions and positive values their results.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 戦略ステータス
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StrategyStatus {

    int PAUSING = -1;
    int STARTING = -2;
    int STOPPING = -3;
    /**
     * 一時停止成功
     */
    int PAUSE_SUCCESS = 1;
    /**
     * 起動成功
     */
    int START_SUCCESS = 2;
    int STOP_SUCCEED = 3;
}
