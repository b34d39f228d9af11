/*
 * Holds the id and type strings of one excluded credential.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ExcludeCredentialsDao implements Serializable {
    public String id;
    public String type;
}
