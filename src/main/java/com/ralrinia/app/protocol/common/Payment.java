/*
 * Serializable payment target that holds a user id, an address, or neither. The type-based
 * constructor fills exactly one field, treating UNKNOWN like ADDRESS, while the JSON constructor
 * may fill both. The getters derive the type and target from which fields are non-null, preferring
 * userId when both are set.
 */
package com.ralrinia.app.protocol.common;

import java.io.Serializable;

import org.json.JSONObject;

public class Payment implements Serializable {
    public final String address;
    public final String userId;

    public Payment(PaymentAddressType type, String target) {
        // type must be non-null; any value other than USER_ID stores target as the address.
        if(type.equals(PaymentAddressType.USER_ID)) {
            this.userId = target;
            this.address = null;
        } else {
            this.address = target;
            this.userId = null;
        }
    }

    /**
     * A missing key leaves its field null, so getPaymentAddressType reports the type
     * from the keys that are present.
     */
    public Payment(JSONObject response) {
        this.address = response.optString("address", null);
        this.userId = response.optString("userId", null);
    }

    public PaymentAddressType getPaymentAddressType() {
        if(userId == null && address == null) {
            return PaymentAddressType.UNKNOWN;
        }

        return userId != null ? PaymentAddressType.USER_ID : PaymentAddressType.ADDRESS;
    }

    public String getPaymentTarget() {
        if(userId == null && address == null) {
            return "";
        }

        return userId != null ? userId : address;
    }
}
