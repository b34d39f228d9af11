/*
 * Public-field quote for a fiat price offer. It holds the price, the ramp and its name, the
 * quantity and an icon as strings, plus the payment methods as OtcPaymentBean entries.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.protocol.btckan.common.model.OtcPaymentBean;

import java.io.Serializable;
import java.util.List;

public class OtcFiatPriceBean implements Serializable {

    public String price;
    public String rampName;
    public String ramp;
    public String quantity;
    public String icon;

    public List<OtcPaymentBean> payments;
}
