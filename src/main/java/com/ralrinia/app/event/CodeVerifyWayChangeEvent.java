/*
 * Event carrying a list of TFADao.TFAInnerDao entries and an int verify type, stored as public
 * fields exactly as the constructor received them.
 */
package com.ralrinia.app.event;

import com.ralrinia.app.protocol.btckan.common.dao.TFADao;

import java.util.List;

public class CodeVerifyWayChangeEvent {
    public List<TFADao.TFAInnerDao> daoList;
    public int verifyType;

    public CodeVerifyWayChangeEvent(List<TFADao.TFAInnerDao> daoList, int verifyType) {
        this.daoList = daoList;
        this.verifyType = verifyType;
    }
}
