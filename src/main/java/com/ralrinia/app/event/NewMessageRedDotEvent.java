/*
 * Event carrying one flag for whether the new-message red dot should show, read through getShow.
 */
package com.ralrinia.app.event;

/**
 * 通知消息中心有新消息的红点显示事件
 */
public class NewMessageRedDotEvent {

    private boolean show;

    public NewMessageRedDotEvent(boolean show) {
        this.show = show;
    }

    public boolean getShow() {
        return show;
    }
}
