/*
 * Serializable holder of five public String fields with no methods, so callers read and assign the
 * fields directly.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

public class ContractDepthInfoDao implements Serializable {
    public String key;
    public String value;
    public String title;
    public String notification;
    public String type;

}
