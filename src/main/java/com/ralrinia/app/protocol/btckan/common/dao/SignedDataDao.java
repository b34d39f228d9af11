/*
 * Result payload with tips, an esign string, signed data and a Memo.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class SignedDataDao extends ResultDao {
    public String tips;
    public String esign;
    public String signedData;
    public Memo memo;
}
