/*
 * Converter that returns the DAO unchanged, for callers that need no separate model type.
 */
package com.ralrinia.app.protocol.btckan.utils;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

public class DirectDaoConverter<Dao extends ResultDao> extends DaoConverter<Dao, Dao> {
    @Override
    public Dao convert(Dao dao) throws Exception {
        return dao;
    }
}
