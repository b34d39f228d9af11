/*
 * Reports a strategy's current state as plain integers plus two schedule strings, all read through
 * getters with no setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;

public class StrategyDetailStatusDao extends ResultDao implements Serializable {

    /**
     * These are the same codes as the string status in StrategyCreateDao.getStrategyStatus, but
     * held as an int. An absent value therefore reads 0 instead of falling through to the deleted
     * label.
     */
    private int status;  // 0未执行 1执行中 2已暂停 -1撤销中 -2清仓中
    private int is_liquidate; // 0非强平策略 1强平策略
    private int contact_service;//0不需要客服介入，1需要客服

    private String close_position_schedule;
    private String cancel_schedule;

    public int getStatus() {
        return status;
    }

    public int getIsLiquidate() {
        return is_liquidate;
    }

    public int getContactService() {
        return contact_service;
    }

    public String getCancelSchedule() {
        return cancel_schedule;
    }

    public String getClosePositionSchedule() {
        return close_position_schedule;
    }
}
