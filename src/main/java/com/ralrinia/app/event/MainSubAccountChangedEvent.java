/*
 * Event carrying a tab position. The no-argument constructor leaves the position at 0.
 */
package com.ralrinia.app.event;

/**
 * 主界面子账户Tab切换事件
 */
public class MainSubAccountChangedEvent {

    public MainSubAccountChangedEvent(){

    }

    public MainSubAccountChangedEvent(int position){
        this.position = position;
    }

    private int position;

    public int getPosition() {
        return position;
    }
}
