package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

/**
 * The options the server issues to sign in with a passkey; the challenge is sent back with the
 * signed answer.
 */
public class PasskeyOptionsModel implements Serializable {
    private String challenge;

    public String getChallenge() {
        return challenge;
    }
}
