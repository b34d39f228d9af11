/*
 * Data-free event with only a no-argument constructor; its type is the whole message.
 */
package com.ralrinia.app.event;

/**
 * 主界面刷新事件
 */
public class MainSubAccountRefreshEvent {

    public MainSubAccountRefreshEvent(){

    }



}
