package com.ralrinia.app.event;

/**
 * 请求运行时权限对应的事件
 */
public class PermissionRequestEvent {
}
