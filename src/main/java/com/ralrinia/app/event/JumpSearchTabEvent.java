/*
 * Event carrying a tab position as an int; the constants give named positions a sender can pass.
 */
package com.ralrinia.app.event;

public class JumpSearchTabEvent {

    //话题tab
    public static final int TOPIC_TAB = 3;
    //用户tab
    public static final int USER_TAB = 2;
    //全部用户tab
    public static final int ALL_USER_TAB = 3;

    public JumpSearchTabEvent(int position) {
        this.position = position;
    }

    public int position;
}
