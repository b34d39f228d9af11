/*
 * Four constructors fill the share data. The eight-argument one calls the four-argument one, which
 * calls the three-argument one, so each adds fields on top of title, content and qr_url. The
 * two-argument constructor stands apart and sets only invite_url and copy_url. There are no
 * setters, so any field a constructor does not take stays null.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * What a share card shows: title and text, the link the QR code carries, the link to copy, and
 * for some kinds the sharer's user, invite code, tag image and time (seconds, as a string).
 */
public class ShareInfoDao extends ResultDao implements Serializable {
    private String title;
    private String content;
    private String qr_url;
    private String copy_url;
    private String invite_url;
    private String invite_code;
    private String tag;
    private String time;
    private UserInfo user_info;

    /**
     * Leaves title, content and qr_url null, so only getInviteUrl and getCopy_url return values
     * for an instance made this way.
     */
    public ShareInfoDao(String inviteUrl, String copyUrl) {
        this.invite_url = inviteUrl;
        this.copy_url = copyUrl;
    }

    public ShareInfoDao(String title, String content, String qrUrl) {
        this.title = title;
        this.content = content;
        this.qr_url = qrUrl;
    }

    public ShareInfoDao(String title, String content, String qrUrl, String copyUrl) {
        // Delegates first so title, content and qrUrl are in place before copy_url is added.
        this(title, content, qrUrl);
        this.copy_url = copyUrl;
    }

    /**
     * Mind the order: tag and time come before userInfo, inviteCode after it and copyUrl last;
     * swapping two string arguments still compiles.
     */
    public ShareInfoDao(String title, String content, String qrUrl, String tag, String time,
                        UserInfo userInfo, String inviteCode, String copyUrl) {
        // invite_url stays null here, because only the two-argument constructor sets it.
        this(title, content, qrUrl, copyUrl);
        this.tag = tag;
        this.time = time;
        this.user_info = userInfo;
        this.invite_code = inviteCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getQrUrl() {
        return qr_url;
    }

    public String getCopy_url() {
        return copy_url;
    }

    public String getInviteUrl() {
        return invite_url;
    }

    public String getInviteCode() {
        return invite_code;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    public UserInfo getUserInfo() {
        return user_info;
    }

    /**
     * Has getters only, so an instance made with its default constructor reads null for both
     * fields.
     */
    public static class UserInfo implements Serializable {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
