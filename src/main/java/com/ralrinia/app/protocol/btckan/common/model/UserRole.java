/*
 * Maps the integer role ids stored on user records to three constants, and falls back to UNKNOWN
 * for any id not listed.
 */
package com.ralrinia.app.protocol.btckan.common.model;

public enum UserRole {
    UNKNOWN(-1),
    USER(0),
    SERVICER(1);

    private int mId;

    UserRole(int id){
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose id matches, for
     * example 1 gives SERVICER.
     */
    public static UserRole fromId(int userRoleId){
        for (UserRole userRole : UserRole.values()){
            if (userRole.getId() == userRoleId) {
                return userRole;
            }
        }
        // Reached for every id other than -1, 0 and 1.
        return UNKNOWN;
    }
}
