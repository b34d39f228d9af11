/*
 * Exposes a UserDao's name, id and role, reading the DAO fields on every call rather than copying
 * them.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.protocol.btckan.common.dao.UserDao;

public class User {
    private final UserDao mDao;

    public User(UserDao dao){
        mDao = dao;
    }

    public String getName(){
        return mDao.name;
    }

    public String getId(){
        return mDao.id;
    }

    /**
     * The raw int role goes through UserRole.fromId, so any unlisted number comes back as UNKNOWN.
     */
    public UserRole getRole(){
        return UserRole.fromId(mDao.role);
    }
}
