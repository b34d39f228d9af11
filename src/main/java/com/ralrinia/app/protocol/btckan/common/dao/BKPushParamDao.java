/*
 * Carries the fields of one push payload as strings, covering ids, tokens, user profile data,
 * signature, timestamp and environment. Each field is exposed only through a getter. Nothing in
 * the class assigns a field, so a plain new instance returns null from every getter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BKPushParamDao implements Serializable {
    private String type;
    private String coin;
    private String coinKey;
    private String id;
    private String token;
    private String value;
    /**
     * The snake_case fields session_id, source_id and user_id are read through camelCase getters,
     * so renaming one of these fields means updating its getter too.
     */
    private String session_id;
    private String source;
    private String source_id;
    private String inviter;
    private String avatar;
    private String nickname;
    private String user_id;
    private String signature;
    private String timestamp;
    private String env;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getCoin() {
        return coin;
    }

    public String getToken() {
        return token;
    }

    public String getValue() {
        return value;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public String getSessionId() {
        return session_id;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return source_id;
    }

    public String getInviter() {
        return inviter;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return user_id;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getEnv() {
        return env;
    }
}
