/*
 * Serializable authenticator selection settings: a resident-key requirement flag, a resident key
 * value and a user verification level. Only userVerification has accessors.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class AuthenticatorSelectionDao implements Serializable {

    //常驻密钥
    private boolean requireResidentKey;
    private String residentKey;
    // required discouraged preferred
    private String userVerification;

    public void setUserVerification(String userVerification) {
        this.userVerification = userVerification;
    }
    public String getUserVerification() {
        return userVerification;
    }
}
