package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

/**
 * A fiat payment channel: the id of its payment type, its name and its logo.
 */
public class OtcPaymentBean implements Serializable {
    private String paymentTypeId;
    private String name;
    private String icon;

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
