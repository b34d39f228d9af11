/*
 * Event carrying an invite code and a tribe id. Both strings are stored as given and can be
 * replaced later through setters, and nothing here checks them for null.
 */
package com.ralrinia.app.event;

public class OpenTribeFunctionEvent {

    private String inviteCode;
    private String tribeId;

    public OpenTribeFunctionEvent(String inviteCode, String tribeId) {
        this.inviteCode = inviteCode;
        this.tribeId = tribeId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getTribeId() {
        return tribeId;
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }
}
