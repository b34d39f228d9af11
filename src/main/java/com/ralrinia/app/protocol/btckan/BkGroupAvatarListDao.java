package com.ralrinia.app.protocol.btckan;

/**
 * One member avatar of a group chat's composite avatar.
 */
public class BkGroupAvatarListDao {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
