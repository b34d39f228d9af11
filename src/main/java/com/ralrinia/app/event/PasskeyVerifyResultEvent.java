/*
 * Event carrying a response string and an int status from passkey verification, stored as given.
 */
package com.ralrinia.app.event;

//passkey验证结果事件
public class PasskeyVerifyResultEvent {
    public PasskeyVerifyResultEvent(String response, int status) {
        this.response = response;
        this.status = status;
    }

    public String response;
    public int status;

}
