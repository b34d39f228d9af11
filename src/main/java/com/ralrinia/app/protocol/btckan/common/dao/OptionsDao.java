package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * The options the server issues to create a passkey, in the WebAuthn shape, so that their JSON can
 * be handed to the credential manager as they are.
 */
public class OptionsDao implements Serializable {
    private String challenge;
    private RpDao rp;
    private UserEntityDao user;
    private List<PubKeyCredParamsDao> pubKeyCredParams;
    private long timeout;
    private String attestation;
    private List<ExcludeCredentialsDao> excludeCredentials;
    private AuthenticatorSelectionDao authenticatorSelection;
    private ExtensionsDao extensions;

    public String getChallenge() {
        return challenge;
    }

    public RpDao getRp() {
        return rp;
    }

    /**
     * The relying party: the site the passkey is for.
     */
    public static class RpDao implements Serializable {
        private String id;
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The account the passkey is made for.
     */
    public static class UserEntityDao implements Serializable {
        private String id;
        private String name;
        private String displayName;
    }
}
