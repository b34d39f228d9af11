/*
 * Holds a user id and an int follow status. The constructor takes the status first and the id
 * second, the reverse of the order in which the fields are declared.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class FollowStatusDao {
    private String user_id;
    private int follow_status;

    public FollowStatusDao(int follow_status, String user_id) {
        this.follow_status = follow_status;
        this.user_id = user_id;

    }

    public int getStatus() {
        return follow_status;
    }

    public void setStatus(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getUserId() {
        return user_id;
    }

    public void getUserId(String user_id) {
        this.user_id = user_id;
    }
}
