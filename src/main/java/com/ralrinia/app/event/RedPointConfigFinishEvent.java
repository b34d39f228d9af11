package com.ralrinia.app.event;

/**
 * 红点加载Event
 */
public class RedPointConfigFinishEvent {

}
