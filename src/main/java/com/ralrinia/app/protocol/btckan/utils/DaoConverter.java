/*
 * Base for converting a ResultDao subtype into a model type, where convert may throw any exception
 * to signal failure.
 */
package com.ralrinia.app.protocol.btckan.utils;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

public abstract class DaoConverter<Dao extends ResultDao, Model> {
    public abstract Model convert(Dao dao) throws Exception;
}
