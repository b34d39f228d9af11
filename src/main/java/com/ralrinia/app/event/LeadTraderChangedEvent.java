package com.ralrinia.app.event;

/**
 * 跟单信息改变事件
 */

public class LeadTraderChangedEvent {
}
