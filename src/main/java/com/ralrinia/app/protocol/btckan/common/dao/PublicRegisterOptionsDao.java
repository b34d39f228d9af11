/*
 * Wraps the single publicKey object of the registration options shown in the sample below, holding
 * one OptionsDao reference that stays null until setPublicKey is called.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class PublicRegisterOptionsDao implements Serializable{

    /**
     * {
     "publicKey": {
     "challenge": "...",
     "rp": {
     "name": "..."
     },
     "user": {
     "name": "..."
     },
     "pubKeyCredParams": [
     {
     "type": "public-key",
     "alg": -7
     }
     ]
     }
     }
     */

    private OptionsDao publicKey;

    public OptionsDao getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(OptionsDao publicKey) {
        this.publicKey = publicKey;
    }

}
