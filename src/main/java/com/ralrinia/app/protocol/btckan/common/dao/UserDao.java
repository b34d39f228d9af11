package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * A user as trades and transfers name it: id, display name, avatar and the role id
 * (see UserRole).
 */
public class UserDao implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public int role;

    public UserDao(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }
}
