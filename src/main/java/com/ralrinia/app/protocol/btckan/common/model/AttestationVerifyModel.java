/*
 * Serializable holder for a credential verification payload: identifiers, type and attachment at
 * the top level, plus a nested ResponseDao carrying authenticator data, client data JSON,
 * signature and user handle.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

public class AttestationVerifyModel implements Serializable{
    public String id;
    public String rawId;
    public String type;
    public String authenticatorAttachment;
    public ResponseDao response;
    /**
     * Typed as Object, so any extension result structure is passed through unchanged.
     */
    public Object clientExtensionResults;

    public AttestationVerifyModel(String id, String rawId, String type, String authenticatorAttachment,
                                  ResponseDao response, Object clientExtensionResults) {
        this.id = id;
        this.rawId = rawId;
        this.type = type;
        this.authenticatorAttachment = authenticatorAttachment;
        this.response = response;
        this.clientExtensionResults = clientExtensionResults;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing instance, as in model.new
     * ResponseDao(...).
     */
    public class ResponseDao{
        public String authenticatorData;
        public String clientDataJSON;
        public String signature;
        public String userHandle;

        public ResponseDao(String authenticatorData, String clientDataJSON, String signature, String userHandle) {
            this.authenticatorData = authenticatorData;
            this.clientDataJSON = clientDataJSON;
            this.signature = signature;
            this.userHandle = userHandle;
        }
    }
}
