/*
 * Wraps a list of contacts so it can be passed as one object; the constructor keeps the given list
 * reference.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class ContactsUserList {
    private List<ContactsUserBean> userList;

    public List<ContactsUserBean> getUserList() {
        return userList;
    }

    public ContactsUserList(List<ContactsUserBean> userList) {
        this.userList = userList;
    }
}
