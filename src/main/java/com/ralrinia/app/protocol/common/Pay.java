/*
 * Mutable holder of six payment fields, all set through one constructor in declaration order; type
 * and reason are plain ints with no range check.
 */
package com.ralrinia.app.protocol.common;

public class Pay {
    public String appUId;
    public String orderNo;
    public int type;
    public int reason;
    public String payId;
    public String businessAccountId ;
    public Pay(String appUId, String orderNo,int type,int reason,String payId,String businessAccountId) {
        this.appUId = appUId;
        this.orderNo = orderNo;
        this.type = type;
        this.reason = reason;
        this.payId = payId;
        this.businessAccountId = businessAccountId ;
    }
}
