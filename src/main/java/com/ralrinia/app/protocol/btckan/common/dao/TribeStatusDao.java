/*
 * Holds one tribe's join state: a join type, an int join flag and the tribe id, all set by the
 * constructor and editable through setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class TribeStatusDao {
    private int join_type;
    private int group_is_join;
    private String tribe_id;

    public TribeStatusDao(int join_type, int group_is_join, String tribe_id) {
        this.join_type = join_type;
        this.group_is_join = group_is_join;
        this.tribe_id = tribe_id;
    }

    /**
     * Only the value 1 counts as joined; 0, 2 or any other value gives false.
     */
    public boolean isJoin() {
        return group_is_join == 1;
    }

    public int getJoin_type() {
        return join_type;
    }

    public void setJoin_type(int join_type) {
        this.join_type = join_type;
    }

    public int getGroup_is_join() {
        return group_is_join;
    }

    public void setGroup_is_join(int group_is_join) {
        this.group_is_join = group_is_join;
    }

    public String getTribe_id() {
        return tribe_id;
    }

    public void setTribe_id(String tribe_id) {
        this.tribe_id = tribe_id;
    }
}
